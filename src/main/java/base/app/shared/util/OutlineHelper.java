package base.app.shared.util;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;

/** Lines that SetupActivity shares with the other list screens. */
public class OutlineHelper {

    public static void configureRecyclerView(RecyclerView recyclerView) {
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    public static String describeCall(Call<?> call) {
        return String.valueOf(call.request().url());
    }
}

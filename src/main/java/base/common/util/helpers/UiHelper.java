package base.common.util.helpers;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;

/** Lines that CategoryActivity shares with the other list screens. */
public class UiHelper {

    public static void setupRecyclerView(RecyclerView recyclerView) {
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    public static String describeCall(Call<?> call) {
        return String.valueOf(call.request().url());
    }
}

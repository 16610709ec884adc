package base.app.common.helpers;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Lines that AllradioFragment shares with the other list screens. */
public class CommonHelpers {

    public static void prepareRecyclerView(RecyclerView recyclerView) {
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    public static String describeCall(Call<?> call) {
        return String.valueOf(call.request().url());
    }

    public static <T> T createService(Retrofit.Builder builder, Class<T> service) {
        Retrofit retrofit = builder.addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.create(service);
    }
}

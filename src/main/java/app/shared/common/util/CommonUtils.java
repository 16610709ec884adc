package app.shared.common.util;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Lines that SearchSourceActivity shares with the other list screens. */
public class CommonUtils {

    public static <T> T createService(Retrofit.Builder builder, Class<T> service) {
        Retrofit retrofit = builder.addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.create(service);
    }

    public static void configureRecyclerView(RecyclerView recyclerView) {
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    public static String describeCall(Call<?> call) {
        return String.valueOf(call.request().url());
    }
}

package common.support.outline.helpers;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Lines that MainActivity shares with the other screens. */
public class OutlineHelpers {

    public static StringBuilder appendSeparator(String current, String separator) {
        return new StringBuilder(String.valueOf(current)).append(separator);
    }

    public static <T> T createService(Retrofit.Builder builder, Class<T> service) {
        Retrofit retrofit = builder.addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.create(service);
    }

    public static String requestUrl(Call<?> call) {
        return String.valueOf(call.request().url());
    }

    public static void configureRecyclerView(RecyclerView recyclerView) {
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }
}

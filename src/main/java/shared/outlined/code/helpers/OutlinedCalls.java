package shared.outlined.code.helpers;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.prinovia.android.models.NewsList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Lines that SourceFragment shares with the other news lists. */
public class OutlinedCalls {

    public static <T> T buildService(Retrofit.Builder builder, Class<T> service) {
        Retrofit retrofit = builder.addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.create(service);
    }

    public static <T> T setDetayAndGetBody(Object detay, NewsList newsList, Response<T> response) {
        newsList.setDetay(String.valueOf(detay));
        return response.body();
    }

    public static <T> T setRenkAndGetBody(Object renk, NewsList newsList, Response<T> response) {
        newsList.setRenk(String.valueOf(renk));
        return response.body();
    }

    public static <T> T setKareAndGetBody(Object kare, NewsList newsList, Response<T> response) {
        newsList.setKareImg(String.valueOf(kare));
        return response.body();
    }

    public static void configureRecyclerView(RecyclerView recyclerView) {
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    public static String requestUrl(Call<?> call) {
        return String.valueOf(call.request().url());
    }
}

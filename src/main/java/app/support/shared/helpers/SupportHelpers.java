package app.support.shared.helpers;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.prinovia.android.models.NewsList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Lines that NotificationListActivity shares with the other news lists. */
public class SupportHelpers {

    public static void prepareRecyclerView(RecyclerView recyclerView) {
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    public static <T> T createService(Retrofit.Builder builder, Class<T> service) {
        Retrofit retrofit = builder.addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.create(service);
    }

    public static String describeCall(Call<?> call) {
        return String.valueOf(call.request().url());
    }

    public static <T> T applyDetay(Object detay, NewsList newsList, Response<T> response) {
        newsList.setDetay(String.valueOf(detay));
        return response.body();
    }

    public static <T> T applyRenk(Object renk, NewsList newsList, Response<T> response) {
        newsList.setRenk(String.valueOf(renk));
        return response.body();
    }

    public static <T> T applyKare(Object kare, NewsList newsList, Response<T> response) {
        newsList.setKareImg(String.valueOf(kare));
        return response.body();
    }
}

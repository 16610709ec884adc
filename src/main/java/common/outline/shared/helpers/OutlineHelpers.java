package common.outline.shared.helpers;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.prinovia.android.models.NewsList;

import retrofit2.Response;

/** Lines that WeekFragment shares with the other news lists. */
public class OutlineHelpers {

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

    public static void prepareRecyclerView(RecyclerView recyclerView) {
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }
}

package ui.recycler.view.setup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/** The list setup line that FavouriteNewsActivity shares with the other list screens. */
public class RecyclerViewSetup {

    public static void setUp(RecyclerView recyclerView) {
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }
}

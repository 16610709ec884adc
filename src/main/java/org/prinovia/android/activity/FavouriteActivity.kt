/*
 * Shows the news records stored in the default Realm as NewsReadRecord rows in a list, and lets
 * the user switch that list between four designs. onCreate checks that every required view is
 * present, builds the binding, opens Realm and analytics, and warns when the device is offline. It
 * then tints the icons in night mode, restores the design icon and calls loadFavourites.
 * loadFavourites reads the design key stored in the "listDesingFavourite" preferences under
 * "desing", picks a layout manager and fills a SearchListAdapter with NewsItem copies of the
 * records. FavouriteDesignClickListener writes a new key to the same preference and swaps the
 * layout manager in place, so the choice is also used on the next visit. Realm is opened in
 * onCreate and closed in onDestroy.
 */
package org.prinovia.android.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import io.realm.Realm
import io.realm.Sort
import org.prinovia.android.R
import org.prinovia.android.view.activity.MainActivity
import sb.SearchListAdapter
import ub.FavouriteBinding
import wb.NewsReadRecord
import wb.NewsResponse.Data.NewsItem

class FavouriteActivity : AppCompatActivity() {
    /**
     * Handed to every SearchListAdapter this screen builds, so it must be assigned before
     * loadFavourites runs.
     */
    lateinit var analytics: FirebaseAnalytics
    lateinit var binding: FavouriteBinding
    lateinit var listAdapter: SearchListAdapter
    /**
     * Opened in onCreate, queried by loadFavourites and handed to the adapter; closed in
     * onDestroy, after which neither the query nor the adapter may use it.
     */
    lateinit var realm: Realm
    /**
     * Assigned only when the query returns at least one record; with no records it stays
     * uninitialized and the adapter keeps its own empty list.
     */
    lateinit var items: ArrayList<NewsItem>
    /**
     * Replaced on each design change; it serves the mixed, grid and single designs, while
     * staggeredLayoutManager is used only for the big-list design. Only one of the two is attached
     * to the RecyclerView at a time.
     */
    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var staggeredLayoutManager: StaggeredGridLayoutManager

    /**
     * Each lookup sits inside the null check of the one before it, so the first absent view skips
     * every inner block and falls through to the throw at the end. Only a layout that has all
     * twelve views reaches the early return. For example, if favourite_recyclerview is absent,
     * missingViewId still holds R.id.favourite_recyclerview and the exception names that resource.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent and later cast to CoordinatorLayout for the binding, so the
        // layout's root element must be of that type.
        val view = layoutInflater.inflate(R.layout.activity_favourite, null, false)
        // id of the view being looked up, reported if it is missing
        var missingViewId = R.id.appbarlayout
        val appbarlayout = view.findViewById<AppBarLayout>(R.id.appbarlayout)
        if (appbarlayout != null) {
            missingViewId = R.id.bar_icons
            val bar_icons = view.findViewById<ImageButton>(R.id.bar_icons)
            if (bar_icons != null) {
                missingViewId = R.id.favourite_back_icon
                val favourite_back_icon = view.findViewById<ImageButton>(R.id.favourite_back_icon)
                if (favourite_back_icon != null) {
                    missingViewId = R.id.favourite_recyclerview
                    val favourite_recyclerview = view.findViewById<RecyclerView>(R.id.favourite_recyclerview)
                    if (favourite_recyclerview != null) {
                        missingViewId = R.id.imgDesing
                        val imgDesing = view.findViewById<ImageButton>(R.id.imgDesing)
                        if (imgDesing != null) {
                            missingViewId = R.id.ll_statüs_bar
                            val ll_statüs_bar = view.findViewById<LinearLayout>(R.id.ll_statüs_bar)
                            if (ll_statüs_bar != null) {
                                missingViewId = R.id.progress_favourite
                                val progress_favourite = view.findViewById<ProgressBar>(R.id.progress_favourite)
                                if (progress_favourite != null) {
                                    missingViewId = R.id.rlv_bar
                                    val rlv_bar = view.findViewById<RelativeLayout>(R.id.rlv_bar)
                                    if (rlv_bar != null) {
                                        missingViewId = R.id.rlv_list_
                                        val rlv_list = view.findViewById<RelativeLayout>(R.id.rlv_list_)
                                        if (rlv_list != null) {
                                            missingViewId = R.id.searchView_favourite
                                            val searchView_favourite = view.findViewById<SearchView>(R.id.searchView_favourite)
                                            if (searchView_favourite != null) {
                                                missingViewId = R.id.toolbar
                                                val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
                                                if (toolbar != null) {
                                                    missingViewId = R.id.txt_news_main
                                                    val txt_news_main = view.findViewById<TextView>(R.id.txt_news_main)
                                                    if (txt_news_main != null) {
                                                        binding = FavouriteBinding(
                                                            view as CoordinatorLayout,
                                                            bar_icons,
                                                            favourite_back_icon,
                                                            favourite_recyclerview,
                                                            imgDesing,

                                                                )
                                                        // Everything below reaches views only through
                                                        // binding, so it must be assigned first;
                                                        // loadFavourites and both click listeners depend on
                                                        // it.
                                                        setContentView(binding.root)
                                                        // Must be open before loadFavourites, which queries
                                                        // it and passes it to the adapter.
                                                        realm=Realm.getDefaultInstance()
                                                        analytics = FirebaseAnalytics.getInstance(this)
                                                        val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                                        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                                                        // The offline dialog only informs the user: the
                                                        // method carries on, and the records still load from
                                                        // Realm.
                                                        if (networkInfo == null || !networkInfo.isConnected) {
                                                            val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                                                            builder.setMessage(R.string.no_internet_connection)
                                                                .setPositiveButton(
                                                                    R.string.ok
                                                                ) { dialog, _ -> dialog.cancel() }
                                                            val dialog = builder.create()
                                                            dialog.show()
                                                        }
                                                        val sharedPreferences = getSharedPreferences(
                                                            "Night_Mode",
                                                            Activity.MODE_PRIVATE
                                                        )
                                                        // Defaults to false, so when the preference has
                                                        // never been written the icons keep the layout's
                                                        // colours. When it is true, the three toolbar icons
                                                        // are tinted white with SRC_IN, which keeps each
                                                        // icon's shape and replaces its colour.
                                                        val booleanValue = sharedPreferences.getBoolean("mode", false)
                                                        if (booleanValue) {
                                                            binding.favouriteBackIcon.setColorFilter(ContextCompat.getColor(this, R.color.white),
                                                                PorterDuff.Mode.SRC_IN)
                                                            binding.imgDesing.setColorFilter(ContextCompat.getColor(this, R.color.white),
                                                                PorterDuff.Mode.SRC_IN)
                                                            binding.barIcons.setColorFilter(ContextCompat.getColor(this, R.color.white),
                                                                PorterDuff.Mode.SRC_IN)
                                                        }
                                                        binding.favouriteBackIcon.setOnClickListener(FavouriteItemClickListener())

                                                        // This preference key is also read by loadFavourites
                                                        // and written by the design popup, and "mixedList"
                                                        // is used when nothing is stored. An unknown stored
                                                        // string matches no branch and leaves the layout's
                                                        // icon. Each integer is the same one the popup sets
                                                        // for that key, so the icon looks the same whether
                                                        // it comes from startup or from a change.
                                                        val value= getSharedPreferences("listDesingFavourite", MODE_PRIVATE).getString("desing", "mixedList").toString()
                                                        when(value){
                                                            "thebigList"->  binding.imgDesing.setImageResource(2131165317)
                                                            "gridList"->  binding.imgDesing.setImageResource(2131165324)
                                                            "mixedList"->  binding.imgDesing.setImageResource(2131165409)
                                                            "singleList"->  binding.imgDesing.setImageResource(2131165407)
                                                        }
                                                        binding.imgDesing.setOnClickListener(FavouriteDesignClickListener())
                                                        // Runs last because it needs binding, realm and
                                                        // analytics, all of which are assigned above.
                                                        loadFavourites()
                                                        // Returning here skips the throw below, which only
                                                        // runs when a view is missing.
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the "package:type/entry" form of the id, so the message names the
        // layout entry rather than a raw integer.
        val missingId = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * Attaches a layout manager first, then a fresh adapter, then requeries Realm and fills the
     * adapter. Calling it again replaces both the adapter and the list.
     */
    fun loadFavourites() {
        val value= getSharedPreferences("listDesingFavourite", MODE_PRIVATE).getString("desing", "mixedList").toString()
        when(value){
            "thebigList"->{
                // A one-column staggered grid: every item spans the full width, and each row can
                // have its own height.
                staggeredLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                binding.favouriteRecyclerview.layoutManager = staggeredLayoutManager
            }
            "mixedList"->{
                // In the two-span grid, items whose view type is 2 take one span each, so two of
                // them sit side by side, while every other type takes both spans. For example,
                // types 1, 2, 2, 1 lay out as a full row, a pair, then a full row. The lookup
                // reads listAdapter only when layout runs, which happens after the adapter is
                // assigned below.
                val lookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (listAdapter.getItemViewType(position) == 2) {
                            1
                        } else 2 //default
                    }
                }
                gridLayoutManager = GridLayoutManager(this, 2)
                gridLayoutManager.spanSizeLookup = lookup
                binding.favouriteRecyclerview.layoutManager = gridLayoutManager
            }
            else->{
                // "gridList", "singleList" and any unrecognised key all get a one-column grid
                // here.
                gridLayoutManager = GridLayoutManager(this, 1)
                binding.favouriteRecyclerview.layoutManager = gridLayoutManager
            }
        }
        // The adapter starts with an empty list and is attached before the query, so the list is
        // already bound even when there are no records. The string passed in is the name of the
        // preferences file that holds the design key.
        listAdapter = SearchListAdapter(
            ArrayList(),
            "listDesingFavourite",
            this,
            analytics,
            realm,
            MainActivity.playlist)
        binding.favouriteRecyclerview.adapter = listAdapter
        // Fetches every NewsReadRecord, ordered by tarih descending; the loop below keeps that
        // order in items.
        val realmResults = realm
            .where(NewsReadRecord::class.java)
            .sort(
                "tarih",
                Sort.DESCENDING
            ).findAll()
        // With zero records updateList is never called and the adapter keeps its empty list.
        if (realmResults.size > 0) {
            // cycles 0..4 so the adapter can vary the item design
            var index = -1
            items = ArrayList()
            for (realmModel in realmResults) {
                val item = realmModel
                // index starts at -1, which is outside 0..3, so the first record gets 0. The next
                // records get 1, 2, 3 and 4, and at 4 the value is outside 0..3 again, so it wraps
                // to 0. Six records therefore get 0, 1, 2, 3, 4, 0.
                if (index in 0..3) {
                    index++
                } else {
                    index = 0
                }
                // Each record is copied field by field into a new NewsItem, together with its
                // designIndex, and the adapter receives only these copies.
                val newsItem = NewsItem()
                newsItem.designIndex = index
                newsItem.id = item.id
                newsItem.title = item.title
                newsItem.description = item.description
                newsItem.imageUrl = item.imageUrl
                newsItem.newsUrl = item.newsUrl
                newsItem.tarih = item.tarih
                newsItem.sourceId = item.sourceId
                newsItem.sourceName = item.sourceName
                newsItem.sourceLogo = item.sourceLogo
                newsItem.categoryId = item.categoryId
                newsItem.categoryName = item.categoryName
                newsItem.countryId = item.countryId
                newsItem.language = item.language
                newsItem.videoUrl = item.videoUrl
                newsItem.readCount = item.readCount
                newsItem.likeCount = item.likeCount
                newsItem.shareUrl = item.shareUrl
                items.add(newsItem)
            }
            // Called once, after the loop, with the whole list.
            listAdapter.updateList(items)
        }

    }

    /**
     * With playbackMode 0, Back closes the screen and the key is consumed. In any other mode every
     * key scrolls the list to the top and goes on to the default handling, so Back still closes it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (MainActivity.playbackMode == 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed()
                return true
            }
        }else{
            binding.favouriteRecyclerview.smoothScrollToPosition(0)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * realm.close releases the instance opened in onCreate. The adapter was given the same
     * instance, so it must not touch Realm after this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }

    /**
     * The back icon behaves like the system Back action.
     */
    private inner class FavouriteItemClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            onBackPressed()
        }

    }

    /**
     * Builds a new popup on each click. It stores the chosen design, then applies it at once
     * without calling loadFavourites, so the adapter and its data are kept.
     */
    private inner class FavouriteDesignClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val listPopupWindow = ListPopupWindow(this@FavouriteActivity)
            // The labels shown and the keys in listPopupWindowItems are added in the same order,
            // so a tapped position indexes the matching key; for example, position 1 is
            // "gridList".
            val itemAdapter = ArrayAdapter<String>(this@FavouriteActivity, android.R.layout.simple_list_item_1)
            itemAdapter.add(getString(R.string.mixed_list))
            itemAdapter.add(getString(R.string.grid_list))
            itemAdapter.add(getString(R.string.the_big_list))
            itemAdapter.add(getString(R.string.single_list))
            listPopupWindow.setAdapter(itemAdapter)
            val listPopupWindowItems: ArrayList<String> = ArrayList()
            listPopupWindowItems.add("mixedList")
            listPopupWindowItems.add("gridList")
            listPopupWindowItems.add("thebigList")
            listPopupWindowItems.add("singleList")
            listPopupWindow.setOnItemClickListener { _, _, position, _ ->
                val listPopupItem = listPopupWindowItems[position]
                // The key is saved before the layout changes, so onCreate and loadFavourites
                // restore this choice on the next visit.
                val editor = this@FavouriteActivity.getSharedPreferences("listDesingFavourite",
                Context.MODE_PRIVATE).edit()
                editor.putString("desing", listPopupItem)
                editor.apply()
                // Each branch dismisses the popup, attaches the same layout manager loadFavourites
                // would choose for that key, and sets the matching icon. gridList and singleList
                // both use a one-column grid and differ here only in their icon.
                when(listPopupItem){
                    "thebigList"->{ listPopupWindow.dismiss()
                        staggeredLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                        binding.favouriteRecyclerview.layoutManager = staggeredLayoutManager
                        // The adapter's data has not changed, so notifyDataSetChanged is what
                        // makes every row rebind under the new layout manager.
                        listAdapter.notifyDataSetChanged()
                        binding.imgDesing.setImageResource(2131165317)}
                    "mixedList"->{ listPopupWindow.dismiss()
                        val lookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                return if (listAdapter.getItemViewType(position) == 2) {
                                    1
                                } else 2 //default
                            }
                        }
                        gridLayoutManager = GridLayoutManager(this@FavouriteActivity, 2)
                        gridLayoutManager.spanSizeLookup = lookup
                        binding.favouriteRecyclerview.layoutManager = gridLayoutManager
                        listAdapter.notifyDataSetChanged()
                        binding.imgDesing.setImageResource(2131165409)
                    }
                    "gridList"->{
                        listPopupWindow.dismiss()
                        gridLayoutManager = GridLayoutManager(this@FavouriteActivity, 1)
                        binding.favouriteRecyclerview.layoutManager = gridLayoutManager
                        listAdapter.notifyDataSetChanged()
                        binding.imgDesing.setImageResource(2131165324)
                    }
                    "singleList"->{
                        listPopupWindow.dismiss()
                        gridLayoutManager = GridLayoutManager(this@FavouriteActivity, 1)
                        binding.favouriteRecyclerview.layoutManager = gridLayoutManager
                        listAdapter.notifyDataSetChanged()
                        binding.imgDesing.setImageResource(2131165407)
                    }
                }
            }
            // The popup is positioned relative to the design button and must be anchored before
            // show.
            listPopupWindow.anchorView = binding.imgDesing
            listPopupWindow.show()

        }
    }
}

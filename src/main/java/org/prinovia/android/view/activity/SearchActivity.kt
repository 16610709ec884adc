/*
 * Shows search results for a keyword that arrives in the intent extra "KEYWORD". onCreate binds
 * and checks the layout, opens Realm and Firebase Analytics, reads the keyword, warns when there
 * is no network, tints icons in night mode and shows the icon for the saved list design. It then
 * calls setupSearch, which starts the search through SearchViewModel and feeds that model's
 * observed fields into a SearchListAdapter on a layout manager chosen from the "listDesingSearch"
 * preference. The Realm instance opened in onCreate is closed in onDestroy.
 */
package org.prinovia.android.view.activity

import ac.SearchAdListener
import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.RemoteException
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cc.SearchViewModel
import com.bumptech.glide.manager.g_2
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import d4.d_2
import f.i_2
import io.realm.Realm
import j4.f0_2
import j4.g2_2
import j4.h2_2
import j4.j_2
import j4.k3_2
import j4.u2_2
import j4.v2_2
import java.util.ArrayList
import java.util.Locale
import m5.ow
import m5.rt
import m5.v20
import org.prinovia.android.R
import sb.SearchListAdapter
import tb.DialogCancelListener
import ub.SearchBinding

@Suppress("UNUSED")
class SearchActivity : i_2(){
    /**
     * Assigned in onCreate before any other code of this class reads it.
     */
    lateinit var binding: SearchBinding
    val keywordExtra = "KEYWORD"
    /**
     * Read from the intent in onCreate; the title and setupSearch both apply !! to it, so a
     * missing extra throws NullPointerException.
     */
    var keyword : String? = null
    var selectedIndex = -1
    lateinit var viewModel: SearchViewModel
    lateinit var listAdapter: SearchListAdapter
    lateinit var realm: Realm
    lateinit var analytics: FirebaseAnalytics
    /**
     * Only the manager matching the chosen design gets assigned; reading the other one while
     * uninitialized throws UninitializedPropertyAccessException.
     */
    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var staggeredLayoutManager :StaggeredGridLayoutManager

    /**
     * Must run after onCreate has set binding, keyword, realm and analytics, because the search
     * call and the adapter both take these values.
     */
    fun setupSearch(){
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        // The request goes out before the observers below are attached; its results reach the
        // adapter only through the observed fields.
        viewModel.search(this,keyword!!,0)
        // Detaches any current layout manager before one of the three branches below sets a new
        // one.
        binding.notificationRecyclerview.setLayoutManager(null)
        // A value of "thebigList" gives a staggered grid, "mixedList" (also the default when the
        // key is absent) gives a two-column grid, and any other value, such as "gridList" or
        // "singleList", gives a one-column grid.
        if (getSharedPreferences("listDesingSearch", Context.MODE_PRIVATE).getString("desing", "mixedList").toString() == "thebigList"){
            staggeredLayoutManager = StaggeredGridLayoutManager()
            binding.notificationRecyclerview.setLayoutManager(staggeredLayoutManager)
        }else if (getSharedPreferences("listDesingSearch", Context.MODE_PRIVATE).getString("desing", "mixedList").toString() == "mixedList"){
            val spansizelookup = object : GridLayoutManager.c_2() {
                override fun c(position: Int): Int {
                    // An item for which listAdapter.c returns 2 takes one of the two columns, and
                    // every other item takes both. For values [1, 2, 2, 1] the rows are: full
                    // width, two half-width items, full width.
                    return if (listAdapter.c(position) == 2) 1 else 2
                }
            }
            gridLayoutManager = GridLayoutManager(this, 2)
            gridLayoutManager.M = spansizelookup
            binding.notificationRecyclerview.setLayoutManager(gridLayoutManager)
        }else{
            gridLayoutManager = GridLayoutManager(this, 1)
            binding.notificationRecyclerview.setLayoutManager(gridLayoutManager)
        }
        // Starts with an empty list; setData and appendData fill it once results arrive.
        listAdapter = SearchListAdapter(ArrayList(),"listDesingSearch", this, analytics,
            realm, MainActivity.PlaybackState.playlist
        )
        binding.notificationRecyclerview.setAdapter(listAdapter)
        // New search results replace the adapter's data, while moreResults appends to what is
        // already shown.
        viewModel.searchResults.e(this, {
            it.let {
                listAdapter.setData(it)
            }
        })
        viewModel.moreResults.e(this, { it ->
            it.let {
                listAdapter.appendData(it)
            }
        })

        viewModel.loadError.e(this, {
        })

        // While loading is true the progress bar is visible; false removes it from the layout with
        // GONE.
        viewModel.loading.e(this, {
            it.let {
                if(it){
                    binding.progressNotificationlist.visibility = View.VISIBLE
                }else{
                    binding.progressNotificationlist.visibility = View.GONE
                }
            }
        })
    }

    companion object { const val defaultIndex = 0 }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parent is null and attach is false, so the inflated root stands alone until
        // setContentView; it is cast to CoordinatorLayout below.
        val view = layoutInflater.inflate(R.layout.activity_search, null, false)
        // Builds the exception message from the resource name of the missing id; the return type
        // Nothing lets the ?: chains below yield non-null views.
        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // Every view of the layout is required, the first missing one fails the binding
        g_2.i(view, R.id.appbarlayout) as AppBarLayout? ?: missingView(R.id.appbarlayout)
        val barIcons = g_2.i(view, R.id.bar_icons) as ImageButton? ?: missingView(R.id.bar_icons)
        val imgDesing = g_2.i(view, R.id.imgDesing) as ImageButton? ?: missingView(R.id.imgDesing)
        val imgMastedNotification = g_2.i(view, R.id.img_masted_notification) as ImageView?
            ?: missingView(R.id.img_masted_notification)
        g_2.i(view, R.id.img_masted_notifications) as ImageView? ?: missingView(R.id.img_masted_notifications)
        g_2.i(view, R.id.ll_statüs_bar) as LinearLayout? ?: missingView(R.id.ll_statüs_bar)
        g_2.i(view, R.id.ll_tab_list) as RelativeLayout? ?: missingView(R.id.ll_tab_list)
        val notifiBackIcon = g_2.i(view, R.id.notifi_back_icon) as ImageButton? ?: missingView(R.id.notifi_back_icon)
        val notificationRecyclerview = g_2.i(view, R.id.notification_recyclerview) as RecyclerView?
            ?: missingView(R.id.notification_recyclerview)
        val progressNotificationlist = g_2.i(view, R.id.progress_notificationlist) as ProgressBar?
            ?: missingView(R.id.progress_notificationlist)
        g_2.i(view, R.id.rlv_bar) as RelativeLayout? ?: missingView(R.id.rlv_bar)
        g_2.i(view, R.id.searchView) as SearchView? ?: missingView(R.id.searchView)
        g_2.i(view, R.id.toolbar) as Toolbar? ?: missingView(R.id.toolbar)
        val txtNewsMain = g_2.i(view, R.id.txt_news_main) as TextView? ?: missingView(R.id.txt_news_main)
        // The binding keeps only the views this class uses later; the rest are only checked for
        // presence.
        binding = SearchBinding(view as CoordinatorLayout, barIcons, imgDesing, imgMastedNotification,
            notifiBackIcon, notificationRecyclerview, progressNotificationlist, txtNewsMain)
        setContentView(binding.root)

        // Held for the activity's lifetime and passed to the adapter; onDestroy closes it.
        realm = Realm.getDefaultInstance()
        analytics = FirebaseAnalytics.getInstance(this)
        // extras!! throws when the intent carries no extras at all.
        keyword = intent.extras!!.getString(keywordExtra)
        // Locale.ROOT keeps the uppercase title the same on every device locale; for example, the
        // Turkish locale would map "i" to a dotted capital.
        binding.txtNewsMain.text = keyword!!.uppercase(Locale.ROOT)

        val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no active network, which makes isConnected
        // false.
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        val isConnected: Boolean = activeNetwork?.isConnected == true
        // The dialog only informs the user; the screen still loads and searches afterwards.
        if(!isConnected){
            val builder = AlertDialog.Builder(this, R.style.DialogTheme)
            builder.setMessage(R.string.no_internet_connection)
                .setPositiveButton(R.string.ok, DialogCancelListener(null, 1))
            builder.create().show()
        }

        var ngtmode = getSharedPreferences("Night_Mode", Context.MODE_PRIVATE)
        // The "mode" flag defaults to false; only when it is true are the three buttons tinted
        // white with SRC_IN.
        if(ngtmode.getBoolean("mode",false)){
            binding.notifiBackIcon.setColorFilter(e0.a_2.b(this, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN)
            binding.imgDesing.setColorFilter(e0.a_2.b(this, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN)
            binding.barIcons.setColorFilter(e0.a_2.b(this, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN)
        }

        binding.notifiBackIcon.setOnClickListener { v: View? ->
            onBackPressed()
        }
        // Reads the same preference as setupSearch, so the icon matches the layout in use; a value
        // outside the four shown leaves the layout's own icon.
        val desingList = getSharedPreferences("listDesingSearch", Context.MODE_PRIVATE).getString("desing", "mixedList").toString()
        if (desingList == "thebigList"){
            binding.imgDesing.setImageResource(2131165317)
        }else if (desingList == "gridList"){
            binding.imgDesing.setImageResource(2131165324)
        }else if (desingList == "mixedList"){
            binding.imgDesing.setImageResource(2131165409)
        }else if (desingList == "singleList"){
            binding.imgDesing.setImageResource(2131165407)
        }
        // The dialog gets the recycler view so the design chosen there can be applied to this
        // list.
        binding.imgDesing.setOnClickListener { v: View? -> 
            val bottomSheetDialog = DesingListDialogFragment(binding.notificationRecyclerview)
            bottomSheetDialog.show(this.B(), bottomSheetDialog.tag)
        }

        // Runs only after realm, analytics and keyword are set above.
        setupSearch()
        // Native ad loader for the configured ad unit
        val adUnitId = getString(R.string.admob_native_ıd)
        val builder = j_2(j4.o.f.b, this, adUnitId, rt()).d(this, false) as f0_2
        try {
            builder.X0(k3_2(SearchAdListener()))
        } catch (e: RemoteException) {
            v20.h("Failed to set AdListener.", e)
        }
        try {
            builder.k4(ow { nativeAd -> })
        } catch (e: RemoteException) {
            v20.h("Failed to add google native ad listener", e)
        }
        // If building fails, the error is logged and a loader built from u2_2(v2_2()) is used
        // instead, so onCreate continues.
        val adLoader: d_2 = try {
            d_2(this, builder.c())
        } catch (e: RemoteException) {
            v20.e("Failed to build AdLoader.", e)
            d_2(this, u2_2(v2_2()))
        }
        val requestBuilder = g2_2()
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB")
        val request = h2_2(requestBuilder)
        try {
            // A load failure is only logged and does not affect the search screen.
            adLoader.c.W3(adLoader.a.a(adLoader.b, request), 5)
        } catch (e: RemoteException) {
            v20.e("Failed to load ads.", e)
        }
    }

    /**
     * With playbackMode 0, back closes the screen and the key is consumed. Otherwise
     * notificationRecyclerview.e0(0) runs for any key, which then goes on to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val playmode = MainActivity.PlaybackState.playbackMode
        if (playmode == 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK){
                onBackPressed()
                return true
            }
        } else {
            binding.notificationRecyclerview.e0(0)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the Realm instance opened in onCreate, after super.onDestroy has run.
        realm.close()
    }
}

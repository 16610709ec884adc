/*
 * Shows the sources of one category as pages in a ViewPager with matching tabs. onCreate binds and
 * checks the layout, warns when there is no network, opens Realm and Firebase Analytics, and reads
 * the source list, start position and category name from the intent. setupPager then builds a
 * SourcePagerAdapter, links the TabLayout to the pager and selects the tab at the given position.
 * Between onStart and onStop the activity is handed to fc.b_2.b(); onMessageEvent turns each
 * NewsEvent into share options, using the Realm instance that stays open until onDestroy.
 */
package org.prinovia.android.view.activity

import ac.SourceListAdListener
import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.RemoteException
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.manager.g_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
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
import m5.ow
import m5.rt
import m5.v20
import org.prinovia.android.R
import org.greenrobot.eventbus.ThreadMode
import sb.SourcePagerAdapter
import tb.DialogCancelListener
import tb.NewsShareHelper
import ub.SourceListBinding
import wb.BusEvent
import wb.NewsEvent
import wb.SourceResponse

@Suppress("UNUSED")
class SourceListActivity: i_2() {
    companion object { const val defaultIndex = 0 }
    lateinit var binding: SourceListBinding
    /**
     * Comes from the "sourceArrayList" extra and is null when the extra is absent; setupPager
     * applies !! to it.
     */
    var sourceList : ArrayList<SourceResponse.Data.Category.Source>? = null
    /**
     * Bundle.getInt returns 0 when "position" is absent, so the first tab is the default.
     */
    var position: Int? = null
    var categoryName: String? = null
    lateinit var analytics: FirebaseAnalytics
    lateinit var realm: Realm
    lateinit var pagerAdapter: SourcePagerAdapter

    /**
     * Needs sourceList and position already read from the intent; onCreate calls it only after
     * both are set.
     */
    fun setupPager() {
        // Clears the pager's child views and calls tabsDiscover.j() before the new adapter is
        // attached.
        binding.viewpagerSource.removeAllViews()
        binding.tabsDiscover.j()
        pagerAdapter = SourcePagerAdapter(
            B(),sourceList!!,this,1)
        pagerAdapter.h()
        // Keeps one page on each side of the current page alive.
        binding.viewpagerSource.setOffscreenPageLimit(1)
        binding.viewpagerSource.setAdapter(pagerAdapter)
        // Called after setAdapter so the tabs are built from the adapter's pages.
        binding.tabsDiscover.setupWithViewPager(binding.viewpagerSource)
        // If g returns null for this position, the ?. call skips the selection.
        binding.tabsDiscover.g(position!!)?.a()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_sourcelist, null, false)
        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // Every view of the layout is required, the first missing one fails the binding
        g_2.i(view, R.id.appbarlayout) as AppBarLayout? ?: missingView(R.id.appbarlayout)
        val barIcons = g_2.i(view, R.id.bar_icons) as ImageButton? ?: missingView(R.id.bar_icons)
        val discoverBack = g_2.i(view, R.id.discover_back) as ImageButton? ?: missingView(R.id.discover_back)
        val frameSource = g_2.i(view, R.id.frameSource) as FrameLayout? ?: missingView(R.id.frameSource)
        val imgDesing = g_2.i(view, R.id.imgDesing) as ImageButton? ?: missingView(R.id.imgDesing)
        val imgMastedSource = g_2.i(view, R.id.img_masted_source) as ImageView? ?: missingView(R.id.img_masted_source)
        g_2.i(view, R.id.ll_statüs_bar) as LinearLayout? ?: missingView(R.id.ll_statüs_bar)
        g_2.i(view, R.id.ll_tab_list) as LinearLayout? ?: missingView(R.id.ll_tab_list)
        g_2.i(view, R.id.relattive_tabs_discover) as RelativeLayout? ?: missingView(R.id.relattive_tabs_discover)
        g_2.i(view, R.id.searchView_mostread) as SearchView? ?: missingView(R.id.searchView_mostread)
        val tabsDiscover = g_2.i(view, R.id.tabsDiscover) as TabLayout? ?: missingView(R.id.tabsDiscover)
        g_2.i(view, R.id.toolbar_most_read) as Toolbar? ?: missingView(R.id.toolbar_most_read)
        val txtNewsMain = g_2.i(view, R.id.txt_news_main) as TextView? ?: missingView(R.id.txt_news_main)
        val viewpagerSource = g_2.i(view, R.id.viewpagerSource) as ViewPager? ?: missingView(R.id.viewpagerSource)
        // The binding keeps only the views this class uses later; the rest are only checked for
        // presence.
        binding = SourceListBinding(view as CoordinatorLayout, barIcons, discoverBack, frameSource, imgDesing,
            imgMastedSource, tabsDiscover, txtNewsMain, viewpagerSource)
        setContentView(binding.root)
        val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        // A null activeNetworkInfo means no active network, so the dialog is shown, but loading
        // still continues.
        val isConnected: Boolean = activeNetwork?.isConnected == true
        if(!isConnected){
            val builder = AlertDialog.Builder(this, R.style.DialogTheme)
            builder.setMessage(R.string.no_internet_connection)
                .setPositiveButton(R.string.ok, DialogCancelListener(null, 1))
            builder.create().show()
        }

        realm = Realm.getDefaultInstance()
        analytics = FirebaseAnalytics.getInstance(this)

        // An unchecked cast: no element types are checked here, and a missing extra yields null.
        sourceList = intent.getSerializableExtra("sourceArrayList") as ArrayList<SourceResponse.Data.Category.Source>?
        position = intent.extras!!.getInt("position")
        categoryName= intent.extras!!.getString("categoryName")
        binding.txtNewsMain.text = categoryName

        val ngtmode = getSharedPreferences("Night_Mode", Context.MODE_PRIVATE)
        // The "mode" flag defaults to false; only when it is true are the three buttons tinted
        // white with SRC_IN.
        if(ngtmode.getBoolean("mode",false)){
            binding.discoverBack.setColorFilter(e0.a_2.b(this, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN)
            binding.imgDesing.setColorFilter(e0.a_2.b(this, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN)
            binding.barIcons.setColorFilter(e0.a_2.b(this, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN)
        }
        binding.discoverBack.setOnClickListener {
            onBackPressed()
        }

        // Runs after sourceList and position are read above, because setupPager applies !! to
        // both.
        setupPager()
        // Uses the "listDesingSource" file, so this screen keeps a design choice separate from the
        // search screen; a value outside the four shown leaves the layout's own icon.
        val desingList = getSharedPreferences("listDesingSource", Context.MODE_PRIVATE).getString("desing", "mixedList").toString()
        if (desingList == "thebigList"){
            binding.imgDesing.setImageResource(2131165317)
        }else if (desingList == "gridList"){
            binding.imgDesing.setImageResource(2131165324)
        }else if (desingList == "mixedList"){
            binding.imgDesing.setImageResource(2131165409)
        }else if (desingList == "singleList"){
            binding.imgDesing.setImageResource(2131165407)
        }
        binding.imgDesing.setOnClickListener {
            // The dialog gets the pager so the design chosen there can be applied to its pages.
            val bottomSheetDialog = DesingSourceListDialogFragment(binding.viewpagerSource)
            bottomSheetDialog.show(this.B(), bottomSheetDialog.tag)
        }

        // Native ad loader for the configured ad unit
        val adUnitId = getString(R.string.admob_native_ıd)
        val builder = j_2(j4.o.f.b, this, adUnitId, rt()).d(this, false) as f0_2
        try {
            builder.X0(k3_2(SourceListAdListener()))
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
            // A load failure is only logged and does not affect the pager.
            adLoader.c.W3(adLoader.a.a(adLoader.b, request), 5)
        } catch (e: RemoteException) {
            v20.e("Failed to load ads.", e)
        }
    }

    /**
     * With playbackMode 0, back closes the screen and the key is consumed. Otherwise any key hands
     * a BusEvent with message "event" to fc.b_2.b(), and goes on to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val playmode =  MainActivity.PlaybackState.playbackMode
        if (playmode == 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK){
                onBackPressed()
                return true
            }
        } else {
            val hideBoost = BusEvent()
            hideBoost.message = "event"
            fc.b_2.b().f(hideBoost)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the l(this) call in onStop, so the activity is handed over only while it is
        // started.
        fc.b_2.b().j(this)
    }

    override fun onStop() {
        super.onStop()
        fc.b_2.b().l(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the Realm instance opened in onCreate; onMessageEvent relies on it being open.
        realm.close()
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread. A null item is ignored, but title,
     * newsId, url and sourceId must all be non-null, or !! throws NullPointerException.
     */
    @fc.i_2(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(item: NewsEvent?) {
        item?.let {
            NewsShareHelper.showOptions(this, realm,
                it.title!!, it.newsId!!, it.url!!,
                binding.imgMastedSource,it.sourceId!!,analytics
            )
        }
    }
}

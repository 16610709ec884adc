/*
 * Hosts the main screen: a drawer menu and a tabbed pager built from the first entry of
 * LanguageHelper.categoryList, or, when that list is empty, a category request built from the ids
 * saved in Realm. It also drives audio playback through the shared PlaybackState object. It
 * creates one MediaPlayer per track and reacts to EventBus messages for play, skip and category
 * refresh. onCreate opens Realm and registers with EventBus before anything reads them, and
 * onStart binds MusicService through MusicServiceConnection. onDestroy releases the player,
 * unbinds, unregisters and closes Realm in that order, and the "playing" preferences are cleared
 * whenever a player is paused or released.
 */
package org.prinovia.android.view.activity

import ac.CategoryCallback
import ac.CompletionListener
import ac.ErrorListener
import ac.Listener
import ac.PreparedListener
import ac.SearchActionListener
import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import bc.PlaylistAdapter
import cc.CategoryViewModel
import cc.ViewModelCategoryCallback
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import io.realm.Realm
import org.prinovia.android.R
import org.prinovia.android.activity.SetupActivity
import org.prinovia.android.databinding.ActivityMainBinding
import org.prinovia.android.service.MusicService
import org.prinovia.android.u131nterface.CategoryInterface
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import q7.ErrorObserver
import r0.CategoryObserver
import rb.ListClickListener
import rb.NewsClickListener
import rb.NotificationsClickListener
import rb.SearchClickListener
import rb.SettingsClickListener
import sb.CategoryPagerAdapter
import sb.MenuAdapter
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import tb.DialogCancelListener
import tb.NewsShareHelper
import tb.ApiClient
import tb.LanguageHelper
import wb.BreakingNewsEvent
import wb.CategoryResponse
import wb.MessageEvent
import wb.SavedCategory
import x7.LoadingObserver
import y3.TokenListener
import z3.NativeListener

class MainActivity : AppCompatActivity() {
    /**
     * A Kotlin object, so one copy is shared by every MainActivity instance and by
     * MusicServiceConnection, and it outlives the activity that filled it.
     */
    object PlaybackState {
        /**
         * Set when the service binds and cleared on disconnect; startPlayback checks it before
         * sending a paused status.
         */
        var musicService: MusicService? = null
        /**
         * The single current player; startPlayback releases it before making a new one, and
         * onDestroy releases it and sets it to null.
         */
        var mediaPlayer: MediaPlayer? = null
        var isPaused: Boolean = false
        /**
         * Starts at -1; onKeyDown treats only the value 0 as the mode in which Back sends the app
         * to the home screen.
         */
        var playbackMode: Int = -1
        /**
         * True from a release until a Handler on the calling thread's looper clears it 1000 ms
         * later.
         */
        var isReleasing: Boolean = false
        var playlist: ArrayList<q4.b_2> = ArrayList()
        var currentTitle: String? = null
        var currentUrl: String? = null
    }

    lateinit var binding: ActivityMainBinding
    lateinit var menuAdapters: MenuAdapter
    var viewPagerAdapter: CategoryPagerAdapter? = null
    lateinit var realm: Realm
    lateinit var viewModel: CategoryViewModel
    var analytics: FirebaseAnalytics? = null
    /**
     * Set in onStart right after bindService and checked in onDestroy, where it is reset to false
     * after unbindService.
     */
    var serviceBound = false
    /**
     * Passed to the helper built at the end of onCreate.
     */
    val searchKeyword = "KEYWORD"
    /**
     * Registered as a field initialiser so it exists before the activity starts, which the
     * Activity Result API requires; the granted or denied result is ignored.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { }
    /**
     * One instance per activity, so the same object goes to bindService in onStart and to
     * unbindService in onDestroy.
     */
    var serviceConnection = MusicServiceConnection()

    companion object {
        const val DEFAULT_MODE = 0  // Default mode
    }

    /**
     * If no view has focus, currentFocus!! throws and the catch only logs it, so neither the
     * keyboard nor the soft input mode changes; otherwise the keyboard is hidden and the window is
     * told to keep it hidden.
     */
    fun hideKeyboard() {
        try {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } catch (e: Exception) {
            Log.d("hideKeyboard", e.toString())
        }
    }

    /**
     * Plays url from scratch: it pauses and releases any current player, then builds a fresh
     * MediaPlayer and prepares it asynchronously, so playback can begin only once the
     * PreparedListener runs with title, url, category, this activity and position.
     */
    fun startPlayback(title: String, url: String, category: String, position: Int) {
        // Stop any existing playback
        if (PlaybackState.mediaPlayer != null && PlaybackState.mediaPlayer!!.isPlaying) {
            PlaybackState.mediaPlayer!!.pause()
            // commit() writes the cleared preferences synchronously, so a read of "position" right
            // after this gets its default.
            this.getSharedPreferences("playing", Context.MODE_PRIVATE)
                .edit().clear().commit()
            // The paused status is sent only while the service is bound; with musicService null no
            // update goes out.
            if (PlaybackState.musicService != null) {
                MusicService.updatePlaybackStatus("PlaybackStatus_PAUSED")
            }
        }

        try {
            if (PlaybackState.mediaPlayer != null) {
                // The flag is raised before release and stays true for 1000 ms, until the posted
                // Runnable clears it.
                PlaybackState.isReleasing = true
                PlaybackState.mediaPlayer!!.release()
                val handler = Handler()
                handler.postDelayed(Runnable {
                    PlaybackState.isReleasing = false
                }, 1000)
                this.getSharedPreferences("playing", Context.MODE_PRIVATE)
                    .edit().clear().commit()
            }

            // A released MediaPlayer cannot be reused, so a new instance replaces the reference
            // for every track.
            PlaybackState.mediaPlayer = MediaPlayer()
            PlaybackState.mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            PlaybackState.mediaPlayer!!.setDataSource(Uri.parse(url).toString())
            PlaybackState.mediaPlayer!!.setOnPreparedListener(
                PreparedListener(
                    title,
                    url,
                    category,
                    this,
                    position
                )
            )
            PlaybackState.mediaPlayer!!.setOnCompletionListener(CompletionListener)
            PlaybackState.mediaPlayer!!.setOnErrorListener(ErrorListener(this))
            // The listeners above must be set before this call so they are in place when
            // preparation ends or fails.
            PlaybackState.mediaPlayer?.prepareAsync()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    /**
     * Builds the drawer list from the items of the first category entry; when categoryList is null
     * or empty nothing happens.
     */
    fun setupMenuList() {
        if (LanguageHelper.categoryList != null && LanguageHelper.categoryList!!.size > 0) {
            // The cast is to a nullable ArrayList, so a null items value is passed on to
            // MenuAdapter as null.
            val menuModels =
                LanguageHelper.categoryList?.get(0)?.items as ArrayList<CategoryResponse.Data.Item>?
            menuAdapters = MenuAdapter(this, menuModels, realm)
            val layoutManager = LinearLayoutManager(this@MainActivity)
            binding.recyclerviewSlidingmenu.setLayoutManager(layoutManager)
            binding.recyclerviewSlidingmenu.setAdapter(menuAdapters)
            menuAdapters.notifyDataSetChanged()
        }

    }

    /**
     * With categories loaded, rebuilds the pager and tabs from the first entry's items; otherwise
     * it requests categories from the server and leaves the answer to CategoryCallback, or opens
     * SetupActivity when no category ids are saved.
     */
    fun setupTabs() {
        if (LanguageHelper.categoryList != null && LanguageHelper.categoryList!!.size > 0) {
            while (true) {
                viewPagerAdapter = null
                // Old pages and tabs are cleared before the new adapter is set, so the tab strip
                // does not keep entries from an earlier build.
                binding.appBarMain.viewpagerMain.removeAllViews()
                binding.appBarMain.tabsMain.removeAllTabs()
                val menuModels =
                    LanguageHelper.categoryList?.get(0)?.items!! as ArrayList<CategoryResponse.Data.Item>
                viewPagerAdapter = CategoryPagerAdapter(supportFragmentManager, menuModels, this)
                viewPagerAdapter!!.notifyDataSetChanged()
                // Keeps one page on each side of the current one alive.
                binding.appBarMain.viewpagerMain.offscreenPageLimit = 1
                binding.appBarMain.viewpagerMain.setAdapter(viewPagerAdapter)
                // setupWithViewPager makes one tab per adapter page, and the first tab is then
                // selected.
                binding.appBarMain.tabsMain.setupWithViewPager(binding.appBarMain.viewpagerMain)
                binding.appBarMain.tabsMain.getTabAt(0)?.select()
                break
            }
        } else {
            val prefs = getSharedPreferences("registrationId", Context.MODE_PRIVATE)
            // The stored token defaults to an empty string when none was saved.
            val restoredText = prefs.getString("token", "").toString()
            val locale = Locale.getDefault().language
            // Starting from null makes each += build a string that begins with "null": saved ids 3
            // and 7 give "null,3,7".
            var parameters: String? = null
            val models = realm.where(SavedCategory::class.java).findAll()
            if (models.size > 0) {
                for (item in models) {
                    parameters += "," + item.categoryId
                }
                // removePrefix trims "null,3,7" to "3,7"; a single id 5 goes from "null,5" to "5".
                parameters = parameters!!.removePrefix("null,")
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
                val date = calendar.time
                val tz = SimpleDateFormat("z")
                val localTime: String = tz.format(date)
                localTime.removePrefix("GMT")
                val retrofit: CategoryInterface = ApiClient.getRetrofit(this)
                    .create(CategoryInterface::class.java)
                LanguageHelper.categoryInterface = retrofit
                // The arguments are the header token resource, the device language, the stored
                // token, the joined ids, the literal "android" and false, where a refresh in
                // onMessageEvent passes true.
                val call = retrofit.getCategory(
                    getString(R.string.header_token), locale, restoredText, parameters, "android", false
                )
                // enqueue runs the request off the main thread, and CategoryCallback gets this
                // activity to act on the answer.
                call!!.enqueue(CategoryCallback(this))
            } else {
                // With no saved category ids there is nothing to request, so SetupActivity is
                // opened instead.
                val intent = Intent(this, SetupActivity::class.java)
                startActivity(intent)

            }
        }

    }

    /**
     * Builds the screen in a fixed order: binding, Realm and EventBus come first because
     * setupMenuList, setupTabs and the event handlers use them. Then come the toolbar and drawer,
     * the connectivity warning, the menu, the theme tint, click handlers, tabs, the token request,
     * ads and finally the helper sequence.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and before any code here touches a view.
        binding = ActivityMainBinding.inflate(layoutInflater)

        setContentView(binding.root)

        realm = Realm.getDefaultInstance()
        analytics = FirebaseAnalytics.getInstance(this)

        // Pairs with the unregister in onDestroy; non-sticky events posted before this point never
        // reach this activity.
        EventBus.getDefault().register(this)

        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (API 33), so older
        // versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        setSupportActionBar(binding.appBarMain.toolbarMain)

        val actionBar = supportActionBar
        actionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        val toggle = f.c_2(
            this,
            binding.root,
            binding.appBarMain.toolbarMain
        )

        // binding.root takes a drawer listener, so the root view of this layout is the drawer.
        binding.root.addDrawerListener(toggle)
        toggle.syncState()

        var cm =
            this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null with no network, which makes isConnected false and shows the
        // dialog below.
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        val isConnected: Boolean = activeNetwork?.isConnected == true

        if (!isConnected) {
            AlertDialog.Builder(this, org.prinovia.android.R.style.DialogTheme).apply {
                setMessage(R.string.no_internet_connection)
                setPositiveButton(R.string.ok, DialogCancelListener(null, 1))
                create().show()
            }
        }

        // Needs realm, opened above, for MenuAdapter.
        setupMenuList()

        val night =
            getSharedPreferences("Night_Mode", Context.MODE_PRIVATE)
        // Defaults to false, so without a saved choice the icons keep their own colours.
        val nightMode = night.getBoolean("mode", false)
        if (nightMode) {
            // SRC_IN repaints each icon's opaque pixels in white and keeps its shape.
            binding.appBarMain.notificationsMain.setColorFilter(
                ContextCompat.getColor(this, R.color.white),
                PorterDuff.Mode.SRC_IN
            )
            binding.appBarMain.searchMain.setColorFilter(
                ContextCompat.getColor(this, R.color.white),
                PorterDuff.Mode.SRC_IN
            )
            binding.appBarMain.imgDesing.setColorFilter(
                ContextCompat.getColor(this, R.color.white),
                PorterDuff.Mode.SRC_IN
            )
            binding.appBarMain.barIcons.setColorFilter(
                ContextCompat.getColor(this, R.color.white),
                PorterDuff.Mode.SRC_IN
            )
        }

        binding.appBarMain.notificationsMain.setOnClickListener(
            NotificationsClickListener(
                this,
                2
            )
        )

// Initialisiere die Tabs
        setupTabs()


// Symbol der gewählten Listenansicht
        val showDesing = getSharedPreferences(
            "listDesingMain",
            Context.MODE_PRIVATE
        )
        val default = "mixedList"
        // A missing value falls back to "mixedList"; a value that matches no branch below leaves
        // the icon unchanged.
        val desing = showDesing.getString("desing", default).toString()

        when (desing) {
            "thebigList" -> binding.appBarMain.imgDesing.setImageResource(2131165317)
            "gridList" -> binding.appBarMain.imgDesing.setImageResource(2131165324)
            "mixedList" -> binding.appBarMain.imgDesing.setImageResource(2131165409)
            "singleList" -> binding.appBarMain.imgDesing.setImageResource(2131165407)
        }
        binding.appBarMain.imgDesing.setOnClickListener(ListClickListener(this, 3))
        binding.appBarMain.searchMain.setOnClickListener(NewsClickListener(this, 4))
        binding.appBarMain.searchHeader.rlvExitSearch.setOnClickListener(SettingsClickListener(this, 3))
        binding.appBarMain.searchHeader.exitSearch.setOnClickListener(SearchClickListener(this, 3))
        binding.appBarMain.searchHeader.searchText.setOnEditorActionListener(
            SearchActionListener(
                this
            )
        )

        // The token arrives later, and TokenListener receives the finished task.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
            TokenListener(this, 4)
        )

        // Called here and again in every onPause with the same Realm.
        NewsShareHelper.update(this, realm)

        val adUnitId = getString(org.prinovia.android.R.string.admob_native_ıd)
        val adLoader = AdLoader.Builder(this, adUnitId)
            .withAdListener(Listener())
            .forNativeAd(NativeListener)
            .build()

        val adRequest = AdRequest.Builder()
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .build()
        // loadAds asks for up to 5 native ads in one request.
        adLoader.loadAds(adRequest, 5)

        val config = ic.k_2()
        config.a = 500L
        val helper = ic.f_2(this, searchKeyword)
        helper.e = config
        helper.a(
            binding.appBarMain.notificationsMain,
            getString(R.string.notification_ınfo),
            getString(R.string.got_ıt)
        )
        helper.a(
            binding.appBarMain.searchMain,
            getString(R.string.search_news),
            getString(R.string.got_ıt)
        )
        helper.a(
            binding.appBarMain.imgDesing,
            getString(R.string.liste_görünümü),
            getString(R.string.got_ıt)
        )

        // Skip the items already shown; -1 means the whole sequence was shown
        if (helper.c) {
            // When helper.c is set and the count is -1, onCreate returns here and helper.b() is
            // never called; a count of 2 instead polls the first two queued entries.
            if (helper.a.a() == -1) {
                return
            }
            helper.f = helper.a.a()
            if (helper.f > 0) {
                for (i in 0 until helper.f) {
                    helper.b.poll()
                }
            }
        }
        // helper.b() runs only if anything is left after the polling.
        if (helper.b.size > 0) {
            helper.b()
        }

    }

    /**
     * Teardown repeats startPlayback's release path, then unbinds, unregisters from EventBus and
     * closes Realm, which comes last so no event handler can run against a closed Realm.
     */
    override fun onDestroy() {
        if (PlaybackState.mediaPlayer != null) {
            PlaybackState.isReleasing = true
            PlaybackState.mediaPlayer?.release()
            // Setting null lets a later startPlayback build a fresh player without calling release
            // again.
            PlaybackState.mediaPlayer = null
            val handler = Handler()
            handler.postDelayed(Runnable {
                PlaybackState.isReleasing = false
            }, 1000)
            this.getSharedPreferences("playing", Context.MODE_PRIVATE)
                .edit().clear().commit()
        }
        if (serviceBound) {
            unbindService(serviceConnection)
            serviceBound = false
        }
        EventBus.getDefault().unregister(this)
        realm.close()
        super.onDestroy()
    }

    /**
     * In mode 0, Back goes to the home screen instead of finishing the activity. In any other mode
     * every key posts a MessageEvent "event" and goes on to the default handling, so Back still
     * goes back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (PlaybackState.playbackMode == 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                val home = Intent(Intent.ACTION_MAIN)
                home.addCategory(Intent.CATEGORY_HOME)
                home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(home)
                return true
            }
        } else {
            // This local shadows the KeyEvent parameter only inside the else branch; the super
            // call below still receives the original key event.
            val event = MessageEvent()
            event.message = "event"
            EventBus.getDefault().post(event)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Dispatches by message string; a null event turns into the text "null", so it matches no
     * branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent?) {
        // Refresh category
        if (event?.message.toString() == "refreshCategory") {
            MenuAdapter.homeRefresh = false
            binding.progressBarMainSliding.visibility = View.VISIBLE

            // ViewModelProvider returns the same CategoryViewModel for this activity on each
            // refresh, so observers from an earlier refresh stay attached to it until they are
            // removed below.
            val viewModel = ViewModelProvider(this).get(CategoryViewModel::class.java)
            this.viewModel = viewModel

            var parameters: String? = null
            val models =
                realm.where(SavedCategory::class.java).findAll()
            if (models.size > 0) {
                for (item in models) {
                    parameters += "," + item.categoryId
                }
                viewModel.locale = Locale.getDefault().language
                // Same join and trim as in setupTabs: "null,3,7" becomes "3,7".
                parameters = parameters!!.removePrefix("null,")
                val calendar =
                    Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
                val date = calendar.time
                val tz = SimpleDateFormat("z")
                val localTime: String = tz.format(date)
                localTime.removePrefix("GMT")
                val retrofit: CategoryInterface = ApiClient.getRetrofit(this)
                    .create(CategoryInterface::class.java)
                LanguageHelper.categoryInterface = retrofit
                val call = retrofit.getCategory(
                    getString(R.string.header_token),
                    viewModel.locale,
                    this.getSharedPreferences(
                        "registrationId",
                        Context.MODE_PRIVATE
                    ).getString("token", "").toString(),
                    parameters, "android", true
                )

                // This request passes true, and its answer goes to ViewModelCategoryCallback with
                // the view model rather than to the activity.
                call!!.enqueue(ViewModelCategoryCallback(viewModel))
            } else {
                val intent = Intent(this, SetupActivity::class.java)
                startActivity(intent)

            }

            // The observers are attached even when no ids are saved and SetupActivity was opened,
            // after those of an earlier refresh are taken off, so each answer is handled once.
            viewModel.categoryResponse.removeObservers(this)
            viewModel.errorResponse.removeObservers(this)
            viewModel.categoryResponse.observe(this, CategoryObserver(this, 3))
            viewModel.isLoading.observe(this, LoadingObserver)
            viewModel.errorResponse.observe(this, ErrorObserver(this, 2))
        }
        // play
        if (event?.message.toString() == "play") {
            // Arguments go in the order артист, url, title, position; position!! requires the
            // event to carry a position.
            startPlayback(
                event?.артист.toString(),
                event?.url.toString(),
                event?.title.toString(),
                event?.position!!
            )
        }

        if (event?.message.equals("onSkipToNext")) {
            // Queue.items must be non-null here, or the !! throws.
            val queueSize: Int = PlaylistAdapter.Queue.items?.size!!

            if (queueSize > 0) {
                val position: Int =
                    this.getSharedPreferences("playing", Context.MODE_PRIVATE).getInt(
                        "position",
                        0
                    )
                // Moves on only if a next item exists: with 3 items, position 1 plays index 2,
                // while position 2 plays nothing.
                if (position < PlaylistAdapter.Queue.items?.size!! - 1) {
                    val nextPosition: Int =
                        this.getSharedPreferences("playing", Context.MODE_PRIVATE).getInt(
                            "position",
                            0
                        ) + 1
                    // The fields of the item after the stored position are passed in the order
                    // artist, url, title, followed by the new index.
                    val artist = PlaylistAdapter.Queue.items?.get(nextPosition)?.artist
                    val url = PlaylistAdapter.Queue.items?.get(nextPosition)?.url
                    val title = PlaylistAdapter.Queue.items?.get(nextPosition)?.title
                    startPlayback(artist.toString(), url.toString(), title.toString(), nextPosition)
                }
            }
        }

        if (event?.message.equals("onSkipToPrevious")) {
            val queueSize: Int = PlaylistAdapter.Queue.items?.size!!

            if (queueSize > 0) {
                val position: Int =
                    this.getSharedPreferences("playing", Context.MODE_PRIVATE).getInt(
                        "position",
                        0
                    )
                // Index 0 has no predecessor, so nothing plays; position 2 plays index 1.
                if (position > 0) {
                    val previousPosition: Int =
                        this.getSharedPreferences("playing", Context.MODE_PRIVATE).getInt(
                            "position",
                            0
                        ) - 1
                    val artist = PlaylistAdapter.Queue.items?.get(previousPosition)?.artist
                    val url = PlaylistAdapter.Queue.items?.get(previousPosition)?.url
                    val title = PlaylistAdapter.Queue.items?.get(previousPosition)?.title
                    startPlayback(
                        artist.toString(),
                        url.toString(),
                        title.toString(),
                        previousPosition
                    )
                }
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, so NewsShareHelper.update repeats each time the activity leaves the
        // foreground.
        NewsShareHelper.update(this, realm)
    }

    /**
     * Refreshes the date label on every resume, so a day change shows once the activity comes
     * back.
     */
    override fun onPostResume() {
        super.onPostResume()
        val calendar: Calendar = Calendar.getInstance()

        val dateFormat: DateFormat =
            DateFormat.getDateInstance(DateFormat.FULL)
        dateFormat.timeZone = calendar.timeZone
        val dateString: String = dateFormat.format(calendar.time)

        if (dateString != null && dateString != "") {
            binding.appBarMain.txtTimeMain.text = dateString
        }
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE creates MusicService if it is not running; the application context is
        // used only to build the intent.
        val intentService = Intent(applicationContext, MusicService::class.java)
        bindService(intentService, serviceConnection, Context.BIND_AUTO_CREATE)
        // Set without waiting for onServiceConnected, so onDestroy unbinds even if the connection
        // never arrived.
        serviceBound = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BreakingNewsEvent?) {

        // A null event is ignored; for a non-null one every !! field must be set, and analytics
        // must have been set in onCreate.
        if (event != null) {
            val realm = this.realm
            val type = event.type!!
            val BREAKING_CATEGORYID = event.breakingCategoryId!!
            val GOOGLE_CATEGORY_ID = event.googleCategoryId!!
            val view = binding.appBarMain.imgMustedMainss
            val notificationView = event.notificationView!!
            val analytics = this.analytics!!
            NewsShareHelper.handleEvent(
                this,
                realm,
                type,
                BREAKING_CATEGORYID,
                GOOGLE_CATEGORY_ID,
                view,
                notificationView,
                analytics
            )
        }
    }

}

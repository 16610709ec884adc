/*
 * Shows one news article opened from a notification: the "newsId" extra from the launching intent
 * drives a single detail request, and the asynchronous response fills the screen. A response whose
 * first article has content is rendered natively plus an HTML WebView body; any other first
 * article is shown by loading its URL in a second WebView. Display choices are read from several
 * SharedPreferences files: night mode, hidden social icons, hidden images and letter size. Realm
 * is opened in onCreate and used later by the response callback, for the bookmark tint and the
 * banner display counter, and by the back-key path through initUserSession.
 */
package org.prinovia.android.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.PorterDuff
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import io.realm.Realm
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import listener.AudioFocusNoOp
import listener.DetailButtonClickListener
import listener.FontSizeClickListener
import listener.NewsImageLoadListener
import listener.NewsItemClickListener
import listener.NoopGlideListener
import listener.RelatedBannerAdListener
import listener.RelatedImageLoadListener
import listener.ShareClickListener
import org.prinovia.android.R
import org.prinovia.android.activity.DetailActivity
import org.prinovia.android.ınterface.DetailInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import action.NewsLinkClickListener
import util.ApiClient
import util.DialogCancelListener
import util.LanguageHelper
import util.NewsShareHelper
import databinding.ActivityDetailBinding
import model.NewsDisplayCount
import model.NewsReadRecord
import model.NewsResponse
import dialog.DialogClickListener
import prefs.PreferenceHelper
import handler.BackClickListener
import handler.BookmarkClickListener
import handler.ImageAccountClickListener
import handler.ImageClickListener
import handler.ShareIconClickListener

/**
 * The back key does not close this screen directly; it shows the progress bar and runs
 * initUserSession instead.
 */
class NotificationDetailActivity : AppCompatActivity() {

    /**
     * Set in onCreate before setContentView. Every later method, including the network callbacks,
     * reads views through it, so none of them may run before onCreate.
     */
    private lateinit var binding: ActivityDetailBinding
    /**
     * Taken in onCreate and shared by NewsShareHelper, the response callback and initUserSession.
     * Any Realm write here happens inside beginTransaction.
     */
    private lateinit var realm: Realm
    var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * After a successful response this holds exactly one element, the response body. All reads go
     * through index 0.
     */
    var newsList: ArrayList<NewsResponse>? = null
    /**
     * Rebuilt on every loadNewsDetail call from ApiClient's Retrofit instance, so it reflects
     * whatever ApiClient returns at that moment.
     */
    var detailService: DetailInterface? = null
    /**
     * Assigned only in openWebPage. Reading it before that page has been opened throws, because it
     * is lateinit.
     */
    lateinit var customWebViewClient: DetailActivity.CustomWebViewClient

    /**
     * Builds the views and opens Realm and analytics. It warns when offline, tints the toolbar for
     * night mode and then starts the detail load. Realm must be assigned before
     * NewsShareHelper.setup and before any response arrives.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        realm = Realm.getDefaultInstance()
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // The `!!` means a null system service ends onCreate with an exception.
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
        // The dialog is only a warning. onCreate carries on, so the detail request is still sent
        // while offline and its failure then shows up in onFailure.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
            val alertDialogBuilder = AlertDialog.Builder(
                this,
                R.style.DialogTheme
            )
            alertDialogBuilder.setMessage(R.string.no_internet_connection)
            alertDialogBuilder.setPositiveButton(R.string.ok, DialogCancelListener(null, 1))
            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
        }
        // The same "Night_Mode"/"mode" flag is read again at render time for the HTML text colour
        // and the favorite tint. A change between the two reads is picked up by the later ones.
        val darkmode = getSharedPreferences("Night_Mode", MODE_PRIVATE).getBoolean("mode", false)
        if (darkmode) {
            binding.imgToolbarIcon.setColorFilter(
                ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN
            )
            binding.imgBack.setColorFilter(
                ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN
            )
            binding.imgFavorite.setColorFilter(
                ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN
            )
            binding.imgShare.setColorFilter(
                ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN
            )
        }
        // A missing or empty "newsId" only logs. No request is made, and the progress bar keeps
        // whatever visibility the layout gives it.
        val intent = intent
        if (intent != null) {
            val newsId = intent.getStringExtra("newsId")
            Log.e("newsId", newsId.toString())
            if (newsId != null && newsId != "") {
                loadNewsDetail(newsId)
            } else {
                Log.e("null", "null")
            }
        }
        // NewsShareHelper.setup receives the Realm opened above, so it must stay after realm is
        // assigned.
        binding.imgBack.setOnClickListener(BackClickListener(this, 3))
        NewsShareHelper.setup(
            this,
            realm
        )
    }

    /**
     * Starts one asynchronous request and returns at once. All rendering happens in onResponse on
     * the callback thread Retrofit uses. The progress bar is shown here and hidden at the end of
     * both callbacks.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadNewsDetail(newsId: String) {
        binding.progressDetail.visibility = View.VISIBLE
        val tokenPreference = getSharedPreferences("registrationId", MODE_PRIVATE)
        // A missing token becomes the default "", so the request always carries a non-null string.
        val token = tokenPreference.getString("token", "").toString()
        // calendar.time is an instant, so the GMT zone of the calendar does not reach the
        // formatter. SimpleDateFormat("z") formats in its own default zone.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), java.util.Locale.getDefault())
        val currentLocalTime = calendar.time
        val sdf = SimpleDateFormat("z")
        val localTime = sdf.format(currentLocalTime)
        // Example: a formatted zone of "GMT+03:00" is sent as "+03:00". A short name that does not
        // start with "GMT" is sent unchanged.
        val timezone = localTime.removePrefix("GMT")
        detailService = ApiClient.getRetrofit(this).create(
            DetailInterface::class.java
        )
        // Argument order is the header token string, the news id, the stored token and the offset
        // built above. It must match the order declared on DetailInterface.getUsers.
        val call: Call<NewsResponse>? = detailService?.getUsers(
            getString(
                R.string.header_token
            ), newsId, token, timezone
        )
        // A null service or call skips enqueue entirely. In that case neither callback runs and
        // the progress bar stays visible.
        call?.enqueue(object : Callback<NewsResponse?> {
            override fun onResponse(call: Call<NewsResponse?>, response: Response<NewsResponse?>) {
                // Unsuccessful HTTP codes and empty bodies skip all rendering and fall through to
                // hiding the progress bar.
                if (response.isSuccessful && response.body() != null) {
                    // The list is replaced with a fresh one holding only this body, so the size
                    // check just below always passes.
                    newsList?.clear()
                    newsList = ArrayList()
                    val haber = response.body()!!
                    newsList!!.add(haber)
                    if (newsList != null && newsList!!.size > 0) {
                        // The article path requires data[0].news to be present and non-empty. The
                        // masthead and banner blocks further down only need data[0] itself.
                        if (newsList!![0].data?.get(0)?.news != null) {
                            if (newsList!![0].data?.get(0)?.news?.size!! > 0) {
                                // hasContent == true renders the article natively. false or null
                                // opens the article URL instead. Both paths then set up the
                                // favorite and share icons.
                                if (newsList!![0].data?.get(0)?.news!![0].hasContent == true) {
                                    val singleNews = newsList!![0].data?.get(0)?.news!![0]
                                    binding.layoutDetail.visibility = View.VISIBLE
                                    // "SocialIcon"/"icon" set to true hides the social row. The
                                    // default false shows it.
                                    val socialpreference =
                                        getSharedPreferences("SocialIcon", MODE_PRIVATE)
                                    val socialicon = socialpreference.getBoolean("icon", false)
                                    if (socialicon) {
                                        binding.layoutSocial.visibility = View.GONE
                                    } else {
                                        binding.layoutSocial.visibility = View.VISIBLE
                                    }
                                    // "NewsImage"/"image" set to true hides the main image. The
                                    // Glide load below is skipped because it checks this
                                    // visibility.
                                    val imagepreference1 =
                                        getSharedPreferences("NewsImage", MODE_PRIVATE)
                                    val haberresim = imagepreference1.getBoolean("image", false)
                                    if (haberresim) {
                                        binding.imgNews.visibility = View.GONE
                                    } else {
                                        binding.imgNews.visibility = View.VISIBLE
                                    }
                                    // Cleared before related items are added, so a repeated load
                                    // does not stack old related rows under new ones.
                                    val linearLayout: ViewGroup = binding.llAddRelatedNews
                                    linearLayout.removeAllViews()
                                    // Scrolls back to the top so a new article is not shown at a
                                    // previous scroll position.
                                    binding.scrollDetail.fullScroll(View.FOCUS_UP)
                                    // The isFinishing check keeps Glide from being started with an
                                    // activity that is already closing when the response arrives.
                                    if (!isFinishing) {
                                        if (binding.imgNews != null && binding.imgNews.visibility == View.VISIBLE) {
                                            Glide.with(
                                                this@NotificationDetailActivity
                                            )
                                                .load(singleNews.image).x(NewsImageLoadListener(this@NotificationDetailActivity))
                                                .into(
                                                    binding.imgNews
                                                )
                                        }
                                    }
                                    // Large banner ad below the article
                                    val linear: RelativeLayout = binding.rlvAdmobssss
                                    // A fresh AdView is created and added to rlvAdmobssss on each
                                    // successful content response.
                                    val mAdView = AdView(this@NotificationDetailActivity)
                                    mAdView.setAdSize(AdSize.j)
                                    val params = RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    // -1 is RelativeLayout.TRUE, which turns CENTER_HORIZONTAL on
                                    // for the ad view.
                                    params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1)
                                    mAdView.setLayoutParams(params)
                                    linear.addView(mAdView)
                                    mAdView.setAdUnitId(getString(R.string.admob_large_banner))
                                    val adRequest: AdRequest = AdRequest.Builder().build()
                                    mAdView.loadAd(adRequest)
                                    mAdView.setAdListener(
                                        RelatedBannerAdListener(
                                            linear
                                        )
                                    )

                                    // Letter size is stored as a string compared against localized
                                    // resources. The four branches give date/category, title,
                                    // summary and WebView font sizes: default "" 12/20/15/16,
                                    // small 9/17/12/13, normal 12/20/15/16, large 15/23/18/19.
                                    val lettersizepreference =
                                        getSharedPreferences("lettersize", MODE_PRIVATE)
                                    val size = lettersizepreference.getString("id", "")
                                    // An empty or missing value gets the same sizes as the normal
                                    // branch. Any value matching none of the branches leaves the
                                    // layout's own sizes and the WebView default.
                                    if (size == "") {
                                        binding.txtDate.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            12F
                                        )
                                        binding.txtCategory.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            12F
                                        )
                                        binding.txtTitle.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            20F
                                        )
                                        binding.txtSummary.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            15F
                                        )
                                        binding.detailHaber.settings.defaultFontSize = 16
                                    } else if (size == getString(R.string.kücük)) {
                                        // Small sits 3 units below normal in every field, for
                                        // example title 20 becomes 17.
                                        binding.txtDate.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            9F
                                        )
                                        binding.txtCategory.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            9F
                                        )
                                        binding.txtTitle.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            17F
                                        )
                                        binding.txtSummary.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            12F
                                        )
                                        binding.detailHaber.settings.defaultFontSize = 13
                                    } else if (size == getString(R.string.normal)) {
                                        // Normal repeats the empty-value branch, so both paths
                                        // must be edited together to stay equal.
                                        binding.txtDate.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            12F
                                        )
                                        binding.txtCategory.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            12F
                                        )
                                        binding.txtTitle.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            20F
                                        )
                                        binding.txtSummary.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            15F
                                        )
                                        binding.detailHaber.settings.defaultFontSize = 16
                                    } else if (size == getString(R.string.büyük)) {
                                        // Large sits 3 units above normal in every field, for
                                        // example summary 15 becomes 18 and the WebView default
                                        // goes from 16 to 19.
                                        binding.txtDate.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            15F
                                        )
                                        binding.txtCategory.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            15F
                                        )
                                        binding.txtTitle.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            23F
                                        )
                                        binding.txtSummary.setTextSize(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            18F
                                        )
                                        binding.detailHaber.settings.defaultFontSize = 19
                                    }
                                    // These fields are assigned as they come. A null from the
                                    // model shows as empty text in a TextView.
                                    binding.txtDate.text =
                                        singleNews.date
                                    binding.txtCategory.text =
                                        singleNews.category
                                    binding.txtTitle.text =
                                        singleNews.title
                                    binding.txtSummary.text =
                                        singleNews.summary
                                    // toString turns a null content into the literal text "null",
                                    // which is then placed in the HTML body.
                                    val content = singleNews.content.toString()
                                    // These settings apply before the body is loaded, and the
                                    // background matches the app colour behind the page.
                                    binding.detailHaber.settings.javaScriptEnabled = true
                                    binding.detailHaber.settings.pluginState =
                                        WebSettings.PluginState.ON
                                    binding.detailHaber.settings.useWideViewPort = true
                                    binding.detailHaber.setBackgroundColor(resources.getColor(R.color.background_color))
                                    val sharedPreference =
                                        getSharedPreferences("Night_Mode", MODE_PRIVATE)
                                    val darkmode =
                                        sharedPreference.getBoolean("mode", false)
                                    // Text and link colours become white in night mode and #575757
                                    // otherwise, and are written into the CSS below.
                                    val textColor = if (darkmode) "#FFFFFF" else "#575757"
                                    val mimeType = "text/html"
                                    val encoding = "UTF-8"
                                    // The CSS loads the Poppins font from app assets and forces
                                    // images and iframes to full width with automatic height. It
                                    // removes side and bottom margins. The server content is
                                    // appended raw after the opening body tag.
                                    val html =
                                        """
                                    <html>
                                    <head>
                                    <meta name="viewport" content="initial-scale=1.0, user-scalable=no"/><style type="text/css">body{color:$textColor;}a{color:$textColor; text-decoration:none;}@font-face {
                                        font-family: Poppins-Regular;
                                        src: url("file:///android_asset/font/poppins_regular.ttf")
                                    }
                                    body {
                                        font-family: Poppins-Regular; color: $textColor;    line-height: 16pt;
                                        margin-left: 0;
                                        margin-right: 0;
                                        margin-bottom: 0;
                                        padding-left: 0;
                                        padding-right: 0;
                                        padding-bottom: 0;
                                    }
                                    img {
                                        display: block;
                                        width: 100% !important;
                                        height: auto !important;
                                    }iframe {
                                        display: block;
                                        width: 100% !important;
                                        height: auto !important;
                                    }</style>
                                    </head>
                                    <body>
                                    """.trimIndent() + "\n" + content + "</body>\n</html>"
                                    // A null base URL together with the inline HTML loads the page
                                    // as data rather than from a site.
                                    binding.detailHaber.loadDataWithBaseURL(
                                        null,
                                        html,
                                        mimeType,
                                        encoding,
                                        null
                                    )

                                    // Banner ad for ad types -1 and -2
                                    if (singleNews.adType != null) {
                                        // equals with ignoreCase false is a case-sensitive match.
                                        // "-1" and "-2" both add the same standard banner to
                                        // rlvAdmob, and other values add none.
                                        if (singleNews.adType.equals("-1", false)) {
                                            val layout: RelativeLayout = binding.rlvAdmob
                                            addBannerAd(layout)
                                        } else if (singleNews.adType.equals("-2", false)) {
                                            val layout: RelativeLayout = binding.rlvAdmob
                                            addBannerAd(layout)
                                        }
                                    }


                                    // A null related list and an empty one both hide the related
                                    // section. Each item otherwise becomes one inflated row.
                                    if (singleNews.relatedNews != null) {
                                        val relatedList: List<*>? =
                                            singleNews.relatedNews
                                        if (relatedList!!.size > 0) {
                                            binding.layoutRelatedNews.visibility =
                                                View.VISIBLE
                                            // Each row is inflated with no parent, then appended
                                            // to llAddRelatedNews after its views are filled.
                                            for (loop in singleNews.relatedNews!!) {
                                                val linearLayout: ViewGroup = binding.llAddRelatedNews
                                                val inflater =
                                                    View.inflate(
                                                        this@NotificationDetailActivity,
                                                        R.layout.item_related,
                                                        null
                                                    )
                                                val categorieTitle =
                                                    inflater.findViewById<TextView>(R.id.haber_detay)
                                                val categorieImages =
                                                    inflater.findViewById<ImageView>(R.id.single_item_image)
                                                val cardviewLayout =
                                                    inflater.findViewById<CardView>(R.id.grid_cardview)
                                                val linearNewsDetail =
                                                    inflater.findViewById<LinearLayout>(R.id.linear_related_news)
                                                // The image preference is read again for every row.
                                                // Hiding images also hides each row's card, and the
                                                // Glide load is skipped for hidden rows.
                                                val imagepreference =
                                                    getSharedPreferences("NewsImage", MODE_PRIVATE)
                                                val haberresim = imagepreference.getBoolean("image", false)
                                                if (haberresim) {
                                                    categorieImages.visibility = View.GONE
                                                    cardviewLayout.visibility = View.GONE
                                                } else {
                                                    categorieImages.visibility = View.VISIBLE
                                                    cardviewLayout.visibility = View.VISIBLE
                                                }
                                                categorieTitle.text = loop.title
                                                if (!isFinishing) {
                                                    if (categorieImages.visibility == View.VISIBLE) {
                                                        Glide.with(
                                                            this@NotificationDetailActivity
                                                        )
                                                            .load(loop.image).x(
                                                                RelatedImageLoadListener(
                                                                    cardviewLayout
                                                                )
                                                            )
                                                            .into(
                                                                categorieImages
                                                            )
                                                    }
                                                }
                                                // The whole row is the click target, and
                                                // NewsItemClickListener receives that row's related
                                                // item.
                                                linearNewsDetail.setOnClickListener(
                                                    NewsItemClickListener(
                                                        this@NotificationDetailActivity,
                                                        loop
                                                    )
                                                )
                                                // Rows keep list order because each one is appended
                                                // at the end.
                                                linearLayout.addView(inflater)
                                            }
                                        } else {
                                            // An empty list hides the related section.
                                            binding.layoutRelatedNews.visibility = View.GONE
                                        }
                                    } else {
                                        binding.layoutRelatedNews.visibility = View.GONE
                                    }
                                    // Each action button gets a listener bound to this article.
                                    // The trailing numbers are passed through to those listener
                                    // types unchanged.
                                    binding.btnDetail.setOnClickListener(DetailButtonClickListener(this@NotificationDetailActivity, singleNews))
                                    binding.btnImage.setOnClickListener(ImageClickListener(singleNews, this@NotificationDetailActivity, 2))
                                    binding.btnShareIcon.setOnClickListener(ShareIconClickListener(singleNews, this@NotificationDetailActivity, 1))
                                    binding.btnNewsLink.setOnClickListener(NewsLinkClickListener(singleNews, this@NotificationDetailActivity, 1))
                                    binding.btnFontSize.setOnClickListener(FontSizeClickListener(singleNews, this@NotificationDetailActivity))
                                } else {
                                    // The URL must be non-null here, or `!!` throws inside the
                                    // callback before the bookmark and banner code runs.
                                    val webUrl = newsList!![0].data!![0].news!![0].url!!
                                    openWebPage(webUrl)
                                }
                                // Runs for both the content branch and the URL branch, using the
                                // same first article.
                                val bookmarkNews = newsList!![0].data?.get(0)?.news!![0]
                                val query =
                                    realm.where(NewsReadRecord::class.java)
                                query.b("haberID", bookmarkNews.id)
                                val newsvalue = query.c()
                                // Any stored NewsReadRecord matched by "haberID" against this
                                // article's id tints the favorite icon with the starts colour.
                                // Otherwise the icon is white in night mode and black in day mode.
                                if (newsvalue.size > 0) {
                                    binding.imgFavorite.setColorFilter(
                                        ContextCompat.getColor(
                                            this@NotificationDetailActivity, R.color.starts
                                        )
                                    )
                                } else {
                                    if (getSharedPreferences("Night_Mode", MODE_PRIVATE).getBoolean("mode", false)) {
                                        binding.imgFavorite.setColorFilter(
                                            ContextCompat.getColor(
                                                this@NotificationDetailActivity, R.color.white
                                            )
                                        )
                                    } else {
                                        binding.imgFavorite.setColorFilter(
                                            ContextCompat.getColor(
                                                this@NotificationDetailActivity, R.color.black
                                            )
                                        )
                                    }
                                }
                                // The listener gets the article and the flag 1, and its own code
                                // decides how the icon changes after a click.
                                binding.imgFavorite.setOnClickListener(BookmarkClickListener(this@NotificationDetailActivity, bookmarkNews, 1))
                                val shareNews = newsList!![0].data?.get(0)?.news!![0]
                                binding.imgShare.setOnClickListener(ShareClickListener(this@NotificationDetailActivity, shareNews))
                            }
                        }
                        // The masthead needs image, id and link all non-null. Any of them missing
                        // throws through `!!` once a masthead object exists.
                        if (newsList!![0].data!![0].masthead != null) {
                            NewsShareHelper.showMasthead(
                                this@NotificationDetailActivity,
                                realm,
                                newsList!![0].data?.get(0)?.masthead!!.image!!,
                                newsList!![0].data?.get(0)?.masthead!!.id!!,
                                newsList!![0].data?.get(0)?.masthead!!.link!!,
                                binding.imgMastedDetail,
                                0, firebaseAnalytics!!
                            )
                        }
                        // Showing the banner also records one display of it in Realm, keyed by the
                        // banner id.
                        if (newsList!![0].data!![0].banner != null) {
                            val item = newsList!![0].data?.get(0)?.banner!!
                            binding.imgBanner.setVisibility(View.VISIBLE)
                            val noopGlideListener: NoopGlideListener = NoopGlideListener()
                            val requestBuilder =
                                Glide.with(
                                    this@NotificationDetailActivity
                                ).load(
                                    item.image
                                ).diskCacheStrategy(
                                    DiskCacheStrategy.a
                                ).m()
                            requestBuilder.x(
                                noopGlideListener
                            ).into(binding.imgBanner)
                            // Display counts live in NewsDisplayCount. Only the first entry of the
                            // query result is used.
                            val querynews =
                                realm.where(NewsDisplayCount::class.java)
                            querynews.a(item.id)
                            val results = querynews.c()
                            // An existing record has its count raised by one, for example 4
                            // becomes 5. Realm needs this write inside the transaction opened just
                            // before.
                            if (results.size > 0) {
                                realm.beginTransaction()
                                results[0]?.setCount(results[0]?.getCount()!! + 1)
                                realm.f()
                            } else {
                                // The first display creates the record with the banner id and
                                // count 1. A null banner id throws through `!!` after the
                                // transaction has been opened.
                                realm.beginTransaction()
                                val newsdisplay = realm.createObject(
                                    NewsDisplayCount::class.java
                                )
                                newsdisplay.setId(item.id!!)
                                newsdisplay.setCount(1)
                                realm.f()
                            }
                            // The banner click listener gets this banner item and the flag 2.
                            binding.imgBanner.setOnClickListener(ImageAccountClickListener(this@NotificationDetailActivity, item, 2))
                        }
                    }
                }
                // Hidden after every onResponse, whatever branch ran, including unsuccessful
                // responses.
                binding.progressDetail.visibility = View.GONE
            }

            // Network or parsing failures show an error dialog and still hide the progress bar.
            override fun onFailure(call: Call<NewsResponse?>, t: Throwable) {
                val activity: Activity = this@NotificationDetailActivity
                // A null message becomes the text "null" through toString, so the dialog always
                // has a message.
                val message = t.message.toString()
                if (!activity.isFinishing) {
                    val builder = AlertDialog.Builder(activity, R.style.DialogTheme)
                    builder.setTitle(R.string.error)
                    builder.setMessage(message)
                    builder.setPositiveButton(R.string.ok, DialogClickListener.INSTANCE)
                    builder.create().show()
                }
                // Runs even when the activity is finishing, so the binding views must still exist
                // at that point.
                binding.progressDetail.visibility = View.GONE
            }
        })
    }

    /**
     * Makes sure a user id is stored, then hands the device language and that id to
     * LanguageHelper. Only the back key triggers it.
     */
    private fun initUserSession() {
        val defaultLanguage = Locale.getDefault().language
        // With no stored id, ANDROID_ID is saved first. The id is then read back from
        // PreferenceHelper, so both branches pass the stored value.
        if (PreferenceHelper.getUserId(this).isEmpty()) {
            // use the device's ANDROID_ID as the user id
            val userId: String = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
            PreferenceHelper.saveUserId(this, userId)
            LanguageHelper.updateLanguage(this, defaultLanguage, PreferenceHelper.getUserId(this), realm)
        } else {
            LanguageHelper.updateLanguage(this, defaultLanguage, PreferenceHelper.getUserId(this), realm)
        }
    }

    /**
     * Creates and loads a standard banner in the given layout. Visibility is handled by
     * BannerAdListener, whose override shows the layout.
     */
    fun addBannerAd(layout: RelativeLayout) {
        val adView = AdView(this)
        adView.setAdSize(AdSize.l)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // -1 is RelativeLayout.TRUE, so the banner is centred horizontally like the large one.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1)
        adView.layoutParams = params
        layout.addView(adView)
        adView.setAdUnitId(
            getString(R.string.admob_banner)
        )
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        // The listener is set after loadAd. Its override only ever sets the layout visible and
        // never hides it.
        adView.setAdListener(BannerAdListener(layout))
    }

    /**
     * Holds the container that its one override makes visible.
     */
    internal class BannerAdListener(private val layout: RelativeLayout) : AdListener() {
        /**
         * Sets the container to VISIBLE each time the ad library calls this override.
         */
        override fun d() {
            layout.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the article as a live page: the web layout replaces the detail layout, and the
     * progress bar is tinted black and shown.
     */
    fun openWebPage(url: String) {
        // The tint is set on the progress bar's indeterminate drawable before it becomes visible.
        binding.progressDetail.indeterminateDrawable
            .setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_IN)
        binding.progressDetail.visibility = View.VISIBLE
        binding.layoutWeb.visibility = View.VISIBLE
        binding.layoutDetail.visibility = View.GONE
        // The client receives the same progress bar, so that bar is shared between this page and
        // the detail load.
        customWebViewClient = DetailActivity.CustomWebViewClient(binding.progressDetail)
        binding.webPage.settings.setSupportZoom(true)
        binding.webPage.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webPage.settings.allowFileAccess = true
        binding.webPage.settings.domStorageEnabled = true
        binding.webPage.settings.javaScriptEnabled = true
        binding.webPage.webViewClient = customWebViewClient
        binding.webPage.loadUrl(url)
    }


    /**
     * Only the back key is intercepted. It shows the progress bar, runs initUserSession and
     * returns true, so the key counts as handled without this method closing the activity.
     */
    @SuppressLint("NewApi")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            binding.progressDetail.visibility = View.VISIBLE
            initUserSession()
            return true
        }
        // Every other key is reported as not handled, and super.onKeyDown is never called.
        return false
    }

    /**
     * Each pause requests transient audio focus on the music stream with AudioFocusNoOp as the
     * listener.
     */
    override fun onPause() {
        super.onPause()
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // AUDIOFOCUS_GAIN_TRANSIENT causes the current focus holder to receive a transient loss
        // each time this screen is paused.
        audioManager.requestAudioFocus(
            AudioFocusNoOp.INSTANCE,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}

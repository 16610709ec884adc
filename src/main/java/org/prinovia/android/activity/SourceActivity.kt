/*
 * Shows the news sources of one country, fetched from the server, and lets the user filter them by
 * name. onCreate requires the countryName, countryId and countryFlag intent extras, builds the
 * binding and opens Realm. It shows the flag and the country name, then calls loadSources with the
 * device language and the country id. loadSources fills arrayList and installs sourceAdapter. A
 * search builds searchArrayList and a separate searchAdapter from arrayList in memory, and the
 * delete row puts sourceAdapter back. onResume refreshes the rows and rewrites the counter text
 * from the number of SourceRecord rows in Realm, and onDestroy closes Realm.
 */
package org.prinovia.android.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.rey.material.widget.RelativeLayout
import io.realm.Realm
import org.prinovia.android.R
import org.prinovia.android.ınterface.SourceInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sb.SourceAdapter
import tb.ApiClient
import ub.SourceBinding
import wb.SourceItem
import wb.SourceRecord
import java.util.Locale

class SourceActivity : AppCompatActivity() {
    /**
     * Holds the full result of the last successful load. It starts empty and is replaced by a new
     * list on each success, and searches filter this list.
     */
    var arrayList: ArrayList<SourceItem> = ArrayList()
    lateinit var binding: SourceBinding
    /**
     * Read from the intent extras, then loaded into the flag image by Glide and passed to every
     * SourceAdapter.
     */
    lateinit var countryFlag: String
    lateinit var countryId: String
    lateinit var countryName: String
    lateinit var locale: String
    lateinit var realm: Realm
    /**
     * Replaced by each search that finds at least one match; left unchanged by searches that find
     * none.
     */
    var searchAdapter: SourceAdapter?=null
    /**
     * Rebuilt on each search with a non-empty query.
     */
    lateinit var searchArrayList: ArrayList<SourceItem>
    /**
     * Stays null until a load returns at least one source. SourceBackClickListener reinstalls it,
     * so before that, restoring the full list leaves the RecyclerView with no adapter.
     */
    var sourceAdapter: SourceAdapter?=null
    /**
     * Created again on each loadSources call.
     */
    var sourceInterface: SourceInterface? = null


    /**
     * Each lookup is nested inside the previous null check, so the first absent view falls through
     * to the throw at the end. Five of the views (the app bar, rlv_search_source,
     * textview_category_addsource, toolbar_most_read and txt_delete_addsource) are only checked
     * for presence and are not passed to the binding.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the root is later cast to CoordinatorLayout, so the layout's
        // root element must be of that type.
        val view = layoutInflater.inflate(R.layout.activity_source, null, false)
        // id of the view being looked up, reported if it is missing
        var missingViewId = R.id.addsource_recyclerview
        val view1 = view.findViewById<RecyclerView>(R.id.addsource_recyclerview)
        if (view1 != null) {
            missingViewId = R.id.appbarlayout
            if (view.findViewById<AppBarLayout>(R.id.appbarlayout) != null) {
                missingViewId = R.id.back_buttonn_addsource
                val button = view.findViewById<ImageButton>(R.id.back_buttonn_addsource)
                if (button != null) {
                    missingViewId = R.id.imageview_adsource_flag
                    val view2 = view.findViewById<ImageView>(R.id.imageview_adsource_flag)
                    if (view2 != null) {
                        missingViewId = R.id.progress_addsource
                        val bar =  view.findViewById<ProgressBar>(R.id.progress_addsource)
                        if (bar != null) {
                            missingViewId = R.id.relative_delete
                            val layout =  view.findViewById<RelativeLayout>(R.id.relative_delete)
                            if (layout != null) {
                                missingViewId = R.id.rlv_add_source_go
                                val layout1 =  view.findViewById<RelativeLayout>(R.id.rlv_add_source_go)
                                if (layout1 != null) {
                                    missingViewId = R.id.rlv_search_source
                                    if ( view.findViewById<android.widget.RelativeLayout>(R.id.rlv_search_source) != null) {
                                        missingViewId = R.id.search_
                                        val button1 =  view.findViewById<ImageButton>(R.id.search_)
                                        if (button1 != null) {
                                            missingViewId = R.id.search_delete
                                            val button2 =  view.findViewById<ImageButton>(R.id.search_delete)
                                            if (button2 != null) {
                                                missingViewId = R.id.search_text
                                                val text =  view.findViewById<EditText>(R.id.search_text)
                                                if (text != null) {
                                                    missingViewId = R.id.splash_icon_addsource
                                                    val view3 =  view.findViewById<ImageView>(R.id.splash_icon_addsource)
                                                    if (view3 != null) {
                                                        missingViewId = R.id.textview_category_addsource
                                                        if ( view.findViewById<TextView>(R.id.textview_category_addsource) != null) {
                                                            missingViewId = R.id.textview_country_addsource
                                                            val view4 =  view.findViewById<TextView>(R.id.textview_country_addsource)
                                                            if (view4 != null) {
                                                                missingViewId = R.id.toolbar_most_read
                                                                if ( view.findViewById<Toolbar>(R.id.toolbar_most_read) != null) {
                                                                    missingViewId = R.id.txt_addsource_kynkseç
                                                                    val view5 =  view.findViewById<TextView>(R.id.txt_addsource_kynkseç)
                                                                    if (view5 != null) {
                                                                        missingViewId = R.id.txt_delete_addsource
                                                                        if ( view.findViewById<TextView>(R.id.txt_delete_addsource) != null) {

                                                                            // The arguments follow the order of the lookups
                                                                            // above, skipping the views that were only checked
                                                                            // for presence.
                                                                            binding = SourceBinding(
                                                                                view as CoordinatorLayout,
                                                                                view1,
                                                                                button,
                                                                                view2,
                                                                                bar,
                                                                                layout,
                                                                                layout1,
                                                                                    button1,
                                                                                    button2,
                                                                                text,
                                                                                    view3,
                                                                                    view4,
                                                                                view5

                                                                            )
                                                                            setContentView(binding.root)
                                                                            // Must be open before the adapters are built with it
                                                                            // and before onResume, which runs after onCreate,
                                                                            // queries it.
                                                                            realm=Realm.getDefaultInstance()
                                                                            // All three extras are required: the !! throws if
                                                                            // the extras bundle or any of these keys is absent,
                                                                            // so the caller must pass each one.
                                                                            countryName =
                                                                                this.intent.extras!!.getString("countryName")!!
                                                                            countryId =
                                                                                this.intent.extras!!.getString("countryId")!!
                                                                            countryFlag =
                                                                                this.intent.extras!!.getString("countryFlag")!!
                                                                            val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                                                            val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                                                                            // The dialog only informs the user; loadSources
                                                                            // below still sends the request.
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
                                                                            val booleanValue = sharedPreferences.getBoolean("mode", false)
                                                                            if (booleanValue) {
                                                                                // On an ImageView, setColorFilter with a single
                                                                                // colour uses SRC_ATOP, so the white is drawn over
                                                                                // the icon's opaque pixels.
                                                                                binding.splashIconAddsource.setColorFilter(resources.getColor(R.color.white))
                                                                                binding.backButtonnAddsource.setColorFilter(resources.getColor(R.color.white))
                                                                            }
                                                                            Glide.with(this)
                                                                                .load(countryFlag)
                                                                                .into(binding.imageviewAdsourceFlag)
                                                                            binding.textviewCountryAddsource.text =
                                                                                countryName
                                                                            // Only the language code is kept, for example "en"
                                                                            // on an English device, and it is sent to the server
                                                                            // as the locale argument.
                                                                            locale = Locale.getDefault().language
                                                                            binding.backButtonnAddsource.setOnClickListener(SourceItemClickListener())
                                                                            // loadSources only starts the request; the list is
                                                                            // filled later, from its callback.
                                                                            loadSources(
                                                                                locale,
                                                                                countryId
                                                                            )
                                                                            binding.relativeDelete.setOnClickListener(SourceBackClickListener())
                                                                            binding.search.setOnClickListener(SourceSearchClickListener())
                                                                            binding.searchDelete.setOnClickListener(SourceClearClickListener())
                                                                            binding.rlvAddSourceGo.setOnClickListener(SourceGoClickListener())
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
                        }
                    }
                }
            }
        }
        // getResourceName gives the "package:type/entry" form of the id, so the message names the
        // missing view.
        val missingId = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * Clears only the query text: the list keeps whichever adapter is installed, and the delete
     * row keeps its visibility.
     */
    private inner class SourceClearClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            binding.searchText.setText("")
        }
    }

    fun hideKeyboard() {
      try {
        val inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When no view has focus, currentFocus!! throws. The catch only logs it, so the
        // soft-input-mode line below is skipped in that case.
        inputManager.hideSoftInputFromWindow(this.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // Also asks the window to keep the keyboard hidden when it next gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    } catch (e: Exception) {
        Log.d("hideKeyboard", e.toString())
    }

}


    /**
     * The back button closes the screen.
     */
    private inner class SourceItemClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            finish()
        }
    }

    /**
     * Filters in memory rather than asking the server, so results come only from the last loaded
     * list.
     */
    private inner class SourceSearchClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val text = binding.searchText.text.toString()
            // An empty query filters nothing and leaves the delete row as it is; only the keyboard
            // is hidden.
            if (!TextUtils.isEmpty(text)) {
                searchArrayList = ArrayList()
                // arrayList stays empty until loadSources has succeeded, so a search before that
                // finds nothing.
                for (sourceItem in arrayList) {
                    // Matching is a case-insensitive substring test in the default locale; for
                    // example, "news" matches a source named "Daily News". Every source must have
                    // a non-null name, because the !! throws otherwise.
                    if (sourceItem.name!!
                            .lowercase(Locale.getDefault())
                            .contains(
                                text.lowercase(Locale.getDefault())
                            )
                    ) {
                        searchArrayList.add(sourceItem)
                    }
                }
                // When nothing matches, the current adapter stays on screen, but the delete row
                // below is still shown.
                if (searchArrayList.size > 0) {
                    searchAdapter = SourceAdapter(
                        this@SourceActivity,
                        searchArrayList,
                        countryName,
                        countryFlag,
                        realm,
                        binding.txtAddsourceKynkse
                    )
                    // The pool and child views are cleared before the adapter is swapped, so
                    // holders created by the previous adapter are not handed to the new one.
                    binding.addsourceRecyclerview.recycledViewPool.clear()
                    binding.addsourceRecyclerview.removeAllViews()
                    binding.addsourceRecyclerview.setHasFixedSize(true)
                    binding.addsourceRecyclerview.layoutManager = LinearLayoutManager(applicationContext)
                    binding.addsourceRecyclerview.adapter = searchAdapter
                }
                // Shows the row whose click runs SourceBackClickListener, the way back to the full
                // list.
                binding.relativeDelete.visibility=View.VISIBLE
            }
            hideKeyboard()
        }
    }

    /**
     * Finishes the screen, just as the back button does.
     */
    private inner class SourceGoClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            finish()
        }


    }

    private inner class SourceBackClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Undoes a search: hides the keyboard, clears the query, hides this row and reinstalls
            // the full-list adapter.
            hideKeyboard()
            binding.searchText.setText("")
            binding.relativeDelete.visibility=View.GONE
            // The layout manager set by a search stays in place and is reused by sourceAdapter.
            binding.addsourceRecyclerview.adapter = sourceAdapter
        }
    }

    /**
     * Shows the progress bar and starts an asynchronous request for the sources of countryId in
     * the given language. The list is only replaced when the response is successful and has at
     * least one item.
     */
    fun loadSources(locale: String, countryId: String) {
        binding.progressAddsource.visibility = View.VISIBLE
        sourceInterface = ApiClient.getRetrofit(this)
            .create(SourceInterface::class.java)
        // Arguments in order: the header token string resource, the language code, the
        // registration token stored under "registrationId"/"token" (an empty string when none is
        // stored), and the country id.
        val call = sourceInterface!!.sourceList(getString(R.string.header_token),
            locale,
            getSharedPreferences("registrationId", Context.MODE_PRIVATE).getString("token", "")
                .toString(),
            countryId)
        call.enqueue(object : Callback<List<SourceItem>> {
            override fun onResponse(
                call: Call<List<SourceItem>>,
                response: Response<List<SourceItem>>
            ) {
                // A non-successful status leaves the list and arrayList untouched; the progress
                // bar is still hidden below.
                if (response.isSuccessful) {
                    // A fresh list replaces the old one, so repeated loads do not pile results on
                    // top of each other.
                    arrayList = ArrayList()
                    val sourceRanges = response.body()?.indices
                    // Copies the body item by item in server order. An empty body gives the range
                    // 0..-1, so the loop runs zero times.
                    for (index in sourceRanges!!.first..sourceRanges.last) {
                        arrayList.add(response.body()!![index])
                    }
                    // With no sources, sourceAdapter is neither created nor installed, so the list
                    // keeps its previous contents.
                    if (arrayList.size > 0) {
                        sourceAdapter = SourceAdapter(
                            this@SourceActivity,
                            arrayList,
                            countryName,
                            countryFlag,
                            realm,
                            binding.txtAddsourceKynkse
                        )
                        // Same reset as in the search listener, applied before the full-list
                        // adapter is installed.
                        binding.addsourceRecyclerview.recycledViewPool.clear()
                        binding.addsourceRecyclerview.removeAllViews()
                        binding.addsourceRecyclerview.setHasFixedSize(true)
                        binding.addsourceRecyclerview.layoutManager =
                            androidx.recyclerview.widget.LinearLayoutManager(applicationContext)
                        binding.addsourceRecyclerview.adapter = sourceAdapter
                    }
                }
                // Runs after every response, successful or not, so the spinner never stays up
                // after the server answers.
                binding.progressAddsource.visibility = View.GONE
            }

            // On a network failure only the progress bar is hidden; the list, arrayList and
            // sourceAdapter stay as they were.
            override fun onFailure(call: Call<List<SourceItem>>, t: Throwable) {
                binding.progressAddsource.visibility = View.GONE
            }

        })
    }

    /**
     * Runs each time the screen comes to the foreground, including right after onCreate, when
     * sourceAdapter is still null.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // The safe call skips the refresh while no load has succeeded yet; otherwise every row is
        // rebound.
        sourceAdapter?.notifyDataSetChanged()
        val sourceSize = realm.where(SourceRecord::class.java).findAll()
        // For example, 3 SourceRecord rows show "3 " followed by the letsgo string; with none, the
        // kaynak string is shown on its own.
        if (sourceSize.size > 0) {
            binding.txtAddsourceKynkse.text = sourceSize.size.toString()+" "+getString(R.string.letsgo)
        } else {
            binding.txtAddsourceKynkse.text = getString(R.string.kaynak)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the instance opened in onCreate; the adapters were given the same instance, so
        // they must not use it after this point.
        realm.close()
    }

}

/*
 * Shows the sources of one category in one country. onCreate reads the category and country from
 * the launching intent, shows the country's flag and name, and posts an asynchronous request for
 * that category's sources, passing this activity to SourceDetailCallback as the receiver of the
 * response. A Realm instance opened in onCreate and closed in onDestroy is queried once to count
 * saved sources for a label. Being offline only raises a warning dialog; the request is still
 * sent.
 */
package org.prinovia.android.activity

import adapters.SourceAdapter
import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import callbacks.SourceDetailCallback
import com.bumptech.glide.Glide
import databinding.SourceDetailBinding
import io.realm.Realm
import models.SavedSource
import models.SourceItem
import network.ApiClient
import org.prinovia.android.R
import org.prinovia.android.u131nterface.SourceInterface
import retrofit2.Call
import java.util.ArrayList
import java.util.Locale

class SourceDetailActivity : AppCompatActivity() {

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }

    lateinit var binding: SourceDetailBinding
    lateinit var locale: String
    lateinit var categoryId: String
    lateinit var ulkeId: String
    lateinit var flagIcon: String
    lateinit var ulkeName: String
    lateinit var sourceInterface: SourceInterface
    /**
     * lateinit and not assigned in onCreate, so any read before something assigns it throws
     * UninitializedPropertyAccessException; the same holds for adapter.
     */
    lateinit var arrayList: ArrayList<SourceItem>
    lateinit var adapter: SourceAdapter
    lateinit var realm: Realm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SourceDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        realm = Realm.getDefaultInstance()

        val cm =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is available, which the null check on the next
        // line treats as offline.
        val activeNetwork = cm.activeNetworkInfo
        val isConnected = activeNetwork != null && activeNetwork.isConnected

        if (!isConnected) {
            val builder =
                AlertDialog.Builder(this@SourceDetailActivity, R.style.DialogTheme)
            builder.setMessage(R.string.no_internet_connection)
            builder.setPositiveButton(
                R.string.ok
            ) { dialog, _ -> dialog.cancel() }
            builder.create().show()
        }
        locale = Locale.getDefault().language
        // Each !! throws NullPointerException if the intent has no extras or lacks the key, so any
        // caller must supply all seven string extras.
        categoryId = intent.extras!!.getString("categoryId")!!
        ulkeId = intent.extras!!.getString("ulkeId")!!
        flagIcon = intent.extras!!.getString("flagIcon")!!
        val kategoriName = intent.extras!!.getString("kategoriName")!!
        ulkeName = intent.extras!!.getString("ulkeName")!!
        val kategoriColor = intent.extras!!.getString("categoryColor")!!
        val categoryCount = intent.extras!!.getString("categoryCount")!!

        val sharedPreferences = getSharedPreferences("Night_Mode", Context.MODE_PRIVATE)
        // Reads the same "Night_Mode"/"mode" preference that Application uses to pick the night
        // theme, and tints the two icons white to match.
        if (sharedPreferences.getBoolean("mode", false)) {
            binding.splashIcon.setColorFilter(resources.getColor(R.color.white))
            binding.backButton.setColorFilter(resources.getColor(R.color.white))
        }

        Glide.with(this@SourceDetailActivity).load(flagIcon).into(binding.flagImage)
        binding.countryText.text = ulkeName

        binding.relativeDelete.setOnClickListener { finish() }
        binding.backButton.setOnClickListener { finish() }

        binding.progressBar.visibility = View.VISIBLE
        sourceInterface =
            ApiClient.getRetrofit(this@SourceDetailActivity).create(SourceInterface::class.java)
        // The push token is read from the "registrationId" preferences; if it is absent, an empty
        // string is sent as the token.
        val call: Call<List<SourceItem>> = sourceInterface.sourceListDetail(
            getString(R.string.header_token),
            categoryId,
            ulkeId,
            getSharedPreferences(
                "registrationId",
                Context.MODE_PRIVATE
            ).getString("token", "").toString(),
            locale,
        )
        call.enqueue(SourceDetailCallback(this))
        val articles = realm.where(SavedSource::class.java).findAll()
        // The count covers every SavedSource row, not only this category; with 3 rows the label
        // reads "3 " followed by the letsgo string.
        if (articles.size > 0) {
            binding.txtKynk.text = articles.size.toString() + " " + getString(R.string.letsgo)
        } else {
            binding.txtKynk.text = getString(R.string.kaynak)
        }
        binding.rlvGo.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the instance opened in onCreate; Realm instances are counted per thread, so
        // skipping this would leak it.
        realm.close()
    }

}

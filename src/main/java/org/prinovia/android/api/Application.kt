/*
 * Sets up process-wide state before any activity runs: installs MultiDex, initialises Realm and
 * StartupInitializer, installs a default Realm configuration, and applies the saved night-mode
 * choice as the app-wide theme.
 */
package org.prinovia.android.api

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import io.realm.Realm
import io.realm.RealmConfiguration
import startup.StartupInitializer

class Application : MultiDexApplication() {

    lateinit var realm: Realm
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        MultiDex.install(context)
    }

    override fun onCreate() {
        super.onCreate()
        Realm.init(this)
        StartupInitializer.initialize(this)

        // UI-thread reads and writes are allowed because activities such as SourceDetailActivity
        // query Realm in onCreate; on a schema change the stored data is deleted instead of
        // migrated.
        val config = RealmConfiguration.Builder()
            .allowWritesOnUiThread(true)
            .allowQueriesOnUiThread(true)
            .deleteRealmIfMigrationNeeded()
            .build()
        // Must run after Realm.init and before any getDefaultInstance call, including the one
        // below.
        Realm.setDefaultConfiguration(config)
        this.realm = Realm.getDefaultInstance()

        val sharedPreferences = getSharedPreferences("Night_Mode", Context.MODE_PRIVATE)
        if (sharedPreferences.getBoolean("mode", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }
}

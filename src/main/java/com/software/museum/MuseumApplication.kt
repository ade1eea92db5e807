/*
 * At startup, sets up LocalShared's storage, registers AppLifecycle for every activity and takes
 * the server address from the server_url string.
 */
package com.software.museum

import android.app.Application
import com.software.museum.network.ApiSource
import com.software.museum.util.LocalShared

class MuseumApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        LocalShared.initShared(this)
        registerActivityLifecycleCallbacks(AppLifecycle())
        ApiSource.baseUrl = getString(R.string.server_url)
    }
}

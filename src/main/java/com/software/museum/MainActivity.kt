package com.software.museum

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * The screen the app lands on; AppLifecycle adds its overlay and banner.
 */
class MainActivity : FragmentActivity() {

    private lateinit var mAdDisplayUtils: AdDisplayUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdDisplayUtils = AdDisplayUtils(this)
    }

    override fun onDestroy() {
        // Destroying the ad objects here is what stops the 35-second interstitials once this
        // screen goes, as AppTest checks.
        mAdDisplayUtils.destroy()
        AdHelper.INSTANCE.destroy()
        super.onDestroy()
    }
}

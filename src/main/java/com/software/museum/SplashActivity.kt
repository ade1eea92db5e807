/*
 * On a first start, only the consent dialog's click clears the first-login flag and goes on, so
 * later starts skip straight to goOn. goOn asks api/qryAdSwitch for this package on a background
 * thread and stores four switches. Back on the main thread, it then opens MainActivity and
 * finishes itself.
 */
package com.software.museum

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.software.museum.fragment.PrivacypolicyDialogFragment
import com.software.museum.network.ApiSource
import com.software.museum.util.LocalShared
import com.software.museum.util.RequestManager

/**
 * The launcher: asks for the privacy consent on the first start, then fetches the ad switches and
 * opens MainActivity.
 */
class SplashActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (LocalShared.getFirstLogin()) {
            val dialog = PrivacypolicyDialogFragment()
            dialog.setOnClickListener {
                // The flag is cleared before goOn, so a crash later in the start still won't show
                // the dialog again.
                LocalShared.setFirstLogin(false)
                goOn()
            }
            dialog.show(supportFragmentManager, "privacy")
        } else {
            goOn()
        }
    }

    private fun goOn() {
        Thread {
            val params = hashMapOf("packageName" to packageName)
            // A failed request leaves the stored switches as they were.
            val result = RequestManager.getInstance().requestGetBySyn(ApiSource.baseUrl + "api/qryAdSwitch", params)
            // Each switch is true only for the value 1, so a banner value of 2 would store false.
            result?.data?.let {
                LocalShared.setBannerAdSwitch(it.banner == 1)
                LocalShared.setHpSwitch(it.haoping == 1)
                LocalShared.setSplashAdSwitch(it.qidongye == 1)
                LocalShared.setPraiseAdSwitch(it.jili == 1)
            }
            // A null result, as on an HTTP 500, still reaches this step, so MainActivity opens
            // whether or not the switches were refreshed.
            runOnUiThread {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }.start()
    }
}

/*
 * Activity lifecycle callbacks that, when an activity is created, inject a top overlay with
 * feedback and privacy buttons into its decor view and then ask AdBannerUtil for the bottom
 * banner. Only onActivityCreated does any work, and the other callbacks are empty. Activities
 * matched by filterActivity get neither the overlay nor the banner. The instance has to be
 * registered with the Application for any of this to run.
 */
package com.software.museum

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils

class AppLifecycle : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, savedInstanceState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    /**
     * Returns true for activities to skip. Three are matched by simple class name and two by fully
     * qualified name, so a class in another package that shares one of the three simple names is
     * skipped too.
     */
    private fun filterActivity(activity: Activity): Boolean {
        val name = activity::class.java.simpleName

        return (name == SplashActivity::class.java.simpleName ||
                name == ShowTxtActivity::class.java.simpleName ||
                name == FeedbackActivity::class.java.simpleName ||
                activity::class.java.name == "com.anime.animegame.animemaker.jpanime.animemaker.ui.folder.FolderActivity" ||
                activity::class.java.name == "com.anime.animegame.animemaker.jpanime.animemaker.ui.create.CreateActivity"
                )
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.i(AppLifecycle::class.java.simpleName, "onActivityCreated activity: ${activity.findViewById<EditText>(R.id.name)}")
        if (filterActivity(activity)){
            return
        }
        val window = activity.window
        val decorView = window.decorView
        val mParentView = decorView as ViewGroup

        // With attachToRoot false, the overlay gets params generated by the decor view, and
        // addView below attaches it.
        var overlayView = LayoutInflater.from(mParentView.context).inflate(
            R.layout.overlay_top,
            mParentView,
            false
        )

        val adviceIv = overlayView.findViewById<ImageView>(com.shengyou.android_cupcakemaker.R.id.advice_view)
        val privacyIv = overlayView.findViewById<ImageView>(com.shengyou.android_cupcakemaker.R.id.privacy_view)

        // The feedback icon opens FeedbackActivity, and the privacy icon opens ShowTxtActivity
        // with flag 0, which that screen shows as the privacy text.
        adviceIv.setOnClickListener { FeedbackActivity.start(activity) }
        privacyIv.setOnClickListener { ShowTxtActivity.jumpShowTxtActivity(activity, 0) }

        mParentView.addView(overlayView)
        var layoutParams = overlayView.layoutParams
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.gravity = Gravity.TOP
            overlayView.layoutParams = layoutParams
        }
        // Measuring with UNSPECIFIED specs gives the overlay's natural height before layout, which
        // the top margin below needs.
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        overlayView.measure(w, h)
        val overlayHeight = overlayView.measuredHeight
        layoutParams = overlayView.layoutParams
        (layoutParams as ViewGroup.MarginLayoutParams).setMargins(SizeUtils.dp2px(6f), overlayHeight / 2 + SizeUtils.dp2px(20f), 0, 0)
        overlayView.layoutParams = layoutParams
        overlayView.bringToFront()
        overlayView.requestLayout()
        mParentView.invalidate()

        // The banner is added after the overlay, so it comes later in the decor view's child
        // order.
        AdBannerUtil.loadBanner(activity)
    }

    /**
     * 获取底部虚拟栏高度
     */
    private fun getNavigationBarHeight(activity: Activity?): Int {
        // The result is real display height minus usable display height, clamped at 0; 2340 real
        // and 2214 usable give 126. With no window manager, both heights stay 0 and the result is
        // 0. Below API 17 the real metrics are never filled, so the negative difference also gives
        // 0.
        var d: Display? = null
        var windowManager = activity?.windowManager
        if (windowManager != null) {
            d = windowManager.defaultDisplay
        }
        var realDisplayMetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && d != null) {
            d.getRealMetrics(realDisplayMetrics)
        }
        var realHeight = realDisplayMetrics.heightPixels
        var displayMetrics = DisplayMetrics()
        if (d != null) {
            d.getMetrics(displayMetrics)
        }
        var displayHeight = displayMetrics.heightPixels
        return if (realHeight - displayHeight > 0) realHeight - displayHeight else 0
    }


    override fun onActivityResumed(activity: Activity) {
    }

    companion object {
        private const val MARGIN_BOTTOM = 200
    }
}

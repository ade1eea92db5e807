/*
 * Adds a bottom-anchored banner ad to an activity's window, but only when the banner switch read
 * from LocalShared is on. loadBanner inflates the banner layout into the decor view, pins it to
 * the bottom, and passes its inner FrameLayout to loadBannerAd, which requests express banner ads
 * from the ad SDK. When ads arrive, only the first is used: listeners are bound, render() is
 * called, and the rendered view replaces whatever the container held. A load error or a dislike
 * selection empties the container, so the slot stays in the layout but shows nothing.
 */
package com.software.museum

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.ScreenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.software.museum.util.LocalShared

/**
 * handle the banner ad
 */
object AdBannerUtil {

    /**
     * Each call inflates and adds a new banner view, and nothing here removes an earlier one, so
     * calling it twice on the same activity stacks two banners.
     */
    fun loadBanner(activity: Activity) {
        if (LocalShared.getBannerAdSwitch()) {
            val window = activity.window
            val decorView = window.decorView
            val mParentView = decorView as ViewGroup
            // With attachToRoot false, the view gets layout params generated by the decor view but
            // is not attached yet; addView below attaches it before the params are adjusted.
            val mContentView = LayoutInflater.from(mParentView.context).inflate(R.layout.banner_bottom, mParentView, false)
            val adContainer = mContentView.findViewById<FrameLayout>(com.shengyou.android_cupcakemaker.R.id.advice_view)
            mParentView.addView(mContentView)
            val layoutParams = mContentView.layoutParams
            // The type check guards the FrameLayout cast: bottom gravity and full width are
            // applied only when the decor view produced FrameLayout params.
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.gravity = Gravity.BOTTOM
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                mContentView.layoutParams = layoutParams
            }
            // bringToFront keeps the banner above content that was added to the decor view
            // earlier, and requestLayout plus invalidate make the changed params take effect.
            mContentView.bringToFront()
            mContentView.requestLayout()
            mParentView.invalidate()

            loadBannerAd(activity, adContainer)
        }
    }

    private fun loadBannerAd(activity: Activity, adContainer: FrameLayout) {
        val ttAdManager = TTAdManagerHolder.get()
        val ttAdNative = ttAdManager.createAdNative(activity)
        // The express size asks for the full screen width from ScreenUtils with a fixed height of
        // 45, so a 1080-wide screen asks for 1080 by 45. Three ads are requested, but only the
        // first is ever shown.
        val adSlot = AdSlot.Builder()
            .setCodeId("YOUR_BANNER_CODE_ID")
            .setSupportDeepLink(true)
            .setAdCount(3)
            .setExpressViewAcceptedSize(ScreenUtils.getScreenWidth().toFloat(), 45F)
            .setImageAcceptedSize(640, 320)
            .build()
        ttAdNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                Log.i("RequestManager", "loadBannerAd onError msg: $message")
                // Clearing on failure means no ad from an earlier successful load stays visible.
                adContainer.removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // A null or empty list ends the callback without touching the container.
                val ttAd = if (ads.isNullOrEmpty()) return else ads[0]
                ttAd.setSlideIntervalTime(1 * 1000)
                // Listeners are bound before render() so that onRenderSuccess is already in place
                // when rendering completes.
                bindAdListener(ttAd, adContainer, activity)
                ttAd.render()  // 调用render开始渲染广告
            }
        })
    }

    private fun bindAdListener(ad: TTNativeExpressAd, adContainer: FrameLayout, activity: Activity) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
            }

            override fun onAdShow(view: View?, type: Int) {
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                // 渲染成功,展示广告
                adContainer.removeAllViews()
                // Calling removeAllViews before addView keeps exactly one ad view in the container
                // across repeated renders.
                adContainer.addView(view)
            }

            override fun onRenderFail(view: View?, msg: String, code: Int) {
            }
        })
        //使用默认个性化模板中默认dislike弹出样式
        bindDislike(ad, false,adContainer,activity)
        // 4: download-type ad
        if (ad.interactionType == 4) {
            ad.setDownloadListener(object : TTAppDownloadListener {
                override fun onIdle() {
                }

                override fun onDownloadActive(
                    totalBytes: Long,
                    currBytes: Long,
                    fileName: String?,
                    appName: String?
                ) {
                }

                override fun onDownloadPaused(
                    totalBytes: Long,
                    currBytes: Long,
                    fileName: String?,
                    appName: String?
                ) {
                }

                override fun onDownloadFailed(
                    totalBytes: Long,
                    currBytes: Long,
                    fileName: String?,
                    appName: String?
                ) {
                }

                override fun onInstalled(fileName: String?, appName: String?) {
                }

                override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                }

            })
        }
    }


    /**
     * 设置广告的不喜欢
     */
    private fun bindDislike(
        ad: TTNativeExpressAd,
        customStyle: Boolean,
        adContainer: FrameLayout,
        activity: Activity
    ) {

        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String) {
                //用户选择不喜欢原因后，移除广告展示
                adContainer.removeAllViews()
            }

            override fun onCancel() {
            }

            override fun onRefuse() {
            }
        })
    }
}

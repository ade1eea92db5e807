/*
 * Loads an interstitial express ad through the ad SDK and shows it in a cancelable dialog,
 * reporting back to the caller's Handler. loadInteractionAd skips the request while a dialog is
 * up, and on a successful load showAd replaces any previous dialog and ad, attaches the ad's view
 * and shows it. The handler gets 1 once the ad renders and 0 once the dialog is dismissed, which
 * AdDisplayUtils uses to pause and restart its timer. The single INSTANCE keeps the current dialog
 * and ad in static fields, and destroy() releases them.
 */
package com.software.museum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public final class AdHelper {
    public static final AdHelper INSTANCE = new AdHelper();

    private AdHelper() {
    }

    /**
     * The field is volatile so the check in loadInteractionAd sees a dialog set or cleared on
     * another thread.
     */
    private static volatile Dialog mAdDialog = null;
    /**
     * Last ad passed to showAd, destroyed when a newer one replaces it or in destroy(), so the
     * helper holds at most one.
     */
    private static TTNativeExpressAd mAd = null;

    //加载插全屏广告
    public final void loadInteractionAd(Context context, Handler handler) {
        Log.i("AdHelper", "loadInteractionAd");
        // No new load while a dialog is showing, so a second ad never stacks over one on screen.
        // One read, since the main thread may clear or replace the dialog meanwhile.
        Dialog shown = mAdDialog;
        if (shown == null || !shown.isShowing()) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            float density = dm.density;
            // Sizes go to pixels for the image and back to dp for the express view; at density
            // 2.0, 320 dp gives 640 px and 640 / 2 = 320 dp.
            int height = SizeUtils.dp2px(480);
            int width = SizeUtils.dp2px(320);
            // 广告位id
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("945989532")
                    .setSupportDeepLink(true)//支持广告中的DeepLink跳转
                    .setAdCount(1) // 加载广告数量
                    .setImageAcceptedSize(width, height)
                    .setExpressViewAcceptedSize(width / density, height / density) //期望模板广告view的size,单位dp
                    .setNativeAdType(2) //插屏广告
                    .build();
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
            //开始请求广告数据
            mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, @Nullable String msg) {
                    Log.i("RequestManager", "onError msg: " + msg);
                }

                @Override
                public void onNativeExpressAdLoad(@Nullable List<TTNativeExpressAd> list) {
                    Log.i("RequestManager", "onNativeExpressAdLoad");
                    // With no ad, no message reaches the handler, so the next load relies on the
                    // caller's own rescheduling.
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    showAd(context, handler, list.get(0));//直接显示插屏广告
                }
            });
        }
    }

    private final void showAd(Context context, Handler handler, TTNativeExpressAd ad) {
        // Showing a dialog on a finishing Activity would fail, so the method returns before any
        // dialog is built.
        if (context instanceof Activity
                && ((Activity) context).isFinishing()) {
            return;
        }
        // Dismissing a showing dialog fires its dismiss listener, so the old handler still gets
        // its 0.
        if (mAdDialog != null && mAdDialog.isShowing()) {
            mAdDialog.dismiss();
            mAdDialog = null;
        }
        if (mAd != null) {
            mAd.destroy();
        }
        mAd = ad;
        Dialog dialog = new Dialog(context, com.shengyou.android_cupcakemaker.R.style.Dialog);
        mAdDialog = dialog;
        dialog.setCancelable(true);
        // Back press closes the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_interstitial);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ViewGroup rootView = dialog.findViewById(com.shengyou.android_cupcakemaker.R.id.container);

        //关闭按钮
        dialog.findViewById(com.shengyou.android_cupcakemaker.R.id.dialog_close).setOnClickListener(v -> dialog.dismiss());

        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                dialog.dismiss();
            }

            @Override
            public void onAdClicked(@Nullable View view, int type) {
                dialog.dismiss();
            }

            @Override
            public void onAdShow(@Nullable View view, int type) {

            }

            @Override
            public void onRenderFail(@Nullable View view, @Nullable String msg, int code) {
                dialog.dismiss();
            }

            @Override
            public void onRenderSuccess(@Nullable View view, float width, float height) {
                // Message 1 tells the scheduler the ad is on screen, cancelling its pending load.
                handler.sendEmptyMessage(1);
            }
        });
        // Once the dialog has been shown, every close path ends here, including the close button,
        // ad dismiss or click, render failure, back press, replacement in showAd and destroy(), so
        // the countdown restarts.
        dialog.setOnDismissListener(dialogInterface -> handler.sendEmptyMessage(0));
        // Render is requested before the view is attached, and its outcome arrives through the
        // listener above.
        ad.render();
        //获取广告的view，先从原父布局中移除
        ViewParent p = null;
        View expressAdView = ad.getExpressAdView();
        if (expressAdView != null) {
            p = expressAdView.getParent();
        }
        // addView fails for a view that still has a parent, so the old parent's children are
        // removed first.
        if (p instanceof ViewGroup) {
            ((ViewGroup) p).removeAllViews();
        }
        rootView.addView(ad.getExpressAdView());
        dialog.show();
    }

    /**
     * Dismissing a showing dialog here still sends 0 through its dismiss listener before both
     * fields are cleared.
     */
    public final void destroy() {
        if (mAdDialog != null) {
            mAdDialog.dismiss();
        }
        mAdDialog = null;
        if (mAd != null) {
            mAd.destroy();
        }
        mAd = null;
    }

}

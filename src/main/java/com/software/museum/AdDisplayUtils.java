/*
 * Schedules interstitial ad loads on a background looper thread. Message 0 clears pending work and
 * restarts a 35-second countdown to mAdAction, which asks AdHelper to load an ad and then sends 0
 * again, so loads repeat while the Activity is alive. AdHelper sends 1 once an ad renders, which
 * cancels the countdown until the dialog's dismissal sends 0. Nothing starts unless the banner
 * switch is on, and destroy() stops the loop and ends the thread.
 */
package com.software.museum;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.software.museum.util.LocalShared;

public class AdDisplayUtils {
    private Activity mContext;
    private Handler mHandler;
    private HandlerThread mAdThread = new HandlerThread("ad");

    private Runnable mAdAction = new Runnable() {
        @Override
        public void run() {
            Log.i("RequestManager", "mAdAction");
            // One read, since destroy() on the main thread may clear mContext meanwhile.
            Activity context = mContext;
            if (context != null && !context.isFinishing()) {
                Log.i("RequestManager", "mAdAction11");
                AdHelper.INSTANCE.loadInteractionAd(context, mHandler);
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    public AdDisplayUtils(Activity context) {
        this.mContext = context;
        mAdThread.start();
        mHandler = new Handler(mAdThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                Log.i("RequestManager", "handleMessage");
                // Clearing first leaves at most one pending mAdAction, so repeated 0s restart the
                // timer instead of stacking loads, and a 1 only cancels.
                removeCallbacksAndMessages(null);
                if (msg.what == 0) {
                    postDelayed(mAdAction, 1000 * 35);
                }
            }
        };
        if (LocalShared.getBannerAdSwitch()) {
            mHandler.sendEmptyMessage(0);
        }
    }

    public void destroy() {
        Log.i("RequestManager", "destroy");
        // Removing the action before quit() keeps a queued load from reaching a cleared context.
        mHandler.removeCallbacks(mAdAction);
        mContext = null;
        mAdThread.quit();
    }

}

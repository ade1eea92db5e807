// Stand-in for the Pangle ad SDK, which no registry here serves: only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/** A plain placeholder ad: a solid view sized from the slot, which render() reports as rendered. */
public class TTNativeExpressAd {
    private final View mView;
    private final float mWidth;
    private final float mHeight;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        mWidth = slot.getExpressViewAcceptedWidth();
        mHeight = slot.getExpressViewAcceptedHeight();
        float density = context.getResources().getDisplayMetrics().density;
        mView = new View(context);
        mView.setBackgroundColor(Color.rgb(0xF5, 0xA6, 0x23));
        mView.setLayoutParams(new ViewGroup.LayoutParams((int) (mWidth * density), (int) (mHeight * density)));
    }

    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** The placeholder is no download ad. */
    public int getInteractionType() {
        // A fixed value in this stub, where the Pangle SDK reports each loaded ad's own
        // interaction type.
        return 2;
    }

    /**
     * Reports success at once and on the calling thread. The Pangle SDK renders asynchronously and
     * can call onRenderFail instead.
     */
    public void render() {
        if (mListener != null) {
            mListener.onRenderSuccess(mView, mWidth, mHeight);
        }
    }

    public View getExpressAdView() {
        return mView;
    }

    public void destroy() {
        mListener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}

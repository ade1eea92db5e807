// Stand-in for the Pangle ad SDK, which no registry here serves: only the members the app calls.
package com.bytedance.sdk.openadsdk;

/** What an ad load asks for: how many ads and the size in dp of each ad's view. */
public class AdSlot {
    private int mAdCount = 1;
    private float mExpressWidth;
    private float mExpressHeight;

    public int getAdCount() {
        return mAdCount;
    }

    public float getExpressViewAcceptedWidth() {
        return mExpressWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return mExpressHeight;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        /**
         * setCodeId, setImageAcceptedSize and setNativeAdType are ignored here, while the SDK's
         * slot keeps them.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            mSlot.mAdCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mSlot.mExpressWidth = width;
            mSlot.mExpressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}

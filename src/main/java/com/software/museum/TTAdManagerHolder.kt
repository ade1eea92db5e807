/*
 * Returns the ad manager that TTAdSdk provides, for the app's ad code.
 */
package com.software.museum

import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

object TTAdManagerHolder {
    fun get(): TTAdManager {
        return TTAdSdk.getAdManager()
    }
}

/*
 * Keeps login tokens, a first-login flag and several on/off switches in a key-value store, through
 * one KvHelper held by this singleton. initShared must run before any other call, because every
 * getter and setter goes through the lateinit helper. Each setter and getter pair shares one fixed
 * key.
 */
package com.software.museum.util

import android.content.Context

object LocalShared {
    /**
     * Set only by initShared; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mKvHelper: KvHelper
    /**
     * These strings are the stored key names, so renaming one makes its getter stop finding values
     * saved under the old name.
     */
    private const val KEY_FIRST_LOGIN = "KEY_FIRST_LOGIN"
    private const val OCR_ACCESS_TOKEN = "OCR_ACCESS_TOKEN"
    private const val LOGIN_TOKEN = "LOGIN_TOKEN"
    private const val HP_SWITCH = "HP_SWITCH"
    private const val SPLASH_AD_SWITCH = "SPLASH_AD_SWITCH"//开屏广告
    private const val BANNER_AD_SWITCH = "BANNER_AD_SWITCH"//横幅广告
    private const val PRAISE_AD_SWITCH = "PRAISE_AD_SWITCH"//点赞广告

    /**
     * Calling this again replaces the helper with one built from the new context.
     */
    fun initShared(context: Context) {
        mKvHelper = KvHelper(context)
    }

    fun setAccessToken(accessToken: String) {
        mKvHelper.setString(OCR_ACCESS_TOKEN, accessToken)
    }

    fun getAccessToken(): String? {
        return mKvHelper.getString(OCR_ACCESS_TOKEN)
    }

    fun setToken(token: String) {
        mKvHelper.setString(LOGIN_TOKEN, token)
    }

    fun getToken(): String? {
        return mKvHelper.getString(LOGIN_TOKEN)
    }

    fun setFirstLogin(firstLogin: Boolean) {
        mKvHelper.setBoolean(KEY_FIRST_LOGIN, firstLogin)
    }

    fun getFirstLogin(): Boolean {
        // Passes true as the default, so this reads true until a value has been saved under the
        // key.
        return mKvHelper.getBoolean(KEY_FIRST_LOGIN, true)
    }

    @JvmStatic
    fun setHpSwitch(enabled: Boolean) {
        mKvHelper.setBoolean(HP_SWITCH, enabled)
    }

    @JvmStatic
    fun getHpSwitch(): Boolean {
        // Unlike getFirstLogin, no default is passed, so an unset switch returns whatever
        // KvHelper.getBoolean uses as its own default.
        return mKvHelper.getBoolean(HP_SWITCH)
    }

    @JvmStatic
    fun setSplashAdSwitch(enabled: Boolean) {
        mKvHelper.setBoolean(SPLASH_AD_SWITCH, enabled)
    }

    @JvmStatic
    fun getSplashAdSwitch(): Boolean {
        return mKvHelper.getBoolean(SPLASH_AD_SWITCH)
    }

    @JvmStatic
    fun setBannerAdSwitch(enabled: Boolean) {
        mKvHelper.setBoolean(BANNER_AD_SWITCH, enabled)
    }

    @JvmStatic
    fun getBannerAdSwitch(): Boolean {
        return mKvHelper.getBoolean(BANNER_AD_SWITCH)
    }

    @JvmStatic
    fun setPraiseAdSwitch(enabled: Boolean) {
        mKvHelper.setBoolean(PRAISE_AD_SWITCH, enabled)
    }

    @JvmStatic
    fun getPraiseAdSwitch(): Boolean {
        return mKvHelper.getBoolean(PRAISE_AD_SWITCH)
    }
}

/*
 * Wraps a preferences file named museum with string and boolean getters and setters. The setters
 * use apply(), so a value can be read back at once while the write to disk happens in the
 * background.
 */
package com.software.museum.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value store behind LocalShared, kept in the app's SharedPreferences.
 */
class KvHelper(context: Context) {
    private val mPreferences: SharedPreferences =
        context.getSharedPreferences("museum", Context.MODE_PRIVATE)

    fun setString(key: String, value: String) {
        mPreferences.edit().putString(key, value).apply()
    }

    fun getString(key: String): String? {
        // A key never set gives null.
        return mPreferences.getString(key, null)
    }

    fun setBoolean(key: String, value: Boolean) {
        mPreferences.edit().putBoolean(key, value).apply()
    }

    /**
     * An unset flag reads false unless the caller passes another default.
     */
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return mPreferences.getBoolean(key, defaultValue)
    }
}

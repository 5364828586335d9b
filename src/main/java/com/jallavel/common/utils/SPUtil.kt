/*
 * Reads and writes typed values in the app's default SharedPreferences, held in one lazily set
 * field. Every method first calls init if that field is null, so no setup call is needed before
 * use. The field is filled from getApplication() on first access, and writes and removals go
 * through apply.
 */
package com.jallavel.common.utils

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.jallavel.common.utils.ext.getApplication

/**
 * Desc SharedPreferences工具类
 *
 */
object SPUtil {

    private var mSharedPreferences: SharedPreferences? = null

    private fun init() {
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication())
        }
    }

    fun setSharedIntData(key: String, value: Int) {
        if (mSharedPreferences == null) {
            init()
        }
        // apply updates the in-memory values at once and writes to disk in the background,
        // returning no success result.
        mSharedPreferences!!.edit().putInt(key, value).apply()
    }

    @JvmOverloads
    fun getSharedIntData(key: String, defaultValue: Int=-1): Int {
        if (mSharedPreferences == null) {
            init()
        }
        return mSharedPreferences!!.getInt(key, defaultValue)
    }

    fun setSharedlongData(key: String, value: Long) {
        if (mSharedPreferences == null) {
            init()
        }
        mSharedPreferences!!.edit().putLong(key, value).apply()
    }

    @JvmOverloads
    fun getSharedlongData(key: String, defaultValue: Long=-1): Long {
        if (mSharedPreferences == null) {
            init()
        }
        return mSharedPreferences!!.getLong(key, defaultValue)
    }

    fun setSharedFloatData(key: String, value: Float) {
        if (mSharedPreferences == null) {
            init()
        }
        mSharedPreferences!!.edit().putFloat(key, value).apply()
    }

    @JvmOverloads
    fun getSharedFloatData(key: String, defaultValue: Float = -1F): Float {
        if (mSharedPreferences == null) {
            init()
        }
        return mSharedPreferences!!.getFloat(key, defaultValue)
    }

    fun setSharedBooleanData(key: String, value: Boolean) {
        if (mSharedPreferences == null) {
            init()
        }
        mSharedPreferences!!.edit().putBoolean(key, value).apply()
    }

    @JvmOverloads
    fun getSharedBooleanData(key: String, defaultValue: Boolean=false): Boolean {
        if (mSharedPreferences == null) {
            init()
        }
        return mSharedPreferences!!.getBoolean(key, defaultValue)
    }

    fun setSharedStringData(key: String, value: String) {
        if (mSharedPreferences == null) {
            init()
        }
        mSharedPreferences!!.edit().putString(key, value).apply()
    }

    @JvmOverloads
    fun getSharedStringData(key: String, defaultValue: String? = null): String? {
        if (mSharedPreferences == null) {
            init()
        }
        return mSharedPreferences!!.getString(key, defaultValue)
    }

    /**
     * Once a key is deleted, every getter returns its default for it.
     */
    fun remove(key: String) {
        if (mSharedPreferences == null) {
            init()
        }
        mSharedPreferences!!.edit().remove(key).apply()
    }

    fun clearAll() {
        if (mSharedPreferences == null) {
            init()
        }
        // clear erases every entry in the default preferences file, including keys written by
        // other code through the same file.
        mSharedPreferences!!.edit().clear().apply()
    }
}

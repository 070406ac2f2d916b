/*
 * Stores one on/off flag for the app lock in the private "ayd_lock" preferences file; it reads as
 * off until something has been saved.
 */
package com.melvotia.ayd

import android.content.Context
import android.content.SharedPreferences

/**
 * Uygulama kilidinin (açılışta doğrulama) açık/kapalı durumunu saklar.
 */
object AppLockPrefs {
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("ayd_lock", Context.MODE_PRIVATE)

    fun isEnabled(context: Context): Boolean = prefs(context).getBoolean("app_lock_enabled", false)

    fun setEnabled(context: Context, enabled: Boolean) {
        // apply writes to disk asynchronously, so the call returns before the value is persisted.
        prefs(context).edit().putBoolean("app_lock_enabled", enabled).apply()
    }
}

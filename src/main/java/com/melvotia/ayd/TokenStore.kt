package com.melvotia.ayd

import android.content.Context
import android.content.SharedPreferences

/**
 * Oturum bilgilerini (token, kullanıcı adı, rol, onay durumu) saklar.
 */
class TokenStore(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("ayd_auth", Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString("token", null)
        set(value) = prefs.edit().putString("token", value).apply()

    var username: String?
        get() = prefs.getString("username", null)
        set(value) = prefs.edit().putString("username", value).apply()

    var role: String?
        get() = prefs.getString("role", null)
        set(value) = prefs.edit().putString("role", value).apply()

    var approved: Boolean
        get() = prefs.getBoolean("approved", false)
        set(value) = prefs.edit().putBoolean("approved", value).apply()

    /** A stored, non-empty token counts as a session. */
    val isLoggedIn: Boolean
        get() = !token.isNullOrEmpty()

    fun clear() {
        prefs.edit().clear().apply()
    }
}

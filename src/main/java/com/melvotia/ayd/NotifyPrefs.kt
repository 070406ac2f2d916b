package com.melvotia.ayd

import android.content.Context
import android.content.SharedPreferences

/**
 * Kullanıcının hangi tür bildirimleri almak istediğini saklayan küçük yardımcı.
 */
object NotifyPrefs {

    /**
     * Both this screen and isEnabled read the "ayd_notify" file. Renaming it turns every choice
     * back on.
     */
    fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("ayd_notify", Context.MODE_PRIVATE)

    /** Varsayılan: hepsi açık. */
    fun isEnabled(context: Context, key: String): Boolean = prefs(context).getBoolean(key, true)
}

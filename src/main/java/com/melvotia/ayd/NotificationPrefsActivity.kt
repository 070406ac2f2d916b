/*
 * Shows one switch per notification kind and writes each switch's state to the ayd_notify
 * preferences as soon as it changes. The keys and the default of true match what
 * NotifyPrefs.isEnabled reads, so a key that was never written still counts as enabled.
 */
package com.melvotia.ayd

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvotia.ayd.databinding.ActivityNotificationPrefsBinding

/**
 * Kullanıcının hangi bildirimleri alacağını seçtiği ekran. Seçimler SharedPreferences'ta
 * saklanır; varsayılan: hepsi açık.
 */
class NotificationPrefsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNotificationPrefsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationPrefsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val prefs = NotifyPrefs.prefs(this)

        // Initial states are set before the listeners below are attached, so filling in the
        // switches writes nothing back to the preferences.
        binding.swTrade.isChecked = prefs.getBoolean("notify_trade", true)
        binding.swStopped.isChecked = prefs.getBoolean("notify_stopped", true)
        binding.swPause.isChecked = prefs.getBoolean("notify_pause", true)
        binding.swError.isChecked = prefs.getBoolean("notify_error", true)
        binding.swConnection.isChecked = prefs.getBoolean("notify_connection", true)
        binding.swLossLimit.isChecked = prefs.getBoolean("notify_loss_limit", true)
        binding.swWeeklySummary.isChecked = prefs.getBoolean("notify_weekly_summary", true)

        // Each listener writes only its own key with apply(), which saves in the background. A key
        // renamed here must also be renamed in the read above and in any NotifyPrefs.isEnabled
        // call for that kind.
        binding.swTrade.setOnCheckedChangeListener { _, v ->
            prefs.edit().putBoolean("notify_trade", v).apply()
        }
        binding.swStopped.setOnCheckedChangeListener { _, v ->
            prefs.edit().putBoolean("notify_stopped", v).apply()
        }
        binding.swPause.setOnCheckedChangeListener { _, v ->
            prefs.edit().putBoolean("notify_pause", v).apply()
        }
        binding.swError.setOnCheckedChangeListener { _, v ->
            prefs.edit().putBoolean("notify_error", v).apply()
        }
        binding.swConnection.setOnCheckedChangeListener { _, v ->
            prefs.edit().putBoolean("notify_connection", v).apply()
        }
        binding.swLossLimit.setOnCheckedChangeListener { _, v ->
            prefs.edit().putBoolean("notify_loss_limit", v).apply()
        }
        binding.swWeeklySummary.setOnCheckedChangeListener { _, v ->
            prefs.edit().putBoolean("notify_weekly_summary", v).apply()
        }
    }
}

/*
 * Shows and edits daily and weekly loss limits. load fetches them with the stored token, fills the
 * fields and shows a warning when the response carries a flag. save parses the fields and sends
 * them through ApiClient.setLossLimit. On success it calls load again, so the fields and warning
 * match the server's new state.
 */
package com.melvotia.ayd

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.melvotia.ayd.databinding.ActivityLossLimitBinding

class LossLimitActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLossLimitBinding
    private lateinit var store: TokenStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLossLimitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        store = TokenStore(this)

        binding.btnSave.setOnClickListener { save() }
        load()
    }

    private fun load() {
        val token = store.token ?: return
        ApiClient.getLossLimit(token) { res ->
            if (res.success && res.json != null) {
                // NaN marks a limit that is missing or not a number; the matching field is then
                // left unchanged.
                val daily = res.json.optDouble("daily_limit", Double.NaN)
                val weekly = res.json.optDouble("weekly_limit", Double.NaN)
                if (!daily.isNaN()) binding.etDaily.setText(daily.toString())
                if (!weekly.isNaN()) binding.etWeekly.setText(weekly.toString())

                // isNull is checked first, so a JSON null counts as no flag instead of being read
                // as text.
                val flag = if (res.json.isNull("flag")) "" else res.json.optString("flag", "")
                if (flag.isNotEmpty()) {
                    // Any flag other than "daily" shows the weekly message.
                    val text = if (flag == "daily")
                        "⚠️ Günlük zarar limiti aşıldı, bot otomatik durduruldu."
                    else
                        "⚠️ Haftalık zarar limiti aşıldı, bot otomatik durduruldu."
                    binding.tvFlagWarning.text = "$text Yeni limit kaydettiğinizde bot tekrar başlatılabilir hale gelir."
                    binding.tvFlagWarning.visibility = View.VISIBLE
                } else {
                    binding.tvFlagWarning.visibility = View.GONE
                }
            }
        }
    }

    private fun save() {
        val token = store.token ?: return
        val dailyStr = binding.etDaily.text.toString().trim()
        val weeklyStr = binding.etWeekly.text.toString().trim()
        // An empty field gives null and is sent that way. Text that fails to parse also gives
        // null, so the check below tells the two apart: "" passes, while "abc" is rejected.
        val daily = if (dailyStr.isEmpty()) null else dailyStr.toDoubleOrNull()
        val weekly = if (weeklyStr.isEmpty()) null else weeklyStr.toDoubleOrNull()
        if ((dailyStr.isNotEmpty() && daily == null) || (weeklyStr.isNotEmpty() && weekly == null)) {
            Toast.makeText(this, "Geçerli bir sayı girin", Toast.LENGTH_SHORT).show()
            return
        }
        binding.btnSave.isEnabled = false
        ApiClient.setLossLimit(token, daily, weekly) { res ->
            binding.btnSave.isEnabled = true
            if (res.success) {
                Toast.makeText(this, "Kaydedildi", Toast.LENGTH_SHORT).show()
                load()
            } else {
                Toast.makeText(this, res.error ?: "Hata", Toast.LENGTH_LONG).show()
            }
        }
    }
}

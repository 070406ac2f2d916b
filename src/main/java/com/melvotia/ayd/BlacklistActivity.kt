/*
 * Shows one checkbox for each symbol in a fixed list, ticks the ones the server reports as
 * blocked, and sends the ticked set back on save. onCreate builds the checkboxes and records each
 * one by symbol before it calls load, so both load and save can find a box from its symbol. Both
 * network paths return silently when TokenStore has no token. The save button is disabled while a
 * request is pending and is enabled again in the callback, whatever the outcome.
 */
package com.melvotia.ayd

import android.os.Bundle
import android.widget.CheckBox
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.melvotia.ayd.databinding.ActivityBlacklistBinding

class BlacklistActivity : AppCompatActivity() {

    companion object {
        /**
         * The order of this list is the order in which the checkboxes appear in the container, and
         * the order in which they are saved.
         */
        val SYMBOLS = listOf(
            "BTCUSDT", "ETHUSDT", "SOLUSDT", "BNBUSDT",
            "DOGEUSDT", "ADAUSDT", "LINKUSDT", "AVAXUSDT",
            "TRXUSDT", "LTCUSDT", "BCHUSDT", "ATOMUSDT",
            "UNIUSDT", "AAVEUSDT", "HBARUSDT", "FILUSDT",
            "NEARUSDT", "ARBUSDT", "OPUSDT", "INJUSDT",
            "SUIUSDT", "SEIUSDT", "APTUSDT", "TIAUSDT",
            "WLDUSDT", "JUPUSDT", "1000PEPEUSDT", "1000SHIBUSDT",
            "1000FLOKIUSDT", "1000BONKUSDT", "FETUSDT", "TAOUSDT",
            "ICPUSDT", "BOMEUSDT", "PENGUUSDT",
        )
    }

    private lateinit var binding: ActivityBlacklistBinding
    private lateinit var store: TokenStore
    /**
     * mutableMapOf keeps insertion order, and filter in save keeps that order, so the saved
     * symbols follow the SYMBOLS order.
     */
    private val checkBoxes = mutableMapOf<String, CheckBox>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBlacklistBinding.inflate(layoutInflater)
        setContentView(binding.root)
        store = TokenStore(this)

        // Checkbox'ları dinamik oluştur
        for (sym in SYMBOLS) {
            val checkBox = CheckBox(this)
            checkBox.text = sym
            checkBox.setTextColor(resources.getColor(R.color.text_primary, theme))
            binding.symbolsContainer.addView(checkBox)
            checkBoxes[sym] = checkBox
        }

        binding.btnSave.setOnClickListener { save() }

        load()
    }

    private fun load() {
        val token = store.token ?: return
        ApiClient.getBlockedSymbols(token) { result ->
            if (result.success && result.json != null) {
                // A missing "symbols" array leaves the set empty, which unticks every box below.
                val arr = result.json.optJSONArray("symbols")
                val blocked = mutableSetOf<String>()
                if (arr != null) {
                    for (i in 0 until arr.length()) {
                        blocked.add(arr.getString(i))
                    }
                }
                // Every box is set, not only the blocked ones, so ticks left from an earlier state
                // are cleared. Blocked symbols that are not in SYMBOLS are ignored.
                for ((sym, cb) in checkBoxes) {
                    cb.isChecked = blocked.contains(sym)
                }
            }
        }
    }

    private fun save() {
        val token = store.token ?: return
        val symbols = checkBoxes.filter { it.value.isChecked }.keys.toList()

        binding.btnSave.isEnabled = false
        ApiClient.setBlockedSymbols(token, symbols) { result ->
            binding.btnSave.isEnabled = true
            if (result.success) {
                // The count in the message is the size of the list that was sent, not a figure
                // returned by the server.
                Toast.makeText(this, "Kaydedildi (${symbols.size} coin engellendi)", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, result.error ?: "Hata", Toast.LENGTH_LONG).show()
            }
        }
    }
}

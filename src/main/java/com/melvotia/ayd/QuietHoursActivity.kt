/*
 * Edits a quiet-hours window on the server. load fills the two hour fields from the stored values,
 * and save checks them and sends both back. Both hours must be whole numbers from 0 to 23, and
 * either both are set or both are empty. The save button stays disabled while a save request is
 * running.
 */
package com.melvotia.ayd

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.melvotia.ayd.databinding.ActivityQuietHoursBinding

/**
 * Sessiz saatler: sunucudaki `start_hour`/`end_hour` alanlarını okuyup yazar.
 *
 * İki sınır da boş bırakılabilir; ikisinden yalnızca biri girilirse kullanıcı uyarılır.
 */
class QuietHoursActivity : AppCompatActivity() {

    private lateinit var binding: ActivityQuietHoursBinding
    private lateinit var store: TokenStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuietHoursBinding.inflate(layoutInflater)
        setContentView(binding.root)
        store = TokenStore(this)

        binding.btnSave.setOnClickListener { save() }
        load()
    }

    private fun load() {
        val token = store.token ?: return
        ApiClient.getQuietHours(token) { result ->
            if (result.success && result.json != null) {
                // isNull is checked first because optInt would turn a JSON null into 0, which is a
                // valid hour. A null leaves the field blank.
                val start = if (result.json.isNull("start_hour")) null else result.json.optInt("start_hour")
                val end = if (result.json.isNull("end_hour")) null else result.json.optInt("end_hour")
                start?.let { binding.etStart.setText(it.toString()) }
                end?.let { binding.etEnd.setText(it.toString()) }
            }
        }
    }

    private fun save() {
        val token = store.token ?: return
        val startText = binding.etStart.text.toString().trim()
        val endText = binding.etEnd.text.toString().trim()

        val start = if (startText.isEmpty()) null else startText.toIntOrNull()
        val end = if (endText.isEmpty()) null else endText.toIntOrNull()

        // Non-empty text that fails to parse, or that lies outside 0..23, is rejected. For
        // example, "24" parses to 24 and "9a" parses to null, and both show the toast.
        if ((startText.isNotEmpty() && (start == null || start !in 0..23)) ||
            (endText.isNotEmpty() && (end == null || end !in 0..23))
        ) {
            Toast.makeText(this, "Saat 0-23 arasında olmalı", Toast.LENGTH_SHORT).show()
            return
        }
        // Yalnızca biri girilmişse kaydetme.
        if ((start == null) != (end == null)) {
            Toast.makeText(this, "İkisini de girin ya da ikisini de boş bırakın", Toast.LENGTH_SHORT).show()
            return
        }

        // Stays disabled until the callback re-enables it, so repeated taps cannot send
        // overlapping saves. It is re-enabled whether the save succeeds or fails.
        binding.btnSave.isEnabled = false
        ApiClient.setQuietHours(token, start, end) { result ->
            binding.btnSave.isEnabled = true
            if (result.success) {
                Toast.makeText(this, "Kaydedildi", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, result.error ?: "Hata", Toast.LENGTH_LONG).show()
            }
        }
    }
}

/*
 * Shows one switch that reads and writes the app-lock setting through AppLockPrefs.
 */
package com.melvotia.ayd

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvotia.ayd.databinding.ActivitySecurityBinding

/**
 * Güvenlik ayarları: uygulama kilidi anahtarı, [AppLockPrefs]'ten oku/yaz.
 */
class SecurityActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySecurityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySecurityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The stored value is applied before the listener is attached, so opening the screen does
        // not write the setting again.
        binding.swAppLock.isChecked = AppLockPrefs.isEnabled(this)
        binding.swAppLock.setOnCheckedChangeListener { _, isChecked ->
            AppLockPrefs.setEnabled(this, isChecked)
        }
    }
}

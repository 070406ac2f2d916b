package com.melvotia.ayd

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Açılış ekranı: uygulama kilidi açıksa kilit ekranına, değilse girişe yönlendirir.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = if (AppLockPrefs.isEnabled(this)) AppLockActivity::class.java else LoginActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}

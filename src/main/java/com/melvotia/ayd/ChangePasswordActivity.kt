/*
 * Lets a signed-in user change their password. A tap on submit checks the new password's length
 * and sends the old and new passwords with the stored token to ApiClient.changePassword. On
 * success the screen closes; otherwise it shows the server's error.
 */
package com.melvotia.ayd

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.melvotia.ayd.databinding.ActivityChangePasswordBinding

class ChangePasswordActivity : AppCompatActivity() {

    private lateinit var binding: ActivityChangePasswordBinding
    private lateinit var store: TokenStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        store = TokenStore(this)

        binding.btnSubmit.setOnClickListener { submit() }
    }

    private fun submit() {
        // With no stored token the tap does nothing and shows no message.
        val token = store.token ?: return
        val oldP = binding.etOldPassword.text.toString()
        val newP = binding.etNewPassword.text.toString()
        if (newP.length < 6) {
            Toast.makeText(this, "Yeni şifre en az 6 karakter olmalı", Toast.LENGTH_SHORT).show()
            return
        }
        // The button stays disabled until the callback runs, so repeated taps can't send duplicate
        // requests.
        binding.btnSubmit.isEnabled = false
        ApiClient.changePassword(token, oldP, newP) { res ->
            binding.btnSubmit.isEnabled = true
            if (res.success) {
                Toast.makeText(this, "Şifre değiştirildi", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(this, res.error ?: "Hata", Toast.LENGTH_LONG).show()
            }
        }
    }
}

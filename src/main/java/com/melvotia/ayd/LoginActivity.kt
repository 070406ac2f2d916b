/*
 * Signs a user in or registers them. doAuth checks the input and calls ApiClient.login or
 * ApiClient.register with one shared callback. That callback stores the token, username, role and
 * approval flag in TokenStore. routeAfterAuth then opens PendingActivity or DashboardActivity
 * depending on approval. When TokenStore already reports a login, the form is skipped entirely.
 */
package com.melvotia.ayd

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.melvotia.ayd.databinding.ActivityLoginBinding

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var store: TokenStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        store = TokenStore(this)

        // Returning here skips wiring the buttons, because routeAfterAuth has already finished
        // this activity.
        if (store.isLoggedIn) {
            routeAfterAuth()
            return
        }

        binding.btnLogin.setOnClickListener { doAuth(isLogin = true) }
        binding.btnRegister.setOnClickListener { doAuth(isLogin = false) }
    }

    private fun doAuth(isLogin: Boolean) {
        // Only the username is trimmed; the password is checked and sent exactly as typed.
        val u = binding.etUsername.text.toString().trim()
        val p = binding.etPassword.text.toString()
        if (u.length < 3 || p.length < 6) {
            showError("Kullanıcı adı en az 3, şifre en az 6 karakter olmalı")
            return
        }
        setLoading(true)
        // One callback serves both login and register, so both responses must carry the same
        // fields.
        val cb: (ApiResult) -> Unit = { res ->
            setLoading(false)
            if (res.success && res.json != null) {
                store.token = res.json.optString("token")
                store.username = res.json.optString("username")
                // A missing role falls back to "user", and a missing approved flag to false, which
                // sends the user to PendingActivity.
                store.role = res.json.optString("role", "user")
                store.approved = res.json.optBoolean("approved", false)
                routeAfterAuth()
            } else {
                showError(res.error ?: "Bir hata oluştu")
            }
        }
        if (isLogin) ApiClient.login(u, p, cb) else ApiClient.register(u, p, cb)
    }

    private fun routeAfterAuth() {
        if (!store.approved) {
            startActivity(Intent(this, PendingActivity::class.java))
        } else {
            startActivity(Intent(this, DashboardActivity::class.java))
        }
        // finish removes this screen from the back stack, so Back from the next screen does not
        // return to the login form.
        finish()
    }

    private fun setLoading(on: Boolean) {
        binding.progress.visibility = if (on) View.VISIBLE else View.GONE
        binding.btnLogin.isEnabled = !on
        binding.btnRegister.isEnabled = !on
    }

    private fun showError(msg: String) {
        binding.tvError.text = msg
        binding.tvError.visibility = View.VISIBLE
    }
}

/*
 * Holds a user whose account is not yet approved and lets them ask the server again or log out. A
 * refresh fetches the profile and saves the approval flag and role into TokenStore. It moves on to
 * the dashboard only when approved is true.
 */
package com.melvotia.ayd

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.melvotia.ayd.databinding.ActivityPendingBinding

class PendingActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPendingBinding
    private lateinit var store: TokenStore
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPendingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        store = TokenStore(this)
        binding.btnRefresh.setOnClickListener { checkApproval() }
        binding.btnLogout.setOnClickListener {
            store.clear()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }
    private fun checkApproval() {
        // Without a stored token there is nothing to check, so the tap does nothing.
        val token = store.token ?: return
        ApiClient.me(token) { res ->
            if (res.success && res.json != null) {
                // A missing approved field counts as not approved, and a missing role counts as
                // user.
                val approved = res.json.optBoolean("approved", false)
                store.approved = approved
                store.role = res.json.optString("role", "user")
                if (approved) {
                    startActivity(Intent(this, DashboardActivity::class.java))
                    finish()
                } else Toast.makeText(this, "Henüz onaylanmadı", Toast.LENGTH_SHORT).show()
            } else Toast.makeText(this, res.error ?: "Kontrol edilemedi", Toast.LENGTH_SHORT).show()
        }
    }
}

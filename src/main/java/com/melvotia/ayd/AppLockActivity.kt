/*
 * Puts a biometric or device-credential check in front of another activity. The prompt appears as
 * soon as the screen is created, and the unlock button can show it again. A successful check
 * starts the activity named by EXTRA_NEXT (LoginActivity by default) and closes this screen. An
 * authentication error closes the whole task, and a device that cannot authenticate with these
 * methods skips the check after showing a toast.
 */
package com.melvotia.ayd

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.melvotia.ayd.databinding.ActivityAppLockBinding

class AppLockActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAppLockBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnUnlock.setOnClickListener { showPrompt() }
        showPrompt()
    }

    private fun showPrompt() {
        val manager = BiometricManager.from(this)
        // Any result other than BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, is
        // treated as "no lock available".
        if (manager.canAuthenticate(authenticators()) != BiometricManager.BIOMETRIC_SUCCESS) {
            // Cihazda kilit yoksa uygulama kilitsiz devam eder
            Toast.makeText(this, "Cihazınızda kilit ekranı ayarlı değil, kilit atlanıyor",
                Toast.LENGTH_LONG).show()
            proceed()
            return
        }
        val mainExecutor = ContextCompat.getMainExecutor(this)
        val prompt = BiometricPrompt(this, mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                proceed()
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                // Any error, including the user dismissing the prompt, calls finishAffinity, which
                // also finishes the activities below this one in the task.
                finishAffinity()
            }
        })
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle("AYD Kilidi")
            .setSubtitle("Devam etmek için doğrulayın")
            .setAllowedAuthenticators(authenticators())
            .build()
        prompt.authenticate(info)
    }

    private fun proceed() {
        // The extra holds a fully qualified class name, which setClassName resolves inside this
        // app's package.
        val next = intent.getStringExtra(EXTRA_NEXT) ?: "com.melvotia.ayd.LoginActivity"
        // This local shadows the activity's own intent, so it is read first on the line above.
        val intent = Intent()
        intent.setClassName(this, next)
        startActivity(intent)
        // Finishing removes the lock screen from the back stack, so pressing back from the next
        // activity does not return here.
        finish()
    }

    // Biyometri veya cihaz kilidi (PIN/desen/sifre)
    private fun authenticators(): Int =
        BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL

    companion object {
        const val EXTRA_NEXT = "next_activity"
    }
}

/*
 * Checks how the app starts. SplashActivity opens LoginActivity, or AppLockActivity when
 * AppLockPrefs is on. AppLockActivity runs the biometric prompt and then starts the screen named
 * in its EXTRA_NEXT extra, or LoginActivity when no extra is given. Robolectric's biometric
 * shadows stand in for the device's authentication. The main looper is idled by hand so the prompt
 * fragment and its callbacks actually run.
 */
package com.melvotia.ayd

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

class StartTest : AppTest() {

    @Test
    fun launcherOpensLoginOrLockAsTheSettingSays() {
        // setup() drives create, start and resume before get(), so the splash screen has already
        // chosen its next screen.
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, nextStarted(first))

        AppLockPrefs.setEnabled(app, true)
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(AppLockActivity::class.java.name, nextStarted(second))
    }

    @Test
    fun lockPromptContinuesOnSuccessAndClosesTheTaskOnCancel() {
        val lock = open(AppLockActivity::class.java)
        // Idling lets the biometric fragment be added before it is looked up by its library tag.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(lock.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment"))
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, nextStarted(lock))
        assertTrue(lock.isFinishing)

        val next = Intent(app, AppLockActivity::class.java)
            .putExtra(AppLockActivity.EXTRA_NEXT, DashboardActivity::class.java.name)
        val cancelled = open(AppLockActivity::class.java, next)
        shadowOf(Looper.getMainLooper()).idle()
        // A user cancel must start no screen and still finish the lock, instead of falling through
        // to the EXTRA_NEXT screen.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "iptal")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(nextStarted(cancelled))
        assertTrue(cancelled.isFinishing)
    }

    @Test
    fun lockWithoutDeviceLockWarnsAndContinuesToTheNextScreen() {
        // Without any device credential or biometric, the lock is skipped. A toast is shown, the
        // EXTRA_NEXT screen is started at once and no prompt is ever created.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(false)
        val next = Intent(app, AppLockActivity::class.java)
            .putExtra(AppLockActivity.EXTRA_NEXT, DashboardActivity::class.java.name)
        val lock = open(AppLockActivity::class.java, next)
        assertEquals("Cihazınızda kilit ekranı ayarlı değil, kilit atlanıyor", latestToast())
        assertEquals(DashboardActivity::class.java.name, nextStarted(lock))
        assertTrue(lock.isFinishing)
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
    }

    @Test
    fun securitySwitchIsSavedAtOnceAndTheLauncherHonoursIt() {
        val security = open(SecurityActivity::class.java)
        val switch = security.findViewById<android.widget.Switch>(R.id.swAppLock)
        assertFalse(switch.isChecked)
        // The switch writes AppLockPrefs on click, with no save step. A fresh SplashActivity then
        // honours it.
        switch.performClick()
        assertTrue(AppLockPrefs.isEnabled(app))
        val locked = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(AppLockActivity::class.java.name, nextStarted(locked))

        val again = open(SecurityActivity::class.java).findViewById<android.widget.Switch>(R.id.swAppLock)
        assertTrue(again.isChecked)
        // Turning the switch off again sends a new launch straight to LoginActivity.
        again.performClick()
        val open = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, nextStarted(open))
    }
}

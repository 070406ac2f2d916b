package com.melvotia.ayd

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : AppTest() {

    @Test
    fun launcherOpensLoginOrLockAsTheSettingSays() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, nextStarted(first))

        AppLockPrefs.setEnabled(app, true)
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(AppLockActivity::class.java.name, nextStarted(second))
    }
}

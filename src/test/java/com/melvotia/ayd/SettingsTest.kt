/*
 * Drives the settings screens (password change, loss limits, coin blacklist, quiet hours and
 * notification switches) through their views. Each outcome is checked twice: by the toast or view
 * state the screen shows, and by reading the stored value back through ApiClient. Each
 * server-backed test signs in as ayse through the ayse helper and may seed settings with direct
 * ApiClient calls. It then opens the activity, types into its fields and clicks its buttons.
 * Refusal tests read the settings again afterwards to show that nothing was stored. Notification
 * switches are checked against NotifyPrefs instead of the server.
 */
package com.melvotia.ayd

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingsTest : AppTest() {

    /**
     * Starts the server, then signs in, in that order. Returns the inherited token as it stands
     * after signIn, for the direct ApiClient calls a test makes.
     */
    private fun ayse(): String {
        startServer()
        signIn("ayse", "ayse123")
        return token
    }

    /**
     * Replaces the field's whole text in one step. An empty string clears it, which the loss-limit
     * test uses to mean no weekly limit.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Works for EditText too, since it is a TextView. Returns the current text as a plain String
     * so it can be compared with expected literals.
     */
    private fun View.shows(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun changePasswordChangesItAndCloses() {
        ayse()
        val a = open(ChangePasswordActivity::class.java)
        a.window.decorView.type(R.id.etOldPassword, "ayse123")
        a.window.decorView.type(R.id.etNewPassword, "yeni123")
        a.findViewById<View>(R.id.btnSubmit).performClick()
        // The toast is awaited rather than read at once. The activity must then be finishing.
        waitForToast("Şifre değiştirildi")
        assertTrue(a.isFinishing)
        // Logging in with the new password shows that it was really stored, not just that the
        // screen closed.
        assertTrue(call { ApiClient.login("ayse", "yeni123", it) }.success)
    }

    @Test
    fun changePasswordRefusesShortNewOrWrongOldPassword() {
        ayse()
        val a = open(ChangePasswordActivity::class.java)
        val root = a.window.decorView
        root.type(R.id.etOldPassword, "ayse123")
        // kisa5 has 5 characters, one below the minimum of 6 that the toast names. This refusal is
        // read at once with latestToast, with no wait.
        root.type(R.id.etNewPassword, "kisa5")
        a.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("Yeni şifre en az 6 karakter olmalı", latestToast())
        root.type(R.id.etOldPassword, "yanlis1")
        root.type(R.id.etNewPassword, "yeni123")
        a.findViewById<View>(R.id.btnSubmit).performClick()
        // The wrong old password is reported only through an awaited toast, unlike the length
        // check above.
        waitForToast("Eski şifre hatalı")
        // After both refusals the screen stays open and the old password still logs in, so neither
        // attempt changed anything.
        assertFalse(a.isFinishing)
        assertTrue(call { ApiClient.login("ayse", "ayse123", it) }.success)
    }

    @Test
    fun lossLimitShowsTrippedFlagAndSavesEmptyAsNull() {
        val token = ayse()
        call { ApiClient.setLossLimit(token, 4.0, 100.0, it) }
        // Closing the ETHUSDT position is expected to trip the daily limit of 4.0, as the warning
        // checked below shows. The call's own result is not checked.
        call { ApiClient.closePosition(token, "ETHUSDT", false, it) }
        val a = open(LossLimitActivity::class.java)
        val root = a.window.decorView
        val warning = a.findViewById<View>(R.id.tvFlagWarning)
        // Waits for the warning instead of asserting at once. The fields are then expected to show
        // the seeded limits as Double prints them (4.0, 100.0).
        waitFor { warning.visibility == View.VISIBLE }
        assertTrue(root.shows(R.id.tvFlagWarning).startsWith("⚠️ Günlük zarar limiti aşıldı"))
        assertEquals("4.0", root.shows(R.id.etDaily))
        assertEquals("100.0", root.shows(R.id.etWeekly))

        root.type(R.id.etDaily, "7.5")
        // An empty weekly field must be saved as JSON null, meaning no weekly limit, not as zero.
        root.type(R.id.etWeekly, "")
        a.findViewById<View>(R.id.btnSave).performClick()
        waitForToast("Kaydedildi")
        // Saving new limits is expected to clear the tripped flag, so the warning goes away.
        waitFor { warning.visibility == View.GONE }
        val saved = call { ApiClient.getLossLimit(token, it) }.json!!
        assertEquals(7.5, saved.getDouble("daily_limit"), 0.0)
        assertTrue(saved.isNull("weekly_limit"))
    }

    @Test
    fun blacklistChecksServerListAndSavesCheckedSet() {
        val token = ayse()
        call { ApiClient.setBlockedSymbols(token, listOf("DOGEUSDT", "PENGUUSDT"), it) }
        val a = open(BlacklistActivity::class.java)
        // associateBy keeps insertion order, so comparing the keys with BlacklistActivity.SYMBOLS
        // checks labels, order and count. A duplicate label would keep only its last box.
        val boxes = findAll(a.window.decorView, CheckBox::class.java).associateBy { it.text.toString() }
        assertEquals(BlacklistActivity.SYMBOLS, boxes.keys.toList())
        // The checked labels are compared as an ordered list, so this relies on DOGEUSDT coming
        // before PENGUUSDT in SYMBOLS.
        waitFor { boxes.values.filter { it.isChecked }.map { it.text } == listOf("DOGEUSDT", "PENGUUSDT") }

        // Unchecks DOGEUSDT and checks BTCUSDT. That leaves BTCUSDT and PENGUUSDT checked, which
        // gives the count of 2 in the toast.
        boxes.getValue("DOGEUSDT").performClick()
        boxes.getValue("BTCUSDT").performClick()
        a.findViewById<View>(R.id.btnSave).performClick()
        waitForToast("Kaydedildi (2 coin engellendi)")
        val saved = call { ApiClient.getBlockedSymbols(token, it) }.json!!.getJSONArray("symbols")
        // Compared as sets, so the order the server returns the symbols in does not matter.
        assertEquals(setOf("BTCUSDT", "PENGUUSDT"), (0 until saved.length()).map { saved.getString(it) }.toSet())
    }

    @Test
    fun quietHoursLoadAndSave() {
        val token = ayse()
        call { ApiClient.setQuietHours(token, 22, 7, it) }
        val a = open(QuietHoursActivity::class.java)
        val root = a.window.decorView
        waitFor { root.shows(R.id.etStart) == "22" && root.shows(R.id.etEnd) == "7" }
        // 0 and 23 are the two ends of the allowed hour range, so both must be accepted.
        root.type(R.id.etStart, "0")
        root.type(R.id.etEnd, "23")
        a.findViewById<View>(R.id.btnSave).performClick()
        waitForToast("Kaydedildi")
        val saved = call { ApiClient.getQuietHours(token, it) }.json!!
        assertEquals(0 to 23, saved.getInt("start_hour") to saved.getInt("end_hour"))
    }

    @Test
    fun badNumbersAndHoursAreRefusedWithoutSaving() {
        val token = ayse()
        val limits = open(LossLimitActivity::class.java)
        // abc is not a number, so the save is refused before anything is sent. The toast is read
        // at once.
        limits.window.decorView.type(R.id.etDaily, "abc")
        limits.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("Geçerli bir sayı girin", latestToast())
        // No daily limit was set for this account, so a null here shows the refused value was not
        // stored.
        assertTrue(call { ApiClient.getLossLimit(token, it) }.json!!.isNull("daily_limit"))

        val quiet = open(QuietHoursActivity::class.java)
        val root = quiet.window.decorView
        // 24 is one past the top of 0-23. A start hour with an empty end is refused because both
        // must be given or both left empty.
        for ((start, end, toast) in listOf(
            Triple("24", "7", "Saat 0-23 arasında olmalı"),
            Triple("22", "", "İkisini de girin ya da ikisini de boş bırakın"),
        )) {
            root.type(R.id.etStart, start)
            root.type(R.id.etEnd, end)
            quiet.findViewById<View>(R.id.btnSave).performClick()
            assertEquals(toast, latestToast())
        }
        // The start hour is still null after both refusals.
        assertTrue(call { ApiClient.getQuietHours(token, it) }.json!!.isNull("start_hour"))
    }

    @Test
    fun notificationSwitchesAreSavedAtOnceForTheCheck() {
        // Pairs each switch with the suffix of its NotifyPrefs key, which is notify_ followed by
        // this text.
        val ids = listOf(R.id.swTrade to "trade", R.id.swStopped to "stopped", R.id.swPause to "pause",
            R.id.swError to "error", R.id.swConnection to "connection", R.id.swLossLimit to "loss_limit",
            R.id.swWeeklySummary to "weekly_summary")
        val a = open(NotificationPrefsActivity::class.java)
        // All seven switches are expected to start on. Counting every CompoundButton on screen
        // also proves that no other switch is checked.
        assertEquals(7, findAll(a.window.decorView, CompoundButton::class.java).count { it.isChecked })
        for ((id, key) in ids) {
            a.findViewById<CompoundButton>(id).performClick()
            // Each click must write the pref at once, with no save button. The key is the assert
            // message, so a failure names the switch.
            assertFalse(key, NotifyPrefs.isEnabled(app, "notify_$key"))
        }
        // A second instance of the screen reads the stored prefs back, so every switch must now
        // show off.
        val again = open(NotificationPrefsActivity::class.java)
        assertEquals(0, findAll(again.window.decorView, CompoundButton::class.java).count { it.isChecked })
    }
}

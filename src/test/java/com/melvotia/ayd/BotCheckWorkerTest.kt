package com.melvotia.ayd

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.ExecutionListener
import androidx.work.impl.WorkManagerImpl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicInteger

class BotCheckWorkerTest : AppTest() {
    private val runs = AtomicInteger()

    @Before
    fun listenToWorkManager() {
        // WorkManager tells its listeners when a worker has finished and its result is stored.
        WorkManagerImpl.getInstance(app).processor.addExecutionListener(ExecutionListener { _, _ -> runs.incrementAndGet() })
    }

    /** Opens the dashboard, which schedules the check, and waits until WorkManager has run it once. */
    private fun runCheck() {
        // A finished period is replaced, as a new schedule after the 15 minutes would be.
        WorkManager.getInstance(app).cancelUniqueWork("ayd_bot_check").result.get()
        val before = runs.get()
        open(DashboardActivity::class.java)
        waitFor { runs.get() > before }
    }

    /** Posted notifications, title to text. */
    private fun posted(): Map<String, String> =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.associate {
            it.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString() to it.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString()
        }

    private fun stateWith(vararg bot: Pair<String, Any>): String = JSONObject(BASE_STATE).apply {
        val ayse = getJSONObject("bots").getJSONObject("ayse")
        bot.forEach { (k, v) -> ayse.put(k, v) }
    }.toString()

    private val prefs get() = NotifyPrefs.prefs(app)

    @Test
    fun dashboardSchedulesCheckThatNotifiesClosedTradeAndStoppedBot() {
        startServer()
        signIn("ayse", "ayse123")
        call { ApiClient.botStart(token, it) }
        runCheck()
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ayd_bot_check").get()
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
        assertEquals(emptyMap<String, String>(), posted())

        call { ApiClient.closePosition(token, "BTCUSDT", false, it) }
        call { ApiClient.botStop(token, it) }
        runCheck()
        assertEquals(mapOf(
            "AYD - İşlem kapandı" to "BTCUSDT: 12.50 USDT kâr",
            "AYD - Bot durdu" to "Bot beklenmedik şekilde durmuş olabilir, kontrol edin."
        ), posted())
    }

    @Test
    fun lossLimitPauseErrorAndWeekSummaryAreNotified() {
        startServer(stateWith("error_count" to 3, "last_error" to "Emir reddedildi",
            "paused_until" to System.currentTimeMillis() / 1000 + 3659))
        signIn("ayse", "ayse123")
        call { ApiClient.setLossLimit(token, 4.0, null, it) }
        call { ApiClient.closePosition(token, "ETHUSDT", false, it) }
        // What a previous run would have left while the bot was running.
        prefs.edit().putInt("last_trade_count", 4).putBoolean("last_running", true).putInt("last_error_count", 2).commit()
        runCheck()
        assertEquals(mapOf(
            "AYD - Zarar limiti aşıldı" to "Günlük zarar limitiniz aşıldı, tüm pozisyonlar kapatıldı ve bot durduruldu.",
            "AYD - Zarar koruması devrede" to "Üst üste zarar tespit edildi, bot ~60 dakika duraklatıldı.",
            "AYD - Bot hata verdi" to "Emir reddedildi",
            "AYD - Haftalık Özet" to "Son 7 günde 1 işlem, -4.25 USDT zarar (0 kazanan, 1 kaybeden)."
        ), posted())
    }

    @Test
    fun droppedCountOrTurnedOffPreferenceOnlyMovesTheBaseline() {
        startServer(stateWith("error_count" to 3, "last_error" to "Emir reddedildi"))
        signIn("ayse", "ayse123")
        prefs.edit().putInt("last_trade_count", 5).putInt("last_error_count", 1).putBoolean("notify_error", false).commit()
        runCheck()
        assertEquals(emptyMap<String, String>(), posted())
        assertEquals(3, prefs.getInt("last_trade_count", -1))
        assertEquals(3, prefs.getInt("last_error_count", -1))

        prefs.edit().putBoolean("notify_trade", false).commit()
        call { ApiClient.closePosition(token, "BTCUSDT", false, it) }
        runCheck()
        assertEquals(emptyMap<String, String>(), posted())
        assertEquals(4, prefs.getInt("last_trade_count", -1))
    }

    @Test
    fun lostConnectionIsNotifiedOnceUntilTheServerAnswersAgain() {
        startServer()
        signIn("ayse", "ayse123")
        stopServer()
        runCheck()
        runCheck()
        val nm = app.getSystemService(NotificationManager::class.java)
        assertEquals(mapOf("AYD - Bağlantı kurulamadı" to "Sunucuya ulaşılamıyor, internet bağlantınızı kontrol edin."), posted())
        assertEquals(1, shadowOf(nm).allNotifications.size)
    }
}

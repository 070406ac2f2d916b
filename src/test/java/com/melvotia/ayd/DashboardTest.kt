package com.melvotia.ayd

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class DashboardTest : AppTest() {

    /** Whether [v] draws a line at 100x50. */
    private fun drawn(v: View): Boolean {
        val canvas = Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888))
        v.layout(0, 0, 100, 50)
        v.draw(canvas)
        return shadowOf(canvas).hasDrawnPath()
    }

    @Test
    fun userWithoutKeysSavesKeysThenSeesTheBotAndLogsOut() {
        startServer("""{"accounts": [{"username": "can", "password": "can123", "approved": true}],
            "bots": {"can": {"withdraw_enabled": true}}}""")
        signIn("can", "can123")
        val a = open(DashboardActivity::class.java)
        assertEquals("Merhaba, can", text(a, R.id.tvUser))
        assertFalse(shown(a, R.id.btnAdmin) || shown(a, R.id.btnMyBot))
        waitFor { shown(a, R.id.cardKeys) }
        assertFalse(shown(a, R.id.cardControl))

        a.findViewById<EditText>(R.id.etApiKey).setText("key")
        a.findViewById<EditText>(R.id.etApiSecret).setText("  ")
        click(a, R.id.btnSaveKeys)
        assertEquals("API key ve secret girin", latestToast())
        a.findViewById<EditText>(R.id.etApiSecret).setText("secret")
        click(a, R.id.btnSaveKeys)
        waitForToast("Key kaydedildi")
        waitFor { shown(a, R.id.cardControl) && shown(a, R.id.tvWithdrawWarning) }
        assertTrue(shown(a, R.id.btnLossLimit) && !shown(a, R.id.cardKeys))

        click(a, R.id.btnChangeKeys)
        assertTrue(shown(a, R.id.cardKeys) && text(a, R.id.etApiKey).isEmpty())

        click(a, R.id.btnLogout)
        assertEquals(LoginActivity::class.java.name, nextStarted(a))
        assertTrue(a.isFinishing)
        assertNull(TokenStore(app).token)
    }

    @Test
    fun adminSeesAdminButtonsAndEachMenuEntryOpensItsScreen() {
        startServer()
        signIn("admin", "admin123")
        val a = open(DashboardActivity::class.java)
        assertTrue(shown(a, R.id.btnAdmin) && shown(a, R.id.btnMyBot))
        waitFor { shown(a, R.id.btnQuietHours) }
        mapOf(R.id.btnTrades to TradesActivity::class.java, R.id.btnChangePassword to ChangePasswordActivity::class.java,
            R.id.btnLossLimit to LossLimitActivity::class.java, R.id.btnNotifyPrefs to NotificationPrefsActivity::class.java,
            R.id.btnSecurity to SecurityActivity::class.java, R.id.btnBlacklist to BlacklistActivity::class.java,
            R.id.btnQuietHours to QuietHoursActivity::class.java, R.id.btnAdmin to AdminActivity::class.java
        ).forEach { (id, cls) ->
            click(a, id)
            assertEquals(cls.name, nextStarted(a))
        }
        click(a, R.id.btnMyBot)
        val own = shadowOf(a).nextStartedActivity
        assertEquals(TradesActivity::class.java.name, own.component?.className)
        assertTrue(own.getBooleanExtra("own_bot", false))
    }

    @Test
    fun botStartsAndStopsAndShowsBalancePositionsAndLogs() {
        startServer()
        signIn("ayse", "ayse123")
        val a = open(DashboardActivity::class.java)
        waitFor { text(a, R.id.tvBalance) == "Bakiye: 1000.00 USDT" && text(a, R.id.tvLogs) == "Henüz log yok" }
        assertEquals("Durduruldu", text(a, R.id.tvStatusText))
        assertEquals(0xFFEF4444.toInt(), a.findViewById<TextView>(R.id.tvStatusDot).currentTextColor)
        assertTrue(text(a, R.id.tvHeartbeat).matches(Regex("Son görüldü: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        assertEquals("Kaldıraç: 5x | Cüzdan: 950.00 | Kullanılan marjin: 120.50", text(a, R.id.tvMargin))
        val positions = a.findViewById<ViewGroup>(R.id.positionsContainer)
        assertEquals(listOf("BTCUSDT LONG | giriş=65000.0 pnl=12.50", "Kapat",
            "ETHUSDT SHORT | giriş=3200.0 pnl=-4.25", "Kapat"), texts(positions))
        val sparks = findAll(positions, SparklineView::class.java)
        assertEquals(2, sparks.size)
        waitFor { drawn(sparks[0]) }
        assertFalse(drawn(sparks[1]))

        click(a, R.id.btnStart)
        waitForToast("Bot başlatıldı")
        waitFor { text(a, R.id.tvStatusText) == "Çalışıyor" && text(a, R.id.tvLogs).endsWith("Bot başlatıldı\n") }
        assertEquals(0xFF22C55E.toInt(), a.findViewById<TextView>(R.id.tvStatusDot).currentTextColor)
        click(a, R.id.btnStop)
        waitForToast("Bot durduruldu")
        waitFor { text(a, R.id.tvStatusText) == "Durduruldu" && text(a, R.id.tvLogs).lines().size == 3 }
        assertTrue(text(a, R.id.tvLogs).endsWith("Bot durduruldu\n"))
    }

    @Test
    fun pullAndTimerRefreshShowTheServersStateAndTheLast40LogLinesOnlyWhileShown() {
        startServer()
        signIn("ayse", "ayse123")
        val screen = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        val a = screen.get()
        waitFor { text(a, R.id.tvStatusText) == "Durduruldu" }
        repeat(41) { i -> call { if (i % 2 == 0) ApiClient.botStart(token, it) else ApiClient.botStop(token, it) } }
        pullToRefresh(a)
        waitFor { text(a, R.id.tvStatusText) == "Çalışıyor" && text(a, R.id.tvLogs) != "Henüz log yok" }
        val lines = text(a, R.id.tvLogs).trimEnd().lines()
        assertEquals(40, lines.size)
        assertTrue(lines.first().endsWith("Bot durduruldu") && lines.last().endsWith("Bot başlatıldı"))

        call { ApiClient.botStop(token, it) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        waitFor { text(a, R.id.tvStatusText) == "Durduruldu" }

        screen.pause()
        call { ApiClient.botStart(token, it) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Durduruldu", text(a, R.id.tvStatusText))
    }

    @Test
    fun kapatClosesOnePositionAndPanicClosesAllAndStopsTheBot() {
        startServer()
        signIn("ayse", "ayse123")
        val a = open(DashboardActivity::class.java)
        val positions = a.findViewById<ViewGroup>(R.id.positionsContainer)
        waitFor { texts(positions).size == 4 }
        findAll(positions, Button::class.java)[0].performClick()
        confirmDialog()
        waitForToast("BTCUSDT kapatıldı")
        waitFor { texts(positions) == listOf("ETHUSDT SHORT | giriş=3200.0 pnl=-4.25", "Kapat") }
        val last = call { ApiClient.botTrades(token, it) }.json!!.getJSONArray("trades").getJSONObject(0)
        assertEquals("BTCUSDT 12.5", "${last.getString("symbol")} ${last.getDouble("pnl")}")

        click(a, R.id.btnStart)
        waitFor { text(a, R.id.tvStatusText) == "Çalışıyor" }
        click(a, R.id.btnPanic)
        confirmDialog()
        waitFor { texts(positions) == listOf("Açık pozisyon yok") && text(a, R.id.tvStatusText) == "Durduruldu" }
        assertEquals(5, call { ApiClient.botTrades(token, it) }.json!!.getInt("count"))
    }
}

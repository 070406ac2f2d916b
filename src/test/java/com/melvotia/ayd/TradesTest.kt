/*
 * Exercises TradesActivity in two modes: the signed-in user's trade history, and an admin's own
 * bot. With the own_bot extra the screen offers start, stop, close, panic and links to that bot's
 * settings screens. Each test seeds the server with a start state, either BASE_STATE, possibly
 * edited, or inline JSON, and signs in. It then waits for the count line to show the loaded data
 * before checking figures, rows and buttons. The history test stops the server midway, so its
 * filter and CSV checks can only pass on rows already loaded.
 */
package com.melvotia.ayd

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class TradesTest : AppTest() {
    /**
     * Opens the screen in own-bot mode through the boolean own_bot extra.
     */
    private fun ownBot() = open(TradesActivity::class.java, Intent(app, TradesActivity::class.java).putExtra("own_bot", true))

    @Test
    fun historyShowsTotalsStatsAndExportsTheLocallyFilteredRows() {
        startServer()
        signIn("ayse", "ayse123")
        val a = open(TradesActivity::class.java)
        // Waiting on the count line makes sure the trades have loaded before the figures below are
        // read.
        waitFor { text(a, R.id.tvCount) == "3 işlem" }
        assertEquals("Toplam: 7.00 USDT", text(a, R.id.tvTotalPnl))
        // The PnLs of the three rows are 8, -3 and 2, which total 7.00. Two of three win, and
        // 2*100/3 gives 66.7%. The average win is (8+2)/2 = 5.00, the only loss is -3.00, and
        // SOLUSDT sums to 8+2 = 10.00.
        assertEquals("Win rate: 66.7% (2/3)", text(a, R.id.tvWinRate))
        assertEquals("Ort. kazanç: 5.00 | Ort. kayıp: -3.00 USDT", text(a, R.id.tvAvgWinLoss))
        assertEquals("En iyi coin: SOLUSDT (10.00 USDT)", text(a, R.id.tvBestCoin))
        assertEquals("En kötü coin: BTCUSDT (-3.00 USDT)", text(a, R.id.tvWorstCoin))
        // History mode shows the stats and equity cards but hides the start/stop row.
        assertTrue(shown(a, R.id.cardStats) && shown(a, R.id.cardEquity) && !shown(a, R.id.rowStartStop))
        val rows = a.findViewById<ViewGroup>(R.id.tradeRowsContainer)
        // The filter keeps the first and third text of each group of three, so each row must hold
        // exactly three texts. Rows follow the server's order, which the CSV check relies on when
        // it takes trades 0 and 2.
        assertEquals(listOf("SOLUSDT", "8.00", "BTCUSDT", "-3.00", "SOLUSDT", "2.00"), texts(rows).filterIndexed { i, _ -> i % 3 != 1 })
        // Fetched directly so the CSV lines can be compared with the server's own closed_at
        // strings.
        val trades = call { ApiClient.botTrades(token, it) }.json!!.getJSONArray("trades")

        stopServer() // the filters work on the rows already fetched
        // A leading space and lower case still match both SOLUSDT rows, so the filter must trim
        // and ignore case.
        a.findViewById<EditText>(R.id.etFilterSymbol).setText(" sol")
        assertEquals(listOf("SOLUSDT", "8.00", "SOLUSDT", "2.00"), texts(rows).filterIndexed { i, _ -> i % 3 != 1 })
        // Combined with the loss filter nothing is left, because both SOLUSDT trades are wins.
        // Export then only shows a toast.
        click(a, R.id.btnFilterLoss)
        assertEquals(listOf("Bu filtreye uyan işlem yok"), texts(rows))
        click(a, R.id.btnExportCsv)
        assertEquals("Dışa aktarılacak işlem yok", latestToast())
        // Switching to wins brings the two SOLUSDT rows back for the export.
        click(a, R.id.btnFilterWin)

        click(a, R.id.btnExportCsv)
        // The started intent carries the send intent in EXTRA_INTENT. Its stream is a FileProvider
        // content URI, and the file is read from the exports folder of the cache dir by the URI's
        // last path segment.
        val send = shadowOf(a).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.melvotia.ayd.fileprovider", uri.authority)
        val csv = File(File(app.cacheDir, "exports"), uri.lastPathSegment!!).readLines()
        val sol = listOf(0, 2).map { trades.getJSONObject(it) }
        // A header line, then one line per filtered row, with PnL written to four decimals
        // (8.0000).
        assertEquals(listOf("Sembol,Tarih,PNL(USDT)", "SOLUSDT,${sol[0].getString("closed_at")},8.0000",
            "SOLUSDT,${sol[1].getString("closed_at")},2.0000"), csv)
    }

    @Test
    fun adminsOwnBotStartsStopsClosesPanicsAndLinksItsSettings() {
        // Adds a second, losing ADAUSDT position after the XRPUSDT one by text replacement.
        // BASE_STATE must contain that exact XRPUSDT text, or the edit does nothing.
        startServer(BASE_STATE.replace("""{"symbol": "XRPUSDT", "side": "LONG", "entry": 0.6, "pnl": 1.5}""",
            """{"symbol": "XRPUSDT", "side": "LONG", "entry": 0.6, "pnl": 1.5}, {"symbol": "ADAUSDT", "side": "SHORT", "entry": 0.4, "pnl": -0.5}"""))
        signIn("admin", "admin123")
        val a = ownBot()
        assertEquals("Benim Botum (Futures)", text(a, R.id.tvTitle))
        assertTrue(listOf(R.id.rowStartStop, R.id.btnPanic, R.id.btnLossLimit, R.id.btnBlacklist, R.id.btnQuietHours).all { shown(a, it) })
        waitFor { text(a, R.id.tvCount) == "1 işlem (son 90 gün) | Bakiye: 500.00 USDT" }
        assertTrue(shown(a, R.id.tvWithdrawWarning))
        val positions = a.findViewById<ViewGroup>(R.id.tradesContainer)
        // One heading, then each position as a two-line text followed by its own Kapat button.
        assertEquals(listOf("Açık pozisyonlar", "XRPUSDT LONG\ngiriş=0.6 | pnl=1.50", "Kapat",
            "ADAUSDT SHORT\ngiriş=0.4 | pnl=-0.50", "Kapat"), texts(positions))
        val start = a.findViewById<View>(R.id.btnMyBotStart)
        val stop = a.findViewById<View>(R.id.btnMyBotStop)
        assertTrue(start.isEnabled && !stop.isEnabled)

        // Each click is followed by its toast and then by the buttons swapping, so only one of
        // start and stop is enabled at a time.
        start.performClick()
        waitForToast("Bot başlatıldı")
        waitFor { !start.isEnabled && stop.isEnabled }
        stop.performClick()
        waitForToast("Bot durduruldu")
        waitFor { start.isEnabled && !stop.isEnabled }

        // Closes the first position (XRPUSDT) after confirming the dialog. The count goes from 1
        // to 2 trades because the closed position becomes a trade.
        findAll(positions, Button::class.java)[0].performClick()
        confirmDialog()
        waitFor { text(a, R.id.tvCount).startsWith("2 işlem") }
        assertEquals(listOf("Açık pozisyonlar", "ADAUSDT SHORT\ngiriş=0.4 | pnl=-0.50", "Kapat"), texts(positions))
        // Started again so the test can show that panic stops the bot as well as closing the last
        // position.
        start.performClick()
        waitFor { stop.isEnabled }
        click(a, R.id.btnPanic)
        confirmDialog()
        // Panic turns ADAUSDT into a third trade, empties the list and leaves start enabled and
        // stop disabled.
        waitFor { text(a, R.id.tvCount).startsWith("3 işlem") }
        assertTrue(texts(positions).isEmpty() && start.isEnabled && !stop.isEnabled)

        // Each settings button must start its own activity.
        mapOf(R.id.btnLossLimit to LossLimitActivity::class.java, R.id.btnBlacklist to BlacklistActivity::class.java,
            R.id.btnQuietHours to QuietHoursActivity::class.java
        ).forEach { (id, cls) ->
            click(a, id)
            assertEquals(cls.name, nextStarted(a))
        }
    }

    @Test
    fun lossLimitFlagNamesItsPeriodRefusesStartAndGoesWhenCleared() {
        // Two losing trades, -5 two days ago and -1 today, so the week sums to -6 and today to -1.
        startServer("""{"accounts": [{"username": "admin", "password": "admin123", "role": "admin", "approved": true}],
            "admin_bots": {"admin": {"trades": [{"symbol": "XRPUSDT", "pnl": -5.0, "closed_at": "${daysAgo(2)}"},
                                                {"symbol": "XRPUSDT", "pnl": -1.0, "closed_at": "${daysAgo(0)}"}]}}}""")
        signIn("admin", "admin123")
        // A weekly limit of 3 is exceeded by the week's -6 and no daily limit is set, so the flag
        // names the weekly period.
        call { ApiClient.setLossLimit(token, null, 3.0, it) }
        val a = ownBot()
        waitFor { shown(a, R.id.tvLossLimitFlag) }
        assertEquals("⚠️ Haftalık zarar limiti aşıldı, tüm pozisyonlar kapatıldı ve bot durduruldu.", text(a, R.id.tvLossLimitFlag))
        click(a, R.id.btnMyBotStart)
        waitForToast("Zarar limiti aşıldı, bot başlatılamaz")
        // Start is refused while the flag stands, and the start button stays enabled.
        assertTrue(a.findViewById<View>(R.id.btnMyBotStart).isEnabled)

        // A daily limit of 1 against today's -1 must trip as well, so reaching the limit exactly
        // counts. After a refresh the flag names the daily period.
        call { ApiClient.setLossLimit(token, 1.0, null, it) }
        pullToRefresh(a)
        waitFor { text(a, R.id.tvLossLimitFlag).startsWith("⚠️ Günlük zarar limiti aşıldı") }
        // With both limits cleared, the flag is gone after the next refresh.
        call { ApiClient.setLossLimit(token, null, null, it) }
        pullToRefresh(a)
        waitFor { !shown(a, R.id.tvLossLimitFlag) }
    }
}

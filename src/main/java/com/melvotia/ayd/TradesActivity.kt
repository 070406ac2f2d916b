/*
 * Shows the signed-in user's closed trades and, when started with the own_bot extra, the open
 * positions and controls for their own bot. onCreate wires the listeners and calls loadTrades,
 * which picks one of two ApiClient endpoints; handleResult then fills the summary, the stats cards
 * and the open positions, and caches the trades array in lastTrades. renderTradeRows and exportCsv
 * both read lastTrades through filteredTrades, so the symbol text and filterMode apply the same
 * way to the list and the CSV. Every action that changes server state (start, stop, panic, close)
 * calls loadTrades again on success, so the screen is rebuilt from fresh data.
 */
package com.melvotia.ayd

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.melvotia.ayd.databinding.ActivityTradesBinding

import java.io.File
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

class TradesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTradesBinding
    private lateinit var store: TokenStore
    /**
     * Read once from the intent in onCreate; it picks the load endpoint, is passed to panic and
     * closePosition, and gates every own-bot-only part of the UI.
     */
    private var ownBot = false
    /**
     * Trades from the last successful load; it starts empty, so before the first response
     * filteredTrades returns nothing and the list shows the "no closed trades yet" text.
     */
    private var lastTrades = JSONArray()
    /**
     * Any value other than "win" or "loss" lets every trade through filteredTrades.
     */
    private var filterMode = "all" // all | win | loss

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTradesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        store = TokenStore(this)
        // With the default false, the general trade history is shown and the own-bot buttons keep
        // their layout visibility.
        ownBot = intent.getBooleanExtra("own_bot", false)
        if (ownBot) {
            binding.tvTitle.text = "Benim Botum (Futures)"
            binding.btnPanic.visibility = View.VISIBLE
            binding.btnPanic.setOnClickListener { confirmPanic() }
            binding.btnLossLimit.visibility = View.VISIBLE
            binding.btnLossLimit.setOnClickListener {
                startActivity(Intent(this, LossLimitActivity::class.java))
            }
            // Kendi bot için Çalıştır / Durdur
            binding.rowStartStop.visibility = View.VISIBLE
            binding.btnMyBotStart.setOnClickListener { myBotStart() }
            binding.btnMyBotStop.setOnClickListener { myBotStop() }
            binding.btnBlacklist.visibility = View.VISIBLE
            binding.btnBlacklist.setOnClickListener {
                startActivity(Intent(this, BlacklistActivity::class.java))
            }
            binding.btnQuietHours.visibility = View.VISIBLE
            binding.btnQuietHours.setOnClickListener {
                startActivity(Intent(this, QuietHoursActivity::class.java))
            }
        }
        // handleResult turns the refresh spinner off on both success and failure.
        binding.swipeRefresh.setOnRefreshListener { loadTrades() }

        // Filtreler
        binding.etFilterSymbol.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Re-renders from the cached lastTrades on every keystroke, with no network call.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { renderTradeRows() }
            override fun afterTextChanged(s: Editable?) {}
        })
        binding.btnFilterAll.setOnClickListener { setFilterMode("all") }
        binding.btnFilterWin.setOnClickListener { setFilterMode("win") }
        binding.btnFilterLoss.setOnClickListener { setFilterMode("loss") }
        binding.btnExportCsv.setOnClickListener { exportCsv() }

        // The first load runs with filterMode "all" and an empty symbol field.
        loadTrades()
    }

    /**
     * Stores the mode, gives only the matching button the active color and re-renders from the
     * cached trades; a mode outside the three shown leaves all three buttons in the inactive
     * color.
     */
    private fun setFilterMode(mode: String) {
        filterMode = mode
        val active = Color.parseColor("#0B5CD5")
        val inactive = Color.parseColor("#1E293B")
        binding.btnFilterAll.setBackgroundColor(if (mode == "all") active else inactive)
        binding.btnFilterWin.setBackgroundColor(if (mode == "win") active else inactive)
        binding.btnFilterLoss.setBackgroundColor(if (mode == "loss") active else inactive)
        renderTradeRows()
    }

    /**
     * With no token nothing happens. Start is disabled while the request runs and is re-enabled
     * only on failure; on success it stays disabled until handleResult sets it from the reloaded
     * "running" flag.
     */
    private fun myBotStart() {
        val token = store.token ?: return
        binding.btnMyBotStart.isEnabled = false
        ApiClient.mybotStart(token) { result ->
            if (result.success) {
                Toast.makeText(this, "Bot başlatıldı", Toast.LENGTH_SHORT).show()
                loadTrades()
            } else {
                binding.btnMyBotStart.isEnabled = true
                Toast.makeText(this, result.error ?: "Başlatılamadı", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Mirrors myBotStart for Stop: disabled during the call, re-enabled on failure, and on success
     * left to the "running" flag of the reload.
     */
    private fun myBotStop() {
        val token = store.token ?: return
        binding.btnMyBotStop.isEnabled = false
        ApiClient.mybotStop(token) { result ->
            if (result.success) {
                Toast.makeText(this, "Bot durduruldu", Toast.LENGTH_SHORT).show()
                loadTrades()
            } else {
                binding.btnMyBotStop.isEnabled = true
                Toast.makeText(this, result.error ?: "Durdurulamadı", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Nothing is sent until the positive button is pressed; the negative button only dismisses.
     * ownBot changes only the warning text.
     */
    private fun confirmPanic() {
        val message = if (ownBot)
            "TÜM açık pozisyonlarınız piyasa fiyatından anında kapatılacak ve bot.py süreci durdurulacak. Not: bu botun otomatik yeniden başlatma koruması yok, tekrar başlatmak için Claude'a haber vermeniz gerekecek. Bu işlem geri alınamaz."
        else
            "TÜM açık pozisyonlarınız piyasa fiyatından anında kapatılacak ve bot durdurulacak. Bu işlem geri alınamaz."
        AlertDialog.Builder(this)
            .setTitle("⚠️ PANIC — Emin misiniz?")
            .setMessage(message)
            .setPositiveButton("Evet, hepsini kapat ve durdur") { _, _ -> doPanic() }
            .setNegativeButton("Vazgeç", null)
            .show()
    }

    /**
     * ownBot is passed through to ApiClient.panic. The panic button is re-enabled whenever the
     * callback runs, whatever the outcome, and only a success reloads the screen.
     */
    private fun doPanic() {
        val token = store.token ?: return
        binding.btnPanic.isEnabled = false
        Toast.makeText(this, "Tüm pozisyonlar kapatılıyor...", Toast.LENGTH_SHORT).show()
        ApiClient.panic(token, ownBot) { result ->
            binding.btnPanic.isEnabled = true
            if (result.success) {
                Toast.makeText(this, "Panic tamamlandı", Toast.LENGTH_LONG).show()
                loadTrades()
            } else {
                Toast.makeText(this, result.error ?: "Panic başarısız", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Both endpoints deliver to handleResult, which reads the same keys from either response and
     * uses defaults for missing ones.
     */
    private fun loadTrades() {
        val token = store.token ?: return
        val cb: (ApiResult) -> Unit = { r -> handleResult(r) }
        if (ownBot) ApiClient.adminMyBot(token, cb) else ApiClient.botTrades(token, cb)
    }

    /**
     * Small grey header used above the open positions and above the closed-trade rows.
     */
    private fun sectionTitle(text: String): TextView = TextView(this).apply {
        this.text = text
        setTextColor(Color.parseColor("#94A3B8"))
        textSize = 12f
        setPadding(4, 8, 4, 8)
    }

    /**
     * Appends a header and then one row per position to tradesContainer; a null or empty array
     * adds nothing, not even the header. It is called only after handleResult has cleared the
     * container, so rows do not pile up across reloads.
     */
    private fun addOpenPositions(positions: JSONArray?) {
        if (positions == null || positions.length() == 0) return
        binding.tradesContainer.addView(sectionTitle("Açık pozisyonlar"))
        for (i in 0 until positions.length()) {
            val p = positions.getJSONObject(i)
            val sym = p.optString("symbol")
            val pnl = p.optDouble("pnl", 0.0)
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = android.view.Gravity.CENTER_VERTICAL
                setPadding(16, 14, 16, 14)
                setBackgroundColor(Color.parseColor("#1E293B"))
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { bottomMargin = 8 }
            }
            val info = TextView(this).apply {
                // A missing entry prints as NaN, because optDouble without a default returns NaN.
                // %.2f follows the default locale; for example, a pnl of 3.456 shows as 3.46.
                text = "$sym ${p.optString("side")}\ngiriş=${p.optDouble("entry")} | pnl=%.2f".format(pnl)
                // A pnl of exactly zero gets the same color as a profit.
                setTextColor(if (pnl >= 0) Color.parseColor("#22C55E") else Color.parseColor("#EF4444"))
                textSize = 13f
                // Zero width with weight 1 lets the text take all the space the Kapat button
                // leaves.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            }
            row.addView(info)
            val closeBtn = Button(this).apply {
                text = "Kapat"
                setBackgroundColor(Color.parseColor("#EF4444"))
                // Each button captures its own row's symbol.
                setOnClickListener { confirmClose(sym) }
            }
            row.addView(closeBtn)
            binding.tradesContainer.addView(row)
        }
    }

    /**
     * Confirmation step; only the positive button calls doClose.
     */
    private fun confirmClose(sym: String) {
        AlertDialog.Builder(this)
            .setTitle("Pozisyonu kapat")
            .setMessage("$sym pozisyonunu piyasa fiyatından şimdi kapatmak istediğinize emin misiniz? Bu işlem geri alınamaz.")
            .setPositiveButton("Evet, kapat") { _, _ -> doClose(sym) }
            .setNegativeButton("Vazgeç", null)
            .show()
    }

    /**
     * The row is not disabled while the request runs. A success reloads everything, so the row
     * disappears once the server stops reporting that position.
     */
    private fun doClose(sym: String) {
        val token = store.token ?: return
        Toast.makeText(this, "$sym kapatılıyor...", Toast.LENGTH_SHORT).show()
        ApiClient.closePosition(token, sym, ownBot) { result ->
            if (result.success) {
                Toast.makeText(this, "$sym kapatıldı", Toast.LENGTH_SHORT).show()
                loadTrades()
            } else {
                Toast.makeText(this, result.error ?: "Kapatılamadı", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * On failure or a missing body, only a toast is shown and the previously rendered data stays
     * on screen. On success the order is: summary text, stats, own-bot banners and buttons,
     * clearing tradesContainer, open positions, replacing lastTrades, and finally the trade rows.
     */
    private fun handleResult(result: ApiResult) {
        binding.swipeRefresh.isRefreshing = false
        val json = result.json
        if (!result.success || json == null) {
            Toast.makeText(this, result.error ?: "Geçmiş alınamadı", Toast.LENGTH_SHORT).show()
            return
        }
        val total = json.optDouble("total_pnl", 0.0)
        val count = json.optInt("count", 0)
        binding.tvTotalPnl.text = "Toplam: %.2f USDT".format(total)
        binding.tvTotalPnl.setTextColor(
            if (total >= 0) Color.parseColor("#22C55E") else Color.parseColor("#EF4444")
        )
        var countText = "$count işlem"
        if (ownBot) {
            // For example, count 12 with no period_days gives "12 işlem (son 90 gün)".
            countText = "$count işlem (son ${json.optInt("period_days", 90)} gün)"
            // A missing key and a JSON null are both skipped, so the balance is never printed as
            // NaN.
            if (!json.isNull("balance_usdt"))
                countText += " | Bakiye: %.2f USDT".format(json.optDouble("balance_usdt"))
            if (!json.isNull("wallet_balance_usdt")) {
                // Leverage defaults to 0. If used_margin_usdt is absent while wallet_balance_usdt
                // is present, it prints as NaN.
                val lev = json.optInt("leverage", 0)
                countText += "\nKaldıraç: ${lev}x | Cüzdan: %.2f | Kullanılan marjin: %.2f".format(
                    json.optDouble("wallet_balance_usdt"),
                    json.optDouble("used_margin_usdt")
                )
            }
        }
        binding.tvCount.text = countText

        renderStats(json)

        if (ownBot) {
            // A missing key and a JSON null both map to empty, which hides the banner; any
            // non-empty value other than "daily" gets the weekly text.
            val flag = if (json.isNull("loss_limit_flag")) "" else json.optString("loss_limit_flag", "")
            if (flag.isNotEmpty()) {
                binding.tvLossLimitFlag.text = if (flag == "daily")
                    "⚠️ Günlük zarar limiti aşıldı, tüm pozisyonlar kapatıldı ve bot durduruldu."
                else
                    "⚠️ Haftalık zarar limiti aşıldı, tüm pozisyonlar kapatıldı ve bot durduruldu."
                binding.tvLossLimitFlag.visibility = View.VISIBLE
            } else {
                binding.tvLossLimitFlag.visibility = View.GONE
            }
            val withdrawEnabled = json.optBoolean("withdraw_enabled", false)
            binding.tvWithdrawWarning.visibility = if (withdrawEnabled) View.VISIBLE else View.GONE
            val running = json.optBoolean("running", false)
            // Start and Stop are always enabled opposite to each other; a missing "running" flag
            // is treated as stopped.
            binding.btnMyBotStart.isEnabled = !running
            binding.btnMyBotStop.isEnabled = running
        }

        // Only the open-position header and rows added here are cleared; the trade rows live in
        // tradeRowsContainer, which renderTradeRows clears itself.
        binding.tradesContainer.removeAllViews()
        if (ownBot) addOpenPositions(json.optJSONArray("open_positions"))
        // A response without "trades" replaces the cache with an empty array, so trades from an
        // earlier load are dropped.
        lastTrades = json.optJSONArray("trades") ?: JSONArray()
        renderTradeRows()
    }

    /**
     * The symbol text is trimmed and uppercased, then matched as a case-sensitive substring of the
     * stored symbol; for example, " bc " becomes "BC" and matches "ABCXYZ". "win" keeps pnl >= 0
     * and "loss" keeps pnl < 0, so zero-pnl trades appear under win.
     */
    private fun filteredTrades(): List<JSONObject> {
        val symFilter = binding.etFilterSymbol.text.toString().trim().uppercase()
        val out = mutableListOf<JSONObject>()
        for (i in 0 until lastTrades.length()) {
            val t = lastTrades.getJSONObject(i)
            val sym = t.optString("symbol")
            val pnl = t.optDouble("pnl", 0.0)
            if (symFilter.isNotEmpty() && !sym.contains(symFilter)) continue
            if (filterMode == "win" && pnl < 0) continue
            if (filterMode == "loss" && pnl >= 0) continue
            out.add(t)
        }
        return out
    }

    private fun exportCsv() {
        // Uses the same filter as the visible list, so the CSV holds exactly the rows on screen.
        val rows = filteredTrades()
        if (rows.isEmpty()) {
            Toast.makeText(this, "Dışa aktarılacak işlem yok", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            val sb = StringBuilder("Sembol,Tarih,PNL(USDT)\n")
            for (t in rows) {
                // Locale.ROOT keeps a dot as the decimal separator so the value does not add a
                // column; for example, pnl 1.5 is written as 1.5000. Symbol and closed_at are
                // written unquoted.
                sb.append("${t.optString("symbol")},${t.optString("closed_at", "")},%.4f\n".format(Locale.ROOT, t.optDouble("pnl", 0.0)))
            }
            val dir = File(cacheDir, "exports")
            // The result of mkdirs is ignored; if the write below fails, the exception is caught
            // and reported in a toast.
            dir.mkdirs()
            // The millisecond timestamp gives each export its own file name.
            val file = File(dir, "ayd_islemler_${System.currentTimeMillis()}.csv")
            file.writeText(sb.toString())
            val authority = "${packageName}.fileprovider"
            // getUriForFile throws unless a FileProvider with this authority is declared with a
            // path covering cacheDir/exports; the catch below reports that case.
            val uri = FileProvider.getUriForFile(this, authority, file)
            val share = Intent(Intent.ACTION_SEND).apply {
                type = "text/csv"
                putExtra(Intent.EXTRA_STREAM, uri)
                // The read grant lets the receiving app open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(share, "İşlem geçmişini paylaş"))
        } catch (e: Exception) {
            Toast.makeText(this, "CSV oluşturulamadı: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Rebuilds the list from the cache on each call; it is called by the filter controls and at
     * the end of handleResult.
     */
    private fun renderTradeRows() {
        binding.tradeRowsContainer.removeAllViews()
        val rows = filteredTrades()
        if (rows.isEmpty()) {
            val empty = TextView(this).apply {
                // An empty cache and a filter that excludes every trade get different messages.
                text = if (lastTrades.length() == 0) "Henüz kapanmış işlem yok" else "Bu filtreye uyan işlem yok"
                setTextColor(Color.parseColor("#94A3B8"))
            }
            binding.tradeRowsContainer.addView(empty)
            return
        }
        // The header count is the filtered count, not the total.
        if (ownBot) binding.tradeRowsContainer.addView(sectionTitle("Kapanan işlemler (${rows.size})"))
        for (t in rows) {
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(16, 14, 16, 14)
                setBackgroundColor(Color.parseColor("#1E293B"))
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { bottomMargin = 8 }
            }
            val sym = TextView(this).apply {
                text = t.optString("symbol")
                setTextColor(Color.parseColor("#F1F5F9"))
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            }
            val date = TextView(this).apply {
                val raw = t.optString("closed_at", "")
                // Strings of 16 or more characters are cut to their first 16 and the "T" separator
                // is replaced by a space, which drops the seconds from a date-time of that shape;
                // shorter strings are shown unchanged.
                text = if (raw.length >= 16) raw.substring(0, 16).replace("T", " ") else raw
                setTextColor(Color.parseColor("#94A3B8"))
                textSize = 11f
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            }
            val pnlView = TextView(this).apply {
                val pnl = t.optDouble("pnl", 0.0)
                text = "%.2f".format(pnl)
                setTextColor(if (pnl >= 0) Color.parseColor("#22C55E") else Color.parseColor("#EF4444"))
            }
            row.addView(sym)
            row.addView(date)
            row.addView(pnlView)
            binding.tradeRowsContainer.addView(row)
        }
    }

    // Equity curve ve istatistik kartları.
    private fun renderStats(json: JSONObject) {
        val curve = json.optJSONArray("equity_curve")
        // At least two points are needed to draw a curve; otherwise the card is hidden. Each
        // point's "cum" value is added in array order, and a missing value becomes 0.
        if (curve != null && curve.length() >= 2) {
            binding.cardEquity.visibility = View.VISIBLE
            val points = mutableListOf<Float>()
            for (i in 0 until curve.length()) {
                points.add(curve.getJSONObject(i).optDouble("cum", 0.0).toFloat())
            }
            binding.equityCurve.setData(points)
        } else {
            binding.cardEquity.visibility = View.GONE
        }

        val winCount = json.optInt("win_count", 0)
        val lossCount = json.optInt("loss_count", 0)
        val total = winCount + lossCount
        // The card is shown only when win_count + loss_count > 0. win_rate comes from the server,
        // not from these counts; for example, 3 wins, 1 loss and win_rate 75.0 give "Win rate:
        // 75.0% (3/4)".
        if (total > 0) {
            binding.cardStats.visibility = View.VISIBLE
            binding.tvWinRate.text = "Win rate: %.1f%% (%d/%d)".format(
                json.optDouble("win_rate", 0.0), winCount, total
            )
            binding.tvAvgWinLoss.text = "Ort. kazanç: %.2f | Ort. kayıp: %.2f USDT".format(
                json.optDouble("avg_win", 0.0), json.optDouble("avg_loss", 0.0)
            )
            // When the best_coin object is missing, a dash is shown; worst_coin below follows the
            // same rule.
            val best = json.optJSONObject("best_coin")
            binding.tvBestCoin.text = if (best != null)
                "En iyi coin: ${best.optString("symbol")} (%.2f USDT)".format(best.optDouble("pnl", 0.0))
            else "En iyi coin: -"
            val worst = json.optJSONObject("worst_coin")
            binding.tvWorstCoin.text = if (worst != null)
                "En kötü coin: ${worst.optString("symbol")} (%.2f USDT)".format(worst.optDouble("pnl", 0.0))
            else "En kötü coin: -"
        } else {
            binding.cardStats.visibility = View.GONE
        }
    }
}

/*
 * Polls the bot server in the background and turns changes since the previous run into local
 * notifications. Each run requests key status, trades and bot status in that order through
 * getJson. It compares each response with values kept in the "ayd_notify" preferences, then writes
 * the new values back so the next run compares against them. A missing token, an unapproved
 * account or a confirmed absence of keys ends the run early. Every path returns success, so
 * WorkManager never retries; a failed status request is reported through a stored connection flag
 * instead.
 */
package com.melvotia.ayd

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class BotCheckWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val store = TokenStore(applicationContext)
        // Without a token or approval there is nothing to poll, and returning success rather than
        // failure keeps WorkManager from retrying.
        val token = store.token ?: return Result.success()
        if (!store.approved) return Result.success()

        val prefs = applicationContext.getSharedPreferences("ayd_notify", Context.MODE_PRIVATE)

        // API anahtarı yoksa bildirim gönderme
        // Sunucuya ulaşılamazsa aşağıdaki bağlantı kontrolü uyarır
        val keysJson = getJson("/api/keys/status", token)
        // A response that lacks has_keys counts as having no keys and ends the run.
        if (keysJson != null && !keysJson.optBoolean("has_keys", false)) return Result.success()

        // İşlem sayısını kontrol et
        val tradesJson = getJson("/api/bot/trades", token)
        if (tradesJson != null) {
            val count = tradesJson.optInt("count", 0)
            // -1 marks the first run, where "in 0 until count" is false, so that run only records
            // the count. A count that stayed the same or dropped is also recorded without a
            // notification.
            val lastCount = prefs.getInt("last_trade_count", -1)
            if (lastCount in 0 until count) {
                val trades = tradesJson.optJSONArray("trades")
                if (trades != null && trades.length() > 0) {
                    if (NotifyPrefs.isEnabled(applicationContext, "notify_trade")) {
                        // Index 0 is treated as the newest trade.
                        val newest = trades.getJSONObject(0)
                        val sym = newest.optString("symbol")
                        val pnl = newest.optDouble("pnl", 0.0)
                        val word = if (pnl >= 0) "kâr" else "zarar"
                        // Example: last count 5 and current count 8 give newTrades 3 and the
                        // suffix " (+2 işlem daha)".
                        val newTrades = count - lastCount
                        val extra = if (newTrades > 1) " (+${newTrades - 1} işlem daha)" else ""
                        // String.format uses the device's default locale, so the decimal separator
                        // depends on the device.
                        val msg = String.format("$sym: %.2f USDT $word", pnl) + extra
                        NotificationHelper.show(applicationContext, "AYD - İşlem kapandı", msg)
                    }
                }
            }
            // The count is stored even when trade notifications are off, so turning them on later
            // does not report old trades.
            prefs.edit().putInt("last_trade_count", count).apply()

            // Haftalık özet (son 7 günün işlemlerini topla)
            checkWeeklySummary(prefs, tradesJson.optJSONArray("trades"))
        }

        // Bot durumu
        val statusJson = getJson("/api/bot/status", token)
        if (statusJson != null) {
            prefs.edit().putBoolean("last_connection_ok", true).apply()
            val running = statusJson.optBoolean("running", false)
            // Defaulting to the current value means the first run can never see a change from
            // running to stopped.
            val wasRunning = prefs.getBoolean("last_running", running)
            val detail = statusJson.optJSONObject("detail")
            // Missing detail counts as not stopped by the loss limit, so such a stop gets the
            // generic "bot stopped" notice.
            val stoppedByLoss = detail?.optBoolean("stopped_by_loss_limit", false) ?: false

            if (wasRunning && !running) {
                if (stoppedByLoss) {
                    if (NotifyPrefs.isEnabled(applicationContext, "notify_loss_limit")) {
                        // Any reason other than "weekly", including a missing one, is labelled
                        // daily.
                        val type = if (detail?.optString("loss_limit_reason", "") == "weekly") "Haftalık" else "Günlük"
                        NotificationHelper.show(
                            applicationContext,
                            "AYD - Zarar limiti aşıldı",
                            "$type zarar limitiniz aşıldı, tüm pozisyonlar kapatıldı ve bot durduruldu."
                        )
                    }
                } else {
                    if (NotifyPrefs.isEnabled(applicationContext, "notify_stopped")) {
                        NotificationHelper.show(
                            applicationContext,
                            "AYD - Bot durdu",
                            "Bot beklenmedik şekilde durmuş olabilir, kontrol edin."
                        )
                    }
                }
            }
            prefs.edit().putBoolean("last_running", running).apply()

            if (detail != null) {
                // Korunma modu aktif oldu mu?
                val pauseUntil = detail.optLong("paused_until", 0L)
                // paused_until is compared with the time in seconds, so it is read as epoch
                // seconds.
                val now = System.currentTimeMillis() / 1000
                val lastNotified = prefs.getLong("last_notified_pause_until", 0L)
                // Remembering which pause end was already handled stops one pause from notifying
                // on every run; a new pause with a different end time notifies again.
                if (pauseUntil > now && pauseUntil != lastNotified) {
                    if (NotifyPrefs.isEnabled(applicationContext, "notify_pause")) {
                        // Integer division rounds down: 1799 seconds left gives ~29 minutes.
                        val minutes = (pauseUntil - now) / 60
                        NotificationHelper.show(
                            applicationContext,
                            "AYD - Zarar koruması devrede",
                            "Üst üste zarar tespit edildi, bot ~$minutes dakika duraklatıldı."
                        )
                    }
                    prefs.edit().putLong("last_notified_pause_until", pauseUntil).apply()
                }

                // Yeni hata var mı?
                val errorCount = detail.optInt("error_count", 0)
                // Defaulting to the current count prevents a notification on the first run. A
                // counter that fell to a lower value is stored without notifying.
                val lastErrorCount = prefs.getInt("last_error_count", errorCount)
                if (errorCount > lastErrorCount) {
                    if (NotifyPrefs.isEnabled(applicationContext, "notify_error")) {
                        // The error text is cut to 120 characters below to fit the notification
                        // body.
                        val last = detail.optString("last_error", "Bilinmeyen hata")
                        NotificationHelper.show(
                            applicationContext,
                            "AYD - Bot hata verdi",
                            last.take(120)
                        )
                    }
                }
                prefs.edit().putInt("last_error_count", errorCount).apply()
            }
        } else {
            // The flag defaults to true, so the first failure notifies. After that, the stored
            // false keeps repeated failures silent until a successful status request sets it back
            // to true.
            val wasConnectionOk = prefs.getBoolean("last_connection_ok", true)
            if (wasConnectionOk && NotifyPrefs.isEnabled(applicationContext, "notify_connection")) {
                NotificationHelper.show(
                    applicationContext,
                    "AYD - Bağlantı kurulamadı",
                    "Sunucuya ulaşılamıyor, internet bağlantınızı kontrol edin."
                )
            }
            prefs.edit().putBoolean("last_connection_ok", false).apply()
        }

        return Result.success()
    }

    /**
     * Sends at most one summary every 7 days. It totals the trades from the list that closed
     * within the last 7 days.
     */
    private fun checkWeeklySummary(prefs: android.content.SharedPreferences, trades: org.json.JSONArray?) {
        if (!NotifyPrefs.isEnabled(applicationContext, "notify_weekly_summary")) return
        val lastSent = prefs.getLong("last_weekly_summary_at", 0L)
        val nowMs = System.currentTimeMillis()
        // en az 7 gün aralıklı gönder
        if (lastSent != 0L && nowMs - lastSent < 7L * 24 * 60 * 60 * 1000) return
        if (trades == null) return
        // The window is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms before now.
        val weekAgo = nowMs - 7L * 24 * 60 * 60 * 1000
        var totalPnl = 0.0
        var wins = 0
        var losses = 0
        for (i in 0 until trades.length()) {
            val t = trades.getJSONObject(i)
            val ts = t.optString("closed_at", "")
            // A closed_at value that Instant.parse rejects, including a missing one, skips that
            // trade instead of failing the run.
            val ms = try { java.time.Instant.parse(ts).toEpochMilli() } catch (e: Exception) { continue }
            if (ms < weekAgo) continue
            val pnl = t.optDouble("pnl", 0.0)
            totalPnl += pnl
            // A pnl of exactly zero counts as a win.
            if (pnl >= 0) wins++ else losses++
        }
        val total = wins + losses
        // With no trades in the window, the timestamp still moves forward, so no new summary is
        // tried for another 7 days.
        if (total == 0) {
            prefs.edit().putLong("last_weekly_summary_at", nowMs).apply()
            return
        }
        val word = if (totalPnl >= 0) "kâr" else "zarar"
        val msg = String.format(
            "Son 7 günde $total işlem, %.2f USDT $word ($wins kazanan, $losses kaybeden).",
            totalPnl
        )
        NotificationHelper.show(applicationContext, "AYD - Haftalık Özet", msg)
        prefs.edit().putLong("last_weekly_summary_at", nowMs).apply()
    }

    /**
     * Returns null for a non-2xx status, a network error or a body that is not a JSON object, and
     * callers cannot tell these cases apart.
     */
    private fun getJson(path: String, token: String): JSONObject? {
        var conn: HttpURLConnection? = null
        return try {
            // Each path passed in starts with a slash and is appended directly to BASE_URL.
            conn = URL(ApiClient.BASE_URL + path).openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 10000
            conn.readTimeout = 15000
            conn.setRequestProperty("Authorization", "Bearer $token")

            val code = conn.responseCode
            if (code !in 200..299) return null
            val resp = conn.inputStream.bufferedReader().use { it.readText() }
            JSONObject(resp)
        } catch (e: Exception) {
            null
        } finally {
            // Her yolda bağlantıyı bırak
            conn?.disconnect()
        }
    }
}

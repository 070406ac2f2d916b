/*
 * Wraps each server endpoint in a one-line method that supplies a path, HTTP verb, optional JSON
 * body and optional bearer token to the single private call function. call runs the request on a
 * shared thread pool, turns the status and response text into an ApiResult, and posts that result
 * to the main looper. Callers never block, and their callbacks run on the main thread on both the
 * success and failure paths, so they may update views directly. Requests made in parallel run
 * independently, and nothing orders one call's callback relative to another's.
 */
package com.melvotia.ayd

import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * success is true exactly when the status is 2xx, statusCode is -1 when no response was obtained,
 * json is null when the body is not a JSON object, and error is set only on failures.
 */
class ApiResult(val success: Boolean, val statusCode: Int, val json: JSONObject?, val error: String?)

object ApiClient {

    /** The server; the system property ayd.base_url points a run or a test elsewhere. */
    val BASE_URL: String get() = System.getProperty("ayd.base_url", "https://203.0.113.10:8443")

    /**
     * A cached pool starts threads on demand and reuses idle ones, so a slow request does not hold
     * up the others.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Results are posted through this handler so that every callback runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun call(path: String, method: String, body: JSONObject? = null,
                     token: String? = null, callback: (ApiResult) -> Unit) {
        executor.execute {
            var conn: HttpURLConnection? = null
            try {
                val url = URL(BASE_URL + path)
                conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = method
                conn.connectTimeout = 15000
                conn.readTimeout = 20000
                conn.setRequestProperty("Content-Type", "application/json")
                if (token != null) conn.setRequestProperty("Authorization", "Bearer $token")
                if (body != null) {
                    conn.doOutput = true
                    OutputStreamWriter(conn.outputStream, Charsets.UTF_8).use { it.write(body.toString()) }
                }
                // Reading responseCode sends the request and waits for the status, so the body has
                // already been written by this point.
                val code = conn.responseCode
                // HttpURLConnection throws from inputStream on 4xx/5xx statuses, so the error body
                // is read from errorStream instead.
                val stream = if (code in 200..299) conn.inputStream else conn.errorStream
                // errorStream can be null when the server sends no body, which leaves text as ""
                // and makes the JSONObject parse below fail into the catch branch.
                val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
                val result = try {
                    val j = JSONObject(text)
                    // For example, a 401 with body {"detail":"x"} yields error "x", while a 401
                    // JSON body without detail yields "Sunucu hatasi (401)".
                    if (code in 200..299) ApiResult(true, code, j, null)
                    else ApiResult(false, code, j, j.optString("detail", "Sunucu hatasi ($code)"))
                } catch (e: Exception) {
                    // A 2xx response whose body is empty or not a JSON object still counts as
                    // success, but with json null.
                    if (code in 200..299) ApiResult(true, code, null, null)
                    else ApiResult(false, code, null, "Sunucu hatasi ($code)")
                }
                mainHandler.post { callback(result) }
            } catch (e: Exception) {
                // Failures in URL parsing, connecting, writing or reading land here with status
                // -1, falling back to a fixed text when the exception has no message.
                mainHandler.post { callback(ApiResult(false, -1, null, e.message ?: "Baglanti hatasi")) }
            } finally {
                // Runs after both the success and exception paths, so the connection is released
                // either way.
                conn?.disconnect()
            }
        }
    }

    // Auth
    fun register(username: String, password: String, cb: (ApiResult) -> Unit) =
        call("/api/register", "POST", JSONObject().put("username", username).put("password", password), null, cb)

    fun login(username: String, password: String, cb: (ApiResult) -> Unit) =
        call("/api/login", "POST", JSONObject().put("username", username).put("password", password), null, cb)

    fun me(token: String, cb: (ApiResult) -> Unit) = call("/api/me", "GET", null, token, cb)

    // Keys
    fun setKeys(token: String, apiKey: String, apiSecret: String, cb: (ApiResult) -> Unit) =
        call("/api/keys", "POST",
            JSONObject().put("binance_api_key", apiKey).put("binance_api_secret", apiSecret), token, cb)

    fun keysStatus(token: String, cb: (ApiResult) -> Unit) =
        call("/api/keys/status", "GET", null, token, cb)

    // Bot
    fun botStart(token: String, cb: (ApiResult) -> Unit) =
        call("/api/bot/start", "POST", null, token, cb)

    fun botStop(token: String, cb: (ApiResult) -> Unit) =
        call("/api/bot/stop", "POST", null, token, cb)

    fun botStatus(token: String, cb: (ApiResult) -> Unit) =
        call("/api/bot/status", "GET", null, token, cb)

    /**
     * lines goes into the query string as given, with no range check on this side.
     */
    fun botLogs(token: String, lines: Int, cb: (ApiResult) -> Unit) =
        call("/api/bot/logs?lines=$lines", "GET", null, token, cb)

    fun botTrades(token: String, cb: (ApiResult) -> Unit) =
        call("/api/bot/trades", "GET", null, token, cb)

    // 15 dakikalik periyotta son 50 mum
    fun klines(token: String, symbol: String, cb: (ApiResult) -> Unit) =
        call("/api/klines/$symbol?interval=15m&limit=50", "GET", null, token, cb)

    // ── Kisisel bot (admin) ──
    fun mybotStart(token: String, cb: (ApiResult) -> Unit) =
        call("/api/admin/mybot/start", "POST", null, token, cb)

    fun mybotStop(token: String, cb: (ApiResult) -> Unit) =
        call("/api/admin/mybot/stop", "POST", null, token, cb)

    // ── Genel kapanis (ownBot ise admin'in kisisel botu, degilse kullanici botu) ──
    fun closePosition(token: String, symbol: String, ownBot: Boolean, cb: (ApiResult) -> Unit) =
        call(if (ownBot) "/api/admin/mybot/close_position" else "/api/bot/close_position", "POST",
            JSONObject().put("symbol", symbol), token, cb)

    /**
     * ownBot selects the target endpoint the same way closePosition does, but this request sends
     * no body.
     */
    fun panic(token: String, ownBot: Boolean, cb: (ApiResult) -> Unit) =
        call(if (ownBot) "/api/admin/mybot/panic" else "/api/bot/panic", "POST", null, token, cb)

    // ── Sorun giderme + bildirim ayarlari ──
    fun keyPermissions(token: String, cb: (ApiResult) -> Unit) =
        call("/api/keys/permissions", "GET", null, token, cb)

    fun getQuietHours(token: String, cb: (ApiResult) -> Unit) =
        call("/api/settings/quiet_hours", "GET", null, token, cb)

    /**
     * A null limit is sent as an explicit JSON null, because JSONObject.put with a null value
     * removes the key instead of keeping it.
     */
    fun setQuietHours(token: String, startHour: Int?, endHour: Int?, cb: (ApiResult) -> Unit) {
        val body = JSONObject()
        if (startHour == null) body.put("start_hour", JSONObject.NULL) else body.put("start_hour", startHour)
        if (endHour == null) body.put("end_hour", JSONObject.NULL) else body.put("end_hour", endHour)
        call("/api/settings/quiet_hours", "POST", body, token, cb)
    }

    fun getBlockedSymbols(token: String, cb: (ApiResult) -> Unit) =
        call("/api/settings/blocked_symbols", "GET", null, token, cb)

    fun setBlockedSymbols(token: String, symbols: List<String>, cb: (ApiResult) -> Unit) {
        val array = JSONArray()
        // Symbols are sent in list order, and any duplicates are kept.
        for (s in symbols) array.put(s)
        call("/api/settings/blocked_symbols", "POST", JSONObject().put("symbols", array), token, cb)
    }

    fun getLossLimit(token: String, cb: (ApiResult) -> Unit) =
        call("/api/settings/loss_limit", "GET", null, token, cb)

    fun setLossLimit(token: String, dailyLimit: Double?, weeklyLimit: Double?, cb: (ApiResult) -> Unit) {
        val body = JSONObject()
        // As in setQuietHours, JSONObject.NULL keeps a cleared limit present in the body as null.
        if (dailyLimit == null) body.put("daily_limit", JSONObject.NULL) else body.put("daily_limit", dailyLimit)
        if (weeklyLimit == null) body.put("weekly_limit", JSONObject.NULL) else body.put("weekly_limit", weeklyLimit)
        call("/api/settings/loss_limit", "POST", body, token, cb)
    }

    // Admin
    fun adminListUsers(token: String, cb: (ApiResult) -> Unit) =
        call("/api/admin/users", "GET", null, token, cb)

    fun adminOverview(token: String, cb: (ApiResult) -> Unit) =
        call("/api/admin/overview", "GET", null, token, cb)

    fun adminMyBot(token: String, cb: (ApiResult) -> Unit) =
        call("/api/admin/mybot", "GET", null, token, cb)

    /**
     * userId goes into the path, and the request carries no body.
     */
    fun adminApprove(token: String, userId: Int, cb: (ApiResult) -> Unit) =
        call("/api/admin/approve/$userId", "POST", null, token, cb)

    fun adminReject(token: String, userId: Int, cb: (ApiResult) -> Unit) =
        call("/api/admin/reject/$userId", "POST", null, token, cb)

    fun changePassword(token: String, oldPassword: String, newPassword: String, cb: (ApiResult) -> Unit) =
        call("/api/change_password", "POST",
            JSONObject().put("old_password", oldPassword).put("new_password", newPassword), token, cb)
}

/*
 * A stand-in for the AYD server, for running and testing the app on this machine; not the real
 * server. It trades on no exchange: accounts, settings and bot state live in memory, and every
 * answer is computed from the requests it got and from the optional start state. The paths and
 * rules are those of shared/server-contract.md.
 *
 * Start state (a JSON file for main, a JSONObject for the constructor), every part optional:
 *   {"accounts": [{"username", "password", "role": "user"|"admin", "approved", "has_keys"}],
 *    "bots": {"<username>": BOT},        the user's bot; an entry may wait for a later register
 *    "admin_bots": {"<username>": BOT}}  an admin's personal bot, served under /api/admin/mybot
 *   BOT = {"balance_usdt", "wallet_balance_usdt" (null: unknown), "used_margin_usdt", "leverage",
 *          "open_positions": [{"symbol", "side", "entry", "pnl"}],
 *          "trades": [{"symbol", "pnl", "closed_at" (ISO-8601 instant)}],
 *          "closes": {"<symbol>": [close, ...] oldest first}, "withdraw_enabled",
 *          "error_count", "last_error", "paused_until" (epoch seconds)}
 * A bot without an entry starts empty; every bot starts stopped. Accounts get ids 1, 2, 3 ...
 */
package com.melvotia.ayd.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.system.exitProcess

/** A refusal, answered as [code] with {"detail": message}. */
private class ApiError(val code: Int, message: String) : Exception(message)

private class Account(val id: Int, val username: String, var password: String, val role: String, var approved: Boolean) {
    var hasKeys = false
    var apiKey = ""
    var apiSecret = ""
    var startHour: Int? = null
    var endHour: Int? = null
    var blocked: List<String> = emptyList()
    var dailyLimit: Double? = null
    var weeklyLimit: Double? = null
    /** "daily" or "weekly" once a limit tripped; cleared when limits are saved. */
    var lossFlag: String? = null
}

private class Position(val symbol: String, val side: String, val entry: Double, val pnl: Double)

private class Trade(val symbol: String, val pnl: Double, val closedAt: Instant)

private fun objects(a: JSONArray?): List<JSONObject> =
    if (a == null) emptyList() else (0 until a.length()).mapNotNull { a.optJSONObject(it) }

private fun array(items: List<Any>): JSONArray = JSONArray().also { a -> items.forEach { a.put(it) } }

/** Sums of doubles rounded to 8 places, so 25.4 - 12.8 answers 12.6. */
private fun round(x: Double): Double = Math.round(x * 1e8) / 1e8

private fun nowSeconds(): Instant = Instant.now().truncatedTo(ChronoUnit.SECONDS)

/** One bot's state, read from a BOT entry of the start state (empty when [j] is empty). */
private class Bot(j: JSONObject = JSONObject()) {
    var running = false
    var stoppedByLoss = false
    var lossReason: String? = null
    val balance = j.optDouble("balance_usdt", 0.0)
    val wallet: Double? = if (j.isNull("wallet_balance_usdt")) null else j.optDouble("wallet_balance_usdt", 0.0)
    val usedMargin = j.optDouble("used_margin_usdt", 0.0)
    val leverage = j.optInt("leverage", 0)
    val positions = objects(j.optJSONArray("open_positions")).map {
        Position(it.optString("symbol"), it.optString("side"), it.optDouble("entry", 0.0), it.optDouble("pnl", 0.0))
    }.toMutableList()
    val trades = objects(j.optJSONArray("trades")).map {
        Trade(it.optString("symbol"), it.optDouble("pnl", 0.0), Instant.parse(it.optString("closed_at")))
    }.toMutableList()
    val closes = HashMap<String, List<Double>>()
    val withdraw = j.optBoolean("withdraw_enabled", false)
    val errorCount = j.optInt("error_count", 0)
    val lastError: String? = if (j.isNull("last_error")) null else j.optString("last_error")
    val pausedUntil = j.optLong("paused_until", 0L)
    val logs = ArrayList<String>()

    init {
        j.optJSONObject("closes")?.let { c ->
            c.keys().forEach { s -> closes[s] = c.optJSONArray(s)?.let { a -> (0 until a.length()).map { a.optDouble(it) } } ?: emptyList() }
        }
    }

    fun log(line: String) { logs.add("${nowSeconds()} $line") }

    /** Adds the balances, leverage and open positions to [o]. */
    fun putAccountFigures(o: JSONObject): JSONObject = o.put("balance_usdt", balance)
        .put("wallet_balance_usdt", wallet ?: JSONObject.NULL)
        .put("used_margin_usdt", usedMargin)
        .put("leverage", leverage)
        .put("open_positions", array(positions.map {
            JSONObject().put("symbol", it.symbol).put("side", it.side).put("entry", it.entry).put("pnl", it.pnl)
        }))

    /** Turns [p] into a closed trade at its PnL, now. */
    fun close(p: Position) {
        positions.remove(p)
        trades.add(Trade(p.symbol, p.pnl, nowSeconds()))
    }
}

class StubServer(state: JSONObject? = null) {
    private val accounts = ArrayList<Account>()
    private val tokens = HashMap<String, Account>()
    private val bots = HashMap<String, Bot>()
    private val adminBots = HashMap<String, Bot>()
    private var nextId = 1
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    init {
        val s = state ?: JSONObject()
        for (a in objects(s.optJSONArray("accounts"))) {
            addAccount(a.optString("username"), a.optString("password"), a.optString("role", "user"),
                a.optBoolean("approved", false)).hasKeys = a.optBoolean("has_keys", false)
        }
        s.optJSONObject("bots")?.let { o -> o.keys().forEach { bots[it] = Bot(o.optJSONObject(it) ?: JSONObject()) } }
        s.optJSONObject("admin_bots")?.let { o -> o.keys().forEach { adminBots[it] = Bot(o.optJSONObject(it) ?: JSONObject()) } }
    }

    /** Starts on 127.0.0.1 at [port] (0 = a free port) and returns the bound port. */
    fun start(port: Int = 0): Int {
        val srv = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        val pool = Executors.newCachedThreadPool()
        srv.executor = pool
        srv.createContext("/") { handle(it) }
        srv.start()
        server = srv
        executor = pool
        return srv.address.port
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun handle(ex: HttpExchange) {
        val (code, answer) = try {
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = try {
                if (text.isBlank()) JSONObject() else JSONObject(text)
            } catch (e: Exception) {
                throw ApiError(400, "Geçersiz istek gövdesi")
            }
            val query = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
            }
            val auth = ex.requestHeaders.getFirst("Authorization")
            synchronized(this) { 200 to route(ex.requestMethod, ex.requestURI.path, query, body, auth) }
        } catch (e: ApiError) {
            e.code to JSONObject().put("detail", e.message)
        } catch (e: Exception) {
            500 to JSONObject().put("detail", "Sunucu hatası: $e")
        }
        val bytes = answer.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: String, q: Map<String, String>, b: JSONObject, auth: String?): JSONObject {
        val me by lazy {
            auth?.takeIf { it.startsWith("Bearer ") }?.let { tokens[it.substring(7).trim()] } ?: throw ApiError(401, "Yetkisiz")
        }
        fun admin(): Account = me.also { if (it.role != "admin") throw ApiError(403, "Yetkiniz yok") }
        val r = "$method $path"
        return when {
            r == "POST /api/register" -> register(b)
            r == "POST /api/login" -> login(b)
            r == "GET /api/me" -> JSONObject().put("approved", me.approved).put("role", me.role).put("username", me.username)
            r == "POST /api/change_password" -> changePassword(me, b)
            r == "POST /api/keys" -> saveKeys(me, b)
            r == "GET /api/keys/status" -> JSONObject().put("has_keys", me.hasKeys)
            r == "GET /api/keys/permissions" -> JSONObject().put("withdraw_enabled", userBot(me).withdraw)
            r == "POST /api/bot/start" -> {
                if (!me.hasKeys) throw ApiError(400, "Önce API anahtarlarını kaydedin")
                startBot(me, userBot(me))
            }
            r == "POST /api/bot/stop" -> stopBot(userBot(me))
            r == "GET /api/bot/status" -> status(me)
            r == "GET /api/bot/logs" -> JSONObject().put("lines",
                array(userBot(me).logs.takeLast((q["lines"]?.toIntOrNull() ?: 100).coerceAtLeast(0))))
            r == "GET /api/bot/trades" -> { checkLimits(me); tradeStats(userBot(me).trades) }
            r == "POST /api/bot/close_position" -> closePosition(me, userBot(me), b)
            r == "POST /api/bot/panic" -> panic(me, userBot(me))
            method == "GET" && path.startsWith("/api/klines/") -> klines(me, path.removePrefix("/api/klines/"), q)
            r == "GET /api/settings/quiet_hours" -> quietHours(me)
            r == "POST /api/settings/quiet_hours" -> {
                val start = hour(b, "start_hour")
                val end = hour(b, "end_hour")
                me.startHour = start
                me.endHour = end
                quietHours(me)
            }
            r == "GET /api/settings/blocked_symbols" -> JSONObject().put("symbols", array(me.blocked))
            r == "POST /api/settings/blocked_symbols" -> {
                val a = b.optJSONArray("symbols") ?: throw ApiError(400, "Sembol listesi gerekli")
                me.blocked = (0 until a.length()).map { a.optString(it) }.filter { it.isNotBlank() }.distinct()
                JSONObject().put("symbols", array(me.blocked))
            }
            r == "GET /api/settings/loss_limit" -> { checkLimits(me); lossLimit(me) }
            r == "POST /api/settings/loss_limit" -> saveLossLimit(me, b)
            r == "GET /api/admin/users" -> { admin(); users() }
            r == "GET /api/admin/overview" -> { admin(); overview() }
            method == "POST" && path.startsWith("/api/admin/approve/") -> { admin(); target(path).approved = true; ok() }
            method == "POST" && path.startsWith("/api/admin/reject/") -> { admin(); reject(target(path)) }
            r == "GET /api/admin/mybot" -> myBotAnswer(admin())
            r == "POST /api/admin/mybot/start" -> startBot(admin(), myBot(admin()))
            r == "POST /api/admin/mybot/stop" -> stopBot(myBot(admin()))
            r == "POST /api/admin/mybot/panic" -> panic(admin(), myBot(admin()))
            r == "POST /api/admin/mybot/close_position" -> closePosition(admin(), myBot(admin()), b)
            else -> throw ApiError(404, "Bulunamadı")
        }
    }

    private fun ok(): JSONObject = JSONObject().put("ok", true)

    private fun addAccount(username: String, password: String, role: String, approved: Boolean): Account =
        Account(nextId++, username, password, role, approved).also { accounts.add(it) }

    private fun userBot(a: Account): Bot = bots.getOrPut(a.username) { Bot() }

    private fun myBot(a: Account): Bot = adminBots.getOrPut(a.username) { Bot() }

    /** The bots the account's settings apply to: its user bot, and an admin's personal bot. */
    private fun botsOf(a: Account): List<Bot> = if (a.role == "admin") listOf(userBot(a), myBot(a)) else listOf(userBot(a))

    private fun session(a: Account): JSONObject {
        val token = UUID.randomUUID().toString()
        tokens[token] = a
        return JSONObject().put("token", token).put("username", a.username).put("role", a.role).put("approved", a.approved)
    }

    private fun credentials(b: JSONObject): Pair<String, String> {
        val u = b.optString("username", "").trim()
        val p = b.optString("password", "")
        if (u.isEmpty() || p.isEmpty()) throw ApiError(400, "Kullanıcı adı ve şifre gerekli")
        return u to p
    }

    private fun register(b: JSONObject): JSONObject {
        val (u, p) = credentials(b)
        if (accounts.any { it.username == u }) throw ApiError(409, "Bu kullanıcı adı alınmış")
        return session(addAccount(u, p, "user", false))
    }

    private fun login(b: JSONObject): JSONObject {
        val (u, p) = credentials(b)
        return session(accounts.firstOrNull { it.username == u && it.password == p }
            ?: throw ApiError(401, "Geçersiz kullanıcı adı veya şifre"))
    }

    private fun changePassword(a: Account, b: JSONObject): JSONObject {
        if (b.optString("old_password", "") != a.password) throw ApiError(400, "Eski şifre hatalı")
        val new = b.optString("new_password", "")
        if (new.length < 6) throw ApiError(400, "Yeni şifre en az 6 karakter olmalı")
        a.password = new
        return ok()
    }

    private fun saveKeys(a: Account, b: JSONObject): JSONObject {
        val key = b.optString("binance_api_key", "").trim()
        val secret = b.optString("binance_api_secret", "").trim()
        if (key.isEmpty() || secret.isEmpty()) throw ApiError(400, "API key ve secret gerekli")
        a.apiKey = key
        a.apiSecret = secret
        a.hasKeys = true
        return ok()
    }

    /**
     * Sets the account's flag when a bot's PnL of today (UTC) reaches minus the daily limit, or
     * that of the last 7 days minus the weekly limit; then every bot of the account stops.
     */
    private fun checkLimits(a: Account) {
        if (a.lossFlag != null) return
        val now = Instant.now()
        val today = now.atOffset(ZoneOffset.UTC).toLocalDate()
        val weekAgo = now.minus(7, ChronoUnit.DAYS)
        val daily = a.dailyLimit
        val weekly = a.weeklyLimit
        val flag = botsOf(a).firstNotNullOfOrNull { bot ->
            val day = bot.trades.filter { it.closedAt.atOffset(ZoneOffset.UTC).toLocalDate() == today }.sumOf { it.pnl }
            val week = bot.trades.filter { !it.closedAt.isBefore(weekAgo) }.sumOf { it.pnl }
            when {
                daily != null && day <= -daily -> "daily"
                weekly != null && week <= -weekly -> "weekly"
                else -> null
            }
        } ?: return
        a.lossFlag = flag
        botsOf(a).forEach {
            it.running = false
            it.stoppedByLoss = true
            it.lossReason = flag
        }
    }

    private fun startBot(a: Account, bot: Bot): JSONObject {
        checkLimits(a)
        if (a.lossFlag != null) throw ApiError(400, "Zarar limiti aşıldı, bot başlatılamaz")
        bot.running = true
        bot.stoppedByLoss = false
        bot.lossReason = null
        bot.log("Bot başlatıldı")
        return ok()
    }

    private fun stopBot(bot: Bot): JSONObject {
        bot.running = false
        bot.log("Bot durduruldu")
        return ok()
    }

    private fun closePosition(a: Account, bot: Bot, b: JSONObject): JSONObject {
        val symbol = b.optString("symbol", "")
        val p = bot.positions.firstOrNull { it.symbol == symbol } ?: throw ApiError(404, "Açık pozisyon bulunamadı")
        bot.close(p)
        bot.log("$symbol pozisyonu kapatıldı, PnL ${"%.2f".format(Locale.ROOT, p.pnl)} USDT")
        checkLimits(a)
        return ok()
    }

    private fun panic(a: Account, bot: Bot): JSONObject {
        val n = bot.positions.size
        bot.positions.toList().forEach { bot.close(it) }
        bot.running = false
        bot.log("Panic: $n pozisyon kapatıldı, bot durduruldu")
        checkLimits(a)
        return ok()
    }

    private fun status(a: Account): JSONObject {
        checkLimits(a)
        val bot = userBot(a)
        val detail = bot.putAccountFigures(JSONObject().put("updated_at", Instant.now().toString()))
            .put("stopped_by_loss_limit", bot.stoppedByLoss)
            .put("loss_limit_reason", bot.lossReason ?: JSONObject.NULL)
            .put("paused_until", bot.pausedUntil)
            .put("error_count", bot.errorCount)
            .put("last_error", bot.lastError ?: JSONObject.NULL)
        return JSONObject().put("running", bot.running).put("detail", detail)
    }

    /** The trades answer: newest first, with totals, equity curve and per-coin figures. */
    private fun tradeStats(list: List<Trade>): JSONObject {
        val old = list.sortedBy { it.closedAt }
        val wins = old.filter { it.pnl >= 0 }.map { it.pnl }
        val losses = old.filter { it.pnl < 0 }.map { it.pnl }
        var cum = 0.0
        val curve = array(old.map { cum += it.pnl; JSONObject().put("cum", round(cum)) })
        val perCoin = LinkedHashMap<String, Double>()
        old.forEach { perCoin[it.symbol] = (perCoin[it.symbol] ?: 0.0) + it.pnl }
        fun coin(e: Map.Entry<String, Double>?): Any =
            e?.let { JSONObject().put("symbol", it.key).put("pnl", round(it.value)) } ?: JSONObject.NULL
        return JSONObject()
            .put("trades", array(old.asReversed().map {
                JSONObject().put("symbol", it.symbol).put("pnl", it.pnl).put("closed_at", it.closedAt.toString())
            }))
            .put("count", old.size)
            .put("total_pnl", round(cum))
            .put("equity_curve", curve)
            .put("win_count", wins.size)
            .put("loss_count", losses.size)
            .put("win_rate", if (old.isEmpty()) 0.0 else round(wins.size * 100.0 / old.size))
            .put("avg_win", if (wins.isEmpty()) 0.0 else round(wins.average()))
            .put("avg_loss", if (losses.isEmpty()) 0.0 else round(losses.average()))
            .put("best_coin", coin(perCoin.entries.maxByOrNull { it.value }))
            .put("worst_coin", coin(perCoin.entries.minByOrNull { it.value }))
    }

    private fun klines(a: Account, symbol: String, q: Map<String, String>): JSONObject {
        val limit = (q["limit"]?.toIntOrNull() ?: 50).coerceAtLeast(0)
        val closes = userBot(a).closes[symbol] ?: adminBots[a.username]?.closes?.get(symbol) ?: emptyList()
        return JSONObject().put("closes", array(closes.takeLast(limit)))
    }

    /** [key] of [b] as a number, or null when absent or JSON null; anything else is refused. */
    private fun number(b: JSONObject, key: String): Double? {
        if (b.isNull(key)) return null
        val v = b.optDouble(key, Double.NaN)
        if (v.isNaN()) throw ApiError(400, "Geçersiz sayı: $key")
        return v
    }

    private fun hour(b: JSONObject, key: String): Int? = number(b, key)?.let {
        if (it % 1.0 != 0.0 || it < 0 || it > 23) throw ApiError(400, "Saat 0-23 arasında olmalı")
        it.toInt()
    }

    private fun quietHours(a: Account): JSONObject =
        JSONObject().put("start_hour", a.startHour ?: JSONObject.NULL).put("end_hour", a.endHour ?: JSONObject.NULL)

    private fun lossLimit(a: Account): JSONObject = JSONObject()
        .put("daily_limit", a.dailyLimit ?: JSONObject.NULL)
        .put("weekly_limit", a.weeklyLimit ?: JSONObject.NULL)
        .put("flag", a.lossFlag ?: JSONObject.NULL)

    private fun saveLossLimit(a: Account, b: JSONObject): JSONObject {
        val daily = number(b, "daily_limit")
        val weekly = number(b, "weekly_limit")
        if ((daily != null && daily <= 0) || (weekly != null && weekly <= 0)) throw ApiError(400, "Limit sıfırdan büyük olmalı")
        a.dailyLimit = daily
        a.weeklyLimit = weekly
        a.lossFlag = null
        botsOf(a).forEach {
            it.stoppedByLoss = false
            it.lossReason = null
        }
        return lossLimit(a)
    }

    private fun users(): JSONObject = JSONObject().put("users", array(accounts.map {
        JSONObject().put("id", it.id).put("username", it.username).put("role", it.role).put("approved", it.approved)
    }))

    private fun overview(): JSONObject = JSONObject()
        .put("total_users", accounts.size)
        .put("pending_users", accounts.count { !it.approved })
        .put("running_bots", accounts.count { userBot(it).running } + accounts.count { adminBots[it.username]?.running == true })
        .put("total_pnl", round(accounts.sumOf { a -> userBot(a).trades.sumOf { it.pnl } }))

    private fun target(path: String): Account {
        val id = path.substringAfterLast('/').toIntOrNull()
        return accounts.firstOrNull { it.id == id } ?: throw ApiError(404, "Kullanıcı bulunamadı")
    }

    private fun reject(a: Account): JSONObject {
        if (a.approved) throw ApiError(400, "Yalnızca onay bekleyen hesaplar reddedilebilir")
        accounts.remove(a)
        tokens.values.removeAll { it === a }
        return ok()
    }

    private fun myBotAnswer(a: Account): JSONObject {
        checkLimits(a)
        val bot = myBot(a)
        val since = Instant.now().minus(90, ChronoUnit.DAYS)
        return bot.putAccountFigures(tradeStats(bot.trades.filter { !it.closedAt.isBefore(since) }))
            .put("period_days", 90)
            .put("running", bot.running)
            .put("loss_limit_flag", a.lossFlag ?: JSONObject.NULL)
            .put("withdraw_enabled", bot.withdraw)
    }
}

/** Usage: StubServer [--port N] [--state FILE]; defaults: port 8080, no state file. Prints the URL and runs until killed. */
fun main(args: Array<String>) {
    var port = 8080
    var state: JSONObject? = null
    var i = 0
    while (i < args.size) {
        val value = args.getOrNull(i + 1)
        when {
            args[i] == "--port" && value?.toIntOrNull() != null -> port = value.toInt()
            args[i] == "--state" && value != null -> state = JSONObject(File(value).readText())
            else -> {
                System.err.println("Usage: StubServer [--port N] [--state FILE]")
                exitProcess(2)
            }
        }
        i += 2
    }
    val server = StubServer(state)
    val bound = server.start(port)
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println("AYD stand-in server: http://127.0.0.1:$bound")
    System.out.flush()
    Thread.currentThread().join()
}

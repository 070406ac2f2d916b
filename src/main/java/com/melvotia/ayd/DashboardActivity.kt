/*
 * Dashboard for a logged-in user that controls a remote trading bot through ApiClient. onCreate
 * leaves for login if TokenStore has no session; otherwise it wires the navigation and bot
 * buttons, then calls checkKeysAndLoad. That call asks the server whether API keys exist, switches
 * cards between key entry and bot control, and, when keys exist, chains refreshStatus and
 * checkKeyPermissions. refreshStatus rebuilds the status, balance, position rows, per-row
 * sparklines and log view from separate requests. The hasKeys flag is shared with a 15-second
 * refresh loop that runs between onResume and onPause, and every server call first reads the token
 * from the store and silently returns if it is null.
 */
package com.melvotia.ayd

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.melvotia.ayd.databinding.ActivityDashboardBinding

import java.util.concurrent.TimeUnit

class DashboardActivity : AppCompatActivity() {
    private lateinit var binding: ActivityDashboardBinding
    /**
     * Assigned in onCreate before any other use; it supplies the token, username and role, and is
     * cleared on logout.
     */
    private lateinit var store: TokenStore
    /**
     * Bound to the main looper, so the refresh runnable always runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the currently scheduled runnable so onPause can remove that exact instance; each
     * onResume replaces it.
     */
    private var autoRefresh: Runnable? = null
    /**
     * Stays false until a keysStatus response reports has_keys true; the refresh loop only calls
     * refreshStatus while it is true.
     */
    private var hasKeys = false

    /**
     * Registered as a field initializer, so registration happens before the activity starts, which
     * registerForActivityResult requires; the result is ignored either way.
     */
    private val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { /* granted/denied — yapacak bir şey yok */ }

    private fun requestNotificationPermissionIfNeeded() {
        // POST_NOTIFICATIONS is only a runtime permission from API 33 onward, so older devices are
        // never prompted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this, android.Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    private fun scheduleBotCheckWork() {
        // Fifteen minutes is the smallest interval WorkManager accepts for periodic work.
        val request = PeriodicWorkRequestBuilder<BotCheckWorker>(15, TimeUnit.MINUTES).build()
        // With a fixed unique name and KEEP, later onCreate calls leave an already scheduled
        // request and its timing untouched instead of adding a second one.
        WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork(
            "ayd_bot_check",
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        store = TokenStore(this)

        // Returning here means that without a session no listeners are set, no key check runs and
        // no background work is scheduled.
        if (!store.isLoggedIn) {
            goLogin()
            return
        }

        binding.tvUser.text = "Merhaba, ${store.username}"

        // Shown only when the role equals "admin" exactly; any other value, including null, hides
        // it.
        binding.btnMyBot.visibility =
            if (store.role == "admin") View.VISIBLE else View.GONE

        // Kendi botunun işlemleri
        binding.btnMyBot.setOnClickListener {
            // The own_bot extra distinguishes this from btnTrades, which opens the same activity
            // without it.
            startActivity(Intent(this, TradesActivity::class.java).putExtra("own_bot", true))
        }

        // Çıkış
        binding.btnLogout.setOnClickListener {
            // The store is cleared first so the session is gone before LoginActivity starts.
            store.clear()
            goLogin()
        }

        // Admin
        binding.btnAdmin.visibility =
            if (store.role == "admin") View.VISIBLE else View.GONE
        binding.btnAdmin.setOnClickListener {
            startActivity(Intent(this, AdminActivity::class.java))
        }

        // İşlem geçmişi
        binding.btnTrades.setOnClickListener {
            startActivity(Intent(this, TradesActivity::class.java))
        }

        // Şifre değiştir
        binding.btnChangePassword.setOnClickListener {
            startActivity(Intent(this, ChangePasswordActivity::class.java))
        }

        // Zarar limiti
        binding.btnLossLimit.setOnClickListener {
            startActivity(Intent(this, LossLimitActivity::class.java))
        }

        // Bildirim tercihleri
        binding.btnNotifyPrefs.setOnClickListener {
            startActivity(Intent(this, NotificationPrefsActivity::class.java))
        }

        // Hesap güvenliği
        binding.btnSecurity.setOnClickListener {
            startActivity(Intent(this, SecurityActivity::class.java))
        }

        // Kara liste
        binding.btnBlacklist.setOnClickListener {
            startActivity(Intent(this, BlacklistActivity::class.java))
        }

        // Sessiz saatler
        binding.btnQuietHours.setOnClickListener {
            startActivity(Intent(this, QuietHoursActivity::class.java))
        }

        // Key kaydet
        binding.btnSaveKeys.setOnClickListener { saveKeys() }

        // Bot başlat/durdur
        binding.btnStart.setOnClickListener { startBot() }
        binding.btnStop.setOnClickListener { stopBot() }
        binding.btnPanic.setOnClickListener { confirmPanic() }

        // Pull to refresh
        binding.swipeRefresh.setOnRefreshListener { refreshAll() }

        // Keyleri değiştir butonu
        binding.btnChangeKeys.setOnClickListener {
            // The fields are emptied and the key card is shown again; it stays visible until a
            // successful save makes checkKeysAndLoad see has_keys true.
            binding.etApiKey.setText("")
            binding.etApiSecret.setText("")
            binding.cardKeys.visibility = View.VISIBLE
        }

        // These calls return at once; the key check applies its result later from its callback.
        checkKeysAndLoad()
        requestNotificationPermissionIfNeeded()
        scheduleBotCheckWork()
    }

    // Ekran tekrar öne gelince ve sayfayken her 15 saniyede bir otomatik güncelle
    override fun onResume() {
        super.onResume()
        // onPause removes the pending runnable, so each resume starts one fresh loop; the first
        // refresh comes 15 seconds after resuming.
        startAutoRefresh()
    }

    override fun onPause() {
        super.onPause()
        // Only the queued runnable is removed; a status request already in flight still delivers
        // its callback.
        autoRefresh?.let { mainHandler.removeCallbacks(it) }
    }

    private fun startAutoRefresh() {
        autoRefresh = object : Runnable {
            override fun run() {
                if (hasKeys) refreshStatus()
                // The loop reschedules itself even while hasKeys is false, so refreshing begins on
                // the next tick after keys are detected.
                mainHandler.postDelayed(this, 15000)
            }
        }
        mainHandler.postDelayed(autoRefresh!!, 15000)
    }

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        // finish removes the dashboard from the back stack, so Back from login does not return
        // here.
        finish()
    }

    private fun checkKeysAndLoad() {
        val token = store.token ?: return
        ApiClient.keysStatus(token) { res ->
            if (res.success && res.json != null) {
                hasKeys = res.json.optBoolean("has_keys", false)
                // The key-entry card is the inverse of the control cards: exactly one group is
                // visible.
                binding.cardKeys.visibility = if (hasKeys) View.GONE else View.VISIBLE
                binding.cardControl.visibility = if (hasKeys) View.VISIBLE else View.GONE
                binding.cardBalance.visibility = if (hasKeys) View.VISIBLE else View.GONE
                binding.cardLogs.visibility = if (hasKeys) View.VISIBLE else View.GONE
                binding.btnLossLimit.visibility = if (hasKeys) View.VISIBLE else View.GONE
                binding.btnBlacklist.visibility = if (hasKeys) View.VISIBLE else View.GONE
                binding.btnQuietHours.visibility = if (hasKeys) View.VISIBLE else View.GONE
                if (hasKeys) {
                    refreshStatus()
                    checkKeyPermissions()
                } else {
                    // With keys present the warning is instead set by checkKeyPermissions.
                    binding.tvWithdrawWarning.visibility = View.GONE
                }
            }
            // Runs whatever the outcome, so a pull-to-refresh spinner is always stopped by this
            // call.
            binding.swipeRefresh.isRefreshing = false
        }
    }

    private fun checkKeyPermissions() {
        val token = store.token ?: return
        ApiClient.keyPermissions(token) { res ->
            if (res.success && res.json != null) {
                // A missing flag counts as false and hides the warning; a failed request leaves it
                // as it was.
                val withdraw = res.json.optBoolean("withdraw_enabled", false)
                binding.tvWithdrawWarning.visibility = if (withdraw) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Pull-to-refresh re-runs the key check, which reaches refreshStatus only when keys exist.
     */
    private fun refreshAll() { checkKeysAndLoad() }

    private fun saveKeys() {
        val token = store.token ?: return
        // Values are trimmed, so whitespace-only input counts as empty and is rejected below.
        val key = binding.etApiKey.text.toString().trim()
        val secret = binding.etApiSecret.text.toString().trim()
        if (key.isEmpty() || secret.isEmpty()) {
            Toast.makeText(this, "API key ve secret girin", Toast.LENGTH_SHORT).show()
            return
        }
        ApiClient.setKeys(token, key, secret) { res ->
            if (res.success) {
                Toast.makeText(this, "Key kaydedildi", Toast.LENGTH_SHORT).show()
                // Re-checking keys switches the screen from key entry to the control cards.
                checkKeysAndLoad()
            } else Toast.makeText(this, res.error ?: "Hata", Toast.LENGTH_LONG).show()
        }
    }

    private fun startBot() {
        val token = store.token ?: return
        // Disabled until the response arrives, whichever way it ends, so a second tap cannot send
        // a duplicate start.
        binding.btnStart.isEnabled = false
        ApiClient.botStart(token) { res ->
            binding.btnStart.isEnabled = true
            if (res.success) {
                Toast.makeText(this, "Bot başlatıldı", Toast.LENGTH_SHORT).show()
                refreshStatus()
            } else Toast.makeText(this, res.error ?: "Başlatılamadı", Toast.LENGTH_LONG).show()
        }
    }

    private fun stopBot() {
        val token = store.token ?: return
        binding.btnStop.isEnabled = false
        ApiClient.botStop(token) { res ->
            binding.btnStop.isEnabled = true
            if (res.success) {
                Toast.makeText(this, "Bot durduruldu", Toast.LENGTH_SHORT).show()
                refreshStatus()
            } else Toast.makeText(this, res.error ?: "Durdurulamadı", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Sends two independent requests, status and logs, whose callbacks may arrive in either order.
     */
    private fun refreshStatus() {
        val token = store.token ?: return
        ApiClient.botStatus(token) { res ->
            binding.swipeRefresh.isRefreshing = false
            if (res.success && res.json != null) {
                val running = res.json.optBoolean("running", false)
                // The same two colors mark running versus stopped here and non-negative versus
                // negative pnl in the position rows.
                binding.tvStatusDot.setTextColor(
                    if (running) 0xFF22C55E.toInt() else 0xFFEF4444.toInt()
                )
                binding.tvStatusText.text = if (running) "Çalışıyor" else "Durduruldu"

                val detail = res.json.optJSONObject("detail")
                if (detail != null) {
                    // Son görülme zamanı (heartbeat)
                    val updatedAt = detail.optString("updated_at", "")
                    // A timestamp of at least 19 characters is cut to its first 19 and its 'T'
                    // separator replaced with a space, dropping any fraction or zone suffix;
                    // shorter values show nothing.
                    binding.tvHeartbeat.text = if (updatedAt.length >= 19) {
                        "Son görüldü: " + updatedAt.substring(0, 19).replace("T", " ")
                    } else ""

                    val balance = detail.optDouble("balance_usdt", 0.0)
                    // format uses the default locale, so 1234.5 becomes "Bakiye: 1234.50 USDT"
                    // with the device's decimal separator.
                    binding.tvBalance.text = "Bakiye: %.2f USDT".format(balance)

                    // isNull is also true for a missing key, so the margin line only appears when
                    // the wallet value is present and non-null.
                    if (!detail.isNull("wallet_balance_usdt")) {
                        val wallet = detail.optDouble("wallet_balance_usdt", 0.0)
                        val used = detail.optDouble("used_margin_usdt", 0.0)
                        val lev = detail.optInt("leverage", 0)
                        binding.tvMargin.text =
                            "Kaldıraç: ${lev}x | Cüzdan: %.2f | Kullanılan marjin: %.2f".format(wallet, used)
                    } else {
                        binding.tvMargin.text = ""
                    }

                    // Açık pozisyonlar + sparkline + kapat butonu
                    binding.positionsContainer.removeAllViews()
                    val positions = detail.optJSONArray("open_positions")
                    if (positions != null && positions.length() > 0) {
                        for (i in 0 until positions.length()) {
                            val p = positions.getJSONObject(i)
                            val symbol = p.optString("symbol")
                            // Without a fallback, a missing or non-numeric entry becomes NaN,
                            // which is then shown in the row text and passed to the sparkline.
                            val entry = p.optDouble("entry")
                            val pnl = p.optDouble("pnl", 0.0)

                            val rowLayout = LinearLayout(this).apply {
                                orientation = LinearLayout.HORIZONTAL
                                gravity = android.view.Gravity.CENTER_VERTICAL
                            }
                            val tv = TextView(this).apply {
                                // Only pnl goes through %.2f; entry prints as a plain double, so
                                // symbol ABC, side LONG, entry 1.5, pnl -2.5 gives "ABC LONG |
                                // giriş=1.5 pnl=-2.50".
                                text = "${symbol} ${p.optString("side")} | giriş=${entry} pnl=%.2f".format(pnl)
                                // A pnl of exactly zero gets the same color as a profit.
                                setTextColor(if (pnl >= 0) 0xFF22C55E.toInt() else 0xFFEF4444.toInt())
                                textSize = 13f
                                setPadding(0, 4, 0, 2)
                                // Zero width with weight 1 lets the text fill the space the close
                                // button leaves at the right.
                                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                            }
                            rowLayout.addView(tv)
                            val btnClose = Button(this).apply {
                                text = "Kapat"
                                textSize = 11f
                                setBackgroundColor(0xFFEF4444.toInt())
                                setPadding(16, 4, 16, 4)
                                // Each lambda captures its own row's symbol, so the dialog names
                                // the right position.
                                setOnClickListener { confirmClosePosition(symbol) }
                            }
                            rowLayout.addView(btnClose)

                            binding.positionsContainer.addView(rowLayout)

                            val spark = SparklineView(this).apply {
                                // Params start as MATCH_PARENT with a 10dp bottom margin; the
                                // height is then replaced by 50dp and the params reassigned so the
                                // view picks up the change.
                                layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT
                                ).apply { bottomMargin = dpToPx(10) }
                                val lp = layoutParams
                                lp.height = dpToPx(50)
                                layoutParams = lp
                            }
                            binding.positionsContainer.addView(spark)
                            // Each open position triggers its own klines request on every refresh.
                            loadSparkline(spark, symbol, entry.toFloat())
                        }
                    } else {
                        // Shown when the array is missing or empty.
                        binding.positionsContainer.addView(TextView(this).apply {
                            text = "Açık pozisyon yok"
                            setTextColor(0xFF94A3B8.toInt())
                            textSize = 13f
                        })
                    }
                } else {
                    // Without a detail object the balance shows a dash and the heartbeat and
                    // positions are cleared.
                    binding.tvBalance.text = "Bakiye: -"
                    binding.tvHeartbeat.text = ""
                    binding.positionsContainer.removeAllViews()
                }
            }
        }

        // A failed response leaves the previous log text in place.
        ApiClient.botLogs(token, 40) { res ->
            if (res.success && res.json != null) {
                val lines = res.json.optJSONArray("lines")
                val sb = StringBuilder()
                if (lines != null) {
                    for (i in 0 until lines.length()) sb.append(lines.getString(i)).append("\n")
                }
                // Each line, the last included, ends with a newline; a missing or empty array
                // shows the placeholder.
                binding.tvLogs.text = if (sb.isEmpty()) "Henüz log yok" else sb.toString()
            }
        }
    }

    private fun confirmPanic() {
        // doPanic runs only from the positive button; the negative button just dismisses.
        AlertDialog.Builder(this)
            .setTitle("⚠️ PANIC — Emin misiniz?")
            .setMessage("TÜM açık pozisyonlarınız piyasa fiyatından anında kapatılacak ve bot durdurulacak. Bu işlem geri alınamaz.")
            .setPositiveButton("Evet, hepsini kapat ve durdur") { _, _ -> doPanic() }
            .setNegativeButton("Vazgeç", null)
            .show()
    }

    private fun doPanic() {
        val token = store.token ?: return
        // The button is re-enabled in the callback whether the panic succeeds or fails.
        binding.btnPanic.isEnabled = false
        Toast.makeText(this, "Tüm pozisyonlar kapatılıyor...", Toast.LENGTH_SHORT).show()
        ApiClient.panic(token, false) { res ->
            binding.btnPanic.isEnabled = true
            if (res.success) {
                Toast.makeText(this, "Panic tamamlandı, bot durduruldu", Toast.LENGTH_LONG).show()
                refreshStatus()
            } else {
                Toast.makeText(this, res.error ?: "Panic başarısız", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun confirmClosePosition(symbol: String) {
        AlertDialog.Builder(this)
            .setTitle("Pozisyonu kapat")
            .setMessage("$symbol pozisyonunu piyasa fiyatından şimdi kapatmak istediğinize emin misiniz? Bu işlem geri alınamaz.")
            .setPositiveButton("Evet, kapat") { _, _ -> doClosePosition(symbol) }
            .setNegativeButton("Vazgeç", null)
            .show()
    }

    private fun doClosePosition(symbol: String) {
        val token = store.token ?: return
        Toast.makeText(this, "$symbol kapatılıyor...", Toast.LENGTH_SHORT).show()
        // On success the status is refreshed, so the closed position's row drops out on the next
        // rebuild.
        ApiClient.closePosition(token, symbol, false) { res ->
            if (res.success) {
                Toast.makeText(this, "$symbol kapatıldı", Toast.LENGTH_SHORT).show()
                refreshStatus()
            } else {
                Toast.makeText(this, res.error ?: "Kapatılamadı", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun loadSparkline(view: SparklineView, symbol: String, entry: Float) {
        val token = store.token ?: return
        ApiClient.klines(token, symbol) { res ->
            if (res.success && res.json != null) {
                val arr = res.json.optJSONArray("closes")
                if (arr != null) {
                    val list = ArrayList<Float>()
                    // Closes keep the array's order; getDouble throws JSONException for an element
                    // that is not numeric.
                    for (i in 0 until arr.length()) list.add(arr.getDouble(i).toFloat())
                    view.setData(list, entry)
                }
            }
        }
    }

    /**
     * Multiplies by screen density and truncates: at density 2.75, 50dp gives 137.5, which becomes
     * 137px.
     */
    private fun dpToPx(dp: Int): Int =
        (dp * resources.displayMetrics.density).toInt()
}

package com.melvotia.ayd

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.startup.AppInitializer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.melvotia.ayd.stubs.StubServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Runs the app in Robolectric against the stand-in server, started in-process for each test
 * with the state given to [startServer].
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    private var server: StubServer? = null
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun initWorkManager() {
        // The host's part: run the app's own startup provider, as a phone does at process start.
        // WorkManager and androidx.startup keep the first test's Application: start both afresh.
        for ((cls, field) in listOf(AppInitializer::class.java to "sInstance", WorkManagerImpl::class.java to "sDefaultInstance")) {
            cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        WorkManagerImpl.setDelegate(null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.melvotia.ayd.androidx-startup")
    }

    @After
    fun stopServer() {
        WorkManager.getInstance(app).cancelAllWork()
        server?.stop()
    }

    fun startServer(state: String = BASE_STATE) {
        val s = StubServer(JSONObject(state))
        System.setProperty("ayd.base_url", "http://127.0.0.1:${s.start()}")
        server = s
    }

    /** Runs the main looper until [done] holds, while the background calls answer. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("condition not met in time")
    }

    /** Sends one ApiClient request and waits for its answer. */
    fun call(send: ((ApiResult) -> Unit) -> Unit): ApiResult {
        var result: ApiResult? = null
        send { result = it }
        waitFor { result != null }
        return result!!
    }

    /** Signs in through ApiClient and keeps the session in the app's TokenStore. */
    fun signIn(username: String, password: String) {
        val json = call { ApiClient.login(username, password, it) }.json!!
        TokenStore(app).apply {
            token = json.getString("token")
            this.username = json.getString("username")
            role = json.getString("role")
            approved = json.getBoolean("approved")
        }
    }

    val token get() = TokenStore(app).token!!

    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE
    fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /** Pulls to refresh: calls the SwipeRefreshLayout's listener as the gesture does. */
    fun pullToRefresh(a: Activity) {
        val swipe = a.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    fun nextStarted(activity: Activity): String? =
        shadowOf(activity).nextStartedActivity?.component?.className

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

    fun waitForToast(text: String) = waitFor { latestToast() == text }

    fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Every text shown under [root], depth first. */
    fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun <T : View> findAll(root: View, cls: Class<T>): List<T> = when {
        cls.isInstance(root) -> listOf(cls.cast(root)!!)
        root is ViewGroup -> (0 until root.childCount).flatMap { findAll(root.getChildAt(it), cls) }
        else -> emptyList()
    }

    companion object {
        /** closed_at of a trade [days] days before now. */
        fun daysAgo(days: Long): String = Instant.now().minus(days, ChronoUnit.DAYS).toString()

        val BASE_STATE get() = """{
          "accounts": [
            {"username": "admin", "password": "admin123", "role": "admin", "approved": true, "has_keys": true},
            {"username": "ayse", "password": "ayse123", "role": "user", "approved": true, "has_keys": true},
            {"username": "veli", "password": "veli123", "role": "user", "approved": false}
          ],
          "bots": {
            "ayse": {"balance_usdt": 1000.0, "wallet_balance_usdt": 950.0, "used_margin_usdt": 120.5, "leverage": 5,
              "open_positions": [{"symbol": "BTCUSDT", "side": "LONG", "entry": 65000.0, "pnl": 12.5},
                                 {"symbol": "ETHUSDT", "side": "SHORT", "entry": 3200.0, "pnl": -4.25}],
              "trades": [{"symbol": "SOLUSDT", "pnl": 8.0, "closed_at": "${daysAgo(16)}"},
                         {"symbol": "BTCUSDT", "pnl": -3.0, "closed_at": "${daysAgo(17)}"},
                         {"symbol": "SOLUSDT", "pnl": 2.0, "closed_at": "${daysAgo(18)}"}],
              "closes": {"BTCUSDT": [64000.0, 64500.0, 65200.0, 65100.0]},
              "withdraw_enabled": true}
          },
          "admin_bots": {
            "admin": {"balance_usdt": 500.0, "leverage": 3,
              "open_positions": [{"symbol": "XRPUSDT", "side": "LONG", "entry": 0.6, "pnl": 1.5}],
              "trades": [{"symbol": "XRPUSDT", "pnl": -2.0, "closed_at": "${daysAgo(15)}"}],
              "withdraw_enabled": true}
          }
        }"""
    }
}

package com.melvotia.ayd

import android.widget.Button
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class AdminTest : AppTest() {

    private fun register(name: String) {
        var done = false
        ApiClient.register(name, "$name-pw") { done = it.success }
        waitFor { done }
    }

    private fun click(users: LinearLayout, row: String, button: String) {
        val r = (0 until users.childCount).map { users.getChildAt(it) }.first { texts(it).contains(row) }
        findAll(r, Button::class.java).first { it.text == button }.performClick()
    }

    @Test
    fun adminSeesTheServiceDecidesPendingUsersAndRefreshes() {
        startServer()
        register("zeynep")
        signIn("admin", "admin123")
        val admin = open(AdminActivity::class.java)
        val overview = admin.findViewById<LinearLayout>(R.id.overviewContainer)
        val users = admin.findViewById<LinearLayout>(R.id.usersContainer)
        waitFor { users.childCount == 4 && overview.childCount == 2 }
        assertEquals(listOf("Kullanıcı: 4 | Onay bekleyen: 2", "Çalışan bot: 0 | Toplam PnL: 7.00 USDT"),
            texts(overview))
        assertEquals(listOf("admin (admin)", "ayse (user)", "veli (user) - onay bekliyor",
            "Onayla", "Reddet", "zeynep (user) - onay bekliyor", "Onayla", "Reddet"), texts(users))

        click(users, "veli (user) - onay bekliyor", "Onayla")
        waitForToast("Kullanıcı onaylandı")
        waitFor { texts(users).contains("veli (user)") }
        click(users, "zeynep (user) - onay bekliyor", "Reddet")
        waitForToast("Kullanıcı reddedildi")
        waitFor { users.childCount == 3 && texts(overview)[0] == "Kullanıcı: 3 | Onay bekleyen: 0" }

        register("deniz")
        pullToRefresh(admin)
        waitFor { texts(users).contains("deniz (user) - onay bekliyor") }
        assertFalse(admin.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing)
    }

    @Test
    fun nonAdminGetsTheServerRefusal() {
        startServer()
        signIn("ayse", "ayse123")
        val admin = open(AdminActivity::class.java)
        waitForToast("Yetkiniz yok")
        assertEquals(0, admin.findViewById<LinearLayout>(R.id.usersContainer).childCount)
    }
}

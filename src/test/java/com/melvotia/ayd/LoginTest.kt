package com.melvotia.ayd

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginTest : AppTest() {

    private fun submit(login: LoginActivity, user: String, pass: String, register: Boolean = false) {
        login.findViewById<android.widget.EditText>(R.id.etUsername).setText(user)
        login.findViewById<android.widget.EditText>(R.id.etPassword).setText(pass)
        login.findViewById<View>(if (register) R.id.btnRegister else R.id.btnLogin).performClick()
    }

    private fun error(login: LoginActivity) = login.findViewById<android.widget.TextView>(R.id.tvError)

    @Test
    fun registerAndLoginStoreTheSessionAndRouteByApproval() {
        startServer()
        val register = open(LoginActivity::class.java)
        submit(register, "zeynep", "zeynep1", register = true)
        waitFor { register.isFinishing }
        assertEquals(PendingActivity::class.java.name, nextStarted(register))
        val store = TokenStore(app)
        assertTrue(store.isLoggedIn)
        assertEquals("zeynep", store.username)
        assertEquals("user", store.role)
        assertFalse(store.approved)

        store.clear()
        val login = open(LoginActivity::class.java)
        submit(login, "ayse", "ayse123")
        waitFor { login.isFinishing }
        assertEquals(DashboardActivity::class.java.name, nextStarted(login))
        assertEquals("ayse", store.username)
        assertTrue(store.approved)

        // Kayıtlı oturum formu atlar
        val again = open(LoginActivity::class.java)
        assertTrue(again.isFinishing)
        assertEquals(DashboardActivity::class.java.name, nextStarted(again))
    }

    @Test
    fun loginRefusesShortInputAndShowsTheServerError() {
        startServer()
        val login = open(LoginActivity::class.java)
        val short = "Kullanıcı adı en az 3, şifre en az 6 karakter olmalı"
        submit(login, " ab ", "ayse123")
        assertEquals(View.VISIBLE, error(login).visibility)
        assertEquals(short, error(login).text.toString())
        error(login).text = ""
        submit(login, "ayse", "12345")
        assertEquals(short, error(login).text.toString())

        submit(login, "ayse", "yanlis1")
        waitFor { error(login).text.toString() == "Geçersiz kullanıcı adı veya şifre" }
        submit(login, "ayse", "ayse123", register = true)
        waitFor { error(login).text.toString() == "Bu kullanıcı adı alınmış" }
        assertFalse(TokenStore(app).isLoggedIn)
        assertFalse(login.isFinishing)
        assertNull(nextStarted(login))
    }

    @Test
    fun pendingRefreshWaitsForApprovalAndLogoutClearsTheSession() {
        startServer()
        signIn("veli", "veli123")
        val pending = open(PendingActivity::class.java)
        pending.findViewById<View>(R.id.btnRefresh).performClick()
        waitForToast("Henüz onaylanmadı")
        assertNull(nextStarted(pending))

        val adminToken = call { ApiClient.login("admin", "admin123", it) }.json!!.getString("token")
        assertTrue(call { ApiClient.adminApprove(adminToken, 3, it) }.success)
        pending.findViewById<View>(R.id.btnRefresh).performClick()
        waitFor { pending.isFinishing }
        assertEquals(DashboardActivity::class.java.name, nextStarted(pending))
        assertTrue(TokenStore(app).approved)

        val other = open(PendingActivity::class.java)
        other.findViewById<View>(R.id.btnLogout).performClick()
        assertFalse(TokenStore(app).isLoggedIn)
        assertEquals(LoginActivity::class.java.name, nextStarted(other))
        assertTrue(other.isFinishing)
    }
}

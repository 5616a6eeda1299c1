package com.welvavan.moneymentor

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.welvavan.moneymentor.util.AuthHelper
import com.welvavan.moneymentor.util.Result
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Jobs 1 to 5: start, register, log in, forgot / reset password, user account. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthJobsTest : AppTest() {
    private fun logIn(username: String, password: String) {
        waitForText("Forgot password?")
        type("Username", username)
        type("Password", password)
        click("Login")
    }

    private fun retryPassword(password: String) {
        field("Password").performTextReplacement(password)
        click("Login")
        waitForText("Dashboard")
    }

    @Test
    fun startWithoutTokenShowsLogin() {
        waitForText("Login")
        rule.onNodeWithText("Login").assertIsNotEnabled()
        rule.onNodeWithText("Dashboard").assertDoesNotExist()
        screenshot("start")
    }

    @Test
    fun registerThenLogIn() {
        val username = TestBackend.newUsername()
        click("Create an account")
        type("Username", username)
        type("Password", "pass-1")
        type("Email", "$username@mail.test")
        click("Register")
        logIn(username, "wrong")
        waitForText("Login failed", substring = true)
        assertNull(AuthHelper.getToken(rule.activity))
        retryPassword("pass-1")
        assertNotNull(AuthHelper.getToken(rule.activity))
    }

    @Test
    fun forgotPasswordSetsANewOne() {
        val username = TestBackend.newUsername()
        runBlocking { rule.activity.authRepository.register(username, "old-pass", "$username@mail.test") }
        click("Forgot password?")
        type("Username", username)
        click("Send reset token")
        waitForText("Reset token")
        type("Reset token", stub.resetTokenFor(username))
        type("New password", "new-pass")
        click("Reset password")
        logIn(username, "old-pass")
        waitForText("Login failed", substring = true)
        retryPassword("new-pass")
    }

    @Test
    fun userAccountLogsOutAndDeletes() {
        val username = signUpAndLogIn(password = "pw-5")
        rule.onNodeWithContentDescription("User account").performClick()
        click("Log out")
        waitForText("Forgot password?")
        assertNull(AuthHelper.getToken(rule.activity))
        logIn(username, "pw-5")
        waitForText("Dashboard")
        rule.onNodeWithContentDescription("User account").performClick()
        click("Delete account")
        waitForText("Forgot password?")
        assertNull(AuthHelper.getToken(rule.activity))
        val again = runBlocking { rule.activity.authRepository.login(username, "pw-5") }
        assertEquals(401, (again as Result.Error).code)
    }
}

/** Job 1 with a saved (here stale) token: Dashboard and the bottom bar show, and the app logs in again. */
@RunWith(RobolectricTestRunner::class)
class StartWithSavedTokenTest {
    private val stub = TestBackend.stub

    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun savedTokenStartsOnDashboard() {
        val username = TestBackend.newUsername()
        val body = """{"username":"$username","password":"pw","email":"$username@mail.test"}"""
        OkHttpClient().newCall(Request.Builder().url(stub.baseUrl() + "auth/register")
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
        val context = ApplicationProvider.getApplicationContext<MoneyMentorApplication>()
        AuthHelper.saveAuthData(context, "stale-token", "2000-01-01T00:00:00Z", username, "pw")
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitUntil(10_000) { rule.onAllNodes(hasText("Transactions")).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Login").assertDoesNotExist()
            rule.waitUntil(10_000) { AuthHelper.getToken(context) != "stale-token" }
        }
    }
}

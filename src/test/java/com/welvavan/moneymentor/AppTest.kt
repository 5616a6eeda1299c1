package com.welvavan.moneymentor

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import stubs.StubBackend
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * One stand-in backend per Robolectric sandbox, shared by the tests that never stop it; reading it
 * points the app at it through the base-URL setting.
 */
object TestBackend {
    private val instance: StubBackend by lazy { StubBackend.start(0) }
    val stub: StubBackend
        get() = instance.also { System.setProperty("moneymentor.baseUrl", it.baseUrl()) }
    private val users = AtomicInteger()
    fun newUsername() = "user${users.incrementAndGet()}x${System.nanoTime() % 100000}"
}

/**
 * Starts MainActivity against [stub] through the base-URL setting, with the steps every job test
 * begins with. A test that stops its backend passes a fresh one.
 */
abstract class AppTest(val stub: StubBackend = TestBackend.stub) {
    init { System.setProperty("moneymentor.baseUrl", stub.baseUrl()) }

    /** Effects run on the main thread, as they do on a device, where Retrofit resumes there. */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    fun waitForText(text: String, substring: Boolean = false, timeout: Long = 10_000) {
        rule.waitUntil(timeout) {
            rule.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    fun field(label: String): SemanticsNodeInteraction = rule.onNodeWithText(label)

    fun type(label: String, text: String) = field(label).performTextInput(text)

    fun click(text: String) = rule.onNodeWithText(text).performClick()

    /** Registers a new user through the app's own repository, then logs in on the Login screen. */
    fun signUpAndLogIn(username: String = TestBackend.newUsername(), password: String = "secret1"): String {
        runBlocking { rule.activity.authRepository.register(username, password, "$username@mail.test") }
        waitForText("Login")
        type("Username", username)
        type("Password", password)
        click("Login")
        waitForText("Dashboard")
        return username
    }

    /** Saves a PNG of the activity's window under target/screenshots. */
    fun screenshot(name: String) {
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

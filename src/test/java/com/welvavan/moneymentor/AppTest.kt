package com.welvavan.moneymentor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stubs.StubBackend
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/** One stand-in backend for the whole test run; the app is pointed at it by its base-URL setting. */
object TestBackend {
    val stub: StubBackend by lazy {
        StubBackend.start(0).also { System.setProperty("moneymentor.baseUrl", it.baseUrl()) }
    }
    private val users = AtomicInteger()
    fun newUsername() = "user${users.incrementAndGet()}x${System.nanoTime() % 100000}"
}

/** Starts MainActivity against the stub backend, with the steps every job test begins with. */
abstract class AppTest {
    val stub = TestBackend.stub

    // Coroutines of the app's screens resume on the test's main thread, as on a device, not on the
    // network thread that answered (which the default unconfined dispatcher would do).
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    /** Outside the rule: runs what the finished test left on the main looper before Robolectric
     *  clears it, else the UI dispatcher waits forever on a dropped message in the next tests. */
    @get:Rule(order = -2)
    val drainMainLooper = object : ExternalResource() {
        override fun after() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    fun waitForText(text: String, substring: Boolean = false, timeout: Long = 10_000) {
        rule.waitUntil(timeout) {
            rule.onAllNodes(androidx.compose.ui.test.hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()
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

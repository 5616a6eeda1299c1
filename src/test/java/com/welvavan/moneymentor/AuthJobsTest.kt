package com.welvavan.moneymentor

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthJobsTest : AppTest() {
    @Test
    fun startWithoutTokenShowsLogin() {
        waitForText("Login")
        rule.onNodeWithText("Login").assertIsNotEnabled()
        rule.onNodeWithText("Forgot password?").assertExists()
        screenshot("start")
    }
}

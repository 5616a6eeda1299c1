/*
 * Two-step password reset form built on AuthForm. The tokenSent flag picks which step is shown:
 * the username field first, then the token and new-password fields. Both steps share the error
 * line and the back button. Each button launches its repository call in the screen's coroutine
 * scope and maps Result.Success or Result.Error onto state.
 */
package com.welvavan.moneymentor.ui.auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.navigation.NavController
import com.welvavan.moneymentor.data.repository.AuthRepository
import com.welvavan.moneymentor.util.Result
import kotlinx.coroutines.launch

/**
 * First asks the server to send a reset token for the username, then takes that token and the
 * new password; a successful reset returns to the login route.
 */
@Composable
fun ForgotPasswordScreen(authRepository: AuthRepository, navController: NavController) {
    val username = remember { mutableStateOf("") }
    val token = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    // Only a successful send sets this flag, and nothing in this screen sets it back.
    val tokenSent = remember { mutableStateOf(false) }
    // Null hides the message. Each failure replaces it, and a successful send clears it.
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    AuthForm("Forgot password", error.value) {
        if (!tokenSent.value) {
            OutlinedTextField(value = username.value, onValueChange = { username.value = it }, label = { Text("Username") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            Button(
                onClick = {
                    scope.launch {
                        // The username is trimmed before it is sent. In the next step the token is
                        // trimmed too, but the new password is sent as typed.
                        when (val result = authRepository.forgotPassword(username.value.trim())) {
                            is Result.Success -> { tokenSent.value = true; error.value = null }
                            is Result.Error -> error.value = result.message
                        }
                    }
                },
                enabled = username.value.isNotBlank(),
                modifier = Modifier.fillMaxWidth()
            ) { Text("Send reset token") }
        } else {
            OutlinedTextField(value = token.value, onValueChange = { token.value = it }, label = { Text("Reset token") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = newPassword.value, onValueChange = { newPassword.value = it }, label = { Text("New password") }, singleLine = true, visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
            Button(
                onClick = {
                    scope.launch {
                        // When the screen was reached from login, popUpTo with inclusive turns the
                        // stack login, forgot_password into a single fresh login.
                        when (val result = authRepository.resetPassword(token.value.trim(), newPassword.value)) {
                            is Result.Success -> navController.navigate("login") { popUpTo("login") { inclusive = true } }
                            is Result.Error -> error.value = result.message
                        }
                    }
                },
                enabled = token.value.isNotBlank() && newPassword.value.isNotBlank(),
                modifier = Modifier.fillMaxWidth()
            ) { Text("Reset password") }
        }
        // Pops back to whichever entry opened this screen and makes no repository call.
        TextButton(onClick = { navController.popBackStack() }) { Text("Back to login") }
    }
}

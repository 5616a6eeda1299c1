/*
 * Registration form built on AuthForm. It keeps three fields in remembered state and has a button,
 * enabled only when all three are non-blank, that launches AuthRepository.register. On success it
 * navigates to a new login entry; on failure it shows the repository's message.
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

/** Creates a user on the server, then returns to the login route. */
@Composable
fun RegisterScreen(authRepository: AuthRepository, navController: NavController) {
    val username = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    // Tied to this composition, so a call still running when the screen leaves is cancelled.
    val scope = rememberCoroutineScope()
    AuthForm("New account", error.value) {
        OutlinedTextField(value = username.value, onValueChange = { username.value = it }, label = { Text("Username") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = password.value, onValueChange = { password.value = it }, label = { Text("Password") }, singleLine = true, visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = email.value, onValueChange = { email.value = it }, label = { Text("Email") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        Button(
            onClick = {
                scope.launch {
                    // The username and email are trimmed, but the password is not. Coming from
                    // login, popUpTo with inclusive turns the stack login, register into a single
                    // fresh login.
                    when (val result = authRepository.register(username.value.trim(), password.value, email.value.trim())) {
                        is Result.Success -> navController.navigate("login") { popUpTo("login") { inclusive = true } }
                        is Result.Error -> error.value = result.message
                    }
                }
            },
            enabled = username.value.isNotBlank() && password.value.isNotBlank() && email.value.isNotBlank(),
            modifier = Modifier.fillMaxWidth()
        ) { Text("Register") }
        // Pops this screen without registering; the typed values are dropped when the remembered
        // state leaves composition.
        TextButton(onClick = { navController.popBackStack() }) { Text("Back to login") }
    }
}

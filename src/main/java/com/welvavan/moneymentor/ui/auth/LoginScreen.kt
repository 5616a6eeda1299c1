/*
 * Login form plus the AuthForm layout used by the auth screens. LoginScreen keeps the typed
 * fields, an error and a loading flag in remembered state. The login button launches
 * AuthRepository.login in the composition's scope, then either replaces the login entry with the
 * dashboard or shows the returned message. The two text buttons push the register and
 * forgot-password routes on top of login.
 */
package com.welvavan.moneymentor.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.welvavan.moneymentor.data.repository.AuthRepository
import com.welvavan.moneymentor.util.Result
import kotlinx.coroutines.launch

/**
 * Logs in with username and password; on success the token is saved by the repository and the
 * dashboard replaces the login route.
 */
@Composable
fun LoginScreen(authRepository: AuthRepository, navController: NavController) {
    val username = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    // Disables the button while a login runs, so another tap can't start a second call.
    val loading = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    AuthForm("MoneyMentor", error.value) {
        OutlinedTextField(value = username.value, onValueChange = { username.value = it }, label = { Text("Username") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = password.value, onValueChange = { password.value = it }, label = { Text("Password") }, singleLine = true, visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
        // loading is set before the launch, so the button is already disabled on the next
        // recomposition.
        Button(
            onClick = {
                loading.value = true
                scope.launch {
                    // Only the username is trimmed; the password is sent as typed. On success the
                    // stack login becomes dashboard alone, so Back from the dashboard doesn't
                    // return here.
                    when (val result = authRepository.login(username.value.trim(), password.value)) {
                        is Result.Success -> navController.navigate("dashboard") { popUpTo("login") { inclusive = true } }
                        is Result.Error -> error.value = result.message
                    }
                    // Reset after either outcome, which enables the button again after a failure.
                    loading.value = false
                }
            },
            enabled = !loading.value && username.value.isNotBlank() && password.value.isNotBlank(),
            modifier = Modifier.fillMaxWidth()
        ) { Text("Login") }
        TextButton(onClick = { navController.navigate("register") }) { Text("Create an account") }
        TextButton(onClick = { navController.navigate("forgot_password") }) { Text("Forgot password?") }
    }
}

/** Column shared by the auth screens: a title, the fields and buttons, then the error if any. */
@Composable
internal fun AuthForm(title: String, error: String?, content: @Composable () -> Unit) {
    // Centers the whole group vertically with 12dp between items, so the title, the fields and the
    // error move together as one block.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(title, style = MaterialTheme.typography.headlineMedium)
        content()
        // A null error adds no line, so nothing shows below the buttons until there is a message.
        if (error != null) Text(error, color = MaterialTheme.colorScheme.error)
    }
}

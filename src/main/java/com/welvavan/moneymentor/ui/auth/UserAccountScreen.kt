/*
 * Account page built on AuthForm. The username comes from the credentials AuthHelper saved and is
 * read again on each recomposition. The shared toLogin lambda logs out through the repository and
 * resets navigation. The log-out button runs it directly, and the delete button runs it only after
 * the server confirms.
 */
package com.welvavan.moneymentor.ui.auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.welvavan.moneymentor.data.repository.AuthRepository
import com.welvavan.moneymentor.util.AuthHelper
import com.welvavan.moneymentor.util.Result
import kotlinx.coroutines.launch

/**
 * The signed-in user's page: log out, or delete the user on the server. Both clear the saved
 * token and return to a fresh login route.
 */
@Composable
fun UserAccountScreen(authRepository: AuthRepository, navController: NavController) {
    val username = AuthHelper.getCredentials(LocalContext.current)?.first
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // popUpTo the graph's id with inclusive clears the whole back stack, so Back from the new
    // login entry leaves the app instead of reaching this page.
    val toLogin = {
        authRepository.logout()
        navController.navigate("login") { popUpTo(navController.graph.id) { inclusive = true } }
    }
    AuthForm("Account", error.value) {
        if (username != null) Text("Signed in as $username")
        OutlinedButton(onClick = toLogin, modifier = Modifier.fillMaxWidth()) { Text("Log out") }
        Button(
            onClick = {
                scope.launch {
                    // orEmpty only satisfies the type, because the button is disabled while
                    // username is null.
                    when (val result = authRepository.deleteAccount(username.orEmpty())) {
                        is Result.Success -> toLogin()
                        is Result.Error -> error.value = result.message
                    }
                }
            },
            enabled = username != null,
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
            modifier = Modifier.fillMaxWidth()
        ) { Text("Delete account") }
    }
}

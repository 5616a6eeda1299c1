/*
 * Builds the app's navigation host, which maps each route name to a screen and passes each screen
 * the repositories or API service it uses. The first screen shown depends on whether a stored auth
 * token exists. Only the login, register, forgot_password, dashboard and user_account screens
 * receive navController, so only they can move to another route; the rest only display content.
 */
package com.welvavan.moneymentor.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.welvavan.moneymentor.data.repository.AccountRepository
import com.welvavan.moneymentor.data.repository.AuthRepository
import com.welvavan.moneymentor.data.repository.BudgetRepository
import com.welvavan.moneymentor.data.repository.CategoryRepository
import com.welvavan.moneymentor.data.repository.PlannedPaymentRepository
import com.welvavan.moneymentor.data.repository.TransactionRepository
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.util.AuthHelper
import com.welvavan.moneymentor.ui.auth.ForgotPasswordScreen
import com.welvavan.moneymentor.ui.auth.LoginScreen
import com.welvavan.moneymentor.ui.auth.RegisterScreen
import com.welvavan.moneymentor.ui.auth.UserAccountScreen
import com.welvavan.moneymentor.ui.charts.ChartsScreen
import com.welvavan.moneymentor.ui.dashboard.DashboardScreen
import com.welvavan.moneymentor.ui.planning.PlanningScreen
import com.welvavan.moneymentor.ui.recurring.RecurringScreen
import com.welvavan.moneymentor.ui.transactions.TransactionsScreen

@Composable
fun NavGraph(
    navController: NavHostController,
    apiService: ApiService,
    accountRepository: AccountRepository,
    transactionRepository: TransactionRepository,
    categoryRepository: CategoryRepository,
    budgetRepository: BudgetRepository,
    plannedPaymentRepository: PlannedPaymentRepository,
    authRepository: AuthRepository,
    context: Context
) {
    // The start route comes from AuthHelper.getToken(context): a non-null token opens "dashboard",
    // and null opens "login".
    NavHost(
        navController = navController,
        startDestination = if (AuthHelper.getToken(context) != null) "dashboard" else "login"
    ) {
        // These route strings are the keys that navigation calls must use; a name not registered
        // here has no destination in this graph.
        composable("login") { LoginScreen(authRepository, navController) }
        composable("register") { RegisterScreen(authRepository, navController) }
        composable("forgot_password") { ForgotPasswordScreen(authRepository, navController) }
        composable("dashboard") { DashboardScreen(apiService, navController) }
        // This is the only route whose screen takes the transaction, account and category
        // repositories instead of apiService.
        composable("transactions") { TransactionsScreen(transactionRepository, accountRepository, categoryRepository) }
        composable("planning") { PlanningScreen(apiService) }
        composable("charts") { ChartsScreen(apiService) }
        composable("recurring") { RecurringScreen(apiService) }
        // Like the auth screens, user_account gets authRepository and navController, so it can
        // move to another route such as "login".
        composable("user_account") { UserAccountScreen(authRepository, navController) }
    }
}

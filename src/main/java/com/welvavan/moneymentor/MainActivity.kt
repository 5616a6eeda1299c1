/*
 * Hosts the whole Compose UI. The activity receives the API service and six repositories by field
 * injection and passes them, with itself as context, into NavGraph. A Scaffold shows the bottom
 * bar only when the current route is known and is not an auth route. Each bar item navigates to
 * its route and pops every entry above the dashboard.
 */
package com.welvavan.moneymentor

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.welvavan.moneymentor.data.repository.AccountRepository
import com.welvavan.moneymentor.data.repository.AuthRepository
import com.welvavan.moneymentor.data.repository.BudgetRepository
import com.welvavan.moneymentor.data.repository.CategoryRepository
import com.welvavan.moneymentor.data.repository.PlannedPaymentRepository
import com.welvavan.moneymentor.data.repository.TransactionRepository
import com.welvavan.moneymentor.navigation.NavGraph
import com.welvavan.moneymentor.remote.ApiService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** The five main routes of the bottom bar, with their labels and icons. */
private val mainRoutes = listOf(
    Triple("dashboard", "Dashboard", Icons.Filled.Home),
    Triple("transactions", "Transactions", Icons.Filled.List),
    Triple("planning", "Planning", Icons.Filled.Edit),
    Triple("charts", "Charts", Icons.Filled.DateRange),
    Triple("recurring", "Recurring", Icons.Filled.Refresh)
)

/**
 * Routes that hide the bottom bar; each is matched by exact string against the current
 * destination's route.
 */
private val authRoutes = setOf("login", "register", "forgot_password")

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    // These seven fields go straight to NavGraph on every composition; the activity reads them
    // nowhere else.
    @Inject lateinit var apiService: ApiService
    @Inject lateinit var accountRepository: AccountRepository
    @Inject lateinit var transactionRepository: TransactionRepository
    @Inject lateinit var categoryRepository: CategoryRepository
    @Inject lateinit var budgetRepository: BudgetRepository
    @Inject lateinit var plannedPaymentRepository: PlannedPaymentRepository
    @Inject lateinit var authRepository: AuthRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must stay the first call, because the inherited inject runs here and sets the lateinit
        // fields that the content below reads.
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                val navController = rememberNavController()
                // Backed by state, so each navigation recomposes the scaffold with the new route
                // and the bar's selection follows.
                val backStackEntry by navController.currentBackStackEntryAsState()
                // Null until the graph sets its first destination, and the bar stays hidden while
                // it is null.
                val route = backStackEntry?.destination?.route
                Scaffold(
                    bottomBar = {
                        if (route != null && route !in authRoutes) {
                            NavigationBar {
                                // Destructures each Triple into a route, a label and an icon.
                                mainRoutes.forEach { (target, label, icon: ImageVector) ->
                                    NavigationBarItem(
                                        selected = route == target,
                                        onClick = {
                                            navController.navigate(target) {
                                                // Pops the entries above the dashboard so switching
                                                // tabs doesn't pile up entries, and launchSingleTop
                                                // keeps a tap on the current tab from adding a
                                                // second copy. For example, the stack dashboard,
                                                // charts becomes dashboard, recurring after a tap on
                                                // Recurring.
                                                popUpTo("dashboard")
                                                launchSingleTop = true
                                            }
                                        },
                                        icon = { Icon(icon, contentDescription = label) },
                                        label = { Text(label) }
                                    )
                                }
                            }
                        }
                    }
                ) { padding ->
                    Box(Modifier.padding(padding)) {
                        // The Box around this call applies the scaffold's padding, so screens stay
                        // clear of the bottom bar. NavGraph gets the activity itself as its
                        // context.
                        NavGraph(
                            navController = navController,
                            apiService = apiService,
                            accountRepository = accountRepository,
                            transactionRepository = transactionRepository,
                            categoryRepository = categoryRepository,
                            budgetRepository = budgetRepository,
                            plannedPaymentRepository = plannedPaymentRepository,
                            authRepository = authRepository,
                            context = this@MainActivity
                        )
                    }
                }
            }
        }
    }
}

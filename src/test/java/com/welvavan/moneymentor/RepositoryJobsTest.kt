/*
 * Calls the six repositories held by MainActivity against the stub backend, without driving any
 * screen. Each test gets a new user, registered and logged in by logIn, and checks a chain of
 * creates, reads, updates and deletes through ok and failed. Every chain ends with a second delete
 * or read that has to fail with the HTTP code the repository reports. The last test checks that an
 * expired token is renewed and that a logged-out call fails.
 */
package com.welvavan.moneymentor

import com.welvavan.moneymentor.data.model.Account
import com.welvavan.moneymentor.data.model.Budget
import com.welvavan.moneymentor.data.model.BudgetEntry
import com.welvavan.moneymentor.data.model.Category
import com.welvavan.moneymentor.data.model.PlannedPayment
import com.welvavan.moneymentor.data.model.Recurrence
import com.welvavan.moneymentor.data.model.Transaction
import com.welvavan.moneymentor.data.model.enums.AccountType
import com.welvavan.moneymentor.data.model.enums.RecurrenceType
import com.welvavan.moneymentor.data.model.enums.TransactionType
import com.welvavan.moneymentor.util.AuthHelper
import com.welvavan.moneymentor.util.Result
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.YearMonth

/** The six repositories as MainActivity gets them from the component, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class RepositoryJobsTest : AppTest() {
    /**
     * Set by logIn before every test, so each test works with its own user.
     */
    private lateinit var user: String
    private val app get() = rule.activity

    /**
     * Returns the data of a Success; any other result fails with an AssertionError that includes
     * the result.
     */
    private fun <T> ok(result: Result<T>): T = (result as? Result.Success ?: throw AssertionError("expected success: $result")).data

    /**
     * Any result other than Result.Error throws ClassCastException in the cast, so a success fails
     * the check too.
     */
    private fun failed(result: Result<*>, code: Int) = assertEquals(code, (result as Result.Error).code)

    @Before
    fun logIn() = runBlocking {
        user = TestBackend.newUsername()
        ok(app.authRepository.register(user, "pw-one", "$user@mail.test"))
        // The wrong password must give 401 before the right one logs in.
        failed(app.authRepository.login(user, "wrong"), 401)
        ok(app.authRepository.login(user, "pw-one"))
        assertTrue(app.authRepository.isLoggedIn())
    }

    @Test
    fun accountsAndTransactionsMoveBalances() = runBlocking {
        ok(app.accountRepository.createAccount(Account("", "$user cash", 100.0, "EUR", AccountType.CASH)))
        val account = ok(app.accountRepository.getAccounts()).single { it.name == "$user cash" }
        // Food is looked up among the expense categories the server already lists for a new user.
        val food = ok(app.categoryRepository.getCategoriesByType(TransactionType.EXPENSE)).first { it.name == "Food" }
        val lunch = Transaction("", TransactionType.EXPENSE, LocalDate.of(2026, 3, 15), 30.0, "EUR", "Lunch", food, account.id, null, null)
        ok(app.transactionRepository.addTransaction(lunch))
        val saved = ok(app.transactionRepository.getTransactionsByMonth(YearMonth.of(2026, 3))).single { it.accountId == account.id }
        // Apart from the id the server assigns, the stored transaction equals the one sent.
        assertEquals(lunch.copy(id = saved.id), saved)
        // The 30 expense takes the 100 opening balance down to 70.
        assertEquals(70.0, ok(app.accountRepository.getAccounts()).single { it.id == account.id }.amount, 0.001)
        ok(app.transactionRepository.deleteTransaction(saved.id))
        ok(app.accountRepository.updateAccount(account.id, account.copy(name = "$user wallet")))
        val updated = ok(app.accountRepository.getAccounts()).single { it.id == account.id }
        // Once the transaction is deleted and the account renamed, the balance reads 100 again
        // under the new name.
        assertEquals("$user wallet" to 100.0, updated.name to updated.amount)
        ok(app.accountRepository.deleteAccount(account.id))
        // Deleting the same account a second time gives 404.
        failed(app.accountRepository.deleteAccount(account.id), 404)
    }

    @Test
    fun categoriesBudgetsAndPlannedPayments() = runBlocking {
        ok(app.categoryRepository.addCategory(Category("", "$user pets", TransactionType.EXPENSE, "", "", true)))
        val pets = ok(app.categoryRepository.getAllCategories()).single { it.name == "$user pets" }
        assertEquals(pets, ok(app.categoryRepository.getCategoryById(pets.id)))
        failed(app.categoryRepository.getCategoryById("no-such-id"), 404)

        val month = YearMonth.of(2031, 1)
        // No budget exists yet for 2031-01, so reading it gives 404 before the save.
        failed(app.budgetRepository.getBudget(month), 404)
        ok(app.budgetRepository.saveBudget(Budget(month, "EUR", 2000.0, mapOf("Food" to listOf(BudgetEntry("", "Groceries", 300.0))), emptyList())))
        ok(app.budgetRepository.copyBudget(month, month.plusMonths(1)))
        // The copy is read back through the overload that takes month text.
        val copied = ok(app.budgetRepository.getBudget("2031-02"))
        assertEquals(300.0, copied.categoryEntries.getValue("Food").single().amount, 0.001)
        val forecast = ok(app.budgetRepository.getBudgetForecast(month)).categories.single()
        // Nothing is spent in that month, so 300 budgeted minus 0 spent leaves a difference of
        // 300.
        assertEquals(listOf("Food", 300.0, 0.0, 300.0), listOf(forecast.category, forecast.budgetedAmount, forecast.spentAmount, forecast.difference))

        val rent = PlannedPayment("", "$user rent", 900.0, "EUR", LocalDate.of(2031, 1, 1), Recurrence(RecurrenceType.MONTHLY, 1), null, "", 12, null)
        ok(app.plannedPaymentRepository.createPlannedPayment(rent))
        val saved = ok(app.plannedPaymentRepository.getPlannedPayments()).single { it.name == rent.name }
        // Apart from the id, the stored payment equals the one sent, including its 12 occurrences.
        assertEquals(rent.copy(id = saved.id), saved)
        ok(app.plannedPaymentRepository.updatePlannedPayment(saved.id, saved.copy(amount = 950.0)))
        assertEquals(950.0, ok(app.plannedPaymentRepository.getPlannedPayments()).single { it.id == saved.id }.amount, 0.001)
        ok(app.plannedPaymentRepository.deletePlannedPayment(saved.id))
        failed(app.plannedPaymentRepository.deletePlannedPayment(saved.id), 404)
    }

    @Test
    fun expiredTokenLogsInAgainOnce() = runBlocking {
        val before = AuthHelper.getToken(app)
        // After the stub expires the tokens, the account read still succeeds and a different token
        // has been saved.
        stub.expireTokens()
        ok(app.accountRepository.getAccounts())
        assertNotEquals(before, AuthHelper.getToken(app))
        app.authRepository.logout()
        // After logout, the same read fails with 401 and does not recover.
        failed(app.accountRepository.getAccounts(), 401)
    }
}

/*
 * A Robolectric Compose test that signs up a user, then seeds one cash account, four transactions
 * and a Food budget for the month eleven months back. It seeds these through the app's
 * repositories on the activity, then opens Charts through helpers inherited from AppTest. It
 * checks that month's totals, budget use, expense order by size and account balance. It then
 * switches to the current month, once with the backend running and once after stopping it, to see
 * that the seeded month's figures do not carry over.
 */
package com.welvavan.moneymentor

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import com.welvavan.moneymentor.data.model.Account
import com.welvavan.moneymentor.data.model.Budget
import com.welvavan.moneymentor.data.model.BudgetEntry
import com.welvavan.moneymentor.data.model.Transaction
import com.welvavan.moneymentor.data.model.enums.AccountType
import com.welvavan.moneymentor.data.model.enums.TransactionType
import com.welvavan.moneymentor.util.MonthUtils
import com.welvavan.moneymentor.util.Result
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.StubBackend
import java.time.YearMonth

/** Job 14: bottom bar -> Charts, on data made through the repositories, against a backend it stops. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChartsJobTest : AppTest(StubBackend.start(0)) {
    /**
     * Casts to Result.Success, so any other Result fails the test with a ClassCastException
     * instead of passing on bad data.
     */
    private fun <T> ok(result: Result<T>): T = (result as Result.Success).data

    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    private fun scrollTo(text: String) = rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    /** Picks [m] from the top of the list and waits for its load to end. */
    private fun pickMonth(m: YearMonth) {
        // Scrolls back to the first item so the month selector is on screen before it is clicked.
        rule.onNode(hasScrollAction()).performScrollToIndex(0)
        rule.onNodeWithText("Selected Month", substring = true).performClick()
        click(MonthUtils.formatMonthDisplay(m.toString()))
        waitForText("Income vs Expenses")
    }

    @Test
    fun monthFiguresBudgetCategoriesAndAccounts() {
        val user = signUpAndLogIn()
        // The oldest month the selector offers.
        val month = YearMonth.now().minusMonths(11)
        val app = rule.activity
        runBlocking {
            ok(app.accountRepository.createAccount(Account("", "$user cash", 1000.0, "EUR", AccountType.CASH)))
            // Fails unless exactly one account has this name, so the transactions below are tied
            // to the account just made.
            val account = ok(app.accountRepository.getAccounts()).single { it.name == "$user cash" }
            val all = ok(app.categoryRepository.getAllCategories())
            // A null name matches no named category, so the 100 expense is saved without a
            // category and shows as Uncategorized.
            listOf(Triple(TransactionType.INCOME, "Salary", 2000.0), Triple(TransactionType.EXPENSE, "Food", 300.0),
                Triple(TransactionType.EXPENSE, "Rent", 500.0), Triple(TransactionType.EXPENSE, null, 100.0)).forEach { (type, name, amount) ->
                val tx = Transaction("", type, month.atDay(10), amount, "EUR", user, all.firstOrNull { it.name == name }, account.id, null, null)
                ok(app.transactionRepository.addTransaction(tx))
            }
            ok(app.budgetRepository.saveBudget(Budget(month, "EUR", 0.0, mapOf("Food" to listOf(BudgetEntry("", "food", 400.0))), emptyList())))
        }

        click("Charts")
        waitForText("Income vs Expenses")
        // Left out while this month has no budget.
        rule.onNodeWithText("Budget Performance").assertDoesNotExist()
        rule.onNodeWithText("Selected Month", substring = true).performClick()
        // The month before the oldest offered month must be absent from the list.
        rule.onNodeWithText(MonthUtils.formatMonthDisplay(month.minusMonths(1).toString())).assertDoesNotExist()
        click(MonthUtils.formatMonthDisplay(month.toString()))
        // Income 2000, expenses 300 + 500 + 100 = 900, net 2000 - 900 = 1100.
        waitForText("₹2,000")
        rule.onNodeWithText("₹900").assertExists()
        rule.onNodeWithText("₹1,100").assertExists()

        scrollTo("Budget Performance")
        rule.onNodeWithText("75% used").assertExists()
        rule.onNodeWithText("Spent: ₹300").assertExists()
        rule.onNodeWithText("Budget: ₹400").assertExists()

        scrollTo("Uncategorized")
        // Expenses are listed largest first: Rent 500, then Food 300, then the uncategorized 100.
        assertTrue(top("₹500") < top("₹300") && top("₹300") < top("₹100"))
        scrollTo("$user cash")
        // The account starts at 1000 and gains 2000 - 900, giving 2100.
        rule.onNodeWithText("€2,100").assertExists()
        screenshot("charts")

        // This month has no budget (a 404) and no transactions: nothing of the other month stays.
        pickMonth(YearMonth.now())
        assertTrue(runCatching { scrollTo("Budget Performance") }.isFailure)
        pickMonth(month)
        waitForText("₹2,000")
        // Nor when the backend can't be reached.
        stub.stop()
        pickMonth(YearMonth.now())
        rule.onNodeWithText("₹2,000").assertDoesNotExist()
    }
}

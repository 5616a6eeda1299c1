/*
 * Drives the Transactions screen of the running app through Robolectric and the Compose test rule,
 * and separately checks the plain list filter behind it. The helpers build on one another:
 * openWithCash logs in, creates one cash account through the repository and opens the screen. add
 * then fills and saves the add dialog with click, type, pick and gone, and returns only once the
 * new row's name is shown. The first test depends on call order, because its second add expects
 * the account button to show the balance the first one left.
 */
package com.welvavan.moneymentor

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.welvavan.moneymentor.data.model.Account
import com.welvavan.moneymentor.data.model.Category
import com.welvavan.moneymentor.data.model.Transaction
import com.welvavan.moneymentor.data.model.enums.AccountType
import com.welvavan.moneymentor.data.model.enums.TransactionType
import com.welvavan.moneymentor.ui.transactions.filterTransactions
import com.welvavan.moneymentor.util.Result
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.time.LocalDate
import java.time.YearMonth
import java.util.TimeZone

/** Job 12: bottom bar -> Transactions; add two, filter, search, delete. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TransactionsJobTest : AppTest() {
    /**
     * Polls for up to 10 seconds until no node carries exactly this text; waitUntil throws on
     * timeout, so a row or dialog that never goes away fails the test.
     */
    private fun gone(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    private fun pick(button: String, option: String) {
        click(button)
        waitForText(option)
        // When the option text matches several nodes, the last one in the tree is clicked, not the
        // first.
        rule.onAllNodesWithText(option).apply { get(fetchSemanticsNodes().size - 1).performClick() }
    }

    /** Fills the add dialog; [account] is the chosen account's name and balance as the button shows them. */
    private fun add(chip: String, name: String, amount: String, category: String, account: String) {
        rule.onNodeWithContentDescription("Add Transaction").performClick()
        click(chip)
        type("Name*", name)
        type("Amount*", amount)
        // The option is matched by the part before " — ": "u cash — €500.00" picks "u cash", and
        // the next line waits for the full text with the balance.
        pick("Select Account", account.substringBefore(" — "))
        waitForText(account)
        pick("Select Category", category)
        click("Save")
        gone("Add Transaction")
        waitForText(name)
    }

    /** Logs in, makes a cash account with 500 EUR and opens Transactions; gives the user. */
    private fun openWithCash(): String {
        val user = signUpAndLogIn()
        runBlocking { rule.activity.accountRepository.createAccount(Account("", "$user cash", 500.0, "EUR", AccountType.CASH)) }
        click("Transactions")
        waitForText("Search by name or notes")
        return user
    }

    @Test
    fun addTwoFilterSearchDelete() {
        val user = openWithCash()
        add("Income", "$user pay", "200", "Salary", "$user cash — €500.00")
        waitForText("€200.00")
        rule.onNodeWithContentDescription("Previous month").performClick()
        gone("$user pay")
        rule.onNodeWithContentDescription("Next month").performClick()
        waitForText("$user pay")
        // The button now reads €700.00: the €500.00 opening balance plus the €200.00 income saved
        // above.
        add("Expense", "$user lunch", "30", "Food", "$user cash — €700.00")
        waitForText("EXPENSE · Food", substring = true)
        // Labels are matched whole, and the filter button's label follows its value: "Type: all"
        // becomes "Type: EXPENSE" and has to be picked by that label to reset it.
        pick("Type: all", "EXPENSE")
        gone("$user pay")
        pick("Type: EXPENSE", "all")
        pick("Category: all", "Salary")
        gone("$user lunch")
        pick("Category: Salary", "all")
        // The upper-case query must leave only the lunch row, because the Delete click below needs
        // exactly one Delete node.
        type("Search by name or notes", "$user LUNCH")
        gone("$user pay")
        screenshot("transactions")
        rule.onNodeWithContentDescription("Delete").performClick()
        gone("$user lunch")
        // Left "None", borrowed-from goes to the server as no account.
        val left = runBlocking { rule.activity.transactionRepository.getTransactionsByMonth(YearMonth.now().toString()) as Result.Success }
        // Only rows whose names start with this run's user are compared, so other data for the
        // month does not affect the check.
        assertEquals(listOf("$user pay" to null), left.data.filter { it.name.startsWith(user) }.map { it.name to it.borrowedAccountId })
    }

    /** The add dialog keeps what it can't send as typed from being sent. */
    @Test
    fun dateSurvivesThePickerInEveryZoneAndSaveWantsANumber() {
        val user = openWithCash()
        // The saved zone is restored in finally even when an assertion fails, so later tests in
        // this JVM do not run under New York time.
        val zone = TimeZone.getDefault()
        try {
            // One zone ahead of UTC, one behind it.
            for (id in listOf("Asia/Tokyo", "America/New_York")) {
                TimeZone.setDefault(TimeZone.getTimeZone(id))
                rule.onNodeWithContentDescription("Add Transaction").performClick()
                // Read after the switch, so this is today's local date in that zone.
                val today = LocalDate.now().toString()
                waitForText(today)
                rule.onNodeWithContentDescription("Select date").performClick()
                click("OK")
                // Confirming the picker without a change must leave the same date shown, so the
                // round trip neither gains nor loses a day.
                rule.onNodeWithText(today).assertExists()
                click("Cancel")
            }
        } finally {
            TimeZone.setDefault(zone)
        }
        rule.onNodeWithContentDescription("Add Transaction").performClick()
        type("Name*", "$user tea")
        // The amount uses a comma as the decimal separator, and the test expects Save to stay
        // disabled with it.
        type("Amount*", "2,50")
        pick("Select Account", "$user cash")
        rule.onNodeWithText("Save").assertIsNotEnabled()
    }
}

/** The list filter the screen rests on; plain JUnit, so no activity is started for it. */
class TransactionFilterRulesTest {
    @Test
    fun filterRules() {
        val food = Category("f", "Food", TransactionType.EXPENSE, "", "", true)
        fun tx(name: String, type: TransactionType, category: Category?) =
            Transaction(name, type, LocalDate.of(2026, 1, 2), 1.0, "EUR", name, category, null, null, null)
        val all = listOf(tx("Lunch", TransactionType.EXPENSE, food), tx("Pay", TransactionType.INCOME, null), tx("Move", TransactionType.TRANSFER, null))
        // "all" turns a filter off and the input order is kept; the filters combine, so in the
        // last case "pay" finds Pay by name, but Pay is dropped for not being EXPENSE.
        fun names(search: String, type: String, category: String) = filterTransactions(all, search, type, category).map { it.name }
        assertEquals(listOf("Lunch", "Pay", "Move"), names("", "all", "all"))
        // The search is a case-insensitive substring match: "UNC" finds "Lunch".
        assertEquals(listOf("Lunch"), names("UNC", "all", "all"))
        assertEquals(listOf("Move"), names("", "TRANSFER", "all"))
        assertEquals(listOf("Lunch"), names("", "all", "Food"))
        assertEquals(emptyList<String>(), names("pay", "EXPENSE", "all"))
    }
}

/*
 * Drives the Recurring screen of the running app, adding, editing, filtering, settling and
 * deleting one planned payment, then checks the transaction that settling stores. Accounts are
 * created through the repositories before the screen opens, so the settle dialog can pick them. A
 * separate plain JUnit class checks calculateNextDate on its own.
 */
package com.welvavan.moneymentor

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.welvavan.moneymentor.data.model.Account
import com.welvavan.moneymentor.data.model.enums.AccountType
import com.welvavan.moneymentor.data.model.enums.TransactionType
import com.welvavan.moneymentor.remote.dto.Recurrence
import com.welvavan.moneymentor.ui.recurring.calculateNextDate
import com.welvavan.moneymentor.util.Result
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.time.LocalDate
import java.time.YearMonth

/** Job 15: bottom bar -> Recurring; add, edit, settle, delete a planned payment. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecurringJobTest : AppTest() {
    /**
     * Waits up to 10 seconds until no node shows the text, for example once a dialog or a
     * filtered-out row has gone.
     */
    private fun gone(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /** Clicks [button], then the last node reading [option] (the open menu's or dialog's). */
    private fun pick(button: String, option: String) {
        click(button)
        waitForText(option)
        // The last match is taken, since the button itself may show the same text as the option.
        rule.onAllNodesWithText(option).apply { get(fetchSemanticsNodes().size - 1).performClick() }
    }

    @Test
    fun addEditSettleDelete() {
        val user = signUpAndLogIn()
        val app = rule.activity
        runBlocking {
            // Two INR accounts: the payer and the one the payment is borrowed from when it is
            // settled.
            app.accountRepository.createAccount(Account("", "$user bank", 1000.0, "INR", AccountType.CASH))
            app.accountRepository.createAccount(Account("", "$user friend", 0.0, "INR", AccountType.CASH))
        }
        click("Recurring")
        waitForText("Recurring Payments")
        rule.onNodeWithContentDescription("Add").performClick()
        type("Name", "$user gym")
        type("Amount", "40")
        click("WEEKLY")
        field("Interval").performTextReplacement("2")
        pick("Select Category", "Rent")
        click("Save")
        // Waits until the add dialog has closed.
        gone("Add Recurring Payment")
        // Searching by the user's prefix hides planned payments made by other tests.
        type("Search", user)
        val start = LocalDate.now()
        // A new payment's next date is its start date, today, shown with the interval, the
        // recurrence type and the category.
        waitForText("Every 2 WEEKLY · Next: $start · Rent")

        rule.onNodeWithContentDescription("Edit").performClick()
        field("Amount").performTextReplacement("45")
        click("Save")
        waitForText("₹45.00")
        // A DAILY filter hides the weekly payment, and switching the filter to WEEKLY brings it
        // back.
        pick("Type: all", "DAILY")
        gone("$user gym")
        pick("Type: DAILY", "WEEKLY")
        waitForText("$user gym")

        click("Settle")
        pick("Select...", "$user bank")
        pick("None", "$user friend")
        // "45,5" keeps the dialog's Settle button disabled until a plain number is typed.
        field("Amount").performTextReplacement("45,5")
        rule.onAllNodesWithText("Settle").onLast().assertIsNotEnabled()
        field("Amount").performTextReplacement("45")
        // The last Settle node is the dialog's button, not the row's.
        rule.onAllNodesWithText("Settle").apply { get(fetchSemanticsNodes().size - 1).performClick() }
        // Settling moves the next date on by interval times the recurrence: 2 weeks.
        waitForText("Every 2 WEEKLY · Next: ${start.plusWeeks(2)} · Rent")
        screenshot("recurring")
        runBlocking {
            val ids = (app.accountRepository.getAccounts() as Result.Success).data.associate { it.name to it.id }
            val tx = (app.transactionRepository.getTransactionsByMonth(YearMonth.now().toString()) as Result.Success).data.single { it.name == "$user gym" }
            // The settled payment becomes an expense of 45 from the bank account, borrowed from
            // the friend's account.
            assertEquals(listOf(TransactionType.EXPENSE, 45.0, ids["$user bank"], ids["$user friend"]), listOf(tx.type, tx.amount, tx.accountId, tx.borrowedAccountId))
        }

        rule.onNodeWithContentDescription("Delete").performClick()
        gone("$user gym")
    }
}

/** calculateNextDate's branches; plain JUnit, so no activity is started for them. */
class NextDateRulesTest {
    @Test
    fun nextDateMovesByIntervalTimesRecurrence() {
        // Every case starts from 31 January 2024.
        fun next(type: String, n: Int) = calculateNextDate("2024-01-31", Recurrence(type, n))
        // 3 days gives Feb 3, 2 weeks gives Feb 14, and 1 month gives Feb 29, the last day of
        // leap-year February. 2 months keeps Mar 31, and 2 years gives 2026-01-31.
        assertEquals(
            listOf("2024-02-03", "2024-02-14", "2024-02-29", "2024-03-31", "2026-01-31"),
            listOf(next("DAILY", 3), next("WEEKLY", 2), next("MONTHLY", 1), next("MONTHLY", 2), next("YEARLY", 2))
        )
    }
}

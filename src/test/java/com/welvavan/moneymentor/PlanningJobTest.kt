/*
 * Drives the Planning screen of the running app against a stub backend started for this class.
 * Budgets are seeded and read back through the app's budgetRepository, while edits, totals, save
 * and copy go through the UI. openPlanning has to run after signUpAndLogIn and seeding, because it
 * loads the seeded month by typing it into the cycle field. One test stops the stub before saving
 * and checks that the edits stay on screen.
 */
package com.welvavan.moneymentor

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.welvavan.moneymentor.data.model.Budget
import com.welvavan.moneymentor.data.model.BudgetEntry
import com.welvavan.moneymentor.data.model.Category
import com.welvavan.moneymentor.data.model.enums.TransactionType
import com.welvavan.moneymentor.util.Result
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.StubBackend
import java.time.YearMonth

/** Job 13: bottom bar -> Planning, against a backend of its own, which a test may stop. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlanningJobTest : AppTest(StubBackend.start(0)) {
    /**
     * A getter, so the activity is read only once the rule has started it.
     */
    private val app get() = rule.activity

    /**
     * A fixed month, so the saved budget and its copy land on known months, 2100-06 and 2100-07.
     */
    private val month = YearMonth.of(2100, 6)

    /**
     * The cast throws ClassCastException when the repository returns an error, which fails the
     * test.
     */
    private fun stored(m: YearMonth) = (runBlocking { app.budgetRepository.getBudget(m) } as Result.Success).data

    /**
     * Seeds an INR budget, which is why the totals below read with the ₹ sign.
     */
    private fun seed(income: Double, entries: Map<String, List<BudgetEntry>>) =
        runBlocking { app.budgetRepository.saveBudget(Budget(month, "INR", income, entries, emptyList())) }

    /** Bottom bar -> Planning; types the month once the first load is done. */
    private fun openPlanning(m: YearMonth, shows: String) {
        click("Planning")
        waitForText("Food")
        // The month goes in as YearMonth text, for example "2100-06".
        field("Cycle (YYYY-MM)").performTextReplacement(m.toString())
        waitForText(shows)
    }

    /** Opens [month] with a seeded 300 food entry and adds a 40 snack; gives the user. */
    private fun openWithASnack(): String {
        val user = signUpAndLogIn()
        seed(1000.0, mapOf("Food" to listOf(BudgetEntry("", "$user food", 300.0))))
        openPlanning(month, "$user food")
        click("+ ADD ENTRY")
        type("Description", "$user snack")
        type("Amount", "40")
        click("Save")
        // The seeded 300 plus the new 40 gives ₹340.
        rule.onNodeWithText("₹340").assertExists()
        return user
    }

    @Test
    fun entriesSaveReloadAndCopy() {
        val user = openWithASnack()
        rule.onAllNodesWithContentDescription("Edit")[0].performClick()
        field("Amount").performTextReplacement("200")
        click("Save")
        // The first entry, food, edited to 200: 200 plus 40 is 240, and 1000 minus 240 leaves
        // ₹760.
        rule.onNodeWithText("₹760").assertExists()
        // The income field shows the seeded 1000, and this finds it by that text.
        rule.onNodeWithText("1000").performTextReplacement("5000")
        rule.onAllNodesWithContentDescription("Delete")[1].performClick()
        rule.onNodeWithText("$user snack").assertDoesNotExist()
        // With the snack deleted and the income at 5000, 5000 minus 200 leaves ₹4800.
        rule.onNodeWithText("₹4800").assertExists()

        // Without an "Income" category the saved inflow is the typed income alone.
        click("SAVE")
        // Save runs in the background, so this waits until the stored income differs from the
        // seeded 1000.
        rule.waitUntil(5_000) { stored(month).income != 1000.0 }
        assertEquals(5000.0, stored(month).income, 0.001)
        assertEquals(listOf("$user food" to 200.0), stored(month).categoryEntries.getValue("Food").map { it.description to it.amount })

        click("COPY")
        type("Target Month (YYYY-MM)", month.plusMonths(1).toString())
        click("Copy")
        // The copy is done once the Copy Budget dialog has closed.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Copy Budget").fetchSemanticsNodes().isEmpty() }

        click("Dashboard")
        // Leaving for the Dashboard and coming back loads 2100-07 fresh, so ₹4800 there proves the
        // copy was stored.
        openPlanning(month.plusMonths(1), "$user food")
        rule.onNodeWithText("₹4800").assertExists()
        screenshot("planning")
    }

    @Test
    fun savedInflowAddsIncomeEntriesToTheTypedIncome() {
        val user = signUpAndLogIn()
        // Adds a category named "Income", so the "Income" entries in the seeded budget count
        // toward the inflow.
        runBlocking { app.categoryRepository.addCategory(Category("", "Income", TransactionType.EXPENSE, "", "", true)) }
        seed(1000.0, mapOf("Food" to listOf(BudgetEntry("", "$user food", 300.0)), "Income" to listOf(BudgetEntry("", "bonus", 250.0))))
        openPlanning(month, "$user food")
        click("SAVE")
        rule.waitUntil(5_000) { stored(month).income != 1000.0 }
        // The typed 1000 plus the 250 bonus entry gives 1250.
        assertEquals(1250.0, stored(month).income, 0.001)
    }

    @Test
    fun aFailedSaveKeepsTheEditsAndFreesTheButton() {
        val user = openWithASnack()
        stub.stop()
        click("SAVE")
        // The SAVE text returning shows the button is usable again after the failed call.
        waitForText("SAVE")
        rule.onNodeWithText("$user snack").assertExists()
        rule.onNodeWithText("₹340").assertExists()
    }
}

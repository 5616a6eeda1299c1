/*
 * Drives the Dashboard through the running app against a stub backend started for this class, and
 * checks both what the screen shows and what the server stored. A login is saved before the
 * activity starts, so every test begins already signed in. Tests seed data through the app's own
 * apiService with account, tx and the budget repository, then press Refresh and wait for the
 * screen with see, card and pick. Expected totals come from the server's own transaction list
 * rather than from literals. Two tests stop the stub partway through to check that error messages
 * appear and the loaded data stays on screen.
 */
package com.welvavan.moneymentor

import androidx.compose.ui.semantics.SemanticsProperties.HorizontalScrollAxisRange
import androidx.compose.ui.semantics.SemanticsProperties.VerticalScrollAxisRange
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.Gson
import com.welvavan.moneymentor.data.model.Budget
import com.welvavan.moneymentor.data.model.BudgetEntry
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.LoginResponse
import com.welvavan.moneymentor.remote.dto.TransactionDto
import com.welvavan.moneymentor.util.AuthHelper
import com.welvavan.moneymentor.util.MonthUtils.formatMonthDisplay
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.StubBackend
import java.time.LocalDate
import java.time.YearMonth

/** Jobs 6 to 11: the Dashboard, from MainActivity against a stub backend of its own, which a test may stop. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardJobsTest : AppTest(StubBackend.start(0)) {
    /**
     * Every account, transaction and category this class creates carries this prefix, so matchers
     * and server filters only find this test's rows.
     */
    private val user = TestBackend.newUsername()
    /**
     * A getter, so rule.activity is read on each call, once the activity exists, rather than when
     * the test object is built.
     */
    private val api get() = rule.activity.apiService
    /**
     * The account cards sit in the node that defines a horizontal scroll range; see takes this key
     * to scroll that row instead of the vertical list.
     */
    private val row = HorizontalScrollAxisRange
    /**
     * Read once per test instance, so the month used for seeding and for the month picker stays
     * the same within one test.
     */
    private val now = YearMonth.now()

    /** Before MainActivity starts: a saved login, so the app opens on the Dashboard through its saved-token start. */
    @get:Rule(order = -2)
    val savedLogin = TestRule { base, _ -> object : Statement() { override fun evaluate() {
        // One JSON body serves both register and login, because both take the same fields.
        val body = """{"username":"$user","password":"pw","email":"x@mail.test"}""".toRequestBody("application/json".toMediaType())
        // Plain OkHttp to the stub's base URL, since the activity and its apiService do not exist
        // yet when this rule runs; `body!!` throws if the response has no body.
        fun post(path: String) = OkHttpClient().newCall(Request.Builder().url(stub.baseUrl() + path).post(body).build()).execute().body!!.string()
        // The register response is not read; only the login that follows has to succeed.
        post("auth/register")
        val login = Gson().fromJson(post("auth/login"), LoginResponse::class.java)
        // The token, its expiry and the credentials are stored where the app looks for them at
        // start, before base.evaluate launches the activity.
        AuthHelper.saveAuthData(RuntimeEnvironment.getApplication(), login.token, login.expiresAt, user, "pw")
        base.evaluate()
    } } }

    /**
     * Returns the server's id for the new account; the `!!` throw if the response has no body or
     * the body has no id.
     */
    private fun account(name: String, amount: Double) =
        runBlocking { api.createAccount(AccountDto(null, "$user $name", amount, "USD", "CASH")).body()!!.id!! }

    /**
     * The date is sent as LocalDate's ISO text, for example "2024-03-03". Every transaction gets
     * the category "$user fun" whatever its name, which is the key the first test's budget uses.
     */
    private fun tx(type: String, name: String, amount: Double, account: String, borrowed: String? = null, date: LocalDate = LocalDate.now()) =
        runBlocking { api.addTransaction(TransactionDto(null, type, "$date", amount, "USD", "$user $name", CategoryDto(name = "$user fun"), account, borrowed)) }

    /**
     * YearMonth's text form, for example "2024-03", is the month the server is queried for.
     */
    private fun serverTxs(month: YearMonth = now) = runBlocking { api.getTransactionsByMonth("$month").body()!! }

    /** The month's total of one type as the summary card shows it, from the server's answer. */
    private fun total(type: String, month: YearMonth = now, symbol: String = "$") =
        symbol + String.format("%,.0f", serverTxs(month).filter { it.type == type }.sumOf { it.amount })

    /** Waits until the list (or the account row) can scroll to a node matching m. */
    private fun see(m: SemanticsMatcher, list: SemanticsPropertyKey<*> = VerticalScrollAxisRange) = rule.waitUntil(10_000) {
        // performScrollToNode throws while no matching node exists, or while more than one node
        // defines the scroll key. runCatching turns that into a retry until the 10 second limit.
        runCatching { rule.onNode(SemanticsMatcher.keyIsDefined(list)).performScrollToNode(m) }.isSuccess
    }

    /**
     * Both texts must sit on one node of the account row, so a balance shown on some other card
     * does not count.
     */
    private fun card(name: String, balance: String) = see(hasText("$user $name") and hasText(balance), row)

    private fun refresh() = rule.onNodeWithContentDescription("Refresh").performClick()

    /** Opens a dropdown (the last button with that text, so a dialog's) and picks an item. */
    private fun pick(button: String, item: String) {
        rule.onAllNodesWithText(button).onLast().performClick()
        // The last node with the item's text is taken, since the button just clicked can show the
        // same text as a menu entry.
        rule.onAllNodesWithText(item).onLast().performClick()
    }

    @Test
    fun overviewShowsAccountsSummaryForecastAndError() {
        // The previous month, so picking it in the month selector changes what the summary shows.
        val month = now.minusMonths(1)
        val id = account("main", 500.0)
        tx("INCOME", "pay", 1000.0, id, date = month.atDay(3))
        tx("EXPENSE", "fun", 200.0, id, date = month.atDay(4))
        // The budget key "$user fun" matches the category every tx gets, so the forecast finds the
        // 200 spent against 300 budgeted.
        runBlocking { rule.activity.budgetRepository.saveBudget(Budget(month, "USD", 0.0, mapOf("$user fun" to listOf(BudgetEntry("", "x", 300.0))), emptyList())) }
        refresh()
        // 500 opening balance plus 1000 income minus 200 expense gives 1,300.00.
        card("main", "$1,300.00")
        pick("USD", "EUR")
        pick(formatMonthDisplay("$now"), formatMonthDisplay("$month"))
        // The expected text is the server's USD total under the € sign. For example, 1000 income
        // becomes "€1,000".
        see(hasText(total("INCOME", month, "€")))
        see(hasText(total("EXPENSE", month, "€")))
        see(hasText("Budget Forecast (${formatMonthDisplay("$month")})"))
        see(hasText("$user fun"))
        see(hasText("66% used")) // spent 200 of 300
        screenshot("dashboard-overview")
        // With the login gone, the next refresh has to fail, and the screen must show the HTTP
        // code.
        rule.activity.authRepository.logout()
        refresh()
        see(hasText("Failed to load dashboard data (HTTP 401)"))
    }

    @Test
    fun addAccountShowsItInTheRow() {
        // The Add Account button sits at the end of the account row, so it is scrolled into view
        // first.
        see(hasText("Add Account"), row)
        click("Add Account")
        type("Name", "$user bank")
        type("Amount", "250.5")
        pick("USD", "EUR")
        // The type selector starts on SAVINGS, and this changes it to SPENDING.
        pick("SAVINGS", "SPENDING")
        click("Add")
        see(hasText("$user bank") and hasText("€250.50") and hasText("SPENDING"), row)
    }

    @Test
    fun deleteAccountLeavesTheRow() {
        account("old", 10.0)
        refresh()
        see(hasContentDescription("Delete $user old"), row)
        rule.onNodeWithContentDescription("Delete $user old").performClick()
        // Waits until no node shows the name, then checks that the server no longer lists it
        // either.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("$user old").fetchSemanticsNodes().isEmpty() }
        assertTrue(runBlocking { api.getAccounts().body()!!.none { it.name == "$user old" } })
    }

    @Test
    fun addTransactionChangesBalanceAndSummary() {
        account("card", 100.0)
        val lender = account("lend", 0.0)
        refresh()
        card("card", "$100.00")
        rule.onNodeWithContentDescription("Add Transaction").performClick()
        click("INCOME")
        val add = rule.onNodeWithText("Add")
        // Add stays disabled on an empty form, and it is still disabled after name and amount
        // alone.
        add.assertIsNotEnabled()
        type("Name", "$user tip")
        type("Amount", "40")
        add.assertIsNotEnabled()
        pick("Default (Auto)", "$user card")
        pick("None", "$user lend")
        pick("Select Category", "Salary")
        add.assertIsEnabled().performClick()
        // 100 plus the 40 income gives 140.00 on the chosen account.
        card("card", "$140.00")
        see(hasText(total("INCOME")))
        val saved = serverTxs().single { it.name == "$user tip" }
        // The stored transaction has to carry the type, the amount, the lender's id as
        // borrowedAccountId and the picked category.
        assertEquals(listOf("INCOME", 40.0, lender, "Salary"), listOf(saved.type, saved.amount, saved.borrowedAccountId, saved.category?.name))
    }

    @Test
    fun transferMovesMoneyBetweenAccounts() {
        val from = account("from", 300.0)
        val to = account("to", 20.0)
        refresh()
        card("to", "$20.00")
        click("Transfer")
        pick("Select Account", "$user to") // the last selector is To
        pick("Select Account", "$user from")
        // With "1,20" in the amount, Confirm must stay disabled; the field is then replaced with a
        // plain number.
        type("Amount", "1,20")
        rule.onNodeWithText("Confirm").assertIsNotEnabled()
        field("Amount").performTextReplacement("120")
        click("Confirm")
        // 300 minus 120 leaves 180.00 on the source account, and 20 plus 120 gives 140.00 on the
        // target.
        card("from", "$180.00")
        card("to", "$140.00")
        // The transfer is stored as one transaction on the source account, naming the target in
        // transferredAccountId.
        val t = serverTxs().single { it.accountId == from }
        assertEquals(listOf("TRANSFER", "Transfer from $user from to $user to", to, "TRANSFER"), listOf(t.type, t.name, t.transferredAccountId, t.category?.name))
    }

    @Test
    fun forecastedBalanceExpandsAndSettles() {
        val lender = account("lender", 500.0)
        val payer = account("payer", 50.0)
        // Two expenses paid by payer but borrowed from lender: 70 plus 30 is 100, so lender's
        // forecast card shows 500 minus 100, which is 400.00, over 2 txns.
        tx("EXPENSE", "snack", 70.0, payer, lender)
        tx("EXPENSE", "bus", 30.0, payer, lender)
        refresh()
        val forecastCard = hasText("$user lender") and hasText("2 txns")
        see(forecastCard and hasText("$400.00"))
        rule.onNode(forecastCard).performClick()
        see(hasText("$user snack") and hasText("$user bus"))
        click("Settle")
        rule.waitUntil(10_000) { rule.onAllNodes(forecastCard).fetchSemanticsNodes().isEmpty() }
        // After Settle, both transactions sit on the lender's account with no borrowedAccountId,
        // and the forecast card is gone.
        assertEquals(listOf(lender to null, lender to null), serverTxs().filter { it.name.startsWith(user) }.map { it.accountId to it.borrowedAccountId })
        // The lender's real balance now equals the forecast that was shown before.
        card("lender", "$400.00")
    }

    @Test
    fun failedCallsShowAnErrorAndKeepTheData() {
        account("old", 10.0)
        val lender = account("lender", 500.0)
        tx("EXPENSE", "snack", 70.0, account("payer", 50.0), lender)
        refresh()
        see(hasContentDescription("Delete $user old"), row)
        val forecastCard = hasText("$user lender") and hasText("1 txns")
        see(forecastCard)
        rule.onNode(forecastCard).performClick()
        see(hasText("$user snack"))
        // The data is loaded before the stub stops, so the calls after this fail while the screen
        // already holds the accounts and the forecast.
        stub.stop()
        click("Settle")
        see(hasText("Failed to settle", substring = true))
        see(hasContentDescription("Delete $user old"), row)
        rule.onNodeWithContentDescription("Delete $user old").performClick()
        see(hasText("Failed to delete account", substring = true))
        // The failed delete leaves the old account's card and its balance on screen.
        card("old", "$10.00")
    }
}

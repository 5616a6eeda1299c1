/*
 * Checks calculateForecastedBalances directly, without an activity: only expenses borrowed from an
 * existing account count, grouped per lender.
 */
package com.welvavan.moneymentor

import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import com.welvavan.moneymentor.ui.dashboard.ForecastedBalanceItem
import com.welvavan.moneymentor.ui.dashboard.calculateForecastedBalances
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rule the Dashboard's forecasted balances rest on. */
class DashboardRulesTest {
    /**
     * Every transaction is an expense paid from account "b"; only the amount and the lender id
     * change.
     */
    private fun tx(amount: Double, borrowed: String?) = TransactionDto(type = "EXPENSE", date = "2026-12-01", amount = amount, currency = "USD", name = "t", accountId = "b", borrowedAccountId = borrowed)

    @Test
    fun forecastedBalancesPerLenderOnly() {
        val accounts = listOf(AccountDto("a", "Lender", 100.0, "USD", "CASH"), AccountDto("b", "Payer", 50.0, "USD", "CASH"), AccountDto(null, "New", 9.0, "USD", "CASH"))
        val txs = listOf(tx(30.0, "a"), tx(20.5, "a"), tx(7.0, null), tx(4.0, "gone"))
        // Only the two borrowed from "a" count: 100 minus 30 minus 20.5 gives 49.5, over 2
        // transactions. The one with a null lender and the one naming the missing "gone" account
        // add nothing.
        assertEquals(listOf(ForecastedBalanceItem("a", "Lender", 49.5, 2)), calculateForecastedBalances(accounts, txs))
        assertEquals(emptyList<ForecastedBalanceItem>(), calculateForecastedBalances(accounts, listOf(tx(7.0, null))))
    }
}

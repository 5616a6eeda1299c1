/*
 * Declares budget reads, forecasts, saving and copying, each wrapped in Result. Every month-based
 * call has both a YearMonth and a String overload, so callers can pass either form.
 */
package com.welvavan.moneymentor.data.repository

import com.welvavan.moneymentor.data.model.Budget
import com.welvavan.moneymentor.data.model.BudgetForecast
import com.welvavan.moneymentor.util.Result
import java.time.YearMonth

interface BudgetRepository {
    suspend fun getBudget(month: YearMonth): Result<Budget>
    suspend fun getBudget(month: String): Result<Budget>
    suspend fun getBudgetForecast(month: YearMonth): Result<BudgetForecast>
    suspend fun getBudgetForecast(month: String): Result<BudgetForecast>
    suspend fun saveBudget(budget: Budget): Result<Unit>
    /**
     * Copies from the first month into the second.
     */
    suspend fun copyBudget(fromMonth: String, toMonth: String): Result<Unit>
    suspend fun copyBudget(fromMonth: YearMonth, toMonth: YearMonth): Result<Unit>
}

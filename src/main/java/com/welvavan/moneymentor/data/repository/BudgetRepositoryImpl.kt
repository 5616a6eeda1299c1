package com.welvavan.moneymentor.data.repository

import com.welvavan.moneymentor.data.mapper.toDomain
import com.welvavan.moneymentor.data.mapper.toDto
import com.welvavan.moneymentor.data.model.Budget
import com.welvavan.moneymentor.data.model.BudgetForecast
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.CopyBudgetRequest
import com.welvavan.moneymentor.util.Result
import com.welvavan.moneymentor.util.safeApiCall
import com.welvavan.moneymentor.util.safeApiCallUnit

import java.time.YearMonth
import java.time.format.DateTimeFormatter

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BudgetRepositoryImpl @Inject constructor(
    private val apiService: ApiService
) : BudgetRepository {

    /**
     * Four-digit year, hyphen, zero-padded two-digit month, so month 3 is written as 03; every
     * YearMonth overload relies on it for the same wire format.
     */
    private val monthFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM")


    override suspend fun getBudget(month: YearMonth): Result<Budget> {
        return safeApiCall(
            apiCall = {
                apiService.getBudgets(month.format(monthFormatter))
            },
            mapper = { it.toDomain() }
        )
    }

    /**
     * The month text is not checked or normalised here, so it must already match the yyyy-MM form
     * the formatter produces.
     */
    override suspend fun getBudget(month: String): Result<Budget> {
        return safeApiCall(
            apiCall = {
                apiService.getBudgets(month)
            },
            mapper = { it.toDomain() }
        )
    }


    /**
     * safeApiCallUnit is used because the caller only needs success or failure, not a response
     * body.
     */
    override suspend fun saveBudget(budget: Budget): Result<Unit> {
        return safeApiCallUnit {
            apiService.saveBudget(budget.toDto())
        }
    }


    /**
     * Both months are formatted the same way and sent together in one CopyBudgetRequest.
     */
    override suspend fun copyBudget(
        fromMonth: YearMonth,
        toMonth: YearMonth
    ): Result<Unit> {
        return safeApiCallUnit {
            apiService.copyBudget(
                CopyBudgetRequest(
                    fromMonth = fromMonth.format(monthFormatter),
                    toMonth = toMonth.format(monthFormatter)
                )
            )
        }
    }

    override suspend fun copyBudget(
        fromMonth: String,
        toMonth: String
    ): Result<Unit> {
        return safeApiCallUnit {
            apiService.copyBudget(
                CopyBudgetRequest(
                    fromMonth = fromMonth,
                    toMonth = toMonth
                )
            )
        }
    }

    override suspend fun getBudgetForecast(month: YearMonth): Result<BudgetForecast> {
        return safeApiCall(
            apiCall ={
                    apiService.getBudgetForecast(
                        month.format(monthFormatter)
                    )
                },
            mapper = { it.toDomain() }
        )
    }

    /**
     * Same as the YearMonth overload, but the caller supplies the month string directly.
     */
    override suspend fun getBudgetForecast(month: String): Result<BudgetForecast> {
        return safeApiCall(
            apiCall ={
                apiService.getBudgetForecast(month)
            },
            mapper = { it.toDomain() }
        )
    }

}

/*
 * Retrofit declaration of the backend routes for auth, users, accounts, transactions, categories,
 * budgets and planned payments. Retrofit builds the implementation in NetworkModule, whose
 * interceptor adds the bearer token to every route except the four auth routes. Those four paths
 * must therefore keep their exact suffixes. Paths have no leading slash, so they are appended to
 * the base URL's path instead of replacing it.
 */
package com.welvavan.moneymentor.remote

import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.BudgetDto
import com.welvavan.moneymentor.remote.dto.BudgetForecastDto
import com.welvavan.moneymentor.remote.dto.BudgetSummaryDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.CopyBudgetRequest
import com.welvavan.moneymentor.remote.dto.LoginRequest
import com.welvavan.moneymentor.remote.dto.LoginResponse
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto
import com.welvavan.moneymentor.remote.dto.RegisterRequest
import com.welvavan.moneymentor.remote.dto.TransactionDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's REST routes. Every call returns the raw Response, so callers check isSuccessful
 * themselves; months are "yyyy-MM" strings.
 */
interface ApiService {
    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    /**
     * Response<Unit> lets callers read only the status, because Retrofit's Unit converter discards
     * the body.
     */
    @POST("auth/register")
    suspend fun register(@Body request: RegisterRequest): Response<Unit>

    /**
     * The username goes as a query parameter, not in a body, as in
     * auth/forgot-password?username=u1.
     */
    @POST("auth/forgot-password")
    suspend fun forgotPassword(@Query("username") username: String): Response<Unit>

    /**
     * Both values are query parameters; the token is the one that the forgot-password step had the
     * server send.
     */
    @POST("auth/reset-password")
    suspend fun resetPassword(@Query("token") token: String, @Query("newPassword") newPassword: String): Response<Unit>

    /**
     * ForgotPasswordScreen is not the caller here; UserAccountScreen passes the saved username as
     * the identifier.
     */
    @DELETE("users/{identifier}")
    suspend fun deleteUserAccount(@Path("identifier") identifier: String): Response<Unit>

    @GET("accounts")
    suspend fun getAccounts(): Response<List<AccountDto>>

    @POST("accounts")
    suspend fun createAccount(@Body account: AccountDto): Response<AccountDto>

    /**
     * The id in the path picks the record, and the body carries its new fields; the other PUT
     * routes work the same way.
     */
    @PUT("accounts/{id}")
    suspend fun updateAccount(@Path("id") id: String, @Body account: AccountDto): Response<AccountDto>

    @DELETE("accounts/{id}")
    suspend fun deleteAccount(@Path("id") id: String): Response<Unit>

    @GET("transactions")
    suspend fun getTransactions(): Response<List<TransactionDto>>

    /**
     * month is a yyyy-MM string placed directly in the path.
     */
    @GET("transactions/month/{month}")
    suspend fun getTransactionsByMonth(@Path("month") month: String): Response<List<TransactionDto>>

    @POST("transactions")
    suspend fun addTransaction(@Body transaction: TransactionDto): Response<TransactionDto>

    @PUT("transactions/{id}")
    suspend fun updateTransaction(@Path("id") id: String, @Body transaction: TransactionDto): Response<TransactionDto>

    @DELETE("transactions/{id}")
    suspend fun deleteTransaction(@Path("id") id: String): Response<Unit>

    @DELETE("transactions")
    suspend fun deleteAllTransactions(): Response<Unit>

    @GET("categories")
    suspend fun getAllCategories(): Response<List<CategoryDto>>

    @GET("categories/type/{type}")
    suspend fun getAllCategoriesByType(@Path("type") type: String): Response<List<CategoryDto>>

    /**
     * Returns a single CategoryDto for the id, not a list.
     */
    @GET("categories/{id}")
    suspend fun getAllCategoriesById(@Path("id") id: String): Response<CategoryDto>

    @POST("categories")
    suspend fun addCategory(@Body category: CategoryDto): Response<CategoryDto>

    /**
     * Returns one BudgetDto for the month, not a list.
     */
    @GET("budgets/{month}")
    suspend fun getBudgets(@Path("month") month: String): Response<BudgetDto>

    /**
     * Two overloads share this name. This one posts a whole BudgetDto to budgets, and the next
     * posts a month's computed totals to budgets/{month}/summary. Kotlin picks between them by
     * argument types.
     */
    @POST("budgets")
    suspend fun saveBudget(@Body budget: BudgetDto): Response<Unit>

    @POST("budgets/{month}/summary")
    suspend fun saveBudget(@Path("month") month: String, @Body summary: BudgetSummaryDto): Response<Unit>

    @POST("budgets/copy")
    suspend fun copyBudget(@Body request: CopyBudgetRequest): Response<Unit>

    /**
     * The month path segment is a yyyy-MM string, as in the other budget routes.
     */
    @GET("budgets/{month}/forecast")
    suspend fun getBudgetForecast(@Path("month") month: String): Response<BudgetForecastDto>

    @GET("planned-payments")
    suspend fun getPlannedPayments(): Response<List<PlannedPaymentDto>>

    @POST("planned-payments")
    suspend fun createPlannedPayment(@Body payment: PlannedPaymentDto): Response<PlannedPaymentDto>

    @PUT("planned-payments/{id}")
    suspend fun updatePlannedPayment(@Path("id") id: String, @Body payment: PlannedPaymentDto): Response<PlannedPaymentDto>

    @DELETE("planned-payments/{id}")
    suspend fun deletePlannedPayment(@Path("id") id: String): Response<Unit>

    @DELETE("planned-payments")
    suspend fun deleteAllPlannedPayments(): Response<Unit>
}

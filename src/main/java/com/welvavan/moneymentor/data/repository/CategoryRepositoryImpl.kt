/*
 * Reads and adds categories through the remote API service. Each read passes safeApiCall a lambda
 * that calls ApiService and a mapper that turns the returned DTOs into domain Category values. The
 * add first converts the domain Category to a DTO, then goes through safeApiCallUnit, which yields
 * Result<Unit>.
 */
package com.welvavan.moneymentor.data.repository

import com.welvavan.moneymentor.data.mapper.toDomain
import com.welvavan.moneymentor.data.mapper.toDto
import com.welvavan.moneymentor.data.model.Category
import com.welvavan.moneymentor.data.model.enums.TransactionType
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.util.Result
import com.welvavan.moneymentor.util.safeApiCall
import com.welvavan.moneymentor.util.safeApiCallUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CategoryRepositoryImpl @Inject constructor(
    private val apiService: ApiService
) : CategoryRepository {

    override suspend fun getAllCategories(): Result<List<Category>> =
        safeApiCall(
            apiCall = { apiService.getAllCategories() },
            mapper = { dtos -> dtos.toDomain() }
        )

    /**
     * The enum constant's name is sent, not its ordinal, so renaming a TransactionType constant
     * changes the string the API receives.
     */
    override suspend fun getCategoriesByType(type: TransactionType): Result<List<Category>> =
        safeApiCall(
            apiCall = { apiService.getAllCategoriesByType(type.name) },
            mapper = { dtos -> dtos.toDomain() }
        )

    override suspend fun getCategoryById(id: String): Result<Category> =
        safeApiCall(
            apiCall = { apiService.getAllCategoriesById(id) },
            mapper = { dto -> dto.toDomain() }
        )

    override suspend fun addCategory(category: Category): Result<Unit> =
        safeApiCallUnit(call = { apiService.addCategory(category.toDto()) })
}

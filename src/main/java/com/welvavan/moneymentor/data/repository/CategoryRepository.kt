/*
 * Declares suspend operations to list, filter by TransactionType, look up and add categories, each
 * returning its data in a Result.
 */
package com.welvavan.moneymentor.data.repository

import com.welvavan.moneymentor.data.model.Category
import com.welvavan.moneymentor.data.model.enums.TransactionType
import com.welvavan.moneymentor.util.Result

interface CategoryRepository {

    suspend fun getAllCategories(): Result<List<Category>>

    suspend fun getCategoriesByType(
        type: TransactionType
    ): Result<List<Category>>

    /**
     * The nullable Category lets a lookup succeed with no match, which is kept apart from a failed
     * Result.
     */
    suspend fun getCategoryById(
        id: String
    ): Result<Category?>

    suspend fun addCategory(
        category: Category
    ): Result<Unit>
}

package com.welvavan.moneymentor.data.model

/**
 * How a category's spending behaves: FIXED for set costs, RECURRING for ones that repeat.
 */
enum class CategoryBehavior {
    FIXED,
    RECURRING
}

/*
 * Request body naming a source month and a target month, both as strings.
 */
package com.welvavan.moneymentor.remote.dto

data class CopyBudgetRequest(val fromMonth: String, val toMonth: String)

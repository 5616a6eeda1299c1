/*
 * Repetition rule made of a type string and an integer interval.
 */
package com.welvavan.moneymentor.remote.dto

data class Recurrence(val type: String, val interval: Int)

/*
 * Declares suspend operations to list, create, update and delete planned payments, each returning
 * a Result. The write operations return Result<Unit> and carry no data back.
 */
package com.welvavan.moneymentor.data.repository

import com.welvavan.moneymentor.data.model.PlannedPayment
import com.welvavan.moneymentor.util.Result

interface PlannedPaymentRepository {
    suspend fun getPlannedPayments():              Result<List<PlannedPayment>>
    suspend fun createPlannedPayment(payment: PlannedPayment): Result<Unit>
    /**
     * The id selects the payment to change, separately from the values carried in payment.
     */
    suspend fun updatePlannedPayment(id: String, payment: PlannedPayment): Result<Unit>
    suspend fun deletePlannedPayment(id: String): Result<Unit>
    suspend fun deleteAllPlannedPayments(): Result<Unit>
}

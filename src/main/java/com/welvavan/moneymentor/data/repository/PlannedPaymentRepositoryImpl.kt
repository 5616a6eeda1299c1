package com.welvavan.moneymentor.data.repository

import com.welvavan.moneymentor.data.mapper.toDomain
import com.welvavan.moneymentor.data.mapper.toDto
import com.welvavan.moneymentor.data.model.PlannedPayment
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.util.Result
import com.welvavan.moneymentor.util.safeApiCall
import com.welvavan.moneymentor.util.safeApiCallUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlannedPaymentRepositoryImpl @Inject constructor(
    private val apiService: ApiService
) : PlannedPaymentRepository {

    override suspend fun getPlannedPayments(): Result<List<PlannedPayment>> =
        safeApiCall({ apiService.getPlannedPayments() }) { dtos -> dtos.toDomain() }

    override suspend fun createPlannedPayment(payment: PlannedPayment): Result<Unit> =
        safeApiCallUnit { apiService.createPlannedPayment(payment.toDto()) }

    /**
     * The record to change is chosen by the id argument, not by any field inside payment.
     */
    override suspend fun updatePlannedPayment(id: String, payment: PlannedPayment): Result<Unit> =
        safeApiCallUnit { apiService.updatePlannedPayment(id, payment.toDto()) }

    override suspend fun deletePlannedPayment(id: String): Result<Unit> =
        safeApiCallUnit { apiService.deletePlannedPayment(id) }

    /**
     * Removes every planned payment with one API request rather than one request per item.
     */
    override suspend fun deleteAllPlannedPayments(): Result<Unit> =
        safeApiCallUnit { apiService.deleteAllPlannedPayments() }
}

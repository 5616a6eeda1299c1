/*
 * Binds each repository interface to its implementation in the singleton component, so a request
 * for an interface, such as MainActivity's fields, yields the Impl class. @Binds adds no provider
 * code. Each Impl must be injectable by its own binding, for example through an @Inject
 * constructor. These bindings carry no scope, so whether an instance is shared depends on how the
 * Impl is bound.
 */
package com.welvavan.moneymentor.di

import com.welvavan.moneymentor.data.repository.AccountRepository
import com.welvavan.moneymentor.data.repository.AccountRepositoryImpl
import com.welvavan.moneymentor.data.repository.AuthRepository
import com.welvavan.moneymentor.data.repository.AuthRepositoryImpl
import com.welvavan.moneymentor.data.repository.BudgetRepository
import com.welvavan.moneymentor.data.repository.BudgetRepositoryImpl
import com.welvavan.moneymentor.data.repository.CategoryRepository
import com.welvavan.moneymentor.data.repository.CategoryRepositoryImpl
import com.welvavan.moneymentor.data.repository.PlannedPaymentRepository
import com.welvavan.moneymentor.data.repository.PlannedPaymentRepositoryImpl
import com.welvavan.moneymentor.data.repository.TransactionRepository
import com.welvavan.moneymentor.data.repository.TransactionRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
    /**
     * Adding a repository takes an interface, an Impl and one abstract method like these.
     */
    @Binds
    abstract fun bindAccountRepository(impl: AccountRepositoryImpl): AccountRepository

    @Binds
    abstract fun bindTransactionRepository(impl: TransactionRepositoryImpl): TransactionRepository

    @Binds
    abstract fun bindCategoryRepository(impl: CategoryRepositoryImpl): CategoryRepository

    @Binds
    abstract fun bindBudgetRepository(impl: BudgetRepositoryImpl): BudgetRepository

    @Binds
    abstract fun bindPlannedPaymentRepository(impl: PlannedPaymentRepositoryImpl): PlannedPaymentRepository

    @Binds
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository
}

/*
 * Builds BudgetRepositoryImpl objects for Dagger: get() resolves an ApiService from the stored
 * provider and routes it through newInstance, which constructs a new repository on every call.
 */
package com.welvavan.moneymentor.data.repository;

import com.welvavan.moneymentor.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BudgetRepositoryImpl_Factory implements Factory<BudgetRepositoryImpl> {
  private final Provider<ApiService> apiServiceProvider;

  public BudgetRepositoryImpl_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public BudgetRepositoryImpl get() {
    return newInstance(apiServiceProvider.get());
  }

  /**
   * This is the static entry point for wiring code; it only wraps the provider and resolves
   * nothing yet.
   */
  public static BudgetRepositoryImpl_Factory create(Provider<ApiService> apiServiceProvider) {
    return new BudgetRepositoryImpl_Factory(apiServiceProvider);
  }

  public static BudgetRepositoryImpl newInstance(ApiService apiService) {
    return new BudgetRepositoryImpl(apiService);
  }
}

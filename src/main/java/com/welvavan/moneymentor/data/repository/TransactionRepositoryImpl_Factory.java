/*
 * Supplies TransactionRepositoryImpl objects to Dagger: get() resolves the stored ApiService
 * provider and passes the result to newInstance, producing a new repository per call with no
 * caching in this class.
 */
package com.welvavan.moneymentor.data.repository;

import com.welvavan.moneymentor.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionRepositoryImpl_Factory implements Factory<TransactionRepositoryImpl> {
  private final Provider<ApiService> apiServiceProvider;

  public TransactionRepositoryImpl_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public TransactionRepositoryImpl get() {
    // Each call asks the provider again, so whether the ApiService is shared depends on that
    // provider.
    return newInstance(apiServiceProvider.get());
  }

  public static TransactionRepositoryImpl_Factory create(Provider<ApiService> apiServiceProvider) {
    return new TransactionRepositoryImpl_Factory(apiServiceProvider);
  }

  public static TransactionRepositoryImpl newInstance(ApiService apiService) {
    return new TransactionRepositoryImpl(apiService);
  }
}

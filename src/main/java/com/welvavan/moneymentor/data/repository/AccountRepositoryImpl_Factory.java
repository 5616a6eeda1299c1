/*
 * Builds AccountRepositoryImpl objects for Dagger: get() asks the stored provider for an
 * ApiService and hands it to newInstance, so each get() call constructs a new repository.
 */
package com.welvavan.moneymentor.data.repository;

import com.welvavan.moneymentor.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountRepositoryImpl_Factory implements Factory<AccountRepositoryImpl> {
  private final Provider<ApiService> apiServiceProvider;

  public AccountRepositoryImpl_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AccountRepositoryImpl get() {
    // The provider is queried here, at call time, not in the constructor.
    return newInstance(apiServiceProvider.get());
  }

  public static AccountRepositoryImpl_Factory create(Provider<ApiService> apiServiceProvider) {
    return new AccountRepositoryImpl_Factory(apiServiceProvider);
  }

  public static AccountRepositoryImpl newInstance(ApiService apiService) {
    return new AccountRepositoryImpl(apiService);
  }
}

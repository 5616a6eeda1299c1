/*
 * Supplies PlannedPaymentRepositoryImpl objects to Dagger by holding an ApiService provider; get()
 * resolves it on each call and delegates to newInstance, so no repository is cached here.
 */
package com.welvavan.moneymentor.data.repository;

import com.welvavan.moneymentor.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlannedPaymentRepositoryImpl_Factory implements Factory<PlannedPaymentRepositoryImpl> {
  private final Provider<ApiService> apiServiceProvider;

  public PlannedPaymentRepositoryImpl_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PlannedPaymentRepositoryImpl get() {
    return newInstance(apiServiceProvider.get());
  }

  /**
   * Wraps the provider without calling it, so the ApiService need not exist until the first get().
   */
  public static PlannedPaymentRepositoryImpl_Factory create(
      Provider<ApiService> apiServiceProvider) {
    return new PlannedPaymentRepositoryImpl_Factory(apiServiceProvider);
  }

  public static PlannedPaymentRepositoryImpl newInstance(ApiService apiService) {
    return new PlannedPaymentRepositoryImpl(apiService);
  }
}

/*
 * Supplies CategoryRepositoryImpl objects to Dagger: the factory keeps an ApiService provider, and
 * each get() call resolves it and passes the result to newInstance, which constructs a new
 * repository.
 */
package com.welvavan.moneymentor.data.repository;

import com.welvavan.moneymentor.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryRepositoryImpl_Factory implements Factory<CategoryRepositoryImpl> {
  private final Provider<ApiService> apiServiceProvider;

  public CategoryRepositoryImpl_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CategoryRepositoryImpl get() {
    return newInstance(apiServiceProvider.get());
  }

  public static CategoryRepositoryImpl_Factory create(Provider<ApiService> apiServiceProvider) {
    return new CategoryRepositoryImpl_Factory(apiServiceProvider);
  }

  /**
   * Because it is static, a repository can be built from an ApiService without a factory or
   * provider.
   */
  public static CategoryRepositoryImpl newInstance(ApiService apiService) {
    return new CategoryRepositoryImpl(apiService);
  }
}

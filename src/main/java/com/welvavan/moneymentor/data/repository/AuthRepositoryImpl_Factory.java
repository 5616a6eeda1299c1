/*
 * Builds AuthRepositoryImpl objects for Dagger from two providers, one for an ApiService and one
 * for an Android Context. get() fetches both on every call, in that order, and passes them to
 * newInstance, which constructs a new repository each time.
 */
package com.welvavan.moneymentor.data.repository;

import android.content.Context;

import com.welvavan.moneymentor.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Context> contextProvider;

  public AuthRepositoryImpl_Factory(Provider<ApiService> apiServiceProvider,
      Provider<Context> contextProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // The argument order must match the constructor: ApiService first, then Context.
    return newInstance(apiServiceProvider.get(), contextProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Context> contextProvider) {
    return new AuthRepositoryImpl_Factory(apiServiceProvider, contextProvider);
  }

  public static AuthRepositoryImpl newInstance(ApiService apiService, Context context) {
    return new AuthRepositoryImpl(apiService, context);
  }
}

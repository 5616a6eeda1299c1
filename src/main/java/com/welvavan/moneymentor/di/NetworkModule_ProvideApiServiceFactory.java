/*
 * Dagger factory for the ApiService binding. get takes an interceptor from its provider and hands
 * it to NetworkModule's provider method through the static provideApiService.
 */
package com.welvavan.moneymentor.di;

import com.welvavan.moneymentor.remote.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Builds ApiService from the auth interceptor; the component scopes it, so one instance is
 * shared.
 */
public final class NetworkModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final Provider<Interceptor> authInterceptorProvider;

  public NetworkModule_ProvideApiServiceFactory(Provider<Interceptor> authInterceptorProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public ApiService get() {
    return provideApiService(authInterceptorProvider.get());
  }

  public static NetworkModule_ProvideApiServiceFactory create(
      Provider<Interceptor> authInterceptorProvider) {
    return new NetworkModule_ProvideApiServiceFactory(authInterceptorProvider);
  }

  public static ApiService provideApiService(Interceptor authInterceptor) {
    // Throws NullPointerException if the module returns null, so a null service never reaches an
    // injection site.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiService(authInterceptor));
  }
}

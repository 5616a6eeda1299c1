/*
 * Supplies the OkHttp Interceptor that NetworkModule.provideAuthInterceptor builds from a Context
 * and a lazily resolved ApiService, and rejects a null result with an exception.
 */
package com.welvavan.moneymentor.di;

import android.content.Context;

import com.welvavan.moneymentor.remote.ApiService;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class NetworkModule_ProvideAuthInterceptorFactory implements Factory<Interceptor> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiServiceProvider;

  public NetworkModule_ProvideAuthInterceptorFactory(Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public Interceptor get() {
    // The Context is fetched now, but DoubleCheck.lazy defers the ApiService until the interceptor
    // first asks for it, then reuses it. Because each get() makes a new Lazy, that reuse covers
    // one interceptor only.
    return provideAuthInterceptor(contextProvider.get(), DoubleCheck.lazy(apiServiceProvider));
  }

  public static NetworkModule_ProvideAuthInterceptorFactory create(
      Provider<Context> contextProvider, Provider<ApiService> apiServiceProvider) {
    return new NetworkModule_ProvideAuthInterceptorFactory(contextProvider, apiServiceProvider);
  }

  public static Interceptor provideAuthInterceptor(Context context,
      Lazy<ApiService> apiServiceLazy) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthInterceptor(context, apiServiceLazy));
  }
}

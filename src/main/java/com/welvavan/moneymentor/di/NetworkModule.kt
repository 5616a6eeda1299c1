/*
 * Builds the single ApiService and the interceptor that signs its calls. provideApiService puts
 * the interceptor into an OkHttp client for Retrofit. The interceptor reaches that same service
 * through Lazy so it can log in again, which breaks the cycle of each one needing the other at
 * construction.
 */
package com.welvavan.moneymentor.di

import android.content.Context
import com.google.gson.GsonBuilder
import com.welvavan.moneymentor.BuildConfig
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.LoginRequest
import com.welvavan.moneymentor.util.AuthHelper
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /** Routes that are called before there is a token. */
    private val openPaths = listOf("auth/login", "auth/register", "auth/forgot-password", "auth/reset-password")

    /**
     * Adds the saved bearer token to every call but the open ones. On a 401 with saved
     * credentials it logs in once more, saves the new token and repeats the call.
     */
    @Provides
    fun provideAuthInterceptor(@ApplicationContext context: Context, apiService: Lazy<ApiService>): Interceptor =
        Interceptor { chain ->
            val request = chain.request()
            // Matched by path suffix. For example, a base path ending in /api gives
            // /api/auth/login, which still matches. This branch also lets the retry login below
            // pass straight through instead of looping back here.
            if (openPaths.any { request.url.encodedPath.endsWith(it) }) return@Interceptor chain.proceed(request)
            // With no saved token, the request is sent unchanged.
            val response = chain.proceed(request.withToken(AuthHelper.getToken(context)))
            // Without saved credentials the first response is returned as it is, even a 401.
            val (username, password) = AuthHelper.getCredentials(context) ?: return@Interceptor response
            if (response.code != 401) return@Interceptor response
            // Blocks the calling OkHttp thread until the login call returns.
            val login = runBlocking { apiService.get().login(LoginRequest(username, password)) }
            // Retrofit gives a null body for a failed login, so the original 401 is returned.
            val body = login.body() ?: return@Interceptor response
            // The first response is closed before the chain proceeds again, which releases its
            // connection.
            response.close()
            AuthHelper.saveAuthData(context, body.token, body.expiresAt, username, password)
            chain.proceed(request.withToken(body.token))
        }

    private fun Request.withToken(token: String?): Request =
        if (token == null) this else newBuilder().header("Authorization", "Bearer $token").build()

    /** The base URL is BuildConfig.BASE_URL unless the moneymentor.baseUrl property names another. */
    @Provides
    @Singleton
    fun provideApiService(authInterceptor: Interceptor): ApiService {
        val client = OkHttpClient.Builder().addInterceptor(authInterceptor).build()
        return Retrofit.Builder()
            .baseUrl(System.getProperty("moneymentor.baseUrl") ?: BuildConfig.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .build()
            .create(ApiService::class.java)
    }
}

/*
 * Supplies the shared HTTP pieces. There is one default OkHttpClient per singleton component. The
 * logging interceptor is unscoped and new on each request; it sends BASIC-level lines, the request
 * and response lines, to Timber under the "OkHttp" tag.
 */
package com.zalvetix.mobile.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * The base client; each service derives its own client from it with newBuilder().
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder().build()

    @Provides
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor { message -> Timber.tag("OkHttp").d(message) }
            .setLevel(HttpLoggingInterceptor.Level.BASIC)
}

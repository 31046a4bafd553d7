/*
 * Provides the application context's AssetManager; the binding has no scope, so each request reads
 * context.assets again.
 */
package com.zalvetix.mobile.di

import android.content.Context
import android.content.res.AssetManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object ContextModule {

    @Provides
    fun provideAssetManager(@ApplicationContext context: Context): AssetManager = context.assets
}

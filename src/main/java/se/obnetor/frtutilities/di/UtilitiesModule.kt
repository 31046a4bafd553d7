package se.obnetor.frtutilities.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import se.obnetor.frtutilities.ConfigManager

@Module
@InstallIn(SingletonComponent::class)
object UtilitiesModule {
    @Provides
    @Singleton
    fun provideConfigManager(@ApplicationContext context: Context): ConfigManager = ConfigManager.getInstance(context)
}

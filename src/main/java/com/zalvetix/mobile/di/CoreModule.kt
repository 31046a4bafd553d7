/*
 * Builds the list of module integrations from the main menu config, once per singleton component.
 * Each menu item whose module name is "EpaperHybrid" becomes an EpaperHybridIntegration bound to
 * that item's id, and every other item is dropped. The list keeps menu order and may be empty:
 * items [A, EpaperHybrid with id 3, B] yield one integration, for id 3.
 */
package com.zalvetix.mobile.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import se.obnetor.frt.integration.EpaperHybridIntegration
import se.obnetor.frt.moduleinterface.ModuleIntegration
import se.obnetor.frtutilities.ConfigManager

@Module
@InstallIn(SingletonComponent::class)
abstract class CoreModule {

    companion object {

        /**
         * The integration of each module in the main menu that has one, in menu order.
         */
        @Provides
        @Singleton
        fun provideModuleIntegrations(@ApplicationContext context: Context): List<ModuleIntegration> =
            ConfigManager.getInstance(context).mainMenuConfig.mainMenuItems.mapNotNull { item ->
                when (item.moduleName) {
                    "EpaperHybrid" -> EpaperHybridIntegration(context, item.id)
                    else -> null
                }
            }
    }
}

package se.obnetor.iap.tvm.di

import android.content.Context
import android.content.SharedPreferences
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import se.obnetor.frtutilities.ktx.ContextUtils
import se.obnetor.iap.MemoryTokenCache
import se.obnetor.iap.TokenCache
import se.obnetor.iap.TokenVendingMachineService

/**
 * Hilt module for providing TVM related binds and providers.
 *
 * @see Module
 * @see Provides
 * @see Binds
 * @see InstallIn
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class TvmModule {

    /**
     * Binds a TokenCache implementation to a TokenCache.
     *
     * @see Binds
     * @see TokenCache
     * @see MemoryTokenCache
     */
    @Binds
    abstract fun bindTokenCache(memoryTokenCache: MemoryTokenCache): TokenCache

    companion object {

        /**
         * The base of the shared preferences name for the TVM.
         */
        private const val TVM_PREFERENCES_BASE_NAME = "token-vending-machine"

        /**
         * Provides a TVM specific OkHttpClient.
         *
         * @see Provides
         * @see TvmOkHttpClient
         * @see OkHttpClient
         * @see HttpLoggingInterceptor
         */
        @Provides
        @Singleton
        @TvmOkHttpClient
        fun provideTvmOkHttpClient(
            okHttpClient: OkHttpClient,
            httpLoggingInterceptor: HttpLoggingInterceptor,
        ): OkHttpClient = okHttpClient.newBuilder()
            .addNetworkInterceptor(httpLoggingInterceptor)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()

        /**
         * Provides a TVM service.
         *
         * @see Provides
         * @see TvmOkHttpClient
         * @see OkHttpClient
         * @see TokenVendingMachineService
         * @see Retrofit
         * @see GsonConverterFactory
         * @see ScalarsConverterFactory
         */
        @Provides
        @Singleton
        fun provideTvmService(
            @TvmOkHttpClient okHttpClient: OkHttpClient,
            @TvmBaseUrl baseUrl: String,
        ): TokenVendingMachineService = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(TokenVendingMachineService::class.java)

        /**
         * Provides a TVM [SharedPreferences].
         *
         * @param context The application context.
         * @param name The shared preferences name.
         * @see Provides
         * @see TvmPreferences
         * @see SharedPreferences
         */
        @Provides
        @Singleton
        @TvmPreferences
        fun provideTvmPreferences(
            @ApplicationContext context: Context,
            @TvmPreferencesName name: String,
        ): SharedPreferences = ContextUtils.privatePreferences(
            context = context,
            name = "$TVM_PREFERENCES_BASE_NAME-$name",
        )
    }
}

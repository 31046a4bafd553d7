/*
 * Hilt module in the singleton component that wires up storage and networking for sending hits. It
 * provides private preferences, a Room database of queued hits with its DAO, and a logging copy of
 * the shared OkHttpClient. It also provides the Retrofit services built on that client. The
 * services are combined into one ServiceHolder per Environment, and the dispatcher looks up each
 * hit's holder in that map. The base URL of every service can be overridden through the
 * "linkpulse.baseUrl" system property.
 */
package se.obnetor.frt.linkpulse.di

import android.content.Context
import android.content.SharedPreferences

import androidx.room.Room

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import se.obnetor.frt.linkpulse.Environment
import se.obnetor.frt.linkpulse.dispatcher.LinkPulseLoggerApiService
import se.obnetor.frt.linkpulse.dispatcher.LinkPulseMblApiService
import se.obnetor.frt.linkpulse.dispatcher.ServiceHolder
import se.obnetor.frt.linkpulse.register.HitDao
import se.obnetor.frt.linkpulse.register.HitsRegister
import se.obnetor.frtutilities.ktx.privatePreferences

@Module
@InstallIn(SingletonComponent::class)
object LinkpulseModule {

    /**
     * Name of the preference file, so changing it makes earlier values be read from a different,
     * empty file.
     */
    private const val LINK_PULSE_PREFERENCES = "statistics.linkpulse"

    @Provides
    @LinkPulsePreferences
    fun provideLinkpulsePreferences(@ApplicationContext context: Context): SharedPreferences {
        return context.privatePreferences(LINK_PULSE_PREFERENCES)
    }

    @Provides
    @Singleton
    fun provideHitsRegisterDatabase(@ApplicationContext context: Context): HitsRegister {
        // On a schema version change with no migration, Room drops and recreates this database, so
        // any unsent hits are lost.
        return Room.databaseBuilder(context, HitsRegister::class.java, "LinkPulseHitsRegister.db")
                .fallbackToDestructiveMigration()
                .build()
    }

    /**
     * This binding is unscoped, so each injection asks the single database instance for its DAO
     * again.
     */
    @Provides
    fun provideHitDao(hitsRegister: HitsRegister): HitDao {
        return hitsRegister.hitDao()
    }

    @Provides
    @Singleton
    @LinkPulseOkHttpClient
    fun provideLinkPulseOkHttpClient(
            okHttpClient: OkHttpClient,
            httpLoggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {

        // newBuilder shares the base client's connection pool and dispatcher, but the interceptor
        // is added only to this copy, so other users of the base client do not log.
        return okHttpClient
                .newBuilder()
                .addNetworkInterceptor(httpLoggingInterceptor)
                .build()
    }

    /**
     * The MblLoggerService qualifier keeps this instance a separate singleton from the unqualified
     * one in provideLoggerService, even though both are configured the same way.
     */
    @Provides
    @Singleton
    @MblLoggerService
    fun provideMblLoggerService(@LinkPulseOkHttpClient okHttpClient: OkHttpClient): LinkPulseLoggerApiService {
        // An overriding URL must end in "/", or Retrofit.Builder.baseUrl throws.
        val retrofit = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(System.getProperty("linkpulse.baseUrl", "https://cl-eu5.k5a.io/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        return retrofit.create(LinkPulseLoggerApiService::class.java)
    }


    /**
     * This is the only binding of LinkPulseMblApiService, and it goes solely to the MBL holder.
     */
    @Provides
    @Singleton
    fun provideMblService(@LinkPulseOkHttpClient okHttpClient: OkHttpClient): LinkPulseMblApiService {
        val retrofit = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(System.getProperty("linkpulse.baseUrl", "https://cl-eu5.k5a.io/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        return retrofit.create(LinkPulseMblApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideLoggerService(@LinkPulseOkHttpClient okHttpClient: OkHttpClient): LinkPulseLoggerApiService {
        val retrofit = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(System.getProperty("linkpulse.baseUrl", "https://cl-eu5.k5a.io/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        return retrofit.create(LinkPulseLoggerApiService::class.java)
    }

    @Provides
    @Singleton
    @LinkPulseServices
    fun provideServices(
        @MblLoggerService mblLoggerApi: LinkPulseLoggerApiService,
        mblApi: LinkPulseMblApiService,
        loggerApi: LinkPulseLoggerApiService
    ): Map<Environment, ServiceHolder> {
        // associateWith gives every Environment value an entry. MBL gets both the qualified logger
        // and the mbl API, so the dispatcher sends its hits through logMbl. Every other value,
        // including any added later, shares the unqualified logger with mblApi null.
        return Environment.values().associateWith {
            if (it == Environment.MBL) {
                ServiceHolder(mblLoggerApi, mblApi)
            } else {
                ServiceHolder(loggerApi)
            }
        }
    }

}

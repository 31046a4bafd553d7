package se.obnetor.iap.tvm.di

import javax.inject.Qualifier

/**
 * Qualifier for the TVM [SharedPreferences].
 *
 * @see Qualifier
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class TvmPreferences

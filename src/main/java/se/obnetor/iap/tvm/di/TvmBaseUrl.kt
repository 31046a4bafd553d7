package se.obnetor.iap.tvm.di

import javax.inject.Qualifier

/**
 * Qualifier for the TVM base URL.
 *
 * @see Qualifier
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class TvmBaseUrl

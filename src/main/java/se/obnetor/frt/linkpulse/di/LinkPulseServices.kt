/*
 * Dagger qualifier for the map from each Environment to its ServiceHolder.
 */
package se.obnetor.frt.linkpulse.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class LinkPulseServices

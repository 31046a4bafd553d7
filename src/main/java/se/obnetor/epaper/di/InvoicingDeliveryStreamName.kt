/*
 * Qualifier that marks the String binding holding the invoicing delivery stream name.
 */
package se.obnetor.epaper.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class InvoicingDeliveryStreamName

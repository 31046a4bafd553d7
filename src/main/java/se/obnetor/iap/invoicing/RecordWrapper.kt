/*
 * Pairs a built Record with its source hits and byte size.
 */
package se.obnetor.iap.invoicing

import com.amazonaws.services.kinesisfirehose.model.Record
import se.obnetor.iap.invoicing.register.Hit

data class RecordWrapper(val hits: List<Hit>, val record: Record, val size: Int)

/*
 * Packs stored hits into one Firehose Record by joining their event JSON until
 * Dispatcher.RECORD_SIZE_LIMIT bytes would be passed. build returns the batch and resets the
 * builder, so the same builder can collect the next batch.
 */
package se.obnetor.iap.invoicing

import com.amazonaws.services.kinesisfirehose.model.Record
import java.nio.ByteBuffer
import se.obnetor.iap.invoicing.dispatcher.Dispatcher
import se.obnetor.iap.invoicing.register.Hit

class RecordSetBuilder {
    private val builder = StringBuilder()
    private val hits = mutableListOf<Hit>()
    private var packetSize = 0

    fun size() = hits.size

    fun addHit(hit: Hit): Boolean {
        // Size is counted in UTF-8 bytes to match the record's encoding. A hit larger than the
        // limit is rejected even when the builder is empty.
        val hitSize = hit.eventData.toByteArray(Charsets.UTF_8).size
        // A false return leaves the builder unchanged.
        if (packetSize + hitSize > Dispatcher.RECORD_SIZE_LIMIT) return false

        builder.append(hit.eventData)
        packetSize += hitSize
        hits.add(hit)

        return true
    }

    fun build(): RecordWrapper {
        // The hits are copied before clearing, so the wrapper keeps them.
        val list = hits.toMutableList()
        val size = packetSize
        val record = Record().withData(ByteBuffer.wrap(builder.toString().toByteArray(Charsets.UTF_8)))

        builder.setLength(0)
        packetSize = 0
        hits.clear()

        return RecordWrapper(list, record, size)
    }
}

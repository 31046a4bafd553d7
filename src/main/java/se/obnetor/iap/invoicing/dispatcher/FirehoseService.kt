/*
 * Delivers record sets to a Kinesis Firehose delivery stream. send splits the payload into batches
 * with chunk, posts each batch with sendChunk, and merges the per-batch results into one
 * FirehoseSendResult. Each batch builds its own client with getFirehose, using credentials from
 * TokenHelper and an endpoint for the configured region.
 */
package se.obnetor.iap.invoicing.dispatcher

import com.amazonaws.ClientConfiguration
import com.amazonaws.services.kinesisfirehose.AmazonKinesisFirehose
import com.amazonaws.services.kinesisfirehose.AmazonKinesisFirehoseClient
import com.amazonaws.services.kinesisfirehose.model.PutRecordBatchRequest

import se.obnetor.iap.TokenHelper
import se.obnetor.iap.invoicing.RecordWrapper
import se.obnetor.iap.invoicing.register.Hit

class FirehoseService(private val deliveryStreamName: String,
                      private val tokenHelper: TokenHelper,
                      private var awsRegion: String) {

    fun send(payload: List<RecordWrapper>): FirehoseSendResult {
        val chunks = chunk(payload)
        val results = chunks.map { sendChunk(it) }

        val success = results.map { it.successful }.flatten()
        val failed = results.map { it.failed }.flatten()
        val exceptions = results.map { it.exceptionsForHits }.flatten()

        return FirehoseSendResult(success, failed, exceptions)
    }

    /**
     * Starts a new batch before a record would become the 501st or push the summed size past
     * 5,000,000. For example, three records of 2,000,000 split after the second, since 4,000,000 +
     * 2,000,000 exceeds the limit. The isNotEmpty check lets a single oversized record form a
     * batch alone.
     */
    private fun chunk(payload: List<RecordWrapper>): List<List<RecordWrapper>> {
        val result = mutableListOf<List<RecordWrapper>>()
        var recordsInChunk = mutableListOf<RecordWrapper>()
        var chunkSize = 0
        payload.forEach {
            if (recordsInChunk.size >= 500) {
                result.add(recordsInChunk)
                recordsInChunk = mutableListOf()
                chunkSize = 0
            }
            // Split on 5MB size limit
            if (recordsInChunk.isNotEmpty() && chunkSize + it.size > 5_000_000) {
                result.add(recordsInChunk)
                recordsInChunk = mutableListOf()
                chunkSize = 0
            }
            recordsInChunk.add(it)
            chunkSize += it.size
        }
        if (recordsInChunk.size > 0) {
            result.add(recordsInChunk)
        }
        return result
    }

    private fun sendChunk(payload: List<RecordWrapper>): FirehoseSendResult {
        val putRecordBatchRequest = PutRecordBatchRequest()
        putRecordBatchRequest.deliveryStreamName = deliveryStreamName
        putRecordBatchRequest.setRecords(payload.map { it.record })

        val successful = mutableListOf<Hit>()
        val failed = mutableListOf<Hit>()
        val exceptions = mutableListOf<Pair<Exception, Int>>()

        try {
            // Response entries are matched to records by index. Each entry's hits go to failed
            // when it has an error code and to successful otherwise.
            getFirehose().putRecordBatch(putRecordBatchRequest).requestResponses.forEachIndexed { index, putRecordBatchResponseEntry ->
                val result = if (putRecordBatchResponseEntry.errorCode != null) {
                    failed
                } else {
                    successful
                }
                result.addAll(payload[index].hits)
            }
        } catch (e: Exception) {
            val flattenHits = payload.map { it.hits }.flatten()
            exceptions.add(Pair(e, flattenHits.size))
            failed.addAll(flattenHits)
        }

        return FirehoseSendResult(successful, failed, exceptions)
    }

    private fun getFirehose(): AmazonKinesisFirehose {
        val client = AmazonKinesisFirehoseClient(
                TokenVendingMachineCredentialProvider(tokenHelper),
                ClientConfiguration().apply { apacheHttpClientConfig.sslSocketFactory = AndroidTlsSocketFactory }
        )
        // The firehose.endpoint system property, when set, replaces the regional default URL.
        client.setEndpoint(System.getProperty("firehose.endpoint", "https://firehose.$awsRegion.amazonaws.com"))
        return client
    }
}

package se.obnetor.library

import android.util.Size

/**
 * A header bid for an ad slot: its keywords (demand), the size it won for, and the call that marks it
 * used.
 */
class Bid(val demand: Map<String, String>, val size: Size?, val onConsumed: () -> Unit)

/**
 * Hands out the bid waiting for an inventory code. No bidder runs in this app, so there is none.
 */
object BidManager {
    @JvmStatic
    fun getBid(inventoryCode: String, callback: (Bid?) -> Unit) {
        callback(null)
    }
}

/*
 * Send outcome: accepted hits, rejected hits, and caught exceptions each paired with their hit
 * count.
 */
package se.obnetor.iap.invoicing.dispatcher

import kotlin.Pair

import se.obnetor.iap.invoicing.register.Hit

data class FirehoseSendResult(val successful: List<Hit>,
                              val failed: List<Hit>,
                              val exceptionsForHits: List<Pair<Exception, Int>>)

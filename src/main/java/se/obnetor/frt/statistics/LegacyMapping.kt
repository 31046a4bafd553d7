/*
 * Pairs a nullable string-to-string map with a nullable string list.
 */
package se.obnetor.frt.statistics

data class LegacyMapping(
  val eventMapping: Map<String, String>?,
  val cdMapping: List<String>?
)

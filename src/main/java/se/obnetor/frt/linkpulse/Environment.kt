/*
 * Picks how LinkPulseTracker formats hits: MBL sends two hits, DEFAULT sends one.
 */
package se.obnetor.frt.linkpulse

enum class Environment {
  MBL, DEFAULT
}

/*
 * NoSelection is a separate singleton, not a Selection, so callers must test for both.
 */
package app.model

/** A chosen value; [NoSelection] when nothing is chosen. */
data class Selection<out T>(@JvmField val value: T)

object NoSelection

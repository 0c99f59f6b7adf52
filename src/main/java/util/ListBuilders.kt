/*
 * Makes an empty mutable change list, and a read-only copy of an existing one.
 */
package util

import changes.Change

object ListBuilders {
    fun create(): MutableList<Change> = ArrayList()

    fun build(list: List<Change>): List<Change> = list.toList()
}

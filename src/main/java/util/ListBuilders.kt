package util

import changes.Change
import collections.ListAccumulator

object ListBuilders {
    fun create(): MutableList<Change> = ArrayList()

    fun build(list: List<Change>): ListAccumulator = list.toList()
}

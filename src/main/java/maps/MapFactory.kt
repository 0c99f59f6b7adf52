package maps

import lang.KeyValue

object MapFactory {
    fun of(vararg entries: KeyValue): Map<String, Any?> = mapOf(*entries)
}

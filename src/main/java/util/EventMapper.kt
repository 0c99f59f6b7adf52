/*
 * Maps an event to two entries, keyed name and data.
 */
package util

import plugin.DetectionEvent

object EventMapper {
    fun toMap(event: DetectionEvent): Map<String, Any?> =
        mapOf(Pair("name", event.name), Pair("data", event.data))
}

package util

import lang.KeyValue
import maps.MapFactory
import plugin.DetectionEvent

object EventMapper {
    fun toMap(event: DetectionEvent): Map<String, Any?> =
        MapFactory.of(KeyValue("name", event.name), KeyValue("data", event.data))
}

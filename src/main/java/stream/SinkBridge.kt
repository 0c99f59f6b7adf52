/*
 * Holds the host's event sink, which is null until one is set.
 */
package stream

import events.StreamSink

class SinkBridge {
    var sink: StreamSink? = null
}

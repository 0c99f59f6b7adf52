/*
 * Holds the host's event sink, which is null until the host sets one.
 */
package state

import events.StreamSink

class ScanStreamHandler {
    var sink: StreamSink? = null
}

/*
 * Keeps a lazily fetched KeyStore, an optional sink and the last key-to-version snapshot, which
 * starts empty.
 */
package interop

import events.StreamSink
import store.KeyStore

class SnapshotWatcher(val store: Lazy<KeyStore>) {
    var sink: StreamSink? = null
    var snapshot: Map<String, Int> = emptyMap()
}

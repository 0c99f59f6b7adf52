/*
 * All methods lock the instance. put counts puts per key (the first gives 1, the second 2), remove
 * drops the key so a later put restarts at 1, and snapshot returns a copy in insertion order.
 */
package store

class KeyStore {
    private val versions = LinkedHashMap<String, Int>()

    @Synchronized
    fun put(key: String) {
        versions[key] = (versions[key] ?: 0) + 1
    }

    @Synchronized
    fun remove(key: String) {
        versions.remove(key)
    }

    @Synchronized
    fun snapshot(): Map<String, Int> = LinkedHashMap(versions)
}

/*
 * A key with how it changed; ChangeCallback formats it as "TYPE:key", for example "ADDED:a".
 */
package changes

enum class ChangeType { ADDED, UPDATED, REMOVED }

data class Change(val type: ChangeType, val key: String)

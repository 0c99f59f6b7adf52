/*
 * A named event with any payload; EventMapper maps it to name and data entries.
 */
package plugin

class DetectionEvent(val name: String, val data: Any?)

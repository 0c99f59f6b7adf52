/*
 * send carries one event; fail carries an error code, an optional message and details.
 */
package events

/** The host app's event channel sink, handed in by the host. */
interface StreamSink {
    fun send(event: Any?)
    fun fail(code: String, message: String?, details: Any?)
}

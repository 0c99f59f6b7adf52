/*
 * success carries one result; error carries a code, an optional message and details.
 */
package plugin

/** The host app's reply to one method call, handed in by the host. */
interface Reply {
    fun success(result: Any?)
    fun error(code: String, message: String?, details: Any?)
}

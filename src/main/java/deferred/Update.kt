/*
 * Carries one value of any type, null included, to a Dispatcher listener.
 */
package deferred

class Update(val value: Any?)

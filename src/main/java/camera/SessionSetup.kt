/*
 * Holds one action of any type; the tests pass an IndexedAction.
 */
package camera

class SessionSetup(val action: Any?)

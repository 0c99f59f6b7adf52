/*
 * Has no fields, so values compare by identity only.
 */
package state

class StateValue

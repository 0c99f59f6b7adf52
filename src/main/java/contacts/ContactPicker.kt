/*
 * Holds the request code that the contact pick is started for.
 */
package contacts

class ContactPicker(val requestCode: Int)

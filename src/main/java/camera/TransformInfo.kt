/*
 * Has no fields, so instances compare by identity, which assertSame relies on.
 */
package camera

class TransformInfo

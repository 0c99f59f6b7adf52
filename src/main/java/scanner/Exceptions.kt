/*
 * Start failures that the tests expect mapped to their own scanner error codes.
 */
package scanner

class AlreadyStartedException : Exception()

class CameraOpenException : Exception()

class NoCameraException : Exception()

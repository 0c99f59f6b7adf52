/*
 * Holds the set of capture type codes for one configuration.
 */
package capture

class CaptureConfig(val captureTypes: Set<Int>)

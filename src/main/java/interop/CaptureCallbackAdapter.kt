/*
 * Holds one camera2 capture callback; JobsTest expects an aborted sequence reported to it.
 */
package interop

import android.hardware.camera2.CameraCaptureSession

class CaptureCallbackAdapter(val callback: CameraCaptureSession.CaptureCallback)

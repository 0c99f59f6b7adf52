/*
 * Runnable that gives its stored transform info to the listener's onTransformInfo.
 */
package camera

class CallbackTask(val listener: RequestCallback, val info: TransformInfo, val kind: Int) : Runnable {
    override fun run() {
        listener.onTransformInfo(info)
    }
}

/*
 * A consumer calls provideSurface with its Surface, an executor and a release callback, and
 * release() later runs that callback on that executor. If provideSurface never ran, release()
 * throws NullPointerException. SurfaceReleaseCallback clears the transform listener and executor
 * while holding lock.
 */
package camera

import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor

class SurfaceRequestHandle(val resolution: Size, val primary: Boolean) {
    val lock = Any()
    var transformListener: RequestCallback? = null
    var transformExecutor: Executor? = null
    var transformInfo: TransformInfo? = null
    var surface: Surface? = null
    private var releaseExecutor: Executor? = null
    private var onRelease: Runnable? = null

    fun provideSurface(surface: Surface, executor: Executor, onRelease: Runnable) {
        this.surface = surface
        releaseExecutor = executor
        this.onRelease = onRelease
    }

    fun release() {
        releaseExecutor!!.execute(onRelease!!)
    }
}

/*
 * Runs GL work on its own HandlerThread through executor, which posts tasks to that thread's
 * handler in order. Each frame from a texture that has this processor as its listener is latched
 * with updateTexImage, then rendered once into every surface in outputs. inputCount counts live
 * inputs, and the release callbacks decrement it.
 */
package processing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import gl.GlRenderer
import java.util.concurrent.Executor

open class SurfaceProcessor : SurfaceTexture.OnFrameAvailableListener {
    val handler = Handler(HandlerThread("GL Thread").apply { start() }.looper)
    val executor = Executor { handler.post(it) }
    val renderer = GlRenderer()
    val outputs = HashMap<OutputSurface, Surface>()
    var inputCount = 0

    init {
        // Posted rather than run here, so init happens on the GL thread and ahead of any task
        // posted later.
        executor.execute { renderer.init() }
    }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        surfaceTexture.updateTexImage()
        for (surface in outputs.values) {
            renderer.render(surface)
        }
    }
}

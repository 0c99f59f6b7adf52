// Stand-in for the OpenGL renderer, which needs a GPU that neither the host nor the tests have.
// It keeps the state that the processors check and counts the frames drawn into each output.
package gl

import android.view.Surface
import camera.TransformInfo

class GlRenderer {
    var initialized = false
    var glThread: Thread? = null
    val textureName = 1
    val primaryTexture = 2
    val secondaryTexture = 3
    var inputTransform: TransformInfo? = null
    val frames = HashMap<Surface, Int>()

    fun init() {
        glThread = Thread.currentThread()
        initialized = true
    }

    fun registerOutputSurface(surface: Surface) {
        frames[surface] = 0
    }

    fun unregisterOutputSurface(surface: Surface) {
        frames.remove(surface)
    }

    fun render(surface: Surface) {
        frames[surface] = frames.getValue(surface) + 1
    }
}

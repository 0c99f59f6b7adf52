/*
 * Ends one camera input. It clears the request's transform listener and executor under the
 * request's lock, then detaches the texture's frame listener so later frames draw nothing. Finally
 * it runs b_2's kind-12 task on the surface and texture and decrements the owner's input count.
 */
package processing

import android.graphics.SurfaceTexture
import android.view.Surface
import camera.SurfaceRequestHandle
import org.apache.tika.pipes.async.b_2

class SurfaceReleaseCallback(val owner: SurfaceProcessor, val request: SurfaceRequestHandle, val texture: SurfaceTexture, val surface: Surface) : Runnable {
    override fun run() {
        synchronized(request.lock) {
            request.transformListener = null
            request.transformExecutor = null
        }
        texture.setOnFrameAvailableListener(null)
        b_2(surface, texture, 12).run()
        owner.inputCount--
    }
}

/*
 * Ends one dual-processor input: it detaches the texture's frame listener, runs b_2's kind-12 task
 * on the surface and texture, then decrements the owner's input count.
 */
package dualsurface

import android.graphics.SurfaceTexture
import android.view.Surface
import org.apache.tika.pipes.async.b_2

class DualSurfaceReleaseCallback(val owner: DualSurfaceProcessor, val texture: SurfaceTexture, val surface: Surface) : Runnable {
    override fun run() {
        texture.setOnFrameAvailableListener(null)
        b_2(surface, texture, 12).run()
        owner.inputCount--
    }
}

/*
 * On an output's close event, posts to the owner's GL executor the removal of that output and the
 * unregistering of its surface from the renderer. A repeated close finds nothing to remove and
 * does nothing.
 */
package surfaces

import camera.OutputEvent
import functions.Receiver
import processing.OutputSurface
import processing.SurfaceProcessor

class OutputCloseHandler(val owner: SurfaceProcessor, val output: OutputSurface, val kind: Int) : Receiver {
    override fun accept(event: OutputEvent) {
        owner.executor.execute {
            owner.outputs.remove(output)?.let { owner.renderer.unregisterOutputSurface(it) }
        }
    }
}

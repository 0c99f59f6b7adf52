/*
 * Each transform info received replaces the owner renderer's inputTransform, so the renderer keeps
 * only the latest.
 */
package camera

import processing.SurfaceProcessor

class RequestCallback(val owner: SurfaceProcessor, val request: SurfaceRequestHandle, val kind: Int) {
    fun onTransformInfo(info: TransformInfo) {
        owner.renderer.inputTransform = info
    }
}

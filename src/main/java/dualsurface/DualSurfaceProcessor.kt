/*
 * A SurfaceProcessor that also keeps the primary and secondary input textures, both null until
 * they are assigned.
 */
package dualsurface

import android.graphics.SurfaceTexture
import processing.SurfaceProcessor

class DualSurfaceProcessor : SurfaceProcessor() {
    var primarySurfaceTexture: SurfaceTexture? = null
    var secondarySurfaceTexture: SurfaceTexture? = null
}

/*
 * Robolectric tests of the b_2 kinds that wire surfaces into a SurfaceProcessor. The tasks run on
 * each processor's GL handler thread by posting and draining its looper. Frames are simulated by
 * calling SurfaceTexture's static native callback through reflection, and the renderer's
 * per-surface frame counts show which inputs led to drawing.
 */
package org.apache.tika.pipes.async

import android.graphics.SurfaceTexture
import android.util.Size
import android.view.Surface
import camera.*
import dualsurface.DualSurfaceProcessor
import java.lang.ref.WeakReference
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import processing.*

@RunWith(RobolectricTestRunner::class)
class SurfaceJobsTest {
    // Created fresh for every test, because JUnit makes a new instance per test.
    private val output = OutputSurface(Surface(SurfaceTexture(9)))
    private val request = SurfaceRequestHandle(Size(640, 480), true)

    /** Runs the task on the processor's GL thread, then all that is posted there. */
    private fun onGl(owner: SurfaceProcessor, task: Runnable = Runnable {}) {
        owner.executor.execute(task)
        shadowOf(owner.handler.looper).idle()
    }

    /** A frame reaching the surface's texture, as its native side reports it. */
    private fun frameInto(owner: SurfaceProcessor, surface: Surface?) {
        val texture = ReflectionHelpers.ClassParameter(WeakReference::class.java, WeakReference(shadowOf(surface).surfaceTexture))
        ReflectionHelpers.callStaticMethod<Unit>(SurfaceTexture::class.java, "postEventFromNative", texture)
        // The frame callback is expected on the GL looper, so that looper is drained before
        // returning.
        onGl(owner)
    }

    @Test
    fun outputIsRegisteredAndClosedAgain() {
        val owner = SurfaceProcessor()
        // After kind 14, the output is expected both in outputs and in the renderer, with zero
        // frames.
        onGl(owner, b_2(owner, output, 14))
        assertEquals(mapOf(output to output.surface), owner.outputs)
        assertEquals(mapOf(output.surface to 0), owner.renderer.frames)
        output.requestClose()
        // One drain is expected to cover both the close and the removal it posts to the GL thread.
        onGl(owner)
        assertTrue(owner.outputs.isEmpty() && owner.renderer.frames.isEmpty())
    }

    @Test
    fun inputSurfaceIsProvidedDrawsFramesAndIsReleased() {
        val owner = SurfaceProcessor()
        // Set before kind 15 so the renderer can be checked for this same instance.
        request.transformInfo = TransformInfo()
        onGl(owner, b_2(owner, output, 14))
        onGl(owner, b_2(owner, request, 15))
        assertSame(request.transformInfo, owner.renderer.inputTransform)
        val surface = request.surface!!
        // One frame into the provided input is expected to draw once into the only output.
        frameInto(owner, surface)
        assertEquals(mapOf(output.surface to 1), owner.renderer.frames)
        // Runs the release callback that the request was given, through the executor it was given.
        request.release()
        onGl(owner)
        // After release, the surface must be invalid, the transform listener cleared and no inputs
        // counted.
        assertFalse(surface.isValid)
        assertNull(request.transformListener)
        assertEquals(0, owner.inputCount)
        // The texture's listener was removed, so a frame after release must leave the count at 1.
        frameInto(owner, surface)
        assertEquals(mapOf(output.surface to 1), owner.renderer.frames)
    }

    @Test
    fun inputOffTheGlThreadIsRefused() {
        val owner = SurfaceProcessor()
        // Drained first so the renderer's init has run and recorded the GL thread.
        onGl(owner)
        // Run on the test thread rather than the GL thread, kind 15 must throw before any surface
        // is provided.
        assertThrows(IllegalStateException::class.java) { b_2(owner, request, 15).run() }
        assertNull(request.surface)
    }

    @Test
    fun dualInputsOnlyTheSecondaryDrivesFrames() {
        val owner = DualSurfaceProcessor()
        val secondary = SurfaceRequestHandle(Size(320, 240), false)
        // Both requests go through kind 17 and the output through kind 18, all on the GL thread.
        onGl(owner, b_2(owner, request, 17))
        onGl(owner, b_2(owner, secondary, 17))
        onGl(owner, b_2(owner, output, 18))
        // The primary request's surface is expected to wrap the primary texture.
        assertSame(owner.primarySurfaceTexture, shadowOf(request.surface).surfaceTexture)
        // A frame into the primary input is expected to draw nothing, so the count stays 0.
        frameInto(owner, request.surface)
        assertEquals(mapOf(output.surface to 0), owner.renderer.frames)
        // Only a frame into the secondary input is expected to draw.
        frameInto(owner, secondary.surface)
        assertEquals(mapOf(output.surface to 1), owner.renderer.frames)
    }

    @Test
    fun surfaceIsReleasedBeforeItsTexture() {
        val order = ArrayList<String>()
        // The overridden release methods only record the order in which they are called.
        val texture = object : SurfaceTexture(9) { override fun release() { order.add("texture") } }
        val surface = object : Surface(texture) { override fun release() { order.add("surface") } }
        // Kind 12 is expected to release the surface before its texture.
        b_2(surface, texture, 12).run()
        assertEquals(listOf("surface", "texture"), order)
    }
}

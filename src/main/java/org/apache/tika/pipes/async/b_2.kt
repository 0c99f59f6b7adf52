/*
 * Runs one of many deferred actions through a single Runnable: the constructor stores a target, an
 * argument and an integer kind, and run() casts target and argument to whatever that kind expects
 * before acting on them. The branches diff key/version snapshots into change lists, forward values
 * or errors to event sinks, answer pending or given replies with result maps or error codes, and
 * release surfaces. Others run a task under a per-owner flag, wire GL-backed input and output
 * surfaces for single and dual processors, launch a contact picker, cancel jobs, or complete a
 * forwarder. Each instance does exactly one of these per run() call.
 */
package org.apache.tika.pipes.async

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.view.Surface

import androidx.lifecycle.ChangeCallback

import camera.CallbackTask
import camera.IndexedAction
import camera.OutputEvent
import camera.RequestCallback
import camera.SessionSetup
import camera.SurfaceRequestHandle
import camera.TransformInfo

import capture.CaptureConfig

import changes.Change
import changes.ChangeType

import contacts.ContactPicker

import deferred.Dispatcher
import deferred.Update

import dualsurface.DualSurfaceProcessor
import dualsurface.DualSurfaceReleaseCallback

import functions.Receiver

import gl.GlChecks

import interop.CaptureCallbackAdapter
import interop.SnapshotWatcher

import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

import org.apache.tika.pipes.pipesiterator.TotalCounter

import plugin.DetectionEvent
import plugin.Reply

import processing.OutputSurface
import processing.SurfaceProcessor
import processing.SurfaceReleaseCallback

import scanner.AlreadyStartedException
import scanner.CameraOpenException
import scanner.NoCameraException
import scanner.ScannerSession

import startup.CameraStartInfo

import state.ScanStreamHandler

import stream.SinkBridge

import surfaces.OutputCloseHandler

import tasks.ResultForwarder

import threading.FlaggedExecutor

import util.EventMapper
import util.ListBuilders

/**
 * kind 값에 따라 해당 작업을 골라 실행하는 Runnable
 */
class b_2 : Runnable {
    /**
     * Target and argument are untyped; their real types depend on kind, and a mismatch only shows
     * up as a ClassCastException when run() executes.
     */
    val target: Any?
    val argument: Any?
    val kind: Int
    constructor(target: Any?, argument: Any?, kind: Int) {
        this.target = target
        this.argument = argument
        this.kind = kind
    }
    override fun run() {
        // Kinds 0 through 21 each select a branch; any other value, including a negative one,
        // falls to the final branch and completes the target's delegate with the argument.
        when (kind) {
            0 -> AsyncProcessor.countTotal(target as AsyncProcessor, argument as TotalCounter)
            1 -> {
                val owner = target as SnapshotWatcher
                val previous = argument as Map<String, Int>
                val value = owner.store.value
                val callback = ChangeCallback(owner, 3)
                val current = value.snapshot()

                val changes = ListBuilders.create()
                // Keys new in current become ADDED, and keys in both with a differing version
                // become UPDATED; equal versions add nothing. For example, previous {a=1, b=2,
                // d=5} against current {a=1, b=3, c=1} gives UPDATED b and ADDED c, in current's
                // iteration order.
                for ((key, version) in current) {
                    if (!previous.containsKey(key)) {
                        changes.add(Change(ChangeType.ADDED, key))
                    } else if (previous.get(key) != version) {
                        changes.add(Change(ChangeType.UPDATED, key))
                    }
                }

                // Removed keys are collected separately and appended after every ADDED and UPDATED
                // entry, so removals always come last; in the example above, REMOVED d ends the
                // summary.
                val removed: ArrayList<String> = ArrayList()
                for (key in previous.keys) {
                    if (!current.containsKey(key)) {
                        removed.add(key)
                    }
                }
                for (key in removed) {
                    changes.add(Change(ChangeType.REMOVED, key))
                }

                val summary = ListBuilders.build(changes)
                // The callback fires only when at least one change exists, so an identical
                // snapshot produces no call.
                if (summary.isNotEmpty()) callback.invoke(summary)

                // The current snapshot is stored on the owner whether or not any change was
                // reported.
                owner.snapshot = current
            }
            // The sinks in these branches are nullable, and the safe call drops the value silently
            // when no sink is attached.
            2 -> (target as SnapshotWatcher).sink?.send(argument as String?)
            3 -> (target as SinkBridge).sink?.send(argument)
            // Failure uses a fixed error code, the argument as message and no details.
            4 -> (target as SinkBridge).sink?.fail("MOBILE_SCANNER_BARCODE_ERROR", argument as String?, null)
            5 -> (target as ScanStreamHandler).sink?.send(EventMapper.toMap(argument as DetectionEvent))
            6 -> {
                // The pending reply is answered at most once; it is cleared after this branch
                // whether or not one was set, so a later result for the same session finds null
                // and is ignored.
                val result = (target as ScannerSession).pendingReply
                if (result != null) {
                    result.success(
                        mapOf(
                            Pair("name", "barcode"),
                            Pair("data", argument as List<Map<String, Any?>?>?)
                        )
                    )
                }
                target.pendingReply = null
            }
            7 -> {
                val result = (target as ScannerSession).pendingReply
                if (result != null) {
                    result.error("MOBILE_SCANNER_BARCODE_ERROR", argument as String?, null)
                }
                target.pendingReply = null
            }
            // Camera start info becomes a flat result map, except width and height, which are
            // nested under "size".
            8 -> (target as Reply).success(mapOf(
                Pair("textureId", (argument as CameraStartInfo).textureId),
                Pair("size", mapOf(
                    Pair("width", argument.width),
                    Pair("height", argument.height)
                )),
                Pair("naturalDeviceOrientation", argument.naturalDeviceOrientation),
                Pair("handlesCropAndRotation", argument.handlesCropAndRotation),
                Pair("sensorOrientation", argument.sensorOrientation),
                Pair("currentTorchState", argument.currentTorchState),
                Pair("numberOfCameras", argument.numberOfCameras),
                Pair("cameraDirection", argument.cameraDirection)
            ))
            // Here target is the error and argument is the reply; three known exception types map
            // to specific codes, and anything else, including a null target, gets the generic
            // error.
            9 -> {
                val callback = argument as Reply
                when (target) {
                    is AlreadyStartedException -> callback.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null)
                    is CameraOpenException -> callback.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null)
                    is NoCameraException -> callback.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null)
                    else -> callback.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null)
                }
            }
            // The wrapped callback is told the sequence was aborted, with -1 passed as the
            // sequence id.
            10 -> (target as CaptureCallbackAdapter).callback.onCaptureSequenceAborted(argument as CameraCaptureSession, -1)
            11 -> (target as Dispatcher).deliver(argument as Update)
            // The Surface is released before the SurfaceTexture it wraps.
            12 -> {
                (target as Surface).release()
                (argument as SurfaceTexture).release()
            }
            13 -> {
                val owner = target as FlaggedExecutor
                val task = argument as Runnable
                // The flag is set for the duration of the task and removed in finally, so it is
                // cleared even if the task throws.
                val flag = owner.inTask
                flag.set(true)
                try {
                    task.run()
                } finally {
                    flag.remove()
                }
            }
            14 -> {
                val owner = target as SurfaceProcessor
                val output = argument as OutputSurface
                // A surface is obtained from the output on the processor's executor with a close
                // handler bound to owner and output, registered with the renderer, and recorded
                // against the output in outputs.
                val surface = output.getSurface(owner.executor, OutputCloseHandler(owner, output, 1))
                owner.renderer.registerOutputSurface(surface)
                owner.outputs.put(output, surface)
            }
            15 -> {
                val request = argument as SurfaceRequestHandle
                val owner = target as SurfaceProcessor
                owner.inputCount++
                val renderer = owner.renderer
                // Both GL checks run before any texture object is made: the renderer's initialized
                // flag is checked against true and its GL thread is checked.
                GlChecks.checkFlag(renderer.initialized, true)
                GlChecks.checkThread(renderer.glThread)

                // The SurfaceTexture over the renderer's texture gets a default buffer matching
                // the request, e.g. a 1920x1080 resolution gives a 1920x1080 buffer, and is
                // wrapped in a Surface for the producer.
                val surfaceTexture = SurfaceTexture(renderer.textureName)
                surfaceTexture.setDefaultBufferSize(request.resolution.getWidth(), request.resolution.getHeight())
                val surface = Surface(surfaceTexture)
                val executor = owner.executor

                val listener = RequestCallback(owner, request, 6)
                val info: TransformInfo?
                synchronized(request.lock) {
                    request.transformListener = listener
                    request.transformExecutor = executor
                    info = request.transformInfo
                }

                // Transform info that already existed before the listener was installed is
                // delivered right away on the processor's executor.
                if (info != null) {
                    executor.execute(CallbackTask(listener, info, 0))
                }

                request.provideSurface(surface, executor, SurfaceReleaseCallback(owner, request, surfaceTexture, surface))
                // Frame-available callbacks go to the owner on its handler, registered only after
                // the surface has been provided.
                surfaceTexture.setOnFrameAvailableListener(owner, owner.handler)
            }
            16 -> {
                val output = target as OutputSurface
                val receiverRef = argument as AtomicReference<*>
                (receiverRef.get() as Receiver).accept(OutputEvent(output))
            }
            17 -> {
                val request = argument as SurfaceRequestHandle

                // The primary flag picks which renderer texture backs the new SurfaceTexture and
                // which owner field stores it; only a secondary texture gets a frame-available
                // listener, so frames on the primary alone never notify the owner.
                val isPrimary = request.primary
                val targetSize = request.resolution
                val owner = target as DualSurfaceProcessor

                owner.inputCount++
                val renderer = owner.renderer

                GlChecks.checkFlag(renderer.initialized, true)
                GlChecks.checkThread(renderer.glThread)
                var textureName: Int
                if (isPrimary) textureName = renderer.primaryTexture
                else textureName = renderer.secondaryTexture
                val surfaceTexture = SurfaceTexture(textureName)
                surfaceTexture.setDefaultBufferSize(targetSize.getWidth(), targetSize.getHeight())
                val surface = Surface(surfaceTexture)

                request.provideSurface(surface, owner.executor, DualSurfaceReleaseCallback(owner, surfaceTexture, surface))
                if (isPrimary) {
                    owner.primarySurfaceTexture = surfaceTexture
                } else {
                    owner.secondarySurfaceTexture = surfaceTexture
                    surfaceTexture.setOnFrameAvailableListener(owner, owner.handler)
                }
            }
            18 -> {
                val owner = target as DualSurfaceProcessor
                val output = argument as OutputSurface
                // Same wiring as the single-processor output branch, but with the dual processor's
                // close handler.
                val surface = output.getSurface(owner.executor, OutputCloseHandler(owner, output, 2))
                owner.renderer.registerOutputSurface(surface)
                owner.outputs.put(output, surface)
            }
            19 -> {
                val activity = target as Activity
                val request = argument as ContactPicker
                // Starts the system pick screen for contacts with the request's code, so the
                // chosen contact returns to this activity's result callback under that code.
                val pickContactIntent = Intent(Intent.ACTION_PICK)
                pickContactIntent.setType("vnd.android.cursor.dir/contact")
                activity.startActivityForResult(pickContactIntent, request.requestCode);
            }
            20 -> {
                val first = target as Ref.ObjectRef<*>
                val second = argument as Ref.ObjectRef<*>
                (first.element as Job).cancel()
                (second.element as Job).cancel()
            }
            21 -> {
                val newConfig = target as CaptureConfig?
                val source = argument as SessionSetup
                val allCaptureTypes: MutableSet<Int> = HashSet()
                newConfig?.apply {
                    allCaptureTypes.addAll(this.captureTypes)
                }
                source.action as IndexedAction
            }
            else -> (target as ResultForwarder).delegate.complete(argument)
        }
    }
}

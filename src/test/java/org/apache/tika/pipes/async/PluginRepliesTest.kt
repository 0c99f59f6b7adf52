/*
 * Plain JUnit tests of the b_2 kinds that answer the host app: streamed barcode events and errors,
 * detection maps, pending scan replies, camera start values and start failures. Every call is kept
 * in order in one list, so a single list equality checks both content and order.
 */
package org.apache.tika.pipes.async

import events.StreamSink
import org.junit.Assert.*
import org.junit.Test
import plugin.DetectionEvent
import plugin.Reply
import scanner.*
import startup.CameraStartInfo
import state.ScanStreamHandler
import stream.SinkBridge

class PluginRepliesTest {
    /**
     * JUnit makes a new test instance per test, so each test starts with empty recorders.
     */
    private val sink = RecordingSink()
    private val reply = RecordingReply()

    @Test
    fun barcodeEventAndErrorReachTheBridge() {
        val bridge = SinkBridge().also { it.sink = sink }
        // Kind 3 is expected to send the text unchanged. Kind 4 is expected to fail with the
        // barcode error code and the text as the message.
        b_2(bridge, "4006381333931", 3).run()
        b_2(bridge, "blurred", 4).run()
        assertEquals(listOf("4006381333931", listOf("MOBILE_SCANNER_BARCODE_ERROR", "blurred", null)), sink.events)
    }

    @Test
    fun detectionEventIsSentAsAMap() {
        // The event is expected as the same name/data map that EventMapper builds.
        b_2(ScanStreamHandler().also { it.sink = sink }, DetectionEvent("torchState", 1), 5).run()
        assertEquals(listOf(mapOf("name" to "torchState", "data" to 1)), sink.events)
    }

    @Test
    fun pendingReplyGetsBarcodesOnceThenTheError() {
        val session = ScannerSession().also { it.pendingReply = reply }
        val barcodes = listOf(mapOf("rawValue" to "42"))
        // Run twice, yet only one barcode reply is expected, so the first answer must clear
        // pendingReply.
        b_2(session, barcodes, 6).run()
        b_2(session, barcodes, 6).run()
        // Set again so the error case has a reply to answer.
        session.pendingReply = reply
        // Kind 7 is expected to reply with the error and leave pendingReply null.
        b_2(session, "no barcode", 7).run()
        assertNull(session.pendingReply)
        val error = listOf("MOBILE_SCANNER_BARCODE_ERROR", "no barcode", null)
        // The barcodes are expected wrapped in a map named barcode, followed by the error list.
        assertEquals(listOf(mapOf("name" to "barcode", "data" to barcodes), error), reply.results)
    }

    @Test
    fun startReplyHoldsTheCameraValues() {
        // Arguments in order: textureId 7, size 1280x720, orientation 0, crop handled, sensor 90,
        // torch 1, two cameras, direction 1.
        b_2(reply, CameraStartInfo(7L, 1280.0, 720.0, 0, true, 90, 1, 2, 1), 8).run()
        val size = mapOf("width" to 1280.0, "height" to 720.0)
        // All fields are flat except width and height, which sit under size.
        val expected = mapOf("textureId" to 7L, "size" to size, "naturalDeviceOrientation" to 0, "handlesCropAndRotation" to true,
            "sensorOrientation" to 90, "currentTorchState" to 1, "numberOfCameras" to 2, "cameraDirection" to 1)
        assertEquals(listOf(expected), reply.results)
    }

    @Test
    fun startFailuresMapToTheirCodes() {
        // The IllegalStateException matches none of the scanner exceptions, so it is expected to
        // fall to the generic code.
        for (failure in listOf(AlreadyStartedException(), CameraOpenException(), NoCameraException(), IllegalStateException())) {
            // Here the failure comes first and the reply second, the reverse of kind 8.
            b_2(failure, reply, 9).run()
        }
        assertEquals(listOf(
            listOf("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null),
            listOf("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null),
            listOf("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null),
            listOf("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null)
        ), reply.results)
    }
}

/** The host app's sink and reply, recording an error as [code, message, details]. */
class RecordingSink : StreamSink {
    val events = ArrayList<Any?>()
    override fun send(event: Any?) { events.add(event) }
    override fun fail(code: String, message: String?, details: Any?) { events.add(listOf(code, message, details)) }
}

/**
 * Successes and errors share one list, so an assertion also checks their relative order.
 */
class RecordingReply : Reply {
    val results = ArrayList<Any?>()
    override fun success(result: Any?) { results.add(result) }
    override fun error(code: String, message: String?, details: Any?) { results.add(listOf(code, message, details)) }
}

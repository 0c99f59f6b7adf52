/*
 * Robolectric tests of b_2 tasks of several kinds, each built from two objects and a kind number
 * and then run. They cover folder counting, key-change diffing, camera callbacks, flagged
 * execution, contact picking, job cancelling and shared state. Tasks that post to the main looper
 * take effect only after mainLooper.idle(), so those tests drain it before asserting.
 */
package org.apache.tika.pipes.async

import android.app.Activity
import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.os.Looper
import app.shared.SharedHolder
import camera.*
import capture.CaptureConfig
import contacts.ContactPicker
import deferred.*
import interop.*
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import org.apache.tika.pipes.pipesiterator.fs.FileSystemPipesIterator
import org.junit.*
import org.junit.Assert.*
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import state.*
import store.KeyStore
import tasks.ResultForwarder
import threading.FlaggedExecutor

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Tasks posted to the main looper are run by calling idle() on this shadow.
     */
    private val mainLooper = shadowOf(Looper.getMainLooper())

    @Test
    fun totalCountOfAFolderIsKept() {
        // Three files, so the completed count must read 3.
        repeat(3) { folder.newFile("file$it.txt") }
        val counter = FileSystemPipesIterator().apply { setBasePath(folder.root.path); setCountTotal(true); initialize(emptyMap()) }
        val processor = AsyncProcessor()
        // Runs on the test thread, and the assertion expects the last published result to be a
        // count of 3 with status COMPLETED.
        b_2(processor, counter, 0).run()
        assertEquals("3/COMPLETED", processor.totalCount!!.let { "${it.totalCount}/${it.status}" })
    }

    @Test
    fun keyChangesReachTheSinkWithRemovedKeysLast() {
        val store = KeyStore()
        val sink = RecordingSink()
        val watcher = SnapshotWatcher(lazyOf(store)).also { it.sink = sink }
        store.put("a")
        store.put("b")
        // Against the empty starting snapshot, a and b (both at version 1) are expected as ADDED:a
        // and ADDED:b.
        b_2(watcher, watcher.snapshot, 1).run()
        store.put("a")
        store.remove("b")
        store.put("c")
        // The store is now a=2, c=1, against the saved a=1, b=1. So a rose, c is new and b is
        // gone, which the expected list orders as UPDATED:a, ADDED:c, then REMOVED:b.
        b_2(watcher, watcher.snapshot, 1).run()
        // Events reach the sink only once the posted main-looper tasks run.
        mainLooper.idle()
        assertEquals(listOf("ADDED:a", "ADDED:b", "UPDATED:a", "ADDED:c", "REMOVED:b"), sink.events)
        assertEquals(mapOf("a" to 2, "c" to 1), watcher.snapshot)
        // Nothing changed: nothing is sent, and the snapshot is still replaced.
        watcher.snapshot = emptyMap()
        b_2(watcher, mapOf("a" to 2, "c" to 1), 1).run()
        mainLooper.idle()
        assertEquals(5, sink.events.size)
        assertEquals(mapOf("a" to 2, "c" to 1), watcher.snapshot)
    }

    @Test
    fun abortedCaptureSequenceIsForwarded() {
        // CameraCaptureSession is abstract, so Robolectric instantiates its internal
        // implementation class by name.
        val session = Shadow.newInstanceOf("android.hardware.camera2.impl.CameraCaptureSessionImpl") as CameraCaptureSession
        val aborted = ArrayList<Any>()
        val callback = object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureSequenceAborted(session: CameraCaptureSession, id: Int) { aborted.add(Pair(session, id)) }
        }
        // Exactly one abort is expected, carrying this session and sequence id -1.
        b_2(CaptureCallbackAdapter(callback), session, 10).run()
        assertEquals(listOf(Pair(session, -1)), aborted)
    }

    @Test
    fun updateIsDelivered() {
        val delivered = ArrayList<Update>()
        val update = Update("ready")
        // Delivery is expected synchronously, since no looper is drained before the check.
        b_2(Dispatcher { delivered.add(it) }, update, 11).run()
        assertEquals(listOf(update), delivered)
    }

    @Test
    fun taskRunsFlaggedAndTheFlagIsClearedEvenWhenItThrows() {
        val executor = FlaggedExecutor()
        var flag: Boolean? = null
        // The thread-local is read inside the task, where it is expected to be true.
        b_2(executor, Runnable { flag = executor.inTask.get() }, 13).run()
        assertEquals(true, flag)
        // The task's exception is expected to reach the caller, and the flag to be back to unset
        // (null, not false) afterwards.
        assertThrows(IllegalStateException::class.java) { b_2(executor, Runnable { error("failed") }, 13).run() }
        assertNull(executor.inTask.get())
    }

    @Test
    fun contactPickIsStartedWithTheRequestCode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Robolectric records started activities instead of launching them, so the shadow can hand
        // back the intent and request code 42.
        b_2(activity, ContactPicker(42), 19).run()
        val started = shadowOf(activity).nextStartedActivityForResult
        val expected = listOf(42, Intent.ACTION_PICK, "vnd.android.cursor.dir/contact")
        assertEquals(expected, listOf(started.requestCode, started.intent.action, started.intent.type))
    }

    @Test
    fun bothJobsAreCancelled() {
        // Each holder starts with a fresh, active Job.
        val first = Ref.ObjectRef<Job>().also { it.element = Job() }
        val second = Ref.ObjectRef<Job>().also { it.element = Job() }
        b_2(first, second, 20).run()
        // Both must be cancelled, not just the first.
        assertTrue(first.element.isCancelled && second.element.isCancelled)
    }

    @Test
    fun captureConfigRunsWithAndWithoutAConfig() {
        // There is no assertion: the test passes as long as neither run throws, first with a
        // config and then with null.
        b_2(CaptureConfig(setOf(1, 2)), SessionSetup(IndexedAction(0)), 21).run()
        b_2(null, SessionSetup(IndexedAction(0)), 21).run()
    }

    @Test
    fun otherKindsCompleteTheFuture() {
        val future = CompletableFuture<Any?>()
        // The value is expected to complete the future at once, so getNow sees it.
        b_2(ResultForwarder(future), "done", 22).run()
        assertEquals("done", future.getNow(null))
    }

    @Test
    fun registryValuesLandInSharedHolder() {
        val observable = ObservableRegistry.instance.observable
        val values = listOf(StateValue(), StateValue())
        // Set before anything observes, so the observer registered below must receive it by
        // replay.
        observable.set(values[0])
        assertNotNull(SharedHolder.Companion) // its first use registers the observer
        // Delivery is expected only after the main looper is drained.
        mainLooper.idle()
        assertSame(values[0], SharedHolder.all)
        // A later set must reach the same observer without any new registration.
        observable.set(values[1])
        mainLooper.idle()
        assertSame(values[1], SharedHolder.all)
    }
}

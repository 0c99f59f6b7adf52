/*
 * getSurface records the consumer's executor and Receiver and returns the wrapped Surface.
 * requestClose then posts b_2's kind-16 task, built from this output and the receiver holder, to
 * that executor.
 */
package processing

import android.view.Surface
import functions.Receiver
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import org.apache.tika.pipes.async.b_2

class OutputSurface(val surface: Surface) {
    private val receiver = AtomicReference<Receiver>()
    private var executor: Executor? = null

    fun getSurface(executor: Executor, receiver: Receiver): Surface {
        this.executor = executor
        this.receiver.set(receiver)
        return surface
    }

    fun requestClose() {
        // Throws NullPointerException if getSurface was never called, because the executor is only
        // set there.
        executor!!.execute(b_2(this, receiver, 16))
    }
}

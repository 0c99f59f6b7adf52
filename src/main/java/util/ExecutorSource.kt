/*
 * Each executor posts its tasks to the main looper, making a new Handler for every task.
 */
package util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object ExecutorSource {
    fun executor(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}

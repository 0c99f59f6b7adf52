/*
 * For each change in the summary, posts b_2's task for the target, the text "TYPE:key" (ADDED on
 * key a gives "ADDED:a") and kind 2 to the main looper.
 */
package androidx.lifecycle

import changes.Change
import org.apache.tika.pipes.async.b_2
import util.ExecutorSource

class ChangeCallback(val target: Any?, val kind: Int) {
    operator fun invoke(summary: List<Change>) {
        val executor = ExecutorSource.executor()
        for (change in summary) {
            executor.execute(b_2(target, "${change.type}:${change.key}", 2))
        }
    }
}

/*
 * countTotal starts the counter, then blocks its caller. Every 10 ms it publishes the counter's
 * current result into totalCount, and it stops once the status is no longer NOT_COMPLETED, so the
 * last published result is the final one.
 */
package org.apache.tika.pipes.async

import org.apache.tika.pipes.pipesiterator.TotalCountResult
import org.apache.tika.pipes.pipesiterator.TotalCounter

class AsyncProcessor {
    /**
     * Volatile, so another thread polling progress sees each result as soon as it is published.
     */
    @Volatile
    var totalCount: TotalCountResult? = null

    companion object {
        fun countTotal(processor: AsyncProcessor, counter: TotalCounter) {
            counter.startTotalCount()
            while (true) {
                val result = counter.totalCount
                processor.totalCount = result
                if (result.status != TotalCountResult.STATUS.NOT_COMPLETED) return
                Thread.sleep(10)
            }
        }
    }
}

package jobs

object Cancellation {
    fun cancel(job: Cancellable) {
        job.cancel()
    }
}

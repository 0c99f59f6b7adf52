/*
 * Both checks throw IllegalStateException on failure. checkThread compares thread identity, so a
 * null thread always fails.
 */
package gl

object GlChecks {
    fun checkFlag(actual: Boolean, expected: Boolean) {
        check(actual == expected) { "Expected the flag to be $expected" }
    }

    fun checkThread(thread: Thread?) {
        check(Thread.currentThread() === thread) { "Not on the GL thread" }
    }
}

/*
 * Holds the future that the tests expect a result to be completed into.
 */
package tasks

import java.util.concurrent.CompletableFuture

class ResultForwarder(val delegate: CompletableFuture<Any?>)

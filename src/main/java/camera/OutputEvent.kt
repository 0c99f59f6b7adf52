/*
 * Wraps one OutputSurface, which Receiver.accept is handed as the event.
 */
package camera

import processing.OutputSurface

class OutputEvent(val output: OutputSurface)

/*
 * Holds the reply still waiting for a scan result, or null.
 */
package scanner

import plugin.Reply

class ScannerSession {
    var pendingReply: Reply? = null
}

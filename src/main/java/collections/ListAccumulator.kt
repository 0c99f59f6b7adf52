package collections

import changes.Change

typealias ListAccumulator = List<Change>

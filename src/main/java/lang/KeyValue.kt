package lang

typealias KeyValue = Pair<String, Any?>

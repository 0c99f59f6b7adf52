package lang

typealias LazyValue = Lazy<*>

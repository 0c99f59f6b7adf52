package kotlin.jvm.internal

class q_2 {
    var V: Any? = null
}

package app.coroutine.context

/** A unique marker value, told apart by identity. */
internal class Symbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}

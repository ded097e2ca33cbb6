// Stands for okio's internal HEX_DIGIT_CHARS (okio/internal/-ByteString.kt), which Kotlin's
// internal visibility hides from the app: the sixteen lower-case hex digits.
package shim.okio

@JvmField
val HEX_DIGITS: CharArray =
    charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

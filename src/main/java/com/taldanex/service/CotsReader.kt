/*
 * Holds a reader's serial, an error code and a message that defaults to the code's message.
 * hashCode combines all three and takes the error code's part from a reflected method named by
 * decodeMethodName.
 */
package com.taldanex.service

import com.stripe.cots.common.CotsError

data class CotsReader(
  val serial: String,
  val errorCode: CotsError = CotsError.NONE,
  val message: String = errorCode.message
) {
  // The error code's hash is obtained reflectively through an encoded method name.
  override fun hashCode(): Int {
    val result = serial.hashCode() * 31
    val errorHash =
      try {
        CotsError::class.java.getMethod(decodeMethodName()).invoke(errorCode) as Int
      } catch (e: Throwable) {
        throw e.cause ?: e
      }
    // Example: a serial hash of 1, an error part of 2 and a message hash of 3 give (31 + 2) * 31 +
    // 3 = 1026.
    return (result + errorHash) * 31 + message.hashCode()
  }

  companion object {
    const val seed = 221

    private var encoded = byteArrayOf(6, 60, -71, 7, 10, -15, 14, 40, -41, 14, 2)

    private fun decodeMethodName(): String {
      val out = ByteArray(8)
      var value = 104
      var index = 4
      var pos = 0
      while (true) {
        out[pos++] = value.toByte()
        if (pos == 8) {
          return String(out, Charsets.ISO_8859_1)
        }
        value = value - encoded[index] + 3
        index++
      }
    }
  }
}

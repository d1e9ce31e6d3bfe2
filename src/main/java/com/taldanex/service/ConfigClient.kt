/*
 * Requests a mobile POS configuration through the injected API on a background coroutine. On
 * success it passes two values from the response to the config and certificates holders in
 * SystemFoundation. The API method, its parameter class and the response fields are found by
 * reflection, and decodeName rebuilds each name at runtime from the names table in the companion.
 * Failure responses are only logged. The companion also holds a second table, encoded, which
 * initEncoded fills when the class loads and which decode turns into strings for callers.
 */
package com.taldanex.service

import com.stripe.jvmcore.crpcclient.CrpcClient
import com.stripe.jvmcore.crpcclient.CrpcResponse
import com.stripe.proto.api.armada.ArmadaApi
import com.stripe.proto.api.armada.DownloadMobilePosConfigRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ConfigClient(
  private val api: ArmadaApi,
  private val contextProvider: CrpcClient.CrpcRequestContextProvider,
  dispatcher: CoroutineDispatcher,
) {
  /**
   * SupervisorJob stops one failed download from cancelling the scope, so later downloadConfig
   * calls can still launch.
   */
  private val scope = CoroutineScope(SupervisorJob() + dispatcher)

  /**
   * Returns at once. The request runs on the constructor's dispatcher, and its outcome shows only
   * in the log and in SystemFoundation.
   */
  fun downloadConfig(request: DownloadMobilePosConfigRequest) {
    scope.launch {
      // The API call and the response fields are resolved reflectively from encoded names.
      val response =
        try {
          Class.forName(decodeName(names[40], 192, (NAME_SEED or 0x12).toByte()))
            .getMethod(
              decodeName(names[27], 80, (-names[31]).toByte()),
              Class.forName(decodeName(names[40], 137, (NAME_SEED shl 2).toByte())),
            )
            .invoke(api, request)
        } catch (e: Throwable) {
          // Method.invoke wraps anything the target throws in InvocationTargetException, so the
          // cause is rethrown to surface the API's own error. The exception ends only this
          // coroutine.
          throw e.cause ?: e
        }
      // invoke returns Any?, so the branches test the runtime type, and a result that matches none
      // of the three cases is ignored.
      when (response) {
        is CrpcResponse.Success<*> -> {
          CotsServiceLog.logInfo("downloadMobilePosConfig Success.")
          // Both values are read from the success payload through the same reflected class. If
          // reading the first field throws, certificates is left unchanged.
          SystemFoundation.config.set(
            Class.forName(decodeName(names[40], (names[13] + 1).toShort(), names[30]))
              .getField(decodeName(names[40], names[15].toShort(), names[15]))
              .get(response.response)
          )
          SystemFoundation.certificates.set(
            Class.forName(decodeName(names[40], (names[13] + 1).toShort(), names[30]))
              .getField(decodeName(names[15], (names[15].toInt() or 0x9c).toShort(), names[27]))
              .get(response.response)
          )
        }

        is CrpcResponse.ApplicationError -> {
          CotsServiceLog.logInfo("downloadMobilePosConfig ApplicationError.")
        }

        is CrpcResponse.RpcError -> {
          CotsServiceLog.logInfo("downloadMobilePosConfig RpcError.")
        }
      }
    }
  }

  companion object {
    /**
     * Assigned from the companion initializer, so it is set before any other code here can read
     * it.
     */
    lateinit var encoded: ByteArray

    @JvmField var version: Int = 0

    private const val NAME_SEED = 13

    /**
     * Byte table read by decodeName: each name comes from a start byte, a starting offset into
     * this table and a length.
     */
    private val names =
      byteArrayOf(
        60, -101, -87, -4, -10, 4, 65, -67, 1, 4, 11, -5, 13, 57, -64, 0, 5, -3, 7, 67, -49, -13, 9, 61, -49, -15,
        7, 14, -1, 5, 53, -17, -47, 7, 14, -1, 5, 34, -45, 9, 15, 6, -1, 1, -11, 21, -5, 3, 6, -17, 1, 5, 15, 8, -5,
        -4, 13, -4, -10, -10, 4, 65, -67, 1, 4, 11, -5, 13, 57, -64, 0, 5, -3, 7, 67, -49, -13, 9, 61, -49, -15, 7,
        14, -1, 5, 53, -20, -41, -6, 11, 4, -1, 16, -1, 25, -32, 15, -5, -1, 9, 23, -29, -2, 50, -42, 3, 10, -1, 4,
        23, -17, -10, -2, 18, -12, 1, -9, -6, 11, 4, -1, 16, -1, 25, -32, 15, -5, -1, 9, 23, -29, -2, 50, -42, 3, 10,
        -1, 4, -10, 4, 65, -67, 1, 4, 11, -5, 13, 57, -64, 0, 5, -3, 7, 67, -49, -13, 9, 61, -49, -15, 7, 14, -1, 5,
        53, -20, -41, -6, 11, 4, -1, 16, -1, 25, -32, 15, -5, -1, 9, 23, -29, -2, 50, -42, 3, 10, -1, 4, 23, -17,
        -12, 5, 3, 3, -3, 16, -10, 3, 10, -1, 4,
      )

    init {
      initEncoded()
    }

    @JvmStatic
    fun initEncoded() {
      encoded =
        byteArrayOf(
          54, -25, 62, -79, -17, -3, 58, -74, -6, -3, 4, -12, 6, 50, -71, -7, -2, -10, 0, 60, -56, -20, 2, 54, -56,
          -22, 0, 7, -8, -2, 46, -27, -48, -13, 4, -3, -8, 9, -8, 18, -39, 8, -12, -8, 2, 16, -36, -9, 43, -49, -4,
          3, -8, -3, 16, -24, -17, -9, 11, -19, -6, -17, -3, 58, -74, -6, -3, 4, -12, 6, 50, -71, -7, -2, -10, 0, 60,
          -68, -7, 6, -6, -12, 57, -58, -17, -3, -5, -7, -4, 59, -27, -38, -22, 8, 1, -7, 23, -42, 3, -14, -17, -3,
          58, -74, -6, -3, 4, -12, 6, 50, -71, -7, -2, -10, 0, 60, -56, -20, 2, 54, -56, -22, 0, 7, -8, -2, 46, -27,
          -48, -13, 4, -3, -8, 9, -8, 18, -39, 8, -12, -8, 2, 16, -36, -9, 43, -49, -4, 3, -8, -3, 16, -24, -17, -9,
          11, -19, -6, 75, -35, -5, -19, -4, -9, 11, -49, -4, 3, -8, -3,
        )
      version = 52
    }

    /** Decodes a string from [encoded] and stores it in the first slot of [os]. */
    @JvmStatic
    fun decode(i: Int, i1: Int, s: Short, os: Array<Any>) {
      // index is incremented before each read, so the first table byte used is encoded[s + 5].
      var index = s + 4
      var value = 99 - 3 * i
      // The buffer holds i1 * 6 + 40 bytes, for example 40 when i1 is 0. Each byte after the first
      // is the previous value minus encoded[index] minus 5, truncated to a byte.
      val out = ByteArray(i1 * 6 + 40)
      var pos = 0
      while (true) {
        index++
        out[pos] = value.toByte()
        if (pos++ == out.size - 1) {
          // ISO-8859-1 maps each byte to exactly one character, so the string has the buffer's
          // length.
          os[0] = String(out, Charsets.ISO_8859_1)
          return
        }
        value = value - encoded[index] - 5
      }
    }

    /** Decodes a class, method or field name from [names]. */
    private fun decodeName(b: Byte, s: Short, b1: Byte): String {
      // Each byte after the first is the previous value minus names[index] plus 2. Because index
      // is incremented first, the first table byte used is names[196 - s].
      var value = 114 - b
      var index = 195 - s
      // One character is produced per loop pass, giving b1 + 6 characters.
      val out = ByteArray(b1 + 6)
      var pos = 0
      while (true) {
        out[pos] = value.toByte()
        index++
        if (pos++ == out.size - 1) {
          return String(out, Charsets.ISO_8859_1)
        }
        value = value - names[index] + 2
      }
    }
  }
}

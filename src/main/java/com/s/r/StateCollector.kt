/*
 * Forwards each UiState a flow emits to the fragment's handleState. As a function adapter, its
 * identity is a reference to that handler, so collectors for the same fragment compare equal and
 * hash alike. The reference's name and signature text come from decode, which xors a character
 * table while holding a shared lock.
 */
package com.s.r

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.app.state.UiState
import com.app.strings.XorCipherState
import kotlin.Function
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector

internal class StateCollector(private val fragment: MainFragment) : FlowCollector<UiState>, FunctionAdapter {
    override suspend fun emit(value: UiState) {
        fragment.handleState(value)
    }

    // Reference to the fragment's state handler; equality and hashing are based on it.
    override fun getFunctionDelegate(): Function<*> {
        // A new reference is built on each call, but these references compare by receiver, owner,
        // name and signature, so separate instances still match.
        return AdaptedFunctionReference(
            2,
            fragment,
            MainFragment::class.java,
            decode(
                1 + KeyEvent.getModifierMetaStateMask().toByte(),
                (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                13 + (ViewConfiguration.getPressedStateDuration() shr 16)
            ).intern(),
            decode(
                13 + Color.alpha(0),
                (4973 - TextUtils.indexOf("", "", 0)).toChar(),
                54 + Color.blue(0)
            ).intern(),
            4
        )
    }

    override fun equals(other: Any?): Boolean {
        // Both interfaces are required; any other object, or null, is unequal.
        if (other is FlowCollector<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashing the delegate keeps hashCode consistent with equals.
        return getFunctionDelegate().hashCode()
    }

    companion object {
        private val encoded = charArrayOf()
        private val key = -6060723130520439259L

        // Decodes an embedded string from the encoded character table.
        private fun decode(offset: Int, mask: Char, length: Int): String {
            // The lock guards XorCipherState.index, which serves as the loop counter.
            return synchronized(XorCipherState.lock) {
                val chars = CharArray(length)
                XorCipherState.index = 0
                while (XorCipherState.index < length) {
                    // Output char i is table char offset+i xor i*key xor mask. At i = 0 the key
                    // term is zero, leaving table xor mask. offset+length must stay within the
                    // table.
                    chars[XorCipherState.index] = (encoded[offset + XorCipherState.index].code.toLong()
                            xor (XorCipherState.index * key)
                            xor mask.code.toLong()).toInt().toChar()
                    XorCipherState.index++
                }
                String(chars)
            }
        }
    }
}

/*
 * Turns a failure into an OzException for a status listener, choosing the conversion by the
 * error's type before calling onError. Fixed message parts come from decrypt, which sends each
 * character through two methods found by reflection. cachedMethod keeps those methods in
 * ReflectiveLoader.methodCache by integer id, and methodName builds their names.
 */
package com.zenmebex.internal

import com.zenmebex.internal.ReflectionCache as ReflectiveLoader
import com.zenmebex.liveness.sdk.core.StatusListener
import com.zenmebex.liveness.sdk.exceptions.OzException

import java.lang.reflect.Method

import javax.net.ssl.SSLPeerUnverifiedException

import kotlinx.coroutines.CoroutineScope

import retrofit2.HttpException

internal object ErrorReporter {
    private const val STRING_KEY = 4944157968793068175L

    private val methodNameBytes = byteArrayOf()

    suspend fun CoroutineScope.reportError(
        listener: StatusListener<*>?,
        error: Throwable,
        mapper: (Throwable) -> OzException,
    ) {
        val e: OzException
        // A null listener returns before any conversion, so mapper is never called.
        if (listener == null) return
        if (error is SSLPeerUnverifiedException) {
            e = OzException(decrypt("", 52757).intern())
        } else if (error is OzException) {
            e = error
        } else if (error is HttpException) {
            // If reading the body or parsing the JSON throws, getOrDefault falls back to
            // OzException(error), so the HTTP error is still reported.
            e = runCatching {
                val message: HttpExceptionJsonBody? =
                    error.response()?.errorBody()?.string()?.let {
                        ErrorMapping.gson().fromJson(it, HttpExceptionJsonBody::class.java)
                    }
                OzException(
                    error.code(),
                    "${message?.errorMessage}${decrypt("", 53759).intern()}${message?.errorMessage}${
                        decrypt("", 36629).intern()}${message?.additionalInfo})"
                )
            }.getOrDefault(OzException(error))
        } else {
            // Every other error type goes to the caller's mapper, for example ErrorToOzException.
            e = mapper.invoke(error)
        }
        listener.onError(e)
    }

    /** The loggers' member dispatcher ([SdkLogger.dispatchCall]) under this object's name. */
    @JvmStatic
    fun report(args: Array<out Any?>, first: Int, second: Int, salt: Int) = SdkLogger.dispatchCall(args, first, second, salt)

    // Decodes an obfuscated string; each character is transformed through a dynamically loaded method.
    private fun decrypt(encrypted: String, key: Int): String {
        val chars = encrypted.toCharArray()
        val state = JournalObserver()
        state.key = key
        val values = LongArray(chars.size)
        state.index = 0
        try {
            while (state.index < chars.size) {
                // The index is saved before the call because the invoked method receives state and
                // may change it.
                val position = state.index
                val mixed = cachedMethod(
                    -658668081, 45839.toChar(), 1106, 66, methodName(0, 0, 1),
                    Int::class.java, Any::class.java, Any::class.java,
                ).invoke(null, chars[state.index].code, state, state) as Long
                // Each result is masked with STRING_KEY xor a fixed constant before it is stored.
                values[position] = mixed xor (STRING_KEY xor 0x208eca8cbd371477L)
                advance(state)
            }
            val result = CharArray(chars.size)
            state.index = 0
            // The second pass also moves state.index only through advance.
            while (state.index < chars.size) {
                // Only the low 16 bits of each value become the character.
                result[state.index] = values[state.index].toInt().toChar()
                advance(state)
            }
            return String(result)
        } catch (e: Throwable) {
            // Reflective invoke wraps a failure in InvocationTargetException, so the cause is
            // rethrown to surface the original exception.
            throw e.cause ?: e
        }
    }

    private fun advance(state: JournalObserver) {
        cachedMethod(
            -862210431, 51090.toChar(), 2896, 78, methodName(0, 0, 0),
            Any::class.java, Any::class.java,
        ).invoke(null, state, state)
    }

    private fun cachedMethod(
        id: Int,
        classKey: Char,
        classId: Int,
        classSize: Int,
        name: String,
        vararg parameterTypes: Class<*>,
    ): Method {
        // The first call for an id loads the class and method, and later calls reuse the cached
        // Method.
        var method = ReflectiveLoader.methodCache.get(id)
        if (method == null) {
            val type = ReflectiveLoader.loadClass(classKey, classId, classSize) as Class<*>
            // getMethod finds only public methods and throws NoSuchMethodException otherwise.
            method = type.getMethod(name, *parameterTypes)
            ReflectiveLoader.methodCache.put(id, method)
        }
        return method as Method
    }

    private fun methodName(seed: Int, length: Short, offset: Byte): String {
        // The name has length*2+1 characters, and each one after the first adds the next table
        // byte to the running value. With length 0 one character is returned and the table is
        // never read.
        val last = length * 2
        var value = 106 - offset * 2
        val table = methodNameBytes
        var position = seed * 3 + 4
        val bytes = ByteArray(last + 1)
        var i = 0
        while (true) {
            bytes[i] = value.toByte()
            if (i == last) {
                // Each byte becomes one character with a zero high byte.
                return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
            }
            i++
            val step = table[position]
            position++
            value += step
        }
    }
}

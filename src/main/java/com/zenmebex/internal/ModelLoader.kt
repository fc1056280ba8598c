/*
 * Builds a TensorFlow Lite interpreter on a background thread as soon as a subclass instance is
 * created, obtaining it from NativeLibWrapper.decryptAsset with the subclass's assetName plus a
 * computed suffix. If loading fails, the message and stack trace go to ErrorReporter and the
 * future yields null. If it succeeds, onInterpreterLoaded runs on the loader thread before the
 * future completes. Subclasses read the result through getInterpreterFuture. Strings are built by
 * decodeString, which offsets chars, maps each one through a reflectively found method cached in
 * ReflectionCache, and then optionally rotates and reverses them.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.ReflectionCache as ReflectionHelper
import com.zenmebex.liveness.sdk.core.NativeLibWrapper
import org.tensorflow.lite.Interpreter
import java.lang.reflect.Method
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

abstract class ModelLoader<I : Any, O : Any> {

    // The interpreter is loaded in the background as soon as the loader is created
    private val future: Future<Interpreter?> = Executors.newSingleThreadExecutor().submit(Callable {
        // Each loader gets its own single-thread executor, and assetName and onInterpreterLoaded
        // are called on that thread rather than on the one creating the loader.
        loadInterpreter(this@ModelLoader)
    })

    /**
     * Forms the start of the name passed to decryptAsset.
     */
    abstract fun assetName(): String

    abstract fun transform(input: Any?): Any?

    open fun onInterpreterLoaded(interpreter: Interpreter) {
    }

    /**
     * get() blocks until loading ends and yields null when loading failed. An exception thrown by
     * onInterpreterLoaded surfaces from get() as an ExecutionException.
     */
    protected fun getInterpreterFuture() = future

    companion object {
        private fun loadInterpreter(mode: ModelLoader<*, *>): Interpreter? {
            // Catches any throwable from decryptAsset or from building its argument.
            val result = runCatching {
                NativeLibWrapper.instance.decryptAsset(
                    mode.assetName() + decodeString(
                        false, (ViewConfiguration.getWindowTouchSlop() shr 8) + 1,
                        "", Color.alpha(0) + 282, (android.os.Process.myTid() shr 22) + 4
                    ).intern()
                )
            }
            // The report carries a tag, then the message (empty if null), a newline and the stack
            // frames joined by a computed separator. The last argument is the current time in
            // milliseconds truncated to an Int.
            result.exceptionOrNull()?.let {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val tag = decodeString(
                    true, 7 - (ViewConfiguration.getEdgeSlop() shr 16),
                    "", (ViewConfiguration.getScrollDefaultDelay() shr 16) + 290,
                    (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 12
                ).intern()
                ErrorReporter.report(
                    arrayOf<Any>(
                        tag,
                        "${it.message ?: ""}\n${it.stackTrace.joinToString(
                            separator = decodeString(
                                true, -TextUtils.indexOf(
                                    "",
                                    '0'
                                ), "",
                                (KeyEvent.getMaxKeyCode() shr 16) + 203,
                                Color.red(0) + 1
                            ).intern()
                        )}"
                    ),
                    852928641,
                    -852928641,
                    System.currentTimeMillis().toInt()
                )
            }
            if (result.isSuccess) {
                // Called only on success, before the future completes.
                mode.onInterpreterLoaded(result.getOrThrow())
            }
            // Same result as getOrNull.
            return if (result.isFailure) null else result.getOrNull()
        }

        /**
         * Decodes an obfuscated string: shifts every char, maps it through a reflectively
         * resolved helper, then optionally rotates and reverses the result.
         */
        private fun decodeString(
            decrypt: Boolean,
            preDecryptKey: Int,
            passwordAdd: String?,
            passwordSub: Int,
            stringOffset: Int
        ): String {
            val source = passwordAdd?.toCharArray()
            val state = DecodeState()
            var chars = CharArray(stringOffset)
            state.index = 0
            // stringOffset is the output length. Char i is set to passwordSub plus the source
            // char's code and then replaced by the reflected mapping applied to that value and
            // keySeed. The body never changes state.index itself, so the loop ends only because
            // the reflected advance call moves it on.
            while (state.index < stringOffset) {
                state.current = source!![state.index]
                chars[state.index] = (passwordSub + state.current.code).toChar()
                val position = state.index
                val value = chars[position]
                val mapped: Char
                try {
                    // The Method is looked up once and stored under a fixed key, so later calls
                    // skip loadClass and getMethod.
                    var mapMethod: Any? = ReflectionHelper.methodCache.get(-107631791)
                    if (mapMethod == null) {
                        val owner = ReflectionHelper.loadClass(
                            (17014 - View.combineMeasuredStates(0, 0)).toChar(),
                            2973 - ExpandableListView.getPackedPositionChild(0L),
                            41 - View.MeasureSpec.getMode(0)
                        ) as Class<*>
                        mapMethod = owner.getMethod(
                            decodeSegment(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionHelper.methodCache.put(-107631791, mapMethod)
                    }
                    // It is invoked with a null receiver, so it is a static method taking two ints
                    // and returning a Char.
                    mapped = (mapMethod as Method).invoke(null, value.code, keySeed) as Char
                } catch (e: Throwable) {
                    // Unwraps the InvocationTargetException, so callers see the underlying
                    // exception.
                    throw e.cause ?: e
                }
                chars[position] = mapped
                // Moves the decode state on to the next char
                try {
                    var advanceMethod: Any? = ReflectionHelper.methodCache.get(1440967003)
                    if (advanceMethod == null) {
                        val owner = ReflectionHelper.loadClass(
                            ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 45839).toChar(),
                            1106 - TextUtils.getOffsetBefore("", 0),
                            65 - java.lang.Long.signum(ExpandableListView.getPackedPositionForChild(0, 0))
                        ) as Class<*>
                        advanceMethod = owner.getMethod(decodeSegment(0, 1, 0), Any::class.java, Any::class.java)
                        ReflectionHelper.methodCache.put(1440967003, advanceMethod)
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left. With stringOffset 5, shift 2 and chars "abcde", copy[0..1] "ab" lands
            // in chars[3..4] and copy[2..4] "cde" lands in chars[0..2], giving "cdeab". A shift
            // larger than stringOffset makes arraycopy throw.
            if (preDecryptKey > 0) {
                // Rotates the decoded chars by preDecryptKey positions
                state.shift = preDecryptKey
                val copy = CharArray(stringOffset)
                System.arraycopy(chars, 0, copy, 0, stringOffset)
                System.arraycopy(copy, 0, chars, stringOffset - state.shift, state.shift)
                System.arraycopy(copy, state.shift, chars, 0, stringOffset - state.shift)
            }
            // Reverses the chars, so "cdeab" becomes "baedc". As in the first loop, only the
            // reflected advance call moves state.index.
            if (decrypt) {
                val reversed = CharArray(stringOffset)
                state.index = 0
                while (state.index < stringOffset) {
                    reversed[state.index] = chars[stringOffset - state.index - 1]
                    try {
                        // Shares its cache key with the first loop, which has already run for the
                        // same length, so this lookup normally finds the cached Method.
                        var advanceMethod: Any? = ReflectionHelper.methodCache.get(1440967003)
                        if (advanceMethod == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val owner = ReflectionHelper.loadClass(
                                ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 45839).toChar(),
                                Color.argb(0, 0, 0, 0) + 1106,
                                java.lang.Long.signum(SystemClock.elapsedRealtime()) + 65
                            ) as Class<*>
                            advanceMethod = owner.getMethod(decodeSegment(0, 1, 0), Any::class.java, Any::class.java)
                            ReflectionHelper.methodCache.put(1440967003, advanceMethod)
                        }
                        (advanceMethod as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = reversed
            }
            return String(chars)
        }

        private var encodedData: ByteArray? = ByteArray(0)
        private var keyOffset = 172
        /**
         * Passed as the second argument of every reflected mapping call.
         */
        private var keySeed = -135799510

        /**
         * The output has count*4+1 chars. The first is seed*2+107 narrowed to a byte, and each
         * later byte is the previous one minus the next encodedData byte, starting at offset*2+4.
         * With count 0 the loop returns after writing that first byte, so encodedData is never
         * read.
         */
        private fun decodeSegment(count: Int, seed: Byte, offset: Int): String {
            val mLength = count * 4
            var pos = seed * 2 + 107
            var keyPos = offset * 2 + 4
            val data = encodedData
            val dest = ByteArray(mLength + 1)
            var i = 0
            // A null array moves keyPos one further and changes pos to mLength minus pos before
            // the loop starts.
            if (data == null) {
                keyPos++
                pos = mLength - pos
            }
            while (true) {
                dest[i] = pos.toByte()
                // Each byte becomes one char with a zero high byte
                if (i == mLength) return String(CharArray(dest.size) { (dest[it].toInt() and 0xff).toChar() })
                pos -= data!![keyPos++]
                i++
            }
        }
    }
}

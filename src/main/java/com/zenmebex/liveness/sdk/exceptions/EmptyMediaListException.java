/*
 * Defines an unchecked exception whose message is decoded from static key and table fields when
 * the exception is built, not taken from a literal. createMessage turns several Android platform
 * calls into five small keys and passes them to the six-argument getMessage. That method finds
 * helper methods by reflection, caches them in ReflectionCache.methods under integer ids, works
 * out a length, and builds the text one character at a time as running sums over byteTable or
 * shortTable. The four-argument getMessage builds helper method names from stringTable. All of
 * them share the static fields set in the static initializer, and each decode rewrites the
 * counters rollingIndex and cursor.
 */
package com.zenmebex.liveness.sdk.exceptions;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.zenmebex.internal.CipherState;
import com.zenmebex.internal.ReflectionCache;

import java.lang.reflect.Method;

public final class EmptyMediaListException extends RuntimeException {

    /**
     * Takes no arguments; the message is computed by createMessage before the RuntimeException
     * constructor runs, so every instance gets its text through the full decode.
     */
    public EmptyMediaListException() {
        super(createMessage());
    }

    private static String createMessage() {
        // Each sign test below turns a platform value into -1, 0 or 1 before it is used, so only
        // the sign of the raw value matters. For example, a thread time of 5 ms makes charKey
        // 1810748074 - 1 = 1810748073.
        long threadTime = SystemClock.currentThreadTimeMillis();
        int charKey = 1810748074 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
        byte xorKey = (byte) (-1 - KeyEvent.getDeadChar(0, 0));
        int offset = ImageFormat.getBitsPerPixel(0) - 806589962;
        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // A positive timeout adds 1, which makes lengthKey 59; zero gives 58 and a negative value
        // gives 57.
        int lengthKey = (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1) + 58;
        float minVolume = AudioTrack.getMinVolume();
        short addKey = (short) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        // getMessage returns void and writes its string into element 0 of this one-slot array,
        // which serves as an out parameter.
        Object[] result = new Object[1];
        getMessage(charKey, xorKey, offset, lengthKey, addKey, result);
        // intern returns the pooled instance, so exceptions built with equal text share one String
        // object.
        return ((String) result[0]).intern();
    }

    // Decodes the message into out[0]; failures of the reflective calls are rethrown as their cause.
    private static void getMessage(int charKey, byte xorKey, int offset, int lengthKey, short addKey, Object[] out) {
        try {
            int parity = 2 % 2;
            CipherState state = new CipherState();
            StringBuilder builder = new StringBuilder();
            // keyB is copied here and passed as the second int argument to the reflective length
            // helper.
            int seedKey = keyB;
            Throwable failure;
            decode: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = seedKey;
                    args[0] = lengthKey;
                    // The helper is looked up under the id -1896369378 and stored after the first
                    // resolution, so later calls skip loadClass and getMethod. The same id is used
                    // by both length lookups further down, so whichever resolves first serves all
                    // three.
                    Object method = ReflectionCache.methods.get(-1896369378);
                    if (method == null) {
                        char classKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class loaded = (Class) ReflectionCache.loadClass(classKey,
                                3546
                                - (decDegrees > 0.0 ? 1 : decDegrees == 0.0 ? 0 : -1),
                                41 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                        byte nameSeed = (byte) 0;
                        byte nameOffset = (byte) nameSeed;
                        Object[] name = new Object[1];
                        // The byte arguments widen to int and short, so this call goes to the
                        // four-argument overload, which builds the method name from stringTable.
                        getMessage(nameSeed, nameOffset, (byte) nameOffset, name);
                        String methodName = (String) name[0];
                        Class[] parameterTypes = new Class[2];
                        // Both parameters are int, which matches the two boxed Integer arguments
                        // in args.
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = loaded.getMethod(methodName, parameterTypes);
                        ReflectionCache.methods.put(-1896369378, method);
                    }
                    // A null receiver means the resolved method is static. Any exception it raises
                    // arrives here wrapped, and the catch stores it in failure and jumps out of
                    // the labeled block to the rethrow code at its end.
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                int encrypted;
                // A helper result of exactly -1 marks the encrypted path. On that path the length
                // is read from byteTable, or from shortTable if byteTable is null, and the start
                // index later gets one added to it.
                if (length == -1) {
                    encrypted = 1;
                } else {
                    encrypted = 0;
                }
                if (encrypted != 0) {
                    byte[] table = byteTable;
                    if (table != null) {
                        // The parity of the updated counter picks between two branches that
                        // allocate arrays of the same length; cursor keeps the counter reduced
                        // modulo 128.
                        int counter = rollingIndex + 63;
                        cursor = counter % 128;
                        int tableLength;
                        byte[] decoded;
                        if (counter % 2 == 0) {
                            tableLength = table.length;
                            decoded = new byte[tableLength];
                        } else {
                            tableLength = table.length;
                            decoded = new byte[tableLength];
                        }
                        int position = 0;
                        while (position < tableLength) {
                            int step = rollingIndex + 21;
                            cursor = step % 128;
                            if (step % 2 == 0) {
                                byte value = table[position];
                                byte decodedValue;
                                try {
                                    Object[] args = {(int) value};
                                    Object method = ReflectionCache.methods.get(853553010);
                                    if (method == null) {
                                        Class loaded = (Class) ReflectionCache.loadClass((char) ((ViewConfiguration.getScrollBarSize()
                                                >> 8) + 41965), View.MeasureSpec.makeMeasureSpec(0, 0) + 3391,
                                                54 - Gravity.getAbsoluteGravity(0, 0));
                                        byte nameSeed = (byte) (tableOffset & 1);
                                        byte nameOffset = (byte) (nameSeed - 1);
                                        Object[] name = new Object[1];
                                        getMessage(nameSeed, nameOffset, (byte) nameOffset, name);
                                        method = loaded.getMethod((String) name[0], int.class);
                                        ReflectionCache.methods.put(853553010, method);
                                    }
                                    decodedValue = (Byte) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                decoded[position] = decodedValue;
                                position %= 0;
                                continue;
                            }
                            // This branch runs when step is odd. Each table byte is passed through
                            // the single-int helper cached under 853553010, and the byte it
                            // returns is stored at the same position in a fresh array, so the
                            // table itself is left unchanged.
                            byte value = table[position];
                            byte decodedValue;
                            try {
                                Object[] args = {(int) value};
                                Object method = ReflectionCache.methods.get(853553010);
                                if (method == null) {
                                    char classKey = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 41965);
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class loaded = (Class) ReflectionCache.loadClass(classKey,
                                            3392 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                            (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 54);
                                    // tableOffset is 95 after initStringTable, so nameSeed is 95 &
                                    // 1 = 1 and nameOffset is 0, which gives a one-pair name
                                    // request to the four-argument getMessage.
                                    byte nameSeed = (byte) (tableOffset & 1);
                                    byte nameOffset = (byte) (nameSeed - 1);
                                    Object[] name = new Object[1];
                                    getMessage(nameSeed, nameOffset, (byte) nameOffset, name);
                                    method = loaded.getMethod((String) name[0], int.class);
                                    ReflectionCache.methods.put(853553010, method);
                                }
                                decodedValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            decoded[position] = decodedValue;
                            position++;
                        }
                        // Only the local reference moves to the transformed copy, and it is used
                        // for the null test that follows; the static byteTable keeps its original
                        // contents.
                        table = decoded;
                    }
                    if (table != null) {
                        int counter = rollingIndex + 63;
                        cursor = counter % 128;
                        int decodedLength;
                        if (counter % 2 == 0) {
                            byte[] source = byteTable;
                            // The index into byteTable comes from the same two-int helper, called
                            // with offset and keyA, so the entry read depends on both keys.
                            int indexKey = keyA;
                            int index;
                            try {
                                Object[] args = new Object[2];
                                args[1] = indexKey;
                                args[0] = offset;
                                Object method = ReflectionCache.methods.get(-1896369378);
                                if (method == null) {
                                    Class loaded = (Class) ReflectionCache.loadClass((char) Drawable.resolveOpacity(0, 0),
                                            TextUtils.indexOf("", "", 0, 0) + 3546, 40 - Color.alpha(0));
                                    byte nameSeed = (byte) 0;
                                    byte nameOffset = (byte) nameSeed;
                                    Object[] name = new Object[1];
                                    getMessage(nameSeed, nameOffset, (byte) nameOffset, name);
                                    String methodName = (String) name[0];
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = loaded.getMethod(methodName, parameterTypes);
                                    ReflectionCache.methods.put(-1896369378, method);
                                }
                                index = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            decodedLength = (byte) (int) (source[index] | 0x3bccfe5213087a54L)
                                    - (int) (keyB ^ 0x3bccfe5213087a54L);
                        } else {
                            byte[] source = byteTable;
                            int indexKey = keyA;
                            int index;
                            try {
                                Object[] args = new Object[2];
                                args[1] = indexKey;
                                args[0] = offset;
                                Object method = ReflectionCache.methods.get(-1896369378);
                                if (method == null) {
                                    char classKey = (char) Color.blue(0);
                                    int classOffset = TextUtils.getOffsetBefore("", 0) + 3546;
                                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    Class loaded = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                            (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)
                                            + 40);
                                    byte nameSeed = (byte) 0;
                                    byte nameOffset = (byte) nameSeed;
                                    Object[] name = new Object[1];
                                    getMessage(nameSeed, nameOffset, (byte) nameOffset, name);
                                    String methodName = (String) name[0];
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = loaded.getMethod(methodName, parameterTypes);
                                    ReflectionCache.methods.put(-1896369378, method);
                                }
                                index = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            // On this branch the byte read is XORed with the constant and keyB ^
                            // constant is added. Because the long is cast to byte, only the
                            // constant's low eight bits affect the table value.
                            decodedLength = (byte) (int) (source[index] ^ 0x3bccfe5213087a54L)
                                    + (int) (keyB ^ 0x3bccfe5213087a54L);
                        }
                        // Truncating to byte keeps the derived length within -128..127; a
                        // non-positive result skips the character loop and leaves the builder
                        // empty.
                        length = (byte) decodedLength;
                    } else {
                        // With no byteTable, the length comes from shortTable at offset + (keyA ^
                        // constant), is XORed with the constant, has keyB ^ constant added, and is
                        // then cut to short.
                        length = (short) ((short) (int) (shortTable[offset
                                + (int) (keyA ^ 0x3bccfe5213087a54L)] ^ 0x3bccfe5213087a54L)
                                + (int) (keyB ^ 0x3bccfe5213087a54L));
                    }
                }
                if (length > 0) {
                    int counter = rollingIndex + 39;
                    cursor = counter % 128;
                    int start;
                    int adjust;
                    if (counter % 2 == 0) {
                        start = (offset * length >>> 2) / (int) (keyA / 4309098571946818132L);
                        if (encrypted == 0) {
                            adjust = 0;
                        } else {
                            adjust = 1;
                        }
                    } else {
                        // On odd parity the start index is offset + length - 2 + (keyA ^
                        // constant), so the start index depends on the derived length as well as
                        // the keys.
                        start = offset + length - 2 + (int) (keyA ^ 0x3bccfe5213087a54L);
                        if (encrypted == 0) {
                            adjust = 0;
                        } else {
                            adjust = 1;
                        }
                    }
                    // state.index is the read position into the chosen table; the loop below
                    // decrements it once per character, so the table is read backwards from this
                    // start.
                    state.index = start + adjust;
                    int builderKey = keyC;
                    Object result;
                    try {
                        // The four-argument helper receives the shared CipherState, charKey, keyC
                        // and the builder; it is expected to set state.current, which is then
                        // appended as the first character.
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = builderKey;
                        args[1] = charKey;
                        args[0] = state;
                        Object method = ReflectionCache.methods.get(-1421291142);
                        if (method == null) {
                            Class loaded = (Class) ReflectionCache.loadClass((char) KeyEvent.normalizeMetaState(0),
                                    TextUtils.indexOf("", '0', 0, 0) + 133, 70 - ImageFormat.getBitsPerPixel(0));
                            Class[] parameterTypes = new Class[4];
                            parameterTypes[0] = Object.class;
                            parameterTypes[2] = parameterTypes[1] = int.class;
                            parameterTypes[3] = Object.class;
                            method = loaded.getMethod("", parameterTypes);
                            ReflectionCache.methods.put(-1421291142, method);
                        }
                        result = ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break decode;
                    }
                    ((StringBuilder) result).append(state.current);
                    // state.previous holds the last emitted character, because each later
                    // character is stored as an offset from it rather than as an absolute code.
                    state.previous = state.current;
                    byte[] table = byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        for (int position = 0; position < tableLength; position++) {
                            // Casting the XOR result to byte keeps only the low eight bits of the
                            // constant. This copy is used only to decide useBytes; the loop below
                            // reads byteTable directly.
                            decoded[position] = (byte) (int) (table[position] ^ 0x3bccfe5213087a54L);
                        }
                        table = decoded;
                    }
                    int useBytes = table != null ? 1 : 0;
                    // Character 0 has already been appended, so counting starts at 1 and the loop
                    // adds length - 1 more, giving length characters in total.
                    state.count = 1;
                    while (state.count < length) {
                        int step = cursor + 111;
                        rollingIndex = step % 128;
                        if (step % 2 != 0) {
                            throw null;
                        }
                        if (useBytes != 0) {
                            byte value = (byte) (int) (byteTable[state.index--]
                                    ^ 0x3bccfe5213087a54L);
                            // The new character equals previous + ((value + addKey) ^ xorKey), cut
                            // to byte first. For example, if previous is 65 and the masked delta
                            // comes to 2, current becomes 67. A negative delta steps the code
                            // downwards.
                            state.current = (char) (state.previous + ((byte) (value + addKey) ^ xorKey));
                            int next = cursor + 59;
                            rollingIndex = next % 128;
                            int nextParity = next % 2;
                        } else {
                            // The short path works like the byte path but keeps 16 bits of the
                            // table entry, so one step can move the character further.
                            short value = (short) (int) (shortTable[state.index--] ^ 0x3bccfe5213087a54L);
                            state.current = (char) (state.previous + ((short) (value + addKey) ^ xorKey));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                out[0] = builder.toString();
                return;
            }
            // Reflection wraps a failure inside the invoked method in an
            // InvocationTargetException. Rethrowing its cause surfaces the original exception,
            // while a failure with no cause, such as one from getMethod, is rethrown as it is.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables leave this method even though it declares none;
            // it never returns, and the throw keyword only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a string of length * 2 + 1 characters. The first byte is seed + 119, and each later
     * byte adds the next stringTable delta, read from index offset * 2 + 4 onward.
     */
    private static void getMessage(byte seed, int offset, short length, Object[] out) {
        byte[] table = stringTable;
        int value = seed + 119;
        int lastIndex = length * 2;
        int position = offset * 2 + 4;
        byte[] bytes = new byte[lastIndex + 1];
        int index;
        if (table == null) {
            int start = position;
            position++;
            value = lastIndex + start;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // Every byte is a running sum cut to 8 bits, so the deltas can overflow and wrap. For
            // length 1 the array has 3 slots and consumes two deltas.
            bytes[index] = (byte) value;
            int next = index + 1;
            if (index == lastIndex) {
                // With high byte 0, this String constructor maps each byte b to char (b & 0xff),
                // so every character falls in the range 0..255.
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[position];
            position++;
            value += delta;
            index = next;
        }
    }

    /**
     * Called first in the static initializer, so stringTable and tableOffset are in place before
     * any other static field is assigned.
     */
    static void initStringTable() {
        stringTable = new byte[]{};
        tableOffset = 95;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased at runtime, so the cast does nothing and the original throwable,
        // checked or not, propagates unchanged.
        throw (T) thrown;
    }

    /**
     * Source of the per-character deltas read by the four-argument getMessage.
     */
    private static byte[] stringTable;

    /**
     * Only its low bit is read, to form the seed for method-name decoding.
     */
    private static int tableOffset;

    /**
     * The initializer never assigns it, so it keeps its default; it is read only when byteTable is
     * null.
     */
    private static short[] shortTable;

    private static byte[] byteTable;

    /**
     * Together with cursor, a counter modulo 128 whose parity chooses between branches; each
     * decode step writes one from the other.
     */
    private static int rollingIndex;

    private static int cursor;

    /**
     * keyA, keyB and keyC are each XORed with the same long constant, or passed raw to helpers, to
     * derive indices, lengths and the character key.
     */
    private static int keyA;

    private static int keyB;

    private static int keyC;

    static {
        // Sets the string table before the counters and keys, so any decode that reads them during
        // class setup sees stringTable and tableOffset already set.
        initStringTable();
        rollingIndex = 0;
        cursor = 1;
        keyA = 589032543;
        keyB = 319322718;
        keyC = -2028316728;
        // byteTable is assigned here, so the byte-table paths in getMessage are taken instead of
        // the shortTable paths.
        byteTable = new byte[]{};
    }
}

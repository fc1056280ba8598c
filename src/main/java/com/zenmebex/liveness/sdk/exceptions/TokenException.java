/*
 * Defines an IllegalStateException whose message is rebuilt on each construction. message()
 * derives an offset from the thread id and passes it with encoded data to decode(). decode() asks
 * KeyedCharCursor.prepare() for a char buffer built from a combined key, the data and the offset.
 * Each char from index 4 on is XORed with one of the first four chars, turned into a char by a
 * reflected (long, long, long) method together with its position and the key, and written back in
 * place, while a second reflected method advances the cursor. Reflected methods are cached in
 * ReflectionCache.methods, and failures are unwrapped and rethrown unchecked.
 */
package com.zenmebex.liveness.sdk.exceptions;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.zenmebex.internal.KeyedCharCursor;
import com.zenmebex.internal.ReflectionCache;

import java.lang.reflect.Method;

public final class TokenException extends IllegalStateException {
    private static byte[] nameTable = null;
    private static int nameTableSeed = 0;
    private static int branchCounter;
    private static int branchState;
    /**
     * Used twice: XORed with a constant for prepare(), and passed unchanged as the third argument
     * of the per-character method.
     */
    private static long key;

    static {
        initNameTable();
        branchCounter = 0;
        branchState = 1;
        key = -6030844749523450315L;
    }

    public TokenException() {
        super(message());
    }

    private static String message() {
        // The shift gives 0 for any thread id below 4194304, that is 2 to the 22nd.
        int offset = android.os.Process.myTid() >> 22;
        Object[] result = new Object[1];
        decode("",
                offset, result);
        String str = (String) result[0];
        return str.intern();
    }

    // Decodes the message after a 4-character key prefix; helper methods are looked up reflectively and cached.
    private static void decode(String data, int offset, Object[] result) {
        try {
            int unused = 2 % 2;
            int step = branchState + 15;
            branchCounter = step % 128;
            // branchState is 1 from the static block and nothing in this class reassigns it, so
            // step is 16 and this throw, which would raise NullPointerException, is not reached.
            if (step % 2 != 0) {
                throw null;
            }
            char[] chars = (char[]) (data != null ? data.toCharArray() : data);
            KeyedCharCursor cursor = new KeyedCharCursor();
            char[] buffer = KeyedCharCursor.prepare(TokenException.key
                    ^ 0x4f21ce5a9c5f9ed1L, chars, offset);
            cursor.index = 4;
            int nextStep = branchState + 59;
            branchCounter = nextStep % 128;
            int parity = nextStep % 2;
            // Slots 0 to 3 are never written in this loop, so every iteration XORs with the
            // original prefix. For index 5 the partner is buffer[1]; for index 8 it is buffer[0].
            while (cursor.index < buffer.length) {
                // cursor.offset is the position within the message, 0 for the first char after the
                // prefix, and is passed as the second argument.
                cursor.offset = cursor.index - 4;
                // Captured so the result lands in this slot even if the advancing call changes
                // cursor.index.
                int position = cursor.index;
                long value = buffer[cursor.index] ^ buffer[cursor.index % 4];
                long shift = cursor.offset;
                long key = TokenException.key;
                Throwable failure;
                decoding:
                {
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = shift;
                        args[0] = value;
                        // On a miss the class is loaded and the Method built with three primitive
                        // long parameters is stored under this key.
                        Object method = ReflectionCache.methods.get(944430082);
                        if (method == null) {
                            char classKey = (char) (Color.red(0) + 47018);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class owner = (Class) ReflectionCache.loadClass(classKey,
                                    657 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 46);
                            byte nameStart = (byte) -1;
                            byte nameBase = (byte) (nameStart + 1);
                            Object[] name = new Object[1];
                            resolveName(nameStart, nameBase, (byte) nameBase, name);
                            String methodName = (String) name[0];
                            Class[] parameterTypes = new Class[3];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            // The parameter types must be primitive long to match the method;
                            // invoke unboxes the Long arguments.
                            method = owner.getMethod(methodName, parameterTypes);
                            ReflectionCache.methods.put(944430082, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break decoding;
                    }
                    buffer[position] = charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = ReflectionCache.methods.get(551632379);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass((char) (MotionEvent.axisFromString("") + 1),
                                    (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1232, 71 - Color.red(0));
                            byte nameStart = (byte) -1;
                            byte nameBase = (byte) -nameStart;
                            Object[] name = new Object[1];
                            // With nameBase 1 and count 0, resolveName() still builds a
                            // one-character name.
                            resolveName(nameStart, nameBase, (byte) (nameBase - 1), name);
                            method = owner.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(551632379, method);
                        }
                        ((Method) method).invoke(null, args);
                        // continue skips the failure handling and re-tests the loop condition. The
                        // cursor is advanced only by this reflected call.
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                // Unwraps InvocationTargetException so the helper's own exception is thrown.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // Only the chars after the four-character prefix form the message. A buffer shorter
            // than four chars makes the String constructor throw.
            result[0] = new String(buffer, 4, buffer.length - 4);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a reflective member name from the name table.
    private static void resolveName(short start, short base, short count, Object[] result) {
        // last = count * 2 gives count * 2 + 1 bytes. value starts at base * 7 + 98, and each
        // further byte subtracts the next table entry, read from start + 5 onward.
        int last = count * 2;
        int value = base * 7 + 98;
        byte[] table = nameTable;
        int position = start + 4;
        byte[] out = new byte[last + 1];
        int index;
        if (table == null) {
            index = 0;
            value = position + -value;
        } else {
            index = 0;
        }
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                result[0] = new String(out, 0);
                return;
            }
            position++;
            byte delta = table[position];
            index++;
            value += -delta;
        }
    }

    /**
     * Runs in the static block, after the field initializers, so the table is non-null when
     * resolveName() reads it.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameTableSeed = 120;
    }

    /**
     * The erased cast lets any throwable leave unchanged; the RuntimeException return type only
     * lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

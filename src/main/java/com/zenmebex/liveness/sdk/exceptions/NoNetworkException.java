/*
 * Defines a checked exception whose message is rebuilt on each construction from encoded
 * characters. message() derives a seed and calls decode(), which runs two passes over a
 * JournalObserver holding that seed and a shared index. The first pass turns each character into a
 * long through a reflected method and XORs it with a key; the second truncates each long to a
 * char. Both passes move to the next element only through a second reflected method that receives
 * the observer. Every reflected Method is cached in ReflectionCache.methods after its first
 * lookup, and any failure is unwrapped and rethrown unchecked.
 */
package com.zenmebex.liveness.sdk.exceptions;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenmebex.internal.JournalObserver;
import com.zenmebex.internal.ReflectionCache;

import java.lang.reflect.Method;

public final class NoNetworkException extends Exception {
    /**
     * The static block's initNameTable() call replaces these defaults, because initializers and
     * the block run in textual order.
     */
    private static byte[] nameTable = null;
    private static int nameTableSeed = 0;
    private static int branchCounter;
    private static int branchState;
    /**
     * XORed with a second constant in the first pass, then applied to each reflected value.
     */
    private static long key;

    static {
        initNameTable();
        branchCounter = 0;
        branchState = 1;
        key = 3276518774458689880L;
    }

    public NoNetworkException() {
        super(message());
    }

    private static String message() {
        // MeasureSpec.getSize(0) masks the mode bits off 0 and returns 0, so seed is 53017.
        int seed = View.MeasureSpec.getSize(0) + 53017;
        Object[] result = new Object[1];
        decode("",
                seed, result);
        String str = (String) result[0];
        return str.intern();
    }

    // Decodes the message character by character; helper methods are looked up reflectively and cached.
    private static void decode(String data, int seed, Object[] result) {
        try {
            int unused = 2 % 2;
            Object source;
            // With null data, chars.length below throws NullPointerException, which leaves through
            // sneakyThrow() like any other failure.
            if (data != null) {
                int step = branchState + 39;
                branchCounter = step % 128;
                int parity = step % 2;
                source = data.toCharArray();
            } else {
                source = data;
            }
            char[] chars = (char[]) source;
            JournalObserver observer = new JournalObserver();
            // The observer carries the seed into every per-character call as both of its last two
            // arguments.
            observer.key = seed;
            int length = chars.length;
            long[] values = new long[length];
            observer.index = 0;
            Throwable failure;
            while (true) {
                if (observer.index < chars.length) {
                    // The index is captured before the reflected call, so the long is stored in
                    // this character's slot even if the call changes observer.index.
                    int index = observer.index;
                    char c = chars[observer.index];
                    long longValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = observer;
                        args[1] = observer;
                        args[0] = (int) c;
                        // On a cache miss the owner class is loaded, a name is built and the
                        // Method is stored under this key for later characters and calls.
                        Object method = ReflectionCache.methods.get(-658668081);
                        if (method == null) {
                            char classKey = (char) (Color.red(0) + 45839);
                            int classOffset = 1106 - (ViewConfiguration.getTapTimeout() >> 16);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class owner = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 65);
                            byte nameStart = (byte) -1;
                            byte nameCount = (byte) (nameStart + 1);
                            Object[] name = new Object[1];
                            // A count of 0 makes resolveName() build a one-character name without
                            // reading the table.
                            resolveName(nameStart, nameCount, (byte) nameCount, name);
                            method = owner.getMethod((String) name[0], int.class, Object.class, Object.class);
                            ReflectionCache.methods.put(-658668081, method);
                        }
                        longValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    // The same combined key is XORed into every element; applying it a second time
                    // would give back the reflected value.
                    values[index] = longValue ^ (NoNetworkException.key ^ 0x208eca8cbd371477L);
                    try {
                        Object[] args = new Object[2];
                        args[1] = observer;
                        args[0] = observer;
                        // This method, cached under its own key, is what moves observer.index
                        // forward. The loop has no other increment, so it ends only through this
                        // call.
                        Object method = ReflectionCache.methods.get(-862210431);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class owner = (Class) ReflectionCache.loadClass((char) ((scrollFriction > 0.0F ? 1
                                    : scrollFriction == 0.0F ? 0 : -1) + 51089), KeyEvent.getDeadChar(0, 0) + 2896,
                                    AndroidCharacter.getMirror('0') + 30);
                            byte nameStart = (byte) -1;
                            byte nameCount = (byte) (nameStart + 1);
                            Object[] name = new Object[1];
                            resolveName(nameStart, nameCount, (byte) (nameCount + 1), name);
                            method = owner.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(-862210431, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    int step = branchState + 77;
                    branchCounter = step % 128;
                    int parity = step % 2;
                    continue;
                }
                // The second pass resets the shared index to 0 and reuses the advancing method
                // looked up in the first pass.
                char[] decoded = new char[length];
                observer.index = 0;
                int step = branchState + 75;
                branchCounter = step % 128;
                int parity = step % 2;
                while (true) {
                    if (observer.index >= chars.length) {
                        result[0] = new String(decoded);
                        return;
                    }
                    // The cast through int keeps only the low 16 bits of each long, so any higher
                    // bits left by the XOR are dropped.
                    decoded[observer.index] = (char) (int) values[observer.index];
                    try {
                        Object[] args = new Object[2];
                        args[1] = observer;
                        args[0] = observer;
                        Object method = ReflectionCache.methods.get(-862210431);
                        // This block shares its cache key with the first pass, so it is skipped
                        // once the first pass has stored that Method.
                        if (method == null) {
                            char classKey = (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 51090);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class owner = (Class) ReflectionCache.loadClass(classKey,
                                    2897 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                    78 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                            byte nameStart = (byte) -1;
                            byte nameCount = (byte) (nameStart + 1);
                            Object[] name = new Object[1];
                            resolveName(nameStart, nameCount, (byte) (nameCount + 1), name);
                            method = owner.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(-862210431, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                }
                // Reached only after the inner loop breaks on a failure; it leaves the outer loop
                // for the shared rethrow path.
                break;
            }
            // Unwraps InvocationTargetException from Method.invoke so the helper's own exception
            // is the one thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a reflective member name from the name table.
    private static void resolveName(short start, short count, byte base, Object[] result) {
        // A count of 0 gives a one-byte result. value starts at base * 2 + 104, and each further
        // byte subtracts the next table entry, read from start + 5 onward.
        int size = 1 - count * 4;
        int value = base * 2 + 104;
        int position = start + 4;
        byte[] table = nameTable;
        byte[] out = new byte[size];
        int index;
        if (table == null) {
            value += -size;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            out[index] = (byte) value;
            position++;
            if (next == size) {
                // With a high byte of 0, each byte becomes the char of its unsigned value.
                result[0] = new String(out, 0);
                return;
            }
            value += -table[position];
            index = next;
        }
    }

    /**
     * Runs in the static block so resolveName() sees a non-null table.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameTableSeed = 129;
    }

    /**
     * The unchecked cast is erased, so the original throwable, even a checked one, is thrown as
     * is; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

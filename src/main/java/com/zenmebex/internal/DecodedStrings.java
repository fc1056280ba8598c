/*
 * Decodes four strings when the class loads, keeps them as interned static fields, and then sets
 * flag. decodeString works on pairs of chars. Equal pairs are shifted down by a byte. Other pairs
 * are placed in a mapped alphabet of width charValue by row and column. Every char is then XORed
 * with a fixed value. Helper methods are fetched by reflection and cached in
 * ReflectionCache.methodCache under fixed int keys. initKeyBytes and initEncodedChars must run
 * before any decode, as the static block ensures.
 */
package com.zenmebex.internal;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

public final class DecodedStrings {
    /**
     * Read by decodeKeyName as a sequence of byte steps; only initKeyBytes sets it.
     */
    private static byte[] keyBytes = null;
    /**
     * Its low three bits seed the first method name that decodeKeyName builds inside decodeString.
     */
    private static int keyOffset = 0;
    private static int counterA = 0;
    private static int counterB = 0;
    private static int guardState = 0;
    private static int parityState = 1;
    /**
     * Mapped through the cached reflective method to give charValue, the grid width used by
     * decodeString.
     */
    private static char keyChar;
    /**
     * The alphabet, laid out as a grid at row * width + column; decodeString maps each char before
     * use.
     */
    private static char[] encodedChars;
    private static String decodedName1;
    private static String decodedName2;
    private static String decodedName3;
    private static String decodedName4;
    /**
     * Set to true only after all four names are decoded.
     */
    public static final Boolean flag;

    static {
        // Key material and the alphabet must be in place before the first decodeString call below.
        initKeyBytes();
        counterA = 0; counterB = 1;
        guardState = 0;
        parityState = 1;
        initEncodedChars();
        final String s = "";
        Object[] objArr = new Object[1];
        // getOffsetBefore with offset 0 returns 0, and a spec built from two zeros is 0. So this
        // call asks for 5 chars with shift 41.
        decodeString(TextUtils.getOffsetBefore(s, 0) + 5, s, (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) + 41), objArr);
        // objArr is reused, so each result is copied out before the next call overwrites slot 0.
        decodedName1 = ((String) objArr[0]).intern();
        // The ViewConfiguration values used here are small, so shifting them right by 8 or 16
        // yields 0. This call gives length 4 and shift 91; the fourth call gives 28 and 88.
        decodeString(4 - (ViewConfiguration.getTouchSlop() >> 8), s, (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 91), objArr);
        decodedName2 = ((String) objArr[0]).intern();
        decodeString(7 - TextUtils.getOffsetBefore(s, 0), s, (byte) (TextUtils.getOffsetBefore(s, 0) + 114), objArr);
        decodedName3 = ((String) objArr[0]).intern();
        decodeString((ViewConfiguration.getScrollDefaultDelay() >> 16) + 28, s, (byte) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 88), objArr);
        decodedName4 = ((String) objArr[0]).intern();
        flag = true;
        // parityState is 1 here, so i2 is 18, guardState becomes 18 and the even value skips the
        // throw. An even parityState would throw a NullPointerException during class loading.
        int i2 = parityState + 17;
        guardState = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
    }

    // Decodes a string of pair-substituted chars and stores the result in objArr[0].
    private static void decodeString(int i, String str, byte b, Object[] objArr) {
        // i is the output length, str the encoded text, and b the shift for equal pairs and for an
        // odd trailing char. Any Throwable, checked or not, is rethrown unchanged through
        // rethrowUnchecked.
        try {
            char[] charArray;
            char c2;
            int i2 = 2 % 2;
            counterA = (counterB + 73) % 128;
            if (str != null) {
                charArray = str.toCharArray();
            } else {
                charArray = null;
            }
            PairDecodeState state = new PairDecodeState();
            char[] cArr = encodedChars;
            // Maps the alphabet into a fresh array, leaving encodedChars untouched so every call
            // starts from the same data.
            if (cArr != null) {
                char[] cArr2 = new char[cArr.length];
                for (int i3 = 0; i3 < cArr.length; i3++) {
                    char c3 = cArr[i3];
                    try {
                        // Resolved once and cached under this key. The keyChar step below shares
                        // the same cache entry.
                        if (ReflectionCache.methodCache.get(-1574914517) == null) {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            ReflectionCache.methodCache.put(-1574914517, ((Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getTouchSlop() >> 8) + 43836), ViewConfiguration.getTouchSlop() >> 8, 47 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1))).getMethod("", new Class[]{Integer.TYPE}));
                        }
                        c2 = ((Character) ((Method) ReflectionCache.methodCache.get(-1574914517)).invoke(null, new Object[]{Integer.valueOf(c3)})).charValue();
                    } catch (Throwable th) {
                        // Method.invoke wraps a target's exception in InvocationTargetException,
                        // so the cause is rethrown to surface the original error.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    cArr2[i3] = c2;
                }
                cArr = cArr2;
            }
            char charValue;
            try {
                if (ReflectionCache.methodCache.get(-1574914517) == null) {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    ReflectionCache.methodCache.put(-1574914517, ((Class) ReflectionCache.resolveClass((char) (43837 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)), TextUtils.indexOf("", "", 0, 0), (ViewConfiguration.getTouchSlop() >> 8) + 46)).getMethod("", new Class[]{Integer.TYPE}));
                }
                charValue = ((Character) ((Method) ReflectionCache.methodCache.get(-1574914517)).invoke(null, new Object[]{Integer.valueOf(keyChar)})).charValue();
            } catch (Throwable th1) {
                Throwable cause1 = th1.getCause();
                if (cause1 != null) {
                    throw cause1;
                }
                throw th1;
            }
            // An odd length decodes its last char alone by subtracting b, and the pair loop stops
            // before it. For example, i = 5 gives pairs at 0 and 2 plus a single char at 4.
            char[] cArr3 = new char[i];
            int c;
            if (i % 2 != 0) {
                counterB = (counterA + 125) % 128;
                int i4 = i - 1;
                cArr3[i4] = (char) (charArray[i4] - b);
                c = i4;
            } else {
                c = i;
            }
            // Pairs are read from charArray, so str must hold at least i chars.
            if (c > 1) {
                state.index = 0;
                while (state.index < c) {
                    state.firstChar = charArray[state.index];
                    state.secondChar = charArray[state.index + 1];
                    // Equal chars are not placed by grid position; each is simply shifted down by
                    // b.
                    if (state.firstChar == state.secondChar) {
                        cArr3[state.index] = (char) (state.firstChar - b);
                        cArr3[state.index + 1] = (char) (state.secondChar - b);
                    } else {
                        int intValue;
                        try {
                            if (ReflectionCache.methodCache.get(-1644314029) == null) {
                                Class cls = (Class) ReflectionCache.resolveClass((char) (29449 - (ViewConfiguration.getTouchSlop() >> 8)), View.resolveSizeAndState(0, 0, 0) + 3240, Color.blue(0) + 57);
                                byte b2 = (byte) (keyOffset & 7);
                                byte b3 = (byte) (b2 - 1);
                                Object[] nameHolder = new Object[1];
                                decodeKeyName(b2, b3, (byte) b3, nameHolder);
                                ReflectionCache.methodCache.put(-1644314029, cls.getMethod((String) nameHolder[0], new Class[]{Object.class, Object.class, Integer.TYPE, Object.class, Object.class, Integer.TYPE, Object.class, Object.class, Integer.TYPE, Object.class, Object.class, Integer.TYPE, Object.class}));
                            }
                            intValue = ((Integer) ((Method) ReflectionCache.methodCache.get(-1644314029)).invoke(null, new Object[]{state, state, (int) charValue, state, state, (int) charValue, state, state, (int) charValue, state, state, (int) charValue, state})).intValue();
                        } catch (Throwable th2) {
                            Throwable cause2 = th2.getCause();
                            if (cause2 != null) {
                                throw cause2;
                            }
                            throw th2;
                        }
                        // The reflective result is compared with secondColumn to choose among the
                        // three placement rules.
                        if (intValue == state.secondColumn) {
                            counterB = (counterA + 29) % 128;
                            int intValue1;
                            try {
                                if (ReflectionCache.methodCache.get(1599454176) == null) {
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    char c4 = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                                    int i7 = TextUtils.getCapsMode("", 0, 0) + 2602;
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    Class cls = (Class) ReflectionCache.resolveClass(c4, i7, 53 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                                    byte b2 = (byte) 0;
                                    byte b3 = b2;
                                    Object[] nameHolder = new Object[1];
                                    decodeKeyName(b2, b3, (byte) b3, nameHolder);
                                    ReflectionCache.methodCache.put(1599454176, cls.getMethod((String) nameHolder[0], new Class[]{Object.class, Object.class, Integer.TYPE, Integer.TYPE, Object.class, Object.class, Integer.TYPE, Integer.TYPE, Object.class, Integer.TYPE, Object.class}));
                                }
                                intValue1 = ((Integer) ((Method) ReflectionCache.methodCache.get(1599454176)).invoke(null, new Object[]{state, state, (int) charValue, (int) charValue, state, state, (int) charValue, (int) charValue, state, (int) charValue, state})).intValue();
                            } catch (Throwable th3) {
                                Throwable cause3 = th3.getCause();
                                if (cause3 != null) {
                                    throw cause3;
                                }
                                throw th3;
                            }
                            // Positions are row * charValue + column, so charValue is the grid
                            // width. The first char's index comes from the second reflective call.
                            int i9 = (state.secondRow * charValue) + state.secondColumn;
                            cArr3[state.index] = cArr[intValue1];
                            cArr3[state.index + 1] = cArr[i9];
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: each column moves one step left with wrap-around, because
                            // adding width - 1 modulo width subtracts 1. With width 5, column 0
                            // goes to 4 and column 3 goes to 2.
                            state.firstColumn = (state.firstColumn + charValue) - 1;
                            c2 = charValue;
                            state.firstColumn %= c2;
                            state.secondColumn = (state.secondColumn + c2) - 1;
                            state.secondColumn %= c2;
                            int i5 = (state.firstRow * c2) + state.firstColumn;
                            int i6 = (state.secondRow * c2) + state.secondColumn;
                            cArr3[state.index] = cArr[i5];
                            cArr3[state.index + 1] = cArr[i6];
                        } else {
                            // Different rows: each char keeps its own row and takes the other
                            // char's column, the opposite corners of their rectangle.
                            c2 = charValue;
                            int i7 = (state.firstRow * c2) + state.secondColumn;
                            int i8 = (state.secondRow * c2) + state.firstColumn;
                            cArr3[state.index] = cArr[i7];
                            cArr3[state.index + 1] = cArr[i8];
                        }
                    }
                    // c is always even here, so stepping by two never reads past the last pair.
                    state.index += 2;
                }
            }
            // The XOR applies to every output char, including equal-pair results and the odd
            // trailing char.
            for (int i13 = 0; i13 < i; i13++) {
                counterB = (counterA + 61) % 128;
                cArr3[i13] = (char) (cArr3[i13] ^ 13722);
            }
            objArr[0] = new String(cArr3);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    static void initEncodedChars() {
        keyChar = '\u7354';
        encodedChars = new char[]{};
    }

    /**
     * Builds 1 - 4 * b2 bytes as a running sum. The first byte is 114 - length, and each later
     * byte adds the next keyBytes entry, starting at index 4 - 3 * b. With b2 = 0 there is one
     * byte, and the loop returns before reading keyBytes.
     */
    private static void decodeKeyName(int length, byte b, int b2, Object[] objArr) {
        int i;
        int i2 = 114 - length;
        byte[] bArr = keyBytes;
        int i3 = 3 - (b * 3);
        int i4 = 0 - (b2 * 4);
        byte[] bArr2 = new byte[1 - (b2 * 4)];
        // Without keyBytes, the starting value is i3 + i4 instead of 114 - length.
        if (bArr == null) {
            i = 0;
            i2 = i3 + i4;
        } else {
            i = 0;
        }
        while (true) {
            bArr2[i] = (byte) i2;
            i3++;
            int i6 = i + 1;
            if (i == i4) {
                // The high-byte String constructor with high byte 0 turns each byte into the char
                // of the same unsigned value.
                objArr[0] = new String(bArr2, 0);
                return;
            }
            i2 += bArr[i3];
            i = i6;
        }
    }

    /**
     * keyOffset 33 has low bits 001, so the first name lookup in decodeString passes 1 and 0,
     * which gives a one-byte name.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 33;
    }

    /**
     * Erasure makes the cast a no-op, so th is thrown as is, checked or not, without a throws
     * clause. The RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}

/*
 * Defines an unchecked exception whose message is not stored as text but rebuilt each time an
 * instance is constructed. The constructor calls message(), which computes an offset and passes
 * encoded input to decode(). decode() maps a character alphabet and a key through methods found by
 * reflection, then turns each input element into a character by indexing the alphabet in reverse
 * order and subtracting the key. Reflected methods are kept in ReflectionCache.methods under fixed
 * integer keys, so class loading and name building through resolveName() happen only when a key is
 * missing. The static block must run before any constructor, since it sets the name table, the
 * flags and the key seed that decode() reads.
 */
package com.zenmebex.liveness.sdk.exceptions;

import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.zenmebex.internal.CharCursor;
import com.zenmebex.internal.ReflectionCache;

import java.lang.reflect.Method;

public final class NoAnalysisException extends RuntimeException {
    /**
     * Field initializers and the static block run in textual order, so the static block's
     * initNameTable() call replaces these defaults; moving the block above these declarations
     * would let the initializers overwrite its values.
     */
    private static byte[] nameTable = null;
    private static int nameTableSeed = 0;
    /**
     * Both counters are rewritten throughout decode() as (value + constant) % 128, which keeps
     * them between 0 and 127.
     */
    private static int branchCounter;
    private static int branchState;
    private static boolean charInput;
    /**
     * decode() checks byteInput first and charInput second. The static block sets both true and
     * nothing in this class reassigns them, so the byte branch is the one that returns.
     */
    private static boolean byteInput;
    /**
     * Passed through a reflected int-to-int method on every decode() call to get the key
     * subtracted from each character.
     */
    private static int keySeed;
    /**
     * Each decode() call maps every entry of this array into a fresh local copy, leaving the field
     * unchanged. Decoded characters are looked up in that copy.
     */
    private static char[] alphabet;

    static {
        initNameTable();
        branchCounter = 0;
        branchState = 1;
        charInput = true;
        byteInput = true;
        keySeed = 1403770142;
        alphabet = new char[]{};
    }

    public NoAnalysisException() {
        super(message());
    }

    private static String message() {
        // getTapTimeout() returns milliseconds, so for any value below 65536 the shift gives 0 and
        // offset is 127. The offset moves signed input bytes into alphabet indices.
        int offset = 127 - (ViewConfiguration.getTapTimeout() >> 16);
        // decode() reports through a one-element array instead of a return value; result[0]
        // receives the decoded String.
        Object[] result = new Object[1];
        decode(null, null, offset,
                "",
                result);
        String str = (String) result[0];
        // intern() returns the pooled instance, so exceptions with equal text share one message
        // object.
        return str.intern();
    }

    // Decodes the message from byte, char or int input; helper methods are looked up reflectively and cached.
    private static void decode(String charData, int[] intData, int offset, String byteData, Object[] result) {
        try {
            int unused = 2 % 2;
            int step = branchCounter + 59;
            branchState = step % 128;
            int parity = step % 2;
            // ISO-8859-1 turns each char from 0 to 255 into exactly one byte, keeping the byte
            // count equal to the string length.
            byte[] bytes = (byte[]) (byteData != null ? byteData.getBytes("ISO-8859-1") : byteData);
            char[] chars = (char[]) (charData != null ? charData.toCharArray() : charData);
            CharCursor cursor = new CharCursor();
            char[] alphabet = NoAnalysisException.alphabet;
            Throwable failure;
            decoding:
            {
                // Remapping runs on every call; only the Method lookup is cached, not the mapped
                // alphabet.
                if (alphabet != null) {
                    int outerStep = branchCounter + 119;
                    int state = branchState = outerStep % 128;
                    int outerParity = outerStep % 2;
                    int length = alphabet.length;
                    char[] mapped = new char[length];
                    int innerStep = state + 115;
                    branchCounter = innerStep % 128;
                    int innerParity = innerStep % 2;
                    for (int i = 0; i < length; i++) {
                        int loopStep = branchCounter + 89;
                        branchState = loopStep % 128;
                        int loopParity = loopStep % 2;
                        char c = alphabet[i];
                        char charValue;
                        try {
                            Object[] args = {(int) c};
                            // On a cache miss the owner class is loaded from three computed
                            // arguments and the method name is built by resolveName(). The Method
                            // is then stored, so later characters and later calls skip this block.
                            Object method = ReflectionCache.methods.get(-1050112552);
                            if (method == null) {
                                char classKey = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 17014);
                                int classOffset = (byte) KeyEvent.getModifierMetaStateMask() + 2975;
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class owner = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 40);
                                byte nameBase = (byte) 5;
                                byte nameCount = (byte) (nameBase - 5);
                                Object[] name = new Object[1];
                                // With nameCount 0, resolveName() produces a one-character name
                                // and returns before reading the name table.
                                resolveName(nameBase, nameCount, (byte) (nameCount - 1), name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methods.put(-1050112552, method);
                            }
                            // A null receiver in invoke means the method must be static; the boxed
                            // Character is unboxed into the mapped entry.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            // Storing the throwable and breaking out of the labelled block sends
                            // every failure to one shared rethrow path after the block.
                            failure = e;
                            break decoding;
                        }
                        mapped[i] = charValue;
                    }
                    alphabet = mapped;
                }
                // The local copy shadows the static field, which is never changed here.
                int keySeed = NoAnalysisException.keySeed;
                int key;
                try {
                    Object[] args = {keySeed};
                    Object method = ReflectionCache.methods.get(1239612909);
                    if (method == null) {
                        char classKey = (char) TextUtils.getOffsetBefore("", 0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class owner = (Class) ReflectionCache.loadClass(classKey,
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1303,
                                TextUtils.lastIndexOf("", '0', 0) + 49);
                        byte nameCount = (byte) 0;
                        Object[] name = new Object[1];
                        resolveName((byte) 6, nameCount, (byte) (nameCount - 1), name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.methods.put(1239612909, method);
                    }
                    // This key is subtracted from every looked-up alphabet character in all three
                    // branches.
                    key = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decoding;
                }
                if (byteInput) {
                    int byteStep = branchState + 81;
                    branchCounter = byteStep % 128;
                    int byteParity = byteStep % 2;
                    cursor.length = bytes.length;
                    char[] decoded = new char[cursor.length];
                    cursor.index = 0;
                    // The loop body never increments cursor.index. It ends only through the
                    // reflected call below, which receives the cursor as both arguments.
                    while (cursor.index < cursor.length) {
                        // Input is read from its last element backwards, so decoded[0] comes from
                        // bytes[length - 1]. Java bytes are signed, so byte plus offset falls
                        // between offset - 128 and offset + 127; with offset 127 that is 0 to 254.
                        // Subtracting the key and casting to char wraps modulo 65536.
                        decoded[cursor.index] = (char) (alphabet[bytes[cursor.length - 1 - cursor.index] + offset] - key);
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectionCache.methods.get(-1741536342);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass((char) (20376
                                        - ExpandableListView.getPackedPositionType(0L)),
                                        KeyEvent.keyCodeFromString("") + 2802, 90 - AndroidCharacter.getMirror('0'));
                                byte nameBase = (byte) 0;
                                byte nameCount = (byte) nameBase;
                                Object[] name = new Object[1];
                                resolveName(nameBase, nameCount, (byte) (nameCount - 1), name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methods.put(-1741536342, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                    }
                    result[0] = new String(decoded);
                    return;
                }
                // The double negation equals charInput. This branch reads chars and subtracts the
                // offset instead of adding it.
                if (!!charInput) {
                    cursor.length = chars.length;
                    char[] decoded = new char[cursor.length];
                    cursor.index = 0;
                    while (cursor.index < cursor.length) {
                        decoded[cursor.index] = (char) (alphabet[chars[cursor.length - 1 - cursor.index] - offset] - key);
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectionCache.methods.get(-1741536342);
                            if (method == null) {
                                char classKey = (char) (20375 - android.os.Process.getGidForName(""));
                                float length = PointF.length(0.0F, 0.0F);
                                Class owner = (Class) ReflectionCache.loadClass(classKey,
                                        2802 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                        42 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                byte nameBase = (byte) 0;
                                byte nameCount = (byte) nameBase;
                                Object[] name = new Object[1];
                                resolveName(nameBase, nameCount, (byte) (nameCount - 1), name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methods.put(-1741536342, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                    }
                    result[0] = new String(decoded);
                    return;
                }
                // Unlike the other two branches, this loop advances the cursor itself rather than
                // through a reflected call.
                cursor.length = intData.length;
                char[] decoded = new char[cursor.length];
                cursor.index = 0;
                while (cursor.index < cursor.length) {
                    decoded[cursor.index] = (char) (alphabet[intData[cursor.length - 1 - cursor.index] - offset] - key);
                    cursor.index++;
                }
                result[0] = new String(decoded);
                return;
            }
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException.
            // The cause is rethrown when present so the helper's own exception surfaces; otherwise
            // the lookup or invoke failure itself is thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // The outer catch also receives the rethrown cause and passes every throwable, checked
            // or not, through sneakyThrow() unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Builds a reflective member name from the name table.
    private static void resolveName(byte base, short count, short start, Object[] result) {
        // value starts at 108 - base and becomes the first byte. Each further byte adds the next
        // table entry, read from start + 5 onward, for count * 4 + 1 bytes in all; with start -1
        // reading begins at index 4.
        int value = 108 - base;
        int position = start + 4;
        int last = count * 4;
        byte[] table = nameTable;
        byte[] out = new byte[last + 1];
        int index;
        // The null branch applies only if initNameTable() has not run; it adds last to the
        // starting value.
        if (table == null) {
            index = 0;
            value += last;
        } else {
            index = 0;
        }
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                // String(byte[], int) is the deprecated constructor that uses the second argument
                // as each char's high byte. With 0, every byte becomes the char of the same
                // unsigned value.
                result[0] = new String(out, 0);
                return;
            }
            position++;
            index++;
            value += table[position];
        }
    }

    /**
     * Called from the static block; it assigns a non-null table, so resolveName() takes the table
     * branch.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameTableSeed = 195;
    }

    /**
     * T is inferred as RuntimeException at the call site and the erased cast performs no runtime
     * check, so a checked throwable escapes without wrapping or a throws clause. The
     * RuntimeException return type only lets callers write throw sneakyThrow(...) so the compiler
     * sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

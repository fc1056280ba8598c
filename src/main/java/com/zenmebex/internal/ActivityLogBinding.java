/*
 * Holds the views of the activity_log layout, a LinearLayout root with a clear button, a log text
 * view and a scroll view, and builds that holder by inflating the layout and finding each child by
 * id. The public inflate passes through the private three-argument inflate into findBinding, which
 * either returns a filled holder or builds an error text through decodeString and throws. Most
 * methods also advance the shared static counters sequenceA/sequenceB or stateA/stateB modulo 128,
 * so those values depend on the order and count of calls across all instances. decodeString maps
 * index data to text through a character table and helper methods found by reflection and kept in
 * ReflectionCache.
 */
package com.zenmebex.internal;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmebex.liveness.sdk.R;

import java.lang.reflect.Method;

/**
 * Instances come only from findBinding through the private constructor; the public fields give
 * direct access to the three child views.
 */
public final class ActivityLogBinding implements ViewBinding {
    /**
     * Byte table read by decodeName; initKeys sets it to an empty array during class
     * initialisation.
     */
    private static byte[] keyBytes;
    /**
     * Set to 3 by initKeys; decodeString derives the name length and start it passes to decodeName
     * from this value.
     */
    private static int keyOffset;
    // Counters updated on every call; their parity drives the checks in the methods below.
    private static int stateA;
    private static int stateB;
    /**
     * Each update takes % 128, so starting from non-negative values the counters stay in 0..127.
     */
    private static int sequenceA;
    private static int sequenceB;
    /**
     * Both flags start true, so decodeString takes the byte-text branch unless useByteSource is
     * cleared.
     */
    private static boolean useCharSource;
    private static boolean useByteSource;
    /**
     * Passed to a reflected int helper whose result is the shift subtracted from every table entry
     * in decodeString.
     */
    private static int keySeed;
    /**
     * Table that decodeString indexes to produce each output char, after mapping every entry
     * through a reflected helper.
     */
    private static char[] charTable;
    /**
     * Root view of the inflated layout, returned by both getRoot and getRootLayout.
     */
    private final LinearLayout rootLayout;
    public final Button clearButton;
    public final TextView logText;
    public final ScrollView scrollView;

    static {
        keyBytes = null;
        keyOffset = 0;
        // initKeys must run after the null and 0 assignments above, otherwise those would
        // overwrite the values it sets.
        initKeys();
        stateA = 0;
        stateB = 1;
        sequenceA = 0;
        sequenceB = 1;
        useCharSource = true;
        useByteSource = true;
        keySeed = 1403770335;
        charTable = new char[]{};
    }

    @Override
    public View getRoot() {
        int zero = 2 % 2;
        // Example: with sequenceA at 0, sequenceB becomes 7; getRootLayout then sets sequenceB to
        // 35 and sequenceA to 98, and the second step below gives 137 % 128 = 9.
        int step = sequenceA + 7;
        sequenceB = step % 128;
        int parity = step % 2;
        LinearLayout rootLayout = getRootLayout();
        int nextStep = sequenceA + 39;
        sequenceB = nextStep % 128;
        int nextParity = nextStep % 2;
        return rootLayout;
    }

    private ActivityLogBinding(LinearLayout rootLayout, Button clearButton, TextView logText, ScrollView scrollView) {
        this.rootLayout = rootLayout;
        this.clearButton = clearButton;
        this.logText = logText;
        this.scrollView = scrollView;
    }

    /**
     * Returns the stored root; the counter updates around the read do not change the value
     * returned.
     */
    public LinearLayout getRootLayout() {
        int zero = 2 % 2;
        int step = (sequenceA + 35) % 128;
        sequenceB = step;
        int parity = step % 2;
        LinearLayout linearLayout = this.rootLayout;
        int nextStep = sequenceB + 63;
        sequenceA = nextStep % 128;
        int nextParity = nextStep % 2;
        return linearLayout;
    }

    public static ActivityLogBinding inflate(LayoutInflater layoutInflater) {
        int zero = 2 % 2;
        // The attach flag passed on is whether (sequenceA + 47) % 128 is even.
        int step = (sequenceA + 47) % 128;
        sequenceB = step;
        return inflate(layoutInflater, null, step % 2 == 0);
    }

    private static ActivityLogBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        int zero = 2 % 2;
        int step = (sequenceB + 65) % 128;
        sequenceA = step;
        int parity = step % 2;
        // Inflating with attachToRoot false lets the parent supply layout params without adding
        // the view; adding happens explicitly below when requested.
        View inflate = layoutInflater.inflate(R.layout.activity_log, parent, false);
        if (attachToParent) {
            int attachStep = sequenceA + 105;
            sequenceB = attachStep % 128;
            int attachParity = attachStep % 2;
            parent.addView(inflate);
        }
        // findBinding throws if any of the three child ids is missing from the inflated tree.
        ActivityLogBinding bind = findBinding(inflate);
        int bindStep = sequenceA + 91;
        sequenceB = bindStep % 128;
        if (bindStep % 2 == 0) {
            throw null;
        }
        return bind;
    }

    /**
     * The root is cast to LinearLayout, so a layout with another root type fails with
     * ClassCastException.
     */
    private static ActivityLogBinding findBinding(View view) {
        int zero = 2 % 2;
        int step = sequenceA + 37;
        sequenceB = step % 128;
        int parity = step % 2;
        // id is reassigned before each lookup, so after a failed lookup it still holds that
        // child's id for the error message.
        int id = R.id.clearButton;
        Button button = (Button) ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = R.id.logText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.scrollView;
                ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, id);
                if (scrollView != null) {
                    // Reached only when all three lookups succeed.
                    return new ActivityLogBinding((LinearLayout) view, button, textView, scrollView);
                }
            } else {
                int missingStep = (sequenceB + 9) % 128;
                sequenceA = missingStep;
                int missingParity = missingStep % 2;
            }
        }
        // getResourceName returns the full package:type/name form of the id that was not found.
        String resourceName = view.getResources().getResourceName(id);
        // resolveSizeAndState(0, 0, 0) returns 0, so the offset passed is 127.
        int messageOffset = View.resolveSizeAndState(0, 0, 0) + 127;
        Object[] message = new Object[1];
        decodeString(null, null, messageOffset,
                "",
                message);
        // The decoded prefix is interned and the resource name appended to form the exception
        // message.
        String text = ((String) message[0]).intern().concat(resourceName);
        throw new NullPointerException(text);
    }

    // Decodes an obfuscated string and stores it in result[0]; the decoding helpers are looked up reflectively and cached.
    private static void decodeString(String charText, int[] indices, int offset, String byteText, Object[] result) {
        try {
            Object byteSource = byteText;
            int zero = 2 % 2;
            int counter = stateA;
            int step = counter + 47;
            stateB = step % 128;
            int parity = step % 2;
            // ISO-8859-1 turns each char up to 255 into one byte of the same value; a null
            // byteText leaves bytes null.
            if (byteText != null) {
                counter += 125;
                stateB = counter % 128;
                int counterParity = counter % 2;
                byteSource = byteText.getBytes("ISO-8859-1");
            }
            byte[] bytes = (byte[]) byteSource;
            Object charSource;
            // A null charText leaves chars null; only the char branch reads it.
            if (charText != null) {
                charSource = charText.toCharArray();
                int charStep = stateA + 53;
                stateB = charStep % 128;
                if (charStep % 2 == 0) {
                    int remainder = 3 % 3;
                }
            } else {
                charSource = charText;
            }
            char[] chars = (char[]) charSource;
            // The byte and char loops never change cursor.index themselves, so they end only when
            // the reflected call given the cursor moves it forward or throws.
            DecodeCursor cursor = new DecodeCursor();
            char[] table = charTable;
            Throwable failure;
            // Any reflection failure breaks out of this block to the rethrow below; the normal
            // paths return from inside it.
            decoding:
            {
                // Each table char is passed through a reflected int-to-char helper and the mapped
                // copy replaces table for this call only; charTable itself is not changed.
                if (table != null) {
                    int tableStep = stateA + 31;
                    stateB = tableStep % 128;
                    int tableParity = tableStep % 2;
                    int length = table.length;
                    char[] decodedTable = new char[length];
                    for (int i = 0; i < length; i++) {
                        int loopStep = stateB + 53;
                        stateA = loopStep % 128;
                        int loopParity = loopStep % 2;
                        char c = table[i];
                        char charValue;
                        try {
                            Object[] args = {(int) c};
                            // The Method is cached under a fixed key, so class loading and name
                            // building run only on the first call.
                            Object method = ReflectionCache.methods.get(-1050112552);
                            if (method == null) {
                                // Color.alpha(0) is 0 and the maximum key code shifted right by 16
                                // is 0, so these are 17014 and 2974; getMinVolume is 0.0, giving
                                // 41.
                                char classKey = (char) (Color.alpha(0) + 17014);
                                int classOffset = (KeyEvent.getMaxKeyCode() >> 16) + 2974;
                                float minVolume = AudioTrack.getMinVolume();
                                Class decoderClass = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                        41 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                                // With keyOffset 3 the half length is 0 and the start is -1, so
                                // decodeName builds a one-character name and never reads keyBytes.
                                byte nameHalfLength = (byte) (keyOffset - 3);
                                byte nameStart = (byte) (nameHalfLength - 1);
                                Object[] name = new Object[1];
                                decodeName(nameHalfLength, nameStart, (byte) -nameStart, name);
                                // The helper must be public for getMethod and static, since invoke
                                // is given a null receiver.
                                method = decoderClass.getMethod((String) name[0], int.class);
                                ReflectionCache.methods.put(-1050112552, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                        decodedTable[i] = charValue;
                    }
                    table = decodedTable;
                }
                int seed = keySeed;
                int shift;
                try {
                    Object[] args = {seed};
                    Object method = ReflectionCache.methods.get(1239612909);
                    if (method == null) {
                        // getPackedPositionForGroup(0) is 0 and lastIndexOf/indexOf on an empty
                        // string return -1, so the arguments are 0, 1303 and 48.
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                        Class decoderClass = (Class) ReflectionCache.loadClass((char) (packedPosition < 0L ? -1
                                : packedPosition == 0L ? 0 : 1), 1302 - TextUtils.lastIndexOf("", '0'),
                                TextUtils.indexOf("", '0') + 49);
                        byte nameHalfLength = (byte) (keyOffset - 3);
                        byte nameStart = (byte) (nameHalfLength - 1);
                        Object[] name = new Object[1];
                        decodeName(nameHalfLength, nameStart, (byte) (nameStart + 1), name);
                        method = decoderClass.getMethod((String) name[0], int.class);
                        ReflectionCache.methods.put(1239612909, method);
                    }
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decoding;
                }
                // Output position i reads the source from the end (length 1 gives index 0; length
                // 3 makes output 0 read bytes[2]), so text comes out reversed; the signed byte
                // plus offset is the table index, e.g. -100 + 127 = 27.
                if (useByteSource) {
                    cursor.length = bytes.length;
                    char[] decoded = new char[cursor.length];
                    cursor.index = 0;
                    while (cursor.index < cursor.length) {
                        decoded[cursor.index] = (char) (table[bytes[cursor.length - 1 - cursor.index] + offset]
                                - shift);
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectionCache.methods.get(-1741536342);
                            if (method == null) {
                                // resolveOpacity(0, 0) returns 0 and Color.blue(0) is 0, so these
                                // are 20376 and 2802; a positive zoom timeout makes the third
                                // argument 42.
                                char classKey = (char) (20376 - Drawable.resolveOpacity(0, 0));
                                int classOffset = Color.blue(0) + 2802;
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class decoderClass = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                        (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 41);
                                byte nameHalfLength = (byte) (keyOffset - 3);
                                byte nameStart = (byte) (nameHalfLength - 1);
                                Object[] name = new Object[1];
                                // -1 & 6 is 6, so this name uses a different first value from the
                                // two helpers above.
                                decodeName(nameHalfLength, nameStart, (byte) (nameStart & 6), name);
                                method = decoderClass.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methods.put(-1741536342, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                    }
                    result[0] = new String(decoded);
                    return;
                }
                int nextIndex = 0;
                // Same reversed walk as the byte branch, but offset is subtracted from each source
                // char instead of added.
                if (useCharSource) {
                    cursor.length = chars.length;
                    char[] decoded = new char[cursor.length];
                    cursor.index = 0;
                    while (cursor.index < cursor.length) {
                        decoded[cursor.index] = (char) (table[chars[cursor.length - 1 - cursor.index] - offset]
                                - shift);
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectionCache.methods.get(-1741536342);
                            if (method == null) {
                                // These also work out to 20376, 2802 and 42, matching the byte
                                // branch, which shares the same cache key.
                                char classKey = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 20376);
                                int classOffset = 2802 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class decoderClass = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                        (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 42);
                                byte nameHalfLength = (byte) (keyOffset - 3);
                                byte nameStart = (byte) (nameHalfLength - 1);
                                Object[] name = new Object[1];
                                decodeName(nameHalfLength, nameStart, (byte) (nameStart & 6), name);
                                method = decoderClass.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methods.put(-1741536342, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                    }
                    result[0] = new String(decoded);
                    return;
                }
                // Used when both flags are false: reads indices in reverse and advances nextIndex
                // locally rather than through a reflected call.
                cursor.length = indices.length;
                char[] decoded = new char[cursor.length];
                while (true) {
                    cursor.index = nextIndex;
                    if (cursor.index >= cursor.length) {
                        break;
                    }
                    decoded[cursor.index] = (char) (table[indices[cursor.length - 1 - cursor.index] - offset]
                            - shift);
                    nextIndex = cursor.index + 1;
                }
                result[0] = new String(decoded);
                return;
            }
            // Method.invoke wraps the helper's own exception in InvocationTargetException, so the
            // cause is rethrown when present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // sneakyThrow lets checked exceptions leave a method that declares none.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Called from the static initialiser; sets the byte table and the offset that decodeString
     * uses to size names.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 3;
    }

    // Builds a method name from keyBytes and stores it in result[0].
    private static void decodeName(byte halfLength, byte start, int first, Object[] result) {
        // The first byte is first + 102; each later byte subtracts the next keyBytes entry from
        // the running value, starting at index start + 5.
        int value = first + 102;
        byte[] bArr = keyBytes;
        // Length is always odd: half length 0 gives 1 byte, 2 gives 5.
        int length = halfLength * 2 + 1;
        int position = start + 4;
        byte[] bArr2 = new byte[length];
        int index;
        if (bArr == null) {
            index = 0;
            value = -position + value;
        } else {
            index = 0;
        }
        while (true) {
            bArr2[index] = (byte) value;
            if (++index == length) {
                // The String(byte[], int hibyte) constructor with hibyte 0 makes each char's high
                // byte 0, so each byte becomes a char from 0 to 255.
                result[0] = new String(bArr2, 0);
                return;
            }
            position++;
            value = -bArr[position] + value;
        }
    }

    /**
     * Generic erasure makes the cast to T unchecked, so any Throwable is rethrown as is; the
     * return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Estimates how far the device clock is from network time by sending one SNTP client request over
 * UDP to a host picked at random from a four-entry list. queryOffset builds the 48-byte packet and
 * stamps its transmit field through dispatchWrite. It times the round trip with the monotonic
 * elapsedRealtime clock, parses the server's timestamps and checks them in validate before
 * computing the offset. getOffset wraps this and keeps the last successful offset in a static
 * field. Host names are built once at class load by decryptString, which calls reflected helpers
 * cached in ReflectionCache.
 */
package com.zenmebex.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.random.Random;

public final class NtpClock {
    /**
     * Last offset returned by getOffset; it stays 0 until a query succeeds and is reused when a
     * query returns null.
     */
    private static long cachedOffset;
    /**
     * Filled once by the static initializer; getOffset picks one entry at random on each call.
     */
    private static final List<String> servers;
    public static final NtpClock INSTANCE = new NtpClock();

    private static int stateA;
    private static int stateB;
    private static int nextIndexA;
    private static int nextIndexB;

    /**
     * Set by initKey; decryptString reads it both to unmask its input and as an argument to the
     * per-character reflected step.
     */
    private static long key;
    /**
     * Byte table read by decodeString; initDecodeTable sets it before any decoding takes place.
     */
    private static byte[] encodedBytes = null;
    private static int decodeSeed;

    private NtpClock() {
    }

    // Performs a single SNTP request and returns the local clock offset in milliseconds, or null on failure.
    private static Long queryOffset(String host) {
        int i = 2 % 2;
        DatagramSocket socket;
        try {
            // If the socket can't be created, no request is sent and the caller gets null.
            socket = new DatagramSocket();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Long offset;
        try {
            // Port 123 is the NTP port.
            InetSocketAddress address = new InetSocketAddress(host, 123);
            socket.connect(address);
            // A missing reply makes receive throw after 15 seconds; the catch below turns that
            // into null.
            socket.setSoTimeout(15000);
            // A 48-byte packet with no extension fields; the same buffer receives the reply, so
            // the request bytes are overwritten.
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, 48, address);
            // leap indicator 0, version 3, client mode
            buffer[0] = 27;
            // Wall-clock time goes into the packet, while elapsedRealtime measures the round trip
            // independently of wall-clock changes.
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            // Writes requestTime into the transmit field at byte 40; the server echoes it back as
            // the originate timestamp at byte 24.
            dispatchWrite(new Object[]{buffer, Integer.valueOf(40), Long.valueOf(requestTime)}, -480229557, 480229557, 40);
            socket.send(request);
            socket.receive(new DatagramPacket(buffer, 48));
            // Deriving the reply time from requestTime plus monotonic elapsed time keeps a
            // wall-clock jump during the exchange out of the offset.
            long responseTime = requestTime + (SystemClock.elapsedRealtime() - requestTicks);
            // Top two header bits are the leap indicator and the low three bits the mode; byte 1
            // holds the stratum.
            byte header = buffer[0];
            int stratum = buffer[1] & 0xff;
            long originateTime = readTimestamp(buffer, 24);
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);
            // Throws on an unusable reply; the catch below closes the socket and returns null.
            validate(header >> 6 & 3, header & 7, stratum, transmitTime);
            // ((T2 - T1) + (T3 - T4)) / 2. Example: T1 1000, T2 1600, T3 1610, T4 1020 gives (600
            // + 590) / 2 = 595, so the local clock is about 595 ms behind the server.
            offset = (receiveTime - originateTime + (transmitTime - responseTime)) / 2;
        } catch (Throwable t) {
            try {
                CloseableKt.closeFinally(socket, t);
                throw t;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // The socket is closed on success as well; a failing close discards the computed offset
        // and returns null.
        try {
            CloseableKt.closeFinally(socket, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        int state = stateA;
        int next = state + 115;
        stateB = next % 128;
        int parity = next % 2;
        int next2 = state + 23;
        stateB = next2 % 128;
        int parity2 = next2 % 2;
        return offset;
    }

    // Queries a random server; keeps the last known offset when the query fails.
    public static long getOffset() {
        int i = 2 % 2;
        int i2 = stateB + 125;
        stateA = i2 % 128;
        if (i2 % 2 == 0) {
            queryOffset((String) CollectionsKt.random(servers, Random.Default));
            throw null;
        }
        // A different random host may be used on each call; null means the query or its validation
        // failed.
        Long lQueryOffset = queryOffset((String) CollectionsKt.random(servers, Random.Default));
        long longValue;
        if (lQueryOffset != null) {
            longValue = lQueryOffset;
            int i3 = stateA + 63;
            stateB = i3 % 128;
            int i4 = i3 % 2;
        } else {
            longValue = cachedOffset;
        }
        // Stored so that a later failed query returns this value instead of 0.
        cachedOffset = longValue;
        return longValue;
    }

    /**
     * Must run before any decryptString call; the static initializer calls it before decoding the
     * host names.
     */
    static void initKey() {
        key = 5916156647578293325L;
    }

    /**
     * Reads four bytes big-endian as an unsigned value. Example: 0x83 0xAA 0x7E 0x80 gives
     * 2208988800. Widening the first byte to long before the shift keeps values with the top bit
     * set positive.
     */
    private static long readUInt32(byte[] buffer, int offset) {
        int i = 2 % 2;
        int state = stateB;
        int i2 = state + 21;
        stateA = i2 % 128;
        int i3 = i2 % 2;
        long value = ((long) (buffer[offset] & 0xff) << 24) + ((buffer[offset + 1] & 0xff) << 16)
                + ((buffer[offset + 2] & 0xff) << 8) + (buffer[offset + 3] & 0xff);
        int i4 = state + 119;
        stateA = i4 % 128;
        if (i4 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    // Converts an NTP timestamp (seconds since 1900 plus 32-bit fraction) to Unix milliseconds.
    private static long readTimestamp(byte[] buffer, int offset) {
        int i = 2 % 2;
        int i2 = stateA + 103;
        stateB = i2 % 128;
        int i3 = i2 % 2;
        long seconds = readUInt32(buffer, offset);
        long fraction = readUInt32(buffer, offset + 4);
        long millis = 0L;
        // An all-zero field means the timestamp is unset and yields 0, not a large negative time.
        if (seconds == 0L && fraction == 0L) {
            int i4 = stateA + 63;
            stateB = i4 % 128;
            int i5 = i4 % 2;
        } else {
            // 2208988800 is the NTP-to-Unix epoch difference in seconds; fraction * 1000 / 2^32
            // turns the 32-bit fraction into milliseconds, so 0x80000000 gives 500 ms.
            millis = (seconds - 2208988800L) * 1000 + fraction * 1000L / 4294967296L;
        }
        return millis;
    }

    /**
     * Stores the low 32 bits of value big-endian; higher bits are dropped by the byte casts.
     */
    private static void writeUInt32(byte[] buffer, int offset, long value) {
        int i = 2 % 2;
        int i2 = stateA + 65;
        int state = stateB = i2 % 128;
        int i3 = i2 % 2;
        buffer[offset] = (byte) (value >> 24);
        buffer[offset + 1] = (byte) (value >> 16);
        buffer[offset + 2] = (byte) (value >> 8);
        buffer[offset + 3] = (byte) value;
        int i4 = state + 31;
        stateA = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Packs buffer, offset and milliseconds into the Object array that dispatchWrite unpacks.
     */
    private static void writeTimestamp(byte[] buffer, int offset, long ms) {
        dispatchWrite(new Object[]{buffer, Integer.valueOf(offset), Long.valueOf(ms)}, -480229557, 480229557, offset);
    }

    /**
     * Builds a String of 1 - 4 * totalLength bytes. The first byte comes from mult, and from count
     * too when the table is null. Each later byte is the running value minus the next table byte,
     * read from index count + 5 on. String(byte[], 0) maps each byte to a char with high byte 0.
     */
    private static void decodeString(int count, int totalLength, int mult, Object[] output) {
        int value = mult * 7 + 98;
        int length = 1 - totalLength * 4;
        int index = count + 4;
        byte[] table = encodedBytes;
        byte[] result = new byte[length];
        int position;
        if (table == null) {
            position = 0;
            value = index + -value;
        } else {
            position = 0;
        }
        while (true) {
            int nextPosition = position + 1;
            result[position] = (byte) value;
            if (nextPosition == length) {
                output[0] = new String(result, 0);
                return;
            }
            index++;
            byte b = table[index];
            position = nextPosition;
            value += -b;
        }
    }

    // Decodes an obfuscated string constant into output[0].
    private static void decryptString(String encoded, int seed, Object[] output) {
        try {
            int i = 2 % 2;
            int i2 = nextIndexA + 89;
            nextIndexB = i2 % 128;
            if (i2 % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            // A null input reaches unmask as a null array.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            DecodeCursor cursor = new DecodeCursor();
            // unmask receives key XORed with a fixed constant plus the chars and seed; its result
            // starts with a four-char header that the loop reads but never rewrites.
            char[] decoded = DecodeCursor.unmask(key ^ 0x4f21ce5a9c5f9ed1L, chars, seed);
            cursor.position = 4;
            // Each payload char at position p is XORed with header char p % 4 and passed with
            // offset p - 4 and key to a reflected three-long method that returns the new char.
            // Control returns to this loop only through continue after the second reflected call,
            // so that call has to advance cursor.position or the loop never ends.
            while (cursor.position < decoded.length) {
                cursor.offset = cursor.position - 4;
                int index = cursor.position;
                long value = decoded[cursor.position] ^ decoded[cursor.position % 4];
                long offset = cursor.offset;
                long currentKey = key;
                Throwable error;
                lookup: {
                    char decodedChar;
                    try {
                        Object[] args = new Object[3];
                        args[2] = currentKey;
                        args[1] = offset;
                        args[0] = value;
                        // Methods are cached by integer key, so loading the class and decoding the
                        // name happen only on the first lookup.
                        Object method = ReflectionCache.methods.get(944430082);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass((char) (ImageFormat.getBitsPerPixel(0) + 47019),
                                    658 - TextUtils.indexOf("", ""), 47 - (KeyEvent.getMaxKeyCode() >> 16));
                            byte b = (byte) -1;
                            byte b1 = (byte) (b + 1);
                            Object[] nameOut = new Object[1];
                            decodeString(b, b1, (byte) b1, nameOut);
                            String name = (String) nameOut[0];
                            Class[] types = new Class[3];
                            Class<Long> longType = long.class;
                            types[0] = longType;
                            types[1] = longType;
                            types[2] = longType;
                            method = owner.getMethod(name, types);
                            ReflectionCache.methods.put(944430082, method);
                        }
                        decodedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break lookup;
                    }
                    decoded[index] = decodedChar;
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = ReflectionCache.methods.get(551632379);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getFadingEdgeLength()
                                    >> 16), 1232 - (KeyEvent.getMaxKeyCode() >> 16),
                                    (ViewConfiguration.getTouchSlop() >> 8) + 71);
                            byte b = (byte) -1;
                            byte b1 = (byte) (b + 1);
                            Object[] nameOut = new Object[1];
                            decodeString(b, b1, (byte) (b1 + 1), nameOut);
                            method = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methods.put(551632379, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable t) {
                        error = t;
                    }
                }
                // Reflection wraps failures in InvocationTargetException, so the cause is thrown
                // when present; otherwise the error itself is thrown.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Drops the four header chars.
            String result = new String(decoded, 4, decoded.length - 4);
            int i3 = nextIndexB + 13;
            nextIndexA = i3 % 128;
            if (i3 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            output[0] = result;
        } catch (Throwable t) {
            // Lets a checked throwable leave this method without a throws clause.
            throw sneakyThrow(t);
        }
    }

    /**
     * Rejects replies that can't yield a usable offset; each failure throws an Exception whose
     * message comes from decryptString, and queryOffset turns it into null.
     */
    private static void validate(int leapIndicator, int mode, int stratum, long transmitTimestamp) throws Exception {
        int i = 2 % 2;
        int state = stateB;
        int i2 = state + 81;
        stateA = i2 % 128;
        if (i2 % 2 == 0 ? leapIndicator != 4 : leapIndicator != 3) {
            // Mode 4 is server and 5 is broadcast; any other mode is rejected, with the mode
            // appended to the message.
            if (mode != 4 && mode != 5) {
                int seed = -1 - android.os.Process.getGidForName("");
                Object[] out = new Object[1];
                decryptString("",
                        seed, out);
                String message = ((String) out[0]).intern() + mode;
                throw new Exception(message);
            }
            // Stratum 0 and values above 15 are rejected, with the stratum appended to the
            // message.
            if (stratum != 0 && stratum <= 15) {
                // A zero transmit time, which readTimestamp returns for an all-zero field, is
                // rejected.
                if (transmitTimestamp != 0L) {
                    state += 39;
                    stateA = state % 128;
                    int i3 = state % 2;
                    return;
                }
                int seed = android.os.Process.getThreadPriority(0) + 20 >> 6;
                Object[] out = new Object[1];
                decryptString("",
                        seed, out);
                String message = ((String) out[0]).intern();
                throw new Exception(message);
            }
            int seed = KeyEvent.keyCodeFromString("");
            Object[] out = new Object[1];
            decryptString("",
                    seed, out);
            String message = ((String) out[0]).intern() + stratum;
            throw new Exception(message);
        }
        // Reached when the leap indicator test fails.
        int seed = ViewConfiguration.getWindowTouchSlop() >> 8;
        Object[] out = new Object[1];
        decryptString("",
                seed, out);
        String message = ((String) out[0]).intern();
        throw new Exception(message);
    }

    // Writes a Unix millisecond time as an NTP timestamp; zero clears the field.
    public static Object dispatchWrite(Object[] objArr, int tag, int tagCheck, int offsetHint) {
        // objArr holds the buffer, the field offset and the time in milliseconds, in that order.
        byte[] buffer = (byte[]) objArr[0];
        int intValue = ((Number) objArr[1]).intValue();
        long jLongValue = ((Number) objArr[2]).longValue();
        int i4 = 2 % 2;
        if (jLongValue == 0L) {
            // Zero clears all eight bytes of the timestamp field.
            Arrays.fill(buffer, intValue, intValue + 8, (byte) 0);
        } else {
            long seconds = jLongValue / 1000L;
            writeUInt32(buffer, intValue, seconds + 2208988800L);
            // Example: a 500 ms remainder gives 500 * 2^32 / 1000 = 0x80000000. The low byte of
            // the fraction is then replaced with a random 0..254 value; & binds tighter than |.
            long fraction = 0xffffff00L & (jLongValue - seconds * 1000L) * 4294967296L / 1000L
                    | (long) (Math.random() * 255.0) & 0xffL;
            intValue += 4;
            writeUInt32(buffer, intValue, fraction);
            int i5 = stateA + 85;
            stateB = i5 % 128;
            int i6 = i5 % 2;
        }
        int i7 = stateB + 103;
        stateA = i7 % 128;
        int i8 = i7 % 2;
        return null;
    }

    /**
     * Called first in the static initializer, so decodeString sees a non-null table.
     */
    static void initDecodeTable() {
        encodedBytes = new byte[]{};
        decodeSeed = 149;
    }

    /**
     * The cast to T is erased, so thrown is rethrown unchanged; the return type lets callers write
     * throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // The table and key must be set before the host names are decoded below.
        initDecodeTable();
        nextIndexA = 0;
        nextIndexB = 1;
        stateB = 0;
        stateA = 1;
        initKey();
        int seed0 = View.resolveSizeAndState(0, 0, 0);
        String[] hosts = new String[4];
        Object[] out0 = new Object[1];
        decryptString("",
                seed0, out0);
        hosts[0] = ((String) out0[0]).intern();
        int seed1 = Color.argb(0, 0, 0, 0);
        Object[] out1 = new Object[1];
        decryptString("",
                seed1, out1);
        hosts[1] = ((String) out1[0]).intern();
        int seed2 = TextUtils.indexOf("", "");
        Object[] out2 = new Object[1];
        decryptString("",
                seed2, out2);
        hosts[2] = ((String) out2[0]).intern();
        long threadTime = SystemClock.currentThreadTimeMillis();
        int seed3 = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1;
        Object[] out3 = new Object[1];
        decryptString("",
                seed3, out3);
        hosts[3] = ((String) out3[0]).intern();
        // The four interned names become the list that getOffset picks from.
        servers = CollectionsKt.listOf(hosts);
        int i = stateB + 89;
        stateA = i % 128;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }
}

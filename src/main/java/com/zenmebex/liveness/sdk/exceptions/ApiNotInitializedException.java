/*
 * Builds the exception's message at construction time from encoded data held in static fields. The
 * constructor calls decodeMessage, which derives a length and a key and passes them to
 * decodeContentLengthString. That routine maps a substitution table and a grid size through a
 * method loaded by reflection, then turns the input two characters at a time into output
 * characters by their row and column in that grid. It XORs the whole output with a fixed mask and
 * leaves the string in a one-element array. Methods found by reflection are stored in
 * ReflectionCache.methodCache under fixed integer keys, putInt builds the names used to look them
 * up, and checked failures are rethrown without being declared.
 */
package com.zenmebex.liveness.sdk.exceptions;

import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.zenmebex.internal.CharPairState;
import com.zenmebex.internal.ReflectionCache;

import java.lang.reflect.Method;

/**
 * Its only constructor takes no arguments, so every instance carries the same decoded message.
 */
public final class ApiNotInitializedException extends OzException {
	/**
	 * Byte table read by putInt; initEncodedBytes fills it from the static initializer.
	 */
	private static byte[] fileName = null;
	private static int staticPaddingSize = 0;
	private static int getFileNameList;
	private static int valueOfQ;
	/**
	 * Passed through the reflective mapping method to obtain the grid size used when decoding
	 * pairs.
	 */
	private static char methodCallerCallerClass;
	/**
	 * Substitution table; each entry is mapped through the reflective method, and the result is
	 * indexed as row * gridSize + column.
	 */
	private static char[] noLocationInfo;

	static {
		// Runs first, so fileName is set before the other static fields are assigned.
		initEncodedBytes();
		getFileNameList = 0;
		valueOfQ = 1;
		methodCallerCallerClass = '\u7357';
		noLocationInfo = new char[]{};
	}

	public ApiNotInitializedException() {
		// The message comes from a static helper because no statement may run before the super
		// call.
		super(decodeMessage());
	}

	// Decodes the exception message before it is passed to the super constructor.
	private static String decodeMessage() {
		// myTid() >> 22 is 0 for any thread id below 4194304, which gives a length of 65 for such
		// ids.
		int length = 65 - (android.os.Process.myTid() >> 22);
		// Likewise, a tap timeout below 65536 shifted right by 16 is 0, which gives a key of 83.
		byte key = (byte) (83 - (ViewConfiguration.getTapTimeout() >> 16));
		Object[] result = new Object[1];
		decodeContentLengthString(length, "",
				key, result);
		// intern() returns the canonical pooled instance of the decoded text.
		return ((String) result[0]).intern();
	}

	// Decodes an obfuscated string character pair by character pair and stores it in result[0].
	private static void decodeContentLengthString(int length, String encoded, byte key, Object[] result) {
		// Every failure inside ends in rethrow, including checked reflection exceptions, so the
		// method declares none.
		try {
			int padding = 2 % 2;
			Object source;
			if (encoded != null) {
				int counter = getFileNameList + 93;
				valueOfQ = counter % 128;
				int parity = counter % 2;
				source = encoded.toCharArray();
			} else {
				source = encoded;
			}
			char[] input = (char[]) source;
			CharPairState state = new CharPairState();
			char[] table = ApiNotInitializedException.noLocationInfo;
			Throwable failure;
			// Each reflective failure sets failure and breaks out of this block. That skips
			// storing a result and reaches the unwrap-and-rethrow code after the block.
			decode: {
				if (table != null) {
					int base = getFileNameList;
					int counter = base + 83;
					valueOfQ = counter % 128;
					int parity = counter % 2;
					int tableLength = table.length;
					char[] mapped = new char[tableLength];
					int nextCounter = base + 125;
					valueOfQ = nextCounter % 128;
					int nextParity = nextCounter % 2;
					// The mapped entries go into a new array, so the static table itself is left
					// unchanged.
					for (int index = 0; index < tableLength; index++) {
						char entry = table[index];
						char mappedChar;
						try {
							Object[] args = {(int) entry};
							// Cached under -1574914517. The same key is used for keyChar below, so
							// whichever lookup runs first stores the method for the other.
							Object method = ReflectionCache.methodCache.get(-1574914517);
							if (method == null) {
								method = ((Class) ReflectionCache.loadClass((char) (43835 - ImageFormat.getBitsPerPixel(0)),
										View.getDefaultSize(0, 0),
										46 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
										.getMethod("", int.class);
								ReflectionCache.methodCache.put(-1574914517, method);
							}
							// The method is static, so invoke gets a null receiver; the boxed
							// Character result is unboxed.
							mappedChar = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							failure = thrown;
							break decode;
						}
						mapped[index] = mappedChar;
					}
					table = mapped;
				}
				char keyChar = ApiNotInitializedException.methodCallerCallerClass;
				char gridSize;
				try {
					Object[] args = {(int) keyChar};
					Object method = ReflectionCache.methodCache.get(-1574914517);
					if (method == null) {
						char classKey = (char) (43836 - ExpandableListView.getPackedPositionType(0L));
						float maxVolume = AudioTrack.getMaxVolume();
						method = ((Class) ReflectionCache.loadClass(classKey,
								1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
								(ViewConfiguration.getScrollBarSize() >> 8) + 46)).getMethod("", int.class);
						ReflectionCache.methodCache.put(-1574914517, method);
					}
					gridSize = (Character) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					failure = thrown;
					break decode;
				}
				// output holds exactly length characters, so input must hold at least that many.
				char[] output = new char[length];
				int pairLength;
				// An odd length leaves a final character with no partner, which is handled alone.
				// With getFileNameList at 0 the counter is 61, which is odd, so the else branch
				// runs. For length 65 that gives pairLength 64 and output[64] = input[64] - key.
				if (length % 2 != 0) {
					int counter = getFileNameList + 61;
					valueOfQ = counter % 128;
					if (counter % 2 == 0) {
						pairLength = length + 112;
						output[pairLength] = (char) (input[pairLength] * key);
					} else {
						pairLength = length - 1;
						output[pairLength] = (char) (input[pairLength] - key);
					}
				} else {
					pairLength = length;
				}
				if (pairLength > 1) {
					state.index = 0;
					while (state.index < pairLength) {
						state.first = input[state.index];
						state.second = input[state.index + 1];
						// Two equal characters are not looked up in the grid; each is just shifted
						// down by key.
						if (state.first == state.second) {
							int counter = getFileNameList + 21;
							valueOfQ = counter % 128;
							int parity = counter % 2;
							output[state.index] = (char) (state.first - key);
							output[state.index + 1] = (char) (state.second - key);
						} else {
							int columnCheck;
							try {
								Object[] args = new Object[13];
								args[12] = state;
								args[11] = (int) gridSize;
								args[10] = state;
								args[9] = state;
								args[8] = (int) gridSize;
								args[7] = state;
								args[6] = state;
								args[5] = (int) gridSize;
								args[4] = state;
								args[3] = state;
								args[2] = (int) gridSize;
								args[1] = state;
								args[0] = state;
								Object method = ReflectionCache.methodCache.get(-1644314029);
								if (method == null) {
									Class helperClass = (Class) ReflectionCache.loadClass((char) (29448
											- TextUtils.indexOf("", '0')), 3240 - View.resolveSize(0, 0),
											57 - View.MeasureSpec.getSize(0));
									byte nameOffset = (byte) 0;
									byte nameShift = (byte) nameOffset;
									Object[] nameResult = new Object[1];
									putInt(nameOffset, nameShift, (byte) (nameShift + 1), nameResult);
									String methodName = (String) nameResult[0];
									Class[] parameterTypes = new Class[13];
									parameterTypes[0] = Object.class;
									parameterTypes[1] = Object.class;
									Class<Integer> intType = int.class;
									parameterTypes[2] = intType;
									parameterTypes[3] = Object.class;
									parameterTypes[4] = Object.class;
									parameterTypes[5] = intType;
									parameterTypes[6] = Object.class;
									parameterTypes[7] = Object.class;
									parameterTypes[8] = intType;
									parameterTypes[9] = Object.class;
									parameterTypes[10] = Object.class;
									parameterTypes[11] = intType;
									parameterTypes[12] = Object.class;
									method = helperClass.getMethod(methodName, parameterTypes);
									ReflectionCache.methodCache.put(-1644314029, method);
								}
								// When the returned value equals state.secondColumn, a second
								// helper supplies the first index. Otherwise the row test below
								// chooses between the other two cases.
								columnCheck = (Integer) ((Method) method).invoke(null, args);
							} catch (Throwable thrown) {
								failure = thrown;
								break decode;
							}
							if (columnCheck == state.secondColumn) {
								int firstIndex;
								try {
									Object[] args = new Object[11];
									args[10] = state;
									args[9] = (int) gridSize;
									args[8] = state;
									args[7] = (int) gridSize;
									args[6] = (int) gridSize;
									args[5] = state;
									args[4] = state;
									args[3] = (int) gridSize;
									args[2] = (int) gridSize;
									args[1] = state;
									args[0] = state;
									Object method = ReflectionCache.methodCache.get(1599454176);
									if (method == null) {
										float maxVolume = AudioTrack.getMaxVolume();
										char classKey = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
										int classOffset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 2602;
										long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
										Class helperClass = (Class) ReflectionCache.loadClass(classKey, classOffset,
												53 - (globalActionKeyTimeout < 0L ? -1
												: globalActionKeyTimeout == 0L ? 0 : 1));
										byte nameOffset = (byte) 0;
										byte nameShift = (byte) nameOffset;
										Object[] nameResult = new Object[1];
										putInt(nameOffset, nameShift, (byte) nameShift, nameResult);
										String methodName = (String) nameResult[0];
										Class[] parameterTypes = new Class[11];
										parameterTypes[0] = Object.class;
										parameterTypes[1] = Object.class;
										Class<Integer> intType = int.class;
										parameterTypes[2] = intType;
										parameterTypes[3] = intType;
										parameterTypes[4] = Object.class;
										parameterTypes[5] = Object.class;
										parameterTypes[6] = intType;
										parameterTypes[7] = intType;
										parameterTypes[8] = Object.class;
										parameterTypes[9] = intType;
										parameterTypes[10] = Object.class;
										method = helperClass.getMethod(methodName, parameterTypes);
										ReflectionCache.methodCache.put(1599454176, method);
									}
									firstIndex = (Integer) ((Method) method).invoke(null, args);
								} catch (Throwable thrown) {
									failure = thrown;
									break decode;
								}
								// Only the first index comes from the helper; the second is
								// computed directly as row * gridSize + column.
								int secondIndex = state.secondRow * gridSize + state.secondColumn;
								output[state.index] = table[firstIndex];
								output[state.index + 1] = table[secondIndex];
							} else if (state.firstRow == state.secondRow) {
								// Same row: both columns move one step back, wrapping around.
								state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize;
								// Adding gridSize before subtracting keeps the operand
								// non-negative. With gridSize 8, column 0 gives (0 + 8 - 1) % 8 =
								// 7.
								state.secondColumn = (state.secondColumn + gridSize - 1) % gridSize;
								int firstIndex = state.firstRow * gridSize + state.firstColumn;
								int secondIndex = state.secondRow * gridSize + state.secondColumn;
								output[state.index] = table[firstIndex];
								output[state.index + 1] = table[secondIndex];
							} else {
								// Different row and column: the columns are swapped.
								int firstIndex = state.firstRow * gridSize + state.secondColumn;
								// Example with gridSize 8: first at row 1 column 2 and second at
								// row 3 column 5 give indices 1*8+5 = 13 and 3*8+2 = 26.
								int secondIndex = state.secondRow * gridSize + state.firstColumn;
								output[state.index] = table[firstIndex];
								output[state.index + 1] = table[secondIndex];
							}
						}
						// Steps past both characters; pairLength is even, so the loop never reads
						// a lone trailing character as a pair.
						state.index += 2;
					}
				}
				for (int index = 0; index < length; index++) {
					// Applied to every position, including a trailing character that was handled
					// before the pair loop.
					output[index] ^= 0x359a;
				}
				result[0] = new String(output);
				return;
			}
			// Method.invoke wraps exceptions thrown by the invoked method in
			// InvocationTargetException, so the cause is rethrown when present.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			// rethrow always throws; the throw keyword marks this path as never completing
			// normally.
			throw rethrow(undeclared);
		}
	}

	// Decodes a method name from the encoded byte table and stores it in result[0].
	private static void putInt(short offset, short count, byte base, Object[] result) {
		// With offset 0, as both callers pass, reading starts at position 4.
		int position = offset * 2 + 4;
		byte[] data = fileName;
		int value = 114 - base;
		// The output has 1 - 3*count bytes, and the loop stops at index -3*count. With count 0, as
		// both callers pass, exactly one byte is written and the table is not read.
		int scaledCount = count * 3;
		byte[] bytes = new byte[1 - scaledCount];
		int lastIndex = 0 - scaledCount;
		int index = -1;
		// Without a table, the start value comes from position and lastIndex instead of base.
		if (data == null) {
			value = position + -lastIndex;
			position++;
		}
		while (true) {
			index++;
			bytes[index] = (byte) value;
			if (index == lastIndex) {
				// The constructor with a high byte of 0 turns each byte into one char in the range
				// 0 to 255.
				result[0] = new String(bytes, 0);
				return;
			}
			// Each later byte is the previous value minus the next table entry.
			value += -data[position];
			position++;
		}
	}

	/**
	 * Called from the static initializer, so fileName is set before putInt can read it.
	 */
	static void initEncodedBytes() {
		fileName = new byte[]{};
		staticPaddingSize = 234;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the throwable is thrown unchanged while callers see a
		// RuntimeException return type.
		throw (T) thrown;
	}
}

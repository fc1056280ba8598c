/*
 * Turns a JSON object into one of three media subtypes for Gson. deserialize hands the element to
 * parseMedia, which reads a type member, dispatches on its value and calls the matching
 * per-subtype parser. Each parser pulls a tag, text fields, a string list and an optional string
 * map through the Gson context. Every member name and error message is produced at runtime by
 * decodeString, decodeChars or decodeBytes. Those decoders share the static key fields, the
 * alphabet and the byte table set in the static block, and look up their helper methods in the
 * int-keyed ReflectionCache.methods map, loading and storing a Method only on a miss.
 */
package com.zenmebex.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia;
import com.zenmebex.liveness.sdk.core.model.OzMediaTag;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

/**
 * Holds no instance fields; every piece of state below is static, so all instances and all calls
 * share the same counters, keys and tables.
 */
public final class MediaDeserializer implements JsonDeserializer {
    /**
     * Byte table that decodeBytes walks as a list of deltas added to a running value; it is filled
     * by initEncodedBytes from the static block.
     */
    private static byte[] encodedBytes = null;
    private static int encodedBytesSeed;
    /**
     * Counters advanced by the decoders; each update reduces a non-negative sum with % 128, so
     * starting from 0 and 1 they stay in 0..127.
     */
    private static int decodeTick;
    private static int decodeTock;
    /**
     * Counters advanced by deserialize and the parse methods, again kept in 0..127 by % 128; none
     * of them is passed to a decoder or stored in a result.
     */
    private static int parseTick;
    private static int parseTock;
    /**
     * keyChar, keyLong and keyInt are each XORed with the same 64-bit constant inside decodeString
     * and folded into every output character, so changing any one changes every string
     * decodeString yields.
     */
    private static char keyChar;
    private static long keyLong;
    private static int keyInt;
    /**
     * decodeChars checks these in order: useByteInput first, then useCharInput, then falls back to
     * the int array; with both set true in the static block, the byte path is the one that runs.
     */
    private static boolean useCharInput;
    private static boolean useByteInput;
    /**
     * decodeChars passes this through a helper and subtracts the helper's result from every table
     * lookup.
     */
    private static int alphabetShift;
    /**
     * Lookup table for decodeChars; each entry is mapped through a helper into a fresh array
     * before use, so this array keeps the value assigned here.
     */
    private static char[] alphabet;

    static {
        // Runs before the other assignments; decodeBytes reads encodedBytes, and no decoder is
        // called while the class initializes, so the table exists before any decode.
        initEncodedBytes();
        decodeTick = 0;
        decodeTock = 1;
        parseTick = 0;
        parseTock = 1;
        keyChar = '\ucd45';
        keyLong = -7035906323126411830L;
        keyInt = 421535178;
        useCharInput = true;
        useByteInput = true;
        alphabetShift = 1403769969;
        alphabet = new char[]{};
    }

    /**
     * Gson entry point: passes the element and context to parseMedia and returns its result; the
     * type argument is handed on but plays no part in choosing the subtype, and a
     * JsonParseException from parseMedia reaches the caller unchanged.
     */
    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        int unused = 2 % 2;
        // Only parseTick changes here; the computed parity is not read.
        int step = parseTock + 51;
        parseTick = step % 128;
        int parity = step % 2;
        OzAbstractMedia parsedMedia = parseMedia(json, type, context);
        int nextStep = parseTock + 15;
        parseTick = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = 26 / 0;
        }
        return parsedMedia;
    }

    // Picks the media subtype by the hash of the decoded type field.
    private static OzAbstractMedia parseMedia(JsonElement jsonElement, Type type,
            JsonDeserializationContext jsonDeserializationContext) {
        int unused = 2 % 2;
        // Only a JsonObject can carry the type member; an array, a primitive or JsonNull skips
        // straight to the not-an-object exception at the end.
        if (jsonElement instanceof JsonObject) {
            int step = parseTick + 121;
            parseTock = step % 128;
            int parity = step % 2;
            JsonObject jsonObject = (JsonObject) jsonElement;
            // The offset and key here come from platform calls combined with fixed numbers;
            // decodeString turns them into the name of the member that holds the media type.
            int typeOffset = ViewConfiguration.getTapTimeout() >> 16;
            char typeKey = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 59863);
            Object[] typeName = new Object[1];
            decodeString("", typeOffset, "", "", typeKey, typeName);
            // JsonObject.get returns null for an absent member, so the type member must be present
            // and hold a primitive for getAsString to give a value.
            String asString = jsonObject.get(((String) typeName[0]).intern()).getAsString();
            if (asString != null) {
                // Switching on hashCode narrows the value to one candidate; each branch still
                // compares with equals against its decoded name because different strings can
                // share a hash, and a value that matches only the hash falls through to the
                // unknown-type exception.
                int hashCode = asString.hashCode();
                if (hashCode != 3529466) {
                    if (hashCode != 106642994) {
                        if (hashCode == 112202875) {
                            // Candidate for the video subtype; the expected name is decoded with
                            // decodeString before the equals check.
                            int videoOffset = -1069162739 - TextUtils.indexOf("", '0', 0);
                            char videoKey = (char) (Drawable.resolveOpacity(0, 0) + 26518);
                            Object[] videoType = new Object[1];
                            decodeString("", videoOffset, "", "", videoKey, videoType);
                            if (asString.equals(((String) videoType[0]).intern())) {
                                return parseVideo(jsonDeserializationContext, jsonObject);
                            }
                            // Reached only when the hash matched but equals did not; execution
                            // continues to the unknown-type exception.
                            int nextStep = parseTick + 59;
                            parseTock = nextStep % 128;
                            int nextParity = nextStep % 2;
                        }
                    } else {
                        // Candidate for the document-photo subtype; unlike the other two branches,
                        // its expected name comes from decodeChars.
                        int trimmedLength = 127 - TextUtils.getTrimmedLength("");
                        Object[] photoType = new Object[1];
                        decodeChars(null, trimmedLength, null, "", photoType);
                        if (asString.equals(((String) photoType[0]).intern())) {
                            return parsePhoto(jsonDeserializationContext, jsonObject);
                        }
                    }
                } else {
                    // Candidate for the shot-set subtype; the platform call with argument 0 is
                    // reduced to its sign to form the decode offset.
                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int shotSetOffset = convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1;
                    char shotSetKey = (char) (13278 - View.resolveSizeAndState(0, 0, 0));
                    Object[] shotSetType = new Object[1];
                    decodeString("", shotSetOffset, "", "", shotSetKey, shotSetType);
                    if (asString.equals(((String) shotSetType[0]).intern())) {
                        return parseShotSet(jsonDeserializationContext, jsonObject);
                    }
                }
            }
            // Reached for a null type string, a hash outside the three candidates, or a hash match
            // whose equals check failed.
            int blue = Color.blue(0) + 127;
            Object[] unknownTypeMessage = new Object[1];
            decodeChars(null, blue, null, "", unknownTypeMessage);
            throw new JsonParseException(((String) unknownTypeMessage[0]).intern());
        }
        // Error for input that is not a JSON object; the message text is decoded just before it is
        // thrown.
        int mirror = AndroidCharacter.getMirror('0') + 79;
        Object[] notObjectMessage = new Object[1];
        decodeChars(null, mirror, null, "", notObjectMessage);
        throw new JsonParseException(((String) notObjectMessage[0]).intern());
    }

    /**
     * Builds the video subtype from eight constructor slots: tag, first text, second text, third
     * text, list, fourth text, a fixed null and the map. The tag, first text and list are
     * required; the other texts may be null and a missing map becomes an empty map. Gson's context
     * returns null for a null or absent element, so a missing member behaves like an explicit JSON
     * null.
     */
    private static OzAbstractMedia.OzVideo parseVideo(JsonDeserializationContext jsonDeserializationContext,
            JsonObject jsonObject) {
        int unused = 2 % 2;
        Map textMap = null;
        OzMediaTag tag;
        // A null context leaves tag null, which leads straight to the missing-tag exception at the
        // end, so no result is built without a context.
        if (jsonDeserializationContext != null) {
            int lastIndexOf = 1599812556 - TextUtils.lastIndexOf("", '0', 0, 0);
            char lastIndexOf2 = (char) (5337 - TextUtils.lastIndexOf("", '0', 0));
            Object[] tagName = new Object[1];
            decodeString("", lastIndexOf, "", "", lastIndexOf2, tagName);
            // The context delegates to whatever adapter Gson has for the tag type, so custom tag
            // adapters registered with Gson apply here.
            tag = (OzMediaTag) jsonDeserializationContext.deserialize(jsonObject.get(((String) tagName[0]).intern()),
                    (Type) OzMediaTag.class);
        } else {
            int step = parseTick + 21;
            parseTock = step % 128;
            int parity = step % 2;
            tag = null;
        }
        // Checks run outermost first, so input lacking both tag and first text reports the missing
        // tag.
        if (tag != null) {
            String firstText;
            if (jsonDeserializationContext != null) {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                int firstOffset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 128;
                Object[] firstName = new Object[1];
                decodeChars(null, firstOffset, null, "", firstName);
                // The first text is required; a null here ends in the missing-text exception
                // below.
                firstText = (String) jsonDeserializationContext.deserialize(
                        jsonObject.get(((String) firstName[0]).intern()), (Type) String.class);
            } else {
                firstText = null;
            }
            if (firstText != null) {
                // Optional: a null second text is passed on as null in the constructor's third
                // slot.
                String secondText;
                if (jsonDeserializationContext != null) {
                    int resolveSize = View.resolveSize(0, 0);
                    char scrollBarFadeDuration = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    Object[] secondName = new Object[1];
                    decodeString("", resolveSize, "", "", scrollBarFadeDuration, secondName);
                    secondText = (String) jsonDeserializationContext.deserialize(
                            jsonObject.get(((String) secondName[0]).intern()), (Type) String.class);
                } else {
                    int step = parseTick + 9;
                    parseTock = step % 128;
                    int parity = step % 2;
                    secondText = null;
                }
                // Optional third text, passed as the fourth constructor argument.
                String thirdText;
                if (jsonDeserializationContext != null) {
                    int pressedStateDuration = ViewConfiguration.getPressedStateDuration() >> 16;
                    char resolveSize2 = (char) (37309 - View.resolveSize(0, 0));
                    Object[] thirdName = new Object[1];
                    decodeString("", pressedStateDuration, "", "", resolveSize2, thirdName);
                    thirdText = (String) jsonDeserializationContext.deserialize(
                            jsonObject.get(((String) thirdName[0]).intern()), (Type) String.class);
                } else {
                    thirdText = null;
                }
                // Optional fourth text; it goes into the sixth constructor slot, after the list,
                // not next to the other texts.
                String fourthText;
                if (jsonDeserializationContext != null) {
                    int step = parseTick + 71;
                    parseTock = step % 128;
                    int parity = step % 2;
                    int touchSlop = ViewConfiguration.getTouchSlop() >> 8;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    char uptimeKey = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 37251);
                    Object[] fourthName = new Object[1];
                    decodeString("", touchSlop, "", "", uptimeKey, fourthName);
                    fourthText = (String) jsonDeserializationContext.deserialize(
                            jsonObject.get(((String) fourthName[0]).intern()), (Type) String.class);
                } else {
                    fourthText = null;
                }
                List textList;
                if (jsonDeserializationContext != null) {
                    int step = parseTock + 13;
                    parseTick = step % 128;
                    int parity = step % 2;
                    int longPressTimeout = ViewConfiguration.getLongPressTimeout() >> 16;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    char elapsedKey = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 24479);
                    Object[] listName = new Object[1];
                    decodeString("", longPressTimeout, "", "", elapsedKey, listName);
                    // TypeToken.getParameterized builds List<String>, so Gson converts each
                    // element to a String rather than choosing element types itself.
                    textList = (List) jsonDeserializationContext.deserialize(
                            jsonObject.get(((String) listName[0]).intern()),
                            TypeToken.getParameterized((Type) List.class, (Type) String.class).getType());
                } else {
                    textList = null;
                }
                // The list is required; a null or absent list ends in the missing-list exception.
                if (textList != null) {
                    if (jsonDeserializationContext != null) {
                        int mapOffset = 175 - AndroidCharacter.getMirror('0');
                        Object[] mapName = new Object[1];
                        decodeChars(null, mapOffset, null, "", mapName);
                        // Map<String, String> built the same way; this member is optional.
                        textMap = (Map) jsonDeserializationContext.deserialize(
                                jsonObject.get(((String) mapName[0]).intern()),
                                TypeToken.getParameterized((Type) Map.class, (Type) String.class, (Type) String.class)
                                        .getType());
                        int step = parseTock + 41;
                        parseTick = step % 128;
                        int parity = step % 2;
                    } else {
                        int step = parseTick + 41;
                        parseTock = step % 128;
                        if (step % 2 == 0) {
                            int filler = 2 / 5;
                        }
                    }
                    // MapsKt.emptyMap is Kotlin's read-only empty map, so a caller that tries to
                    // modify the map of a record without this member gets
                    // UnsupportedOperationException.
                    Map emptyMap = textMap == null ? MapsKt.emptyMap() : textMap;
                    // The seventh constructor slot is always passed null by this parser.
                    return new OzAbstractMedia.OzVideo(tag, firstText, secondText, thirdText, textList, fourthText,
                            null, emptyMap);
                }
                // Error for a record with tag and first text but no list.
                int alphaOffset = 54146832 - Color.alpha(0);
                char bitsKey = (char) (-1 - ImageFormat.getBitsPerPixel(0));
                Object[] missingListMessage = new Object[1];
                decodeString("", alphaOffset, "", "", bitsKey, missingListMessage);
                throw new JsonParseException(((String) missingListMessage[0]).intern());
            }
            // Error for a record with a tag but no first text.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0) + 127;
            Object[] missingTextMessage = new Object[1];
            decodeChars(null, measureSpec, null, "", missingTextMessage);
            throw new JsonParseException(((String) missingTextMessage[0]).intern());
        }
        // Error for a missing tag, or for any call made with a null context.
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int packedOffset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1;
        float maxVolume = AudioTrack.getMaxVolume();
        char volumeKey = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
        Object[] missingTagMessage = new Object[1];
        decodeString("", packedOffset, "", "", volumeKey, missingTagMessage);
        throw new JsonParseException(((String) missingTagMessage[0]).intern());
    }

    /**
     * Builds the document-photo subtype from tag, one text, the string list and the string map.
     * The tag, text and list are required in that order, each failing with its own decoded
     * message; the map is optional and defaults to an empty read-only map.
     */
    private static OzAbstractMedia.OzDocumentPhoto parsePhoto(JsonDeserializationContext jsonDeserializationContext,
            JsonObject jsonObject) {
        Object creator = OzAbstractMedia.OzDocumentPhoto.CREATOR;
        Map textMap = null;
        OzMediaTag tag;
        if (jsonDeserializationContext != null) {
            int lastIndexOf = 1599812556 - TextUtils.indexOf("", '0', 0);
            char lastIndexOf2 = (char) (TextUtils.lastIndexOf("", '0') + 5339);
            Object[] tagName = new Object[1];
            decodeString("", lastIndexOf, "", "", lastIndexOf2, tagName);
            tag = (OzMediaTag) jsonDeserializationContext.deserialize(jsonObject.get(((String) tagName[0]).intern()),
                    (Type) OzMediaTag.class);
        } else {
            tag = null;
        }
        // As in the other parsers, a null context leaves tag null and ends in the missing-tag
        // exception.
        if (tag != null) {
            String text;
            if (jsonDeserializationContext != null) {
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int complexToFraction = -1626837392 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                char threadPriority = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                Object[] textName = new Object[1];
                decodeString("", complexToFraction, "", "", threadPriority, textName);
                text = (String) jsonDeserializationContext.deserialize(jsonObject.get(((String) textName[0]).intern()),
                        (Type) String.class);
            } else {
                text = null;
            }
            // The text is required; a null or absent value ends in the missing-text exception.
            if (text != null) {
                List textList;
                if (jsonDeserializationContext != null) {
                    int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout() >> 16;
                    char scrollDefaultDelay = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 24480);
                    Object[] listName = new Object[1];
                    decodeString("", doubleTapTimeout, "", "", scrollDefaultDelay, listName);
                    // List<String> type token, so Gson converts each element to a String; the list
                    // is required.
                    textList = (List) jsonDeserializationContext.deserialize(
                            jsonObject.get(((String) listName[0]).intern()),
                            TypeToken.getParameterized((Type) List.class, (Type) String.class).getType());
                } else {
                    textList = null;
                }
                if (textList != null) {
                    if (jsonDeserializationContext != null) {
                        int mapOffset = 127 - ExpandableListView.getPackedPositionType(0L);
                        Object[] mapName = new Object[1];
                        decodeChars(null, mapOffset, null, "", mapName);
                        // Optional Map<String, String>; a null or absent member leaves textMap
                        // null and the default below applies.
                        textMap = (Map) jsonDeserializationContext.deserialize(
                                jsonObject.get(((String) mapName[0]).intern()),
                                TypeToken.getParameterized((Type) Map.class, (Type) String.class, (Type) String.class)
                                        .getType());
                    }
                    // Falls back to Kotlin's read-only empty map when the member was missing.
                    Map emptyMap = textMap == null ? MapsKt.emptyMap() : textMap;
                    return new OzAbstractMedia.OzDocumentPhoto(tag, text, textList, emptyMap);
                }
                // Error for a record with tag and text but no list.
                int indexOffset = TextUtils.indexOf("", "") + 885553724;
                char indexKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 8547);
                Object[] missingListMessage = new Object[1];
                decodeString("", indexOffset, "", "", indexKey, missingListMessage);
                throw new JsonParseException(((String) missingListMessage[0]).intern());
            }
            // Error for a record with a tag but no text.
            int capsMode = TextUtils.getCapsMode("", 0, 0);
            char normalizeMetaState = (char) KeyEvent.normalizeMetaState(0);
            Object[] missingTextMessage = new Object[1];
            decodeString("", capsMode, "", "", normalizeMetaState, missingTextMessage);
            throw new JsonParseException(((String) missingTextMessage[0]).intern());
        }
        // Error for a missing tag or a null context; PointF.length of the origin is reduced to its
        // sign to form the offset.
        float length = PointF.length(0.0F, 0.0F);
        int lengthOffset = 127 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
        Object[] missingTagMessage = new Object[1];
        decodeChars(null, lengthOffset, null, "", missingTagMessage);
        throw new JsonParseException(((String) missingTagMessage[0]).intern());
    }

    /**
     * Builds the shot-set subtype from tag, text, list, an optional second text, two fixed null
     * slots and the map. The tag, text and list are required and checked in that order; the second
     * text may be null and a missing map becomes an empty read-only map.
     */
    private static OzAbstractMedia.OzShotSet parseShotSet(JsonDeserializationContext jsonDeserializationContext,
            JsonObject jsonObject) {
        Object creator = OzAbstractMedia.OzShotSet.CREATOR;
        Map textMap = null;
        OzMediaTag tag;
        if (jsonDeserializationContext != null) {
            int tapTimeout = 1599812557 - (ViewConfiguration.getTapTimeout() >> 16);
            char lastIndexOf = (char) (5337 - TextUtils.lastIndexOf("", '0'));
            Object[] tagName = new Object[1];
            decodeString("", tapTimeout, "", "", lastIndexOf, tagName);
            tag = (OzMediaTag) jsonDeserializationContext.deserialize(jsonObject.get(((String) tagName[0]).intern()),
                    (Type) OzMediaTag.class);
        } else {
            tag = null;
        }
        // A null context leaves tag null and ends in the missing-tag exception below.
        if (tag != null) {
            String text;
            if (jsonDeserializationContext != null) {
                int fadingEdgeLength = -802772705 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                char lastIndexOf2 = (char) (-1 - TextUtils.lastIndexOf("", '0'));
                Object[] textName = new Object[1];
                decodeString("", fadingEdgeLength, "", "", lastIndexOf2, textName);
                text = (String) jsonDeserializationContext.deserialize(jsonObject.get(((String) textName[0]).intern()),
                        (Type) String.class);
            } else {
                text = null;
            }
            if (text != null) {
                List textList;
                if (jsonDeserializationContext != null) {
                    int indexOf = TextUtils.indexOf("", '0', 0) + 1;
                    float length = PointF.length(0.0F, 0.0F);
                    char lengthKey = (char) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 24480);
                    Object[] listName = new Object[1];
                    decodeString("", indexOf, "", "", lengthKey, listName);
                    textList = (List) jsonDeserializationContext.deserialize(
                            jsonObject.get(((String) listName[0]).intern()),
                            TypeToken.getParameterized((Type) List.class, (Type) String.class).getType());
                } else {
                    textList = null;
                }
                // The second text and the map are read only after the list has passed its check,
                // so a record without a list never reaches them.
                if (textList != null) {
                    String secondText;
                    if (jsonDeserializationContext != null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int uptimeOffset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1;
                        char indexOf2 = (char) (TextUtils.indexOf("", "", 0) + 37252);
                        Object[] secondName = new Object[1];
                        decodeString("", uptimeOffset, "", "", indexOf2, secondName);
                        // Optional: a null second text goes into the fourth constructor slot as
                        // null.
                        secondText = (String) jsonDeserializationContext.deserialize(
                                jsonObject.get(((String) secondName[0]).intern()), (Type) String.class);
                    } else {
                        secondText = null;
                    }
                    if (jsonDeserializationContext != null) {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int mapOffset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 128;
                        Object[] mapName = new Object[1];
                        decodeChars(null, mapOffset, null, "", mapName);
                        textMap = (Map) jsonDeserializationContext.deserialize(
                                jsonObject.get(((String) mapName[0]).intern()),
                                TypeToken.getParameterized((Type) Map.class, (Type) String.class, (Type) String.class)
                                        .getType());
                    }
                    // Falls back to Kotlin's read-only empty map when the map member was missing.
                    Map emptyMap = textMap == null ? MapsKt.emptyMap() : textMap;
                    // The fifth and sixth constructor slots are always null from this parser.
                    return new OzAbstractMedia.OzShotSet(tag, text, textList, secondText, null, null, emptyMap);
                }
                // Error for a record with tag and text but no list.
                int scrollBarFadeDuration = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 127;
                Object[] missingListMessage = new Object[1];
                decodeChars(null, scrollBarFadeDuration, null, "", missingListMessage);
                throw new JsonParseException(((String) missingListMessage[0]).intern());
            }
            // Error for a record with a tag but no text.
            int jumpTapTimeout = 127 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            Object[] missingTextMessage = new Object[1];
            decodeChars(null, jumpTapTimeout, null, "", missingTextMessage);
            throw new JsonParseException(((String) missingTextMessage[0]).intern());
        }
        // Error for a missing tag or a null context.
        int minimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity() >> 16;
        char normalizeMetaState = (char) KeyEvent.normalizeMetaState(0);
        Object[] missingTagMessage = new Object[1];
        decodeString("", minimumFlingVelocity, "", "", normalizeMetaState, missingTagMessage);
        throw new JsonParseException(((String) missingTagMessage[0]).intern());
    }

    // Decodes dataText with a key stream built from keyText and stateText; helper methods are resolved reflectively.
    private static void decodeString(String stateText, int offset, String dataText, String keyText, char key,
            Object[] out) {
        // The whole body sits in one try so any Throwable, including checked reflection
        // exceptions, leaves through rethrow with its type unchanged.
        try {
            int unused = 2 % 2;
            char[] keyChars;
            if (keyText != null) {
                keyChars = keyText.toCharArray();
                int step = decodeTick + 115;
                decodeTock = step % 128;
                int parity = step % 2;
            } else {
                keyChars = null;
            }
            char[] dataChars = dataText != null ? dataText.toCharArray() : null;
            char[] stateChars = stateText != null ? stateText.toCharArray() : null;
            // The state object carries the position and the carry value; the loop reads
            // state.position and state.carry and passes the object to the helpers.
            CharCipherState state = new CharCipherState();
            // Preconditions: all three texts must be non-null because their lengths are read
            // without a check, the key needs at least four chars because it is indexed by position
            // % 4, the state text needs at least three because slot 2 is adjusted, and
            // helper-returned indices must fit both arrays.
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            int stateLength = stateChars.length;
            char[] stateCopy = new char[stateLength];
            // The key and state arrays are updated in place during the loop, and these updates
            // land on the copies.
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(stateChars, 0, stateCopy, 0, stateLength);
            // The caller's key char is XORed into key slot 0 and the offset added to state slot 2
            // with char wrap-around; for example a slot holding 122 with offset 5 becomes 127, and
            // an offset that pushes past 65535 wraps back from 0.
            keyCopy[0] ^= key;
            stateCopy[2] += (char) offset;
            int dataLength = dataChars.length;
            char[] decoded = new char[dataLength];
            state.position = 0;
            // For each data char, two helpers derive firstIndex and secondIndex from the state, a
            // third updates the state from a key product and a state char, and a fourth mixes a
            // value that is written back before the output char is formed, so each char depends on
            // all earlier ones and the steps cannot be reordered.
            while (state.position < dataLength) {
                int step = decodeTock + 21;
                decodeTick = step % 128;
                int parity = step % 2;
                Throwable error;
                failed: {
                    int firstIndex;
                    int secondIndex;
                    try {
                        Object[] args = {state};
                        // Each helper Method is resolved once and stored under its fixed int key;
                        // later calls skip loadClass and name decoding.
                        Object method = ReflectionCache.methods.get(493454103);
                        if (method == null) {
                            char classKey = (char) Color.alpha(0);
                            int classOffset = ExpandableListView.getPackedPositionType(0L) + 132;
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            method = ((Class) ReflectionCache.loadClass(classKey, classOffset,
                                    (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 70))
                                    .getMethod("", Object.class);
                            ReflectionCache.methods.put(493454103, method);
                        }
                        // The helper returns a boxed Integer that is unboxed here; a null result
                        // would throw NullPointerException inside the try and be rethrown below.
                        firstIndex = (Integer) ((Method) method).invoke(null, args);
                        Object[] secondArgs = {state};
                        Object secondMethod = ReflectionCache.methods.get(1932201759);
                        if (secondMethod == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass(
                                    (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 791),
                                    2045 - View.resolveSizeAndState(0, 0, 0),
                                    (android.os.Process.myTid() >> 22) + 48);
                            byte count = (byte) 0;
                            byte start = (byte) count;
                            Object[] methodName = new Object[1];
                            decodeBytes(count, start, (byte) (start + 3), methodName);
                            secondMethod = helperClass.getMethod((String) methodName[0], Object.class);
                            ReflectionCache.methods.put(1932201759, secondMethod);
                        }
                        secondIndex = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break failed;
                    }
                    // The key slot cycles through 0..3: positions 0 to 3 use slots 0 to 3 and
                    // position 4 returns to slot 0. The largest product, 65535 * 32718 =
                    // 2144174130, still fits in an int, so this multiply cannot overflow.
                    int keyProduct = keyCopy[state.position % 4] * 32718;
                    char stateChar = stateCopy[firstIndex];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) stateChar;
                        args[1] = keyProduct;
                        args[0] = state;
                        Object method = ReflectionCache.methods.get(-667955120);
                        if (method == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass((char) Color.green(0),
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 1839,
                                    TextUtils.lastIndexOf("", '0', 0) + 70);
                            byte count = (byte) 0;
                            byte seed = (byte) encodedBytes.length;
                            Object[] methodName = new Object[1];
                            decodeBytes(count, (byte) count, seed, methodName);
                            String name = (String) methodName[0];
                            Class[] parameterTypes = new Class[3];
                            parameterTypes[0] = Object.class;
                            parameterTypes[2] = parameterTypes[1] = int.class;
                            method = helperClass.getMethod(name, parameterTypes);
                            ReflectionCache.methods.put(-667955120, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break failed;
                    }
                    // The same 32718 multiplier is applied to the key slot at secondIndex, which
                    // the helpers may point anywhere in the key array.
                    int mixProduct = keyCopy[secondIndex] * 32718;
                    char mixChar = stateCopy[firstIndex];
                    char mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) mixChar;
                        args[0] = mixProduct;
                        Object method = ReflectionCache.methods.get(999828319);
                        if (method == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass(
                                    (char) (TextUtils.getTrimmedLength("") + 20376),
                                    2802 - View.combineMeasuredStates(0, 0),
                                    android.os.Process.getGidForName("") + 43);
                            byte count = (byte) 0;
                            byte start = (byte) count;
                            Object[] methodName = new Object[1];
                            decodeBytes(count, start, (byte) start, methodName);
                            String name = (String) methodName[0];
                            Class[] parameterTypes = new Class[2];
                            parameterTypes[1] = parameterTypes[0] = int.class;
                            method = helperClass.getMethod(name, parameterTypes);
                            ReflectionCache.methods.put(999828319, method);
                        }
                        mixed = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break failed;
                    }
                    // Writing the mixed char into the state and the carry into the key changes
                    // what the next iteration reads.
                    stateCopy[secondIndex] = mixed;
                    keyCopy[secondIndex] = state.carry;
                    int position = state.position;
                    char dataChar = dataChars[state.position];
                    // Every term is widened to long and the result narrowed to int and then char,
                    // so only the low 16 bits of each term affect the output char.
                    decoded[position] = (char) (int) (keyCopy[secondIndex] ^ dataChar ^ (keyLong ^ 0x9e5b707a19201dcaL)
                            ^ (int) (keyInt ^ 0x9e5b707a19201dcaL)
                            ^ (char) (int) (keyChar ^ 0x9e5b707a19201dcaL));
                    // The position advances only after every helper succeeded; any failure leaves
                    // the labeled block with error set.
                    state.position++;
                    continue;
                }
                // Method.invoke wraps a helper's own exception in InvocationTargetException, so
                // the cause is thrown when present; other failures are thrown as they are.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Results come back through out[0]; callers pass a one-element array and cast its
            // content to String.
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes by looking up a shifted alphabet, reading the input from the end.
    private static void decodeChars(int[] codes, int offset, String text, String bytesText, Object[] out) {
        try {
            int unused = 2 % 2;
            // Each argument may be null; only the input chosen by the flags below is read, so the
            // other two are unused in a call.
            byte[] bytes = bytesText != null ? bytesText.getBytes("") : null;
            char[] chars = text != null ? text.toCharArray() : null;
            ByteCipherState state = new ByteCipherState();
            char[] table = alphabet;
            Throwable error;
            failed: {
                // Each table char is passed through a helper and collected into a new array, so
                // the static alphabet is left unchanged; a null alphabet is used as is.
                if (table != null) {
                    int length = table.length;
                    char[] mapped = new char[length];
                    for (int index = 0; index < length; index++) {
                        char c = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) c};
                            Object method = ReflectionCache.methods.get(-1050112552);
                            if (method == null) {
                                Class helperClass = (Class) ReflectionCache.loadClass((char) (17013
                                        - TextUtils.lastIndexOf("", '0', 0)),
                                        2974 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                        (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 41);
                                byte count = (byte) 0;
                                byte start = (byte) count;
                                Object[] methodName = new Object[1];
                                decodeBytes(count, start, (byte) (start | 6), methodName);
                                method = helperClass.getMethod((String) methodName[0], int.class);
                                ReflectionCache.methods.put(-1050112552, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break failed;
                        }
                        mapped[index] = charValue;
                    }
                    table = mapped;
                }
                // The shift comes from a helper applied to alphabetShift and is subtracted from
                // every table lookup below.
                int shiftSeed = alphabetShift;
                int shift;
                try {
                    Object[] args = {shiftSeed};
                    Object method = ReflectionCache.methods.get(1239612909);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass((char) (Color.rgb(0, 0, 0) + 16777216),
                                1303 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                (byte) KeyEvent.getModifierMetaStateMask() + 49);
                        byte count = (byte) 0;
                        byte start = (byte) count;
                        Object[] methodName = new Object[1];
                        decodeBytes(count, start, (byte) (start + 5), methodName);
                        method = helperClass.getMethod((String) methodName[0], int.class);
                        ReflectionCache.methods.put(1239612909, method);
                    }
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    error = thrown;
                    break failed;
                }
                // Byte path: output position i reads the input byte at length - 1 - i, adds offset
                // and indexes the table. For bytes {2, 9} with offset 1, decoded[0] = table[10] -
                // shift and decoded[1] = table[3] - shift. Bytes are signed, so a byte above 127
                // is read as negative before offset is added.
                if (useByteInput) {
                    int step = decodeTock + 55;
                    decodeTick = step % 128;
                    int parity = step % 2;
                    state.length = bytes.length;
                    char[] decoded = new char[state.length];
                    state.position = 0;
                    // Nothing in this loop increments state.position itself; the loop depends on
                    // the helper that receives the state twice to move it forward.
                    while (state.position < state.length) {
                        decoded[state.position] = (char) (table[bytes[state.length - 1 - state.position] + offset]
                                - shift);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.methods.get(-1741536342);
                            if (method == null) {
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class helperClass = (Class) ReflectionCache.loadClass(
                                        (char) (20376 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)),
                                        2802 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                        (ViewConfiguration.getWindowTouchSlop() >> 8) + 42);
                                byte count = (byte) 0;
                                byte start = (byte) count;
                                Object[] methodName = new Object[1];
                                decodeBytes(count, start, (byte) (start | 0xb), methodName);
                                method = helperClass.getMethod((String) methodName[0], Object.class, Object.class);
                                ReflectionCache.methods.put(-1741536342, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break failed;
                        }
                    }
                    out[0] = new String(decoded);
                    return;
                }
                // Char path: the parity of the counter step chooses whether decoding starts at
                // position 0 or 1.
                if (useCharInput) {
                    int step = decodeTock + 13;
                    decodeTick = step % 128;
                    char[] decoded;
                    if (step % 2 != 0) {
                        state.length = chars.length;
                        decoded = new char[state.length];
                        state.position = 1;
                    } else {
                        state.length = chars.length;
                        decoded = new char[state.length];
                        state.position = 0;
                    }
                    while (state.position < state.length) {
                        int loopStep = decodeTock + 51;
                        decodeTick = loopStep % 128;
                        if (loopStep % 2 != 0) {
                            int position = state.position;
                            int length = state.length;
                            decoded[position] = (char) (table[chars[0 - state.position] << offset] - shift);
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methods.get(-1741536342);
                                if (method == null) {
                                    Class helperClass = (Class) ReflectionCache.loadClass(
                                            (char) (-16756840 - Color.rgb(0, 0, 0)),
                                            ExpandableListView.getPackedPositionGroup(0L) + 2802,
                                            42 - View.resolveSizeAndState(0, 0, 0));
                                    byte count = (byte) 0;
                                    byte start = (byte) count;
                                    Object[] methodName = new Object[1];
                                    decodeBytes(count, start, (byte) (start | 0xb), methodName);
                                    method = helperClass.getMethod((String) methodName[0], Object.class, Object.class);
                                    ReflectionCache.methods.put(-1741536342, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break failed;
                            }
                        } else {
                            // Mirrors the byte path but subtracts offset: decoded[i] =
                            // table[chars[length - 1 - i] - offset] - shift.
                            decoded[state.position] = (char) (table[chars[state.length - 1 - state.position]
                                    - offset] - shift);
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methods.get(-1741536342);
                                if (method == null) {
                                    Class helperClass = (Class) ReflectionCache.loadClass(
                                            (char) (20376 - Color.green(0)),
                                            2802 - (android.os.Process.myPid() >> 22), Color.green(0) + 42);
                                    byte count = (byte) 0;
                                    byte start = (byte) count;
                                    Object[] methodName = new Object[1];
                                    decodeBytes(count, start, (byte) (start | 0xb), methodName);
                                    method = helperClass.getMethod((String) methodName[0], Object.class, Object.class);
                                    ReflectionCache.methods.put(-1741536342, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break failed;
                            }
                        }
                    }
                    out[0] = new String(decoded);
                    return;
                }
                // Int-array path: for codes {5, 7} with offset 2, decoded[0] = table[7 - 2] -
                // shift = table[5] - shift and decoded[1] = table[3] - shift.
                state.length = codes.length;
                char[] decoded = new char[state.length];
                state.position = 0;
                while (state.position < state.length) {
                    decoded[state.position] = (char) (table[codes[state.length - 1 - state.position] - offset]
                            - shift);
                    // This path advances the position locally rather than through a helper.
                    state.position++;
                }
                out[0] = new String(decoded);
                return;
            }
            // As in decodeString, a wrapped cause is thrown in place of the reflection wrapper.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a string from running sums over encodedBytes.
    private static void decodeBytes(byte count, int start, short seed, Object[] out) {
        // The running value starts at seed + 97 and the output holds count * 2 + 1 bytes, with
        // table reads starting at start * 3 + 4. Each step writes the current value, then adds the
        // next table byte; for count 1 and start 0 the output is value, value + source[4], value +
        // source[4] + source[5], each narrowed to a byte. With count 0 the loop returns after one
        // byte and never reads the table.
        int value = seed + 97;
        int lastIndex = count * 2;
        int index = start * 3 + 4;
        byte[] source = encodedBytes;
        byte[] decoded = new byte[lastIndex + 1];
        int position;
        // Without a table, the starting value also absorbs the starting index, and the read
        // position moves one place ahead.
        if (source == null) {
            int next = index;
            next++;
            position = 0;
            value = index + value;
            index = next;
        } else {
            position = 0;
        }
        while (true) {
            decoded[position] = (byte) value;
            if (position == lastIndex) {
                // String(byte[], int) with a high byte of 0 maps each byte b to the char b & 0xff,
                // so negative bytes give chars 128 to 255.
                out[0] = new String(decoded, 0);
                return;
            }
            byte delta = source[index];
            position++;
            index++;
            value = delta + value;
        }
    }

    /**
     * Called from the static block before any decoder runs; it assigns the table that decodeBytes
     * reads together with encodedBytesSeed.
     */
    static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        encodedBytesSeed = 249;
    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable, checked or not, leaves
     * without a throws clause; the RuntimeException return type lets callers write throw
     * rethrow(...) so the compiler sees that path end, though the method never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

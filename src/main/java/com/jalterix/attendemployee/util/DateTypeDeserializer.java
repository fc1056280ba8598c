/*
 * Implements Gson's JsonDeserializer for Date, so a Gson instance that registers it routes every
 * Date field through deserialize. A value made only of digits is read as a count of milliseconds,
 * and any other text is tried against FORMATS in array order, with the first pattern that parses
 * winning.
 */
package com.jalterix.attendemployee.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reads a date sent as epoch milliseconds or as text in one of the server's formats. */
public class DateTypeDeserializer implements JsonDeserializer<Date> {

    private static final String[] FORMATS = {
            Constants.dateFormatString, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"
    };

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A JSON null gives a null Date rather than an error.
        if (json == null || json.isJsonNull()) return null;
        String text = json.getAsString();
        // Checked before any pattern, so all-digit text never reaches FORMATS; a leading minus
        // counts back before the epoch.
        if (text.matches("-?\\d+")) return new Date(Long.parseLong(text));
        for (String format : FORMATS) {
            try {
                // A new SimpleDateFormat per attempt avoids sharing one, which is not thread-safe.
                // parse may stop before the end of the text, so the patterns with a time part come
                // before plain yyyy-MM-dd and keep the time.
                return new SimpleDateFormat(format, Locale.ENGLISH).parse(text);
            } catch (ParseException ignored) {
            }
        }
        // Reached only when every pattern has failed; Gson passes this exception on to its caller.
        throw new JsonParseException("Unparseable date: " + text);
    }
}

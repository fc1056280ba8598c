/*
 * Formats Dates and epoch milliseconds as text, and parses text back into Dates, with
 * SimpleDateFormat patterns. Each method builds its own formatter per call, so no formatter object
 * is shared between calls. All of them use the default locale and time zone. Null handling
 * differs: getTime returns "" while dateToString and stringToDate return null.
 */
package com.jalterix.attendemployee.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static final String MMM = "MMM";
    private static final String YYYY = "yyyy";
    private static final String DD = "dd";
    private static final String EEE = "EEE";
    private static final String HH_MM = "HH:mm";

    /**
     * Gives the abbreviated month name in the default locale, such as "Jan" in English.
     */
    public static String getMonthName(final Date date) {
        return new SimpleDateFormat(MMM).format(date);
    }
    public static String getHM(final Date date) {
        return new SimpleDateFormat(HH_MM).format(date);
    }

    public static String getYear(final Date date) {
        return new SimpleDateFormat(YYYY).format(date);
    }

    public static String getDD(final Date date) {
        return new SimpleDateFormat(DD).format(date);
    }

    public static String getDayOfTheWeek(final Date date) {
        return new SimpleDateFormat(EEE).format(date);
    }

    public static String getTime(final Date date, final String format) {

        if(date == null || format== null || format.length() == 0) {
            return "";
        }

        return new SimpleDateFormat(format).format(date);
    }

    public static String dateToString(final String format, final Date date){
        if(date == null || format== null || format.length() == 0) {
            return null;
        }

        return new SimpleDateFormat(format).format(date);
    }

    public static Date stringToDate(final String format, final String date){
        if(date==null || format== null || format.length() == 0) {
            return null;
        }

        DateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date d =null;
        try {
            // Parsing is lenient by default and reads only as much text as the pattern needs, so
            // trailing characters are ignored. A ParseException is printed and null is returned.
            d = simpleDateFormat.parse(date);
        }catch (ParseException e){
            e.printStackTrace();
        }

        return d;
    }

    /**
     * Formats a millisecond timestamp through a Calendar in the default zone; a null dateFormat
     * makes the SimpleDateFormat constructor throw.
     */
    public static String StringFromMillies(final String dateFormat,final long timeInmillies){
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInmillies);
        return formatter.format(calendar.getTime());
    }

    /**
     * Writes value and a bare comma, then the elements joined by ", ": ("X", {1, 2}) gives "X,1,
     * 2". A null array yields "null" and an empty one "".
     */
    public static String toLocationString(Object[] array, String value) {
        if (array == null)
            return "null";
        int iMax = array.length - 1;
        if (iMax == -1)
            return "";
        StringBuilder b = new StringBuilder();
        b.append(value);
        b.append(",");

        for (int i = 0; ; i++) {
            b.append(String.valueOf(array[i]));
            if (i == iMax)
                return b.toString();
            b.append(", ");
        }
    }
    public static String getDateFromMillis(String milliSeconds){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // Long.parseLong throws NumberFormatException for null or non-numeric text, and nothing
        // here catches it.
        calendar.setTimeInMillis(Long.parseLong(milliSeconds));
        return formatter.format(calendar.getTime());
    }
    /**
     * Formats with the same full date-and-time pattern as getDateFromMillis.
     */
    public static String getTimeFromMillis(String milliSeconds){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(milliSeconds));
        return formatter.format(calendar.getTime());
    }
}

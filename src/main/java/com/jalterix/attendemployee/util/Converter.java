/*
 * Static helpers that turn arrays, numeric strings, Longs and Dates into display text. When input
 * is null, empty or unparseable they fall back to a fixed value instead of throwing.
 */
package com.jalterix.attendemployee.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Converter {

    /**
     * Joins elements with ", " and no brackets: {1, null, "a"} gives "1, null, a". A null array
     * gives the text "null" and an empty one gives "".
     */
    public static String toString(Object[] array) {
        if (array == null)
            return "null";
        int iMax = array.length - 1;
        if (iMax == -1)
            return "";
        StringBuilder b = new StringBuilder();

        for (int i = 0; ; i++) {
            b.append(String.valueOf(array[i]));
            if (i == iMax)
                return b.toString();
            b.append(", ");
        }
    }

    /**
     * Returns 0 for null, empty or non-numeric input such as "12x"; the parse error is only
     * printed.
     */
    public static int stringToInt(String value){
        int intValue =0;
        if (value!=null && !value.equals("") && !value.isEmpty()) {
            try {
                intValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return intValue;
    }

    public static String longToString(Long value){
        String stringValue ="";
        if (value!=null && !value.equals("")) {
            try {
                stringValue = String.valueOf(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return stringValue;
    }

    public static String dateToString(Date date){
        String stringDate = "";
        // A 12-hour clock with an AM/PM marker and the month name from the default locale; a null
        // date gives "".
        String dateFormat = "MMM dd, yyyy hh:mm a";
        DateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        if(date!=null) {
            try {
                stringDate = simpleDateFormat.format(date);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
        return stringDate;
    }

    /**
     * Puts value first, then the elements, all separated by "~": ("All", {"A", "B"}) gives
     * "All~A~B". An empty array returns "" and drops value as well.
     */
    public static String toSpinnerString(Object[] array, String value) {
        if (array == null)
            return "null";
        int iMax = array.length - 1;
        if (iMax == -1)
            return "";
        StringBuilder b = new StringBuilder();
        b.append(value);
        b.append("~");

        for (int i = 0; ; i++) {
            b.append(String.valueOf(array[i]));
            if (i == iMax)
                return b.toString();
            b.append("~");
        }
    }

}

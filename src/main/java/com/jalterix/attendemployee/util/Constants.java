/*
 * Holds shared string constants: the server base URL, SimpleDateFormat patterns, intent extra
 * keys, role and category codes, leave types, request statuses and an expected signature digest
 * string. Nothing here is computed.
 */
package com.jalterix.attendemployee.util;

public class Constants {
    // URLs
    public static final String BASEURL = "http://api.example:17800/";


    /**
     * A year field of three 'y' letters still prints the full year in SimpleDateFormat, because
     * only exactly two letters truncate it to two digits; the same applies to the next pattern.
     */
    public static final String DATE_FORMAT = "dd-MM-yyy";
    public static final String DATE_FORMAT_DD_MMM_YYYY = "dd-MMM-yyy";
    public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_YYYY_M_D = "yyyy-MM-dd";
    public static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";
    public static final String INTENT_KEY = "INTENT_KEY";
    public static final String INTENT_VEHICLE_KEY = "INTENT_VEHICLE_KEY";
    public static final String INTENT_KEY_PILOT = "INTENT_KEY_PILOT";
    public static final String INTENT_KEY_EMT = "INTENT_KEY_EMT";
    public static final String INTENT_KEY_SHIFT = "INTENT_KEY_SHIFT";
    public static final String INTENT_KEY_DATE = "INTENT_KEY_DATE";
    public static final String INTENT_KEY_START_DATE = "INTENT_KEY_START_DATE";
    public static final String INTENT_KEY_END_DATE = "INTENT_KEY_END_DATE";
    public static final String EMRI_REG = "EMRI_REG";
    public static final String HOS_REG = "HOS_REG";
    public static final String PILOT = "PILOT";
    public static final String EMT = "EMT";
    public static final String EME = "EME";
    public static final String DIA = "DIA";
    public static final String OP = "OP";
    public static final String IP = "IP";
    public static final String PM = "PM";
    public static final String SICK_LEAVE = "SickLeave";
    public static final String EARNED_LEAVE = "EarnedLeave";
    public static final String NEW ="NEW";
    public static final String APPROVED ="APPROVED";
    public static final String REJECTED ="REJECTED";
    /**
     * Uses a 12-hour clock, so the trailing 'a' AM/PM marker is what keeps morning and evening
     * times apart.
     */
    public static final String dateFormatString = "MMM dd, yyyy hh:mm:ss a";
    public static final String DAY_SHIFT = "Day Shift";
    public static final String EXPECTED_SIGNATURE_SHA1 = "B0:B8:46:E8:55:C2:97:2F:27:D7:77:A8:17:62:BC:4D:3A:DF:07:15";

}

package com.dordelor.travelnotes.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Input rules (phone number, password) and the formatting of the server's times.
 */
public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    private static final String[] SERVER_TIMES = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNum(CharSequence phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 6 to 16 letters or digits.
     */
    public static boolean isPassword(String pwd) {
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }

    /**
     * Re-formats a server time ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") into pattern; "" when it
     * cannot be read.
     */
    public static String getTimeInterval(String time, String pattern) {
        if (time == null) {
            return "";
        }
        for (String format : SERVER_TIMES) {
            try {
                Date date = new SimpleDateFormat(format, Locale.CHINA).parse(time.trim());
                return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return "";
    }
}

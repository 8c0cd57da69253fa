package org.jivesoftware.ui.components.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.common.CommonProfile;

/**
 * Date helpers of the profile screens: birth dates, the zodiac animal of a birth year, the star
 * sign of a birthday, and how long ago something happened.
 */
public final class DateUtils {

    private static final Logger logger_ = Logger.getLogger(DateUtils.class);

    private static final long MINUTE = 60L * 1000L;
    private static final long HOUR = 60L * MINUTE;
    private static final long DAY = 24L * HOUR;
    private static final long MONTH = 30L * DAY;
    private static final long YEAR = 365L * DAY;

    /**
     * Index into {@link CommonProfile#getConsts()} of each star sign, in calendar order starting
     * with Capricorn (which begins on 22 December): Capricorn, Aquarius, Pisces, Aries, Taurus,
     * Gemini, Cancer, Leo, Virgo, Libra, Scorpio, Sagittarius.
     */
    private static final int[] SIGN_INDEX = {5, 11, 0, 1, 3, 8, 4, 7, 2, 10, 9, 6};

    /**
     * First day of the sign that starts in each month (January to December): Aquarius starts on
     * 20 January, Pisces on 19 February, and so on. Days before it belong to the previous sign.
     */
    private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private DateUtils() {
    }

    /**
     * Builds a date from its year, month (1 to 12) and day of month as text.
     *
     * @param year the year, e.g. "1990".
     * @param month the month, 1 to 12.
     * @param day the day of the month.
     * @return the date at midnight, or null when the parts do not form a real date.
     */
    public static Date getDateByStrDate(String year, String month, String day) {
        if (year == null || month == null || day == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        format.setLenient(false);
        try {
            return format.parse(year.trim() + "-" + month.trim() + "-" + day.trim());
        } catch (ParseException e) {
            logger_.debug("Not a date: " + year + "-" + month + "-" + day);
            return null;
        }
    }

    /**
     * Returns the zodiac animal of a year (the year of the rat is 1900, 1912, ...), named as in
     * {@link CommonProfile#getBirths()}.
     *
     * @param year the birth year.
     * @return the animal's name.
     */
    public static String getBirth(int year) {
        String[] births = CommonProfile.getBirths();
        int index = ((year - 1900) % 12 + 12) % 12;
        return births[index];
    }

    /**
     * Returns the star sign of a birthday, named as in {@link CommonProfile#getConsts()}.
     *
     * @param month the month, 1 to 12.
     * @param day the day of the month.
     * @return the sign's name, or an empty string when the month is not 1 to 12.
     */
    public static String date2Constellation(int month, int day) {
        if (month < 1 || month > 12) {
            return "";
        }
        // Sign k (in SIGN_INDEX order) starts in month k, so a day before the start day of its
        // month belongs to the sign of the month before.
        int sign = day >= SIGN_START_DAY[month - 1] ? month % 12 : month - 1;
        return CommonProfile.getConsts()[SIGN_INDEX[sign]];
    }

    /**
     * Tells how long ago a date was, in the largest whole unit: "3 minutes", "2 hours", "5 days",
     * "1 month" or "2 years" (unit names from the resources). The caller appends "ago".
     *
     * @param date the date.
     * @return the time since the date, or an empty string for less than a minute ago, a date in
     *         the future or null.
     */
    public static String toStringDate(Date date) {
        if (date == null) {
            return "";
        }
        long elapsed = System.currentTimeMillis() - date.getTime();
        if (elapsed < MINUTE) {
            return "";
        }
        if (elapsed >= YEAR) {
            return (elapsed / YEAR) + Res.getString("label.time.years");
        }
        if (elapsed >= MONTH) {
            return (elapsed / MONTH) + Res.getString("label.time.months");
        }
        if (elapsed >= DAY) {
            return (elapsed / DAY) + Res.getString("label.time.days");
        }
        if (elapsed >= HOUR) {
            return (elapsed / HOUR) + Res.getString("label.time.hours");
        }
        return (elapsed / MINUTE) + Res.getString("label.time.minutes");
    }
}

/*
 * Stand-in for dtv.util.DateUtils of the closed dtv.util vendor library (not available): the members
 * this project calls, written from its callers.
 */
package dtv.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * @return the age in whole years on the first date of someone born on the second
     */
    public static int getAge(Date argNow, Date argBirth) {
        Calendar now = Calendar.getInstance();
        now.setTime(argNow);
        Calendar birth = Calendar.getInstance();
        birth.setTime(argBirth);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                        && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}

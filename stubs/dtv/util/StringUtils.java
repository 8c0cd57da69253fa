/*
 * Stand-in for dtv.util.StringUtils of the closed dtv.util vendor library (not available): the
 * members this project calls, written from its callers.
 */
package dtv.util;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(String argString) {
        return argString == null || argString.length() == 0;
    }

    /**
     * @return the object's text, or "" for null
     */
    public static String nonNull(Object argObject) {
        return argObject == null ? "" : argObject.toString();
    }

    /**
     * Resolves Java-style escapes (\n, \t, \r, \b, \f, \\, \', \", backslash-u XXXX and octal \0..\377) in
     * the given text. An unknown escape keeps the character after the backslash.
     *
     * @return the unescaped text, or null for null
     */
    public static String unescape(String argString) {
        if (argString == null || argString.indexOf('\\') < 0) {
            return argString;
        }
        int len = argString.length();
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            char c = argString.charAt(i);
            if (c != '\\' || i + 1 >= len) {
                sb.append(c);
                continue;
            }
            char n = argString.charAt(++i);
            switch (n) {
            case 'n':
                sb.append('\n');
                break;
            case 't':
                sb.append('\t');
                break;
            case 'r':
                sb.append('\r');
                break;
            case 'b':
                sb.append('\b');
                break;
            case 'f':
                sb.append('\f');
                break;
            case 'u':
                if (isHex(argString, i + 1, i + 5)) {
                    sb.append((char) Integer.parseInt(argString.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    sb.append(n);
                }
                break;
            default:
                if (n >= '0' && n <= '7') {
                    int end = i;
                    int max = (n <= '3') ? i + 3 : i + 2;
                    while (end < len && end < max && argString.charAt(end) >= '0' && argString.charAt(end) <= '7') {
                        end++;
                    }
                    sb.append((char) Integer.parseInt(argString.substring(i, end), 8));
                    i = end - 1;
                } else {
                    sb.append(n);
                }
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String s, int from, int to) {
        if (to > s.length()) {
            return false;
        }
        for (int i = from; i < to; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}

package org.jivesoftware.spark.ui;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the files whose name matches a Unix shell pattern such as "*.png": '*' stands for any
 * run of characters, '?' for one character, and "[...]" for one of the listed characters. Case is
 * ignored. Directories never match.
 */
public class UnixGlobFileFilter implements FileFilter {

    private final Pattern pattern;

    public UnixGlobFileFilter(String glob) {
        pattern = Pattern.compile(toRegex(glob), Pattern.CASE_INSENSITIVE);
    }

    public boolean accept(File file) {
        return file != null && file.isFile() && pattern.matcher(file.getName()).matches();
    }

    private static String toRegex(String glob) {
        StringBuilder regex = new StringBuilder();
        boolean inClass = false;
        int classStart = -1;
        int regexStart = 0;
        for (int i = 0; i < glob.length(); i++) {
            char c = glob.charAt(i);
            if (inClass) {
                if (c == ']') {
                    inClass = false;
                    regex.append(']');
                } else if (c == '\\') {
                    regex.append("\\\\");
                } else {
                    regex.append(c);
                }
                continue;
            }
            switch (c) {
                case '*':
                    regex.append(".*");
                    break;
                case '?':
                    regex.append('.');
                    break;
                case '[':
                    inClass = true;
                    classStart = i;
                    regexStart = regex.length();
                    regex.append('[');
                    break;
                default:
                    regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        if (inClass) {
            // An unclosed '[' is taken literally.
            return regex.substring(0, regexStart) + Pattern.quote("[")
                    + toRegex(glob.substring(classStart + 1));
        }
        return regex.toString();
    }
}

package org.jivesoftware.resource;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * A missing key makes a screen fail to open or show a key instead of a text or an image: every
 * literal key that the program's sources ask of its bundles must resolve there.
 */
public class ResourceKeysTest {

    @Test
    public void everyLiteralTextKeyResolves() throws IOException {
        assertResolve("(?<![A-Za-z])Res\\.getString\\(\\s*\"([^\"]+)\"", key -> Res.getBundle().containsKey(key));
        ResourceBundle patch = ResourceBundle.getBundle("org/jivesoftware/spark/patch/resources/patch");
        assertResolve("AppPatchRes\\.getString\\(\\s*\"([^\"]+)\"", key -> patch.containsKey(key));
        assertResolve("SparkRes\\.getString\\(\\s*\"([^\"]+)\"", key -> SparkRes.getString(key) != null);
    }

    @Test
    public void everyLiteralImageKeyLoads() throws IOException {
        assertResolve("SparkRes\\.(?:getImageIcon|getURL)\\(\\s*\"([^\"]+)\"",
                key -> SparkRes.getImageIcon(key) != null && SparkRes.getImageIcon(key).getIconWidth() > 0);
    }

    private static void assertResolve(String call, Predicate<String> resolves) throws IOException {
        Pattern pattern = Pattern.compile(call);
        TreeSet<String> missing = new TreeSet<String>();
        int found = 0;
        for (Path file : sources()) {
            Matcher m = pattern.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            while (m.find()) {
                found++;
                if (!resolves.test(m.group(1))) {
                    missing.add(m.group(1));
                }
            }
        }
        assertTrue("no call found for " + call, found > 0);
        assertTrue("keys missing from their bundle: " + missing, missing.isEmpty());
    }

    private static List<Path> sources() throws IOException {
        // Tests run from app/ (the program's working folder); the sources sit beside it.
        try (Stream<Path> files = Files.walk(Paths.get("..", "src", "main", "java"))) {
            return files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
    }
}

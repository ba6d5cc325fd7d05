/*
 * Looks up texts by key in a properties file that is loaded on the first get and kept in a static
 * Properties for later calls.
 */
package com.prideto.rts.qq.ic.gameFramework.language;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The game's texts by key, from strings.properties (UTF-8) beside this class.
 */
public final class Localizer {
    static Properties texts;

    /**
     * The text for key, formatted with args when there are any; the key itself when it has no
     * text.
     */
    public static String get(String key, Object... args) {
        if (texts == null) {
            texts = new Properties();
            // Read as UTF-8 so that texts outside Latin-1 load intact; a failed read is rethrown
            // as an unchecked exception.
            try (InputStreamReader in = new InputStreamReader(Localizer.class.getResourceAsStream("strings.properties"), StandardCharsets.UTF_8)) {
                texts.load(in);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // A missing key returns the key itself, so a typo shows up as the raw key instead of null.
        String text = texts.getProperty(key, key);
        // Example: the text "%d units" with argument 3 gives "3 units"; without arguments the text
        // is returned as it is, so a literal % needs no escaping.
        return args.length == 0 ? text : String.format(text, args);
    }
}

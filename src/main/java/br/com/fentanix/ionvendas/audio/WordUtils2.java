/*
 * Splits text on runs of whitespace into upper-cased words; null or blank text gives an empty
 * list.
 */
package br.com.fentanix.ionvendas.audio;

import java.util.ArrayList;
import java.util.List;

public final class WordUtils2 {

    public static List<String> splitWords(String text) {
        List<String> words = new ArrayList<>();
        if (text == null) {
            return words;
        }
        // Blank input still yields one empty token here, which the isEmpty check drops.
        String[] rawWords = text.trim().split("\\s+");
        for (String word : rawWords) {
            if (!word.isEmpty()) {
                words.add(word.toUpperCase());
            }
        }
        return words;
    }
}

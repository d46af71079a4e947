package br.com.fentanix.ionvendas.util;

import com.google.common.base.Splitter;

import java.util.ArrayList;

public class TextFormatter {
    public static String normalizeText(String text) {
        if (text == null) return "";

        // Order matters: line endings are unified before the space collapse, which excludes "\n"
        // so line breaks survive until the later steps.
        return text
            // Normaliza quebras de linha (CRLF para LF)
            .replaceAll("\\r\\n?", "\n")
            // Substitui múltiplos espaços por um único espaço
            .replaceAll("[^\\S\\n]+", " ")
            // Remove espaços ao redor de quebras de linha
            .replaceAll(" ?\\n ?", "\n")
            // Substitui múltiplas quebras de linha por uma única
            .replaceAll("\\n{2,}", "\n")
            .trim();
    }

    /**
     * Text at or beyond length comes back unchanged; nothing is truncated.
     */
    public static String padRight(String text, int length, char padChar) {
        StringBuilder sb = new StringBuilder(text);
        while (sb.length() < length) {
            sb.append(padChar);
        }
        return sb.toString();
    }

    public static ArrayList<String> splitFixedWidth(String text, int width) {
        ArrayList<String> lines = new ArrayList<>();
        // The last piece may be shorter than width; a width below 1 throws.
        Iterable<String> parts = Splitter.fixedLength(width).split(text);
        for (String part : parts) {
            lines.add(part);
        }
        return lines;
    }
}

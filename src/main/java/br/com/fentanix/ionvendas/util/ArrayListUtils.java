package br.com.fentanix.ionvendas.util;

import java.util.ArrayList;
import java.util.Collections;

public final class ArrayListUtils {
    /**
     *
     * @param pItems - Array de entidades.
     * @param <T> - Entidade relacionada.
     * @return ArrayList
     */
    public static <T> ArrayList<T> toArrayList(T[] pItems) {
        ArrayList<T> result = new ArrayList<>();
        // Keeps the array's order and any null elements; a null array throws.
        Collections.addAll(result, pItems);
        return result;
    }

}

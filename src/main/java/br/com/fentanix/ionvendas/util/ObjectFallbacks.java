/*
 * Static helpers that choose a fallback when a value is null, empty or zero, test membership in a
 * list, and read a nested field by a dotted path through reflection.
 */
package br.com.fentanix.ionvendas.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import java.lang.reflect.Field;

public final class ObjectFallbacks {

    @SafeVarargs
    public static <T> T firstNonNull(@Nullable T... values) {
        if (values != null) {
            for (T value : values) {
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    public static <T> T defaultIfNull(@Nullable T value, @NonNull T defaultValue) {
        return value != null ? value : defaultValue;
    }

    public static String defaultIfEmpty(@Nullable String value, @NonNull String defaultValue) {
        return value != null && !value.isEmpty() ? value : defaultValue;
    }

    @SafeVarargs
    public static <T extends Number> T firstNonZero(@NonNull T defaultValue, @Nullable T... values) {
        if (values != null) {
            for (T value : values) {
                // Zero is tested through doubleValue(), so 0, 0L, 0.0 and -0.0 are all skipped in
                // favour of later values or the default.
                if (value != null && value.doubleValue() != 0) {
                    return value;
                }
            }
        }
        return defaultValue;
    }

    /**
     * The values array must not be null, and value must not be null either, since equals is called
     * on it for each element.
     */
    public static <T> boolean containsValue(T value, @Nullable T... values) {
        if (values == null) {
            throw new IllegalArgumentException("Values argument cannot be null");
        }

        for (T v : values) {
            if (value.equals(v)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Walks a path such as "a.b.c" one declared field at a time on each object's runtime class, so
     * inherited fields are not found. It stops early at a null field. If a lookup or read throws,
     * the exception is logged and the value read before the failing step is returned, or null if
     * the first step failed.
     */
    public static Object getFieldByPath(@NonNull Object object, @NonNull String path) {
        Object o = null;
        try {
            String[] keys = path.split("\\.");
            for (String key : keys) {
                Object target = o == null ? object : o;
                Class<?> clazz = target.getClass();
                Field f = clazz.getDeclaredField(key);
                f.setAccessible(true);
                o = f.get(target);
                if (o == null) {
                    break;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        return o;
    }

}

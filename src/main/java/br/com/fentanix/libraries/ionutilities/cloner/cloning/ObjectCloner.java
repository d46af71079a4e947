package br.com.fentanix.libraries.ionutilities.cloner.cloning;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.UUID;

/**
 * Deep copies of entities: every object reached through the fields is copied once (shared and
 * circular references stay shared and circular in the copy); immutable values are kept.
 */
public class ObjectCloner {

    private final Map<Object, Object> clones = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T deepClone(T object) {
        clones.clear();
        try {
            return (T) cloneValue(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Não foi possível copiar " + object.getClass().getName(), e);
        } finally {
            clones.clear();
        }
    }

    private static boolean isImmutable(Object o) {
        return o instanceof String || o instanceof Integer || o instanceof Long || o instanceof Double
                || o instanceof Float || o instanceof Short || o instanceof Byte || o instanceof Boolean
                || o instanceof Character || o instanceof BigDecimal || o instanceof BigInteger
                || o instanceof Enum || o instanceof Class || o instanceof UUID || o instanceof java.util.Locale
                || o.getClass().getName().startsWith("java.time.");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object cloneValue(Object o) throws ReflectiveOperationException {
        if (o == null || isImmutable(o))
            return o;
        Object done = clones.get(o);
        if (done != null)
            return done;

        Class<?> type = o.getClass();
        if (type.isArray()) {
            int length = Array.getLength(o);
            Object copy = Array.newInstance(type.getComponentType(), length);
            clones.put(o, copy);
            for (int i = 0; i < length; i++)
                Array.set(copy, i, cloneValue(Array.get(o, i)));
            return copy;
        }
        if (o instanceof Date) {
            Object copy = ((Date) o).clone();
            clones.put(o, copy);
            return copy;
        }
        if (type.getName().startsWith("java.") || type.getName().startsWith("javax.") || type.getName().startsWith("android.")) {
            // Platform classes are copied through their public API, not their private fields.
            if (o instanceof Collection) {
                Collection copy = (Collection) (o instanceof SortedSet
                        ? newInstance(type, ((SortedSet) o).comparator()) : newInstance(type));
                if (copy == null)
                    return o;
                clones.put(o, copy);
                for (Object element : (Collection) o)
                    copy.add(cloneValue(element));
                return copy;
            }
            if (o instanceof Map) {
                Map copy = (Map) (o instanceof SortedMap
                        ? newInstance(type, ((SortedMap) o).comparator()) : newInstance(type));
                if (copy == null)
                    return o;
                clones.put(o, copy);
                for (Map.Entry entry : ((Map<?, ?>) o).entrySet())
                    copy.put(cloneValue(entry.getKey()), cloneValue(entry.getValue()));
                return copy;
            }
            if (o instanceof Cloneable) {
                Method clone = type.getMethod("clone");
                Object copy = clone.invoke(o);
                clones.put(o, copy);
                return copy;
            }
            return o;
        }

        Object copy = allocate(type);
        clones.put(o, copy);
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()))
                    continue;
                field.setAccessible(true);
                field.set(copy, cloneValue(field.get(o)));
            }
        }
        return copy;
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Unmodifiable and other collections without a public empty constructor are shared.
            return null;
        }
    }

    private static Object newInstance(Class<?> type, Comparator<?> comparator) {
        if (comparator == null)
            return newInstance(type);
        try {
            Constructor<?> constructor = type.getDeclaredConstructor(Comparator.class);
            constructor.setAccessible(true);
            return constructor.newInstance(comparator);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /**
     * A new object of the class without running its constructors (the fields are all set from the
     * original afterwards).
     */
    private static Object allocate(Class<?> type) throws ReflectiveOperationException {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        return unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, type);
    }
}

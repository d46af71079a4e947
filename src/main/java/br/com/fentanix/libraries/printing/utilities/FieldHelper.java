/*
 * Reads a value by a dot-separated path through an object graph, one segment at a time. Each
 * segment is tried first as a declared field and then as a declared no-argument method, and each
 * result feeds the next segment.
 */
package br.com.fentanix.libraries.printing.utilities;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FieldHelper {

    private static Field getFieldByName (Class<?> tClass, String name) throws Exception {
        return tClass.getDeclaredField(name);
    }

    public static Object getFieldValue (Object object, String path) throws Exception {
        String[] pathSegments = path.split("\\.");
        Class<?> atual = object.getClass();
        Object valor = object;
        for (String segmento : pathSegments) {
            try {
                Field field = getFieldByName(atual, segmento);
                // The next segment is looked up on this field's declared type, not on the value's
                // runtime class. Only members declared on that class itself are searched.
                atual = field.getType();
                valor = getFieldValue(valor, field);
            } catch (NoSuchFieldException e) {
                // If no such method exists either, NoSuchMethodException reaches the caller.
                Method metodo = getGetterByName(atual, segmento);
                atual = metodo.getReturnType();
                valor = getMethodValue(valor, metodo);
            }
        }
        return valor;
    }

    private static Method getGetterByName (Class<?> tClass, String name) throws Exception {
        return tClass.getDeclaredMethod(name);
    }

    private static Object getMethodValue (Object object, Method getter) throws Exception {
        return getter.invoke(object);
    }

    private static Object getFieldValue (Object object, Field field) throws Exception {
        field.setAccessible(true);
        return field.get(object);
    }
}

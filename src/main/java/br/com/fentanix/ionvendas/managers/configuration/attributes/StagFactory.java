/*
 * Gson factory that supplies ConfigAttribute$TypeAdapter for ConfigAttribute types and returns
 * null for every other type, so Gson moves on to its other factories.
 */
package br.com.fentanix.ionvendas.managers.configuration.attributes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

@SuppressWarnings("rawtypes")
public final class StagFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings({"unchecked"})
    public final <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> tt) {
        // The check on the raw class is exact. Subclasses such as ConfigAttributeBoolean do not
        // match here and fall through to Gson's other adapters.
        if (tt.getRawType() == ConfigAttribute.class) {
            final Type type = tt.getType();
            if (type instanceof ParameterizedType) {
                final Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
                // For ConfigAttribute<Double>, the element adapter becomes Gson's adapter for
                // Double.
                return (TypeAdapter)new ConfigAttribute$TypeAdapter<>(gson, new Type[] { typeArguments[0] });
            }
            // Raw ConfigAttribute: values are read as plain objects
            final TypeToken<?> typeToken = (TypeToken<?>)TypeToken.get(Object.class);
            return (TypeAdapter<T>)new ConfigAttribute$TypeAdapter<Object>(gson, new Type[] { typeToken.getType() });
        }
        else {
            return null;
        }
    }
}

/*
 * Routes Gson adapter creation to one of five delegate factories, chosen by the package of the
 * requested raw type. Packages are learned lazily: a lookup of an unseen package registers the
 * packages of five probe classes in a fixed order until one matches, and each probe package is
 * mapped to its factory index. Delegate factories are built only when first returned. The shared
 * map and array are reached only through the synchronized findFactory, which keeps this lazy state
 * consistent under concurrent calls.
 */
package br.com.fentanix.ionvendas.serialization;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageAdapterFactory;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.system.Location;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttribute;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationDescItemModel;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class TypeAdapterFactoryRouter implements TypeAdapterFactory {
    /**
     * Maps package names to factory indices; both this map and the factory array are sized for the
     * five probes.
     */
    private final HashMap<String, Integer> indexByPackage = new HashMap<>(5);
    private final TypeAdapterFactory[] factories = new TypeAdapterFactory[5];

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final String targetPackage = packageOf(type.getRawType());
        // Types whose name has no dot, such as int.class, get null here, which lets Gson try its
        // other factories.
        if (targetPackage == null) return null;
        final TypeAdapterFactory factory = findFactory(targetPackage);
        return factory != null ? factory.create(gson, type) : null;
    }

    private static <T> String packageOf(Class<T> clazz) {
        final String className = clazz.getName();
        final int lastDelimiterIndex = className.lastIndexOf('.');
        return lastDelimiterIndex == -1 ? null : className.substring(0, lastDelimiterIndex);
    }

    /**
     * Index order here must match the indices passed to registerAndMatch in findFactory, or a
     * package would get another package's factory.
     */
    private static TypeAdapterFactory createFactory(int index) {
        switch (index) {
            case 0:
                return new br.com.fentanix.ionvendas.webapi.models.orders.StagFactory();

            case 1:
                return new br.com.fentanix.ionvendas.entity.StagFactory();

            case 2:
                return new br.com.fentanix.ionvendas.entity.system.StagFactory();

            case 3:
                return new br.com.fentanix.ionvendas.managers.configuration.attributes.StagFactory();

            case 4:
                return new MessageAdapterFactory();

            default:
                return null;
        }
    }

    private synchronized TypeAdapterFactory findFactory(String targetPackage) {
        final Integer prevIndex = indexByPackage.get(targetPackage);
        if (prevIndex != null) return getCachedFactory(prevIndex);

        // First time
        final int index = indexByPackage.size();
        TypeAdapterFactory result;
        // Cases fall through on purpose so each probe is registered even when it does not match.
        // Once all five are registered the size is 5, no case runs, and an unknown package returns
        // null on every lookup without being cached.
        switch (index) {
            case 0:
                result = registerAndMatch(OrderAuthorizationDescItemModel.class, targetPackage, 0);
                if (result != null) return result;
            case 1:
                result = registerAndMatch(ProdutoEmbalagem.class, targetPackage, 1);
                if (result != null) return result;
            case 2:
                result = registerAndMatch(Location.class, targetPackage, 2);
                if (result != null) return result;
            case 3:
                result = registerAndMatch(ConfigAttribute.class, targetPackage, 3);
                if (result != null) return result;
            case 4:
                result = registerAndMatch(Message.class, targetPackage, 4);
                if (result != null) return result;
        }

        // Not found
        return null;
    }

    private TypeAdapterFactory getCachedFactory(int index) {
        TypeAdapterFactory result = factories[index];
        if (result == null) {
            result = createFactory(index);
            factories[index] = result;
        }
        return result;
    }

    private TypeAdapterFactory registerAndMatch(Class<?> checkClass, String targetPackage, int factoryIndex) {
        final String currentPackage = packageOf(checkClass);
        indexByPackage.put(currentPackage, factoryIndex);
        return targetPackage.equals(currentPackage) ? getCachedFactory(factoryIndex) : null;
    }
}

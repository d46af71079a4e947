/*
 * Holds per-database order settings (ConfigAttributesPedido) in a map keyed by a database name,
 * and fills each entry on first request by reflection. Each field marked with IonConfiguration is
 * read from the attributes object and passed to ConfigurationBll.loadAttribute together with a
 * type code. Calls without a token and entry use the key "Current" and the current database path.
 * Calls with both use a name built by TokenManager and a ConfigurationBll bound to that pair. The
 * methods that read or rebuild the map are synchronized on the singleton, and cleanConfigurations
 * swaps in an empty map so the next read reloads.
 */
package br.com.fentanix.ionvendas.managers.configuration;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.bll.ConfigurationBll;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttribute;
import br.com.fentanix.ionvendas.managers.configuration.attributes.IonConfiguration;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

public class ConfigurationManager {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ConfigurationManager instance;
    /**
     * Cache of loaded order settings. A key is absent until refreshPedidoConfigurations stores it,
     * and each refresh replaces it.
     */
    private HashMap<String, ConfigAttributesPedido> configurations = new HashMap<>();

    /**
     * If either argument is null the shared key "Current" is used, so all such calls read and
     * write one entry.
     */
    private String resolveKey(IonToken token, IonCompanyEntry entry) {
        if (token == null || entry == null) {
            return "Current";
        }
        return TokenManager.getInstance().buildDatabaseNameFromEntry(token, entry);
    }

    /**
     * Fills the attributes object in place, using a ConfigurationBll for the given token and entry
     * or for the current database. When neither is available it returns without changes, so the
     * fields keep their construction values. Only fields declared directly on the attributes class
     * are scanned, not inherited ones.
     */
    private void saveAttributes(IonToken token, IonCompanyEntry entry, ConfigAttributes attributes, String typeCode) {
        Class<? extends ConfigAttributes> clazz = attributes.getClass();
        Field[] fields = clazz.getDeclaredFields();

        ConfigurationBll configurationBll = null;

        if (token != null && entry != null) {
            configurationBll = new ConfigurationBll(token, entry);
        } else {
            if (!TextUtils.isEmpty(TokenManager.getInstance().getCurrentDbPath())) {
                configurationBll = new ConfigurationBll();
            } else {
                return;
            }
        }

        try {
            for (Field field : fields) {

                IonConfiguration annotation = field.getAnnotation(IonConfiguration.class);

                if (annotation != null) {

                    // The field's own ConfigAttribute object is handed to loadAttribute, so the
                    // load works on the instance the attributes class already holds. setAccessible
                    // is not called, so annotated fields must be reachable from this class.
                    ConfigAttribute attribute = (ConfigAttribute) field.get(attributes);

                    configurationBll.loadAttribute(field.getName(), attribute, typeCode);
                }
            }
        } catch (Exception ex) {
            // Any reflection or loading failure is rethrown unchecked, with the message and stack
            // trace flattened into text.
            throw new IonRuntimeException("Erro ao carregar configuração: " + ex.getMessage() + Arrays.toString(ex.getStackTrace()));
        } finally {
            // Runs on success and on failure, so the ConfigurationBll is disposed on every path
            // past the early return.
            configurationBll.dispose();
        }
    }

    private ConfigurationManager() {
    }

    public static ConfigurationManager getInstance() {

        if (instance == null) {
            synchronized (ConfigurationManager.class) {
                if (instance == null) {
                    instance = new ConfigurationManager();
                }
            }
        }
        return instance;
    }

    public synchronized void cleanConfigurations() {
        configurations = new HashMap<>();
    }

    /**
     * Builds a new ConfigAttributesPedido and copies values from the cached current-database
     * settings, matching annotated fields by name. The copy keeps its own ConfigAttribute objects,
     * so setting a value on the copy does not reach the cache. If nothing is cached, a
     * default-built object is returned.
     */
    public ConfigAttributesPedido cloneConfigPedido() {

        ConfigAttributesPedido origin = getPedidoConfigurations();
        ConfigAttributesPedido destination = new ConfigAttributesPedido();

        if (origin == null) {
            return destination;
        }

        Class<?> originClass = origin.getClass();
        Class<?> destinationClass = destination.getClass();

        Field[] fieldsOrigin = originClass.getDeclaredFields();
        Field[] fieldsDestination = destinationClass.getDeclaredFields();

        try {
            for (Field field : fieldsOrigin) {

                IonConfiguration annotation = field.getAnnotation(IonConfiguration.class);

                if (annotation != null) {

                    for (Field field1 : fieldsDestination) {

                        IonConfiguration annotation1 = field1.getAnnotation(IonConfiguration.class);

                        if (annotation1 != null) {
                            if (field1.getName().equals(field.getName())) {

                                ConfigAttribute originAttribute = (ConfigAttribute) field.get(origin);
                                ConfigAttribute destinationAttribute = (ConfigAttribute) field1.get(destination);
                                // The break ends the inner scan at the first name match, since
                                // field names are unique within one class.
                                destinationAttribute.setValue(originAttribute.getValue());
                                break;
                            }
                        }
                    }

                }
            }
        } catch (Exception ex) {
            throw new IonRuntimeException("Erro ao carregar configuração: " + ex.getMessage() + Arrays.toString(ex.getStackTrace()));
        }

        return destination;
    }

    public synchronized ConfigAttributesPedido getPedidoConfigurations() {
        return getPedidoConfigurations(null, null);
    }

    /**
     * Loads branch settings for the current database without caching them, using deviceID as the
     * type code. Returns default values when no current database path is set.
     */
    public ConfigAttributesFilial loadConfigurationFilial(String deviceID) {
        ConfigAttributesFilial attributesFilial = new ConfigAttributesFilial();
        saveAttributes(null, null, attributesFilial, deviceID);
        return attributesFilial;
    }

    /**
     * Same as loadConfigurationFilial but for order settings with type code "99"; the result
     * bypasses the cache.
     */
    public ConfigAttributesPedido loadConfigurationPedido() {
        ConfigAttributesPedido attributesFilial = new ConfigAttributesPedido();
        saveAttributes(null, null, attributesFilial, "99");
        return attributesFilial;
    }

    public synchronized void refreshPedidoConfigurations() {
        refreshPedidoConfigurations(null, null);
    }

    /**
     * Loads lazily: the first call for a key triggers a refresh. If the refresh returns early for
     * lack of a current database, the key stays absent, null is returned, and the next call tries
     * again.
     */
    public synchronized ConfigAttributesPedido getPedidoConfigurations(IonToken token, IonCompanyEntry entry) {

        String dbPathId = resolveKey(token, entry);

        if (!configurations.containsKey(dbPathId)) {
            refreshPedidoConfigurations(token, entry);
        }

        return configurations.get(dbPathId);
    }

    public synchronized void refreshPedidoConfigurations(IonToken token, IonCompanyEntry entry) {

        // Without a current database nothing is loaded or cached, even when a token and entry are
        // given.
        if (!TokenManager.getInstance().hasCurrentDatabase()) {
            return;
        }

        String dbPathId = resolveKey(token, entry);

        ConfigAttributesPedido attributesPedido = new ConfigAttributesPedido();

        MeasureTimer.getInstance().start("refreshGlobalConfiguration");

        saveAttributes(token, entry, attributesPedido, "99");

        // Stored only after saveAttributes returns. If saveAttributes throws, the previous entry
        // for this key is kept.
        configurations.put(dbPathId, attributesPedido);

        MeasureTimer.getInstance().equals("refreshGlobalConfiguration");
    }
}

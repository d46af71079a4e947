/*
 * Resolves setting values per company, keyed by a configuration key that is "Current" unless both
 * a token and a company are given. Subclasses declare ConfigItem fields marked with ConfigField;
 * loadConfiguracoes reads them by reflection, asks ConfigurationBll for each value and fills an
 * in-memory map, optionally also writing them to a SharedPreferences file named prefix_key.
 * getConfigValue tries the in-memory map first, then SharedPreferences when the network is
 * connected, otherwise reloads from the database. refresh clears every cached key and reloads one,
 * writing preferences; setConfigValue changes only memory.
 */
package br.com.fentanix.ionvendas.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.ConfigurationBll;
import br.com.fentanix.ionvendas.dao.validation.FieldValidationDao;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.util.NetworkUtils;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

abstract class ConfigStore {

    private final String sharedPreferencesPrefix;
    /**
     * Outer key is the configuration key; inner map goes from field name to the raw value returned
     * by ConfigurationBll or given to setConfigValue.
     */
    private final HashMap<String, HashMap<String, Object>> configMap = new HashMap<>();

    ConfigStore(String sharedPreferencesPrefix) {
        if (TextUtils.isEmpty(sharedPreferencesPrefix)) {
            throw new IllegalArgumentException("sharedPreferencesPrefix argument must not be null or empty");
        }
        this.sharedPreferencesPrefix = sharedPreferencesPrefix;
    }

    /**
     * Both arguments must be non-null to get a per-company key; either one null selects the shared
     * "Current" key.
     */
    private String calculateConfigurationKey(IonToken tokenEmpresa, IonCompanyEntry empresa) {

        String configurationKey = "Current";
        if (tokenEmpresa != null && empresa != null) {

            configurationKey = TokenManager.getInstance().buildDatabaseNameFromEntry(tokenEmpresa, empresa);
        }

        return configurationKey;
    }

    private SharedPreferences getPrefs(IonToken tokenEmpresa, IonCompanyEntry empresa) {

        Context context = IonApplication.getInstance();

        final String sharedPreferencesFileName = getSharedPreferencesFileName(tokenEmpresa, empresa);

        return context.getSharedPreferences(sharedPreferencesFileName, Activity.MODE_PRIVATE | Activity.MODE_MULTI_PROCESS);
    }

    /**
     * Builds the same prefix_key file name as getPrefs, so values written here are the ones
     * getConfigValueFromPreferences reads.
     */
    private Editor getPrefsEditor(IonToken tokenEmpresa, IonCompanyEntry empresa) {

        final String configurationKey = calculateConfigurationKey(tokenEmpresa, empresa);

        Context context = IonApplication.getInstance();

        String sharedPreferencesKey = sharedPreferencesPrefix + "_" + configurationKey;
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesKey, Activity.MODE_PRIVATE | Activity.MODE_MULTI_PROCESS);
        return sharedPreferences.edit();
    }

    /**
     * Each annotated field must be static: field.get receives the Class object, which is ignored
     * only for static fields, so an instance field makes the call throw and the whole load fails.
     */
    private synchronized <C extends ConfigStore> void loadConfiguracoes(IonToken tokenEmpresa, IonCompanyEntry empresa, Class<C> cls, HashMap<String, Object> map, boolean gravarParametros) {

        Field[] configs = cls.getDeclaredFields();
        ConfigurationBll configurationBll;

        if (tokenEmpresa != null && empresa != null) {

            configurationBll = new ConfigurationBll(tokenEmpresa, empresa);
        } else {

            // With no explicit company and no usable current database, nothing is loaded and the
            // map stays empty, so later lookups fall back to defaults.
            if (TextUtils.isEmpty(TokenManager.getInstance().getCurrentDbPath())) {
                return;
            }

            if (FieldValidationDao.isCurrentDatabaseCorrupt()) {
                return;
            }

            configurationBll = new ConfigurationBll();
        }

        try {

            Editor configuracoesEditor = getPrefsEditor(tokenEmpresa, empresa);

            for (Field field : configs) {

                if (field.isAnnotationPresent(ConfigField.class)) {

                    // The name is taken from the field, so renaming a field changes both the map
                    // key and the preferences key.
                    ConfigItem configItem = (ConfigItem) field.get(cls);
                    configItem.setName(field.getName());

                    Object configValue = configurationBll.getConfigValue(configItem, "99");
                    map.put(configItem.getName(), configValue);

                    if (gravarParametros) {
                        // A null value is stored as the text "null", which the preferences read
                        // turns back into the default.
                        configuracoesEditor.putString(configItem.getName(), String.valueOf(configValue));
                    }
                }
            }

            configuracoesEditor.apply();
        } catch (Exception e) {
            // Reflection or database errors are rethrown with the message and stack trace; the BLL
            // is still disposed.
            throw new IonRuntimeException("Erro ao carregar configuração: " + e.getMessage() + Arrays.toString(e.getStackTrace()));
        } finally {

            configurationBll.dispose();
        }
    }

    /**
     * A null value yields the item's default; otherwise Boolean, Integer and Double items parse
     * the value's text and other items return it as is. For example, "12" becomes 12 for an
     * IntegerConfigItem, "1" becomes false for a BooleanConfigItem, and "abc" makes
     * Integer.parseInt throw.
     */
    private <T> T parseValue(ConfigItem<T> item, Object configValue) {

        if (configValue == null) {
            return item.getDefaultValue();
        }

        if (item instanceof BooleanConfigItem) {

            configValue = Boolean.parseBoolean(configValue.toString());
        } else if (item instanceof IntegerConfigItem) {

            configValue = Integer.parseInt(configValue.toString());
        } else if (item instanceof DoubleConfigItem) {

            configValue = Double.parseDouble(configValue.toString());
        }

        return (T) configValue;
    }

    /**
     * Assigns names without loading values; a field that cannot be read is skipped and its item
     * keeps a null name.
     */
    private <C extends ConfigStore> void updateConfigsName(Class<C> cls) {
        Field[] configs = cls.getDeclaredFields();
        for (Field field : configs) {

            if (field.isAnnotationPresent(ConfigField.class)) {

                try {
                    ConfigItem configItem = (ConfigItem) field.get(cls);
                    configItem.setName(field.getName());
                } catch (IllegalAccessException ignore) {
                }
            }
        }
    }

    /**
     * Drops the cached maps of every company, not only the current one.
     */
    public synchronized void clear() {
        configMap.clear();
    }

    synchronized <T, C extends ConfigStore> T getConfigValue(IonToken tokenEmpresa, IonCompanyEntry empresa, Class<C> cls, ConfigItem<T> item) {

        Object configValue = getConfigValueFromMap(tokenEmpresa, empresa, cls, item);
        // A stored null counts as a miss, and a hit is returned raw, without parseValue.
        if (configValue != null) {

            return (T) configValue;
        }

        // The online branch reads preferences but never fills the in-memory map, so later calls
        // read preferences again.
        if (NetworkUtils.isConnected()) {

            configValue = getConfigValueFromPreferences(tokenEmpresa, empresa, cls, item);
        } else {

            final String configurationKey = calculateConfigurationKey(tokenEmpresa, empresa);

            final HashMap<String, Object> map = new HashMap<>();

            // The offline branch reloads every setting without writing preferences and replaces
            // this key's map, discarding values set only through setConfigValue.
            loadConfiguracoes(tokenEmpresa, empresa, cls, map, false);

            configMap.put(configurationKey, map);

            configValue = map.get(item.getName());
        }

        return parseValue(item, configValue);
    }

    synchronized <T, C extends ConfigStore> T getConfigValueFromMap(IonToken tokenEmpresa, IonCompanyEntry empresa, Class<C> cls, ConfigItem<T> item) {

        final String configurationKey = calculateConfigurationKey(tokenEmpresa, empresa);

        final HashMap<String, Object> map = configMap.get(configurationKey);
        // An item that has never been named never matches, so it always goes on to the slower
        // lookups.
        boolean containsKey = !TextUtils.isEmpty(item.getName()) && map != null && map.containsKey(item.getName());
        if (containsKey) {
            return (T) map.get(item.getName());
        }

        return null;
    }

    <T, C extends ConfigStore> T getConfigValueFromPreferences(IonToken tokenEmpresa, IonCompanyEntry empresa, Class<C> cls, ConfigItem<T> item) {

        // Names are filled in on demand so that an item read before any load still has a
        // preferences key.
        if (TextUtils.isEmpty(item.getName())) {
            updateConfigsName(cls);
        }

        SharedPreferences prefs = getPrefs(tokenEmpresa, empresa);

        // The default is passed as text, so a missing key yields, for example, "true" for
        // BooleanConfigItem(true) and "null" for a null default.
        Object configValue = prefs.getString(item.getName(), String.valueOf(item.getDefaultValue()));
        configValue = (configValue != null && configValue.equals("null")) ? item.getDefaultValue() : configValue;

        return parseValue(item, configValue);
    }

    /**
     * With no company this gives the prefix followed by "_Current".
     */
    public String getSharedPreferencesFileName(IonToken tokenEmpresa, IonCompanyEntry empresa) {

        final String configurationKey = calculateConfigurationKey(tokenEmpresa, empresa);

        return sharedPreferencesPrefix + "_" + configurationKey;
    }

    /**
     * The setting holds a JSON array as text; a null or empty value returns null rather than an
     * empty list.
     */
    protected <T, C extends ConfigStore> List<T> getValueAsList(IonToken tokenEmpresa, IonCompanyEntry empresa, Class<C> cls, ConfigItem<String> item) {

        String values = getConfigValue(tokenEmpresa, empresa, cls, item);
        if (item == null || values == null || values.isEmpty()) {

            return null;
        }

        Gson gson = new Gson();
        List<T> vals = gson.fromJson(values, new TypeToken<List<T>>() {
        }.getType());
        // List.remove(Object) removes only the first element equal to the string "null".
        vals.remove("null");

        return vals;
    }

    public boolean isConfigAvailable() {
        return isConfigAvailable(null, null);
    }

    public boolean isSharedPrefsCreated() {
        return isSharedPrefsCreated(null, null);
    }

    protected synchronized <C extends ConfigStore> void refresh(Class<C> cls) {
        refresh(null, null, cls);
    }

    /**
     * Only the in-memory map changes; the value is not written to preferences and is lost on clear
     * or refresh.
     */
    synchronized <T, C extends ConfigStore> void setConfigValue(IonToken tokenEmpresa, IonCompanyEntry empresa, Class<C> cls, ConfigItem<T> item, T value) {

        final String configurationKey = calculateConfigurationKey(tokenEmpresa, empresa);

        HashMap<String, Object> map = configMap.get(configurationKey);
        if (map == null) {
            map = new HashMap<>();
        }

        map.put(item.getName(), value);

        configMap.put(configurationKey, map);
    }

    /**
     * True once a map exists for the key, even an empty one left by a load that found no usable
     * database.
     */
    public boolean isConfigAvailable(IonToken tokenEmpresa, IonCompanyEntry empresa) {

        final String configurationKey = calculateConfigurationKey(tokenEmpresa, empresa);

        return configMap.containsKey(configurationKey);
    }

    /**
     * True when the preferences file for the key holds at least one entry.
     */
    public boolean isSharedPrefsCreated(IonToken tokenEmpresa, IonCompanyEntry empresa) {
        return !getPrefs(tokenEmpresa, empresa).getAll().isEmpty();
    }

    protected synchronized <C extends ConfigStore> void refresh(IonToken tokenEmpresa, IonCompanyEntry empresa, Class<C> cls) {

        // Without a current database the existing cache is kept untouched, even when a specific
        // company is requested.
        if (!TokenManager.getInstance().hasCurrentDatabase()) {
            return;
        }

        // Every key is cleared, but only the requested key is reloaded.
        clear();

        HashMap<String, Object> map = new HashMap<>();

        final String configurationKey = calculateConfigurationKey(tokenEmpresa, empresa);

        loadConfiguracoes(tokenEmpresa, empresa, cls, map, true);

        configMap.put(configurationKey, map);
    }

}

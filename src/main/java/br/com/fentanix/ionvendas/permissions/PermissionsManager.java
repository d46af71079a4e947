/*
 * Decides whether each sale type and resource permission is allowed for the current user, using an
 * in-memory cache backed by a SharedPreferences file. The annotated static fields form the
 * catalogue. syncPermissions reflects over them, asks UserBll.validarPermissao about each one
 * unless a developer preference turns the check off, and fills permissionCache keyed by
 * module.getKey(). loadPermissions runs that sync with persistence and needs a current database
 * from TokenManager. isAllowed tries the cache, then stored preferences when online or a fresh
 * unsaved sync when offline, and finally the module's isEnabled() default, with all cache access
 * on the single instance's monitor.
 */
package br.com.fentanix.ionvendas.permissions;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.UserBll;
import br.com.fentanix.ionvendas.modules.ModuleBinding;
import br.com.fentanix.ionvendas.modules.NamedModule;
import br.com.fentanix.ionvendas.modules.PermissionModule;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.developer.DeveloperPrefs;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.NetworkUtils;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class PermissionsManager {

    // MARK - Vendas_SalesType

    @ModuleBinding(module = PermissionModule.DADOS_TIPO_VENDA)
    public final static SaleType SALE_TYPE_1 = new SaleType("1", false);

    @ModuleBinding(module = PermissionModule.DADOS_TIPO_VENDA)
    public final static SaleType SALE_TYPE_2 = new SaleType("2", false);

    @ModuleBinding(module = PermissionModule.DADOS_TIPO_VENDA)
    public final static SaleType SALE_TYPE_3 = new SaleType("3", false);

    @ModuleBinding(module = PermissionModule.DADOS_TIPO_VENDA)
    public final static SaleType SALE_TYPE_4 = new SaleType("4", false);

    @ModuleBinding(module = PermissionModule.DADOS_TIPO_VENDA)
    public final static SaleType SALE_TYPE_5 = new SaleType("5", false);

    @ModuleBinding(module = PermissionModule.DADOS_TIPO_VENDA)
    public final static SaleType SALE_TYPE_7 = new SaleType("7", false);

    @ModuleBinding(module = PermissionModule.DADOS_TIPO_VENDA)
    public final static SaleType SALE_TYPE_9 = new SaleType("9", false);

    @ModuleBinding(module = PermissionModule.DADOS_TIPO_VENDA)
    public final static SaleType SALE_TYPE_10 = new SaleType("10", false);

    @ModuleBinding(module = PermissionModule.DADOS_TIPO_VENDA)
    public final static SaleType SALE_TYPE_11 = new SaleType("11", false);

    @ModuleBinding(module = PermissionModule.DADOS_TIPO_VENDA)
    public final static SaleType SALE_TYPE_13 = new SaleType("13", false);

    @ModuleBinding(module = PermissionModule.DADOS_TIPO_VENDA)
    public final static SaleType SALE_TYPE_14 = new SaleType("14", false);

    @ModuleBinding(module = PermissionModule.DADOS_TIPO_VENDA)
    public final static SaleType SALE_TYPE_15 = new SaleType("15", false);

    @ModuleBinding(module = PermissionModule.DADOS_TIPO_VENDA)
    public final static SaleType SALE_TYPE_20 = new SaleType("20", false);

    @ModuleBinding(module = PermissionModule.DADOS_TIPO_VENDA)
    public final static SaleType SALE_TYPE_30 = new SaleType("30", false);

    // MARK - Recursos_Clientes

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_100 = new ResourcePermission("100", true);

    /**
     * The module named in the annotation is handed, together with the field's value, to
     * UserBll.validarPermissao. Moving a field to another section therefore means changing its
     * annotation as well.
     */
    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_101 = new ResourcePermission("101", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_10101 = new ResourcePermission("10101", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_10102 = new ResourcePermission("10102", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_10103 = new ResourcePermission("10103", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_10104 = new ResourcePermission("10104", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_10105 = new ResourcePermission("10105", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_10106 = new ResourcePermission("10106", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_10107 = new ResourcePermission("10107", false);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_102 = new ResourcePermission("102", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_103 = new ResourcePermission("103", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_104 = new ResourcePermission("104", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_105 = new ResourcePermission("105", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_106 = new ResourcePermission("106", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_107 = new ResourcePermission("107", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_108 = new ResourcePermission("108", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_109 = new ResourcePermission("109", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_110 = new ResourcePermission("110", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_111 = new ResourcePermission("111", false);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_112 = new ResourcePermission("112", false);

    @ModuleBinding(module = PermissionModule.RECURSOS_CLIENTES)
    public final static ResourcePermission CLIENT_113 = new ResourcePermission("113", false);

    // MARK - Recursos_Pedidos

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_200 = new ResourcePermission("200", true);

    /**
     * syncPermissions throws when the annotation's module has a null getId(). That aborts the
     * whole load instead of skipping the field.
     */
    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_201 = new ResourcePermission("201", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_202 = new ResourcePermission("202", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_20201 = new ResourcePermission("20201", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_20202 = new ResourcePermission("20202", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_20203 = new ResourcePermission("20203", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_203 = new ResourcePermission("203", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_20301 = new ResourcePermission("20301", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_204 = new ResourcePermission("204", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_205 = new ResourcePermission("205", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_206 = new ResourcePermission("206", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_20601 = new ResourcePermission("20601", false);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_20602 = new ResourcePermission("20602", false);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_20603 = new ResourcePermission("20603", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_207 = new ResourcePermission("207", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_208 = new ResourcePermission("208", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_20801 = new ResourcePermission("20801", false);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_209 = new ResourcePermission("209", false);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_210 = new ResourcePermission("210", false);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_211 = new ResourcePermission("211", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_212 = new ResourcePermission("212", false);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_213 = new ResourcePermission("213", false);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_214 = new ResourcePermission("214", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_215 = new ResourcePermission("215", false);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_216 = new ResourcePermission("216", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_217 = new ResourcePermission("217", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_218 = new ResourcePermission("218", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_219 = new ResourcePermission("219", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_220 = new ResourcePermission("220", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_PEDIDOS)
    public final static ResourcePermission ORDER_221 = new ResourcePermission("221", false);

    // MARK - Recursos_Consultas

    @ModuleBinding(module = PermissionModule.RECURSOS_CONSULTAS)
    public final static ResourcePermission QUERY_300 = new ResourcePermission("300", true);

    /**
     * Annotated fields must stay static. syncPermissions reads them with
     * f.get(PermissionsManager.class), and Field.get ignores that receiver only for static fields,
     * so an instance field would make the load fail.
     */
    @ModuleBinding(module = PermissionModule.RECURSOS_CONSULTAS)
    public final static ResourcePermission QUERY_301 = new ResourcePermission("301", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CONSULTAS)
    public final static ResourcePermission QUERY_302 = new ResourcePermission("302", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CONSULTAS)
    public final static ResourcePermission QUERY_30201 = new ResourcePermission("30201", false);

    @ModuleBinding(module = PermissionModule.RECURSOS_CONSULTAS)
    public final static ResourcePermission QUERY_303 = new ResourcePermission("303", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CONSULTAS)
    public final static ResourcePermission QUERY_304 = new ResourcePermission("304", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CONSULTAS)
    public final static ResourcePermission QUERY_305 = new ResourcePermission("305", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CONSULTAS)
    public final static ResourcePermission QUERY_306 = new ResourcePermission("306", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CONSULTAS)
    public final static ResourcePermission QUERY_307 = new ResourcePermission("307", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CONSULTAS)
    public final static ResourcePermission QUERY_308 = new ResourcePermission("308", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CONSULTAS)
    public final static ResourcePermission QUERY_309 = new ResourcePermission("309", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_CONSULTAS)
    public final static ResourcePermission QUERY_310 = new ResourcePermission("310", true);

    // MARK - Recursos_Mensagens

    @ModuleBinding(module = PermissionModule.RECURSOS_MENSAGENS)
    public final static ResourcePermission MESSAGE_400 = new ResourcePermission("400", true);

    /**
     * The value of each annotated field is cast to NamedModule during the sync, so a field of any
     * other type makes the load throw.
     */
    @ModuleBinding(module = PermissionModule.RECURSOS_MENSAGENS)
    public final static ResourcePermission MESSAGE_401 = new ResourcePermission("401", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_MENSAGENS)
    public final static ResourcePermission MESSAGE_402 = new ResourcePermission("402", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_MENSAGENS)
    public final static ResourcePermission MESSAGE_403 = new ResourcePermission("403", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_MENSAGENS)
    public final static ResourcePermission MESSAGE_404 = new ResourcePermission("404", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_MENSAGENS)
    public final static ResourcePermission MESSAGE_405 = new ResourcePermission("405", false);

    @ModuleBinding(module = PermissionModule.RECURSOS_MENSAGENS)
    public final static ResourcePermission MESSAGE_406 = new ResourcePermission("406", false);

    // MARK - Recursos_Atividades

    @ModuleBinding(module = PermissionModule.RECURSOS_ATIVIDADES)
    public final static ResourcePermission ACTIVITY_500 = new ResourcePermission("500", true);

    /**
     * Keys should stay unique across all sections, because permissionCache and the preferences
     * file are both keyed by getKey(). Two fields with one key overwrite each other in
     * getDeclaredFields order, which the JVM does not guarantee.
     */
    @ModuleBinding(module = PermissionModule.RECURSOS_ATIVIDADES)
    public final static ResourcePermission ACTIVITY_501 = new ResourcePermission("501", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_ATIVIDADES)
    public final static ResourcePermission ACTIVITY_502 = new ResourcePermission("502", true);

    @ModuleBinding(module = PermissionModule.RECURSOS_ATIVIDADES)
    public final static ResourcePermission ACTIVITY_503 = new ResourcePermission("503", true);

    // MARK - Recursos_Status

    @ModuleBinding(module = PermissionModule.RECURSOS_STATUS)
    public final static ResourcePermission STATUS_600 = new ResourcePermission("600", true);

    // MARK - Singleton

    private static volatile PermissionsManager instance;

    /**
     * The instance is created while holding the class lock. The null test runs before the lock is
     * taken and again once it is held.
     */
    public static PermissionsManager getInstance() {
        if (instance == null) {
            synchronized (PermissionsManager.class) {
                if (instance == null) {
                    // Because instance is volatile, a thread that sees it non-null at the unlocked
                    // first check also sees the fully constructed object.
                    instance = new PermissionsManager();
                }
            }
        }

        return instance;
    }

    // MARK - Private

    private HashMap<String, Boolean> permissionCache = new HashMap<>();

    /**
     * Being private keeps getInstance's object the only one. Each instance has its own cache and
     * monitor, so a second instance would not share either.
     */
    private PermissionsManager() {
    }

    /**
     * Opens the "PermissionsManager" preferences file on every call rather than keeping it. Its
     * entries map module keys to the booleans written by a forced sync.
     */
    private SharedPreferences getPreferences() {
        return IonApplication
                .getInstance()
                .getSharedPreferences("PermissionsManager", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Must name the same file and mode as getPreferences, or loadPermissions would write where
     * isAllowed and hasStoredPermissions never read.
     */
    private SharedPreferences.Editor getPreferencesEditor() {
        return IonApplication
                .getInstance()
                .getSharedPreferences("PermissionsManager", Context.MODE_MULTI_PROCESS)
                .edit();
    }

    /**
     * Este método carrega as permissões via reflection, a partir dos campos anotados
     * com ModuleBinding desta classe.
     */
    private void syncPermissions(boolean forceUpdates) {
        // Uses the same monitor as the synchronized loadPermissions, so a forced load and an
        // offline rebuild never run at the same time. isAllowed and clearCache take this lock as
        // well.
        synchronized (this) {

            // Emptying first drops keys that no annotated field produces any more. If the sync
            // then throws, the cache is left empty or partly filled, and later misses fall back to
            // preferences or another sync.
            clearCache();

            // A new UserBll is created per sync and disposed in the finally block, so it is
            // released whether the loop finishes or throws.
            UserBll userBll = new UserBll();
            try {

                // getDeclaredFields also returns instance and permissionCache; the annotation test
                // below is what skips them.
                Field[] fields = PermissionsManager.class.getDeclaredFields();

                // Read once per sync. When it is true every permission is stored as enabled, and
                // the short-circuit in the test below means validarPermissao is never called.
                boolean disabledFeature = DeveloperPrefs.isFeatureDisabled(IonApplication.getInstance());
                // Taken even for an offline sync with forceUpdates false. Then nothing is put, and
                // the apply at the end writes an empty edit.
                SharedPreferences.Editor editor = getPreferencesEditor();

                for (Field f : fields) {
                    if (f.isAnnotationPresent(ModuleBinding.class)) {
                        ModuleBinding annotation = f.getAnnotation(ModuleBinding.class);

                        if (annotation.module().getId() == null) {
                            throw new IonRuntimeException("Verifique a anotação de @IonPermission para o campo \"" + f.getName() + "\", pois ela está faltando o módulo (module argument).");
                        }

                        // Field.get ignores its argument for static fields, so the Class object
                        // here only fills the parameter.
                        NamedModule module = (NamedModule) f.get(PermissionsManager.class);

                        // Example: with the developer flag off and validarPermissao returning
                        // false, enabled becomes false. With the flag on, enabled stays true
                        // whatever the user's rights.
                        boolean enabled = true;
                        if (!disabledFeature && !userBll.validarPermissao(annotation, module)) {
                            enabled = false;
                        }

                        // A later field with the same key replaces this entry.
                        permissionCache.put(module.getKey(), enabled);

                        // Only loadPermissions passes true, so only a full load changes what
                        // isAllowed reads from preferences while online.
                        if (forceUpdates) {
                            editor.putBoolean(module.getKey(), enabled);
                        }
                    }
                }

                // apply updates the in-memory preferences at once and writes to disk in the
                // background. It is reached only when the loop finished without throwing, so a
                // failed load persists none of its puts.
                editor.apply();
            } catch (Exception ex) {
                // Reflection errors, a failed cast or an error from validarPermissao all reach
                // callers as one IonRuntimeException, built with the original exception passed
                // along.
                throw new IonRuntimeException("Erro ao carregar permissões: " + ex.getMessage(), ex);
            } finally {
                userBll.dispose();
            }
        }
    }

    // MARK - Public

    public synchronized void clearCache() {
        // Synchronized like the other cache users. Afterwards, the next isAllowed for any key goes
        // to preferences or to a new sync.
        permissionCache.clear();
    }

    /**
     * Not synchronized itself; the lock is taken inside isAllowed, so this is the exact negation
     * under the same lookup rules.
     */
    public boolean isDenied(NamedModule module) {
        return !isAllowed(module);
    }

    /**
     * Example: the cache is empty, the device is online, and preferences hold false for the
     * module's key. The preference lookup returns false, so isAllowed returns false without
     * filling the cache.
     */
    public synchronized boolean isAllowed(NamedModule module) {
        // A hit returns whatever the last sync stored, even if preferences have changed since.
        Boolean cached = permissionCache.get(module.getKey());

        if (cached != null) {
            return cached;
        }

        // Online, the result saved by the last loadPermissions wins, with isEnabled() as the
        // default for keys never stored. This value is not put into the cache, so each online miss
        // reads preferences again.
        if (NetworkUtils.isConnected()) {
            cached = getPreferences().getBoolean(module.getKey(), module.isEnabled());
        } else {
            // Offline, the whole cache is rebuilt from UserBll without touching preferences. It
            // runs while isAllowed holds the monitor, which syncPermissions re-enters.
            syncPermissions(false);
            cached = permissionCache.get(module.getKey());
        }

        // Only the offline path can leave this null, when no annotated field has this module's
        // key. The module's own default then decides.
        if (cached == null) {
            cached = module.isEnabled();
        }

        return cached;
    }

    /**
     * True once the file holds any entry. Within this class, only a loadPermissions that finds at
     * least one annotated field writes entries.
     */
    public boolean hasStoredPermissions() {
        return !getPreferences().getAll().isEmpty();
    }

    /**
     * Uses the same monitor as isAllowed, so lookups on other threads wait until the reload is
     * done instead of seeing the emptied cache.
     */
    public synchronized void loadPermissions() {
        MeasureTimer.getInstance().start("loadPermissions");
        // Without a current database the method returns before touching the cache or preferences,
        // so values already loaded stay in effect.
        if (!TokenManager.getInstance().hasCurrentDatabase()) {
            return;
        }

        // Passes true so each result is also saved for the online path of isAllowed.
        syncPermissions(true);
        MeasureTimer.getInstance().endMeasure("loadPermissions");
    }

}

/*
 * Holds the app's settings and saved state as static getters and setters over one preferences file
 * named by PREFS_NAME. Each method passes the inherited PreferenceUtils helpers a fixed key and a
 * default, and the getter returns that default when nothing is stored. Some keys take a suffix (a
 * table, a sync name, or user, company and user type ids), so each one keeps its own value. A few
 * methods bundle steps that must happen in order: read then clear a pending customer code, store
 * several fields of a new version, or store a message hash so a later check reports no change.
 */
package br.com.fentanix.ionvendas.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bluetooth.BluetoothDeviceInfo;
import br.com.fentanix.ionvendas.entity.system.Version;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

public final class AppPreferences extends PreferenceUtils {

    /**
     * Every key below lives in this single file name, so renaming it makes all stored values read
     * as unset and fall back to their defaults.
     */
    private static final String PREFS_NAME = "ION_Vendas";

    public static boolean isUseGrid(Context ctx) {
        // The default is true, so the grid is used until setGridUsage writes false under the same
        // key.
        return getBoolean(ctx, PREFS_NAME, "USO_GRADE", true);
    }

    public static void setGridUsage(Context ctx, boolean useGrid) {
        putBoolean(ctx, PREFS_NAME, "USO_GRADE", useGrid);
    }

    public static boolean isAlternateListing(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "ALTERNAR_LISTAGEM", false);
    }

    public static boolean isFirstUsage(Context ctx) {
        // A fresh install reports true here until setFirstUsage writes false under this key.
        return getBoolean(ctx, PREFS_NAME, "FIRST_USAGE", true);
    }

    public static void setFirstUsage(Context ctx) {
        // Writes false so isFirstUsage reports the first usage as done.
        putBoolean(ctx, PREFS_NAME, "FIRST_USAGE", false);
    }

    public static boolean isCalculatorShortcut(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "ATALHO_NA_CALCULADORA", false);
    }

    public static void setCalculatorShortcut(Context ctx, boolean calculatorShortcut) {
        putBoolean(ctx, PREFS_NAME, "ATALHO_NA_CALCULADORA", calculatorShortcut);
    }

    public static boolean isAllowBackgroundCommunication(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "PERMITIR_COMUNICACAO_SEGUNDO_PLANO", true);
    }

    public static boolean isShowOutOfStockItems(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "MOSTRAR_ITENS_SEM_ESTOQUE", false);
    }

    public static void setShowOutOfStockItems(Context ctx, boolean showOutOfStockItems) {
        putBoolean(ctx, PREFS_NAME, "MOSTRAR_ITENS_SEM_ESTOQUE", showOutOfStockItems);
    }

    public static boolean isShowOutOfStockItemsMixTab(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "MOSTRAR_ITENS_SEM_ESTOQUE_ABA_MIX", true);
    }

    public static void setShowOutOfStockItemsMixTab(Context ctx, boolean showOutOfStockItems) {
        putBoolean(ctx, PREFS_NAME, "MOSTRAR_ITENS_SEM_ESTOQUE_ABA_MIX", showOutOfStockItems);
    }

    public static void enableThumbsBuild(Context ctx) {
        // Writes the same key as setThumbsBuild(ctx, true), and isThumbsBuild reads it back with a
        // default of false.
        putBoolean(ctx, PREFS_NAME, "THUMBS_BUILD", true);
    }

    public static String getInitialBranch(Context ctx) {
        // Returns an empty string, not null, when no branch has been stored.
        return getString(ctx, PREFS_NAME, "FILIAL_INICIAL", "");
    }

    public static void setInitialBranch(Context ctx, String initialBranch) {
        putString(ctx, PREFS_NAME, "FILIAL_INICIAL", initialBranch);
    }

    public static int getTheme(Context ctx) {
        // With nothing stored this gives the light mode's int value. setTheme stores any int it is
        // given without checking it against the theme modes.
        return getInt(ctx, PREFS_NAME, "THEME", ThemeHelper.ThemeMode.LIGHT.getValue());
    }

    public static void setTheme(Context ctx, int theme) {
        putInt(ctx, PREFS_NAME, "THEME", theme);
    }

    public static boolean isAutomaticTheme(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "TEMA_AUTOMATICO", false);
    }

    public static boolean isChangeTheme(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "CHANGE_THEME", false);
    }

    public static void setChangeTheme(Context ctx, boolean themeChanged) {
        putBoolean(ctx, PREFS_NAME, "CHANGE_THEME", themeChanged);
    }

    public static boolean isSortItemsAlphabetically(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "ORDENAR_ITENS_ORDEM_ALFABETICA", false);
    }

    public static boolean isKeepKeyboard(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "MANTER_TECLADO", true);
    }

    public static void setThumbsBuild(Context ctx, boolean build) {
        putBoolean(ctx, PREFS_NAME, "THUMBS_BUILD", build);
    }

    public static boolean isThumbsBuild(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "THUMBS_BUILD", false);
    }

    public static boolean isKeepSearch(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "MANTER_PESQUISA", false);
    }

    public static boolean isKeepIndividualSearch(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "MANTER_PESQUISA_INDIVIDUAL", true);
    }

    public static boolean isExecuteImageConsistency(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "EXECUTE_CONSISTENCIA_IMAGENS", true);
    }

    public static void setExecuteImageConsistency(Context ctx, boolean execute) {
        putBoolean(ctx, PREFS_NAME, "EXECUTE_CONSISTENCIA_IMAGENS", execute);
    }

    public static boolean isConfirmExit(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "CONFIRME_SAIR", false);
    }

    public static boolean isConfirmCompanyChange(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "CONFIRME_ALTERACAO_EMPRESA", true);
    }

    public static boolean isSelectAll(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "SELECIONAR_TUDO", true);
    }

    public static boolean isInsertedItemMessage(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "MENSAGEM_ITEM_INSERIDO", true);
    }

    public static boolean isDiscardedItemMessage(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "MENSAGEM_ITEM_DESCARTADO", true);
    }

    public static boolean isAlertChangeNotice(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "AVISAR_MUDANCA_ALERTAS", true);
    }

    public static boolean isNotifyMessages(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "NOTIFICAR_MENSAGENS", true);
    }

    public static boolean isNotifyImageDownload(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "NOTIFICAR_DOWNLOAD_IMAGES", true);
    }

    public static boolean isNotifyCustomersSent(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "NOTIFICAR_CLIENTES_ENVIADOS", true);
    }

    public static boolean isNotifyOrderEmailSent(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "NOTIFICAR_PEDIDO_ENVIADO_EMAIL", true);
    }

    public static boolean isNotifyCriticisms(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "NOTIFICAR_CRITICAS", true);
    }

    public static boolean isHideMinMaxDescription(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "OCULTAR_DESC_MIN_MAX", false);
    }

    public static boolean isHideMinMaxPrice(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "OCULTAR_PRECO_MIN_MAX", false);
    }

    public static boolean isCameraBarcodeReader(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "LEITOR_CAMERA_BARCODE", false);
    }

    public static void setCameraBarcodeReader(Context ctx, boolean camera) {
        putBoolean(ctx, PREFS_NAME, "LEITOR_CAMERA_BARCODE", camera);
    }

    public static int getMaxLoggedTime(Context ctx) {
        // The value is kept as a string and parsed on each read. Unset gives "0" and so 0, "15"
        // gives 15, and a stored string that is not a decimal integer makes Integer.parseInt throw
        // NumberFormatException.
        return Integer.parseInt(getString(ctx, PREFS_NAME, "TEMPO_MAXIMO_LOGADO", "0"));
    }

    public static int getLoginPauseApplicationMinutes(Context ctx) {
        // Parsed from a string the same way as getMaxLoggedTime, so unset gives 0 and non-numeric
        // text throws NumberFormatException.
        return Integer.parseInt(getString(ctx, PREFS_NAME, "LOGIN_PAUSE_APPLICATION_MINUTES", "0"));
    }

    public static int getReaderConnectionAttempt(Context ctx) {
        // Same string-to-int parse: 0 when unset, NumberFormatException on text that is not an
        // integer.
        return Integer.parseInt(getString(ctx, PREFS_NAME, "TENTATIVA_CONEXAO_LEITOR", "0"));
    }

    public static String getBtPortablePrinterName(Context ctx) {
        // Returns this fixed display text when no printer name has been stored.
        return getString(ctx, PREFS_NAME, "BT_PORTABLE_PRINTER_NAME", "Padrão pareada");
    }

    public static String getBtPortablePrinterVersion(Context ctx) {
        return getString(ctx, PREFS_NAME, "BT_PORTABLE_PRINTER_VERSAO", "1.0.0");
    }

    public static void setOrderSpreadsheetFile(Context ctx, String orderSpreadsheetFile) {
        PreferenceUtils.putString(ctx, PREFS_NAME, "ARQUIVO_PLANILHA_INICIAR_PEDIDO", orderSpreadsheetFile);
    }

    public static String getOrderSpreadsheetFile(Context ctx) {
        // Unlike most string getters here, the default is null, so callers must check for null
        // rather than for an empty string.
        return PreferenceUtils.getString(ctx, PREFS_NAME, "ARQUIVO_PLANILHA_INICIAR_PEDIDO", null);
    }

    public static void setIaImportCustomerCode(int customerCode) {
        // Takes the application context from the IonApplication singleton, so callers need no
        // Context but the application instance must already exist.
        Context ctx = IonApplication.getInstance().getApplicationContext();
        PreferenceUtils.putInt(ctx, PREFS_NAME, "PEDIDO_IA_IMPORT_CODCLI", customerCode);
    }

    public static int getAndClearIaImportCustomerCode() {
        Context ctx = IonApplication.getInstance().getApplicationContext();
        // 0 is both the default and the cleared value, so a result of 0 means no pending import
        // code.
        int customerCode = PreferenceUtils.getInt(ctx, PREFS_NAME, "PEDIDO_IA_IMPORT_CODCLI", 0);
        // Overwrites the key with 0 right after reading it. A second call returns 0 until
        // setIaImportCustomerCode stores a new code.
        setIaImportCustomerCode(0);

        return customerCode;
    }

    public static Date getLastSyncIaOrderTime() {
        Context ctx = IonApplication.getInstance().getApplicationContext();
        // When the key is unset the default is the current time, so the result is "now" rather
        // than the epoch.
        return new Date(PreferenceUtils.getLong(ctx, PREFS_NAME, "LAST_SYNC_PEDIDO_IA_TIME_MILLIS", new Date().getTime()));
    }

    public static boolean isDataBaseDeleted(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "DATA_BASE_DELETED", false);
    }

    public static void setDataBaseDeleted(Context ctx, boolean deleted) {
        putBoolean(ctx, PREFS_NAME, "DATA_BASE_DELETED", deleted);
    }

    public static boolean isDataBaseImportedTests(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "DATA_BASE_IMPORTADA_TESTES", false);
    }

    public static void setDataBaseImportedTests(Context ctx, boolean deleted) {
        putBoolean(ctx, PREFS_NAME, "DATA_BASE_IMPORTADA_TESTES", deleted);
    }

    public static int getThumbsVersion(Context ctx) {
        // 0 when no thumbnail version has been stored.
        return getInt(ctx, PREFS_NAME, "THUMBS_VERSION", 0);
    }

    public static void setThumbsVersion(Context ctx, int version) {
        putInt(ctx, PREFS_NAME, "THUMBS_VERSION", version);
    }

    public static long getLastOptimizeDatabase(Context ctx) {
        // Returns 0 when unset, so any elapsed-time check against it treats the database as never
        // optimized.
        return getLong(ctx, PREFS_NAME, "LAST_OPTIMIZE_DATABASE", 0);
    }

    public static void setLastOptimizeDatabase(Context ctx, long optimize) {
        putLong(ctx, PREFS_NAME, "LAST_OPTIMIZE_DATABASE", optimize);
    }

    public static boolean isLastOptimizeDatabaseProcess(Context ctx) {
        // Defaults to true, so with nothing stored the last optimize process reads as true.
        return getBoolean(ctx, PREFS_NAME, "LAST_OPTIMIZE_DATABASE_PROCESS", true);
    }

    public static void setLastOptimizeDatabaseProcess(Context ctx, boolean lastProcess) {
        putBoolean(ctx, PREFS_NAME, "LAST_OPTIMIZE_DATABASE_PROCESS", lastProcess);
    }

    public static boolean isLastOptimizeCallValid(Context ctx) {
        // Also defaults to true when unset.
        return getBoolean(ctx, PREFS_NAME, "LAST_OPTIMIZE_CALL_VALID", true);
    }

    public static void setLastOptimizeCallValid(Context ctx, boolean lastCall) {
        putBoolean(ctx, PREFS_NAME, "LAST_OPTIMIZE_CALL_VALID", lastCall);
    }

    public static long getLastVacationUpdate(Context ctx) {
        // Returns 0 when no vacation update time has been stored.
        return getLong(ctx, PREFS_NAME, "ULTIMA_ATUALIZAO_FERIAS", 0);
    }

    public static void setLastVacationUpdate(Context ctx, long time) {
        putLong(ctx, PREFS_NAME, "ULTIMA_ATUALIZAO_FERIAS", time);
    }

    public static long getLastSyncTimeMillis(Context ctx, String table) {
        // The key is the prefix plus the table name: table "X" reads "LAST_SYNC_TIME_MILLIS_X", so
        // each table keeps its own time, and a table with none stored gives 0.
        return getLong(ctx, PREFS_NAME, "LAST_SYNC_TIME_MILLIS_" + table, 0);
    }

    public static void setLastSyncTimeMillis(Context ctx, String table, long lastSyncTime) {
        putLong(ctx, PREFS_NAME, "LAST_SYNC_TIME_MILLIS_" + table, lastSyncTime);
    }

    public static long getLastSyncTimeUtcMillis(Context ctx, String table) {
        // A separate key family from getLastSyncTimeMillis. Writing one never updates the other,
        // so callers that need both must set both.
        return getLong(ctx, PREFS_NAME, "LAST_SYNC_TIME_UTC_MILLIS_" + table, 0);
    }

    public static void setLastSyncTimeUtcMillis(Context ctx, String table, long lastSyncTime) {
        putLong(ctx, PREFS_NAME, "LAST_SYNC_TIME_UTC_MILLIS_" + table, lastSyncTime);
    }

    @SuppressWarnings("SameParameterValue")
    public static long getLastSyncElapseRealtimeMillis(Context ctx, String syncName) {
        // Goes through readLong, which reads SharedPreferences directly, not through the inherited
        // getLong. It uses the same file name and key format as the setter below.
        return readLong(ctx, PREFS_NAME, "LAST_SYNC_ELAPSE_REALTIME_MILLIS_" + syncName, 0);
    }

    @SuppressWarnings("SameParameterValue")
    public static void setLastSyncElapseRealtimeMillis(Context ctx, String syncName, long rtm) {
        putLong(ctx, PREFS_NAME, "LAST_SYNC_ELAPSE_REALTIME_MILLIS_" + syncName, rtm);
    }

    public static void setLastVersion(Context ctx, int version) {
        putInt(ctx, PREFS_NAME, "LAST_VERSION", version);
    }

    public static Version getNewVersion(Context ctx) {

        // -1 marks "no new version stored". Any other id, including 0, builds a Version.
        int versionID = getInt(ctx, PREFS_NAME, "NEW_VERSION_ID", -1);

        if (versionID != -1) {

            Version version = new Version();
            version.setVersionID(versionID);
            version.setVersionName(getString(ctx, PREFS_NAME, "NEW_VERSION_NAME", ""));
            // If the time key is missing, the version time falls back to the current moment.
            version.setVersionTime(new DateTime(getLong(ctx, PREFS_NAME, "NEW_VERSION_TIME", DateTime.now().getMillis())));

            return version;

        }

        // Reached only when the id key holds -1 or is unset.
        return null;

    }

    public static void setNewVersion(Context ctx, Version version) {
        // Writes three separate keys. getNewVersion checks only the id, so a missing name or time
        // later reads back as "" or the current time. Both version and its time are dereferenced
        // here and must be non-null.
        putInt(ctx, PREFS_NAME, "NEW_VERSION_ID", version.getVersionID());
        putString(ctx, PREFS_NAME, "NEW_VERSION_NAME", version.getVersionName());
        putLong(ctx, PREFS_NAME, "NEW_VERSION_TIME", version.getVersionTime().getMillis());
    }

    public static void setCodeBarReaderDevice(Context ctx, BluetoothDeviceInfo device) {
        // Each device role stores its BluetoothDeviceInfo through putObject under its own key, so
        // the code bar reader, catalog, printer and pinpad entries never overwrite each other.
        PreferenceUtils.putObject(ctx, PREFS_NAME, "DEVICE_CODE_BAR_READER", device);
    }

    public static void setCatalogDevice(Context ctx, BluetoothDeviceInfo device) {
        PreferenceUtils.putObject(ctx, PREFS_NAME, "DEVICE_CATALOG", device);
    }

    public static void setPrinterDevice(Context ctx, BluetoothDeviceInfo device) {
        PreferenceUtils.putObject(ctx, PREFS_NAME, "DEVICE_PRINTER", device);
    }

    public static void setPinpadDevice(Context ctx, BluetoothDeviceInfo device) {
        PreferenceUtils.putObject(ctx, PREFS_NAME, "DEVICE_PINPAD", device);
    }

    public static String getTypedToken(Context ctx) {
        // Empty string when no token has been typed and stored.
        return PreferenceUtils.getString(ctx, PREFS_NAME, "TOKEN_DIGITADO", "");
    }

    public static void setTypedToken(Context ctx, String token) {
        PreferenceUtils.putString(ctx, PREFS_NAME, "TOKEN_DIGITADO", token);
    }

    public static DateTime getCircularMessageAlertTime(Context ctx) {
        // When no alert time is stored this returns the current moment, so the time since the last
        // alert comes out as zero.
        return new DateTime(getLong(ctx, PREFS_NAME, "MENSAGEM_CIRCULAR_ALERT_LAST_TIME", DateTime.now().getMillis()));
    }

    public static boolean isCircularMessageHashChanged(Context ctx) {
        // Reads the current circular message from the global configuration, not from these
        // preferences.
        String message = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MENSAGEM_CIRCULAR);

        // A null or empty message gives false. Otherwise String.hashCode is compared with the
        // stored hash, where -1 means unset, so a first non-empty message counts as changed unless
        // its hash happens to be -1.
        return !TextUtils.isEmpty(message) &&
                message.hashCode() != getInt(ctx, PREFS_NAME, "HASH_MENSAGEM_CIRCULAR", -1);
    }

    public static void setCircularMessageHash(Context ctx) {
        // Stores the hash of the current message, so isCircularMessageHashChanged returns false
        // until the configured text changes. A null message here throws NullPointerException on
        // hashCode.
        putInt(ctx, PREFS_NAME, "HASH_MENSAGEM_CIRCULAR", GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MENSAGEM_CIRCULAR).hashCode());
    }

    public static void setCircularMessageAlertTimeNow(Context ctx) {
        // Pairs with getCircularMessageAlertTime, which reads this key.
        putLong(ctx, PREFS_NAME, "MENSAGEM_CIRCULAR_ALERT_LAST_TIME", DateTime.now().getMillis());
    }

    public static DateTime getLastLogin(Context ctx) {
        // Unset falls back to the current moment, so time elapsed since the last login reads as
        // zero before the first updateLastLogin.
        return new DateTime(getLong(ctx, PREFS_NAME, "LAST_LOGIN", DateTime.now().getMillis()));
    }

    public static void updateLastLogin(Context ctx) {
        DateTime now = DateTime.now();
        putLong(ctx, PREFS_NAME, "LAST_LOGIN", now.getMillis());
    }

    public static void setPauseApplicationNow(Context ctx) {
        // Converts the local time to an instant in the default zone and stores its millis, which
        // getPauseApplication turns back into a LocalDateTime.
        putLong(ctx, PREFS_NAME, "PAUSE_APPLICATION", LocalDateTime.now().toDateTime().getMillis());
    }

    public static LocalDateTime getPauseApplication(Context ctx) {
        // The default is built from DateTime while the stored value comes from LocalDateTime; with no stored
        // pause, the default is the current moment.
        return new LocalDateTime(getLong(ctx, PREFS_NAME, "PAUSE_APPLICATION", DateTime.now().getMillis()));
    }

    public static void clearPauseApplication(Context ctx) {
        // After removal, getPauseApplication falls back to the current moment again.
        remove(ctx, PREFS_NAME, "PAUSE_APPLICATION");
    }

    @SuppressWarnings("SameParameterValue")
    public static long readLong(Context ctx, String fileName, String key, long defValue) {
        // Opens any named file with MODE_PRIVATE, so the caller picks the file through fileName
        // rather than always PREFS_NAME.
        SharedPreferences preferences = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        return preferences.getLong(key, defValue);
    }


    public static void setCurrentCompanyId(Context ctx, int id) {
        // The setter and the getter must use this exact key string, including its spelling. -1 is
        // returned when no company id has been stored.
        putInt(ctx, PREFS_NAME, "CURRENT_COMPADNY_ID", id);
    }

    public static int getCurrentCompanyId(Context ctx) {
        return getInt(ctx, PREFS_NAME, "CURRENT_COMPADNY_ID", -1);
    }

    public static void setFirebaseCloudMessageKeySet(Context ctx, int userId, int companyId, Boolean set) {
        // The key gets "_userId|companyId" appended, e.g. user 7 in company 2 gives
        // "FIREBASE_CLOUD_MESSAGE_KEY_SET_7|2", so each user and company pair has its own flag.
        putBoolean(ctx, PREFS_NAME, "FIREBASE_CLOUD_MESSAGE_KEY_SET" + String.format("_%s|%s", userId, companyId), set);
    }

    public static boolean isFirebaseCloudMessageKeySet(Context ctx, int userId, int companyId) {
        // Same key format as the setter. It is false for any pair never marked.
        return getBoolean(ctx, PREFS_NAME, "FIREBASE_CLOUD_MESSAGE_KEY_SET" + String.format("_%s|%s", userId, companyId), false);
    }

    public static long getLastAlertIdDownloaded(Context ctx, int userId, int companyId, int userTypeId) {
        // The suffix has three parts, "_userId|companyId|userTypeId", so user 7, company 2 and
        // type 1 use "..._7|2|1". It is 0 when nothing has been stored.
        return getLong(ctx, PREFS_NAME, "LAST_ALERT_ID_DOWNLOADED" + String.format("_%s|%s|%s", userId, companyId, userTypeId), 0L);
    }

    // Keeps the highest id seen, so the stored value never moves backwards.
    public static void setLastAlertIdDownloaded(Context ctx, int userId, int companyId, int userTypeId, long lastAlertId) {
        long savedLastAlertId = getLastAlertIdDownloaded(ctx, userId, companyId, userTypeId);

        // Example: saved 120, passed 90 keeps 120; passed 150 stores 150. The read and the write
        // are two separate calls.
        putLong(ctx, PREFS_NAME, "LAST_ALERT_ID_DOWNLOADED" + String.format("_%s|%s|%s", userId, companyId, userTypeId), Math.max(lastAlertId, savedLastAlertId));
    }

    public static boolean isNavDrawerLearned(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "NAV_DRAWER_LEARNED", false);
    }

    public static void setNavDrawerLearned(Context ctx) {
        // Only ever writes true. This method has no way to reset the flag.
        putBoolean(ctx, PREFS_NAME, "NAV_DRAWER_LEARNED", true);
    }

    public static boolean isRestartRequired(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "RESTART_REQUIRED", false);
    }

    public static void setRestartRequired(Context ctx, boolean required) {
        // isRestartRequired returns false until this stores true.
        putBoolean(ctx, PREFS_NAME, "RESTART_REQUIRED", required);
    }

    public static boolean isFiltrarSemEstoque(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "FILTRAR_SEM_ESTOQUE", false);
    }

    public static void setFiltrarSemEstoque(Context ctx, boolean filtrar) {
        // Same key as isFiltrarSemEstoque, which defaults to false.
        putBoolean(ctx, PREFS_NAME, "FILTRAR_SEM_ESTOQUE", filtrar);
    }

    public static boolean isSincronizarPesquisaAbas(Context ctx) {
        return getBoolean(ctx, PREFS_NAME, "SINCRONIZAR_PESQUISA_ABAS", false);
    }

    public static void setSavedValidation(Context ctx, String validation) {
        putString(ctx, PREFS_NAME, "SAVED_VALIDATION", validation);
    }

    /**
     * Dias de antecedência do aviso de vencimento; 0 (nada gravado) desliga o aviso.
     */
    public static int getExpirationWarningDays(Context ctx) {
        return getInt(ctx, PREFS_NAME, "EXPIRATION_WARNING_DAYS", 0);
    }

    /**
     * @return a data de vencimento gravada, ou null se não houver
     */
    public static DateTime getExpirationDate(Context ctx) {
        // -1 is the "no date" sentinel, so a stored value of exactly -1 also reads back as null.
        long millis = getLong(ctx, PREFS_NAME, "EXPIRATION_DATE", -1);
        return millis == -1 ? null : new DateTime(millis);
    }

    /**
     * Data da última sincronização gravada por setLastSyncTimeMillis com o mesmo nome.
     */
    public static Date getLastSyncDate(Context ctx, String syncName) {
        // Reuses the LAST_SYNC_TIME_MILLIS_ keys with syncName in place of the table name. An
        // unset name gives 0, so the Date is the epoch, not null.
        return new Date(getLastSyncTimeMillis(ctx, syncName));
    }
}

/*
 * Keeps the signed-in user's registration token as one serialized object in app preferences,
 * together with the currently selected company and its database path. saveDeviceToken merges a
 * server DeviceToken into the stored token in three steps: user fields first, then the company
 * entry, then that entry's database data, which expects the entry the previous step inserted.
 * Companies are keyed by an "IONDB_" name built from zero-padded customer, user and company IDs,
 * and attribute, status and removal calls use the same key to find an entry. Most methods load the
 * token fresh from preferences, change it, and write it back whole through saveToken. Current
 * company and database path are cached in fields guarded by companyLock and are reread from
 * preferences after a change clears them.
 */
package br.com.fentanix.ionvendas.persistence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.UserBll;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.entity.User;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonDatabaseEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.sync.SyncThrottle;
import br.com.fentanix.ionvendas.util.DeviceIdProvider;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.join.DeviceToken;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.crypto.HmacSha256Utils;
import br.com.fentanix.libraries.ionutilities.database.DatabaseFiles;
import br.com.fentanix.libraries.ionutilities.storage.FileUtils2;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import app.database.DatabaseHelper;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Single instance obtained through getInstance; the private constructor keeps other code from
 * creating more.
 */
public class TokenManager {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile TokenManager instance;
    /**
     * Shared by setCurrentCompany, getCurrentCompany and getCurrentDbPath so the cached company
     * and path are read and reset under the same lock.
     */
    private final Object companyLock = new Object();
    /**
     * Becomes true when the first non-null token is loaded; until then loadCurrentToken passes
     * user info to ErrorLogger, and setCurrentCompany does not pass company info.
     */
    private boolean tokenVerified;
    /**
     * Cache of the "IonCurrentDBPath" preference; null means the next getCurrentDbPath call reads
     * preferences again.
     */
    private String currentDbPath;
    /**
     * Cache of the "IonCurrentCompany" preference; null means the next getCurrentCompany call
     * reads preferences again.
     */
    private IonCompanyEntry currentCompany;

    private TokenManager() {
    }

    /**
     * Fills in the database data of the company entry that updateTokenCompanyRegistration has just
     * stored, so it must run after that step or the lookup misses and this throws. A new database
     * entry starts with the current date and record and schema counters at zero; an existing one
     * keeps its date and counters and only its database name is rewritten.
     */
    private void updateTokenDatabaseRegistration(IonToken token, DeviceToken value) {
        LogManager.warn("TokensManager", "updateTokenCompanyRegistrationData");

        String databaseKey = buildDatabaseNameFromToken(value);
        IonCompanyEntry currentEntry = token.getCompanies().get(buildDatabaseNameFromToken(value));
        if (currentEntry == null) {
            throw new IonRuntimeException("DatabaseID " + databaseKey + " not found.");

        }
        // File name is the company key plus ".s3db", e.g. customer 12, user 7, company 3 give
        // "IONDB_000000012000000007000000003.s3db"; Locale.US keeps the digits ASCII whatever the
        // device locale.
        String dbName = String.format(Locale.US, "IONDB_%09d%09d%09d.s3db", value.getCustomerID(), value.getUserID(), value.getCompanyID());
        IonDatabaseEntry data = currentEntry.getDatabaseEntry();
        if (data == null) {
            data = new IonDatabaseEntry();
            data.setCreationDate(new Date(System.currentTimeMillis()).toString());
            data.setLastRecordID(0L);
            data.setLastSchemaID(0L);
        }

        // What gets stored as the database name is the path of the file DatabaseFiles resolves,
        // not the bare file name.
        data.setDatabaseName(DatabaseFiles.getDatabaseFile(IonApplication.getInstance(), dbName).getPath());
        currentEntry.setDatabaseEntry(data);
    }

    /**
     * Creates the company entry when the key is absent, otherwise reuses it, and copies the
     * company-level fields from the device token; expiry and request dates are kept as their
     * toString text. The put runs in both cases, so a new entry is inserted and an existing one is
     * written back under the same key.
     */
    private void updateTokenCompanyRegistration(IonToken token, DeviceToken value) {
        LogManager.warn("TokensManager", "updateTokenCompanyRegistrationData");
        String databaseKey = buildDatabaseNameFromToken(value);
        IonCompanyEntry currentEntry = token.getCompanies().get(databaseKey);
        if (currentEntry == null) {
            currentEntry = new IonCompanyEntry();
        }

        currentEntry.setCompanyID(value.getCompanyID());
        currentEntry.setCompanyName(value.getCompanyName());
        currentEntry.setTokenID(value.getTokenID());
        currentEntry.setTokenExpiryDate(value.getTokenExpiryDate().toString());
        currentEntry.setTokenRequestDate(value.getTokenRequestDate().toString());
        currentEntry.setStatus(value.getUserCompanyStatus());
        currentEntry.setEmail(value.getUserCompanyEmail());
        token.getCompanies().put(databaseKey, currentEntry);

    }

    /**
     * Copies the user-level fields onto the token, storing the password only as the hash from
     * encryptPassword. An empty or null password aborts before any field is set; that and any
     * other failure are rethrown as IonRuntimeException carrying the original message, which stops
     * saveDeviceToken before anything is written.
     */
    private void updateTokenMainRegistration(IonToken token, DeviceToken value) {
        LogManager.warn("TokensManager", "updateTokenMainRegistrationData");
        try {
            if (TextUtils.isEmpty(value.getUserPassword())) {
                throw new IonException("Usuário não possui uma senha definida.");
            }

            token.setCustomerID(value.getCustomerID());
            token.setCustomerName(value.getCustomerName());
            token.setUserID(value.getUserID());
            token.setUserName(value.getUserName());
            token.setPassword(encryptPassword(value.getUserPassword()));
            token.setEmail(value.getUserEmail());
            token.setProductID(value.getProductID());
            token.setStatus(value.getUserStatus());
            token.setDeviceID(value.getDeviceID());
            token.setPublicKey(value.getPublicKey());
        } catch (Exception e) {
            throw new IonRuntimeException("Não foi possivel salvar os dados do token do usuário: " + e.getMessage(), e);

        }
    }

    public static TokenManager getInstance() {
        // The null check is repeated inside the lock, so only one instance is ever built.
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }

        return instance;
    }

    /**
     * Synchronized with the other synchronized methods of this instance, so merges do not
     * interleave. All three update steps change one in-memory token, which is written once under
     * "ION$CLIENT_TOKEN" at the end; if any step throws, nothing is stored. With no stored token
     * the merge starts from an empty one.
     */
    public synchronized void saveDeviceToken(DeviceToken value) {
        LogManager.info("TokensManager", "Saving ClientToken Data...");
        IonToken token = loadCurrentToken();
        if (token == null) {
            token = new IonToken();
        }

        updateTokenMainRegistration(token, value);
        updateTokenCompanyRegistration(token, value);
        updateTokenDatabaseRegistration(token, value);
        PreferenceUtils.putObject(IonApplication.getInstance(), "IonRegistrationData", "ION$CLIENT_TOKEN", token);
        LogManager.info("TokensManager", "Saving ClientToken Data saved sucessfully");
    }

    /**
     * Overwrites the whole stored token under the same key saveDeviceToken uses; a null token is
     * only logged and is still passed on to PreferenceUtils.
     */
    public void saveToken(IonToken token) {
        LogManager.warn("TokensManager", "saveCurrentToken");
        if (token == null) {
            LogManager.warn("TokensManager", "Recebemnto um token vazio, o token será resetado.");
        }
        PreferenceUtils.putObject(IonApplication.getInstance(), "IonRegistrationData", "ION$CLIENT_TOKEN", token);
    }

    /**
     * Acts only when no company is stored yet or the new one has a different company ID, so
     * selecting the same company again does nothing. On a change it stores the company and its
     * database path, clears both cached fields, clears the session and broadcasts the change with
     * null as the previous company. Company info goes to ErrorLogger only once a token has been
     * loaded.
     */
    public void setCurrentCompany(IonCompanyEntry company) {
        synchronized (companyLock) {
            LogManager.warn("TokensManager", "setCurrentCompany:" + company.getCompanyName());
            IonCompanyEntry _company = getCurrentCompany();
            if (_company == null || (company != null && _company.getCompanyID() != company.getCompanyID())) {

                PreferenceUtils.putObject(IonApplication.getInstance(), "IonRegistrationData", "IonCurrentCompany", company);
                // The path is resolved from the database name that updateTokenDatabaseRegistration
                // saved on the entry, so the entry must already carry database data.
                String dbPath = DatabaseFiles.getDatabaseFile(IonApplication.getInstance(), company.getDatabaseEntry().getDatabaseName()).toString();
                PreferenceUtils.putString(IonApplication.getInstance(), "IonRegistrationData", "IonCurrentDBPath", dbPath);
                // Cleared rather than set to the new values, so the getters reread exactly what
                // was just written to preferences.
                currentCompany = null;
                currentDbPath = null;
                SessionManager.getInstance().clear();
                BroadcastHelper.getInstance().getEvents().onCompanyChanged(null, company);
                if (tokenVerified) {
                    ErrorLogger.setCompanyInfo(company);
                }
            }
        }
    }

    /**
     * Booleans are kept as "true"/"false" text in the same attribute map as strings; a null value
     * is passed on as null, which getDatabaseAttributeString reads back as the default.
     */
    public void setDatabaseAttributeBoolean(int customerID, int companyID, int userID, String fieldName, Boolean value) {
        setDatabaseAttributeString(
                customerID,
                companyID,
                userID,
                fieldName,
                value == null ? null : Boolean.toString(value));
    }

    /**
     * Sets one named attribute on the company entry, creates the attribute map on first use and
     * saves the whole token. Parameters arrive as customer, company, user, but the key is built in
     * customer, user, company order, matching buildDatabaseName. The company entry must already
     * exist in the stored token.
     */
    public void setDatabaseAttributeString(
            int customerID,
            int companyID,
            int userID,
            String fieldName,
            String value) {
        LogManager.info("TokensManager - SetDatabaseAttribute", "Iniciando - setDatabaseAttribute");
        String foo = "Carregando token do usuário - setDatabaseAttribute";
        LogManager.info("TokensManager - SetDatabaseAttribute", foo);
        IonToken token = loadCurrentToken();

        String databaseName = buildDatabaseName(customerID, userID, companyID);
        IonCompanyEntry entry = token.getCompanies().get(databaseName);

        if (entry.getAttributes() == null) {
            entry.setAttributes(new HashMap<>());
        }

        entry.getAttributes().put(fieldName, value);
        saveToken(token);
        LogManager.info("TokensManager - SetDatabaseAttribute",
                "Aplicação do atributo %s do status de banco para a empresa %s concluida",
                fieldName,
                databaseName);

    }

    /**
     * Flags each company that has gone too long without syncing, so that a full database is
     * requested for it. Only companies kept by getValidToken(true) are checked, which means
     * enabled ones whose database opens. The filtered token is never saved; each flag is written
     * through setDatabaseAttributeBoolean, which loads and saves the stored token itself. Returns
     * true if at least one company was newly flagged in this call.
     */
    public synchronized boolean validateAndRequestFullDatabase() {
        IonToken token = getValidToken(true);
        if (token == null) {
            LogManager.warn("TokensManager", "validAndRequestFullDatabase: Token não disponivel");
            return false;
        }

        SyncThrottle throttle = SyncThrottle.getInstance();
        int syncInterval = throttle.getSyncInterval();
        // A sync interval of zero or below turns the check off for every company.
        if (syncInterval <= 0) {
            LogManager.info("TokensManager", "validAndRequestFullDatabase: Recurso desativado (IONV_INTERVALO_SEM_SINCRONIZACAO_NOVA_BASE = %s)", syncInterval);
            return false;

        }

        Enumeration<String> iterator = token.getCompanies().keys();

        boolean fullDatabaseRequestSent = false;
        while (iterator.hasMoreElements()) {
            String balance = iterator.nextElement();
            IonCompanyEntry companyEntry = token.getCompanies().get(balance);
            if (companyEntry == null) continue;

            // A company already waiting for a full database is skipped, so its flag is neither set
            // again nor counted in the result.
            if (getDatabaseAttributeBoolean(
                    token.getCustomerID(),
                    companyEntry.getCompanyID(),
                    token.getUserID(),
                    "RequestFullDatabaseSellerAssignment", false)) {
                LogManager.info("TokensManager", "validAndRequestFullDatabase: Empresa %s ja aguarda base de dados completa", balance);
                continue;
            }

            // The elapsed days are used only in the log messages; the decision comes from
            // isSyncExpired.
            long daysSince = throttle.getSyncElapsed(token, companyEntry);

            if (throttle.isSyncExpired(token, companyEntry)) {
                LogManager.info("TokensManager", "validAndRequestFullDatabase: Empresa %s está há %s dias sem sincronizar (limite %s). Solicitando base de dados completa", balance, daysSince, syncInterval);
                setDatabaseAttributeBoolean(token.getCustomerID(), companyEntry.getCompanyID(), token.getUserID(), "RequestFullDatabaseSellerAssignment", true);
                fullDatabaseRequestSent = true;

            } else {
                LogManager.info("TokensManager", "validAndRequestFullDatabase: Empresa %s está há %s dias sem sincronizar (limite %s)", balance, daysSince, syncInterval);
            }
        }

        return fullDatabaseRequestSent;
    }


    /**
     * Returns a localized message, formatted with the stored user's ID and name, when the stored
     * token belongs to a different customer or user than the server response. Returns null when
     * both match or when no token is stored.
     */
    public String checkTokenMismatch(DeviceToken response) {
        IonToken currentToken = loadCurrentToken();
        if (currentToken == null) return null;

        if (currentToken.getCustomerID() != response.getCustomerID() || currentToken.getUserID() != response.getUserID()) {
            return String.format(IonApplication.getInstance().getString(R.string.invalid_token), currentToken.getUserID(), currentToken.getUserName());
        }
        return null;
    }

    /**
     * Deletes every file directly inside the directory whose name starts with the prefix. Returns
     * false when the directory is missing, cannot be listed, or a delete throws, which also stops
     * the loop and leaves the remaining files. A delete that merely returns false is logged and
     * does not change the result.
     */
    public boolean deleteFilesWithPrefix(File directory, final String prefix) {
        // 1. Verificar se o diretório é válido
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            Logger.error("TokensManager", "O diretório fornecido é inválido ou não existe.");
            return false;
        }

        // 2. Listar todos os arquivos que começam com o prefixo
        File[] filesToDelete = directory.listFiles(file -> file.getName().startsWith(prefix));


        // 3. Tratar o caso de falha na listagem
        if (filesToDelete == null) {
            Logger.warn("TokensManager", "Não foi possível listar os arquivos. Verifique as permissões de leitura.");
            return false;
        }

        Logger.info("TokensManager", "Encontrados " + filesToDelete.length + " arquivos com o prefixo '" + prefix + "'.");

        // 4. Excluir cada arquivo encontrado
        for (File file : filesToDelete) {
            try {
                if (file.delete()) {
                    Logger.debug("TokensManager", "Arquivo apagado com sucesso: " + file.getName());
                } else {
                    Logger.warn("TokensManager", "Falha ao apagar o arquivo: " + file.getName());
                }
            } catch (Exception e) {
                Logger.error("TokensManager", "Falha ao tentar apagar: " + file.getName(), e);
                return false;
            }
        }

        return true;
    }

    public String validateUserPassword(String password) {
        return validateUser(false, password);
    }

    /**
     * Returns null when the user passes, otherwise a message. Statuses "DS" and "BL" are checked
     * before the password, so a disabled or blocked user is reported even with the right password;
     * ignorePassword skips only the password comparison. Any exception, including the one thrown
     * when no token is stored, yields the generic cannot-be-authenticated message.
     */
    public String validateUser(boolean ignorePassword, String password) {
        try {
            IonToken token = loadCurrentToken();
            if (token.getStatus().equals("DS")) return "Usuário desabilitado";
            if (token.getStatus().equals("BL")) return "Usuário bloqueado";
            if (ignorePassword) return null;
            // The password is hashed with the device ID, so it only matches a hash made the same
            // way on this device.
            if (!encryptPassword(password).equals(token.getPassword())) return "Senha inválida";
            return null;
        } catch (Exception e) {
            Logger.warn("TokensManager", IonApplication.getInstance().getString(R.string.user_cant_be_authenticated), e);
            return IonApplication.getInstance().getString(R.string.user_cant_be_authenticated);
        }
    }

    /**
     * Builds the company key: "IONDB_" followed by customer, user and company IDs, each padded to
     * nine digits, e.g. (12, 7, 3) gives "IONDB_000000012000000007000000003". This is the database
     * file name without ".s3db".
     */
    @SuppressLint("DefaultLocale")
    public String buildDatabaseName(int customerID, int userID, int companyID) {
        return String.format("IONDB_%09d%09d%09d",
                customerID,
                userID,
                companyID);
    }

    /**
     * Same format, with customer and user from the token and company from the entry, so the key
     * matches the one saveDeviceToken stored.
     */
    @SuppressLint("DefaultLocale")
    public String buildDatabaseNameFromEntry(IonToken token, IonCompanyEntry entry) {
        return String.format("IONDB_%09d%09d%09d",
                token.getCustomerID(),
                token.getUserID(),
                entry.getCompanyID());
    }

    @SuppressLint("DefaultLocale")
    public String buildDatabaseNameFromToken(DeviceToken value) {
        return String.format("IONDB_%09d%09d%09d",
                value.getCustomerID(),
                value.getUserID(),
                value.getCompanyID());
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text.
     */
    public String buildDatabaseNameFromStrings(String clientID, String userID, String companyID) {
        return buildDatabaseName(Integer.parseInt(clientID), Integer.parseInt(userID), Integer.parseInt(companyID));
    }

    /**
     * HMAC-SHA256 computed from the password and this device's ID; the same password gives a
     * different hash on another device.
     */
    public String encryptPassword(String password) throws InvalidKeyException, NoSuchAlgorithmException {
        String deviceID = DeviceIdProvider.getDeviceId();
        return HmacSha256Utils.hmacSha256(password, deviceID);
    }

    /**
     * Sets the status on one company entry and saves the token; the key uses customer, user,
     * company order. A missing entry makes the get return null and the call throws
     * NullPointerException.
     */
    public void changeDatabaseStatus(int customerID, int companyID, int userID, String newStatus) {
        LogManager.info("TokensManager - ChangeDatabaseStatus", "Iniciando - changeDatabaseStatus");
        String foo = "Carregando token do usuário - changeDatabaseStatus";
        LogManager.info("TokensManager - ChangeDatabaseStatus", foo);
        IonToken token = loadCurrentToken();

        String databaseName = buildDatabaseName(customerID, userID, companyID);
        foo = "Aplicando status %s para o banco de dados da empresa %s";
        LogManager.info("TokensManager - ChangeDatabaseStatus", foo, newStatus, databaseName);

        token.getCompanies().get(databaseName).setStatus(newStatus);

        saveToken(token);
        foo = "Aplicando do status de banco para a empresa %s concluida";
        LogManager.info("TokensManager - ChangeDatabaseStatus", foo, databaseName);
    }

    /**
     * Writes the new password hash into the user record of every company database, then into the
     * token, and saves it. A failure in one company is logged and the loop moves on, so the token
     * is updated even if some databases kept the old hash. Each UserBll is disposed in the finally
     * block whether or not the save succeeded.
     */
    public synchronized void changeUserPassword(String password)
            throws NoSuchAlgorithmException, InvalidKeyException {

        LogManager.info("TokensManager - ChangeUserPassword", "Iniciando - changeUserPassword");
        String foo = "Calculando a senha do usuário";
        LogManager.info("TokensManager - ChangeUserPassword", foo);
        String encryptedPassword = encryptPassword(password);
        foo = "Carregando token do usuário - changeUserPassword";
        LogManager.info("TokensManager - ChangeUserPassword", foo);
        IonToken token = loadCurrentToken();

        for (String databaseKey : token.getCompanies().keySet()) {
            UserBll bll = null;
            try {
                foo = "Aplicando senha para a empresa %s";
                LogManager.info("TokensManager - ChangeUserPassword", foo, databaseKey);


                bll = new UserBll(token, token.getCompanies().get(databaseKey));
                User user = bll.getUsuario();
                user.setPassword(encryptedPassword);
                bll.salvarUsuario(user);

                foo = "Aplicando senha para a empresa %s concluida";
                LogManager.info("TokensManager - ChangeUserPassword", foo, databaseKey);

            } catch (Exception e) {
                foo = "Não foi possivel definir a senha para o usuário na empresa %s. %s";
                LogManager.info("TokensManager - ChangeUserPassword", foo, databaseKey, e);
            } finally {
                if (bll != null) {
                    bll.dispose();
                }
            }
        }

        foo = "Definindo a senha do Token";
        LogManager.info("TokensManager - ChangeUserPassword", foo);
        token.setPassword(encryptedPassword);

        foo = "Atualizando o Token";
        LogManager.info("TokensManager - ChangeUserPassword", foo);
        saveToken(token);

        foo = "Atualização do Token concluida";
        LogManager.info("TokensManager - ChangeUserPassword", foo);
    }

    /**
     * Applies the new status to the user record in every company database, then to the token, with
     * the same skip-on-failure and dispose pattern as changeUserPassword.
     */
    public synchronized void changeUserStatus(String newStatus) {

        LogManager.info("TokensManager - ChangeUserStatus", "Iniciando - changeUserStatus");
        String foo = "Carregando token do usuário - changeUserStatus";
        LogManager.info("TokensManager - ChangeUserStatus", foo);
        IonToken token = loadCurrentToken();

        for (String databaseKey : token.getCompanies().keySet()) {
            UserBll bll = null;
            try {
                foo = "Aplicando status para a empresa %s";
                LogManager.info("TokensManager - ChangeUserStatus", foo, databaseKey);

                bll = new UserBll(token, token.getCompanies().get(databaseKey));
                User user = bll.getUsuario();
                user.setStatus(newStatus);
                bll.salvarUsuario(user);
                LogManager.info("TokensManager - ChangeUserStatus", "Aplicando status para a empresa %s concluida", databaseKey);

            } catch (Exception e) {
                Logger.warn("TokensManager - ChangeUserStatus", "Não foi possivel definir a senha para o usuário na empresa " + databaseKey, e);
            } finally {
                if (bll != null) {
                    bll.dispose();
                }
            }
        }

        LogManager.info("TokensManager - ChangeUserStatus", "Definindo a status do Token");

        token.setStatus(newStatus);

        LogManager.info("TokensManager - ChangeUserStatus", "Atualizando o Token");
        saveToken(token);

        LogManager.info("TokensManager - ChangeUserStatus", "Atualização do Token concluida");

        // Any status other than "EN" sends the user back to the startup flow with a message, after
        // the new status has been saved.
        if (!token.getStatus().equals("EN")) {
            IonApplication.getInstance().showMessageAndStartStartup("O status do usuário sofreu alteração. Por favor, entre novamente no sistema");
        }
    }

    /**
     * Returns the cached company or reads it from preferences; while nothing is stored the cache
     * stays null, so each call reads preferences again.
     */
    public IonCompanyEntry getCurrentCompany() {
        synchronized (companyLock) {
            if (currentCompany == null)
                currentCompany = PreferenceUtils.getObject(IonApplication.getInstance(), "IonRegistrationData", "IonCurrentCompany", null, IonCompanyEntry.class);
            return currentCompany;
        }
    }

    /**
     * Same lazy read as getCurrentCompany, for the stored database path.
     */
    public String getCurrentDbPath() {
        synchronized (companyLock) {
            if (currentDbPath == null) {
                currentDbPath = PreferenceUtils.getString(IonApplication.getInstance(), "IonRegistrationData", "IonCurrentDBPath", null);
            }
            return currentDbPath;
        }
    }

    /**
     * Returns 0 when no path is stored; File.length also returns 0 when the file does not exist.
     */
    public long getCurrentDatabaseSize() {
        String currentDbPath = getCurrentDbPath();
        if (TextUtils.isEmpty(currentDbPath)) {
            return 0;
        }

        return new File(currentDbPath).length();
    }

    /**
     * Because the default is passed as text, the lookup here never returns null. Stored text is
     * parsed with Boolean.valueOf, so anything other than "true" (ignoring case) reads as false,
     * and a null default becomes the text "null", which also reads as false.
     */
    public Boolean getDatabaseAttributeBoolean(int customerID, int companyID, int userID, String fieldName, Boolean defaultValue) {
        String value = getDatabaseAttributeString(customerID, companyID, userID, fieldName, String.valueOf(defaultValue));
        return value != null ? Boolean.valueOf(value) : defaultValue;
    }

    /**
     * Returns the stored attribute, or the default when the entry has no attribute map or no value
     * for the field. The company entry must exist in the stored token.
     */
    public String getDatabaseAttributeString(int customerID, int companyID, int userID, String fieldName, String defaultValue) {
        LogManager.info("TokensManager - getDatabaseAttributeString", "Iniciando - getDatabaseAttributeString");
        String foo = "Carregando token do usuário - getDatabaseAttributeString";
        LogManager.info("TokensManager - getDatabaseAttributeString", foo);
        IonToken token = loadCurrentToken();

        String value = defaultValue;
        String databaseName = buildDatabaseName(customerID, userID, companyID);
        IonCompanyEntry entry = token.getCompanies().get(databaseName);

        if (entry.getAttributes() != null) {
            value = entry.getAttributes().get(fieldName);
            if (value == null) value = defaultValue;
        }
        foo = "Valor para o atributo %s para o banco de dados da empresa %s: %s";
        LogManager.info("TokensManager - getDatabaseAttributeString", foo, fieldName, String.valueOf(entry.getCompanyID()), value);
        return value;
    }

    /**
     * Tries to open each company's database and records the result on the loaded entry; the token
     * is not saved, so the flags live only on this copy. Returns true if at least one database
     * opened, false when none did or no token is stored.
     */
    public boolean checkDatabaseConnections() {
        IonApplication app = IonApplication.getInstance();
        IonToken token = loadCurrentToken();
        boolean hasConnection = false;
        if (token != null) {
            Enumeration<String> iterator = token.getCompanies().keys();
            DatabaseHelper helper = new DatabaseHelper(null);

            while (iterator.hasMoreElements()) {
                String key = iterator.nextElement();
                IonCompanyEntry cEntry = token.getCompanies().get(key);
                IonDatabaseEntry dataEntry = cEntry.getDatabaseEntry();
                String databasePath = DatabaseFiles.getDatabaseFile(app, dataEntry.getDatabaseName()).toString();
                // Resetting the helper's key before each test keeps text left from an earlier
                // company from being reported again.
                helper.setKey(null);

                boolean valid = helper.testConnection(databasePath);
                // A non-empty key left on the helper after the test is reported as the error text,
                // with the connection string and whether that file exists.
                if (!TextUtils.isEmpty(helper.getKey())) {
                    ErrorLogger.logException(new Exception("Erro ao tentar conectar no banco de dados:\nConnection String: "
                            + helper.getConnectionString() +
                            "\nArquivo existe? " + new File(helper.getConnectionString()).exists() +
                            "\n Erro: " + helper.getKey()));
                }
                dataEntry.setIsValid(valid);
                hasConnection |= valid;
            }
            helper.dispose();
        }

        return hasConnection;
    }

    /**
     * Replaces a company's database file with a downloaded one: removes the existing files that
     * share the database file's base name, creates the directory when needed and moves the
     * temporary file into place. Removal is tried only when the main database file already exists,
     * and failing it throws before anything is moved.
     */
    public void installDatabase(Context context, String databaseName, String tempDir, String tempFileName) {
        LogManager.info("TokensManager", "Instalando base de dados");
        File databaseFile = DatabaseFiles.getDatabaseFile(context, databaseName);
        File sourceFile = new File(tempDir, tempFileName);

        // Drops the last five characters, the length of ".s3db", so the prefix is the base name
        // only for names with that extension; it also matches companion files that start with the
        // same name.
        String filePrefix = databaseFile.getName().substring(0, databaseFile.getName().length() - ".s3db".length());

        if (databaseFile.exists()) {
            if(!deleteFilesWithPrefix(databaseFile.getParentFile(), filePrefix)) {
                throw new IonRuntimeException("Não foi possivel excluir o arquivo " + databaseFile);
            }
        }


        if (!databaseFile.getParentFile().exists() && !databaseFile.getParentFile().mkdirs()) {
            throw new IonRuntimeException("Não foi possivel criar os diretorios " + databaseFile.getParentFile());
        }

        FileUtils2.moveFile(sourceFile, databaseFile);
        LogManager.info("TokensManager", "Arquivo movido com sucesso");
    }

    /**
     * True only when a path is stored and the file at it exists.
     */
    public boolean hasCurrentDatabase() {
        String currentDbPath = getCurrentDbPath();
        return !TextUtils.isEmpty(currentDbPath) && new File(currentDbPath).exists();
    }

    /**
     * Counts all stored companies, not only those getValidToken would keep.
     */
    public boolean hasSingleCompany() {
        return loadCurrentToken().getCompanies().size() == 1;
    }

    /**
     * Reads the token from preferences on every call and returns null when none is stored. The
     * first non-null token sets tokenVerified, so user info goes to ErrorLogger once for this
     * instance.
     */
    public synchronized IonToken loadCurrentToken() {
        LogManager.info("TokensManager", "Load Current Token...");
        IonToken token = PreferenceUtils.getObject(IonApplication.getInstance(), "IonRegistrationData", "ION$CLIENT_TOKEN", null, IonToken.class);
        if (token != null && !tokenVerified) {
            ErrorLogger.setUserInfo(token);
            tokenVerified = true;
        }

        if (token == null) {
            LogManager.info("TokensManager", "Current token could't be loaded...");
        } else {
            LogManager.info("TokensManager", "Current token loaded sucessfully");
        }
        return token;
    }

    /**
     * With validate false the stored token is returned unchanged. Otherwise the company table on
     * the returned object is replaced by a new one holding only entries with status "EN" whose
     * database opens; the token is not saved, so the stored token keeps every company.
     */
    public synchronized IonToken getValidToken(boolean validate) {
        IonToken token = loadCurrentToken();
        if (!validate) return token;
        if (token != null) {
            Hashtable<String, IonCompanyEntry> hashTable = new Hashtable<>();
            DatabaseHelper helper = new DatabaseHelper(null);
            Enumeration<String> iterator = token.getCompanies().keys();
            while (iterator.hasMoreElements()) {
                String key = iterator.nextElement();
                IonCompanyEntry cEntry = token.getCompanies().get(key);
                IonDatabaseEntry dataEntry = cEntry.getDatabaseEntry();
                String databasePath = DatabaseFiles.getDatabaseFile(IonApplication.getInstance(), dataEntry.getDatabaseName()).toString();
                boolean isValid;
                // The status is compared first, so the connection test runs only for enabled
                // companies.
                isValid = cEntry.getStatus().equals("EN") && helper.testConnection(databasePath);
                dataEntry.setIsValid(true);
                if (isValid) {
                    hashTable.put(key, cEntry);
                } else {
                    LogManager.warn("TokensManager", "IonCompanyEntry: Invalid.");
                }
            }
            helper.dispose();
            token.setCompanies(hashTable);
        }
        return token;
    }

    /**
     * Removes the entry stored under the key built from the token's customer and user and the
     * entry's company ID; removing an absent key changes nothing, but the token is still saved.
     */
    public void removeCompany(IonCompanyEntry entry) {
        LogManager.warn("TokensManager", "Removendo Company:" + entry.getCompanyName());
        IonToken token = loadCurrentToken();
        String bukey = buildDatabaseNameFromEntry(token, entry);
        token.getCompanies().remove(bukey);
        saveToken(token);
    }

    /**
     * Removes the currently selected company from the stored token; the cached current company and
     * path are left as they are, so getCurrentCompany still returns that company afterwards.
     */
    public void removeCurrentToken() {
        LogManager.warn("TokensManager", "removeCurrentToken");
        IonToken token = loadCurrentToken();
        String bukey = buildDatabaseNameFromEntry(token, getCurrentCompany());
        token.getCompanies().remove(bukey);
        saveToken(token);
    }
}

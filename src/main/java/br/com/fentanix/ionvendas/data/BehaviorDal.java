/*
 * Stores behaviors and their sub-behavior items in a separate SQLite file, Behaviors.s3db, keeping
 * each object as a Gson JSON blob beside a few queryable columns. The constructor finds the file,
 * opens a DatabaseHelper and runs CreateDatabase.sql when the file or the ION_USERS_BEHAVIORS
 * table is absent, so the other methods can rely on the schema being there. Parent rows live in
 * ION_USERS_BEHAVIORS and items in ION_USERS_SUB_BEHAVIORS, linked by BEHAVIOR_ID. saveBehavior
 * and saveSubBehavior write the two tables separately, findNextPending reads a parent and then its
 * items, and deleteBehavior removes both together.
 */
package br.com.fentanix.ionvendas.data;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.entity.Behavior;
import br.com.fentanix.ionvendas.entity.BehaviorItem;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.database.DatabaseFiles;
import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;
import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;

import java.io.File;
import java.util.ArrayList;

public class BehaviorDal implements Disposable {

    /**
     * Static so that constructors running on different threads take turns on the existence check
     * and schema creation for the one shared file.
     */
    private static final Object LOCK = new Object();

    private DatabaseHelper database;

    /**
     * The JSON blob supplies the object, but status and retry values are then read from their own
     * columns. Those columns are the ones updateBehavior changes after saving, while the blob
     * keeps the values it had when first saved.
     */
    private Behavior readBehavior(CursorWrapper cursor) {
        Behavior behavior = GsonProvider.getGson().fromJson(cursor.getStringByName("SERIALIZED_DATA"), Behavior.class);
        behavior.setStatus(cursor.getStringByName("STATUS"));
        behavior.setRetryCount(cursor.getIntByName("RETRY_COUNT"));
        behavior.setRetryTime(cursor.getIntByName("RETRY_TIME"));
        return behavior;
    }

    /**
     * Looks for a table of exactly that name in sqlite_master. A null name returns false without
     * querying, and a null count from queryInt is treated as 0, which also reports the table as
     * missing.
     */
    private boolean tableExists(String tableName) {
        if (tableName == null) return false;
        QueryBuilder query = database.createQuery();
        query.setSql("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = :table");
        query.bindString("table", tableName);
        Integer ret = ObjectFallbacks.defaultIfNull(query.queryInt(), 0);
        return ret > 0;
    }

    /**
     * Both deletes run inside one transaction, so a behavior and its items are committed as
     * removed together.
     */
    public void deleteBehavior(String behaviorId) {
        database.beginTransaction();
        QueryBuilder query = database.createQuery();
        query.setSql("DELETE FROM ION_USERS_BEHAVIORS WHERE BEHAVIOR_ID = :BEHAVIOR_ID");
        query.bindString("BEHAVIOR_ID", behaviorId);
        query.execute();

        QueryBuilder queryItems = database.createQuery();
        queryItems.setSql("DELETE FROM ION_USERS_SUB_BEHAVIORS WHERE BEHAVIOR_ID = :BEHAVIOR_ID");
        queryItems.bindString("BEHAVIOR_ID", behaviorId);
        queryItems.execute();
        database.commitTransaction();
    }

    /**
     * Only the first row the asset query yields is used, and null is returned when none match.
     * Unlike findNextPending, this does not load the sub-behavior items.
     */
    public Behavior findByParentType(String parentType) {
        QueryBuilder query = database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Behaviors"}, "LoadBehaviorTemp.sql"));
        query.bindString("PARENT_TYPE", parentType);

        Behavior ret = null;
        CursorWrapper cursor = database.getWrappedCursor(query);
        if (cursor.moveToFirstOrNext()) {
            ret = readBehavior(cursor);
        }
        cursor.close();
        return ret;
    }

    public Behavior findNextPending(int customerId, int companyId, int userId) {
        QueryBuilder query = database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Behaviors"}, "LoadNextPendingBehavior.sql"));
        query.bindInt("CUSTOMER_ID", customerId);
        query.bindInt("COMPANY_ID", companyId);
        query.bindInt("USER_ID", userId);
        // The current time in milliseconds is bound as current_time, so the same stored data can
        // give a different answer depending on when this is called.
        query.bindLong("current_time", System.currentTimeMillis());

        Behavior ret = null;
        CursorWrapper cursor = database.getWrappedCursor(query);
        if (cursor.moveToFirstOrNext()) {
            ret = readBehavior(cursor);
        }
        cursor.close();

        // Items are loaded with a second query only when a behavior was found and after the first
        // cursor is closed. A null result skips that query.
        if (ret != null) {
            ret.setSubBehaviors(loadSubBehaviors(ret.getId()));
        }
        return ret;
    }

    @Override
    public void dispose() {
        if (this.database != null) {
            this.database.dispose();
        }
    }

    /**
     * Returns an empty list, never null, when no rows match. Each row's SERIALIZED_DATA is
     * deserialized into a BehaviorItem in cursor order.
     */
    public ArrayList<BehaviorItem> loadSubBehaviors(String behaviorId) {
        ArrayList<BehaviorItem> ret = new ArrayList<>();
        QueryBuilder query = database.createQuery();
        query.setSql("SELECT * FROM ION_USERS_SUB_BEHAVIORS WHERE BEHAVIOR_ID = :BEHAVIOR_ID");
        query.bindString(":BEHAVIOR_ID", behaviorId);

        CursorWrapper cursor = this.database.getWrappedCursor(query);
        // moveToFirstOrNext moves to the first row on its first call and advances after that. It
        // returns false past the end, so it serves directly as the loop condition.
        while (cursor.moveToFirstOrNext()) {
            ret.add(GsonProvider.getGson().fromJson(cursor.getStringByName("SERIALIZED_DATA"), BehaviorItem.class));
        }
        cursor.close();

        return ret;
    }

    /**
     * Serializes the whole behavior into SERIALIZED_DATA and copies the key fields into their own
     * columns. The retry count and time are always written as 0, whatever the object holds, so a
     * newly saved behavior starts with no retries.
     */
    public void saveBehavior(Behavior behavior) {
        QueryBuilder query = this.database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Behaviors"}, "SaveBehavior.sql"));
        query.bindInt("CUSTOMER_ID", behavior.getCustomerId());
        query.bindInt("COMPANY_ID", behavior.getCompanyId());
        query.bindInt("USER_ID", behavior.getUserId());
        query.bindString("BEHAVIOR_ID", behavior.getId());
        query.bindString("PARENT_TYPE", behavior.getParentType());
        query.bindString("SERIALIZED_DATA", GsonProvider.getGson().toJson(behavior));
        query.bindString("STATUS", behavior.getStatus());
        query.bindInt("RETRY_COUNT", 0);
        query.bindInt("RETRY_TIME", 0);
        query.execute();
    }

    /**
     * Stores one item against the given parent id. Nothing here checks that the parent row exists.
     */
    public void saveSubBehavior(String behaviorId, BehaviorItem subBehavior) {
        QueryBuilder query = database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Behaviors"}, "SaveSubBehavior.sql"));
        query.bindString("BEHAVIOR_ID", behaviorId);
        query.bindString("SERIALIZED_DATA", GsonProvider.getGson().toJson(subBehavior));
        query.execute();
    }

    /**
     * Writes only the status and retry values of the matching behavior. The serialized blob and
     * the items stay as they were saved.
     */
    public void updateBehavior(Behavior behavior) {
        QueryBuilder query = database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Behaviors"}, "UpdateBehavior.sql"));
        query.bindString("BEHAVIOR_ID", behavior.getId());
        query.bindString("STATUS", behavior.getStatus());
        query.bindInt("RETRY_COUNT", behavior.getRetryCount());
        query.bindLong("RETRY_TIME", behavior.getRetryTime());
        query.execute();
    }

    /**
     * Holds LOCK for the whole setup, so two instances cannot both find the schema missing and
     * both run the creation script.
     */
    public BehaviorDal() {
        synchronized (LOCK) {
            File dbFile = DatabaseFiles.getDatabaseFile(IonApplication.getInstance(), "Behaviors.s3db");
            LogManager.info("BEHAVIORS_DAL", "Database Path: " + dbFile.getAbsolutePath());
            database = new DatabaseHelper(IonApplication.getInstance(), dbFile.getAbsolutePath());

            try {
                // Create the schema when the file is missing or the main table does not exist yet
                if (!dbFile.exists() || !tableExists("ION_USERS_BEHAVIORS")) {
                    // createNewFile returns false when the file already exists, which is the case
                    // of a file that is present but lacks the table. The script still runs in that
                    // case.
                    if (dbFile.createNewFile()) {
                        LogManager.info("BEHAVIORS_DAL", "Criando arquivo da base de dados BehaviorsData");
                    }

                    database.getConnection();
                    LogManager.info("BEHAVIORS_DAL", "Criando base de dados BehaviorsData");
                    QueryBuilder cmd = database.createQuery();
                    String script = ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Behaviors"}, "CreateDatabase.sql");
                    cmd.setSql(script);
                    cmd.executeScript();
                    LogManager.info("BEHAVIORS_DAL", "Base de dados BehaviorsData criada com sucesso");
                }
            } catch (Exception err) {
                LogManager.info(err, "BEHAVIORS_DAL", "Problemas durante a criacao da base de dados BehaviorsData");
                throw new IonRuntimeException(err);
            }
        }
    }
}

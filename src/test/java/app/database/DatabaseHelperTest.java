package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The data layer's helper over SQLite: a database built from the app's own SQL script, rows
 * stored with the named parameters of the app's SQL assets and read back by column name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {

    private DatabaseHelper database;

    private static String asset(String path) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (InputStream in = context.getAssets().open(path);
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    private void saveBehavior(String id, long retryTime) throws Exception {
        QueryBuilder query = database.createQuery();
        query.setSql(asset("SQL/System/Behaviors/SaveBehavior.sql"));
        query.bindInt("CUSTOMER_ID", 100);
        query.bindInt("COMPANY_ID", 101);
        query.bindInt("USER_ID", 102);
        query.bindString("BEHAVIOR_ID", id);
        query.bindString("PARENT_TYPE", "ORDER");
        query.bindString("SERIALIZED_DATA", "{\"id\":\"" + id + "\"}");
        query.bindString("STATUS", "PD");
        query.bindInt("RETRY_COUNT", 0);
        query.bindLong("RETRY_TIME", retryTime);
        query.execute();
    }

    private CursorWrapper nextPending(long now) throws Exception {
        QueryBuilder query = database.createQuery();
        query.setSql(asset("SQL/System/Behaviors/LoadNextPendingBehavior.sql"));
        query.bindInt("CUSTOMER_ID", 100);
        query.bindInt("COMPANY_ID", 101);
        query.bindInt("USER_ID", 102);
        query.bindLong("current_time", now);
        return database.getWrappedCursor(query);
    }

    @Before
    public void createDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "Behaviors.s3db");
        file.delete();

        database = new DatabaseHelper(context, file.getAbsolutePath());
        database.createDatabase();

        QueryBuilder script = database.createQuery();
        script.setSql(asset("SQL/System/Behaviors/CreateDatabase.sql"));
        script.executeScript();
    }

    @After
    public void close() {
        database.dispose();
    }

    @Test
    public void storesRowAndReadsItBackByName() throws Exception {
        long now = 1765700000000L;
        saveBehavior("B1", 0);

        CursorWrapper cursor = nextPending(now);
        assertTrue(cursor.moveToFirstOrNext());
        assertEquals("B1", cursor.getStringByName("behavior_id"));
        assertEquals(102, cursor.getIntByName("USER_ID"));
        assertEquals("{\"id\":\"B1\"}", cursor.getStringByName("SERIALIZED_DATA"));
        assertFalse(cursor.moveToFirstOrNext());
        cursor.close();
    }

    @Test
    public void longParameterComparesAsNumber() throws Exception {
        long now = 1765700000000L;
        saveBehavior("LATER", now + 90000);

        CursorWrapper cursor = nextPending(now);
        assertFalse(cursor.moveToFirstOrNext());
        cursor.close();

        cursor = nextPending(now + 90000);
        assertTrue(cursor.moveToFirstOrNext());
        assertEquals("LATER", cursor.getStringByName("BEHAVIOR_ID"));
        assertEquals(now + 90000, cursor.getLongByName("RETRY_TIME"));
        cursor.close();
    }

    @Test
    public void unboundParameterIsRejected() throws Exception {
        QueryBuilder query = database.createQuery();
        query.setSql(asset("SQL/System/Behaviors/LoadNextPendingBehavior.sql"));
        query.bindInt("CUSTOMER_ID", 100);
        try {
            query.query();
            throw new AssertionError("query ran without :COMPANY_ID");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains(":COMPANY_ID"));
        }
    }

    @Test
    public void rollbackLeavesNoRow() throws Exception {
        database.beginTransaction();
        saveBehavior("B2", 0);
        database.endTransaction();

        CursorWrapper cursor = nextPending(1765700000000L);
        assertFalse(cursor.moveToFirstOrNext());
        cursor.close();
    }

    @Test
    public void scriptEndingInBlankLinesRunsEveryStatement() throws Exception {
        QueryBuilder script = database.createQuery();
        script.setSql("CREATE TABLE NOTES (ID INTEGER);\nINSERT INTO NOTES (ID) VALUES (7);\n\n");
        script.executeScript();

        QueryBuilder query = database.createQuery();
        query.setSql("SELECT ID FROM NOTES");
        assertEquals(Integer.valueOf(7), query.queryInt());
    }
}

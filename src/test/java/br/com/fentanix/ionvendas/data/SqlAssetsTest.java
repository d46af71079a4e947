package br.com.fentanix.ionvendas.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.database.ColumnValue;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;

/**
 * Every SQL asset runs through the app's QueryBuilder against a company database built from the
 * schema script (Behaviors and RealtimeAlerts against their own CreateDatabase.sql): the Build
 * scripts first, as the screens run them before their lists, then each other script inside a
 * transaction that is rolled back. Every named parameter is bound; the text placeholders that the
 * callers replace are left as the callers leave them when nothing is to be filtered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqlAssetsTest {

    private static final Pattern PARAMS = Pattern.compile("(?s)'.*?'|/\\*.*?\\*/|:([A-Za-z_]\\w*)");

    private static String asset(String path) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (InputStream in = context.getAssets().open(path);
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    private static void listSql(AssetManager assets, String dir, List<String> out) throws Exception {
        String[] names = assets.list(dir);
        for (String name : names) {
            String path = dir + "/" + name;
            if (name.endsWith(".sql")) {
                out.add(path);
            } else {
                listSql(assets, path, out);
            }
        }
    }

    private static DatabaseHelper create(Context context, String name, String script) throws Exception {
        File file = new File(context.getFilesDir(), name);
        file.delete();
        DatabaseHelper database = new DatabaseHelper(context, file.getAbsolutePath());
        database.createDatabase();
        QueryBuilder query = database.createQuery();
        query.setSql(asset(script));
        query.executeScript();
        return database;
    }

    /**
     * The text as a caller sends it when no filter is added: placeholders left empty, except the
     * sale multiple of LoadProduto and the table markers of the Restriction scripts, which their
     * callers always fill (RestrictionTableBuilder, here for JoinTable.FORNECEDORES).
     */
    private static String asCallerSends(String sql) {
        return sql.replace("/**{ION#MATCH_REPLACE_MULTIPLO}**/", "1")
                .replace("/**{ION#MATCH_REPLACE_TABELA_DROP}**/", "FORNECEDOR")
                .replace("/**{ION#MATCH_REPLACE_TABELA_CREATE}**/", "FORNECEDOR")
                .replace("/**{ION#MATCH_REPLACE_TABELA_JOIN}**/", "IONV_FORNECEDORES")
                .replace("/**{ION#MATCH_REPLACE_MODULE}**/", "2")
                .replaceAll("/\\*\\*\\{ION#MATCH_REPLACE_(COLUNA_SELECT|COLUNA_JOIN|COLUNA_GROUP|WHERE_COLUNA)\\}\\*\\*/", "CODFORNEC")
                .replaceAll("\\{[A-Za-z_#]+\\}", "")
                .replace(":CODFILIAIS", "")
                .replace("%s", "1")
                .replace("%d", "1");
    }

    private static void run(DatabaseHelper database, String sql) {
        QueryBuilder query = database.createQuery();
        query.setSql(sql);
        Matcher matcher = PARAMS.matcher(sql);
        while (matcher.find()) {
            if (matcher.group(1) != null && query.params.findColumn(matcher.group(1)) == null) {
                query.params.addColumn(":" + matcher.group(1), ColumnValue.ColumnType.STRING, "1");
            }
        }
        if (sql.replaceAll("(?s)/\\*.*?\\*/", "").trim().toUpperCase().startsWith("SELECT")) {
            query.query().close();
        } else {
            query.executeScript();
        }
    }

    @Test
    public void everyAssetRunsAgainstTheSchema() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> paths = new ArrayList<>();
        listSql(context.getAssets(), "SQL", paths);

        DatabaseHelper company = create(context, "IONDB_000000100000000102000000101.s3db", "SQL/System/CompanyDatabase/CreateDatabase.sql");
        DatabaseHelper behaviors = create(context, "Behaviors.s3db", "SQL/System/Behaviors/CreateDatabase.sql");
        DatabaseHelper alerts = create(context, "RealtimeData.s3db", "SQL/System/RealtimeAlerts/CreateDatabase.sql");
        // SyncData/Sync*.sql copy the device's rows from the previous database, attached as db_origem.
        DatabaseHelper previous = create(context, "previous.s3db", "SQL/System/CompanyDatabase/CreateDatabase.sql");
        previous.dispose();
        QueryBuilder attach = company.createQuery();
        attach.setSql("ATTACH DATABASE '" + new File(context.getFilesDir(), "previous.s3db").getAbsolutePath() + "' AS db_origem");
        attach.execute();

        String ofertas = asset("SQL/Ofertas/ListOfertas.sql");
        StringBuilder tipos = new StringBuilder();
        for (String path : paths) {
            if (path.startsWith("SQL/Ofertas/TipoOferta/")) {
                tipos.append(tipos.length() > 0 ? " UNION ALL " : "").append(asset(path));
            }
        }
        ofertas = ofertas.replace("/**{ION#REPLACE_TABLE_OFERTAS}**/", tipos);

        List<String> ordered = new ArrayList<>();
        for (String path : paths) {
            if (path.contains("/Build")) ordered.add(path);
        }
        for (String path : paths) {
            if (!path.contains("/Build")) ordered.add(path);
        }

        List<String> failures = new ArrayList<>();
        int ran = 0;
        for (String path : ordered) {
            if (path.endsWith("/CreateDatabase.sql") || path.startsWith("SQL/Ofertas/TipoOferta/")) continue;
            DatabaseHelper database = path.startsWith("SQL/System/Behaviors/") ? behaviors
                    : path.startsWith("SQL/System/RealtimeAlerts/") ? alerts : company;
            String sql = asCallerSends(asset(path).replace("/**{ION#MATCH_REPLACE_OFERTAS}**/", ofertas)
                    .replace("/**{ION#REPLACE_TABLE_OFERTAS}**/", tipos));
            boolean keep = path.contains("/Build");
            if (!keep) database.beginTransaction();
            try {
                run(database, sql);
                ran++;
            } catch (RuntimeException e) {
                failures.add(path + ": " + e.getMessage());
            } finally {
                if (!keep) database.endTransaction();
            }
        }
        company.dispose();
        behaviors.dispose();
        alerts.dispose();

        assertEquals(String.join("\n", failures), 0, failures.size());
        assertTrue("assets found: " + paths.size(), ran > 600);
    }
}

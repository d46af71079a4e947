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

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
 * transaction that is rolled back. Each runs once with its callers' parameters: the names every
 * caller binds, with the caller's type, and the text a caller appends; a name that no caller binds
 * fails as it fails in the app. The text placeholders that the callers replace are left as the
 * callers leave them when nothing is to be filtered.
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
     * sale multiple of LoadProduto, the titles' collection-history flag (ClienteTituloRepository,
     * without the history permission) and the table markers of the Restriction scripts, which their
     * callers always fill (RestrictionTableBuilder, here for JoinTable.FORNECEDORES).
     */
    private static String asCallerSends(String sql) {
        return sql.replace("/**{ION#MATCH_REPLACE_MULTIPLO}**/", "1")
                .replace("/**{ION#MATCH_REPLACE_HISTCOB_1}**/", "'N'")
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

    /**
     * The callers' parameter shapes (sql-caller-params.tsv, from the read sites in the code by
     * /work/devtools/notes/DB-tools/shapes.py): per asset, the names that every caller binds with the
     * type it binds them as, and the text a caller appends after the asset. "*" marks a caller whose
     * FilterSet could not be traced: the asset's other names are then taken as bound.
     */
    private static Map<String, String[]> callerShapes() throws Exception {
        Map<String, String[]> shapes = new HashMap<>();
        try (InputStream in = SqlAssetsTest.class.getResourceAsStream("/sql-caller-params.tsv");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t", -1);
                shapes.put(fields[0], fields);
            }
        }
        return shapes;
    }

    private static void run(DatabaseHelper database, String sql, String[] shape) {
        QueryBuilder query = database.createQuery();
        String appended = shape[2];
        // A caller's appended text is used as it stands when it is complete, else a neutral condition.
        if (!appended.isEmpty()) {
            sql = sql + (appended.chars().filter(c -> c == '(').count() == appended.chars().filter(c -> c == ')').count()
                    && appended.chars().filter(c -> c == '\'').count() % 2 == 0 ? appended : " AND 1 = 1");
        }
        query.setSql(sql);
        for (String bound : shape[1].split(",")) {
            if (bound.isEmpty() || bound.startsWith("*")) continue;
            String[] nameType = bound.split(":");
            ColumnValue.ColumnType type = "N".equals(nameType[1]) ? ColumnValue.ColumnType.NUMBER
                    : "D".equals(nameType[1]) ? ColumnValue.ColumnType.DATETIME : ColumnValue.ColumnType.STRING;
            Object value = type == ColumnValue.ColumnType.NUMBER ? (Object) 1 : type == ColumnValue.ColumnType.DATETIME ? new Date() : "1";
            query.params.addColumn(":" + nameType[0], type, value);
        }
        Matcher matcher = PARAMS.matcher(sql);
        while (matcher.find()) {
            boolean inAppended = matcher.start() >= sql.length() - appended.length();
            if (matcher.group(1) != null && query.params.findColumn(matcher.group(1)) == null
                    && (shape[1].contains("*") || inAppended)) {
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
            if (path.matches(".*[/_]Build[^/]*")) ordered.add(path);
        }
        for (String path : paths) {
            if (!path.matches(".*[/_]Build[^/]*")) ordered.add(path);
        }

        Map<String, String[]> shapes = callerShapes();
        List<String> failures = new ArrayList<>();
        int ran = 0;
        for (String path : ordered) {
            if (path.endsWith("/CreateDatabase.sql") || path.startsWith("SQL/Ofertas/TipoOferta/")) continue;
            DatabaseHelper database = path.startsWith("SQL/System/Behaviors/") ? behaviors
                    : path.startsWith("SQL/System/RealtimeAlerts/") ? alerts : company;
            String text = asset(path);
            // buildSearchTables builds the stock table first and buildProdutoQuery always fills the price join and column.
            if (path.matches("SQL/Produto/ListPedidoProduto_BuildTempTable(Embalagem)?\\.sql")) {
                text = asset("SQL/Produto/ListPedidoProduto_BuildTempTableEstoque.sql") + "\n" + text
                        .replace("/**{ION#MATCH_REPLACE_TAB_PRECOS}**/", " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD ")
                        .replace("/**{ION#MATCH_REPLACE_PVENDA}**/", "PVENDA");
            }
            String sql = asCallerSends(text.replace("/**{ION#MATCH_REPLACE_OFERTAS}**/", ofertas)
                    .replace("/**{ION#REPLACE_TABLE_OFERTAS}**/", tipos));
            String[] shape = shapes.get(path);
            if (shape == null) {
                failures.add(path + ": no caller reads it");
                continue;
            }
            boolean keep = path.matches(".*[/_]Build[^/]*");
            if (!keep) database.beginTransaction();
            try {
                run(database, sql, shape);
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

        for (String path : shapes.keySet()) {
            if (!paths.contains(path)) failures.add(path + ": read by " + shapes.get(path)[3] + " but missing");
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // 702 files: the 695 that the code reads, the schema and the 6 TipoOferta parts; less the
        // three CreateDatabase scripts (run above) and the parts (run inside ListOfertas).
        assertEquals("assets found: " + paths.size(), 693, ran);
    }
}

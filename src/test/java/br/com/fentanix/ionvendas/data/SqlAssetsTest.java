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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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

    /** The asset's text as ResourcesUtil.readAssetFile gives it: its lines, each ended by CRLF. */
    private static String asset(String path) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path), StandardCharsets.UTF_8))) {
            StringBuilder text = new StringBuilder();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                text.append(line).append("\r\n");
            }
            return text.toString();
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
     * The text as a caller sends it: first the caller's own replacements (sql-caller-params.tsv,
     * columns 5 on: "marker=>text", "@SQL/..." for another asset's text, in the caller's order;
     * "<asset>=>text" for a fragment, the text it is put in),
     * then what no caller fills is left as the callers leave it when nothing is to be filtered:
     * placeholders empty, except the sale multiple of LoadProduto, the titles' collection-history
     * flag (ClienteTituloRepository, without the history permission) and the table markers of the
     * Restriction scripts, which their callers always fill (RestrictionTableBuilder, here for
     * JoinTable.FORNECEDORES).
     */
    private static String asCallerSends(String sql, String[] shape) throws Exception {
        for (int i = 4; i < shape.length; i++) {
            String[] pair = shape[i].split("=>", 2);
            // "<asset>" runs a fragment inside the text its caller puts it in.
            sql = "<asset>".equals(pair[0]) ? pair[1].replace(pair[0], sql)
                    : sql.replace(pair[0], pair[1].startsWith("@SQL/") ? asset(pair[1].substring(1)) : pair[1]);
        }
        return sql.replace("/**{ION#MATCH_REPLACE_MULTIPLO}**/", "1")
                .replace("/**{ION#MATCH_REPLACE_HISTCOB_1}**/", "'N'")
                .replace("/**{ION#MATCH_REPLACE_TABELA_DROP}**/", "FORNECEDOR")
                .replace("/**{ION#MATCH_REPLACE_TABELA_CREATE}**/", "FORNECEDOR")
                .replace("/**{ION#MATCH_REPLACE_TABELA_JOIN}**/", "IONV_FORNECEDORES")
                .replace("/**{ION#MATCH_REPLACE_MODULE}**/", "2")
                .replaceAll("/\\*\\*\\{ION#MATCH_REPLACE_(COLUNA_SELECT|COLUNA_JOIN|COLUNA_GROUP|WHERE_COLUNA)\\}\\*\\*/", "CODFORNEC")
                .replaceAll("\\{[A-Za-z_#]+\\}", "")
                .replace(":CODFILIAIS", "");
    }

    /**
     * The callers' parameter shapes (sql-caller-params.tsv): per asset, the names that every caller binds
     * with the type it binds them as, and the text a caller appends after the asset. "*" marks a caller whose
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

    private static void run(DatabaseHelper database, String sql, String[] shape, String asset) {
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
                    && (shape[1].contains("*") || inAppended || !asset.contains(":" + matcher.group(1).toUpperCase()))) {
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

        // RestrictionTableBuilder builds a table for each JoinTable the user has permissions of: the
        // Build phase below fills it for FORNECEDORES, here for SECAO and DEPTO, whose lists join them.
        String restriction = asset("SQL/Restriction/BuildTempRestrictiont.sql");
        for (String[] table : new String[][]{{"SECAO", "IONV_PRODUTOS_SECAO", "CODSEC", "4"}, {"DEPTO", "IONV_PRODUTOS_DEPARTAMENTO", "CODEPTO", "3"}}) {
            QueryBuilder query = company.createQuery();
            query.setSql(restriction.replaceAll("/\\*\\*\\{ION#MATCH_REPLACE_TABELA_(DROP|CREATE)}\\*\\*/", table[0])
                    .replace("/**{ION#MATCH_REPLACE_TABELA_JOIN}**/", table[1])
                    .replaceAll("/\\*\\*\\{ION#MATCH_REPLACE_COLUNA_(SELECT|JOIN|GROUP)}\\*\\*/", table[2])
                    .replace("/**{ION#MATCH_REPLACE_MODULE}**/", table[3]));
            query.executeScript();
        }

        List<String> ordered = new ArrayList<>();
        // BrindeRules builds the order's gifts (TEMP_BRINDE) before their rule items, which read it.
        ordered.add("SQL/Brinde/BuildTempTableBrinde.sql");
        for (String path : paths) {
            if (path.matches(".*[/_]Build[^/]*") && !ordered.contains(path)) ordered.add(path);
        }
        // The offers' product search (action 317) reads the MSK of the order's product search table (306), built above.
        ordered.remove("SQL/Ofertas/BuildTempTableOfertasSearchProdutos.sql");
        ordered.add("SQL/Ofertas/BuildTempTableOfertasSearchProdutos.sql");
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
            String[] shape = shapes.get(path);
            if (shape == null) {
                failures.add(path + ": no caller reads it");
                continue;
            }
            String sql = asCallerSends(text.replace("/**{ION#MATCH_REPLACE_OFERTAS}**/", ofertas)
                    .replace("/**{ION#REPLACE_TABLE_OFERTAS}**/", tipos), shape);
            boolean keep = path.matches(".*[/_]Build[^/]*");
            if (!keep) database.beginTransaction();
            try {
                run(database, sql, shape, text.toUpperCase());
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
        // 703 files: the 696 that the code reads, the schema and the 6 TipoOferta parts; less the
        // three CreateDatabase scripts (run above) and the parts (run inside ListOfertas).
        assertEquals("assets found: " + paths.size(), 694, ran);
    }

    /**
     * An item's tax rule is read on the app's background thread (TributacaoLoader): the asset's
     * long header comment is taken out, and the query runs, on a thread with a small stack.
     */
    @Test
    public void taxRuleQueryRunsOnASmallStack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper company = create(context, "IONDB_000000100000000102000000101.s3db", "SQL/System/CompanyDatabase/CreateDatabase.sql");
        QueryBuilder query = company.createQuery();
        query.setSql(asset("SQL/Tributacao/LoadTributacaoRegime.sql"));
        query.bindInt("CODPROD", 5002).bindInt("CODRESTRICAO1", 1).bindInt("CODRESTRICAO2", 1)
                .bindString("UF_ORIGEM", "SP").bindString("UF_DESTINO", "SP");
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(null, () -> {
            try {
                query.query().close();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        }, "tributacao", 256 * 1024);
        thread.start();
        thread.join();
        company.dispose();
        assertEquals(null, thrown[0]);
    }

    /**
     * Every asset that the code names in full exists: the paths given to ResourcesUtil's readers
     * (the SQL and the Scripts templates) and the names given to SqlDao.getSqlPath, under the DAO's
     * getSQLRootPath folder (".sql" added as getSqlPath adds it).
     */
    @Test
    public void everyAssetTheCodeNamesExists() throws Exception {
        Pattern read = Pattern.compile("readAsset(?:Text|TextCopy|File)\\(\\s*new String\\s*\\[\\]\\s*\\{((?:\\s*\"[^\"]*\"\\s*,?)+)\\}\\s*,\\s*\"([^\"]+)\"(?:\\s*\\+\\s*\"([^\"]*)\")?");
        Pattern root = Pattern.compile("getSQLRootPath\\(\\)\\s*\\{\\s*return\\s+(?:\"([^\"]+)\"|(\\w+)\\.class\\.getSimpleName\\(\\))");
        Pattern dao = Pattern.compile("getSqlPath\\(\\s*\"([^\"]+)\"((?:\\s*,\\s*\"[^\"]+\")*)\\s*\\)");
        List<Path> sources;
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            sources = files.filter(file -> file.toString().endsWith(".java")).collect(Collectors.toList());
        }
        List<String> names = new ArrayList<>();
        for (Path source : sources) {
            String code = new String(Files.readAllBytes(source), StandardCharsets.UTF_8);
            Matcher matcher = read.matcher(code);
            while (matcher.find()) {
                names.add(String.join("/", matcher.group(1).replaceAll("[\"\\s]", "").split(",")) + "/" + matcher.group(2)
                        + (matcher.group(3) == null ? "" : matcher.group(3)) + " (" + source.getFileName() + ")");
            }
            Matcher folder = root.matcher(code);
            if (folder.find()) {
                String base = "SQL/" + (folder.group(1) != null ? folder.group(1) : folder.group(2));
                for (matcher = dao.matcher(code); matcher.find(); ) {
                    String name = matcher.group(1).endsWith(".sql") ? matcher.group(1) : matcher.group(1) + ".sql";
                    names.add(base + matcher.group(2).replaceAll("[\"\\s]", "").replace(",", "/") + "/" + name
                            + " (" + source.getFileName() + ")");
                }
            }
        }
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            try {
                asset(name.substring(0, name.indexOf(" (")));
            } catch (java.io.IOException e) {
                missing.add(name);
            }
        }
        assertEquals(String.join("\n", missing), 0, missing.size());
        assertTrue("asset names found: " + names.size(), names.size() > 600);
    }
}

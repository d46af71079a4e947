/*
 * Reads association-rule product recommendations from the local database and maintains the two
 * helper tables that filter them: a blacklist of rule/product pairs and a list of remaining rule
 * ids. The list methods load a shared SQL template, fill its comment placeholders with a blacklist
 * anti-join, run it, and turn each row into a recommendation through mapRecommendation plus image
 * paths. rebuildTempRecommendations materialises the same template into TEMP_RECOMMENDATIONS,
 * which loadFromTemp then reads by rule id. The remaining table and the inteligencia_comercial
 * columns are created on demand by createRemainingTable and addIntelligenceColumns, which swallow
 * errors and can be repeated.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AssociationRuleDao extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "AssociationRules";
    }

    /**
     * Copies one row's rule columns into the given object and returns it. CODPRODPRINC may be
     * null, and INTELIGENCIA_COMERCIAL counts as true only when it is exactly 1. Image fields are
     * not set here; each caller adds them from IMG_ID.
     */
    private AssociationRuleRecommendation mapRecommendation (
            AssociationRuleRecommendation recomendation, CursorWrapper cursor) {

        recomendation.setCodProd(cursor.getIntByName("CONSEQUENT"));
        recomendation.setCodprodprinc(cursor.getIntOrNullByName("CODPRODPRINC"));
        recomendation.setConfidence(cursor.getDoubleByName("CONFIDENCE"));
        recomendation.setLift(cursor.getDoubleByName("LIFT"));
        recomendation.setScore(cursor.getDoubleByName("SCORE"));
        recomendation.setQuantity(cursor.getIntByName("QT"));
        recomendation.setRuleId(cursor.getStringByName("RULE_ID"));
        recomendation.setInteligenciaComercial(cursor.getIntByName("INTELIGENCIA_COMERCIAL") == 1);
        recomendation.setDescricao(cursor.getStringByName("DESCRICAO"));
        recomendation.setCodEmbalagem(cursor.getStringByName("CODEMBALAGEM"));

        return recomendation;

    }

    public void insertBlacklist (AssociationRuleRecommendation rule) {
        // The VALUES list has no column names, so the row is stored by position: the table's first
        // column takes the rule id and its second takes the consequent product code. Reordering
        // the table's columns would silently swap them.
        QueryBuilder builder = rawStatement("INSERT INTO IONV_RULES_BLACKLIST VALUES(:rule_id, :consequent)");
        builder.bindString(":rule_id", rule.getRuleId());
        builder.bindInt(":consequent", rule.getCodProd());
        builder.execute();
    }

    public void insertRemaining (AssociationRuleRecommendation rule) {
        // Single-column positional insert, matching the one column that createRemainingTable
        // declares.
        QueryBuilder builder = rawStatement("INSERT INTO IONV_RULES_REMAINING VALUES(:rule_id)");
        builder.bindString(":rule_id", rule.getRuleId());
        builder.execute();
    }

    public boolean tablesExist () {

        // The && chain stops at the first missing table. ionv_rules_remaining is not checked here
        // because createRemainingTable makes it separately.
        return tableExists("ionv_rules_antecedents")
                && tableExists("ionv_rules_blacklist")
                && tableExists("ionv_rules_consequents")
                && tableExists("ionv_rules_consequents_extra")
                && tableExists("ionv_rules_metadata")
                && tableExists("ionv_rules_metrics");

    }

    public void createRemainingTable () {
        try {
            // IF NOT EXISTS lets this run on every start, and any other failure is swallowed, so
            // callers get no signal if the table could not be created.
            rawStatement("CREATE TABLE IF NOT EXISTS ionv_rules_remaining (rule_id TEXT);").execute();
        } catch (Exception e) { }
    }

    public void clearBlacklist() {
        // Removes every row but keeps the table. Because listing joins the blacklist on CONSEQUENT
        // alone, clearing it brings back every hidden product.
        rawStatement("DELETE FROM IONV_RULES_BLACKLIST").execute();
    }

    public void clearRemaining() {
        rawStatement("DELETE FROM IONV_RULES_REMAINING").execute();
    }

    public List<AssociationRuleRecommendation> listTopRemaining () {

        // Timed under the same key that endMeasure closes. If the query throws, endMeasure is
        // never reached.
        MeasureTimer.getInstance().start("LIST_ASSOCIATION_RULES");

        String clause = " LEFT JOIN IONV_RULES_BLACKLIST IRB ON IRB.CONSEQUENT = rules.CONSEQUENT ";
        // The appended text adds score DESC as an extra sort key and caps the result at three
        // rows. This only works if the template ends inside an ORDER BY list.
        String query = getSqlPath("ListRemainingRecomendations")
                + ",\r\nscore DESC\r\nlimit 3";

        // Left-joining the blacklist and then keeping only rows where IRB.CONSEQUENT IS NULL drops
        // any product present in the blacklist, whichever rule blacklisted it. The WHERE
        // placeholder is left untouched here, so it stays an inert SQL comment.
        query = query.replace("/**{ION#MATCH_REPLACE_RULES_BLACKLIST_JOIN}**/", clause);
        query = query.replace("/**{ION#MATCH_REPLACE_RULES_BLACKLIST_AND}**/", " AND IRB.CONSEQUENT IS NULL ");

        CursorWrapper cursor = rawQuery(query);
        File imageDir = ResourcesUtil.getImagesDirectory();
        File imageThumb = ResourcesUtil.getThumbnailDirectory();

        List<AssociationRuleRecommendation> rules = new ArrayList<>();

        while (cursor.moveToFirstOrNext()) {
            AssociationRuleRecommendation recomendation = new AssociationRuleRecommendation();
            mapRecommendation(recomendation, cursor);

            // Image paths are set only when IMG_ID is neither null nor empty. For example, with an
            // images directory /d/img and IMG_ID 42.jpg, the main image becomes /d/img/42.jpg, and
            // the thumbnail uses the same name under the thumbnail directory.
            String img = cursor.getStringOrNullByName("IMG_ID");
            if (!TextUtils.isEmpty(img)) {
                recomendation.setImagemPrincipal(imageDir + "/" + img);
                recomendation.setImagemPrincipalThumb(imageThumb + "/" + img);
            }

            rules.add(recomendation);
        }

        cursor.close();

        MeasureTimer.getInstance().endMeasure("LIST_ASSOCIATION_RULES");

        return rules;

    }

    public List<AssociationRuleRecommendation> listProductRecommendations (int codprod) {

        // Rows are filtered by the product code bound to :codprod. No blacklist or limit is
        // applied here.
        QueryBuilder builder = rawStatement(getSqlPath("ListProductRecomendations"));
        builder.bindInt(":codprod", codprod);

        CursorWrapper cursor = query(builder);
        File imageDir = ResourcesUtil.getImagesDirectory();
        File imageThumb = ResourcesUtil.getThumbnailDirectory();
        List<AssociationRuleRecommendation> rules = new ArrayList<>();

        while (cursor.moveToFirstOrNext()) {
            AssociationRuleRecommendation recomendation = new AssociationRuleRecommendation();
            mapRecommendation(recomendation, cursor);

            String img = cursor.getStringOrNullByName("IMG_ID");
            if (!TextUtils.isEmpty(img)) {
                recomendation.setImagemPrincipal(imageDir + "/" + img);
                recomendation.setImagemPrincipalThumb(imageThumb + "/" + img);
            }

            rules.add(recomendation);
        }

        cursor.close();

        return rules;

    }

    public List<AssociationRuleRecommendation> listCommercialRecommendations () {

        String clause = " LEFT JOIN IONV_RULES_BLACKLIST IRB ON IRB.CONSEQUENT = rules.CONSEQUENT ";
        // Runs the same template as listTopRemaining with its WHERE placeholder filled in. A row
        // is kept if its rule is in the remaining table or is flagged inteligencia_comercial, and
        // blacklisted consequents are still removed. No score ordering or limit is appended, so
        // every matching row is returned.
        String query = getSqlPath("ListRemainingRecomendations")
                .replace("/**{ION#MATCH_REPLACE_WHERE}**/", " WHERE (rm.rule_id IS NOT NULL OR ra.inteligencia_comercial = 1) ")
                .replace("/**{ION#MATCH_REPLACE_RULES_BLACKLIST_JOIN}**/", clause)
                .replace("/**{ION#MATCH_REPLACE_RULES_BLACKLIST_AND}**/", " AND IRB.CONSEQUENT IS NULL ");

        CursorWrapper cursor = rawQuery(query);

        File imageDir = ResourcesUtil.getImagesDirectory();
        File imageThumb = ResourcesUtil.getThumbnailDirectory();

        List<AssociationRuleRecommendation> rules = new ArrayList<>();

        while (cursor.moveToFirstOrNext()) {
            AssociationRuleRecommendation recomendation = new AssociationRuleRecommendation();
            mapRecommendation(recomendation, cursor);

            String img = cursor.getStringOrNullByName("IMG_ID");
            if (!TextUtils.isEmpty(img)) {
                recomendation.setImagemPrincipal(imageDir + "/" + img);
                recomendation.setImagemPrincipalThumb(imageThumb + "/" + img);
            }

            rules.add(recomendation);
        }

        cursor.close();

        return rules;

    }

    public void rebuildTempRecommendations (boolean blacklist) {

        getDatabase().beginTransaction();
        try {
            String sql = getSqlPath(blacklist ? "BuildRecommendationsTableEmpty.sql" :
                    "ListRemainingRecomendations.sql");

            if (blacklist) {
                rawStatement(sql).executeScript();
            } else {
                rawStatement("DROP TABLE IF EXISTS 'TEMP_RECOMMENDATIONS';\r\n" +
                        "CREATE TABLE 'TEMP_RECOMMENDATIONS' AS\r\n" + sql).executeScript();
            }
        } catch (RuntimeException e) {
            // A RuntimeException ends the transaction without committing and is rethrown to the
            // caller.
            getDatabase().endTransaction();
            throw e;
        }

        // commitTransaction is reached only when the script does not throw.
        getDatabase().commitTransaction();

    }

    /**
     * Returns null when no row matches the rule id. If several rows match, each one overwrites the
     * last, so the final row wins.
     */
    public AssociationRuleRecommendation loadFromTemp (String ruleId) {

        QueryBuilder builder = rawStatement(getSqlPath("LoadFromTempRecommendations"));
        builder.bindString(":rule_id", ruleId);

        CursorWrapper cursor = query(builder);
        AssociationRuleRecommendation recomendation = null;

        while (cursor.moveToFirstOrNext()) {
            recomendation = new AssociationRuleRecommendation();
            mapRecommendation(recomendation, cursor);
        }

        cursor.close();
        return recomendation;

    }

    public Double findQuantity(String filialSelecionada, int codprod) {
        try {
            // The filial value is spliced into the SQL with single quotes doubled, and a null
            // filial becomes the text "null". The query matches the selected filial or the shared
            // value '99'.
            return rawStatement("SELECT QT FROM IONV_RULES_CONSEQUENTS_EXTRA WHERE CODPROD = " + codprod + " AND (filial_id = '99' OR filial_id = '" + String.valueOf(filialSelecionada).replace("'", "''") + "')").queryDouble();
        } catch (Exception e) {
            // retry without the filial_id filter
            return rawStatement("SELECT QT FROM IONV_RULES_CONSEQUENTS_EXTRA WHERE CODPROD = " + codprod).queryDouble();
        }
    }

    /**
     * Adds the inteligencia_comercial column to both tables. Errors such as the column already
     * existing are ignored, so the call can be repeated. Each ALTER runs on its own, so one
     * failing does not stop the other.
     */
    public void addIntelligenceColumns() {
        try {
            // Default 0 means rows that existed before the column was added read as not
            // commercial, because mapRecommendation treats only 1 as true.
            QueryBuilder q = rawStatement("ALTER TABLE ionv_rules_antecedents ADD COLUMN inteligencia_comercial NUMBER default 0; ");
            q.executeScript();
        } catch (Exception e) {
        }
        try {
            QueryBuilder q = rawStatement("ALTER TABLE ionv_rules_consequents_extra ADD COLUMN inteligencia_comercial NUMBER default 0; ");
            q.executeScript();
        } catch (Exception e) {
        }
    }

}

/*
 * Creates one restriction table per JoinTable value in SQLite from script assets, and checks
 * whether all of them exist. buildAllRestrictionsTables runs buildRestrictionsTable for each
 * JoinTable value in enum order, each in its own transaction and timed under a name built from the
 * value's description. isMissingRestrictionTables counts the TEMP_RESTRICTIONS_<description>
 * tables found in SQLITE_MASTER and compares that with the number of JoinTable values.
 */
package br.com.fentanix.ionvendas.dao;

import app.database.QueryBuilder;

import br.com.fentanix.ionvendas.constants.JoinTable;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import java.util.EnumSet;
import java.util.Iterator;

public class RestrictionTableBuilder extends SqlDao {


    private void buildRestrictionsTable(JoinTable tabela) {
        MeasureTimer.getInstance().start("BUILD_RESTRICTIONS_TABLE_" + tabela.getDescricao());

        getDatabase().beginTransaction();
        try {
            QueryBuilder query = getDatabase().createQuery();

            //Buscar quantidade de acessos naquela tabela//
            boolean hasRestricoes = DatabaseUtils.countPermissions(tabela, getDatabase()) >= 1;

            // With at least one permission the restricted script is used; with none, the Total
            // script is used instead.
            if(hasRestricoes){
                query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Restriction"}, "BuildTempRestrictiont.sql"));
            } else {
                query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Restriction"}, "BuildTempRestrictiontTotal.sql"));
            }

            // All markers are replaced before executeScript; the join column fills the select,
            // join, group and where markers alike, and the module number is inserted as decimal
            // text.
            query.setSql(query.getSql().replace("/**{ION#MATCH_REPLACE_TABELA_DROP}**/"   ,  tabela.getDescricao()));
            query.setSql(query.getSql().replace("/**{ION#MATCH_REPLACE_TABELA_CREATE}**/" ,  tabela.getDescricao()));
            query.setSql(query.getSql().replace("/**{ION#MATCH_REPLACE_COLUNA_SELECT}**/" ,  tabela.getColumnJoin()));
            query.setSql(query.getSql().replace("/**{ION#MATCH_REPLACE_TABELA_JOIN}**/"   ,  tabela.getTabJoin()));
            query.setSql(query.getSql().replace("/**{ION#MATCH_REPLACE_COLUNA_JOIN}**/"   ,  tabela.getColumnJoin()));
            query.setSql(query.getSql().replace("/**{ION#MATCH_REPLACE_MODULE}**/"        , Integer.toString(tabela.getModulo())));
            query.setSql(query.getSql().replace("/**{ION#MATCH_REPLACE_COLUNA_GROUP}**/"  ,  tabela.getColumnJoin()));
            query.setSql(query.getSql().replace("/**{ION#MATCH_REPLACE_WHERE_COLUNA}**/"  ,  tabela.getColumnJoin()));
            //Fim

            query.executeScript();
        } catch (RuntimeException e) {
            // A RuntimeException ends the transaction before being rethrown, so no commit happens
            // and the timer end is not recorded.
            getDatabase().endTransaction();
            throw e;
        }

        // An exception from executeScript skips commitTransaction and ends the transaction without a
        // commit.
        getDatabase().commitTransaction();

        // The timer is ended only after a successful commit, under the same name the start used.
        MeasureTimer.getInstance().endMeasure("BUILD_RESTRICTIONS_TABLE_" + tabela.getDescricao());
    }

    /**
     * tablesName is spliced into the SQL as is, so it must be a comma-separated list of quoted
     * names; the count includes only entries whose type is a table.
     */
    private Integer countRestrictionTables(String tablesName, QueryBuilder q) {
        String query = "AND NAME IN (" + tablesName + ")";

        q.setSql("SELECT COUNT(1) TOTAL FROM SQLITE_MASTER WHERE upper(TYPE) ='TABLE' " + query);

        return q.queryInt();
    }

    public void buildAllRestrictionsTables() {
        Iterator it = EnumSet.allOf(JoinTable.class).iterator();

        while (it.hasNext()) {
            JoinTable tabela = (JoinTable) it.next();

            buildRestrictionsTable(tabela);
        }
    }

    public boolean isMissingRestrictionTables() {
        Iterator it = EnumSet.allOf(JoinTable.class).iterator();

        StringBuilder table = new StringBuilder();

        while (it.hasNext()) {
            JoinTable join = (JoinTable) it.next();

            // A value with description X adds 'TEMP_RESTRICTIONS_X', with a comma and space after
            // it.
            table.append("'" + "TEMP_RESTRICTIONS" + "_" + join.getDescricao() + "'" + ", ");
        }

        // Drops the trailing comma and space so the list fits inside IN (...).
        String tableName = table.substring(0, table.length() - 2).toString();

        QueryBuilder q = getDatabase().createQuery();
        Boolean missing = false;

        // Returns true when fewer tables exist than JoinTable values.
        if (this.countRestrictionTables(tableName, q) < (JoinTable.values().length)) {
            missing = true;
        }

        return missing;
    }
}

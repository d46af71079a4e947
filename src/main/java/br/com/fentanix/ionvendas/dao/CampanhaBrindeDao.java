/*
 * Reads CampanhaBrinde data from the local database and turns each result row into CampanhaBrinde
 * or CampanhaBrindeItem objects. Every list method follows the same path: it loads a named SQL
 * text, binds the caller's FilterSet, walks the cursor with moveToFirstOrNext, maps each row and
 * closes the cursor. The three campaign listings share mapCampanhaBrinde and differ only in their
 * SQL and in whether QT is read. listCampanhaBrindeConsulta is the only one that rewrites its SQL
 * first, filling placeholders according to the supplier-restriction settings.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.constants.JoinTable;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.entity.CampanhaBrinde;
import br.com.fentanix.ionvendas.entity.CampanhaBrindeItem;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CampanhaBrindeDao extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "CampanhaBrinde";
    }

    /**
     * Copies the current cursor row into a new CampanhaBrinde by column name, so the caller must
     * already have the cursor on a row. QT is read only when includeQuantity is true, so the plain
     * listing's SQL need not return that column, and the quantity then keeps whatever
     * CampanhaBrinde starts with. DESCPROD, both dates, CODSUPERVISOR and CODFORNEC use the OrNull
     * getters, while the other columns use the plain ones.
     */
    private CampanhaBrinde mapCampanhaBrinde(CursorWrapper cursor, boolean includeQuantity) {
        CampanhaBrinde item = new CampanhaBrinde();

        item.setCodigo(cursor.getIntByName("CODIGOCAMPANHA"));
        item.setDescricao(cursor.getStringByName("DESCCAMPANHA"));
        item.setCodProd(cursor.getIntByName("CODPROD"));
        item.setDescricaoProduto(cursor.getStringOrNullByName("DESCPROD"));
        item.setDtInicio(cursor.getDateOrNullByName("DTINICIO"));
        item.setDtTermino(cursor.getDateOrNullByName("DTFIM"));
        item.setCodfilial(cursor.getStringByName("CODFILIAL_CAMPANHA"));
        item.setCodsupervisor(cursor.getIntOrNullByName("CODSUPERVISOR"));
        item.setObservacao(cursor.getStringByName("OBSERVACAO"));
        item.setVlMin(cursor.getDoubleByName("VL_MIN"));
        item.setVlMax(cursor.getDoubleByName("VL_MAX"));
        item.setCodFornec(cursor.getIntOrNullByName("CODFORNEC"));

        if (includeQuantity) {
            item.setQuantidade(cursor.getIntByName("QT"));
        }

        return item;
    }

    /**
     * Lists campaigns from the ListCampanhaBrinde SQL without quantities. An empty result gives an
     * empty list, not null.
     */
    public List<CampanhaBrinde> listCampanhaBrinde(FilterSet filters) throws Exception {
        List<CampanhaBrinde> list = new ArrayList<>();

        QueryBuilder sqlStatement = this.getDatabase().createQuery();
        String sqlCommand = this.getSqlPath("ListCampanhaBrinde");
        sqlStatement.setSql(sqlCommand);
        sqlStatement.params.addFromFilterSet(filters);

        CursorWrapper cursor = this.query(sqlStatement);
        while (cursor.moveToFirstOrNext()) {
            CampanhaBrinde item = this.mapCampanhaBrinde(cursor, false);
            list.add(item);
        }
        cursor.close();

        return list;
    }

    /**
     * Lists campaigns with quantities after adapting the ListCampanhaBrindeConsulta template. The
     * template holds block-comment placeholders, and each branch below swaps them for SQL read
     * from the SQL/PoliticasComerciaisRestricaoFornecedor assets or for inline text. The asset
     * files are read again on every call.
     */
    public List<CampanhaBrinde> listCampanhaBrindeConsulta(FilterSet filters) throws Exception {
        List<CampanhaBrinde> list = new ArrayList<>();

        String sqlTemplate = this.getSqlPath("ListCampanhaBrindeConsulta");

        String[] path = {"SQL", "PoliticasComerciaisRestricaoFornecedor"};

        // Supplier restriction: mode 1 uses user permissions, otherwise temporary restrictions when any exist
        String sql = "";
        // When IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR is off, the final else branch runs, and
        // neither the mode nor the permission count is consulted.
        if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue()) {

            int modoRestricaoFornecedor =
                    GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_GERACAO_RESTRICAO).intValue();

            // Mode 1 does not replace the TEMP_RESTRICTIONS placeholder, so that placeholder stays
            // in the text as a block comment and adds no condition.
            if (modoRestricaoFornecedor == 1) {

                sql =
                        sqlTemplate
                                .replace("/**{ION#MATCH_REPLACE_LEFT_FORNECEDORES}**/",
                                        ResourcesUtil.readAssetText(path, "FornecedorUserPermissions.sql"))
                                .replace("/**{ION#MATCH_REPLACE_RESTRICAO_FORNEC}**/",
                                        ResourcesUtil.readAssetText(path, "CampanhaBrindeRestricaoFornecedorModo1.sql"));
            } else if (DatabaseUtils.countPermissions(JoinTable.FORNECEDORES, getDatabase()).intValue() >= 1) {
                // Any other mode takes this branch when there is at least one FORNECEDORES
                // permission row. The added CODFORNEC IS NOT NULL keeps only rows that matched a
                // temporary restriction. For example, a count of 3 takes this branch, while a
                // count of 0 falls through to the next one.
                sql =
                        sqlTemplate
                                .replace("/**{ION#MATCH_REPLACE_LEFT_FORNECEDORES}**/",
                                        ResourcesUtil.readAssetText(path, "FornecedorTempRestrictions.sql"))
                                .replace("/**{ION#MATCH_REPLACE_RESTRICAO_FORNEC}**/",
                                        ResourcesUtil.readAssetText(path, "CampanhaBrindeRestricaoFornecedorModo2.sql"))
                                .replace("/**{ION#MATCH_REPLACE_TEMP_RESTRICTIONS_FORNECEDOR}**/",
                                        "AND TEMP_RESTRICTIONS_FORNECEDOR.CODFORNEC IS NOT NULL");
            } else {
                // With no permission rows, the join and the temporary condition are both emptied,
                // so only the Modo2 restriction applies.
                sql =
                        sqlTemplate
                                .replace("/**{ION#MATCH_REPLACE_LEFT_FORNECEDORES}**/", "")
                                .replace("/**{ION#MATCH_REPLACE_RESTRICAO_FORNEC}**/",
                                        ResourcesUtil.readAssetText(path, "CampanhaBrindeRestricaoFornecedorModo2.sql"))
                                .replace("/**{ION#MATCH_REPLACE_TEMP_RESTRICTIONS_FORNECEDOR}**/", "");
            }
        } else {
            // With the setting off, a row is kept when its product description is null, an
            // ivup_fornec match exists, or has_entity_permission is 'N'. The :codfornec test
            // passes every row when the filter is null, 0 or empty. So codfornec 0 means no
            // supplier filter, while 15 keeps rows whose supplier is 15 or null.
            sql =
                    sqlTemplate
                            .replace("/**{ION#MATCH_REPLACE_LEFT_FORNECEDORES}**/",
                                    ResourcesUtil.readAssetText(path, "FornecedorUserPermissions.sql"))
                            .replace(
                                    "/**{ION#MATCH_REPLACE_RESTRICAO_FORNEC}**/",
                                    "AND (IONV_PRODUTOS.DESCRICAO IS NULL OR ivup_fornec.codfornec IS NOT NULL OR perms_fornec.has_entity_permission = 'N')\n"
                                            + "  AND (IONV_FORNECEDORES.codfornec = :codfornec OR IONV_FORNECEDORES.codfornec IS NULL OR :codfornec IS NULL OR :codfornec = 0 OR "
                                            + ":codfornec = '')");
        }

        QueryBuilder sqlStatement = this.getDatabase().createQuery();
        sqlStatement.setSql(sql);
        sqlStatement.params.addFromFilterSet(filters);

        CursorWrapper cursor = this.query(sqlStatement);
        while (cursor.moveToFirstOrNext()) {
            CampanhaBrinde item = this.mapCampanhaBrinde(cursor, true);
            list.add(item);
        }
        cursor.close();

        return list;
    }

    /**
     * Same flow as listCampanhaBrinde, but it uses the ListCampanhaBrindeConsultaProduto SQL and
     * maps QT.
     */
    public List<CampanhaBrinde> listCampanhaBrindeConsultaProduto(FilterSet filters) throws Exception{
        List<CampanhaBrinde> list = new ArrayList<>();

        QueryBuilder sqlStatement = this.getDatabase().createQuery();
        String sqlCommand = this.getSqlPath("ListCampanhaBrindeConsultaProduto");
        sqlStatement.setSql(sqlCommand);
        sqlStatement.params.addFromFilterSet(filters);

        CursorWrapper cursor = this.query(sqlStatement);
        while (cursor.moveToFirstOrNext()) {
            CampanhaBrinde item = this.mapCampanhaBrinde(cursor, true);
            list.add(item);
        }
        cursor.close();

        return list;
    }

    /**
     * Maps rows directly into CampanhaBrindeItem instead of going through mapCampanhaBrinde. Here
     * QT is read as a double, while campaigns read it as an int.
     */
    public List<CampanhaBrindeItem> listCampanhaBrindeItens(FilterSet filters) throws Exception{
        List<CampanhaBrindeItem> list = new ArrayList<>();

        QueryBuilder sqlStatement = this.getDatabase().createQuery();
        String sqlCommand = this.getSqlPath("ListCampanhaBrindeItens");
        sqlStatement.setSql(sqlCommand);
        sqlStatement.params.addFromFilterSet(filters);

        // The images directory is resolved once and reused for every row.
        File imagesDirectory = ResourcesUtil.getImagesDirectory();
        CursorWrapper cursor = this.query(sqlStatement);
        while (cursor.moveToFirstOrNext()) {
            CampanhaBrindeItem item = new CampanhaBrindeItem();
            item.setCodigo(cursor.getIntByName("CODPROD"));
            item.setQt(cursor.getDoubleByName("QT"));
            item.setCodigoCampanha(cursor.getIntByName("CODCAMPANHA"));
            item.setDescricao(cursor.getStringByName("DESCRICAO"));
            item.setEmbalagem(cursor.getStringByName("EMBALAGEM"));
            item.setUnidade(cursor.getStringByName("UNIDADE"));

            // A null or empty IMG_ID leaves the main image unset. For IMG_ID p1.jpg, the path
            // becomes the directory path followed by /p1.jpg.
            String imgId = cursor.getStringOrNullByName("IMG_ID");
            if (!TextUtils.isEmpty(imgId))
                item.setImagemPrincipal(imagesDirectory + "/" + imgId);

            list.add(item);
        }
        cursor.close();

        return list;
    }
}

/*
 * Loads catalog mark data: the products on catalog marks with their price, stock and order-state
 * columns, and single marks by a four-part id. The product list starts from an SQL asset and
 * patches its marker comments before it runs. It inserts a payment-plan expression for the NUMPR
 * parameter, a price-table join chosen by package flags and configuration, and an optional text
 * search in place of {params}. The remaining named parameters are bound from the FilterSet.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.entity.CatalogMark;
import br.com.fentanix.ionvendas.entity.CatalogMarkProduto;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;

import app.query.FilterItem;
import app.query.FilterSet;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class CatalogRepository extends SqlDao {
    /**
     * Builds a mark from the row's id, type, x/y coordinates, title, description and resource id.
     */
    private CatalogMark toCatalogMark(CursorWrapper cursor) {
        return new CatalogMark(cursor.getStringByName("marking_id"), cursor.getStringByName("marking_type"),
                cursor.getIntByName("x"), cursor.getIntByName("y"), cursor.getStringByName("title"),
                cursor.getStringByName("description"), cursor.getStringByName("resource_id"));
    }

    /**
     * Requires filterSet to hold FILTER_VALUE and both package filters, with string values for the
     * package filters, because each one is read and cast without a null check.
     */
    public ArrayList<CatalogMarkProduto> listCatalogProducts(Pedido pedido, FilterSet filterSet) {
        ArrayList<CatalogMarkProduto> ret = new ArrayList<CatalogMarkProduto>();

        QueryBuilder qb = getDatabase().createQuery();
        FilterItem item = filterSet.getFilter("FILTER_VALUE");
        String qbWhere = "";
        // An empty search text leaves qbWhere empty, so {params} is simply removed. Otherwise
        // product codes match by prefix and descriptions by lowercase substring. For input 12 the
        // clause is CODPROD LIKE '12%' OR lower(DESCRICAO) LIKE '%12%'.
        if(!TextUtils.isEmpty((CharSequence) item.getValue())) {
            // quotes are doubled so the search text stays inside the SQL literal
            String value = ((String) item.getValue()).replace("'", "''");
            qbWhere = " AND (IONV_PRODUTOS.CODPROD LIKE '" + value + "%' OR lower(IONV_PRODUTOS.DESCRICAO) LIKE '%" + value.toLowerCase() + "%')";
        }

        String sql = getSqlPath("ListProducts", "Sections", "Pages", "Marks");
        FilterItem item2 = filterSet.getFilter("IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM");
        FilterItem item3 = filterSet.getFilter("IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM");

        String nump = ":NUMPR";
        // In payment-plan mode the price number depends on the product's payment plan group: 'E'
        // uses :NUMPR_ETICO, 'G' uses :NUMPR_GENERICO, and anything else falls back to :NUMPR.
        // Outside that mode, :NUMPR is used directly.
        if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
            nump = "CASE IONV_PRODUTOS_PARAM_COML.GRUPO_PLANO_PAGAMENTO WHEN 'E' THEN :NUMPR_ETICO WHEN 'G' THEN :NUMPR_GENERICO ELSE :NUMPR END";
        }

        sql = StringUtils.replace(sql, "/**{ION#MATCH_PLPAG_REPLACE_NUMPR}**/", nump);

        // Package prices from IONV_PRODUTOS_EMBALAGENS apply only when neither package filter is
        // "N". If either one is "N", prices come from IONV_TABPRECOS for the bound region, and the
        // inner join drops products that have no price in that region.
        if ((!((String) item2.getValue()).equals("N")) && (!((String) item3.getValue()).equals("N")))
        {
            // With listing by package off, the join also requires the product's own CODEMBALAGEM,
            // so only that package's price is joined. With it on, every package row of the product
            // is joined, which can give one result row per package.
            if(!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM).booleanValue())
            {
                sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_TAB_PRECOS}**/",
                        new StringBuilder()
                                .append(" LEFT JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA, PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6, PVENDA AS PVENDA7 FROM IONV_PRODUTOS_EMBALAGENS WHERE CODFILIAL = :CODFILIAL) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD ")
                                .append(" AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS.CODEMBALAGEM ").toString());
            }
            else
            {
                sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_TAB_PRECOS}**/", " LEFT JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA, PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6, PVENDA AS PVENDA7 FROM IONV_PRODUTOS_EMBALAGENS WHERE CODFILIAL = :CODFILIAL) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD ");
            }
        }
        else {
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_TAB_PRECOS}**/", " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.NUMREGIAO = :NUMREGIAO ");
        }

        qb.setSql(sql);
        qb.setSql(sql.replace("{params}", qbWhere));
        qb.params.addFromFilterSet(filterSet);

        CursorWrapper cursor = query(qb);

        while (cursor.moveToFirstOrNext()) {
            CatalogMarkProduto p = new CatalogMarkProduto();
            p.setPreco(cursor.getDoubleByName("PVENDA"));
            p.setCodProd(cursor.getIntByName("CODPRODUTO"));
            p.setEmbalagem(cursor.getStringByName("EMBALAGEM"));
            // A product counts as already added when its row carries a non-null sequencia value.
            p.setAdicionado(cursor.getIntOrNullByName("sequencia") != null);
            p.setQtde(cursor.getDoubleByName("QTDE"));
            p.setDescricao(cursor.getStringByName("DESCRICAO"));
            p.setCatalogID(cursor.getStringByName("ID_CATALOGO"));
            p.setCatalogo(cursor.getStringByName("CATALOGO"));
            p.setSectionID(cursor.getStringByName("ID_SECAO"));
            p.setSecao(cursor.getStringByName("SECAO"));
            p.setPageId(cursor.getStringByName("ID_PAGINA"));
            p.setMarkId(cursor.getStringByName("ID_MARK"));
            p.setEstoque(cursor.getDoubleByName("ESTOQUE"));

            ret.add(p);
        }
        cursor.close();

        return ret;
    }

    public CatalogMark loadCatalogMark(String catalogID, String sectionId, String pageId, String markId) {
        CatalogMark ret = null;

        QueryBuilder qb = getDatabase().createQuery();

        // Binds all four ids. If several rows match, the last one is kept, and null is returned
        // when none match.
        qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Catalog", "Sections", "Pages", "Marks"}, "Load.sql"));
        qb.bindString("catalogId", catalogID);
        qb.bindString("sectionId", sectionId);
        qb.bindString("pageId", pageId);
        qb.bindString("markId", markId);

        CursorWrapper cursor = getDatabase().getWrappedCursor(qb);

        while (cursor.moveToFirstOrNext()) {
            ret = toCatalogMark(cursor);
        }

        cursor.close();

        return ret;
    }

    /**
     * Overrides the base class root name with Catalog.
     */
    @Override
    public String getSQLRootPath() {
        return "Catalog";
    }
}

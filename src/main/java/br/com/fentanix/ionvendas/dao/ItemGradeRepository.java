/*
 * Loads products for the grid screen from bundled SQL assets and manages the campaign temp table
 * of order items. listItemGrade picks the asset by packaging mode, puts the price column name into
 * the SQL, binds filters and builds an ItemGrade per row, including a discount figure and an image
 * path. The clear and copy methods work on ION$PEDIDOS_ITEMS_CAMPANHA_TEMP through plain
 * statements and the inherited copyTableData.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.ItemGrade;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionutilities.Logger;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ItemGradeRepository extends SqlDao {

    /**
     * Removes every row from the campaign temp table.
     */
    public void clearPedidosItemsCampanhaTemp() {

        QueryBuilder sql = this.getDatabase().createQuery();
        sql.setSql("DELETE FROM ION$PEDIDOS_ITEMS_CAMPANHA_TEMP");
        sql.execute();

    }

    /**
     * tipopreco must not be null, because intValue is called on it. The PVENDA placeholder becomes
     * PVENDASEMIMPOSTOS when it is 2 and PVENDA for any other value.
     */
    public List<ItemGrade> listItemGrade(FilterSet filters, boolean semEmbalagem, Integer tipopreco) throws Exception {
        long tempoInicio = System.currentTimeMillis();

        List<ItemGrade> list = new ArrayList<ItemGrade>();

        QueryBuilder qb = getDatabase().createQuery();

        String rawSql;
        if (!semEmbalagem) {rawSql = ResourcesUtil.readAssetText(new String[]{"SQL", "Grade"}, "ListProdutosGrade.sql");}
        else {rawSql = ResourcesUtil.readAssetText(new String[]{"SQL", "Grade"}, "ListProdutosGradeEmbalagem.sql");}

        // tipo de preço 2: preço de venda sem impostos
        if (tipopreco.intValue() == 2) {
            rawSql = StringUtils.replace(rawSql, "/**{ION#MATCH_REPLACE_PVENDA}**/", "PVENDASEMIMPOSTOS");
        } else {
            rawSql = StringUtils.replace(rawSql, "/**{ION#MATCH_REPLACE_PVENDA}**/", "PVENDA");
        }

        qb.setSql(rawSql);

        qb.params.addFromFilterSet(filters);
        ItemGrade item;
        File imageDir = ResourcesUtil.getImagesDirectory();
        CursorWrapper cursor = getDatabase().getWrappedCursor(qb);
        try {
        while (cursor.moveToFirstOrNext()) {
            item = new ItemGrade();
            item.setCodprod(cursor.getIntByName("CODPROD"));
            item.setDescricao(cursor.getStringByName("DESCRICAO"));
            item.setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));
            item.setEmbalagem(cursor.getStringByName("EMBALAGEM"));
            item.setPreco(cursor.getDoubleOrNullByName("PVENDA"));
            item.setPrecoTabela(cursor.getDoubleByName("PTABELA"));
            // Discount as a fraction of the table price, for example PTABELA 10 and PVENDA 8 give
            // (10 - 8) / 10 = 0.2. When the table price is 0 or lower the result is 0 and no
            // division happens.
            item.setDesconto(item.getPrecoTabela() > 0?(item.getPrecoTabela() - item.getPreco()) / item.getPrecoTabela():0d);
            item.setBonificado(cursor.getBooleanByName("BONIFICADO"));
            item.setQuantidade(cursor.getDoubleOrNullByName("QUANTIDADE"));
            item.setEstoque(cursor.getDoubleByName("ESTOQUE"));
            item.setSequencia(cursor.getIntOrNullByName ("SEQUENCIA"));
            // A row that has a SEQUENCIA counts as already added to the order.
            item.setAdicionado(item.getSequencia() != null);

            String imageId = cursor.getStringOrNullByName("IMG_ID");
            // Only rows that have an image id get a main image path, built as images directory +
            // "/" + id.
            if (!TextUtils.isEmpty(imageId)) {
                item.setImagemPrincipal(imageDir + "/" + imageId);
            }
            list.add(item);
        }

        } finally {
            // The cursor is closed even if mapping a row throws.
            cursor.close();
        }
        Logger.debug("Class: ItemGrade : list", String.format("Tempo (ms): %5d", (System.currentTimeMillis() - tempoInicio)));
        return list;
    }

    /**
     * Passes the campaign temp table and the order items temp table to copyTableData.
     */
    public void copyPedidosItemsCampanhaTemp() {
        copyTableData("ION$PEDIDOS_ITEMS_CAMPANHA_TEMP", "ION$PEDIDOS_ITEMS_TEMP");
    }
    
}

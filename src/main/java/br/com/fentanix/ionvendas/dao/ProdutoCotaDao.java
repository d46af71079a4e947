/*
 * Handles product quotas through SQL files in the asset folder SQL/ProdutoCota. buildProdutoCota
 * fills in an order-status list, runs a multi-statement build script, then commits. hasProdutoCota
 * checks whether any row exists. loadProdutoCota reads a product code with its available quantity.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.ProdutoCota;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.Arrays;

public class ProdutoCotaDao extends SqlDao {

    public void buildProdutoCota(FilterSet params){

        String sql;
        QueryBuilder qry = getDatabase().createQuery();
        qry.params.addFromFilterSet(params);

        sql = ResourcesUtil.readAssetText(new String[]{"SQL", ProdutoCota.class.getSimpleName() }, "BuildProdutoCota.sql");

        // builds the status list " ('x','y',...) " for the {FILTER_STATUS} placeholder
        StringBuilder sb = new StringBuilder();
        sb.append(" (");

        // Each option is quoted and followed by a comma. With options A and B, the builder holds "
        // ('A','B',".
        for(String v : Pedido.StatusPedido.getAllOptions(Arrays.asList(new String[]{"C", "R"})))
            sb.append("'").append(v).append("',");

        // Drops the trailing comma, leaving " ('A','B'", and the ") " appended below closes the
        // list.
        sb.deleteCharAt(sb.length() - 1);

        qry.setSql(sql.replace("{FILTER_STATUS}", sb.append(") ")));

        // Run as a script, so the file may hold several statements.
        qry.executeScript();


        // Commits the database's current transaction once the script has run.
        getDatabase().commitTransaction();


    }

    public boolean hasProdutoCota(){

        QueryBuilder qry = getDatabase().createQuery();
        qry.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", ProdutoCota.class.getSimpleName() }, "HasProdutoCota.sql"));

        CursorWrapper cursor = getDatabase().getWrappedCursor(qry);
        boolean hasCota = false;

        // Returns true as soon as the query yields any row, and the columns are never read.
        if (cursor.moveToFirstOrNext())
            hasCota = true;

        cursor.close();

        return hasCota;

    }

    public ProdutoCota loadProdutoCota(FilterSet params) throws Exception{

        QueryBuilder qry = getDatabase().createQuery();
        qry.params.addFromFilterSet(params);
        qry.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", ProdutoCota.class.getSimpleName() }, "LoadProdutoCota.sql"));

        CursorWrapper cursor = getDatabase().getWrappedCursor(qry);
        ProdutoCota produtoCota = null;
        // Each row overwrites produtoCota, so the last row wins and null means no row matched.
        while(cursor.moveToFirstOrNext()){

            produtoCota = new ProdutoCota();
            produtoCota.setCodProd(cursor.getIntByName("CODPROD"));
            produtoCota.setQuantidadeDisponivel(cursor.getDoubleByName("QUANTIDADE_DISPONIVEL"));
        }

        cursor.close();

        return produtoCota;
    }

}

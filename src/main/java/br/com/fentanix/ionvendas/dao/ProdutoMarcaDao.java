/*
 * Lists product brands as code and name pairs from the ListProdutoMarcas statement, resolved under
 * the ProdutosMarcas root.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ProdutoMarcaDao extends SqlDao {
    public List<ProdutoMarca> listProdutoMarcas() throws Exception {

        List<ProdutoMarca> listaProdutoMarcas = new ArrayList<>();
        QueryBuilder c = getDatabase().createQuery();
        // The SQL text is whatever getSqlPath returns for the file name, set directly on a fresh
        // query that has no parameters.
        c.setSql(
                getSqlPath("ListProdutoMarcas.sql")
        );

        CursorWrapper r = getDatabase().getWrappedCursor(c);
        while (r.moveToFirstOrNext()) {
            ProdutoMarca item = new ProdutoMarca();
            item.setCodmarca(r.getIntByName("CODMARCA"));
            item.setMarca(r.getStringByName("MARCA"));
            listaProdutoMarcas.add(item);
        }
        // Closed once every row has been mapped; an empty result gives an empty list.
        r.close();

        return listaProdutoMarcas;
    }

    @Override
    public String getSQLRootPath() {
        return "ProdutosMarcas";
    }
}

/*
 * Reads commission values by running an SQL asset from the Comissoes folder with FilterSet
 * parameters and returning its single double result.
 */
package br.com.fentanix.ionvendas.dao;

import app.database.QueryBuilder;
import app.query.FilterSet;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

public class ComissaoDao extends SqlDao {

    /**
     * Commission for a product line, as returned by queryDouble on LoadComissaoLinhaProduto.sql.
     */
    public Double getComissaoLinhaProduto(FilterSet filters) {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Comissoes"}, "LoadComissaoLinhaProduto.sql"));
        query.params.addFromFilterSet(filters);
        return query.queryDouble();
    }

    /**
     * Commission for a single product from LoadComissaoProduto.sql; the result is a boxed Double.
     */
    public Double getComissaoProduto(FilterSet filters) {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Comissoes"}, "LoadComissaoProduto.sql"));
        query.params.addFromFilterSet(filters);
        return query.queryDouble();
    }
}

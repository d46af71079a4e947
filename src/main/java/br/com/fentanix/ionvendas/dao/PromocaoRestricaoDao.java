package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.query.FilterSet;
import app.database.QueryBuilder;

public class PromocaoRestricaoDao extends SqlDao {
	/**
	 * oPedido is not read here; only the filter set feeds the script that builds the temporary
	 * promotion restriction table.
	 */
	public void buildRestricaoPromocao(Pedido oPedido, FilterSet fs) {
		// The script runs inside a transaction; if it throws, the transaction is ended without a
		// commit and the error is rethrown.
		getDatabase().beginTransaction();
		try {
			QueryBuilder qb = getDatabase().createQuery();
			qb.params.addFromFilterSet(fs);
			qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "PromocaoRestricao"}, "BuildTempTableRestricaoPromocao.sql"));
			qb.executeScript();
		} catch (RuntimeException e) {
			getDatabase().endTransaction();
			throw e;
		}

		getDatabase().commitTransaction();
	}

	@Override
	public String getSQLRootPath() {
		return "PromocaoRestricao";
	}
}

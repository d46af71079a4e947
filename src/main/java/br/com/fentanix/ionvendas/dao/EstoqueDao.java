/*
 * Lists stock rows per branch and product. listEstoque chooses between two SQL scripts based on
 * the sale condition in the filter set, while listEstoqueCustos always uses the cost script. Both
 * bind parameters from the filter set and map each row through mapEstoque, so all three scripts
 * must return every column that mapper reads.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.Estoque;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.query.FilterSet;
import app.database.CursorWrapper;

import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class EstoqueDao extends SqlDao {
	/**
	 * Fills the entity in place. QTGIRODIA, QTLOJA, QTFRENTELOJA and CUSTONFSEMST are read with
	 * the OrNull getters. The other columns, including the _SUP quantities, use the plain getters.
	 */
	private Estoque mapEstoque(Estoque entity, CursorWrapper cur) {
		entity.setCodfilial(cur.getStringByName("CODFILIAL"));
		entity.setCodprod(cur.getIntByName("CODPROD"));
		entity.setQtest(cur.getDoubleByName("QTEST"));
		entity.setQtreserv(cur.getDoubleByName("QTRESERV"));
		entity.setQtbloqueada(cur.getDoubleByName("QTBLOQUEADA"));
		entity.setQtpendente(cur.getDoubleByName("QTPENDENTE"));
		entity.setQtgirodia(cur.getDoubleOrNullByName("QTGIRODIA"));
		entity.setQtloja(cur.getDoubleOrNullByName("QTLOJA"));
		entity.setQtfrenteloja(cur.getDoubleOrNullByName("QTFRENTELOJA"));
		entity.setCustofin(cur.getDoubleByName("CUSTOFIN"));
		entity.setCustoreal(cur.getDoubleByName("CUSTOREAL"));
		entity.setCustorep(cur.getDoubleByName("CUSTOREP"));
		entity.setCustocont(cur.getDoubleByName("CUSTOCONT"));
		entity.setCustonfsemst(cur.getDoubleOrNullByName("CUSTONFSEMST"));
		entity.setQtestSup(cur.getDoubleByName("QTEST_SUP"));
		entity.setQtreservSup(cur.getDoubleByName("QTRESERV_SUP"));
		entity.setQtbloqueadaSup(cur.getDoubleByName("QTBLOQUEADA_SUP"));
		entity.setQtpendenteSup(cur.getDoubleByName("QTPENDENTE_SUP"));
		entity.setCustofinSemST(cur.getDoubleByName("CUSTOFINSEMST"));
		return entity;
	}

	public List<Estoque> listEstoque(FilterSet filterSet) throws Exception {
		QueryBuilder bld = getDatabase().createQuery();

		// The filter set must carry a CONDVENDA filter whose value is an Integer: any other type
		// fails the cast, and a null value fails when unboxed to int. For example, CONDVENDA 14
		// selects ListEstoqueProntaEntrega.sql and CONDVENDA 1 selects ListEstoque.sql.
		int condvenda = (Integer) filterSet.getFilter("CONDVENDA").getValue();
		// condições de venda 14 e 15 consultam o estoque de pronta entrega
		if (condvenda == 14 || condvenda == 15) {
			bld.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Estoque"}, "ListEstoqueProntaEntrega.sql"));
		} else {
			bld.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Estoque"}, "ListEstoque.sql"));
		}
		// Parameters are added only after the script text has been chosen, so either script
		// receives the same filter values.
		bld.params.addFromFilterSet(filterSet);

		List<Estoque> result = new ArrayList<>();
		CursorWrapper cur = getDatabase().getWrappedCursor(bld);
		while (cur.moveToFirstOrNext()) {
			Estoque entity = new Estoque();
			mapEstoque(entity, cur);
			result.add(entity);
		}
		cur.close();
		return result;
	}

	/**
	 * The script is fixed here, so no CONDVENDA filter is read. Returns an empty list when nothing
	 * matches.
	 */
	public List<Estoque> listEstoqueCustos(FilterSet fs) throws Exception {
		QueryBuilder q = getDatabase().createQuery();
		q.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Estoque"}, "ListEstoqueCustos.sql"));
		q.params.addFromFilterSet(fs);
		List<Estoque> result = new ArrayList<>();
		CursorWrapper cur = getDatabase().getWrappedCursor(q);
		while (cur.moveToFirstOrNext()) {
			Estoque entity = new Estoque();
			mapEstoque(entity, cur);
			result.add(entity);
		}
		cur.close();
		return result;
	}
}

/*
 * Lists tax and cost values from the last stock entry per branch and product. One SQL script runs
 * with parameters from the filter set, and mapEstoqueUltEnt fills each row into an EstoqueUltEnt.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.EstoqueUltEnt;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.query.FilterSet;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class EstoqueUltEntDao extends SqlDao {
	/**
	 * Only CODFILIAL and CODPROD use plain getters. Every value column is read with
	 * getDoubleOrNullByName, so any of these figures may be absent for a product.
	 */
	private EstoqueUltEnt mapEstoqueUltEnt(EstoqueUltEnt entity, CursorWrapper cur) {
		entity.setCodfilial(cur.getStringByName("CODFILIAL"));
		entity.setCodprod(cur.getIntByName("CODPROD"));
		entity.setVlstultent(cur.getDoubleOrNullByName("VLSTULTENT"));
		entity.setAliqicms1ultent(cur.getDoubleOrNullByName("ALIQICMS1ULTENT"));
		entity.setAliqicms2ultent(cur.getDoubleOrNullByName("ALIQICMS2ULTENT"));
		entity.setRedbaseivaultent(cur.getDoubleOrNullByName("REDBASEIVAULTENT"));
		entity.setPercicmsfretefobstultent(cur.getDoubleOrNullByName("PERCICMSFRETEFOBSTULTENT"));
		entity.setVlfreteconhecultent(cur.getDoubleOrNullByName("VLFRETECONHECULTENT"));
		entity.setPercaliqextguiaultent(cur.getDoubleOrNullByName("PERCALIQEXTGUIAULTENT"));
		entity.setBaseicmsultent(cur.getDoubleOrNullByName("BASEICMSULTENT"));
		entity.setVlstguiaultent(cur.getDoubleOrNullByName("VLSTGUIAULTENT"));
		entity.setCustonfsemstguiaultent(cur.getDoubleOrNullByName("CUSTONFSEMSTGUIAULTENT"));
		entity.setIvaultent(cur.getDoubleOrNullByName("IVAULTENT"));
		entity.setVlultent(cur.getDoubleOrNullByName("VLULTENT"));
		entity.setPercmvaorigultent(cur.getDoubleOrNullByName("PERCMVAORIGULTENT"));
		entity.setPercicmsfretefobstultent(cur.getDoubleOrNullByName("PERCICMSFRETEFOBSTULTENT"));
		entity.setCustoUltEnt(cur.getDoubleOrNullByName("CUSTOULTENT"));
		entity.setVlUltEntContSemSt(cur.getDoubleOrNullByName("VLULTENTCONTSEMST"));
		return entity;
	}

	/**
	 * Returns an empty list when nothing matches. The cursor is read to its end before it is
	 * closed.
	 */
	public List<EstoqueUltEnt> listEstoqueUltEnt(FilterSet filterSet) throws Exception {
		List<EstoqueUltEnt> result = new ArrayList<>();
		QueryBuilder qb = getDatabase().createQuery();
		qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "EstoqueUltent"}, "ListEstoqueUltent.sql"));
		qb.params.addFromFilterSet(filterSet);
		CursorWrapper cur = getDatabase().getWrappedCursor(qb);
		while (cur.moveToFirstOrNext()) {
			EstoqueUltEnt entity = new EstoqueUltEnt();
			mapEstoqueUltEnt(entity, cur);
			result.add(entity);
		}
		cur.close();
		return result;


	}
}

/*
 * Lists pending stock entries, each with a branch, product, expected entry date and pending
 * quantity. All rows come from one SQL script whose date condition depends on a global setting,
 * and each row is mapped into an EstoquePendente.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.entity.EstoquePendente;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.query.FilterSet;
import app.database.CursorWrapper;

import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class EstoquePendenteDao extends SqlDao {
	private EstoquePendente mapEstoquePendente(EstoquePendente entity, CursorWrapper cur) {
		entity.setCodfilial(cur.getStringByName("CODFILIAL"));
		entity.setCodprod(cur.getIntByName("CODPROD"));
		// The expected entry date is read with the non-nullable date getter.
		entity.setDtprevisaoent(cur.getDateByName("DTPREVISAOENT"));
		entity.setQtpendente(cur.getDoubleByName("QTPENDENTE"));
		return entity;
	}

	public List<EstoquePendente> listEstoquePendente(FilterSet fs) throws Exception {
		List<EstoquePendente> result = new ArrayList<>();

		QueryBuilder qb = getDatabase().createQuery();
		String sqlString = ResourcesUtil.readAssetText(new String[]{"SQL", "EstoquePendente"}, "ListEstoquePendente.sql");

		// When IONV_PREVISAO_ENTRADA_ATUAL_ESTOQUE_PENDENTE is false, the placeholder comment in
		// the script is replaced by a condition that keeps only entries expected today or later in
		// local time. When it is true, the placeholder stays an SQL comment and no date condition
		// applies. For example, an entry expected yesterday is dropped only when the setting is
		// false.
		if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PREVISAO_ENTRADA_ATUAL_ESTOQUE_PENDENTE).booleanValue()) {
			sqlString = sqlString.replace("/**{ION#MATCH_REPLACE}**/", "AND DATE(ionv_estoque_pendente.dtprevisaoent) >= DATE('NOW', 'localtime')");
		}
		qb.setSql(sqlString);

		qb.params.addFromFilterSet(fs);
		CursorWrapper cur = getDatabase().getWrappedCursor(qb);
		while (cur.moveToFirstOrNext()) {
			EstoquePendente entity = new EstoquePendente();
			mapEstoquePendente(entity, cur);
			result.add(entity);
		}
		cur.close();
		return result;
	}
}

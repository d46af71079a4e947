/*
 * Lists partner rules. The ListParceirosRegras statement is built from the filter set, and each
 * resulting row is mapped into a ParceiroRegras.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.ParceiroRegras;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.query.FilterSet;
import app.database.CursorWrapper;

import java.util.ArrayList;
import java.util.List;

public class ParceiroDao extends SqlDao {

	/**
	 * Fills the entity in place. Description, methodology and both dates use nullable getters,
	 * while TIPO uses the plain string getter.
	 */
	private ParceiroRegras mapParceiroRegras(ParceiroRegras entity, CursorWrapper cur) {
		entity.setPartnerId(cur.getIntByName("PARTNER_ID"));
		entity.setRuleId(cur.getIntByName("RULE_ID"));
		entity.setDescricao(cur.getStringOrNullByName("DESCRICAO"));
		entity.setMetodologia(cur.getStringOrNullByName("METODOLOGIA"));
		entity.setDtInicio(cur.getDateOrNullByName("DTINICIO"));
		entity.setDtFim(cur.getDateOrNullByName("DTFIM"));
		// The APLICACAO text is converted to a RegraAplicacao value by getStatusPedido before it
		// is stored.
		entity.setAplicacao(ParceiroRegras.RegraAplicacao.getStatusPedido(cur.getStringOrNullByName("APLICACAO")));

		entity.setTipo(cur.getStringByName("TIPO"));

		return entity;

	}

	/**
	 * Builds the statement with statement(...) and runs it through query(...), and declares no
	 * checked exception. Returns an empty list when no rule matches.
	 */
	public List<ParceiroRegras> listParceirosRegras(FilterSet filterSet) {

		String sql = getSqlPath("ListParceirosRegras");
		List<ParceiroRegras> result = new ArrayList<>();

		CursorWrapper cur = query(statement(sql, filterSet));
		while (cur.moveToFirstOrNext()) {
			ParceiroRegras parceiroRegras = new ParceiroRegras();
			mapParceiroRegras(parceiroRegras, cur);
			result.add(parceiroRegras);
		}
		cur.close();

		return result;
	}


	@Override
	public String getSQLRootPath() {
		return "Parceiro";
	}
}

/*
 * Loads product sections, each with a section code, department code and description, either one at
 * a time or as a list. Both methods choose their script by IONV_MODO_GERACAO_RESTRICAO: mode 1
 * uses the plain scripts and any other value uses the Versao2 scripts. In the Versao2 scripts a
 * placeholder is replaced by an inner join with TEMP_RESTRICTIONS_SECAO when DatabaseUtils counts
 * at least one section permission, and is removed otherwise. Rows are mapped by mapProdutoSecao.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.constants.JoinTable;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.query.FilterSet;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ProdutoSecaoDao extends SqlDao {

	private ProdutoSecao mapProdutoSecao(ProdutoSecao entity, CursorWrapper cur) {
		entity.setCodsec(cur.getIntByName("CODSEC"));
		entity.setCodepto(cur.getIntByName("CODEPTO"));
		entity.setDescricao(cur.getStringByName("DESCRICAO"));
		return entity;
	}

	/**
	 * Returns null when no section matches. Only the first row is read.
	 */
	public ProdutoSecao loadProdutoSecao(int CODSEC) {
		QueryBuilder qb = getDatabase().createQuery();
		int modoGeracaoRestricao = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_GERACAO_RESTRICAO).intValue();
		// For example, mode 1 reads Load.sql unchanged, while mode 2 or mode 0 reads
		// LoadVersao2.sql and then rewrites its placeholder.
		if (modoGeracaoRestricao == 1) {
			qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "ProdutoSecao"}, "Load.sql"));
		} else {
			qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "ProdutoSecao"}, "LoadVersao2.sql"));

			/** sobrepõe para gerar filtros mais específicos **/
			if (DatabaseUtils.countPermissions(JoinTable.SECAO, getDatabase()) >= 1) {
				// With this join, a section is returned only when TEMP_RESTRICTIONS_SECAO also has
				// a row with the same CODSEC.
				qb.setSql(qb.getSql().replace("/**{ION#MATCH_REPLACE_INNER_SECOES}**/", "INNER JOIN TEMP_RESTRICTIONS_SECAO TS ON (TS.CODSEC = IONV_PRODUTOS_SECAO.CODSEC)"));
			} else {
				// With no section permissions the marker is simply removed, so no restriction join
				// applies.
				qb.setSql(qb.getSql().replace("/**{ION#MATCH_REPLACE_INNER_SECOES}**/", ""));
			}
		}
		// The section code is bound under :CODSEC once the script text is final.
		qb.bindIntLegacy(":CODSEC", CODSEC);

		ProdutoSecao entity = null;
		CursorWrapper cur = getDatabase().getWrappedCursor(qb);
		if (cur.moveToFirstOrNext()) {
			entity = new ProdutoSecao();
			mapProdutoSecao(entity, cur);
		}
		cur.close();
		return entity;
	}

	/**
	 * isFromPedido selects the Pedido variant of each script pair, and the restriction join is
	 * applied the same way as in loadProdutoSecao. Returns an empty list when no section matches.
	 */
	public List<ProdutoSecao> listProdutoSecao(FilterSet filterSet, boolean isFromPedido) throws Exception {
		List<ProdutoSecao> result = new ArrayList<>();
		QueryBuilder qb = getDatabase().createQuery();
		int modoGeracaoRestricao = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_GERACAO_RESTRICAO).intValue();
		if (modoGeracaoRestricao == 1) {
			qb.setSql(isFromPedido ?
					ResourcesUtil.readAssetText(new String[]{"SQL", "ProdutoSecao"}, "ListConsultaPedido.sql") :
					ResourcesUtil.readAssetText(new String[]{"SQL", "ProdutoSecao"}, "ListConsulta.sql"));
		} else {

			String sqlRes;
			if (isFromPedido) {
				sqlRes = ResourcesUtil.readAssetText(new String[]{"SQL", "ProdutoSecao"}, "ListConsultaPedidoVersao2.sql");
			} else {
				sqlRes = ResourcesUtil.readAssetText(new String[]{"SQL", "ProdutoSecao"}, "ListConsultaVersao2.sql");
			}

			/** sobrepõe para gerar filtros mais específicos **/
			if (DatabaseUtils.countPermissions(JoinTable.SECAO, getDatabase()) >= 1) {
				sqlRes = sqlRes.replace("/**{ION#MATCH_REPLACE_INNER_SECOES}**/", "INNER JOIN TEMP_RESTRICTIONS_SECAO TS ON (TS.CODSEC = IONV_PRODUTOS_SECAO.CODSEC)");
			} else {
				sqlRes = sqlRes.replace("/**{ION#MATCH_REPLACE_INNER_SECOES}**/", "");
			}
			qb.setSql(sqlRes);
		}

		// Filter values are bound after the SQL text is final, whichever branch built it.
		qb.params.addFromFilterSet(filterSet);
		CursorWrapper cur = getDatabase().getWrappedCursor(qb);
		while (cur.moveToFirstOrNext()) {
			ProdutoSecao entity = new ProdutoSecao();
			mapProdutoSecao(entity, cur);
			result.add(entity);
		}
		cur.close();
		return result;
	}
}

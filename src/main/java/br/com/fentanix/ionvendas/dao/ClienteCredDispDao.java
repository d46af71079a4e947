/*
 * Reads a client's credit figures through the LoadClienteCreddisp query, which is filtered by the
 * given filter set, and maps the first row into a ClienteCredDisp.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.ClienteCredDisp;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.query.FilterSet;
import app.database.CursorWrapper;

public class ClienteCredDispDao extends SqlDao {
	/**
	 * Returns null when the query yields no row. When it yields several rows, only the first is
	 * mapped and the others are ignored.
	 */
	public ClienteCredDisp loadClienteCredDisp(FilterSet filterSet) throws Exception {
		ClienteCredDisp entity = null;

		CursorWrapper cur = queryWithParams(getSqlPath("LoadClienteCreddisp"), filterSet);
		if (cur.moveToFirstOrNext()) {
			entity = new ClienteCredDisp();
			entity.setCodcli(cur.getIntByName("CODCLI"));
			entity.setVllimite(cur.getDoubleByName("VLLIMITE"));
			entity.setVllimiteCliente(cur.getDoubleByName("VLLIMITECLIENTE"));
			entity.setVltitulos(cur.getDoubleByName("VLTITULOS"));
			entity.setVlpedidos(cur.getDoubleByName("VLPEDIDOS"));
			entity.setVlcheques(cur.getDoubleByName("VLCHEQUES"));
			entity.setVlcredito(cur.getDoubleByName("VLCREDITO"));
			entity.setVlsazonal(cur.getDoubleByName("VLSAZONAL"));
			// The due date of the credit limit is the only value here read with a nullable getter.
			// Every other column uses the plain getters.
			entity.setDtVencLimiteCredito(cur.getDateOrNullByName("DT_VENC_LIMCRED"));
		}
		cur.close();

		return entity;
	}

	@Override
	public String getSQLRootPath() {
		return "ClienteCreddisp";
	}
}

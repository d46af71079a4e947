/*
 * Lists client–salesperson pairs with a name and an exclusivity end date. Each row of the
 * ListClientesExclusivos query is filled into a new ClienteExclusivo by the private mapper.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.ClienteExclusivo;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.query.FilterSet;
import app.database.CursorWrapper;

import java.util.ArrayList;
import java.util.List;

public class ClienteExclusivoDao extends SqlDao {


	/**
	 * Fills the given object in place and returns it, so listClienteExclusivo can ignore the
	 * return value. The end date is read with the non-nullable date getter.
	 */
	private ClienteExclusivo mapClienteExclusivo(CursorWrapper cursor, ClienteExclusivo clienteExclusivo) {

		clienteExclusivo.setCodCli(cursor.getIntByName("CODCLI"));
		clienteExclusivo.setCodVendedor(cursor.getIntByName("CODVENDEDOR"));
		clienteExclusivo.setNome(cursor.getStringByName("NOME"));
		clienteExclusivo.setDataTermino(cursor.getDateByName("DT_TERMINO_EXCLUSIVIDADE"));

		return clienteExclusivo;

	}

	public List<ClienteExclusivo> listClienteExclusivo(FilterSet filterSet) throws Exception {

		List<ClienteExclusivo> clientes = new ArrayList<>();
		CursorWrapper cur = queryWithParams(getSqlPath("ListClientesExclusivos"), filterSet);
		while (cur.moveToFirstOrNext()) {
			ClienteExclusivo cli = new ClienteExclusivo();
			mapClienteExclusivo(cur, cli);

			clientes.add(cli);
		}
		cur.close();

		return clientes;
	}

	@Override
	public String getSQLRootPath() {
		// The ListClientesExclusivos query is resolved under the Cliente root.
		return "Cliente";
	}


}

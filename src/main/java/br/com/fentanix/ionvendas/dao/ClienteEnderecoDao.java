/*
 * Lists client addresses. The ListClienteEndereco query runs with the filter set's parameters, and
 * each row becomes a ClienteEndereco in query order. The cursor is read to its end and closed
 * before the list is returned.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.query.FilterSet;
import app.database.CursorWrapper;

import java.util.ArrayList;
import java.util.List;

public class ClienteEnderecoDao extends SqlDao {
	/**
	 * Returns an empty list, never null, when no address matches the filters.
	 */
	public List<ClienteEndereco> listClienteEndereco(FilterSet filterSet) throws Exception {
		List<ClienteEndereco> result = new ArrayList<>();

		CursorWrapper cur = queryWithParams(getSqlPath("ListClienteEndereco"), filterSet);
		while (cur.moveToFirstOrNext()) {
			ClienteEndereco entity = new ClienteEndereco();
			entity.setCodcli(cur.getIntByName("CODCLI"));
			// The TIPOENDERECO column is read as a string and stored through setTipoenderecoId.
			entity.setTipoenderecoId(cur.getStringByName("TIPOENDERECO"));
			entity.setCodendereco(cur.getLongByName("CODENDERECO"));
			entity.setEndereco(cur.getStringByName("ENDERECO"));
			entity.setComplemento(cur.getStringByName("COMPLEMENTO"));
			entity.setBairro(cur.getStringByName("BAIRRO"));
			entity.setCidade(cur.getStringByName("CIDADE"));
			entity.setEstado(cur.getStringByName("ESTADO"));
			entity.setCep(cur.getStringByName("CEP"));
			entity.setTelefone(cur.getStringByName("TELEFONE"));
			// CELULAR and the numeric codes for bairro, praça, cidade, país and região de frete
			// are read with the OrNull getters. Every other column uses the plain getters.
			entity.setCelular(cur.getStringOrNullByName("CELULAR"));
			entity.setFax(cur.getStringByName("FAX"));
			entity.setPontoreferencia(cur.getStringByName("PONTOREFERENCIA"));
			entity.setCodbairro(cur.getLongOrNullByName("CODBAIRRO"));
			entity.setCodpraca(cur.getIntOrNullByName("CODPRACA"));
			entity.setCodcidade(cur.getIntOrNullByName("CODCIDADE"));
			entity.setCodpais(cur.getIntOrNullByName("CODPAIS"));
			entity.setNumero(cur.getStringByName("NUMERO"));
			entity.setNumRegiaoFrete(cur.getIntOrNullByName("NUMREGIAOFRETE"));
			entity.setNomeRegiao(cur.getStringByName("NOMEREGIAO"));
			result.add(entity);
		}
		cur.close();

		return result;
	}

	@Override
	public String getSQLRootPath() {
		return "ClienteEndereco";
	}
}

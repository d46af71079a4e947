/*
 * Loads a client's contact records by running the statement getSqlPath resolves for
 * ListClienteContato, with parameters taken from the caller's filter set, and turning each result
 * row into one ClienteContato. The returned list keeps the cursor's row order and is empty when no
 * row matches.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.ClienteContato;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class ClienteContatoDao extends SqlDao {

  @Override
  public String getSQLRootPath() {
    return "ClienteContato";
  }

  public List<ClienteContato> listClienteContato(FilterSet fs) throws Exception {

    List<ClienteContato> listaContato = new ArrayList<>();

    QueryBuilder c = rawStatement(getSqlPath(
        "ListClienteContato")
    );
    // Parameters come straight from the caller's filter set; nothing is added or checked here, so
    // the filters must match the names the SQL binds.
    c.params.addFromFilterSet(fs);

    CursorWrapper cursor = this.query(c);
    // Maps one row per pass by column name; note that the hobby value is read from the column
    // spelled HOBBIE.
    while (cursor.moveToFirstOrNext()) {
      ClienteContato clienteContato = new ClienteContato();
      clienteContato.setCodcli(cursor.getIntByName("CODCLI"));
      clienteContato.setCodcontato(cursor.getIntByName("CODCONTATO"));
      clienteContato.setNomecontato(cursor.getStringByName("NOMECONTATO"));
      clienteContato.setTipocontatoId(cursor.getStringOrNullByName("TIPOCONTATO"));
      clienteContato.setCpf(cursor.getStringByName("CPF"));
      clienteContato.setDtnascimento(cursor.getDateOrNullByName("DTNASCIMENTO"));
      clienteContato.setHobby(cursor.getStringByName("HOBBIE"));
      clienteContato.setTime(cursor.getStringByName("TIME"));
      clienteContato.setNomeconjuge(cursor.getStringByName("NOMECONJUGE"));
      clienteContato.setDtnascimentoconjuge(cursor.getDateOrNullByName("DTNASCIMENTOCONJUGE"));
      clienteContato.setCargo(cursor.getStringByName("CARGO"));
      clienteContato.setTelefone(cursor.getStringByName("TELEFONE"));
      clienteContato.setCelular(cursor.getStringByName("CELULAR"));
      clienteContato.setEmail(cursor.getStringByName("EMAIL"));
      clienteContato.setObs(cursor.getStringByName("OBS"));

      listaContato.add(clienteContato);
    }

    // The cursor is closed only after every row has been copied into plain entities, so the
    // returned list holds no reference to it.
    cursor.close();
    return listaContato;
  }
}

/*
 * Reads one client's commercial parameter row into a ClienteParamComl. loadClienteParamComl takes
 * its SQL from the SQL/ClienteParamComl asset folder, binds parameters from the caller's
 * FilterSet, and opens a cursor. It passes the first row to fillClienteParamComl, which copies
 * each column into the entity by name. The two methods share no state, and the cursor is opened
 * and closed within one call. When the query returns no row, the caller gets null rather than an
 * empty entity.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.ClienteParamComl;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

public class ClienteParamComlDao extends SqlDao {

  /**
   * Copies the cursor's current row into the given entity and returns that same instance, so the
   * caller may ignore the return value. The cursor must already be positioned on a row. Columns
   * read with the OrNull getters keep a SQL null as a Java null. For the others, the entity
   * receives whatever the plain getter yields for that column.
   */
  private ClienteParamComl fillClienteParamComl(ClienteParamComl clienteParamComl, CursorWrapper cursor) {
    clienteParamComl.setCodcli(cursor.getIntByName("CODCLI"));
    clienteParamComl.setCodVendedor01(cursor.getIntOrNullByName("CODVENDEDOR_01"));
    clienteParamComl.setNomeVendedor01(cursor.getStringOrNullByName("NOMEVENDEDOR_01"));
    clienteParamComl.setCodVendedor02(cursor.getIntOrNullByName("CODVENDEDOR_02"));
    clienteParamComl.setNomeVendedor02(cursor.getStringOrNullByName("NOMEVENDEDOR_02"));
    clienteParamComl.setCodVendedor03(cursor.getIntOrNullByName("CODVENDEDOR_03"));
    clienteParamComl.setNomeVendedor03(cursor.getStringOrNullByName("NOMEVENDEDOR_03"));
    clienteParamComl.setCodVendedor04(cursor.getIntOrNullByName("CODVENDEDOR_04"));
    clienteParamComl.setNomeVendedor04(cursor.getStringOrNullByName("NOMEVENDEDOR_04"));
    clienteParamComl.setCodVendedor05(cursor.getIntOrNullByName("CODVENDEDOR_05"));
    clienteParamComl.setNomeVendedor05(cursor.getStringOrNullByName("NOMEVENDEDOR_05"));
    // Numeric percentages and codes use the OrNull getters, so an unset value stays null instead
    // of becoming zero.
    clienteParamComl.setPerComCli(cursor.getDoubleOrNullByName("PERCOMCLI"));
    clienteParamComl.setValidarMultiploVenda(cursor.getStringByName("VALIDAR_MULTIPLO_VENDA"));
    // This flag and most of the ones below use the plain boolean getter, so the entity gets a
    // plain true or false. Only PERMITE_DESC_ACIMA_PERMITIDO, further down, uses
    // getBooleanOrNullByName and can carry null.
    clienteParamComl.setValidarCampanhaBrinde(cursor.getBooleanByName("VALIDAR_CAMPANHA_BRINDE"));
    clienteParamComl.setAceitaVendaFracao(cursor.getBooleanByName("ACEITA_VENDA_FRACAO"));
    clienteParamComl.setPercDesc(cursor.getDoubleOrNullByName("PERCDESC"));
    clienteParamComl.setPlpagneg(cursor.getBooleanByName("PLPAGNEG"));
    clienteParamComl.setClienteMonitorado(cursor.getBooleanByName("CLIENTE_MONITORADO"));
    clienteParamComl.setCondvenda1(cursor.getBooleanByName("CONDVENDA1"));
    clienteParamComl.setCondvenda2(cursor.getBooleanByName("CONDVENDA2"));
    clienteParamComl.setCondvenda3(cursor.getBooleanByName("CONDVENDA3"));
    clienteParamComl.setCondvenda4(cursor.getBooleanByName("CONDVENDA4"));
    clienteParamComl.setCondvenda5(cursor.getBooleanByName("CONDVENDA5"));
    clienteParamComl.setCondvenda6(cursor.getBooleanByName("CONDVENDA6"));
    clienteParamComl.setCondvenda7(cursor.getBooleanByName("CONDVENDA7"));
    clienteParamComl.setCondvenda8(cursor.getBooleanByName("CONDVENDA8"));
    clienteParamComl.setCondvenda9(cursor.getBooleanByName("CONDVENDA9"));
    clienteParamComl.setCondvenda10(cursor.getBooleanByName("CONDVENDA10"));
    clienteParamComl.setCondvenda11(cursor.getBooleanByName("CONDVENDA11"));
    clienteParamComl.setCondvenda12(cursor.getBooleanByName("CONDVENDA12"));
    clienteParamComl.setCondvenda13(cursor.getBooleanByName("CONDVENDA13"));
    clienteParamComl.setCondvenda14(cursor.getBooleanByName("CONDVENDA14"));
    clienteParamComl.setCondvenda15(cursor.getBooleanByName("CONDVENDA15"));
    clienteParamComl.setCondvenda20(cursor.getBooleanByName("CONDVENDA20"));
    clienteParamComl.setCondvenda30(cursor.getBooleanByName("CONDVENDA30"));
    clienteParamComl.setBloqueioDefinitivo(cursor.getBooleanByName("BLOQUEIO_DEFINITIVO"));
    clienteParamComl.setPrazoAdicional(cursor.getIntOrNullByName("PRAZO_ADICIONAL"));
    clienteParamComl.setOrigemPreco(cursor.getStringByName("ORIGEM_PRECO"));
    clienteParamComl.setUsaDescFinSeparadoDescCom(cursor.getStringByName("USA_DESC_FIN_SEPARADO_DESC_COM"));
    clienteParamComl.setValidaValorMaximoVendaPF(cursor.getBooleanByName("VALIDAVALORMAXIMOVENDAPF"));
    clienteParamComl.setPercindenizacao(cursor.getDoubleOrNullByName("PERCINDENIZACAO"));
    clienteParamComl.setForcarEmbalagemMaster(cursor.getBooleanByName("FORCAREMBALAGEMMASTER"));
    clienteParamComl.setBloquearPoliticas(cursor.getBooleanByName("BLOQUEAR_POLITICAS"));
    clienteParamComl.setCodigoCNAE(cursor.getStringOrNullByName("CODCNAE"));
    clienteParamComl.setCodpromo(cursor.getIntOrNullByName("CODPROMO"));
    clienteParamComl.setPercDescMax(cursor.getDoubleOrNullByName("PERCDESCMAX"));
    clienteParamComl.setTempoAtendimentoMinimo(cursor.getIntOrNullByName("TEMPO_ATEND_MINIMO"));
    clienteParamComl.setTempoAtendimentoIdeal(cursor.getIntOrNullByName("TEMPO_ATEND_IDEAL"));
    clienteParamComl.setBloquearMovimentacaoCC(cursor.getBooleanByName("BLOQUEIA_MOVIMENTACAO_CC"));
    clienteParamComl.setPercLucratividadeMinimaPedido(cursor.getDoubleOrNullByName("PERC_LUCRATIVIDADE_MIN_PEDIDO"));
    clienteParamComl.setPercLucratividadeMinimaProduto(cursor.getDoubleOrNullByName("PERC_LUCRATIVIDADE_MIN_PRODUTO"));
    clienteParamComl.setPermiteCompartilhamentoDocs(cursor.getBooleanByName("PERMITE_COMPARTILHAMENTO_DOCS"));
    clienteParamComl.setPrazoMedioVenda(cursor.getIntOrNullByName("PRAZOMEDIOVENDA"));
    clienteParamComl.setUtilizaPlPagMedicamento(cursor.getBooleanByName("UTILIZA_PLPAG_MEDICAMENTO"));
    clienteParamComl.setCodPlPagEtico(cursor.getIntOrNullByName("CODPLPAGETICO"));
    clienteParamComl.setCodPlPagGenerico(cursor.getIntOrNullByName("CODPLPAGGENERICO"));
    // This is the one nullable boolean: a null lets callers tell an unset column apart from false.
    clienteParamComl.setPermiteDescAcimaPermitido(cursor.getBooleanOrNullByName("PERMITE_DESC_ACIMA_PERMITIDO"));
    clienteParamComl.setVlOutrosValores(cursor.getDoubleOrNullByName("VL_OUTROS_VALORES"));
    clienteParamComl.setIgnoreCoordinates(cursor.getBooleanByName("IGNORE_COORDINATES"));
    clienteParamComl.setCodFilialPrefFV(cursor.getStringOrNullByName("CODFILIAL_PREF_FV"));
    clienteParamComl.setCodFilialPrefTLM(cursor.getStringOrNullByName("CODFILIAL_PREF_TLM"));
    clienteParamComl.setCodFilialPrefWEB(cursor.getStringOrNullByName("CODFILIAL_PREF_WEB"));
    clienteParamComl.setCodtabvenda(cursor.getIntOrNullByName("CODTABVENDA"));
    return clienteParamComl;
  }

  /**
   * Returns null when the filter matches no row, so callers must check before use. The filter must
   * supply every named parameter used in LoadClienteParamComl.sql.
   */
  public ClienteParamComl loadClienteParamComl(FilterSet filter) throws Exception {
    QueryBuilder query = getDatabase().createQuery();
    // The SQL text is fetched through ResourcesUtil on each call.
    query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "ClienteParamComl"}, "LoadClienteParamComl.sql"));
    query.params.addFromFilterSet(filter);
    ClienteParamComl clienteParamComl = null;
    CursorWrapper cursor = getDatabase().getWrappedCursor(query);
    // This is an if rather than a loop: only the first row is read, and any further rows the SQL
    // returns are ignored.
    if (cursor.moveToFirstOrNext()) {
      clienteParamComl = new ClienteParamComl();
      fillClienteParamComl(clienteParamComl, cursor);
    }
    // The cursor is closed only after the row has been copied, because the getters read from it.
    cursor.close();
    return clienteParamComl;
  }
}

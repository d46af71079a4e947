/*
 * Reads and writes the offer concessions of an order by running SQL text that getSqlPath returns
 * for a file name, with parameters taken from a FilterSet or bound by name. The list methods open
 * a wrapped cursor, turn each row into an entity and close the cursor, and the timed ones start
 * and end MeasureTimer under a fixed key. buildTempTable fills a temporary table inside a
 * transaction. The save, delete and exists methods act on rows chosen by order, offer, product,
 * packaging and sequence. listConcessoes inserts the offer union SQL from the base class and
 * groups its rows by sequence and packaging.
 */
package br.com.fentanix.ionvendas.ofertas;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PoliticaOferta;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.oferta.OfertaConcessao;
import br.com.fentanix.ionvendas.entity.oferta.OfertaConcessaoDetalhe;
import br.com.fentanix.ionvendas.entity.oferta.OfertaConcessaoItem;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.OfertaMasks;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OfertaConcessaoDao extends OfertasSqlBase {

	/**
	 * Returns one detail per result row, in cursor order, or an empty list when there are no rows;
	 * the filter's values become the query parameters.
	 */
	public List<OfertaConcessaoDetalhe> listConcessoesDetalhes(FilterSet filter) {
		MeasureTimer.getInstance().start("OFERTAS_LIST_CONCESSOES_DETALHES");
		QueryBuilder q = getDatabase().createQuery();
		q.params.addFromFilterSet(filter);
		q.setSql(getSqlPath("ListConcessoesDetalhes.sql"));
		CursorWrapper cursor = getDatabase().getWrappedCursor(q);
		List<OfertaConcessaoDetalhe> returnList = new ArrayList<>();
		while (cursor.moveToFirstOrNext()) {
			OfertaConcessaoDetalhe item = new OfertaConcessaoDetalhe();
			item.setTipo(cursor.getStringByName("tipo"));
			item.setCodigo(cursor.getStringByName("codigo"));
			// The column descricao_concessao, not a plain descricao, feeds the description.
			item.setDescricao(cursor.getStringByName("descricao_concessao"));
			returnList.add(item);
		}
		cursor.close();
		MeasureTimer.getInstance().endMeasure("OFERTAS_LIST_CONCESSOES_DETALHES");
		return returnList;
	}

	/**
	 * Maps each row of ListConcessoesItens.sql to an item with offer id, product, packaging,
	 * sequence and an applied flag.
	 */
	public List<OfertaConcessaoItem> listConcessoesItens(FilterSet filter) {
		MeasureTimer.getInstance().start("OFERTAS_LISTCONCESSOES_ITENS");
		QueryBuilder q = getDatabase().createQuery();
		q.params.addFromFilterSet(filter);
		q.setSql(getSqlPath("ListConcessoesItens.sql"));
		CursorWrapper cursor = getDatabase().getWrappedCursor(q);
		List<OfertaConcessaoItem> returnList = new ArrayList<>();
		while (cursor.moveToFirstOrNext()) {
			OfertaConcessaoItem item = new OfertaConcessaoItem();
			item.setOfertaId(cursor.getStringByName("OFERTA_ID"));
			item.setCodprod(cursor.getIntByName("CODPROD"));
			item.setDescricao(cursor.getStringByName("DESCRICAO"));
			item.setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));
			item.setSequencia(cursor.getIntByName("SEQUENCIA"));
			// STATUS is read as a boolean, while the status save methods bind it as the strings
			// "Y" or "N".
			item.setStatus(cursor.getBooleanByName("STATUS"));
			returnList.add(item);
		}
		cursor.close();
		MeasureTimer.getInstance().endMeasure("OFERTAS_LISTCONCESSOES_ITENS");
		return returnList;
	}

	/**
	 * Runs the script with the filter's values as parameters and returns nothing.
	 */
	public void loadConcessoesPedidoForEditing(FilterSet filter) {
		QueryBuilder q = getDatabase().createQuery();
		q.setSql(getSqlPath("LoadOfertasConcessoesPedidoForEditing.sql"));
		q.params.addFromFilterSet(filter);
		q.executeScript();
	}

	/**
	 * Binds only order and offer, with no product, packaging or sequence, unlike
	 * saveTemporaryStatus; for example, aplicar = true binds :STATUS as "Y".
	 */
	public void saveAllTemporaryStatus(String pedidoId, String ofertaId, boolean aplicar) {
		QueryBuilder q = getDatabase().createQuery();
		q.setSql(getSqlPath("SaveAllTemporaryStatusOfertasConcessoesPedido.sql"));
		q.params.addColumn(":PEDIDO_ID", ColumnValue.ColumnType.STRING, pedidoId);
		q.params.addColumn(":OFERTA_ID", ColumnValue.ColumnType.STRING, ofertaId);
		q.params.addColumn(":STATUS", ColumnValue.ColumnType.STRING, aplicar ? "Y" : "N");
		q.execute();
	}

	public void saveConcessoesPedido(FilterSet filter) {
		QueryBuilder q = getDatabase().createQuery();
		q.setSql(getSqlPath("SaveOfertasConcessoesPedido.sql"));
		q.params.addFromFilterSet(filter);
		q.executeScript();
	}

	/**
	 * Takes offer id, product, packaging and sequence from the PoliticaOferta; the same four
	 * values are what existsTempTable counts by.
	 */
	public void saveTempTable(PoliticaOferta item) {
		QueryBuilder q = getDatabase().createQuery();
		q.setSql(getSqlPath("SaveTempTableOfertasConcessoesPedido.sql"));
		q.params.addColumn(":OFERTA_ID", ColumnValue.ColumnType.STRING, item.getOfertaId());
		q.params.addColumn(":CODPROD", ColumnValue.ColumnType.NUMBER, item.getCodProd());
		q.params.addColumn(":CODEMBALAGEM", ColumnValue.ColumnType.STRING, item.getCodEmbalagem());
		q.params.addColumn(":SEQUENCIA", ColumnValue.ColumnType.STRING, item.getSequencia());
		q.execute();
	}

	/**
	 * Binds a discount percentage for one order row, chosen by order, offer, product, packaging
	 * and sequence.
	 */
	public void saveTemporaryPercdesc(String pedidoId, String ofertaId, int codProd,
									  String codEmbalagem, int sequencia, Double percdesc) {
		QueryBuilder q = getDatabase().createQuery();
		q.setSql(getSqlPath("SaveTemporaryPercdescOfertasConcessoesPedido.sql"));
		q.params.addColumn(":PEDIDO_ID", ColumnValue.ColumnType.STRING, pedidoId);
		q.params.addColumn(":OFERTA_ID", ColumnValue.ColumnType.STRING, ofertaId);
		q.params.addColumn(":CODPROD", ColumnValue.ColumnType.NUMBER, codProd);
		q.params.addColumn(":CODEMBALAGEM", ColumnValue.ColumnType.STRING, codEmbalagem);
		q.params.addColumn(":SEQUENCIA", ColumnValue.ColumnType.NUMBER, sequencia);
		q.params.addColumn(":PERCDESC", ColumnValue.ColumnType.NUMBER, percdesc);
		q.execute();
	}

	/**
	 * Same key as saveTemporaryPercdesc, but binds a "Y" or "N" status instead of a percentage.
	 */
	public void saveTemporaryStatus(String pedidoId, String ofertaId, int codProd,
									String codEmbalagem, int sequencia, boolean aplicar) {
		QueryBuilder q = getDatabase().createQuery();
		q.setSql(getSqlPath("SaveTemporaryStatusOfertasConcessoesPedido.sql"));
		q.params.addColumn(":PEDIDO_ID", ColumnValue.ColumnType.STRING, pedidoId);
		q.params.addColumn(":OFERTA_ID", ColumnValue.ColumnType.STRING, ofertaId);
		q.params.addColumn(":CODPROD", ColumnValue.ColumnType.NUMBER, codProd);
		q.params.addColumn(":CODEMBALAGEM", ColumnValue.ColumnType.STRING, codEmbalagem);
		q.params.addColumn(":SEQUENCIA", ColumnValue.ColumnType.NUMBER, sequencia);
		q.params.addColumn(":STATUS", ColumnValue.ColumnType.STRING, aplicar ? "Y" : "N");
		q.execute();
	}

	/*
	 * Constroi uma tabela temporaria contendo todos os dados de ofertas para
	 * serem usadas em conjunto com os itens do pedido.
	 */
	public void buildTempTable(FilterSet filter, Pedido pedido) {
		// The timer is ended only after the commit, so the measure covers the whole build.
		MeasureTimer.getInstance().start("OFERTAS_BUILD_CONCESSOES_PEDIDO");
		// The script runs between beginTransaction and commitTransaction, so its statements are
		// committed together.
		getDatabase().beginTransaction();
		QueryBuilder q = getDatabase().createQuery();
		// Only the filter's values are bound, so :CODFILIAL, which the packaging join below uses,
		// must come from the filter.
		q.params.addFromFilterSet(filter);
		String sql;
		sql = getSqlPath("BuildTempTableOfertasConcessoesPedido.sql");
		// The branch setting for selling by packaging decides how the two placeholders in the SQL
		// are filled.
		if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM
				.getValue()) {
			// With the join below, an item whose product has an active packaging row for the
			// branch gets B.CODEMBALAGEM; if no row matches, B is null and A.CODEMBALAGEM is used.
			String matchEmb1 = "COALESCE(B.CODEMBALAGEM, A.CODEMBALAGEM) ";
			String matchEmb2 = "   LEFT JOIN IONV_PRODUTOS_EMBALAGENS B    "
					+ "ON A.CODPROD   = B.CODPROD "
					+ "  AND B.CODFILIAL = :CODFILIAL "
					+ "  AND B.ATIVO     = 'Y' ";
			// StringUtils.replace swaps every occurrence of the placeholder and leaves the SQL
			// unchanged if the placeholder is absent.
			sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_EMBALAGENS_1}**/",
					matchEmb1);
			sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_EMBALAGENS_2}**/",
					matchEmb2);
		} else {
			// Without packaging sales, the item's own packaging is used and the join placeholder
			// is removed.
			String matchEmb1 = "A.CODEMBALAGEM";
			String matchEmb2 = "";
			sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_EMBALAGENS_1}**/",
					matchEmb1);
			sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_EMBALAGENS_2}**/",
					matchEmb2);
		}
		
		q.setSql(sql);
		q.executeScript();
		getDatabase().commitTransaction();
		MeasureTimer.getInstance().endMeasure("OFERTAS_BUILD_CONCESSOES_PEDIDO");
	}

	/**
	 * Binds only product, packaging and sequence, with no order or offer id.
	 */
	public void deleteTemporary(int codProd, String codEmbalagem, int sequencia) {
		QueryBuilder q = getDatabase().createQuery();
		q.setSql(getSqlPath("DeleteTemporaryOfertasConcessoesPedido.sql"));
		q.params.addColumn(":CODPROD", ColumnValue.ColumnType.NUMBER, codProd);
		q.params.addColumn(":CODEMBALAGEM", ColumnValue.ColumnType.STRING, codEmbalagem);
		q.params.addColumn(":SEQUENCIA", ColumnValue.ColumnType.NUMBER, sequencia);
		q.execute();
	}

	/**
	 * Uses the same three values as deleteTemporary but runs the temp table delete script.
	 */
	public void deleteTempTable(int codProd, String codEmbalagem, int sequencia) {
		QueryBuilder q = getDatabase().createQuery();
		q.setSql(getSqlPath("DeleteTempTableOfertasConcessoesPedido.sql"));
		q.params.addColumn(":CODPROD", ColumnValue.ColumnType.NUMBER, codProd);
		q.params.addColumn(":CODEMBALAGEM", ColumnValue.ColumnType.STRING, codEmbalagem);
		q.params.addColumn(":SEQUENCIA", ColumnValue.ColumnType.NUMBER, sequencia);
		q.execute();
	}

	public boolean existsTempTable(PoliticaOferta item) {
		QueryBuilder q = getDatabase().createQuery();
		q.setSql(getSqlPath("CountTempTableOfertasConcessoesPedido.sql"));
		q.params.addColumn(":OFERTA_ID", ColumnValue.ColumnType.STRING, item.getOfertaId());
		q.params.addColumn(":CODPROD", ColumnValue.ColumnType.NUMBER, item.getCodProd());
		q.params.addColumn(":CODEMBALAGEM", ColumnValue.ColumnType.STRING, item.getCodEmbalagem());
		q.params.addColumn(":SEQUENCIA", ColumnValue.ColumnType.NUMBER, item.getSequencia());
		// queryInt may yield null; it is turned into 0 below, so an empty result gives false,
		// while a count of 1 or more gives true.
		Integer qtdReg = q.queryInt();
		qtdReg = ObjectFallbacks.defaultIfNull(qtdReg, 0);
		return qtdReg > 0;
	}

	/**
	 * Overrides the base root "Ofertas" for this DAO.
	 */
	@Override
	public String getSQLRootPath() {
		return "OfertasConcessoes";
	}

	/**
	 * Groups rows into concessions keyed "sequence-packaging", for example sequence 2 and
	 * packaging "789" give "2-789". Each concession holds its offers in row order, but the HashMap
	 * returns keys in no set order.
	 */
	public Map<String, OfertaConcessao> listConcessoes(FilterSet filter) {
		MeasureTimer.getInstance().start("OFERTAS_LISTCONCESSOES");
		QueryBuilder q = getDatabase().createQuery();
		q.params.addFromFilterSet(filter);
		String sql = getSqlPath("ListConcessoes.sql");
		// The offer union SQL built by the base class is put in place of the ListConcessoes
		// placeholder before the query runs.
		String ofertasSql = listOfertasSql();
		sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_OFERTAS}**/", ofertasSql);
		q.setSql(sql);
		CursorWrapper cursor = getDatabase().getWrappedCursor(q);
		Map<String, OfertaConcessao> returnConcessoes = new HashMap<>();
		while (cursor.moveToFirstOrNext()) {
			PoliticaOferta oferta = new PoliticaOferta();
			oferta.setOfertaId(cursor.getStringByName("OFERTA_ID"));
			oferta.setDescricao(cursor.getStringByName("DESCRICAO"));
			oferta.setFaixaId(cursor.getStringByName("FAIXA_ID_ATUAL"));
			oferta.setCodProd(cursor.getIntByName("CODPROD"));
			oferta.setCodEmbalagem(cursor.getStringByName("CODEMBALAGEM"));
			oferta.setSequencia(cursor.getIntByName("SEQUENCIA"));
			oferta.setFaixaId(cursor.getStringByName("FAIXA_ID_ATUAL"));
			oferta.setFaixa(cursor.getIntByName("FAIXA_ATUAL"));
			oferta.setPercDesc(cursor.getDoubleByName("PERCDESC"));
			oferta.setVlConcessao(cursor.getDoubleByName("VL_CONCESSAO"));
			oferta.setVlMinConcessao(cursor.getDoubleByName("MIN_VL_CONCESSAO"));
			oferta.setVlMaxConcessao(cursor.getDoubleByName("MAX_VL_CONCESSAO"));
			oferta.setAplicavel(cursor.getBooleanByName("APLICAVEL"));
			oferta.setDtInicio(cursor.getDateByName("DTINICIO"));
			oferta.setDtTermino(cursor.getDateByName("DTFIM"));
			oferta.setQtdFaixa(cursor.getIntByName("QTD_FAIXA"));
			oferta.setPercDescAplicado(cursor.getDoubleByName("PERCDESC_APLICADO"));
			oferta.setSaldoOferta(cursor.getDoubleByName("SALDO_OFERTA"));
			oferta.setQtd(cursor.getDoubleByName("QTD"));
			oferta.setTipo(Oferta.TipoOferta.getById(cursor.getStringOrNullByName("TIPO")));
			oferta.setFaltaProximaFaixa(cursor.getDoubleOrNullByName("FALTA_PROXIMA_FAIXA"));
			oferta.setDescontoProximaFaixa(cursor.getDoubleOrNullByName("DESCONTO_PROXIMA_FAIXA"));
			oferta.setCreditaSobrePolitica(cursor.getBooleanByName("CREDITASOBREPOLITICA"));
			oferta.setBaseDebCredRca(cursor.getBooleanByName("BASEDEBCREDRCA"));
			oferta.setCodDesconto(cursor.getIntOrNullByName("CODDESCONTO"));
			oferta.setQtdMin(cursor.getDoubleOrNullByName("MIN"));
			oferta.setQtdMax(cursor.getDoubleOrNullByName("MAX"));
			oferta.setPeso(cursor.getDoubleOrNullByName("PESO"));
			// The mask is taken from the type, so it has to be set after setTipo.
			oferta.setMask(OfertaMasks.maskFor(oferta.getTipo()));
			String codEmb = cursor.getStringByName("CODEMBALAGEM");
			int sequencia = cursor.getIntByName("SEQUENCIA");
			// CODPROD is not part of the key, so the concession keeps the product code of the
			// first row seen for that key.
			String key = sequencia + "-" + codEmb;
			if (returnConcessoes.containsKey(key)) {
				OfertaConcessao concessao = returnConcessoes.get(key);
				concessao.getOfertaItens().add(oferta);
			} else {
				OfertaConcessao concessao = new OfertaConcessao();
				concessao.setCodProd(cursor.getIntByName("CODPROD"));
				// The packaging code is stored through setEan.
				concessao.setEan(codEmb);
				concessao.setSequencia(sequencia);
				concessao.getOfertaItens().add(oferta);
				returnConcessoes.put(key, concessao);
			}
		}
		cursor.close();
		MeasureTimer.getInstance().endMeasure("OFERTAS_LISTCONCESSOES");
		return returnConcessoes;
	}

}

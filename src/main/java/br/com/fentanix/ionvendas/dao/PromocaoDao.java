package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PromoLote;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.PromocaoAutomaticaRemover;
import br.com.fentanix.ionvendas.entity.PromocaoItem;
import br.com.fentanix.ionvendas.entity.PromocaoProduto;
import br.com.fentanix.ionvendas.entity.PromocaoValidacao;
import br.com.fentanix.ionvendas.entity.PromocaoValidacaoItem;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.util.NumericUtil;
import br.com.fentanix.ionvendas.util.PromocaoUtils;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterItem;
import app.query.FilterSet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Promotion rows come in two shapes: the listing queries are mapped by mapPromocaoBasic, and the
 * per-product queries by mapPromocaoFull, which also reads discount ranges, commissions and lot
 * data.
 */
public class PromocaoDao extends SqlDao {

	/**
	 * Runs an already resolved SQL string with the filter set bound and maps each row fully. The
	 * rows then go through addWithPriority, so with priority enabled and ignorarPrioridade false,
	 * at most one entry per promotion survives.
	 */
	private List<Promocao> getListPromocoesProdutoTmpBase(String sql, FilterSet filterSet, Pedido pedido, boolean ignorarPrioridade) {
		ArrayList<Promocao> list = new ArrayList<Promocao>();

		QueryBuilder builder = statement(sql, filterSet);
		CursorWrapper cursor = query(builder);

		Promocao promocao;
		while(cursor.moveToFirstOrNext()) {
			promocao = new Promocao();
			mapPromocaoFull(promocao, cursor);
			addWithPriority(promocao, list, pedido, ignorarPrioridade);
		}
		cursor.close();

		return list;
	}

	/**
	 * Builds the result list row by row. The list is only filtered when the order's
	 * IONV_PED_DEFINE_PRIORIDADE_NA_PROMOCAO setting is on and the caller did not ask to ignore
	 * priority; otherwise every row is appended, duplicates included.
	 */
	private void addWithPriority(Promocao promocao, List<Promocao> list, Pedido pedido, boolean ignorarPrioridade) {
		//Inserir promoção somente com a maior prioridade definida dentro de cada pedido.
		if(pedido.getConfiguracoes().IONV_PED_DEFINE_PRIORIDADE_NA_PROMOCAO.getValue() && !ignorarPrioridade) {
			// The first entry that PromocaoUtils.isSamePromocao matches decides the outcome, and
			// the scan stops there. If hasHigherPriority(existing, new) is true, the existing
			// entry is removed and the new one is appended at the end. Otherwise the new row is
			// dropped. Removing inside the for-each is followed at once by break, so the iterator
			// is never advanced after the change.
			boolean found = false;
			for (Promocao otherPromocao : list) {
				if(PromocaoUtils.isSamePromocao(otherPromocao, promocao)) {
					found = true;
					if(PromocaoUtils.hasHigherPriority(otherPromocao, promocao)) {
						list.remove(otherPromocao);
						list.add(promocao);
					}
					break;
				}
			}
			if(found) return;
		}
		// Reached when filtering is off, or when no entry for the same promotion was found, so the
		// row is kept.
		list.add(promocao);
	}

	/**
	 * Clears every row of the campaign temporary table, with no filter.
	 */
	public void deleteCampanhaTemp() {
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql("DELETE FROM ION$PEDIDOS_ITEMS_CAMPANHA_TEMP");
		builder.execute();
	}

	/**
	 * Runs the CriarTabelaTemporariaPromocao script as a multi-statement script inside one
	 * database transaction. The commit is only reached if executeScript returns without throwing.
	 */
	public void createTempTable() {
		QueryBuilder builder = getDatabase().createQuery();
		String sql = getSqlPath("CriarTabelaTemporariaPromocao");

		getDatabase().beginTransaction();
		builder.setSql(sql);
		builder.executeScript();
		getDatabase().commitTransaction();
	}

	/**
	 * The promotion code is concatenated into the statement as an int, so only a numeric literal
	 * can reach the SQL.
	 */
	public void deleteItemsTempByPromo(int codPromo) {
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql("DELETE FROM ION$PEDIDOS_ITEMS_TEMP WHERE CODPROMO = " + codPromo);
		builder.execute();
	}

	/**
	 * The filter set has to supply CODPROD, because that is the only named parameter in the
	 * statement.
	 */
	public void deleteTempPromoByProduct(FilterSet filterSet) {
		statement("DELETE FROM TEMP_PROMO WHERE CODPRODREF = :CODPROD", filterSet).execute();
	}

	/**
	 * Both checks run a counting script and treat any count above zero as true, so an empty result
	 * count of 0 gives false.
	 */
	public boolean hasComboAplicado() {
		String sql = getSqlPath("VerificarSeExisteComboAplicado");
		return rawStatement(sql).queryInt() > 0;
	}

	public boolean hasCombos() {
		String sql = getSqlPath("VerificarSeExistemCombos");
		return rawStatement(sql).queryInt() > 0;
	}

	/**
	 * Looks for discount policies on this product that carry a lot number. A single matching row
	 * is enough to return true.
	 */
	public boolean hasLoteByProduct(int codProd) {
		String sql = "SELECT COUNT(1) AS TOTAL FROM IONV_POLITICAS_DESCONTO WHERE NUMLOTE IS NOT NULL AND CODPROD = " + codProd;
		return rawStatement(sql).queryInt() > 0;
	}

	/**
	 * Uses one builder twice: first it runs the initialisation script, then it swaps in the
	 * counting script and returns its integer result. The count is therefore taken after the
	 * initialisation has run.
	 */
	public int startAutomaticProcessing() {
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql(getSqlPath("IniciarProcessamentoPromocoesAutomatica.sql"));
		builder.execute();

		builder.setSql(getSqlPath("CountPromocoesAutomaticas.sql"));
		return builder.queryInt();
	}

	/**
	 * Writes one row per promotion available to the item. CODPROD, the processing mode id and the
	 * fixed status "FN" are bound once. The CODPROMO and CODPOLITICA parameter objects are added
	 * once and have their values replaced before each execute. For example, an item with two
	 * available promotions runs the statement twice. An item with none runs nothing.
	 */
	public void saveItemPromocao(PedidoItem pedidoItem) {
		QueryBuilder builder = getDatabase().createQuery();
		String sql = getSqlPath("SalvarItemPromocao.sql");

		builder.setSql(sql);
		builder.bindInt("CODPROD", pedidoItem.getProduto().getCodprod());
		builder.bindString("MODO_PROCESSAMENTO", pedidoItem.getModoAplicacaoPromocao().getId());
		builder.bindString("STATUSPROCESSAMENTO", "FN");

		ColumnValue codPromo = new ColumnValue(ColumnValue.ColumnType.NUMBER, "CODPROMO");
		builder.params.add(codPromo);

		ColumnValue codPolitica = new ColumnValue(ColumnValue.ColumnType.NUMBER, "CODPOLITICA");
		builder.params.add(codPolitica);

		// CODPOLITICA takes the promotion's codigo, the value that mapPromocaoFull reads from the
		// CODDESCONTO column.
		for (Promocao promocao : pedidoItem.getPromocoesDisponiveis()) {
			codPromo.setValue(promocao.getCodpromo());
			codPolitica.setValue(promocao.getCodigo());
			builder.execute();
		}
	}

	/**
	 * Lists promotions, or combos when isCombo is set, after filling two template markers. The
	 * rows are mapped with mapPromocaoBasic, so the discount-range fields stay unset.
	 */
	public List<Promocao> listPromocoes(FilterSet filterSet, boolean isCombo) throws Exception {
		QueryBuilder builder = getDatabase().createQuery();
		String sql = isCombo ? getSqlPath("ListCombos") : getSqlPath("ListPromocoes");

		String matchReplace;
		// When the filter value is "Y", the marker becomes ">=", and in every other case "<=". The
		// operator is spliced in as text, not bound.
		if(filterSet.getFilter("POLITICAS_USAM_PRAZO_PLPAG_MAX").getValue() == "Y") {
			matchReplace = sql.replace("/**{ION#MATCH_REPLACE}**/", ">=");
		}
		else {
			matchReplace = sql.replace("/**{ION#MATCH_REPLACE}**/", "<=");
		}

		final String QUERY_TAG = "QUERY";
		FilterItem filter = filterSet.getFilter(QUERY_TAG);
		// The QUERY filter picks the search column. Text that parses as an integer gets a prefix
		// match on codpromo: "12" gives LIKE '12%', which matches 12, 120 or 1234. Any other text
		// gets a substring match on the description. Without a QUERY value, the marker stays in
		// the SQL as a block comment and adds no condition.
		if (filter != null && filter.getValue() != null) {
			if(NumericUtil.parseIntOrNull(filter.getValue().toString()) != null){
				matchReplace = matchReplace.replace("/**{ION#MATCH_REPLACE_FILTER}**/", " AND IONV_PROMO.codpromo LIKE '" + filter.getValue() + "%'");
			}else{
				// aspas simples escapadas para não quebrar o literal SQL
				matchReplace = matchReplace.replace("/**{ION#MATCH_REPLACE_FILTER}**/", " AND IONV_PROMO.descricao LIKE '%" + filter.getValue().toString().replace("'", "''") + "%'");
			}
		}

		builder.setSql(matchReplace);
		// Bound parameters are added after the text replacements, so they apply to the final SQL.
		builder.params.addFromFilterSet(filterSet);

		CursorWrapper cursor = getDatabase().getWrappedCursor(builder);

		List<Promocao> list = new ArrayList<>();
		while(cursor.moveToFirstOrNext()) {
			Promocao promocao = new Promocao();
			mapPromocaoBasic(promocao, cursor);
			list.add(promocao);
		}
		cursor.close();

		return list;
	}

	/**
	 * REMOVER mode selects a different script. In both modes the promotion code and the mode key
	 * are bound, and the product codes are returned in cursor order.
	 */
	public List<Integer> listPromoItemCodes(int codpromo, PedidoManagerBase.ModoAtualizacao modo) {
		List<Integer> list = new ArrayList<Integer>();
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql(modo == PedidoManagerBase.ModoAtualizacao.REMOVER ? getSqlPath("ListPromocoes_ItensRemover.sql") : getSqlPath("ListPromocoes_Itens.sql"));
		builder.bindInt("CODPROMO", codpromo);
		builder.bindString("MODO", modo.getChave());

		CursorWrapper cursor = query(builder);
		while(cursor.moveToFirstOrNext()) {
			list.add(cursor.getIntByName("CODPROD"));
		}
		cursor.close();

		return list;
	}

	/**
	 * Maps the combo lines of the order, including the combo's own item codes and packaging. The
	 * cursor is opened in try-with-resources, so it is closed even if mapping throws.
	 */
	public List<PromocaoItem> listComboPedido(FilterSet filterSet) {
		String sql = getSqlPath("ListarComboPedido_validate");
		List<PromocaoItem> list = new ArrayList<PromocaoItem>();

		QueryBuilder builder = statement(sql, filterSet);
		try(CursorWrapper cursor = query(builder)) {

			PromocaoItem promocao;
			while(cursor.moveToFirstOrNext()) {
				promocao = new PromocaoItem();
				promocao.setCodprod(cursor.getIntByName("CODPROD"));
				promocao.setDescricao(cursor.getStringByName("DESCPROD"));
				promocao.setCodpromo(cursor.getIntByName("CODPROMO"));
				promocao.setDescpromo(cursor.getStringByName("DESCPROMO"));
				promocao.setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));
				promocao.setEmbalagem(cursor.getStringByName("EMBALAGEM"));
				promocao.setPedidoid(cursor.getStringByName("PEDIDO_ID"));
				promocao.setCodpromoitem(cursor.getIntByName("CODPROMOITEM"));
				promocao.setDescpromoitem(cursor.getStringByName("DESCPROMOITEM"));
				promocao.setCodproditem(cursor.getIntByName("CODPRODITEM"));
				promocao.setCodembalagempromoitem(cursor.getStringByName("CODEMBALAGEMPROMOITEM"));
				list.add(promocao);
			}

		}

		return list;
	}

	/**
	 * The filter's CODPROMO value picks the variant. Only an Integer equal to -1 matches, because
	 * equals compares type and value. That variant restricts the processing mode to 'A' and
	 * excludes promotions whose APLICA_DESC_AUTO is 'N', with NULL counted as 'Y'. Any other value
	 * clears the flag marker and allows modes 'A' and 'SE'.
	 */
	public List<PromocaoProduto> listMelhoresPromocoes(FilterSet filterSet) {
		String sqlMatch = getSqlPath("ListMelhoresPromocoes");

		if (Integer.valueOf(-1).equals( filterSet.getFilter("CODPROMO").getValue()) ) {

			sqlMatch = sqlMatch.replace("/**{ION#MATCH_REPLACE_APLICA_DESC_AUTO}**/", "AND COALESCE(PR.APLICA_DESC_AUTO, 'Y') <> 'N'");
			sqlMatch = sqlMatch.replace("/**{ION#MATCH_REPLACE_MODO}**/", "(T.MODO_PROCESSAMENTO = 'A')");

		} else {

			sqlMatch = sqlMatch.replace("/**{ION#MATCH_REPLACE_APLICA_DESC_AUTO}**/", "");
			sqlMatch = sqlMatch.replace("/**{ION#MATCH_REPLACE_MODO}**/", "(T.MODO_PROCESSAMENTO IN ('A', 'SE'))");

		}

		List<PromocaoProduto> list = new ArrayList<PromocaoProduto>();
		QueryBuilder builder = rawStatement(sqlMatch);

		// The filter values are bound after the markers are replaced, and CODPROMO is among them,
		// so the script receives the value as a parameter too.
		builder.params.addFromFilterSet(filterSet);

		CursorWrapper cursor = query(builder);

		PromocaoProduto promocao;
		while(cursor.moveToFirstOrNext()) {
			promocao = new PromocaoProduto();
			// Both codes are read as nullable, so a row with a NULL product or promotion code
			// still yields an entry.
			promocao.setCodprod(cursor.getIntOrNullByName("CODPROD"));
			promocao.setCodpromo(cursor.getIntOrNullByName("CODPROMO"));
			list.add(promocao);
		}
		cursor.close();

		return list;
	}

	/**
	 * Maps each promotion item and builds image paths only when IMG_ID is non-empty. The same id
	 * is appended to both the image and the thumbnail directory. Otherwise both image fields stay
	 * unset.
	 */
	public List<PromocaoItem> listPromocoesItem(FilterSet filterSet) {
		String sql = getSqlPath("ListPromocoesItem");
		List<PromocaoItem> list = new ArrayList<PromocaoItem>();

		QueryBuilder builder = statement(sql, filterSet);
		CursorWrapper cursor = query(builder);

		// The directories are looked up once, before the loop, and reused for every row.
		File imageBaseDir = ResourcesUtil.getImagesDirectory();
		File thumbBaseDir = ResourcesUtil.getThumbnailDirectory();

		PromocaoItem promocao;
		while(cursor.moveToFirstOrNext()) {
			promocao = new PromocaoItem();
			mapPromocaoItem(promocao, cursor);

			String imgId = cursor.getStringByName("IMG_ID");
			if(!TextUtils.isEmpty(imgId)) {
				promocao.setImagemPrincipal(imageBaseDir + "/" + imgId);
				promocao.setImagemPrincipalThumb(thumbBaseDir + "/" + imgId);
			}

			list.add(promocao);
		}
		cursor.close();

		return list;
	}

	/**
	 * Lighter combo mapping than listComboPedido: only product, promotion and packaging fields are
	 * read. The cursor is closed by try-with-resources.
	 */
	public List<PromocaoItem> listProdutoComboValidate(FilterSet filterSet) {
		QueryBuilder builder = getDatabase().createQuery();
		String sql = getSqlPath("ListarProdutoComboValidate");

		builder.setSql(sql);
		builder.params.addFromFilterSet(filterSet);

		List<PromocaoItem> list = new ArrayList<PromocaoItem>();
		try(CursorWrapper cursor = query(builder)) {

			PromocaoItem promocao;
			while(cursor.moveToFirstOrNext()) {
				promocao = new PromocaoItem();
				promocao.setCodprod(cursor.getIntByName("CODPROD"));
				promocao.setDescricao(cursor.getStringByName("DESCPROD"));
				promocao.setCodpromo(cursor.getIntByName("CODPROMO"));
				promocao.setDescpromo(cursor.getStringByName("DESCPROMO"));
				promocao.setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));
				promocao.setEmbalagem(cursor.getStringByName("EMBALAGEM"));
				list.add(promocao);
			}

		}

		return list;
	}

	/**
	 * Runs a fixed script with no parameters and maps rows with the basic mapper, in cursor order.
	 */
	public List<Promocao> listPromocoesAutomaticas() {
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql(getSqlPath("ListPromocoesAutomaticas"));

		CursorWrapper cursor = getDatabase().getWrappedCursor(builder);

		List<Promocao> list = new ArrayList<Promocao>();
		while(cursor.moveToFirstOrNext()) {
			Promocao promocao = new Promocao();
			mapPromocaoBasic(promocao, cursor);
			list.add(promocao);
		}
		cursor.close();

		return list;
	}

	/**
	 * Per-product promotion lookup. The same template steps as listPromocoes choose the operator.
	 * The CAMPANHAS marker is then either removed or replaced with the CampanhaFlex.sql asset from
	 * SQL/PoliticaDesconto, depending on the order setting.
	 */
	public List<Promocao> listPromocoesProduto(FilterSet filterSet, Pedido pedido, boolean isCombo) {
		String sqlPath = isCombo ? getSqlPath("ListPromocoesProdutoCombo") : getSqlPath("ListPromocoesProduto");

		String matchReplace;
		if (filterSet.getFilter("POLITICAS_USAM_PRAZO_PLPAG_MAX").getValue() == "Y") {
			matchReplace = sqlPath.replace("/**{ION#MATCH_REPLACE}**/", ">=");
		} else {
			matchReplace = sqlPath.replace("/**{ION#MATCH_REPLACE}**/",  "<=");
		}

		String matchCampanhaReplace;
		if(!pedido.getConfiguracoes().IONV_PED_CAMPANHA_DESC_FLEX.getValue()) {
			matchCampanhaReplace = matchReplace.replace("/**{ION#MATCH_REPLACE_CAMPANHAS}**/", "");
		} else {
			String patchCampanha = ResourcesUtil.readAssetText(new String[]{"SQL", "PoliticaDesconto"}, "CampanhaFlex.sql");
			matchCampanhaReplace = matchReplace.replace("/**{ION#MATCH_REPLACE_CAMPANHAS}**/", patchCampanha);
		}

		ArrayList<Promocao> list = new ArrayList<>();
		QueryBuilder builder = statement(matchCampanhaReplace, filterSet);
		CursorWrapper cursor = query(builder);

		while (cursor.moveToFirstOrNext()) {
			Promocao pr =  new Promocao();

			mapPromocaoFull(pr, cursor);

			// isCombo is passed as ignorarPrioridade, so combo rows are never collapsed by
			// priority, while ordinary rows follow the order's priority setting.
			addWithPriority(pr, list, pedido, isCombo);
		}
		cursor.close();

		return list;
	}

	/**
	 * Resolves the temporary-table script and delegates to the shared mapper, leaving the priority
	 * choice to the caller.
	 */
	public List<Promocao> listPromocoesProdutoTmp(FilterSet filterSet, Pedido pedido, boolean ignorarPrioridade) {
		String sqlPath = getSqlPath("ListPromocoesProdutoTmp");
		return getListPromocoesProdutoTmpBase(sqlPath, filterSet, pedido, ignorarPrioridade);
	}

	/**
	 * Copies between the two temporary order-item tables by handing both names to
	 * SqlDao.copyTableData, with the campaign table given first.
	 */
	public void copyTempTables() {
		copyTableData("ION$PEDIDOS_ITEMS_CAMPANHA_TEMP", "ION$PEDIDOS_ITEMS_TEMP");
	}
	
	/**
	 * The LISTCODPROD filter value is inserted as raw text in place of its marker, through its
	 * toString. The rest of the filter set is then bound as parameters. The method returns
	 * QTDINSERIDA from the first row, or 0 when the query returns no rows.
	 */
	public double getApuracaoCombo(FilterSet filterSet){
		QueryBuilder builder = getDatabase().createQuery();
		FilterItem filterList = filterSet.getFilter("LISTCODPROD");
		builder.setSql(StringUtils.replace(getSqlPath("ObterApuracaoPromocoesCombo"), "/**{ION#MATCH_REPLACE_LISTCODPRODUTOS}**/", filterList.getValue().toString()));
		builder.params.addFromFilterSet(filterSet);
		
		CursorWrapper cursor = builder.toCursorAdapter();
		
		double result = cursor.moveToFirstOrNext() ? cursor.getDoubleOrNullByName("QTDINSERIDA").doubleValue() : 0d;
		cursor.close();
		
		return result;
	}
	
	/**
	 * Produces one validation per row, with no grouping: the inserted quantity and the minimum
	 * value or quantity per promotion.
	 */
	public List<PromocaoValidacao> getApuracaoFamilia(FilterSet filterSet){
		String sql = getSqlPath("ObterApuracaoPromocoesFamilia");

		List<PromocaoValidacao> list = new ArrayList<PromocaoValidacao>();
		QueryBuilder builder = statement(sql, filterSet);
		CursorWrapper cursor = query(builder);

		PromocaoValidacao promocao;
		while(cursor.moveToFirstOrNext()) {
			promocao = new PromocaoValidacao();
			promocao.setCodPromo(cursor.getIntByName("CODPROMO"));
			promocao.setDescricao(cursor.getStringByName("DESCRICAO"));
			promocao.setTipoPromocao(cursor.getStringByName("TIPO_PROMOCAO"));
			promocao.setTipoPolitica(cursor.getStringByName("TIPO_POLITICA"));
			promocao.setTotalInseridos(cursor.getIntByName("QTDEINSERIDA"));
			promocao.setValorOuQtdeMinimo(cursor.getDoubleByName("VLRMINPROMO"));
			list.add(promocao);
		}
		cursor.close();
		
		return list;
	}

	@SuppressWarnings("unchecked")
	public List<PromocaoValidacao> getApuracaoObrigatorios(){
		String sql = getSqlPath("ObterApuracaoPromocoesObrigatorios");

		HashMap<Integer, PromocaoValidacao> map = new HashMap<Integer, PromocaoValidacao>();
		QueryBuilder builder = rawStatement(sql);
		CursorWrapper cursor = query(builder);

		while(cursor.moveToFirstOrNext()){
			int codpromo = cursor.getIntByName("CODPROMO");

			PromocaoValidacao promocao = map.get(codpromo);
			if(promocao == null){
				promocao = new PromocaoValidacao();
				promocao.setCodPromo(codpromo);
				promocao.setDescricao(cursor.getStringByName("DESCRICAO_PROMO"));
				promocao.setTipoPromocao(cursor.getStringByName("TIPO_PROMOCAO"));
				promocao.setTipoPolitica(cursor.getStringByName("TIPO_POLITICA"));
				map.put(codpromo, promocao);
			}

			PromocaoValidacaoItem item = new PromocaoValidacaoItem();
			item.setCodprod(cursor.getIntByName("CODPROD"));
			item.setDescricao(cursor.getStringByName("DESCRICAO_PROD"));
			item.setObrigatorio(cursor.getBooleanByName("PROMO_OBRIGATORIO"));
			promocao.getPromocaoValidacaoItens().add(item);
		}
		cursor.close();
		
		return new ArrayList<PromocaoValidacao>(map.values());
	}

	/**
	 * Binds only CODPROMO. The modo argument is not used by the statement.
	 */
	public void updatePromocao(int codpromo, PedidoManagerBase.ModoAtualizacao modo) {
		QueryBuilder builder = getDatabase().createQuery();
		String sql = getSqlPath("AtualizarPromocao.sql");

		builder.setSql(sql);
		builder.bindInt("CODPROMO", codpromo);
		builder.execute();
	}
	
	/**
	 * Same operator and campaign-fragment substitution as listPromocoesProduto, but the resulting
	 * statement is executed for its writes instead of being read.
	 */
	public void insertTmpPromocoesProduto(FilterSet filterSet, boolean isCombo, Pedido pedido){
		String sql = isCombo ? getSqlPath("ListPromocoesProdutoComboInsertTmp") : getSqlPath("ListPromocoesProdutoInsertTmp");

		String matchReplace;
		if (filterSet.getFilter("POLITICAS_USAM_PRAZO_PLPAG_MAX").getValue() == "Y") {
			matchReplace = sql.replace("/**{ION#MATCH_REPLACE}**/", ">=");
		} else {
			matchReplace = sql.replace("/**{ION#MATCH_REPLACE}**/",  "<=");
		}

		String matchCampanhaReplace;
		if(!pedido.getConfiguracoes().IONV_PED_CAMPANHA_DESC_FLEX.getValue()) {
			matchCampanhaReplace = matchReplace.replace("/**{ION#MATCH_REPLACE_CAMPANHAS}**/", "");
		} else {
			String patchCampanha = ResourcesUtil.readAssetText(new String[]{"SQL", "PoliticaDesconto"}, "CampanhaFlex.sql");
			matchCampanhaReplace = matchReplace.replace("/**{ION#MATCH_REPLACE_CAMPANHAS}**/", patchCampanha);
		}

		QueryBuilder builder = statement(matchCampanhaReplace, filterSet);
		builder.execute();
	}

	@SuppressWarnings("unchecked")
	public List<PromocaoValidacao> getApuracaoQtdeMinima() {
		final String sql = getSqlPath("ObterApuracaoPromocoesQtdeMinima");

		final HashMap<Integer, PromocaoValidacao> map = new HashMap<Integer, PromocaoValidacao>();
		QueryBuilder builder = rawStatement(sql);
		CursorWrapper cursor = query(builder);

		while(cursor.moveToFirstOrNext()){
			int codpromo = cursor.getIntByName("CODPROMO");

			PromocaoValidacao promocao = map.get(codpromo);
			if(promocao == null){
				promocao = new PromocaoValidacao();
				promocao.setCodPromo(codpromo);
				promocao.setDescricao(cursor.getStringByName("DESCRICAO_PROMO"));
				promocao.setTipoPromocao(cursor.getStringByName("TIPO_PROMOCAO"));
				promocao.setTipoPolitica(cursor.getStringByName("TIPO_POLITICA"));
				map.put(codpromo, promocao);
			}

			PromocaoValidacaoItem item = new PromocaoValidacaoItem();
			item.setCodprod(cursor.getIntByName("CODPROD"));
			item.setDescricao(cursor.getStringByName("DESCRICAO_PROD"));
			item.setQtdeInserida(cursor.getDoubleByName("QTDE_INSERIDA"));
			item.setQtdeMinima(cursor.getDoubleByName("QTDE_MINIMA"));
			item.setQtdeMaxima(cursor.getDoubleByName("QTDE_MAXIMA"));
			promocao.getPromocaoValidacaoItens().add(item);
		}
		cursor.close();

		return new ArrayList<>(map.values());
	}
	
	/**
	 * Uses the same template filling as insertTmpPromocoesProduto. It builds the query by hand and
	 * binds the whole filter set before executing.
	 */
	public void updateTmpForEdicao(FilterSet filterSet, Pedido pedido) {
		String sql = getSqlPath("AtualizarTmpPromoParaEdicaoPedido");

		String matchReplace;
		if (filterSet.getFilter("POLITICAS_USAM_PRAZO_PLPAG_MAX").getValue() == "Y") {
			matchReplace = sql.replace("/**{ION#MATCH_REPLACE}**/", ">=");
		} else {
			matchReplace = sql.replace("/**{ION#MATCH_REPLACE}**/",  "<=");
		}

		String matchCampanhaReplace;
		if(!pedido.getConfiguracoes().IONV_PED_CAMPANHA_DESC_FLEX.getValue()) {
			matchCampanhaReplace = matchReplace.replace("/**{ION#MATCH_REPLACE_CAMPANHAS}**/", "");
		} else {
			String path = ResourcesUtil.readAssetText(new String[]{"SQL", "PoliticaDesconto"}, "CampanhaFlex.sql");
			matchCampanhaReplace = matchReplace.replace("/**{ION#MATCH_REPLACE_CAMPANHAS}**/", path);
		}

		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql(matchCampanhaReplace);
		builder.params.addFromFilterSet(filterSet);
		builder.execute();
	}
	
	/**
	 * One validation per row, holding the minimum, how many products are in the order and the
	 * total sold for each promotion.
	 */
	public List<PromocaoValidacao> getApuracaoPromocoes() {
		final List<PromocaoValidacao> list = new ArrayList<PromocaoValidacao>();
		QueryBuilder builder = rawStatement(getSqlPath("ObterApuracaoPromocoes"));

		CursorWrapper cursor = query(builder);
		while(cursor.moveToFirstOrNext()) {
			PromocaoValidacao promocao = new PromocaoValidacao();
			promocao.setCodPromo(cursor.getIntByName("CODPROMO"));
			promocao.setDescricao(cursor.getStringByName("DESCRICAO"));
			promocao.setTipoPromocao(cursor.getStringByName("TIPO_PROMOCAO"));
			promocao.setTipoPolitica(cursor.getStringByName("TIPO_POLITICA"));
			promocao.setValorOuQtdeMinimo(cursor.getDoubleByName("VLRMINPROMO"));
			promocao.setTotalInseridos(cursor.getIntByName("TOTAL_NO_PEDIDO"));
			promocao.setValorInserido(cursor.getDoubleByName("TOTAL_VENDIDO"));
			list.add(promocao);
		}
		cursor.close();
		
		return list;
	}

	/**
	 * Runs the build script as a multi-statement script within a transaction that is begun before
	 * the builder is created. The commit only happens if the script completes.
	 */
	public void buildPromocaoProdutoTable() {
		getDatabase().beginTransaction();
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql(getSqlPath("BuildPromocaoProdutoTable.sql"));

		builder.executeScript();
		getDatabase().commitTransaction();
	}

	/**
	 * Only the product code of the item is bound, so every row the script matches for that product
	 * is affected, whatever the promotion.
	 */
	public void excluirItemPromocao(PedidoItem pedidoItem) {
		QueryBuilder builder = getDatabase().createQuery();
		String sql = getSqlPath("ExcluirItemPromocao.sql");

		builder.setSql(sql);
		builder.bindInt("CODPROD", pedidoItem.getProduto().getCodprod());

		builder.execute();
	}

	/**
	 * Maps one removal entry per row: product, promotion, packaging and sequence.
	 */
	public List<PromocaoAutomaticaRemover> listPromocaoAutomaticaRemover() {
		String sql = getSqlPath("BuscaPromocaoTempProdutoRemoverPromoAutomatica.sql");

		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql(sql);

		CursorWrapper cursor = query(builder);
		List<PromocaoAutomaticaRemover> list = new ArrayList<>();
		PromocaoAutomaticaRemover remover;
		while(cursor.moveToFirstOrNext()) {
			remover = new PromocaoAutomaticaRemover();
			remover.setCodProduto(cursor.getIntByName("CODPROD"));
			remover.setCodPromocao(cursor.getIntByName("CODPROMO"));
			remover.setCodEmbalagem(cursor.getStringByName("CODEMBALAGEM"));
			remover.setSequencia(cursor.getIntByName("SEQUENCIA"));
			list.add(remover);
		}
		cursor.close();

		return list;
	}

	/**
	 * Reads only the first row. It returns null when the query is empty or when that row's
	 * CODPROMO is NULL.
	 */
	public Integer buscarMelhorPromocaoAutomatica() {
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql(getSqlPath("BuscarMelhorPromocaoAutomatica.sql"));

		CursorWrapper cursor = query(builder);
		Integer returno = cursor.moveToFirstOrNext() ? cursor.getIntOrNullByName("CODPROMO") : null;
		cursor.close();

		return returno;
	}

	/**
	 * Maps the columns common to the listing queries. The rows must include every named column,
	 * including ALTERADESCONTO, which feeds two fields.
	 */
	private Promocao mapPromocaoBasic(Promocao promocao, CursorWrapper cursor) {
		promocao.setCodpromo(cursor.getIntOrNullByName("CODPROMO"));
		promocao.setTipo(cursor.getStringByName("TIPO_POLITICA"));
		promocao.setDescricao(cursor.getStringByName("DESCRICAO"));
		promocao.setDetalhes(cursor.getStringByName("DETALHES"));
		promocao.setDtInicio(cursor.getDateByName("DT_INICIO"));
		promocao.setDtTermino(cursor.getDateByName("DT_FIM"));
		promocao.setTipoPromocao(cursor.getStringByName("TIPO_PROMOCAO"));
		promocao.setTipoRestricao(cursor.getIntOrNullByName("TIPO_RESTRICAO"));
		promocao.setBaseDebCredRca(cursor.getBooleanByName("BASECREDDEBRCA"));
		promocao.setCreditaSobrePolitica(cursor.getBooleanByName("CREDITASOBREPOLITICA"));
		promocao.setUtilizaDescRede(cursor.getBooleanByName("UTILIZADESCREDE"));
		promocao.setTipoPlanoPag(cursor.getStringByName("TIPOPLANOPAG"));
		promocao.setAplicaFamiliaProdutos(cursor.getBooleanByName("APLICAFAMILIAPRODUTOS"));
		// Discount application is derived from ALTERADESCONTO: any value other than "N" turns it
		// on. The raw value is also kept in permiteAlterarDesconto.
		promocao.setAplicaDesconto(!cursor.getStringByName("ALTERADESCONTO").equals("N"));
		promocao.setPermiteAlterarDesconto(cursor.getStringByName("ALTERADESCONTO"));
		promocao.setPriorizaComissao(cursor.getBooleanByName("PRIORIZACOMISSAO"));
		promocao.setVlrMinimo(cursor.getDoubleOrNullByName("VLRMINIMO"));
		promocao.setAplicaDescSimplesNacional(cursor.getBooleanByName("APLICASIMPLESNACIONAL"));
		promocao.setPermiteQtMinimaSemObrig(cursor.getBooleanByName("PERMITEQTMINIMASEMOBRIG"));
		promocao.setUtilizaPercDescBaseRca(cursor.getBooleanByName("UTILIZAPERCDESCBASERCA"));
		promocao.setOrigemPreco(cursor.getStringByName("ORIGEMPRECO"));
		promocao.setPermitirAumentarQtdeKit(cursor.getBooleanByName("PERMITIRAUMENTARQTDEKIT"));
		promocao.setVlrMinPromo(cursor.getDoubleOrNullByName("VLRMINPROMO"));
		promocao.setPrioridade(cursor.getIntOrNullByName("PRIORIDADE"));
		promocao.setAplicaDescAuto(cursor.getBooleanByName("APLICA_DESC_AUTO"));
		promocao.setQtdMaximaKit(cursor.getDoubleByName("QTD_MAXIMA_KIT"));
		return promocao;
	}

	/**
	 * Maps the per-product promotion rows, including quantity ranges, discounts, commissions,
	 * priorities and the flex campaign code. Unlike the basic mapper, it reads APLICADESCONTO
	 * directly as a boolean.
	 */
	private Promocao mapPromocaoFull(Promocao promocao, CursorWrapper cursor) {
		promocao.setCodpromo(cursor.getIntOrNullByName("CODPROMO"));
		promocao.setCodigo(cursor.getIntOrNullByName("CODDESCONTO"));
		promocao.setIonId(cursor.getLongByName("ION_ID"));
		promocao.setTipo(cursor.getStringByName("TIPO_POLITICA"));
		promocao.setDescricao(cursor.getStringByName("DESCRICAO"));
		promocao.setDtInicio(cursor.getDateByName("DT_INICIO"));
		promocao.setDtTermino(cursor.getDateByName("DT_FIM"));
		promocao.setTipoPromocao(cursor.getStringByName("TIPO_PROMOCAO"));
		promocao.setBaseDebCredRca(cursor.getBooleanByName("BASECREDDEBRCA"));
		promocao.setCreditaSobrePolitica(cursor.getBooleanByName("CREDITASOBREPOLITICA"));
		promocao.setBaseDebCredRcaPromo(cursor.getBooleanByName("BASEDEBCREDRCAPROMO"));
		promocao.setCreditaSobrePoliticaPromo(cursor.getBooleanByName("CREDITASOBREPOLITICAPROMO"));
		promocao.setUtilizaPercDescBaseRca(cursor.getBooleanByName("UTILIZAPERCDESCBASERCA"));
		promocao.setPermiteAlterarDesconto(cursor.getStringByName("ALTERADESCONTO"));
		promocao.setAplicaDesconto(cursor.getBooleanByName("APLICADESCONTO"));
		promocao.setPrioritaria(cursor.getBooleanByName("PRIORITARIA"));
		promocao.setPrioritariaGeral(cursor.getBooleanByName("PRIORITARIAGERAL"));
		promocao.setAlteraPrecoTabela(cursor.getBooleanByName("ALTERAPTABELA"));
		promocao.setQtIni(cursor.getDoubleOrNullByName("QTINI"));
		promocao.setQtFim(cursor.getDoubleOrNullByName("QTFIM"));
		promocao.setPercDesc(cursor.getDoubleOrNullByName("PERCDESC"));
		promocao.setPercDescFin(cursor.getDoubleOrNullByName("PERCDESCFIN"));
		promocao.setPromoPrecoFixo(cursor.getDoubleOrNullByName("PRECOFIXO"));
		promocao.setPercDescBaseRCA(cursor.getDoubleOrNullByName("PERCDESCBASERCA"));;
		promocao.setCodCampanhaDescontoFlex(cursor.getIntOrNullByName("CODCAMPANHAFLEX"));
		promocao.setMetodologia(cursor.getStringByName("METODOLOGIA"));
		promocao.setCodgrupoflex(cursor.getIntOrNullByName("CODGRUPOFLEX"));
		promocao.setPercComInt(cursor.getDoubleOrNullByName("PERCCOMINT"));
		promocao.setPercComRep(cursor.getDoubleOrNullByName("PERCCOMREP"));
		promocao.setPercComExt(cursor.getDoubleOrNullByName("PERCCOMEXT"));
		promocao.setPriorizaComissao(cursor.getBooleanByName("PRIORIZACOMISSAO"));
		promocao.setPercMarkup(cursor.getDoubleOrNullByName("PERCMARKUP"));
		promocao.setVlrMinimo(cursor.getDoubleOrNullByName("VLRMINIMO"));
		promocao.setVlrMaximo(cursor.getDoubleOrNullByName("VLRMAXIMO"));
		promocao.setPrioridadeTipopolitica(cursor.getIntOrNullByName("PRIORIDADE_TIPOPOLITICA"));
		promocao.setPrioridadeProduto(cursor.getIntOrNullByName("PRIORIDADE_PRODUTO"));
		promocao.setAplicaDescAuto(cursor.getBooleanByName("APLICA_DESC_AUTO"));
		promocao.setQtdMaximaKit(cursor.getDoubleByName("QTD_MAXIMA_KIT"));
		promocao.setVlrDescCMVPromo(cursor.getDoubleByName("VLDESCCMVPROMO"));
		promocao.setVlrMinPromo(cursor.getDoubleOrNullByName("VLRMINPROMO"));

		// Lot data is only read when TIPO_PROMOCAO is "L". For other types promoLote stays unset,
		// and for "L" it may still be null if the row has no lot number.
		if(promocao.getTipoPromocao().equals("L")) {
			promocao.setPromoLote(mapPromoLote(cursor));
		}

		return promocao;
	}

	/**
	 * Returns null when NUMLOTE is null or empty. Otherwise it builds the lot from the lot number,
	 * stock and expiry columns of the same row.
	 */
	private PromoLote mapPromoLote(CursorWrapper cursor) {
		PromoLote promoLote = null;
		if(!TextUtils.isEmpty(cursor.getStringByName("NUMLOTE"))) {
			promoLote = new PromoLote();
			promoLote.setNumLote(cursor.getStringByName("NUMLOTE"));
			promoLote.setQtest(cursor.getDoubleOrNullByName("QTEST_PROMO_LOTE"));
			promoLote.setDtvalidade(cursor.getDateByName("DTVALIDADE_PROMO_LOTE"));
		}
		return promoLote;
	}

	/**
	 * Maps item rows. QTINI, QTFIM and ESTOQUE are read with the non-nullable getters, while the
	 * fixed price, table price and percentage can be null.
	 */
	private PromocaoItem mapPromocaoItem(PromocaoItem promocao, CursorWrapper cursor) {
		promocao.setCodprod(cursor.getIntByName("CODPROD"));
		promocao.setDescricao(cursor.getStringByName("DESCRICAO"));
		promocao.setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));
		promocao.setEmbalagem(cursor.getStringByName("EMBALAGEM"));
		promocao.setTipoPolitica(cursor.getStringByName("TIPO_POLITICA"));
		promocao.setTipoPromocao(cursor.getStringByName("TIPO_PROMOCAO"));
		promocao.setPrecoFixo(cursor.getDoubleOrNullByName("PROMO_PRECOFIXO"));
		promocao.setPrecoTabela(cursor.getDoubleOrNullByName("PRECOTABELA"));
		promocao.setPercDesc(cursor.getDoubleOrNullByName("PERCDESC"));
		promocao.setQtIni(cursor.getDoubleByName("QTINI"));
		promocao.setQtFim(cursor.getDoubleByName("QTFIM"));
		promocao.setEstoque(cursor.getDoubleByName("ESTOQUE"));

		promocao.setObrigatorio(cursor.getBooleanByName("PROMO_OBRIGATORIO"));
		promocao.setPermiteAlterarQtde(cursor.getBooleanByName("PROMO_PERMITE_ALTERAR_QTDE"));
		promocao.setQtdMaximaKit(cursor.getDoubleByName("QTD_MAXIMA_KIT"));
		return promocao;
	}

	/**
	 * Supplies "Promocao" as this DAO's SQL root name to SqlDao.
	 */
	@Override
	public String getSQLRootPath() { return "Promocao"; }

}

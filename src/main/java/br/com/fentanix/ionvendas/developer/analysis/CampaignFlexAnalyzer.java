/*
 * Checks whether a flex discount campaign is set up consistently for a client and branch, and
 * records each finding as a coded Message with a severity in the inherited messages map. A later
 * put with the same code replaces the earlier finding. runChecks runs the private checks in a
 * fixed order, and later checks read fields that earlier ones fill in. Admin configuration, the
 * first methodology and campaignFlexIds/campaignFlexList are set before the history, policy and
 * promotion checks use them. Settings come from the attached order's configuration when there is
 * an order, and from global or branch configuration otherwise.
 */
package br.com.fentanix.ionvendas.developer.analysis;

import static br.com.fentanix.ionvendas.alerta.MessageType.ERROR;
import static br.com.fentanix.ionvendas.alerta.MessageType.INFORMATIVE;
import static br.com.fentanix.ionvendas.alerta.MessageType.WARNING;
import static br.com.fentanix.ionvendas.entity.AnalyzeConsistency.TypeExecution.ANALYZE_BACKGROUND;
import static br.com.fentanix.ionvendas.entity.AnalyzeConsistency.TypeSubAnalyze.ANALYZE_METHODOLOGY_1;
import static br.com.fentanix.ionvendas.entity.AnalyzeConsistency.TypeSubAnalyze.ANALYZE_METHODOLOGY_2;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.bll.PedidoCampanhaFlexBll;
import br.com.fentanix.ionvendas.entity.AnalyzeConsistency.TypeExecution;
import br.com.fentanix.ionvendas.entity.AnalyzeConsistency.TypeSubAnalyze;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.libraries.ionutilities.RoundUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.LocalDate;

public class CampaignFlexAnalyzer extends ConsistencyCheck {

	/**
	 * Sub-analysis chosen by the caller. Most checks set severity by whether this matches the
	 * methodology found in configuration or tables.
	 */
	private TypeSubAnalyze analyzeType;

	/**
	 * Flex ids linked to the campaign whose methodology matches methodology, filled by
	 * checkCampaignItems and iterated in checkPolicies. Message keys 5051+i and 5061+i use the
	 * index into this list.
	 */
	private List<Integer> campaignFlexIds;
	/**
	 * Set in checkPromotionHistory from the order's branch or this branch, and read by
	 * checkPromoTable, so that step must run first.
	 */
	private boolean promotionsEnabled;
	/**
	 * Set in checkMethodology. checkPromotionHistory calls resolveMethodology only when it is
	 * true.
	 */
	private boolean flexDiscountEnabled;

	/**
	 * Admin configuration id. It is mapped through TypeSubAnalyze.getTypeForId for messages 2004
	 * and 2007, and used as the COALESCE fallback methodology for flex items with no header row.
	 */
	private String discountMode;
	private boolean partialDiscountEnabled;
	/**
	 * Starts at 0 as a field default and may become 5 in checkMethodology. resolveMethodology
	 * later overwrites it with the header value, or -1 when none can be read. checkCampaignItems
	 * runs before that, so it filters on the earlier value.
	 */
	private int methodology;
	/**
	 * Comma-separated flex ids such as "10, 11", pasted into SQL IN lists. It stays null when
	 * checkCampaignItems finds no matching flex id, and resolveMethodology then treats the
	 * methodology as unknown.
	 */
	private String campaignFlexList;

	/**
	 * Only stores state through the inherited setters; no query runs until runChecks.
	 */
	public CampaignFlexAnalyzer(
		Cliente cliente,
		Filial filial,
		CampanhaDesconto desconto,
		TypeSubAnalyze analyze,
		TypeExecution execution
	) {
		setClient(cliente);
		setBranch(filial);
		setFlexCampaign(desconto);
		setAnalyzeType(analyze);
		setExecutionType(execution);
	}

	private void checkMethodology() {
		// On a first run methodology is still 0, so this looks for a header of methodology 0
		// linked to the campaign. Only when isTableEmpty returns true does it try methodology '5'.
		if (isTableEmpty("IONV_CAMPANHAS_FLEX_HEADER H INNER JOIN IONV_CAMPANHAS_FLEX_ITEMS I ON H.CODCAMPANHAFLEX = I.CODCAMPANHAFLEX",
				" AND H.METODOLOGIA = " + methodology + " AND I.CODCAMPANHA = " + getFlexCampaign().getCodcampanha())) {
			if (isTableEmpty("IONV_CAMPANHAS_FLEX_HEADER H INNER JOIN IONV_CAMPANHAS_FLEX_ITEMS I ON H.CODCAMPANHAFLEX = I.CODCAMPANHAFLEX",
				" AND H.METODOLOGIA = '5' AND I.CODCAMPANHA = " + getFlexCampaign().getCodcampanha()) == false) {
				// A value of 5 fails the 0-or-1 test below, so a campaign linked only under '5'
				// ends with ERROR 2001.
				methodology = 5;
			}
		}

		// The flag raises 2002 to ERROR only for the two methodology analyze types.
		// ANALYZE_MEDICAMENT stays INFORMATIVE and any other type gets WARNING.
		boolean error = false;
		if (methodology != 0 && methodology != 1) {
			getMessages().put(2001, new Message(2001, ERROR, "Metodologia Desconhecida"));
			error = true;
		}

		switch (getAnalyzeType()) {
			case ANALYZE_MEDICAMENT:
				getMessages().put(2002, new Message(2002, INFORMATIVE, "Promoções Medicamento"));
				break;
			case ANALYZE_METHODOLOGY_1:
				getMessages().put(2002, new Message(2002, error ? ERROR : INFORMATIVE, "Campanha Metodologia 1 (P&G)"));
				break;
			case ANALYZE_METHODOLOGY_2:
				getMessages().put(2002, new Message(2002, error ? ERROR : INFORMATIVE, "Campanha Metodologia 0 (Colgate)"));
				break;
			default:
				getMessages().put(2002, new Message(2002, WARNING, "Campanha Metodologia " + getAnalyzeType()));
				break;
		}

		// Each of the three settings is read from the order's configuration when an order is
		// attached, and from the global pedido configuration otherwise.
		flexDiscountEnabled = getOrder() != null ? getOrder().getConfiguracoes().IONV_PED_CAMPANHA_DESC_FLEX.getValue()
				: ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_CAMPANHA_DESC_FLEX.getValue();
		discountMode = getOrder() != null ? getOrder().getConfiguracoes().IONV_PED_MODO_CAMPANHA_DESC_FLEX.getValue()
				: ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_CAMPANHA_DESC_FLEX.getValue();
		// Partial use counts as on only for exactly "Y"; any other value turns it off.
		partialDiscountEnabled = getOrder() != null ? getOrder().getConfiguracoes().IONV_PED_CAMPANHA_DESC_PARCIAL.getValue().equals("Y")
				: ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_CAMPANHA_DESC_PARCIAL.getValue().equals("Y");
		
		if ((getAnalyzeType() == ANALYZE_METHODOLOGY_1 || getAnalyzeType() == ANALYZE_METHODOLOGY_2)
				&& !flexDiscountEnabled) {
			getMessages().put(4, new Message(4, ERROR, "Configuração Admin "
					+ "<b>Pedido: Campanha de Desconto Flex</b> esta desabilitada"));
		}

		// Severity of 2004 depends on whether the admin mode matches the analyze type. For
		// example, a mode mapping to ANALYZE_METHODOLOGY_1 with analyze type ANALYZE_METHODOLOGY_2
		// gives WARNING, and a mode matching no case gives ERROR.
		switch (TypeSubAnalyze.getTypeForId(discountMode)) {
			case ANALYZE_MEDICAMENT:
				getMessages().put(2004, new Message(2004,
						getAnalyzeType() == ANALYZE_METHODOLOGY_2 ? INFORMATIVE : WARNING,
								"Configuração Admin <b>Pedido: Campanha de Desconto Flex - Metodologia</b> "
								+ "marcada como Mega Desconto (Ex.:Campanha Colgate)"));
				break;
			case ANALYZE_METHODOLOGY_1:
				getMessages().put(2004, new Message(2004,
						getAnalyzeType() == ANALYZE_METHODOLOGY_1 ? INFORMATIVE : WARNING,
						"Configuração Admin <b>Pedido: Campanha de Desconto Flex - Metodologia</b> "
						+ "marcada como Produtos (Ex.:Campanha P&G)"));
				break;
			case ANALYZE_METHODOLOGY_2:
				getMessages().put(2004, new Message(2004,
						getAnalyzeType() == ANALYZE_METHODOLOGY_1 ? WARNING : INFORMATIVE,
						"Configuração Admin <b>Pedido: Campanha de Desconto Flex - Metodologia</b> "
						+ "marcada como Atacado)"));
				break;
			default:
				getMessages().put(2004, new Message(2004, ERROR, "Configuração Admin para Metodologia não "
						+ "reconhecida contate o desenvolvimento"));
				break;
		}

		if ((getAnalyzeType() == ANALYZE_METHODOLOGY_1 || getAnalyzeType() == ANALYZE_METHODOLOGY_2) && !partialDiscountEnabled) {
			getMessages().put(2005, new Message(2005, WARNING, "Configuração Admin"
					+ " <b>Campanha de Descontos: Utilização parcial</b> esta desabilitada"));
		}
	}

	private void checkCampaignPeriod() {
		getMessages().put(2020, new Message(2020, INFORMATIVE, "Analisar <b>IONV_CAMPANHAS_DESC"
				+ "</b> e <b>PCDESCONTOC</b>"));

		// toDate gives the start of today in the default time zone. An end date of today at
		// midnight therefore passes 2023, while a start date of today at 10:00 fails 2022.
		LocalDate time = LocalDate.now();

		if (getFlexCampaign().getDataInicio().after(time.toDate())) {
			getMessages().put(2022, new Message(2022, ERROR, "Campanha fora do periodo, "
					+ "data inicio ainda não alcançada:" + getFlexCampaign().getDataInicio()));
		}
		
		if (getFlexCampaign().getDataFim().before(time.toDate())) {
			getMessages().put(2023, new Message(2023, ERROR, "Campanha fora do periodo, "
					+ "data final:" + getFlexCampaign().getDataFim()));
		}
		
		// Independent of today: a start after the end raises 2024 even when 2022 or 2023 also
		// fire.
		if (getFlexCampaign().getDataInicio().after(getFlexCampaign().getDataFim())) {
			getMessages().put(2024, new Message(2024, ERROR, "Erro cadastro data, data final deve "
					+ "ser cadastrada para um periodo apos a data inicial"
					+ "<br />Data Inicial:" + getFlexCampaign().getDataInicio()
					+ "<br />Data Final:" + getFlexCampaign().getDataFim()));
		}
		
		// Both known types write key 2025. Any other type id adds no message.
		if (getFlexCampaign().getTipoCampanhaDesconto().getId().equals("MIQ")) {
			getMessages().put(2025, new Message(2025, WARNING, "Campanha do Tipo: MIQ por "
					+ "<b>INTERVALO</b>"));
		} else if (getFlexCampaign().getTipoCampanhaDesconto().getId().equals("MQT")) {
			getMessages().put(2025, new Message(2025, WARNING, "Campanha do Tipo: MQT por "
					+ "<b>QUANTIDADE MÍNIMA</b>"));
		}
	}

	private void checkPromotionHistory() {
		getMessages().put(4030, new Message(4030, INFORMATIVE, "Analisar "
				+ "<b>IONV_CAMPANHAS_FLEX_HEADER</b>"));

		// Must run after checkMethodology, which sets flexDiscountEnabled, and after
		// checkCampaignItems, which builds the campaignFlexList used by resolveMethodology and by
		// the queries here.
		promotionsEnabled = getOrder() != null ? getOrder().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()
				: getBranch().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue();
		if (promotionsEnabled == false) {
			getMessages().put(4001, new Message(4001, ERROR, "Configuração Admin <b>Pedido: Utilizar "
					+ "Promoções</b> esta desabilitada"));
		}
		if (flexDiscountEnabled == false) {
			getMessages().put(4002, new Message(4002, ERROR, "Configuração Admin <b>Pedido: Campanha "
					+ "de Desconto Flex</b> esta desabilitada"));
		} else {
			// resolveMethodology may change methodology, and the sample-order block below tests
			// the changed value.
			resolveMethodology();
		}
	
		// For ANALYZE_METHODOLOGY_1 this counts distinct product codes, and for
		// ANALYZE_METHODOLOGY_2 distinct campaign codes. Both come from this client's history,
		// limited to campaigns of the listed flex ids. Other analyze types leave it null, so no
		// 4046 is written.
		List<Integer> skuCount = null;//de historico de campanhas
		if (getAnalyzeType() == ANALYZE_METHODOLOGY_1) {
			skuCount = queryIntegers("IONV_CAMPANHAS_DESC_HIST", "DISTINCT(codprod)",
				" AND codcampanha IN (SELECT DISTINCT(codcampanha) FROM IONV_CAMPANHAS_FLEX_ITEMS "
				+ "WHERE codcampanhaflex in (" + campaignFlexList + ")) AND codcli = " + getClient().getCodcli());
		} else if (getAnalyzeType() == ANALYZE_METHODOLOGY_2) {
			skuCount = queryIntegers("IONV_CAMPANHAS_DESC_HIST", "DISTINCT(codcampanha)",
			" AND codcampanha IN (SELECT DISTINCT(codcampanha) FROM IONV_CAMPANHAS_FLEX_ITEMS "
			+ "WHERE codcampanhaflex in (" + campaignFlexList + ")) AND codcli = " + getClient().getCodcli());
		}

		if (skuCount != null) {
			getMessages().put(4046, new Message(4046, INFORMATIVE,
					"Historico esta contando " + skuCount.size() + " SKU's para esta campanha"));
		}

		// The sample-order checks run only with an attached order and methodology 0.
		if (getOrder() != null && this.methodology == 0) {
			String pedidoId = getOrder().getPedidoID();
			skuCount = queryIntegers("ION$PEDIDOS_ITEMS_TEMP", "DISTINCT(CODCAMPANHA)",
					" AND PEDIDO_ID = '" + pedidoId + "'");
			getMessages().put(4047, new Message(4047, INFORMATIVE,
					"Pedido de exemplo esta contando " + skuCount.size() + " SKU's para esta campanha"));

			// For each methodology-0 flex header linked to this campaign, counts the distinct
			// campaigns the client has in temporary orders or in history under another ERP number.
			// Only the first group's count is used below.
			List<Integer> quantidadePoliticas = queryIntegers("IONV_CAMPANHAS_FLEX_HEADER A "
				+ "INNER JOIN IONV_CAMPANHAS_FLEX_ITEMS B ON A.CODCAMPANHAFLEX = B.CODCAMPANHAFLEX "
				+ "INNER JOIN ( SELECT B.CODCAMPANHA FROM ION$PEDIDOS_HEADER_TEMP A INNER JOIN ION$PEDIDOS_ITEMS_TEMP B "
				+ "ON A.PEDIDO_ID = B.PEDIDO_ID WHERE A.CODCLI = " + getClient().getCodcli() + " "
				+ "UNION SELECT CODCAMPANHA FROM IONV_CAMPANHAS_DESC_HIST WHERE CODCLI = " + getClient().getCodcli() + " AND NUMPEDIDO <> " + getOrder().getNumeroERP() + ") "
				+ "C ON B.CODCAMPANHA = C.CODCAMPANHA", "COUNT (DISTINCT C.CODCAMPANHA)",
				" AND A.METODOLOGIA = '0' AND A.CODCAMPANHAFLEX IN (SELECT CODCAMPANHAFLEX FROM IONV_CAMPANHAS_FLEX_ITEMS "
				+ "WHERE CODCAMPANHA = " + getFlexCampaign().getCodcampanha() + ")"
				+ " GROUP BY A.CODCAMPANHAFLEX, A.QUANTIDADE");
			
			if (quantidadePoliticas.size() > 0) {
				// Looks for any methodology-0 policy whose QUANTIDADE is at most that count; a
				// count of 3 meets QUANTIDADE 3 but not 4. When none exists, 4048 is raised and
				// the count messages drop to WARNING.
				if (isTableEmpty("IONV_CAMPANHAS_FLEX_HEADER H "
						+ "INNER JOIN IONV_POLITICAS_DESCONTO D ON H.CODCAMPANHAFLEX = D.CODCAMPANHAFLEX",
						" AND " + quantidadePoliticas.get(0) + " >= QUANTIDADE AND H.METODOLOGIA = 0")) {
					getMessages().put(4048, new Message(4048, ERROR, "Nenhuma politica foi ativada para a quatidade de SKU "
						+ "do pedido de simulação"));
					// 4046 is put above only for the two methodology analyze types, so it is
					// checked before use.
					if (getMessages().containsKey(4046)) {
						getMessages().get(4046).setType(WARNING);
					}
					// 4047 was put earlier in this same block, so get returns it here.
					getMessages().get(4047).setType(WARNING);
				}
			}
		}
		
	}

	private void checkCampaignItems() {
		getMessages().put(3010, new Message(3010, INFORMATIVE, "Analisar "
				+ "<b>IONV_CAMPANHAS_FLEX_ITEMS</b>"));
		
		// The LEFT JOIN keeps items without a header, and COALESCE gives them discountMode as
		// their methodology. This query lists the non-matching ids, which are used only for
		// warning 3013.
		List<Integer> skuCount = queryIntegers("IONV_CAMPANHAS_FLEX_ITEMS I "
			+ "LEFT JOIN IONV_CAMPANHAS_FLEX_HEADER H ON I.CODCAMPANHAFLEX = H.CODCAMPANHAFLEX",
			"I.CODCAMPANHAFLEX", " AND I.CODCAMPANHA = " + getFlexCampaign().getCodcampanha()
			+ " AND COALESCE(H.METODOLOGIA, '" + discountMode + "') != '" + methodology + "'");
		
		if (skuCount.size() > 0) {
			Iterator<Integer> it = skuCount.iterator();
			String idList = ""; 
			while (it.hasNext()) {
				// Each id is followed by ", ", so the message keeps a trailing separator.
				idList += it.next() + ", ";
			}
			getMessages().put(3013, new Message(3013, WARNING, "As campanhas com "
					+ "CODCAMPANHAFLEX:" + idList + " serão desconsideradas pois não fazem "
					+ "parte da metodologia:" + methodology));
		}

		skuCount = queryIntegers("IONV_CAMPANHAS_FLEX_ITEMS I LEFT JOIN IONV_CAMPANHAS_FLEX_HEADER H "
			+ "ON I.CODCAMPANHAFLEX = H.CODCAMPANHAFLEX", "I.CODCAMPANHAFLEX",
			" AND I.CODCAMPANHA = " + getFlexCampaign().getCodcampanha()
			+ " AND COALESCE(H.METODOLOGIA, '" + discountMode + "') = '" + methodology + "'");
		campaignFlexIds = skuCount;
		if (campaignFlexIds.size() == 0) {
			getMessages().put(3011, new Message(3011, ERROR, "Não existe campanha cadastrada na "
					+ "tabela IONV_CAMPANHAS_FLEX_ITEMS com CODCAMPANHA " + getFlexCampaign().getCodcampanha()
					+ " tendo " + campaignFlexIds.size() + " ligada a esta campanha"));
		} else {
			boolean remove = false;
			campaignFlexList = "";
			getMessages().put(3011, new Message(3011, INFORMATIVE, "Existe " + campaignFlexIds.size()
					+ " CODCAMPANHA's ligada a esta campanha"));
			// The campaign codes of the first flex id are the reference set. Every id, the first
			// included, is compared with it, so the first id always stays in campaignFlexList.
			skuCount = queryIntegers("IONV_CAMPANHAS_FLEX_ITEMS", "CODCAMPANHA",
				" AND CODCAMPANHAFLEX = " + campaignFlexIds.get(0));
			List<Integer> savedSkuCount;
			for (int i = 0; i < campaignFlexIds.size(); i++) {
				remove = false;
				savedSkuCount = queryIntegers("IONV_CAMPANHAS_FLEX_ITEMS", "CODCAMPANHA",
					" AND CODCAMPANHAFLEX = " + campaignFlexIds.get(i));
				// The comparison starts from the larger list. A longer list is checked for codes
				// missing from the reference; otherwise the reference is checked for codes missing
				// from this id, which also covers equal sizes with different codes. Each missing
				// code overwrites key 3014+i, so only the last missing code per id is shown.
				if (savedSkuCount.size() > skuCount.size()) {
					for (Integer codcampanha : savedSkuCount) {
						if (skuCount.contains(codcampanha) == false) {
							getMessages().put(3014 + i, new Message(3014 + i, ERROR, "CampanhaFlex:"
								+ campaignFlexIds.get(i) + " não contem a campanha: " + codcampanha));
							// remove is reset per flex id, so only a mismatching id is left out of
							// campaignFlexList.
							remove = true;							
						}
					}
				} else {
					for (Integer codcampanha : skuCount) {
						if (savedSkuCount.contains(codcampanha) == false) {
							getMessages().put(3014 + i, new Message(3014 + i, ERROR, "CampanhaFlex:"
								+ campaignFlexIds.get(i) + " não contem a campanha: " + codcampanha));
							remove = true;
						}
					}
				}
				if (remove == false) {
					campaignFlexList += campaignFlexIds.get(i) + ", ";
				}
			}
			// Strips the final ", ", so "10, 11, " becomes "10, 11".
			if (campaignFlexList.length() > 1) {
				campaignFlexList = campaignFlexList.substring(0, campaignFlexList.length() - 2);
				getMessages().put(3012, new Message(3012, INFORMATIVE, "As CampanhasFlex: <br /><b>" 
						+ campaignFlexList + " </b> estão sendo avaliadas"));
			}
		}
	}

	private void checkPolicies() {
		getMessages().put(5050, new Message(5050, INFORMATIVE, "Analisar <b>"
				+ "IONV_POLITICAS_DESCONTO</b> e <b>PCDESCONTO</b>"));
		
		boolean restricao = false;
		if (getOrder() != null) {
			// Option 1 turns on the value-range check. The order's flex totals are then computed
			// by PedidoCampanhaFlexBll and stored on the order before the loop reads them.
			restricao = getOrder().getConfiguracoes().IONV_PED_CAMPANHA_DESC_FLEX_PRECO_MINIMO_HISTORICO.containsOption(1);
			if (restricao) {
				PedidoCampanhaFlexBll b = new PedidoCampanhaFlexBll();
				getOrder().setTotaisCampanhasFlex(b.findPoliticasFlex(getOrder()));
				b.dispose();
			}
		}
		
		int i;
		// Runs after checkCampaignItems, which builds campaignFlexIds.
		for (i = 0; i < campaignFlexIds.size(); i++) {
			if (isTableEmpty("IONV_POLITICAS_DESCONTO", " AND CODCAMPANHAFLEX = " + campaignFlexIds.get(i))) {
				getMessages().put(5051 + i, new Message(5051 + i, ERROR, "Campanha Flex "
					+ campaignFlexIds.get(i) + " não foi encontrada na tabela <b>IONV_POLITICAS_DESCONTO</b>"));
			} else {
				if (restricao) {
					boolean campanhaAtiva = getOrder().getTotaisCampanhasFlex().containsKey(campaignFlexIds.get(i));
					if (campanhaAtiva) {
						double total = getOrder().getTotaisCampanhasFlex().get(campaignFlexIds.get(i));
						// coalesce turns a null bound into the total itself, so a missing minimum
						// or maximum never fails. A total of 150 with vlrminimo 100 and vlrmaximo
						// null matches. The flag is true when isTableEmpty finds no policy of this
						// flex id whose range holds the total.
						boolean falhouRestricao = isTableEmpty("IONV_POLITICAS_DESCONTO", " AND "
							+ "coalesce(vlrminimo," + total + ") <= " + total + " AND "
							+ "coalesce(vlrmaximo," + total + ") >= " + total + " AND "
							+ "CODCAMPANHAFLEX = " + campaignFlexIds.get(i));
						if (falhouRestricao) {
							getMessages().put(5061 + i, new Message(5061 + i, ERROR, "Campanha Flex "
								+ campaignFlexIds.get(i) + " não atende as restrições de valor minimo e "
								+ "maximo para o pedido de simulação"));							
						}
						// Key 5060 is written once, for the first flex id in use in the order.
						if (getMessages().containsKey(5060) == false) {
							getMessages().put(5060, new Message(5060, INFORMATIVE,
								"Analisar valor minimo e maximo.<br />Pedido de simulação com valor de: "
								+ total));
						}
					} else {
						// A flex id that has policies but is absent from the order totals gets
						// only an informative note under the same key.
						getMessages().put(5061 + i, new Message(5061 + i, INFORMATIVE,
								"Campanha Flex " + campaignFlexIds.get(i) 
								+ " não esta sendo utilizada no pedido de simulação"));
					}
				}
			}
		}

		if (getOrder() != null) {
			List<String> campos = new ArrayList<String>();
			MessageType type = INFORMATIVE;
			
			// The order of these columns sets the indexes in each row: 0 CODGRUPOREST, 1
			// TIPOGRUPOREST, 2 CODDESCONTO, 3 PERCDESC.
			campos.add("CODGRUPOREST");
			campos.add("TIPOGRUPOREST");
			campos.add("CODDESCONTO");
			campos.add("PERCDESC");

			// Selects restricted policies of this campaign for this branch or no branch, within
			// campaignFlexList, where the seller is in the group or the group type is not 'GR'.
			// Rows are sorted by highest discount first.
			List<List<String>> politicas = queryStringRows("IONV_POLITICAS_DESCONTO P "
				+ "INNER JOIN IONV_CAMPANHAS_FLEX_ITEMS CF ON P.CODCAMPANHAFLEX = CF.CODCAMPANHAFLEX "
				+ "INNER JOIN IONV_CAMPANHAS_GRUPOS G ON G.CODGRUPO = P.CODGRUPOREST AND G.TIPO = P.TIPOGRUPOREST "
				+ "INNER JOIN IONV_CAMPANHAS_GRUPOS_ITENS GI ON G.CODGRUPO = GI.CODGRUPO", campos,
				" AND CF.CODCAMPANHA = " + getFlexCampaign().getCodcampanha()
				+ " AND P.TIPOGRUPOREST IS NOT NULL AND P.CODGRUPOREST IS NOT NULL "
				+ "AND (P.CODFILIAL IS NULL OR P.CODFILIAL = '" + getBranch().getCodFilial() + "') " 
				+ "AND P.CODCAMPANHAFLEX IN (" + campaignFlexList + ") "
				+ "AND (GI.CODITEM = " + getOrder().getVendedor().getCodvendedor() + " OR G.TIPO != 'GR') "
				+ "ORDER BY PERCDESC DESC");
			
			// When the seller filter leaves no rows, the query is repeated without the group join,
			// and every policy message is then ERROR.
			if (politicas.size() == 0) {
				//Verifica as politicas restritivas
				politicas = queryStringRows("IONV_POLITICAS_DESCONTO P "
					+ "INNER JOIN IONV_CAMPANHAS_FLEX_ITEMS CF ON P.CODCAMPANHAFLEX = CF.CODCAMPANHAFLEX",
					campos, " AND CF.CODCAMPANHA = " + getFlexCampaign().getCodcampanha()
					+ " AND P.TIPOGRUPOREST IS NOT NULL AND P.CODGRUPOREST IS NOT NULL "
					+ "AND (P.CODFILIAL IS NULL OR P.CODFILIAL = '" + getBranch().getCodFilial() + "') " 
					+ "AND P.CODCAMPANHAFLEX IN (" + campaignFlexList + ") "
					+ "ORDER BY PERCDESC DESC");
				type = ERROR;
			}
			
			for (List<String> list : politicas) {
				// Rows stop being checked once a CL or GR restriction fails and writes 5082 or
				// 5083. 5081 therefore describes the failing row, or the last row when none fails.
				if (getMessages().containsKey(5082) == false && getMessages().containsKey(5083) == false) {
					// PERCDESC is shown as a percent: "0.125" times 100, rounded half-even to two
					// places, gives 12.5.
					getMessages().put(5081, new Message(5081, type, "Politica " + list.get(2)
							+ " de " + RoundUtils.roundHalfEven(Double.parseDouble(list.get(3)) * 100.0, 2) + "% de desconto, " 
							+ "possui restrição de " + list.get(1) + " na coluna CODGRUPOREST"));

					switch (list.get(1)) {
						case "CL":
							// CL restriction: the client must be an item of the group, for this
							// branch or a group with no branch.
							if (isTableEmpty("IONV_CAMPANHAS_GRUPOS G "
									+ "INNER JOIN IONV_CAMPANHAS_GRUPOS_ITENS GI ON G.CODGRUPO = GI.CODGRUPO",
									" AND (G.CODFILIAL IS NULL OR G.CODFILIAL = " + getBranch().getCodFilial()
									+ ") AND GI.CODGRUPO = " + list.get(0) + " AND GI.CODITEM = " + getClient().getCodcli())) {
								getMessages().put(5082, new Message(5082, ERROR, "Restrição de cliente, não foi encontrado"
									+ " o cliente " + getClient().getCodcli() + " na lista de restrição de grupo para a "
									+ "filial " + getBranch().getCodFilial()));
								getMessages().get(5081).setType(ERROR);
								getMessages().put(5083, new Message(5083, ERROR, "Existe " + politicas.size()
									+ " politicas disponives, existe ao menos 1 politica que não pode ser aplicada por "
									+ "restrção de grupo."));
							}
							break;
						case "GR":
							// GR restriction: the seller must be an item of the group. A failure
							// writes 5083, which also ends the row loop.
							if (isTableEmpty("IONV_CAMPANHAS_GRUPOS G "
									+ "INNER JOIN IONV_CAMPANHAS_GRUPOS_ITENS GI ON G.CODGRUPO = GI.CODGRUPO",
									" AND (G.CODFILIAL IS NULL OR G.CODFILIAL = " + getBranch().getCodFilial()
									+ ") AND GI.CODGRUPO = " + list.get(0) + " AND GI.CODITEM = "
									+ getOrder().getVendedor().getCodvendedor())) {
								getMessages().put(5083, new Message(5083, ERROR, "Restrição não atendida para este "
									+ "vendedor na lista de restrição de grupo (" + list.get(0) + ") para a "
									+ "filial " + getBranch().getCodFilial()));
								getMessages().get(5081).setType(ERROR);
								getMessages().put(5084, new Message(5084, ERROR, "Existe " + politicas.size()
									+ " politicas disponives, existe ao menos 1 politica que não pode ser aplicada por "
									+ "restrção de grupo."));
							}
							break;
						default:
							// An unknown type writes neither 5082 nor 5083, so the loop goes on to
							// the next rows.
							getMessages().put(5084, new Message(5084, WARNING, "Restrição não identificada, "
								+ "contate o desenvolvimento"));
							break;
					}
				}
			}
		} else {
			getMessages().put(5080, new Message(5080, WARNING, "Pedido null, não e possivel avaliar restrição."));
		}
		// Key 9999 is written as ERROR on every pass through this method.
		getMessages().put(9999, new Message(9999, ERROR, "Feramenta em desenvolvimento"));
	}

	private void checkPromoTable() {
		// Only records fixed messages when promotionsEnabled, which checkPromotionHistory sets, is
		// true.
		if (promotionsEnabled) {
			getMessages().put(6070, new Message(6070, INFORMATIVE, "Analisar <b>IONV_PROMO</b>"));
			getMessages().put(6071, new Message(6071, ERROR, "Tabela deve ser verificada, erro na verificação "
					+ "contate o desenvolvimento"));
		}
		getMessages().put(9999, new Message(9999, ERROR, "Feramenta em desenvolvimento"));

	}

	private void resolveMethodology() {
		// A null or empty campaignFlexList skips the query and leaves methodology at -1.
		if (campaignFlexList != null && campaignFlexList.length() > 1) {
			List<Integer> result = queryIntegers("IONV_CAMPANHAS_FLEX_HEADER",
				"DISTINCT(metodologia)", " and codcampanhaflex in (" + campaignFlexList + ")");
			// The listed headers disagree on methodology. Each distinct value gets its own 2033+i
			// message with its flex ids, and methodology keeps the value from checkMethodology.
			if (result.size() > 1) {
				getMessages().put(2032, new Message(2032, ERROR, "Erro impossível definir "
					+ "metodologia."));
				for (int i = 0; i < result.size(); i++) {
					List<Integer> result2 = queryIntegers("IONV_CAMPANHAS_FLEX_HEADER",
							"codcampanhaflex", "codcampanhaflex in (" + campaignFlexList + ") "
							+ "AND metodologia = " + result.get(i));
					String idList = "";  
					Iterator<Integer> it = result2.iterator();
					while (it.hasNext()) {
						idList += it.next() + ", ";
					}
					getMessages().put(2033 + i, new Message(2033 + i, ERROR, "As campanhaFlex's: "
							+ idList + " estão definidas com a metodologia: " + result.get(i)
							+ " na tabela de <b>IONV_CAMPANHAS_FLEX_HEADER</b>"));
				}
			} else if (result.size() == 0) {
				// -1 marks the methodology as unknown and triggers the admin-mode fallback below.
				methodology = -1;
			} else {
				methodology = result.get(0);
				if (methodology == 0) {
					getMessages().put(2006, new Message(2006, getAnalyzeType() == ANALYZE_METHODOLOGY_2
							? INFORMATIVE : ERROR, "Metodologia Mega desconto configurada na coluna "
								+ "Metodologia da tabela <b>Ex.:Campanha Colgate</b>"));
				} else if (methodology == 1) {
					getMessages().put(2006, new Message(2006, getAnalyzeType() == ANALYZE_METHODOLOGY_1
							? INFORMATIVE : ERROR, "Metodologia Produtos configurada na coluna "
								+ "Metodologia da tabela <b>Ex.:Campanha P&G</b>"));
				} else {
					getMessages().put(2006, new Message(2006, ERROR, "Metodologia configurada na tabela "
						+ "<b>IONV_CAMPANHAS_FLEX_HEADER</b> desconhecida <b>" + methodology + "</b>"));
				}
			}
		} else {
			methodology = -1;
		}

		if (methodology == -1) {
			// Falls back to the admin mode. A mode mapping to ANALYZE_METHODOLOGY_2, or to no
			// type, reaches the default and writes 9999.
			switch (TypeSubAnalyze.getTypeForId(discountMode)) {
				case ANALYZE_MEDICAMENT:
					getMessages().put(2007, new Message(2007,
							getAnalyzeType() == ANALYZE_METHODOLOGY_2 ? INFORMATIVE : ERROR, 
							"Metodologia Mega desconto configurada no Admin <b>Ex.:Campanha Colgate</b>"));
					break;
				case ANALYZE_METHODOLOGY_1:
					getMessages().put(2007, new Message(2007,
							getAnalyzeType() == ANALYZE_METHODOLOGY_1 ? INFORMATIVE : ERROR, 
							"Metodologia Produtos configurada no Admin <b>Ex.:Campanha P&G</b>"));
					break;
				default:
					getMessages().put(9999, new Message(9999, ERROR, "Feramenta em desenvolvimento"));
					break;
			}
		}
	}

	@Override
	public boolean isEnabled() {
		// Checks stop at the first failure, in the order branch, client, selected campaign, then
		// the inherited check. The run steps use getFlexCampaign() without a null test.
		if (!validateBranch()) {
			return false;
		}
		
		if (!validateClient()) {
			return false;
		}
		
		if (!checkCampaignSelected()) {
			return false;
		}
		
		return super.isEnabled();
	}

	public TypeSubAnalyze getAnalyzeType() {
		return analyzeType;
	}

	public void setAnalyzeType(TypeSubAnalyze analyze) {
		this.analyzeType = analyze;
	}

	public boolean checkCampaignSelected() {
		// Message 2 is worded by execution type: "not found" for a background run, and a prompt to
		// select a campaign otherwise.
		if (getFlexCampaign() == null) {
			if (getExecutionType() == ANALYZE_BACKGROUND) {
				getMessages().put(2, new Message(2, WARNING, "Campanha não localizada."));
			} else {
				getMessages().put(2, new Message(2, WARNING, "Selecione uma Campanha."));
			}
			return false;
		}
		return true;
	}
	
	@Override
	void runChecks() {
		// The order matters. checkMethodology sets the configuration fields and the first
		// methodology, checkCampaignItems builds the flex ids, checkPromotionHistory resolves the
		// methodology and sets promotionsEnabled, and the last two checks read those results.
		checkMethodology();
		checkCampaignPeriod();
		checkCampaignItems();
		checkPromotionHistory();
		checkPolicies();
		checkPromoTable();
	}
}

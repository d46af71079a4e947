/*
 * Business layer for discount campaigns in a sales order. It hands the order's data (branch,
 * region, client, seller, payment plan, configuration) to the DAO to prepare campaign data, and it
 * lists campaigns, flex activation groups, campaign items and SQP options. It also checks the
 * quantities typed for a campaign before they are accepted. Each query method builds a fresh
 * FilterSet and passes it to the single CampanhaDescontoDao created in the constructor, which
 * dispose releases. validarCampanha walks the campaign items grouped by header sequence and throws
 * an IonException with a localized message at the first rule that fails.
 */
package br.com.fentanix.ionvendas.bll;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.CampanhaDescontoDao;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.CampanhaGrupoAtivacao;
import br.com.fentanix.ionvendas.entity.CampanhaItem;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.entity.ItemCampanhaCabecalho;
import br.com.fentanix.ionvendas.entity.ItemCampanhaSQP;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoCampanha;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.filter.CampanhaDescontoFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.util.CalcUtil;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Stateless apart from the DAO, so one instance can serve several calls on the same order until
 * dispose is called.
 */
public class CampanhaDescontoBll extends AbstractDisposable {

    // CONSTANTS
	private static final int CODIGO_ERRO_CAMPANHA_INVALIDA = 9018;

	// ATTRIBUTES
	private CampanhaDescontoDao campanhaDao;

	public CampanhaDescontoBll() {
		this.campanhaDao = new CampanhaDescontoDao();
	}

    /**
     * Fills the campaign item from the session's current PedidoItem and converts the typed
     * quantity into campaign units. With no current item it throws before touching the campaign.
     * Example: 24 units typed with a packaging factor of 12 gives a quantity of 2.
     */
    public void atualizarCampanha(ItemCampanha campanha) throws IonException {
        PedidoItem item = SessionServiceProvider.getInstance().getItemAtual();

        if (item == null) {
            throw new IonException(IonApplication.getInstance().getString(R.string.campanha_atualizar_erro_1));
        }

        // Copia dados do item
        campanha.setEmbalagem(item.getEmbalagem().getEmbalagem());
        campanha.setEmbalagemMaster(item.getProduto().getEmbalagemmaster());
        campanha.setEstoque(item.getApresentacao().getEstoque());
        campanha.setPrecoTabela(item.getApresentacao().getPrecoTabela());
        campanha.setDesconto(item.getApresentacao().getPercentualDesconto());
        campanha.setPreco(item.getApresentacao().getPrecoVenda());
        campanha.setQuantidadeInformada(item.getQuantidadeInformada());
        campanha.setMultiplo(item.getMultiplo());
        campanha.setQuantidadeEmbalagem(item.getEmbalagem().getQtunit());


        // A campaign without its own packaging code and without factor validation keeps the raw
        // total typed, with no division by the factor.
        if (StringUtils.isEmpty(campanha.getCodembalagem()) && !campanha.getCabecalho().isValidarFator()) {
            // Se a embalagem da campanha for vazio, usa a quantidade total digitada
            campanha.setQuantidade(item.getQuantidade());
        } else {
            // Fractional division is used only when the product sells fractions and the order from
            // PrintServiceProvider (not the session) accepts fraction sales; otherwise integer
            // division is used.
            if (item.getProdutoVendeFracao().equals(PedidoItem.AceitaVendaFracao.SIM) && PrintServiceProvider.getInstance().getPedido().isAceitaVendaFracao()) {
                campanha.setQuantidade(CalcUtil.safeDivide(item.getQuantidade(), item.getEmbalagem().getFator()));
            } else {
                campanha.setQuantidade(CalcUtil.integerDivide(item.getQuantidade(), item.getEmbalagem().getFator()));
            }
        }
    }

	/**
	 * Builds the filter set from branch, region, distribution code and the common payment plan
	 * code, and passes it with the order to the DAO's build of valid campaigns.
	 */
	public void carregarFiltrosBasicos(Pedido pedido) throws Exception {
        FilterSet filters = new FilterSet();
        filters.addFilter(CampanhaDescontoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filters.addFilter(CampanhaDescontoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
        filters.addFilter(CampanhaDescontoFilter.CODDISTRIBUICAO(pedido.getCodigoDistribuicao()));
        filters.addFilter(CampanhaDescontoFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)));

		this.campanhaDao.buildTempCampanhasValidas(pedido, filters);
	}

    /**
     * Null-safe for a missing activity branch, seller or segment, unlike
     * buscarCampanhasDisponiveis. After the restriction build it stores on the order whether any
     * flex group matches.
     */
    public void carregarFiltrosPedido(Pedido pedido) throws Exception {
        FilterSet filters = new FilterSet();
        filters.addFilter(CampanhaDescontoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
        filters.addFilter(CampanhaDescontoFilter.CODRAMOATIVIDADE(pedido.getCliente().getRamoAtividade() == null ? null : pedido.getCliente().getRamoAtividade().getCodramoativ()));
        filters.addFilter(CampanhaDescontoFilter.CODSUPERVISOR(pedido.getVendedor() == null ? null : pedido.getVendedor().getCodsupervisor()));
        filters.addFilter(CampanhaDescontoFilter.CODVENDEDOR(pedido.getVendedor() == null ? null : pedido.getVendedor().getCodvendedor()));
        filters.addFilter(CampanhaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
        filters.addFilter(CampanhaDescontoFilter.CODCLIPRINC(pedido.getCliente().getCodcliprinc()));
        filters.addFilter(CampanhaDescontoFilter.CODREDE(pedido.getCliente().getCodrede() == null ? null : pedido.getCliente().getCodrede()));
        filters.addFilter(CampanhaDescontoFilter.CODSEGMENTO(pedido.getSegmento() != null ? pedido.getSegmento().getCodSegmento() : null));

		this.campanhaDao.buildTempCampanhasRestricao(filters);

        pedido.setPossuiGruposFlexDisponiveis(this.possuiGruposFlexDisponiveis(pedido));
	}


	/**
	 * On the first call with invalid campaigns it only adds a warning. If the warning with this
	 * code is already present, the invalid campaigns are deleted instead and no new alert is
	 * added. So a second pass with the same handler removes what the first pass reported.
	 */
	public void validarCampanhaInvalida(AlertsHandler alertsHandler){
		
		if(alertsHandler.containsAlert(CODIGO_ERRO_CAMPANHA_INVALIDA)){
			campanhaDao.deleteCampanhasInvalidas();
		}else{
			if(campanhaDao.hasCampanhasInvalidas())
				alertsHandler.addAlert(new Message(CODIGO_ERRO_CAMPANHA_INVALIDA, MessageType.WARNING, String.format(IonApplication.getInstance().getString(R.string.campanha_invalida))));
		}
	}

	@Override
	public void dispose() {
		this.campanhaDao.dispose();
	}

	public void recarregar() {
		this.campanhaDao.copyItensCampanhaTemp();
	}

	/**
	 * Retorna a quantidade de GruposFlex disponíveis; zero para pronta entrega de abastecimento.
	 */
	public Integer contarGruposFlex(Pedido pedido) throws Exception {

        // Short-circuits without querying the DAO, so this order type always reports zero flex
        // groups.
        if (pedido.getTipoVenda().isProntaEntregaAbastecimento()) {
            return 0;
        }

        FilterSet filters = new FilterSet();
        filters.addFilter(CampanhaDescontoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filters.addFilter(CampanhaDescontoFilter.CODDISTRIBUICAO(pedido.getCodigoDistribuicao()));
        filters.addFilter(CampanhaDescontoFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)));
		return this.campanhaDao.countGruposFlex(filters);
	}

	public boolean temCampanhas() {
		return this.campanhaDao.hasCampanhaAplicada();
	}

    /**
     * Same three filters as contarGruposFlex but without the supply-delivery short-circuit; true
     * only when the DAO count is above zero.
     */
    public boolean possuiGruposFlexDisponiveis(Pedido pedido) {
        FilterSet filters = new FilterSet();
        filters.addFilter(CampanhaDescontoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filters.addFilter(CampanhaDescontoFilter.CODDISTRIBUICAO(pedido.getCodigoDistribuicao()));
        filters.addFilter(CampanhaDescontoFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)));

        return campanhaDao.countGruposFlex(filters) > 0;
    }

    /**
     * Filters by branch, distribution code and common payment plan only; client and seller play no
     * part here.
     */
    public List<CampanhaGrupoAtivacao> listarGruposAtivacao(Pedido pedido) {
        FilterSet filters = new FilterSet();
        filters.addFilter(CampanhaDescontoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filters.addFilter(CampanhaDescontoFilter.CODDISTRIBUICAO(pedido.getCodigoDistribuicao()));
        filters.addFilter(CampanhaDescontoFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)));

        return campanhaDao.listGruposAtivacao(filters);
    }

	public List<CampanhaItem> listarItensCampanha() {
		return this.campanhaDao.listCampanhasItens();
	}

    /**
     * Returns an empty list, without querying, when the order does not use campaigns, is a
     * supply-delivery sale, or does not allow the campaign benefit. The seller is dereferenced
     * directly here, so the order must have one. The SQP item check flag comes from configuration.
     */
    public List<CampanhaDesconto> buscarCampanhasDisponiveis(Pedido pedido, String filtro, ArrayList<CampanhaGrupoAtivacao> gruposAtivacao) throws Exception {
        boolean validarItemSQP = pedido.getConfiguracoes().IONV_PED_CAMPANHA_SQP_VERIFICAR_ITENS.getValue();

        if (!pedido.isUtilizarCampanha()) {
            return new ArrayList<>();
        }

        if (pedido.getTipoVenda().isProntaEntregaAbastecimento()) {
            return new ArrayList<>();
        }

        if (!pedido.isPermiteBeneficioPromocional(Pedido.BeneficioPromocional.CAMPANHA)) {
            return new ArrayList<>();
        }

        FilterSet filters = new FilterSet();
        filters.addFilter(CampanhaDescontoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filters.addFilter(CampanhaDescontoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
        filters.addFilter(CampanhaDescontoFilter.CODRAMOATIVIDADE(pedido.getCliente().getRamoAtividade() == null ? null : pedido.getCliente().getRamoAtividade().getCodramoativ()));
        filters.addFilter(CampanhaDescontoFilter.CODSUPERVISOR(pedido.getVendedor().getCodsupervisor()));
        filters.addFilter(CampanhaDescontoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
        filters.addFilter(CampanhaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
        filters.addFilter(CampanhaDescontoFilter.CODDISTRIBUICAO(pedido.getCodigoDistribuicao()));
        filters.addFilter(CampanhaDescontoFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)));
        filters.addFilter(CampanhaDescontoFilter.CODCLIPRINC(pedido.getCliente().getCodcliprinc()));
        filters.addFilter(CampanhaDescontoFilter.EXIBIR_APENAS_CAMPANHAS_COMPLETAS(pedido.getConfiguracoes().IONV_EXIBIR_APENAS_CAMPANHAS_COMPLETAS.getValue()));
        // The restriction check receives the filter set as built up to this line, so filters added
        // after it are not seen by that query. Moving this line changes its result.
        filters.addFilter(CampanhaDescontoFilter.POSSUI_RESTRICAO(this.campanhaDao.hasExclusaoCampanhasDesconto(filters)));
        filters.addFilter(CampanhaDescontoFilter.CODGRUPOFLEX(gruposAtivacao));
        filters.addFilter(CampanhaDescontoFilter.ORDENACAO(pedido.getConfiguracoes().IONV_PED_ORDENACAO_CAMPANHAS.getValue()));

        // Product-level filters: the sales-type mask (only when the configuration enables it) and
        // the user's preference for showing out-of-stock items.
        filters.addFilter(ProdutoFilter.FILTER_MASK_EXIBICAO_TIPO_VENDA(pedido.getConfiguracoes().IONV_PED_FILTRAR_PRODUTOS_POR_MASK_TIPO_VENDA.getValue()));
        filters.addFilter(ProdutoFilter.FILTER_MSKTV(pedido.getTipoVenda().getMaskTV()));
        filters.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(AppPreferences.isShowOutOfStockItems(IonApplication.getInstance().getBaseContext())));

        return this.campanhaDao.listCampanhasDesconto(pedido, filters, filtro, validarItemSQP);
    }

	/**
	 * Multiples are validated only when the triple-key configuration is MULTIPLO. Enum valueOf
	 * throws IllegalArgumentException if the configured text matches no constant. Packaging use
	 * comes from the branch configuration, not the order.
	 */
	public List<ItemCampanha> listarItensDaCampanha(Pedido pedido, CampanhaDesconto campanha, ItemCampanhaSQP sqp) throws Exception {

		boolean validarMultiplos = PedidoItemPricing.TipoChaveTripla.valueOf(pedido.getConfiguracoes().IONV_PED_CHAVE_TRIPLA.getValue()) == PedidoItemPricing.TipoChaveTripla.MULTIPLO;
		String ordenacao = pedido.getConfiguracoes().IONV_PED_CAMPANHA_PREENCHER_QTDE.getValue();
		boolean utilizaEmbalagem = pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue();

		FilterSet filters = new FilterSet();
		filters.addFilter(CampanhaDescontoFilter.CODCAMPANHA(campanha.getCodcampanha()));
		filters.addFilter(CampanhaDescontoFilter.PREENCHER_QTDE(ordenacao));
		filters.addFilter(CampanhaDescontoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filters.addFilter(CampanhaDescontoFilter.UTILIZA_EMBALAGEM(utilizaEmbalagem));
        filters.addFilter(CampanhaDescontoFilter.ORDENACAO_ITENS_CAMPANHAS(pedido.getConfiguracoes().IONV_PED_ORDENACAO_ITENS_CAMPANHAS.getValue()));

        // A null sequence is still added explicitly, so the filter is always present for the DAO.
        if (sqp != null) {
            // Carregar apenas a sequência do SQP selecionado
            filters.addFilter(CampanhaDescontoFilter.SEQUENCIA(sqp.getSequencia()));
        } else {
            // Carrega itens de toda a campanha
            filters.addFilter(CampanhaDescontoFilter.SEQUENCIA(null));
        }
        filters.addFilter(CampanhaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
        filters.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(AppPreferences.isShowOutOfStockItems(IonApplication.getInstance().getBaseContext())));

		return this.campanhaDao.listItensCampanha(filters, campanha, validarMultiplos, utilizaEmbalagem);
	}

    /**
     * Only the campaign code is used; the options are not narrowed by order data.
     */
    public List<ItemCampanhaSQP> listarItensSqp(CampanhaDesconto campanha) {
        FilterSet filters = new FilterSet();
        filters.addFilter(CampanhaDescontoFilter.CODCAMPANHA(campanha.getCodcampanha()));

        return this.campanhaDao.listOpcoesCampanhaSQP(filters);
    }

	/**
	 * Passes null as the second search argument, so no fallback value takes part.
	 */
	public List<CampanhaDesconto> buscarCampanhas(String filtro) {
		return this.campanhaDao.searchCampanhasDesconto(filtro, null);
	}

    /**
     * Example: a search for "abc" with fallback "X" that finds nothing is repeated as
     * buscarCampanhas("abc"). An empty or null fallback never triggers the retry, even with zero
     * results.
     */
    public List<CampanhaDesconto> buscarCampanhasComFallback(String filtro, String fallback) {
        List<CampanhaDesconto> campanhas = this.campanhaDao.searchCampanhasDesconto(filtro, fallback);

        // sem resultados com o segundo parâmetro preenchido, tenta novamente sem ele
        if (campanhas.size() == 0 && !TextUtils.isEmpty(fallback)) {
            campanhas = this.buscarCampanhas(filtro);
        }

        return campanhas;
    }

	/**
	 * Returns null when the order does not use campaigns. Otherwise it applies the same order
	 * filters as buscarCampanhasDisponiveis plus the campaign code, but without the flex-group and
	 * product filters and without the supply-delivery or benefit checks.
	 */
	public CampanhaDesconto buscarCampanha(Pedido pedido, int codigo) throws Exception {

        if (!pedido.isUtilizarCampanha()) {
            return null;
        }

		FilterSet filters = new FilterSet();
		filters.addFilter(CampanhaDescontoFilter.CODCAMPANHA(codigo));
        filters.addFilter(CampanhaDescontoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
		filters.addFilter(CampanhaDescontoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
		filters.addFilter(CampanhaDescontoFilter.CODRAMOATIVIDADE(pedido.getCliente().getRamoAtividade() == null ? null : pedido.getCliente().getRamoAtividade().getCodramoativ()));
		filters.addFilter(CampanhaDescontoFilter.CODSUPERVISOR(pedido.getVendedor().getCodsupervisor()));
		filters.addFilter(CampanhaDescontoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
		filters.addFilter(CampanhaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
		filters.addFilter(CampanhaDescontoFilter.CODDISTRIBUICAO(pedido.getCodigoDistribuicao()));
		filters.addFilter(CampanhaDescontoFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)));
        filters.addFilter(CampanhaDescontoFilter.CODCLIPRINC(pedido.getCliente().getCodcliprinc()));
        filters.addFilter(CampanhaDescontoFilter.EXIBIR_APENAS_CAMPANHAS_COMPLETAS(pedido.getConfiguracoes().IONV_EXIBIR_APENAS_CAMPANHAS_COMPLETAS.getValue()));
        filters.addFilter(CampanhaDescontoFilter.POSSUI_RESTRICAO(this.campanhaDao.hasExclusaoCampanhasDesconto(filters)));
        filters.addFilter(CampanhaDescontoFilter.ORDENACAO(pedido.getConfiguracoes().IONV_PED_ORDENACAO_CAMPANHAS.getValue()));

		return this.campanhaDao.loadCampanhaDesconto(filters);
	}

    /**
     * Lookup by code alone, with no order-based eligibility filters.
     */
    public CampanhaDesconto buscarCampanhaPorCodigo(int codigoCampanha) {
        FilterSet filters = new FilterSet();
        filters.addFilter(CampanhaDescontoFilter.CODCAMPANHA(codigoCampanha));

        return this.campanhaDao.findCampanhaDescontoById(filters);
    }

	public void reiniciarCampanhas(){
		this.campanhaDao.deleteItensCampanhaTemp();
	}

	/**
	 * Only the in-memory item quantities change; nothing is written through the DAO.
	 */
	public void zerarQuantidades(Pedido pedido, PedidoCampanha pedidoCampanha) {

		// Zera as quantidades de todos os itens
		for (ItemCampanha item : pedidoCampanha.getItensCampanha()) {
			item.setQuantidade(0D);
		}
	}

    /**
     * Phases: collect the distinct products that have a quantity and enforce single-key rules;
     * settle partial and interval modes; walk the items in list order, closing a group whenever
     * the header sequence changes; check multiples and min/max per group. After the loop it checks
     * the mode-1 ratio, requires at least one valid group, and requires the campaign's minimum SKU
     * count. Items with the same sequence must be adjacent, or they form separate groups.
     */
    @SuppressLint("StringFormatMatches")
    public void validarCampanha(Pedido pedido, PedidoCampanha pedidoCampanha) throws IonException {


        // Distinct item product codes with a non-zero quantity; its size is compared with the
        // campaign's minimum SKU count at the end.
        ArrayList<Integer> itens = new ArrayList<>();
        // Keyed by header product code, with every entry starting false; entries turn true only in
        // interval mode.
        HashMap<Integer, Boolean> todosProdutosPreenchidos = new HashMap<>();
        PedidoItemPricing.TipoChaveTripla tipoChaveTripla = PedidoItemPricing.TipoChaveTripla.valueOf(pedido.getConfiguracoes().IONV_PED_CHAVE_TRIPLA.getValue());

        for (ItemCampanha itemCampanha : pedidoCampanha.getItensCampanha()) {
            todosProdutosPreenchidos.put(itemCampanha.getCabecalho().getCodprod(), false);

            if (itemCampanha.getQuantidade() != 0) {
                boolean existeNaLista = itens.contains(itemCampanha.getCodprod());

                // With the UNICO key, a second row for the same product that also has a quantity
                // fails. Example: product 100 with 2 units on two rows throws on the second row.
                if (tipoChaveTripla == PedidoItemPricing.TipoChaveTripla.UNICO && existeNaLista) {
                    throw new IonException(String.format(IonApplication.getInstance().getString(R.string.campanha_desc_erro_4), itemCampanha.getCodprod(), itemCampanha.getDescricao()));
                }

                if (!existeNaLista) {
                    itens.add(itemCampanha.getCodprod());
                }
            }
        }

        // get(0) throws IndexOutOfBoundsException on an empty item list, so a campaign must bring
        // at least one item.
        ItemCampanhaCabecalho ultimoItem = pedidoCampanha.getItensCampanha().get(0).getCabecalho();
        ItemCampanhaCabecalho cabecalhoAnterior = null;
        Double quantidadeSequencia = 0D;
        // razão (quantidade / múltiplo) da sequência anterior
        double razaoAnterior = 0D;
        int totalItens = pedidoCampanha.getItensCampanha().size();
        // Partial mode is on when the configuration is "Y", or when it is "C" and the campaign
        // allows partial use.
        boolean modoParcial = pedido.getConfiguracoes().IONV_PED_CAMPANHA_DESC_PARCIAL.getValue().equals("Y");


        if (!modoParcial) {
            modoParcial = pedido.getConfiguracoes().IONV_PED_CAMPANHA_DESC_PARCIAL.getValue().equals("C")
                    && pedidoCampanha.getCampanhaDesconto().isPermiteCampanhaParcial();
        }

        // Interval handling applies only outside partial mode.
        boolean intervalo = !modoParcial && pedidoCampanha.getCampanhaDesconto().getTipoCampanhaDesconto() == CampanhaDesconto.TipoCampanhaDesconto.INTERVALO;


        if (intervalo) {
            // Marks each header product for which some item has a positive quantity, so the
            // min/max check can skip empty groups of an already-filled product.
            for (int i = 0; i < totalItens; i++) {
                ItemCampanha itemCk = pedidoCampanha.getItensCampanha().get(i);

                if (itemCk.getQuantidade() > 0) {
                    todosProdutosPreenchidos.put(itemCk.getCabecalho().getCodprod(), true);
                }
            }
        }


        // Mode-1 trackers: the highest ratio among "P" items and the lowest among the others, with
        // the headers that produced them.
        ItemCampanhaCabecalho maiorDivisor = null;
        ItemCampanhaCabecalho menorDivisor = null;
        double menorRazao = 0D;
        double maiorRazao = 0D;
        int sequenciasValidas = 0;


        for (int i = 0; i < totalItens; i++) {
            ItemCampanha item = pedidoCampanha.getItensCampanha().get(i);


            // A new sequence starts: the finished group's ratio and header are saved, and the
            // accumulator restarts at zero.
            if (item.getCabecalho().getSequencia() != ultimoItem.getSequencia()) {
                razaoAnterior = quantidadeSequencia / ultimoItem.getMultiplo();
                cabecalhoAnterior = ultimoItem;
                ultimoItem = item.getCabecalho();
                quantidadeSequencia = 0D;
            }

            quantidadeSequencia += item.getQuantidade();


            // && binds tighter than ||: the group closes when the next item has another sequence
            // or this is the last item.
            if (i + 1 < totalItens && pedidoCampanha.getItensCampanha().get(i + 1).getCabecalho().getSequencia() != item.getCabecalho().getSequencia() || totalItens == i + 1) {
                // Encontrou uma sequencia completa ou é o último item

                // validar multiplo
                if (ultimoItem.isValidarMultiplos()) {
                    // Only modes 1 and 2 act; any other value skips the multiple check.
                    int modoMultiplo = pedido.getConfiguracoes().IONV_PED_CAMPANHA_MODO_MULTIPLO.getValue();

                    switch (modoMultiplo) {
                        case 1:

                            // A "P" item with a non-zero multiple whose ratio beats the best so
                            // far becomes maiorRazao. Any other case competes for the lowest
                            // ratio, and the first group checked always seeds menorDivisor.
                            if (item.getTipoProduto().equals("P") && !NumberUtils2.isNullOrZero(item.getCabecalho().getMultiplo()) && ((quantidadeSequencia / item.getCabecalho().getMultiplo()) > maiorRazao)) {
                                maiorRazao = quantidadeSequencia / item.getCabecalho().getMultiplo();
                                maiorDivisor = ultimoItem;
                            } else if (((quantidadeSequencia / item.getCabecalho().getMultiplo()) < menorRazao) || (menorDivisor == null)) {
                                menorRazao = quantidadeSequencia / item.getCabecalho().getMultiplo();
                                menorDivisor = ultimoItem;
                            }

                            break;
                        case 2:

                            // A zero previous ratio (first group or an empty one) skips the
                            // comparison. Example: a previous 12/6 = 2 against a current 9/3 = 3
                            // throws. Equal ratios then still need the total to divide by the
                            // multiple, so 10 against a multiple of 4 fails.
                            if (razaoAnterior != 0 && !((quantidadeSequencia / ultimoItem.getMultiplo()) == razaoAnterior)) {

                                if (!ultimoItem.isAplicaFamilia()) {
                                    throw new IonException(String.format(IonApplication.getInstance().getString(R.string.campanha_desc_erro_5_1), ultimoItem.getCodprod(), ultimoItem.getDescricao(), quantidadeSequencia / ultimoItem.getMultiplo(), cabecalhoAnterior.getCodprod(), cabecalhoAnterior.getDescricao(), razaoAnterior));
                                } else {
                                    throw new IonException(String.format(IonApplication.getInstance().getString(R.string.campanha_desc_erro_5_2), ultimoItem.getCodprod(), ultimoItem.getDescricao(), quantidadeSequencia / ultimoItem.getMultiplo(), cabecalhoAnterior.getCodprod(), cabecalhoAnterior.getDescricao(), razaoAnterior));
                                }
                            } else if (CalcUtil.remainder(quantidadeSequencia, ultimoItem.getMultiplo()) != 0) {

                                if (!ultimoItem.isAplicaFamilia()) {
                                    throw new IonException(String.format(IonApplication.getInstance().getString(R.string.campanha_desc_erro_6_1), ultimoItem.getCodprod(), ultimoItem.getDescricao(), ultimoItem.getMultiplo()));
                                } else {
                                    throw new IonException(String.format(IonApplication.getInstance().getString(R.string.campanha_desc_erro_6_2), ultimoItem.getCodprod(), ultimoItem.getDescricao(), ultimoItem.getMultiplo()));
                                }
                            }

                            break;
                    }
                }


                // valida as quantidades mínima e máxima da sequência
                if ((!modoParcial || quantidadeSequencia > 0 || (intervalo && !todosProdutosPreenchidos.get(ultimoItem.getCodprod())))
                        && (!intervalo || !todosProdutosPreenchidos.get(ultimoItem.getCodprod()) || !(quantidadeSequencia <= 0))) {
                    // Example: a minimum of 6 with a total of 4 throws the minimum message. A
                    // maximum of 20 with a total of 24 throws the maximum message. A null or zero
                    // maximum means no ceiling.
                    if (ultimoItem.getQuantidadeMin() > quantidadeSequencia) {

                        if (!ultimoItem.isAplicaFamilia()) {
                            throw new IonException(String.format(IonApplication.getInstance().getString(R.string.campanha_desc_erro_1), quantidadeSequencia, ultimoItem.getQuantidadeMin(), ultimoItem.getCodprod(), ultimoItem.getDescricao()));
                        } else {
                            throw new IonException(String.format(IonApplication.getInstance().getString(R.string.campanha_desc_erro_1_1), quantidadeSequencia, ultimoItem.getQuantidadeMin(), ultimoItem.getCodprod(), ultimoItem.getDescricao()));
                        }
                    } else if (!NumberUtils2.isNullOrZero(ultimoItem.getQuantidadeMax()) && quantidadeSequencia > ultimoItem.getQuantidadeMax()) {

                        if (!ultimoItem.isAplicaFamilia()) {
                            throw new IonException(String.format(IonApplication.getInstance().getString(R.string.campanha_desc_erro_2), quantidadeSequencia, ultimoItem.getQuantidadeMax(), ultimoItem.getCodprod(), ultimoItem.getDescricao()));
                        } else {
                            throw new IonException(String.format(IonApplication.getInstance().getString(R.string.campanha_desc_erro_2_1), quantidadeSequencia, ultimoItem.getQuantidadeMax(), ultimoItem.getCodprod(), ultimoItem.getDescricao()));
                        }
                    } else {
                        sequenciasValidas++; // encontrou pelo menos uma sequencia
                    }
                }
            }


            // Checked per item, not per group; the message names the current group's header
            // product.
            if (item.isObrigatorio() && item.getQuantidade() == 0D) {
                throw new IonException(String.format(IonApplication.getInstance().getString(R.string.campanha_desc_erro_8), ultimoItem.getCodprod(), ultimoItem.getDescricao()));
            }
        }


        // Uses the multiple flag of the last group's header. No lowest-ratio group means an error.
        // Example: a "P" group at 12/6 = 2 against another at 3/3 = 1 throws, suggesting 3 × 2 = 6
        // for the smaller group.
        if (ultimoItem.isValidarMultiplos() && pedido.getConfiguracoes().IONV_PED_CAMPANHA_MODO_MULTIPLO.getValue() == 1) {

            if (menorDivisor == null) {
                throw new IonException(String.format(IonApplication.getInstance().getString(R.string.campanha_desc_erro_10)));
            }

            if (maiorRazao > menorRazao) {
                throw new IonException(String.format(IonApplication.getInstance().getString(R.string.campanha_desc_erro_7_1), maiorDivisor.getCodprod(), maiorDivisor.getDescricao(), maiorDivisor.getQtde(), (menorDivisor.getMultiplo() * maiorRazao), menorDivisor.getCodprod(), menorDivisor.getDescricao()));
            }
        }


        // No group passed the min/max check, which happens, for example, in partial mode when
        // every group is empty.
        if (sequenciasValidas == 0) {
            throw new IonException(IonApplication.getInstance().getString(R.string.campanha_desc_erro_3));
        }

        // Example: two distinct products with quantity against a minimum of 3 SKUs throws.
        if (itens.size() < pedidoCampanha.getCampanhaDesconto().getQtMinimaSku()) {
            throw new IonException(String.format(
                    IonApplication.getInstance().getString(R.string.campanha_desc_erro_9),
                    itens.size(), pedidoCampanha.getCampanhaDesconto().getQtMinimaSku()
            ));
        }
    }

    /**
     * A null packaging quantity skips the check, as does a client whose commercial parameter is
     * not "Y". Example: 3 packages of 12 give 36 units; a multiple of 6 passes and a multiple of 8
     * throws. A multiple of zero is rejected before the divisibility test.
     */
    public void validarMultiplo(Pedido pedido, ItemCampanha itemCampanha, Double quantidadeEmbalagem) throws IonException {
        if (quantidadeEmbalagem == null)
            return;

        if (pedido.getCliente().getParamsComl().getValidarMultiploVenda().equals("Y")) {
            Double fator = quantidadeEmbalagem * itemCampanha.getQuantidadeEmbalagem();

            if (itemCampanha.getMultiplo() == 0d) {
                throw new IonException("A quantidade de multiplo do produto selecionado \"" + itemCampanha.getCodprod() + "\" deve ser maior que 0. Seu cadastro deve ser corrigido.");
            }

            if (!CalcUtil.isRemainderZero(fator, itemCampanha.getMultiplo())) {
                throw new IonException(String.format("Venda não permitida. Quantidade do produto %1$s deve ser múltiplo de %2$s.", itemCampanha.getCodprod(), itemCampanha.getMultiplo()));
            }
        }
    }
}

/*
 * Holds the business rules for gifts (brindes) attached to an order: validating a requested gift
 * quantity, querying available gifts with their items and rules, applying gifts automatically, and
 * removing or cancelling gift items. Each query builds a FilterSet from the order's branch,
 * client, user and configuration and hands it to the one BrindeDao field, which also keeps
 * temporary gift tables that several methods rebuild, count or clear. Changes to order items go
 * through PrimaryServiceProvider (load, change quantity, save) or through a PedidoItemPricing
 * opened per removal loop. Validation writes coded errors and warnings into a caller-supplied
 * AlertsHandler and returns whether it holds any errors.
 */
package br.com.fentanix.ionvendas.bll;

import app.query.FilterSet;
import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.BrindeDao;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.BrindeAgrupamento;
import br.com.fentanix.ionvendas.entity.HistProdBrinde;
import br.com.fentanix.ionvendas.entity.ItemBrinde;
import br.com.fentanix.ionvendas.entity.ItemRegraBrinde;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.filter.BrindeFilter;
import br.com.fentanix.ionvendas.entity.filter.ClienteEnderecoFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.service.PrimaryServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.CalcUtil;
import br.com.fentanix.ionvendas.util.GiftModuleUtil;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.libraries.ionutilities.RoundUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Regras de negócio para manipulação de {@link Brinde Brindes}.
 */
public class BrindeRules extends AbstractDisposable {

    /**
     * Created in the constructor and shared by every method, including the temporary-table
     * builders and the queries that read those tables afterwards; dispose releases it.
     */
    private BrindeDao brindeDao;

    public BrindeRules() {
        brindeDao = new BrindeDao();
    }

    /**
     * Aplica brindes do {@link ItemBrinde} para o {@link Pedido}.
     *
     * @param pedido        Pedido.
     * @param brinde        Brinde.
     * @param itensArrastar Lista de {@link ItemBrinde}.
     * @throws Exception Exceções.
     */
    public void applyItensBrinde(Pedido pedido, Brinde brinde, List<ItemBrinde> itensArrastar) throws Exception {
        // The gift is loaded into the service before any quantity change, so the changes below
        // apply to this gift, and saveItens runs once after the loops.
        PrimaryServiceProvider.getInstance().loadBrinde(pedido, brinde);
        for (ItemBrinde itemBrindeArr : itensArrastar) {
            for (ItemBrinde itemBrinde : brinde.getItensBrinde()) {
                // A dragged item only changes a quantity when its informed quantity is positive
                // and both product code and a non-null packaging code match one of the gift's
                // items; a dragged item with null packaging is skipped.
                if (itemBrindeArr.getQuantidadeInformada() > 0 && itemBrindeArr.getCodprod() == itemBrinde.getCodprod() && itemBrindeArr.getCodembalagem() != null && itemBrindeArr.getCodembalagem().equals(itemBrinde.getCodembalagem())) {
                    // Because the inner loop continues after a match, a product and packaging pair
                    // that appears twice in the gift's items gets changeItemQuantity called once
                    // for each occurrence.
                    PrimaryServiceProvider.getInstance().changeItemQuantity(pedido, itemBrinde, itemBrindeArr.getQuantidadeInformada());
                }
            }
        }
        PrimaryServiceProvider.getInstance().saveItens(pedido);
    }

    /**
     * Valida brinde e guarda possíveis erros.
     *
     * @param brinde             O brinde.
     * @param itemBrinde         Item do brinde (pra saber o estoque).
     * @param quantidadeIncluida Quantidade do item a incluir.
     * @param checarMultiplo     Se {@code true} verifica se a qtd é multipla, senão ignora.
     */
    public boolean validarBrinde(Brinde brinde, ItemBrinde itemBrinde, double quantidadeIncluida,
                                 Double quantidadeUtilizada, AlertsHandler alerts, boolean checarMultiplo) {
        // Every check that tests containsAlert first adds its code at most once per handler, so
        // calling this repeatedly with the same handler does not stack duplicate messages for
        // those codes.
        if (!alerts.containsAlert(20001) &&
                (brinde.getStatus().equals("L") || (brinde.getLimiteBrinde() != null && quantidadeIncluida > brinde.getLimiteBrinde()))) {
            alerts.addError(20001, IonApplication.getInstance().getString(R.string.brinde_erro_limite_cliente));
        }

        if (!alerts.containsAlert(20002) && brinde.isValidaEstoqueBrinde() && quantidadeIncluida > itemBrinde.getEstoque()) {
            alerts.addError(20002, IonApplication.getInstance().getString(R.string.brinde_erro_estoque));
        }

        // Precedence groups the two rule types: for type "C" the allowance is (valorAtendido /
        // valorMinimo) * qtGanhe, e.g. 300 served, minimum 100 and qtGanhe 2 allow 6, so 7 errors;
        // for type "CF" any shortfall below the minimum errors. Quantities below 1 never trigger
        // it.
        if (!alerts.containsAlert(20003) && brinde.getValorMinimo() != null && brinde.getValorMinimo() > 0 && (quantidadeIncluida > ((brinde.getValorAtendido() / brinde.getValorMinimo()) * brinde.getQtGanhe()) && brinde.getTipoRegra().equals("C") || brinde.getValorMinimo() > brinde.getValorAtendido() && brinde.getTipoRegra().equals("CF")) && quantidadeIncluida >= 1) {
            alerts.addError(20003, String.format(IonApplication.getInstance().getString(R.string.brinde_erro_valor_minimo), brinde.getQtGanhe(), brinde.getValorMinimo()));
        }

        // A null sold-SKU count is treated as 0, so a minimum of 3 with nothing sold raises 20006;
        // this check and the group check below have no containsAlert guard.
        if (brinde.getSKUMinimo() != null && brinde.getSKUMinimo() > (brinde.getSKUVendido() != null ? brinde.getSKUVendido() : 0)) {
            String alertMessage = String.format(IonApplication.getInstance()
                    .getString(R.string.brinde_erro_regra_sku_compre));
            alerts.addError(20006, alertMessage);
        }
        if (!brinde.isGrupoValido()) {
            String alertMessage = String.format(IonApplication.getInstance()
                    .getString(R.string.brinde_erro_regra_qtd_minima_compre));
            alerts.addError(20008, alertMessage);
        }
        // Same allowance as the value rule but by quantity, e.g. qtAtendido 4, qtMinimo 2 and
        // qtGanhe 1 allow 2 units, so 3 errors; when 20004 is present the availability checks
        // further down are skipped.
        if (!alerts.containsAlert(20004) && brinde.getQtMinimo() != null && brinde.getQtMinimo() > 0 && quantidadeIncluida > ((brinde.getQtAtendido() / brinde.getQtMinimo()) * brinde.getQtGanhe()) && quantidadeIncluida >= 1) {
            alerts.addError(20004, String.format(IonApplication.getInstance().getString(R.string.brinde_erro_quantidade_minimo), brinde.getQtGanhe(), brinde.getQtMinimo()));
        }

        // The value checked for fractions is the included quantity divided by 1, so fractions are
        // judged on the quantity itself.
        double unidadePorEmbalagem = CalcUtil.safeDivide(quantidadeIncluida, 1D);
        // Any difference between the truncated value and the value rounded half-even to six places
        // counts as a fraction; the gift-level flag is checked first and the item-level flag is
        // only consulted when the gift accepts fractions.
        if (!alerts.containsAlert(21040) && (RoundUtils.truncate(unidadePorEmbalagem) - RoundUtils.roundHalfEven(unidadePorEmbalagem, 6) != 0)) {
            if (!brinde.isAceitaVendaFracao()) {
                alerts.addError(21040, IonApplication.getInstance().getString(R.string.brinde_erro_venda_frecionada_cliente));
            } else if (!itemBrinde.isAceitaVendaFracao()) {
                alerts.addError(21040, IonApplication.getInstance().getString(R.string.brinde_erro_venda_frecionada_produto));
            }
        }

        // Availability is measured one of two ways: from the usage percentage when no used
        // quantity is passed, or directly against the used quantity otherwise.
        if (!alerts.containsAlert(20005) && !alerts.containsAlert(20004)) {
            if (quantidadeUtilizada == null) {
                double percentualUtilizacaoBrinde = brinde.getPercentualUtilizacaoBrinde();

                // NaN or infinite percentages are forced to 0 so the comparisons below stay
                // numeric.
                if (Double.isNaN(percentualUtilizacaoBrinde) || Double.isInfinite(percentualUtilizacaoBrinde)) {
                    percentualUtilizacaoBrinde = 0.0;
                }

                // Example: 10 available, percentage 1.5 and 2 already informed give (15 - 2) / 10
                // = 1.3, which exceeds 1 and raises 20005; status "L" and a zero percentage never
                // take this branch.
                boolean regraPercentualUtilizacao = !brinde.getStatus().equals("L") && percentualUtilizacaoBrinde > 0
                        && ((((brinde.getBrindesDisponivel() * percentualUtilizacaoBrinde) - itemBrinde.getQuantidadeInformada()) / brinde.getBrindesDisponivel()) > 1);
                if (regraPercentualUtilizacao) {
                    alerts.addError(20005, IonApplication.getInstance().getString(R.string.brinde_erro_limite_regra));
                } else if (quantidadeIncluida - itemBrinde.getQuantidadeInformada() > (brinde.getBrindesDisponivel() - (brinde.getBrindesDisponivel() * percentualUtilizacaoBrinde))) {
                    alerts.addError(20005, IonApplication.getInstance().getString(R.string.brinde_erro_limite_regra));
                }
            } else {
                // Example: 10 available and 4 used leave 6, so including 7 raises 20005; a used
                // quantity above the available total errors first unless the status is "L".
                if (!brinde.getStatus().equals("L") && quantidadeUtilizada > brinde.getBrindesDisponivel()) {
                    alerts.addError(20005, IonApplication.getInstance().getString(R.string.brinde_erro_limite_regra));
                } else if (quantidadeIncluida > brinde.getBrindesDisponivel() - quantidadeUtilizada) {
                    alerts.addError(20005, IonApplication.getInstance().getString(R.string.brinde_erro_limite_regra));
                }
            }
        }

        // Zero quantities skip the multiple check; the message carries the product code and
        // required multiple from the item.
        if (checarMultiplo && quantidadeIncluida > 0 && !alerts.containsAlert(21018)) {
            if (!CalcUtil.isRemainderZero(quantidadeIncluida, itemBrinde.getMultiplo())) {
                alerts.addError(21018, String.format(IonApplication.getInstance()
                        .getString(R.string.brinde_erro_multiplo_obrigatorio), itemBrinde.getCodprod(), itemBrinde.getMultiplo()));
            }
        }

        // Caso a quantidade seja pela quantidade de faixa e tenha um brinde inativo
        // A quantidade de ganho poderá estar diferente
        if (brinde.getTipoRegra().equals("CF") && !alerts.containsAlert(20007)) {
            // Only the first item with status "R" is reported, via addWarning rather than
            // addError, and the loop stops there.
            for (ItemBrinde itemProduto : brinde.getItensBrinde()) {
                if (itemProduto.getStatus().equals("R")) {
                    alerts.addWarning(20007, String.format(IonApplication.getInstance()
                            .getString(R.string.brinde_erro_qtde_faixa_inativa), itemProduto.getFaixa()));
                    break;
                }
            }
        }
        // The result is the negation of hasErrors on the shared handler, so it also reflects
        // errors already present before this call.
        return !alerts.hasErrors();
    }

    /**
     * Método semelhante a validarBrinde, porém utilizado para validar o SKU Ganhe.
     * @param brinde Brinde a ser validado
     * @return se é válido ou não
     */
    public boolean validarSkuGanhe(Brinde brinde, AlertsHandler alerts) {
        // Shares code 20006 with the purchased-SKU check in validarBrinde, so when that check
        // already added 20006 to the same handler this message is not added; a null added count is
        // treated as 0.
        if (brinde.getSKUMinimoGanhe() != null && brinde.getSKUMinimoGanhe() > (brinde.getSKUAdicionadoGanhe() != null ? brinde.getSKUAdicionadoGanhe() : 0) && !alerts.containsAlert(20006)) {
            String msg = String.format(IonApplication.getInstance().getString(R.string.brinde_erro_regra_sku_ganhe));
            alerts.addError(20006, msg);
        }
        return !alerts.hasErrors();
    }

    /**
     * Remove brindes do pedido.
     *
     * @param pedido  Pedido.
     * @param filters FilterSet.
     */
    public void removeBrindesByFilter(Pedido pedido, FilterSet filters) {
        // The DAO resolves which order items belong to the filtered gifts; each is removed through
        // one PedidoItemPricing, which the try-with-resources closes after the loop even if a
        // removal throws.
        List<PedidoItem> itens = brindeDao.listItensByBrinde(filters);
        try (PedidoItemPricing pedidoItemPricing = new PedidoItemPricing()) {
            for (PedidoItem itemBrindes : itens) {
                pedidoItemPricing.removerItem(pedido, itemBrindes);
            }
        }
    }


    /**
     * Cancelar brindes.
     *
     * @param itemBrinde   Item brinde.
     * @param codBrinde    Código do brinde.
     * @param pedido       Pedido.
     */
    public void cancelarBrinde(ItemBrinde itemBrinde, int codBrinde, Pedido pedido) {
        // Nothing happens unless the item has a positive informed quantity; the filter is built
        // before saving but is only used for removal.
        if (itemBrinde.getQuantidadeInformada() > 0) {
            FilterSet f = new FilterSet();
            f.addFilter(BrindeFilter.CODBRINDE(codBrinde));
            f.addFilter(BrindeFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
            brindeDao.salvarItemBrinde(itemBrinde, codBrinde);
            // Order items are only removed when the order's restrict-concession setting is on;
            // otherwise only the gift item is saved.
            if (pedido.getConfiguracoes().IONV_PED_RESTRINGIR_CONCESSAO_BRINDE.getValue()) {
                removeBrindesByFilter(pedido, f);
            }
        }
    }

    /**
     * Atualiza os brindes de acordo com os parâmetros do pedido.
     * <p></p>
     * Quando houver brindes inseridos, avisa que eles serão removidos.
     *
     * @param pedido Pedido.
     */
    public void atualizarBrindes(Pedido pedido, AlertsHandler alerts, int newOrderCheckStatus) throws Exception {
        if (!GiftModuleUtil.isGiftModuleEnabledFor(pedido)) {
            return;
        }

        // The confirmation warning is suppressed for check status 1, for 1200, and for 100 only
        // while the order is in BLOQUEIO_ENVIO.
        boolean showConfirmation = !(newOrderCheckStatus == 1
                || newOrderCheckStatus == 1200
                || (newOrderCheckStatus == 100 && pedido.getStatus().equals(Pedido.StatusPedido.BLOQUEIO_ENVIO)));

        // countBrindes reads the temporary gift-item table, so the warning appears only when that
        // table currently holds items and 15005 is not yet in the handler.
        if (showConfirmation && (countBrindes() > 0) && !alerts.containsAlert(15005)) {
            alerts.addWarning(15005, "Os Brindes inseridos no pedido serão removidos.");
        }

        FilterSet f = new FilterSet();

        f.addFilter(BrindeFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        f.addFilter(BrindeFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
        f.addFilter(BrindeFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
        f.addFilter(BrindeFilter.CODSUPERVISOR(SessionManager.getInstance().getVendedor().getCodsupervisor()));
        f.addFilter(BrindeFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
        f.addFilter(BrindeFilter.CODCLI(pedido.getCliente().getCodcli()));
        f.addFilter(BrindeFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)));
        f.addFilter(BrindeFilter.CODREDE(pedido.getCliente().getCodrede()));

        // Missing sale table or segment pass a null code rather than skipping the filter.
        f.addFilter(BrindeFilter.CODTABVENDA(pedido.getTabelaVenda() != null ? pedido.getTabelaVenda().getCodTabVenda() : null));
        f.addFilter(BrindeFilter.CODSEGMENTO(pedido.getSegmento() != null ? pedido.getSegmento().getCodSegmento() : null));
        // The delivery address state wins; without a delivery address the client's delivery UF is
        // used.
        f.addFilter(ClienteEnderecoFilter.ESTADO(pedido.getEnderecoEntrega() != null ? pedido.getEnderecoEntrega().getEstado() : pedido.getCliente().getUFEnderecoEntrega()));

        // The temporary gift table is rebuilt from the order's current branch, region, client,
        // seller and payment data, so it should be called after those order fields change.
        brindeDao.buildTempTableBrinde(pedido, f);
    }

    /**
     * Carrega Filtro de Brindes.
     *
     * @param pedido Pedido.
     */
    public void carregarFiltroBrindes(Pedido pedido) throws Exception {
        // Returns without building anything when the gift module is off for the order.
        if (!GiftModuleUtil.isGiftModuleEnabledFor(pedido)) {
            return;
        }

        FilterSet f = new FilterSet();
        f.addFilter(BrindeFilter.UTILIZA_EMBALAGEM(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.
                getValue()));
        f.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE
                (pedido.getConfiguracoes().IONV_PED_MOSTRAR_ITENS_SEM_ESTOQUE.getValue()));
        f.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
        f.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
        f.addFilter(BrindeFilter.CODFILIAL(pedido.getFilial().getCodFilial()));

        // Builds the temporary gift items and rules table that buscarBrinde and
        // aplicarBrindesAutomaticos load before querying gifts.
        brindeDao.buildTempBrindeItensRegras(f);

        brindeDao.dispose();
    }

    @Override
    public void dispose() {
        // Releases the DAO field shared by all methods of this class.
        brindeDao.dispose();
    }

    /**
     * Exclui brindes de acordo com filtros do pedido.
     *
     * @param pedido Pedido.
     */
    public void excluirBrindesPorPedido(Pedido pedido) {
        // Filters only on the branch's sell-by-packaging setting and branch code.
        FilterSet f = new FilterSet();
        f.addFilter(BrindeFilter.UTILIZA_EMBALAGEM(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.
                getValue()));
        f.addFilter(BrindeFilter.CODFILIAL(pedido.getFilial().getCodFilial()));

        // Rebuilds the temporary gift-product table from those filters; no order item is removed
        // here.
        brindeDao.buildTempBrindeProdutos(f);
    }

    /**
     * Remove todos brindes do pedido.
     *
     * @param pedido Pedido.
     */
    public void removerBrindesSalvos(Pedido pedido) {
        // Removes every order item the DAO lists as carrying a gift, with the same
        // close-after-loop PedidoItemPricing handling as the other removal methods.
        List<PedidoItem> itens = brindeDao.listItensComBrinde();
        try (PedidoItemPricing pedidoItemPricing = new PedidoItemPricing()) {
            for (PedidoItem itemBrindes : itens) {
                pedidoItemPricing.removerItem(pedido, itemBrindes);
            }
        }
    }

    /**
     * <p></p>
     * Remove do pedido os itens de brinde filtrados.
     *
     * @param pedido  Pedido.
     * @param filters FilterSet.
     */
    public void removerBrindesFiltrados(Pedido pedido, FilterSet filters) {
        // Unlike removeBrindesByFilter, the items come from listItensAtualizarCodBrinde for the
        // same filters.
        List<PedidoItem> itens = brindeDao.listItensAtualizarCodBrinde(filters);
        try (PedidoItemPricing pedidoItemPricing = new PedidoItemPricing()) {
            for (PedidoItem itemBrindes : itens) {
                pedidoItemPricing.removerItem(pedido, itemBrindes);
            }
        }
    }

    /**
     * Limpa brindes do pedido.
     *
     * @param pedido PEDIDO.
     */
    public void limparBrindesPedido(Pedido pedido) {
        // Both in-memory lists are cleared before the temporary table, and saved gift items leave
        // the order only when the restrict-concession setting is on.
        pedido.getListBrindesSalvoPedido().clear();
        pedido.getListBrindesTempPedido().clear();

        brindeDao.clearItensBrindeTemp();
        if (pedido.getConfiguracoes().IONV_PED_RESTRINGIR_CONCESSAO_BRINDE.getValue()) {
            removerBrindesSalvos(pedido);
        }
    }

    /**
     * <p>Conta Brindes do cliente.</p>
     */
    public int contarBrindesCliente(int codCliente) throws Exception {
        FilterSet filters = new FilterSet();
        filters.addFilter(BrindeFilter.CODCLI(codCliente));
        // Counts with the client code as the only filter.
        return brindeDao.countModuloBrinde(filters);
    }

    /**
     * Conta os brindes.
     *
     * @return numero de brindes.
     */
    public int countBrindes() throws Exception {
        // Reads the temporary gift-item table rather than the order, so the count depends on the
        // last table build.
        return brindeDao.countItemsBrindeTemp();
    }

    /**
     * Lista agrupamentos.
     *
     * @return lista de agrupamentos.
     */
    public ArrayList<BrindeAgrupamento> getAgrupamentos() {
        return brindeDao.listBrindesAgrupamento();
    }

    /**
     * Obtem brindes.
     *
     * @param pedido     O pedido.
     * @param nextIndex  Texto de busca (código ou descrição do brinde).
     * @param lastIndex  Código do agrupamento.
     * @return Lista de {@link Brinde Brindes}.
     */
    public List<Brinde> buscarBrindes(Pedido pedido, String nextIndex, Integer lastIndex) throws Exception {
        // An order that does not permit the BRINDE promotional benefit gets an empty list without
        // querying.
        if (!pedido.isPermiteBeneficioPromocional(Pedido.BeneficioPromocional.BRINDE)) {
            return new ArrayList<>();
        }
        return buscarBrindesFiltro(pedido, nextIndex, lastIndex, null);
    }

    /**
     * Recupera todos brindes, filtrando com base nos parâmetros passados.
     *
     * @param pedido     Pedido.
     * @param nextIndex  Texto de busca (código ou descrição do brinde).
     * @param lastIndex  Código do agrupamento.
     * @param selectCode Código do {@link Brinde}.
     * @return Lista de {@link Brinde Brindes}.
     */
    public List<Brinde> buscarBrindesFiltro(Pedido pedido, String nextIndex,
                                            Integer lastIndex, Integer selectCode) throws Exception {
        // With the gift module off the result is an empty list, which buscarBrinde turns into
        // null.
        if (!GiftModuleUtil.isGiftModuleEnabledFor(pedido)) {
            return new ArrayList<>();
        }

        FilterSet f = new FilterSet();
        f.addFilter(BrindeFilter.CODCLI(pedido.getCliente().getCodcli()));
        f.addFilter(BrindeFilter.UTILIZA_EMBALAGEM(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.
                getValue()));
        f.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
        f.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
        f.addFilter(BrindeFilter.CODFILIAL(pedido.getFilial().getCodFilial()));

        // A selected code switches to an exact code filter and a null text filter; otherwise the
        // search text is used as a code prefix pattern and as a contains pattern on the value.
        if (selectCode != null) {
            f.addFilter(BrindeFilter.FILTER_CODBRINDE("" + selectCode));
            f.addFilter(BrindeFilter.FILTER_VALUE(null));
        } else {
            // aplicarBrindesAutomaticos passes an empty search text here, so both patterns reduce
            // to wildcards alone.
            f.addFilter(BrindeFilter.FILTER_CODBRINDE(nextIndex + '%'));
            f.addFilter(BrindeFilter.FILTER_VALUE('%' + nextIndex + '%'));
        }
        f.addFilter(BrindeFilter.FILTER_AGRUPAMENTO(lastIndex));

        // The DAO also receives the fraction flag, the order's temporary gift list and the
        // restrict-concession setting to build each gift.
        List<Brinde> brindes = brindeDao.listBrindes(f, pedido.isAceitaVendaFracao(), pedido.getListBrindesTempPedido(),
                pedido.getConfiguracoes().IONV_PED_RESTRINGIR_CONCESSAO_BRINDE.getValue());

        brindeDao.dispose();

        return brindes;
    }

    /**
     * <p>Obtem itens do brinde.</p>
     *
     * @param pedido  Pedido.
     * @param lastIndex  {@link Brinde}.
     * @param nextIndex Faixa.
     * @return Lista de {@link ItemBrinde}.
     * @throws Exception Exceções.
     */
    public List<ItemBrinde> buscarItensBrinde(
            Pedido pedido, Brinde lastIndex, Integer nextIndex) throws Exception {
        FilterSet f = new FilterSet();
        // nextIndex is used as the range (faixa) and lastIndex as the gift supplying the gift code
        // and the earn rule code.
        f.addFilter(BrindeFilter.CODBRINDE(lastIndex.getCodBrinde()));
        f.addFilter(BrindeFilter.CODREGRA(lastIndex.getCodRegraGanhe()));
        f.addFilter(BrindeFilter.FAIXA(nextIndex));
        f.addFilter(BrindeFilter.CODCLI(pedido.getCliente().getCodcli()));
        f.addFilter(BrindeFilter.UTILIZA_EMBALAGEM(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.
                getValue()));
        f.addFilter(BrindeFilter.APLICA_IMPOSTOPF(pedido.getConfiguracoes().IONV_BRINDE_ADICIONA_IMPOSTOPF_PVENDA.getValue()));
        f.addFilter(BrindeFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        // Uses the order's price region, not the order's region used in atualizarBrindes.
        f.addFilter(BrindeFilter.NUMREGIAO(pedido.getNumRegiaoPreco()));
        f.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE
                (pedido.getConfiguracoes().IONV_PED_MOSTRAR_ITENS_SEM_ESTOQUE.getValue()));
        // Listing by packaging comes from the global configuration rather than the order's
        // settings.
        f.addFilter(BrindeFilter.LISTAR_POR_EMBALAGEM(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)));

        return brindeDao.listBrindeItens(pedido, f);
    }

    /**
     * Recupera as regras do brinde.
     *
     * @param pedido   Pedido.
     * @param lastIndex Brinde.
     * @param nextIndex Faixa.
     * @return Lista de {@link ItemRegraBrinde}.
     * @throws Exception Exceções.
     */
    public List<ItemRegraBrinde> buscarRegrasBrinde(
            Pedido pedido, Brinde lastIndex, Integer nextIndex) throws Exception {
        FilterSet f = new FilterSet();
        // Filters by gift code and range like buscarItensBrinde, but with user company and
        // customer IDs instead of client, region and stock settings.
        f.addFilter(BrindeFilter.CODBRINDE(lastIndex.getCodBrinde()));
        f.addFilter(BrindeFilter.UTILIZA_EMBALAGEM(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.
                getValue()));
        f.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
        f.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
        f.addFilter(BrindeFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        f.addFilter(BrindeFilter.FAIXA(nextIndex));
        return brindeDao.listBrindeRegra(f);
    }

    /**
     * Busca o histórico do produto dado de brinde ao cliente.
     *
     * @param codCliente Cliente.
     * @param codProduto Produto.
     * @return Lista de {@link HistProdBrinde}.
     */
    public List<HistProdBrinde> buscarHistoricoProdBrinde(Integer codCliente, int codProduto) {
        FilterSet filters = new FilterSet();
        // Filters by client and product only.
        filters.addFilter(BrindeFilter.CODCLI(codCliente));
        filters.addFilter(BrindeFilter.CODPROD(codProduto));
        return brindeDao.listUltimosBrindesProduto(filters);
    }

    /**
     * Lista por nome.
     *
     * @param name Nome do brinde.
     * @return Lista de brindes.
     */
    public List<Brinde> listarBrindesPorNome(String name) {
        // Searches by name without any order filter.
        return brindeDao.searchBrindes(name);
    }

    /**
     * Busca um brinde disponível pelo código.
     *
     * @param pedido     O pedido.
     * @param selectCode Código do brinde.
     * @return Brinde {@link Brinde}.
     */
    public Brinde buscarBrinde(Pedido pedido, Integer selectCode) throws Exception {
        // The temporary rules table is built before querying, and only the first match is
        // returned, or null when none is found.
        carregarFiltroBrindes(pedido);
        List<Brinde> brindes = buscarBrindesFiltro(pedido, null, null, selectCode);
        return brindes.isEmpty() ? null : brindes.get(0);
    }

    /**
     * Busca brinde pelo nome do brinde.
     *
     * @param stringConstant Nome do brinde
     * @return {@link Brinde}
     */
    public Brinde buscarBrindePorNome(String stringConstant) {
        // Takes the first element without checking size, unlike buscarBrinde, which returns null
        // on no match.
        return listarBrindesPorNome(stringConstant).get(0);
    }

    /**
     * Aplicar Brindes Automáticos
     *
     * @param pedido Pedido
     */
    public void aplicarBrindesAutomaticos(Pedido pedido) throws Exception {
        if (!GiftModuleUtil.isGiftModuleEnabledFor(pedido)) {
            return;
        }

        // Loads every gift the order can see and clears the saved list, so after the loop it holds
        // only gifts accepted in this run.
        carregarFiltroBrindes(pedido);
        List<Brinde> brindes = buscarBrindesFiltro(pedido, "", null, null);
        pedido.getListBrindesSalvoPedido().clear();

        for (Brinde brindeAtual : brindes) {
            // Status desconsiderados: E, L e N
            if (brindeAtual.getStatus().equals("E") ||
                    brindeAtual.getStatus().equals("L") ||
                    brindeAtual.getStatus().equals("N")) {
                continue;
            }

            // Past this point a gift is either automatic or has status "M" or "D"; only automatic
            // gifts can have quantities applied below, the rest just get items and rules loaded.
            if (!brindeAtual.isAplicacaoAutomatica() && !brindeAtual.getStatus().equals("M") &&
                    !brindeAtual.getStatus().equals("D")) {
                continue;
            }

            brindeAtual.setItensBrinde(buscarItensBrinde(pedido, brindeAtual, brindeAtual.getFaixa()));
            brindeAtual.setItensBrindeRegra(buscarRegrasBrinde(pedido, brindeAtual, brindeAtual.getFaixa()));
            // Automatic application only happens when the gift has exactly one item.
            if (brindeAtual.getItensBrinde().size() == 1 && brindeAtual.isAplicacaoAutomatica()) {
                double quantidadeBrindes = brindeAtual.getBrindesDisponivel();
                // Example: 10 available, stock 7 with stock validation on gives 7; then with
                // multiple 3 the quantity becomes integerDivide(7, 3) * 3, so 6 if that yields 2.
                if (brindeAtual.isValidaEstoqueBrinde() &&
                        quantidadeBrindes > brindeAtual.getItensBrinde().get(0).getEstoque()) {
                    quantidadeBrindes = brindeAtual.getItensBrinde().get(0).getEstoque();
                }
                // Rounding to the multiple needs all three: the client's commercial parameter "Y",
                // a nonzero multiple, and the item's check-multiple flag.
                if (pedido.getCliente().getParamsComl().getValidarMultiploVenda().equals("Y") &&
                        brindeAtual.getItensBrinde().get(0).getMultiplo() != 0d &&
                        brindeAtual.getItensBrinde().get(0).isChecarmultiplovendabnf()) {
                    double multiplo = brindeAtual.getItensBrinde().get(0).getMultiplo();
                    quantidadeBrindes = (CalcUtil.integerDivide(quantidadeBrindes, multiplo) * multiplo);
                }

                // A quantity of zero after capping and rounding leaves the order untouched and
                // keeps the status as it was.
                if (quantidadeBrindes > 0d) {
                    PrimaryServiceProvider.getInstance().loadBrinde(pedido, brindeAtual);
                    PrimaryServiceProvider.getInstance().loadItemBrinde(pedido, brindeAtual.getItensBrinde().get(0));
                    PrimaryServiceProvider.getInstance().changeItemQuantity(pedido, brindeAtual.getItensBrinde().get(0),
                            quantidadeBrindes);
                    PrimaryServiceProvider.getInstance().saveItens(pedido);
                    // Status "D" becomes "A" only after the quantity was actually saved.
                    if (brindeAtual.getStatus().equals("D")) {
                        brindeAtual.setStatus("A");
                    }
                }
            }

            double percentualUtilizacao = brindeAtual.getPercentualUtilizacaoBrinde();
            // Rules are dropped when the usage percentage is NaN, infinite or zero.
            if (Double.isNaN(percentualUtilizacao) || Double.isInfinite(percentualUtilizacao) || percentualUtilizacao == 0d) {
                brindeAtual.getItensBrindeRegra().clear();
            }
            // Budget-type orders (ORCAMENTO) still get quantities applied but never have gifts
            // added to the saved list.
            if (!Pedido.TipoConfeccao.ORCAMENTO.equals(pedido.getTipoConfeccao())) {
                pedido.getListBrindesSalvoPedido().add(brindeAtual);
            }
        }
    }

    /**
     * Remove um brinde.
     *
     * @param codBrinde Código do brinde.
     * @param pedido    Pedido a remover o brinde.
     */
    public void removerBrinde(int codBrinde, Pedido pedido) {
        FilterSet f = new FilterSet();
        f.addFilter(BrindeFilter.CODBRINDE(codBrinde));
        // Deletes the gift's rows from the temporary table by gift code alone; order items are
        // only removed when the restrict-concession setting is on.
        brindeDao.deleteItensBrindeTemp(f);
        if (pedido.getConfiguracoes().IONV_PED_RESTRINGIR_CONCESSAO_BRINDE.getValue()) {
            removerBrindesFiltrados(pedido, f);
        }
    }

    /**
     * Remove um item do brinde.
     *
     * @param itemBrinde Item brinde.
     * @param codBrinde  Código do Brinde.
     * @param pedido     O pedido.
     */
    public void removerItemBrinde(ItemBrinde itemBrinde, int codBrinde, Pedido pedido) {
        // Runs only when the item's informed quantity is 0 or its status is "N"; otherwise the
        // item is kept.
        if (itemBrinde.getQuantidadeInformada() == 0 || itemBrinde.getStatus().equals("N")) {
            FilterSet f = new FilterSet();
            f.addFilter(BrindeFilter.CODBRINDE(codBrinde));
            f.addFilter(BrindeFilter.CODPROD(itemBrinde.getCodprod()));
            // The temporary row is matched by gift, product, packaging and range, and the same
            // filter selects the order items to remove.
            f.addFilter(BrindeFilter.CODEMBALAGEM(itemBrinde.getCodembalagem()));
            f.addFilter(BrindeFilter.FAIXA(itemBrinde.getFaixa()));
            brindeDao.deleteItemBrindeTemp(f);
            if (pedido.getConfiguracoes().IONV_PED_RESTRINGIR_CONCESSAO_BRINDE.getValue()) {
                // remove também os itens do pedido
                removerBrindesFiltrados(pedido, f);
            }
        }
    }


}

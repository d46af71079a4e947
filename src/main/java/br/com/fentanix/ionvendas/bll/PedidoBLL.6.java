package br.com.fentanix.ionvendas.bll;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerta.Extras;
import br.com.fentanix.ionvendas.alerta.Message2;
import br.com.fentanix.ionvendas.dao.PedidoDao;
import br.com.fentanix.ionvendas.entity.ModoProcessamento;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PedidoSaldoRCAPrev;
import br.com.fentanix.ionvendas.entity.ProdutoInvalidoFrete;
import br.com.fentanix.ionvendas.entity.RangeEscalaCor;
import br.com.fentanix.ionvendas.entity.RecoverablePedido;
import br.com.fentanix.ionvendas.entity.TipoBonificacao;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.PoliticaIncentivoFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorFilter;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesPedido;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.HomeCenterUtils;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.order.PedidoPeriodo;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import app.query.FilterSet;
import app.query.IntegerFilter;
import app.query.StringFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.RandomUtils;

public class PedidoBLL extends AbstractDisposable {
    private final PedidoDao pedidoDao;

    /**
     * Recupera a escala de cores (tons) de descontos para o plano de pagamento
     * comercial do pedido
     *
     * @return Lista de todos os descontos customizados indexados por escala de
     * cores
     */
    public List<RangeEscalaCor> findEscalasCor(Pedido pedido, Integer escalaCor) {
        // Starts as "TF" so the incentive-policy branch keeps that scale type, while codEscala
        // stays null unless the "PL" case sets it.
        Integer codEscala = null;
        String tipoEscala = "TF";
        final FilterSet filters = new FilterSet();
        boolean ehPoliticaIncentivo = false;

        // Without order configuration the scale is chosen only by the seller type, with no scale
        // code and no incentive-policy filters.
        if (pedido.getConfiguracoes() == null) {
            tipoEscala = pedido.getVendedor().getTipoVendedor();
            codEscala = null;
        } else {
            // Java matches cases by value, not by position, so "TF" is still reached even though
            // it is written after default. "TV" and any unknown value both use the seller type.
            switch (pedido.getConfiguracoes().IONV_PED_TIPO_ESCALA_CORES.getValue()) {
                case "PL":
                    // Uses the common payment plan code as the scale code. The caller's escalaCor
                    // is used only when that plan code is null.
                    codEscala = ObjectFallbacks.defaultIfNull(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag(), escalaCor);
                    tipoEscala = "PL";
                    break;

                case "TV":
                default:
                    tipoEscala = pedido.getVendedor().getTipoVendedor();
                    break;

                case "TF":
                    // Keeps tipoEscala as "TF" and codEscala as null. The scale is then narrowed
                    // by the order's incentive-policy context below.
                    ehPoliticaIncentivo = true;
                    break;
            }

            final IntegerFilter cod = new IntegerFilter("CODESCALA");
            cod.withAliasAndValue("CODESCALA", codEscala);
            filters.addFilter(cod);

            final StringFilter tipo = new StringFilter("TIPOESCALA");
            tipo.withAliasAndValue("TIPOESCALA", tipoEscala);
            filters.addFilter(tipo);

            // Each attribute of the order (branch, region, activity, supervisor, seller, client,
            // distribution, plan, network, sales table, segment, seller type) becomes a filter.
            // Sales table and segment may be absent and are passed as null.
            if (ehPoliticaIncentivo) {
                filters.addFilter(PoliticaIncentivoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
                filters.addFilter(PoliticaIncentivoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
                filters.addFilter(PoliticaIncentivoFilter.CODRAMOATIV(pedido.getCliente().getRamoAtividade().getCodramoativ()));
                filters.addFilter(PoliticaIncentivoFilter.CODSUPERVISOR(pedido.getVendedor().getCodsupervisor()));
                filters.addFilter(PoliticaIncentivoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
                filters.addFilter(PoliticaIncentivoFilter.CODCLI(pedido.getCliente().getCodcli()));
                filters.addFilter(PoliticaIncentivoFilter.CODDISTRIB(pedido.getCodigoDistribuicao()));
                filters.addFilter(PoliticaIncentivoFilter.CODPLPAG(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag()));
                filters.addFilter(PoliticaIncentivoFilter.CODREDE(pedido.getCliente().getCodrede()));
                filters.addFilter(PoliticaIncentivoFilter.CODTABVENDA(pedido.getTabelaVenda() != null? pedido.getTabelaVenda().getCodTabVenda(): null));
                filters.addFilter(PoliticaIncentivoFilter.CODSEGMENTO(pedido.getSegmento() != null? pedido.getSegmento().getCodSegmento(): null));
                filters.addFilter(VendedorFilter.TIPOVEND(pedido.getVendedor().getTipoVendedor()));
            }

            // The flag tells the DAO that the incentive-policy filters are present.
            return pedidoDao.listRangeEscalaCores(filters, ehPoliticaIncentivo);
        }

        // Reached only when the order has no configuration.
        final IntegerFilter cod = new IntegerFilter("CODESCALA");
        cod.withAliasAndValue("CODESCALA", codEscala);
        filters.addFilter(cod);

        final StringFilter tipo = new StringFilter("TIPOESCALA");
        tipo.withAliasAndValue("TIPOESCALA", tipoEscala);
        filters.addFilter(tipo);

        return pedidoDao.listRangeEscalaCores(filters, ehPoliticaIncentivo);
    }

    /**
     * Looks up scales directly by type and code, never applying incentive-policy filters.
     */
    public List<RangeEscalaCor> findEscalasCorPorTipo(String tipoEscala, Integer codEscala) {
        final FilterSet filters = new FilterSet();
        final IntegerFilter cod = new IntegerFilter("CODESCALA");
        cod.withAliasAndValue("CODESCALA", codEscala);
        filters.addFilter(cod);

        final StringFilter tipo = new StringFilter("TIPOESCALA");
        tipo.withAliasAndValue("TIPOESCALA", tipoEscala);
        filters.addFilter(tipo);

        return pedidoDao.listRangeEscalaCores(filters, false);
    }

    /**
     * Synchronized so concurrent status updates on this instance cannot interleave the compare and
     * the write. A non-null timestamp is stored only when it is strictly newer: an equal or older
     * one returns false and writes nothing. A null timestamp always persists the current status
     * and leaves the stored timestamp unchanged.
     */
    public synchronized boolean updateStatusTimestamp(Integer timestamp, Pedido pedido) {
        if (timestamp != null && timestamp > pedido.getStatusTimestamp()) {
            pedido.setStatusTimestamp(timestamp);
            pedidoDao.updatePedidoStatus(pedido);
            return true;
        } else if (timestamp == null) {
            pedidoDao.updatePedidoStatus(pedido);
            return true;
        }

        return false;
    }

    /*
     * detecta se tem autorizacao de desc
     */
    public void loadAutorizacaoDesc(Pedido pedido) {
        final boolean autorizacaoDesc = pedidoDao.hasAutorizacaoDescItem(pedido.getPedidoID());
        pedido.setAutorizacaoDesc(autorizacaoDesc);
    }

    public void loadHomeCenter(Pedido pedido) {
        pedido.setHomeCenter(HomeCenterUtils.isHomeCenterEnabled());
    }

    public ArrayList<DocumentModel> findDocuments(final String pedidoId) {
        return pedidoDao.listDocumentosFotos(pedidoId);
    }

    /**
     * Alert 10022 works in two passes: the first call shows the dialog, and later calls skip the
     * check while that alert exists. When the offer module is off, the alert is removed so a stale
     * dialog does not block the order.
     */
    public void checkOfertas(Pedido pedido, final AlertsHandler alerts) {
        final boolean ofertasEnabled = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS);

        if (ofertasEnabled && !alerts.containsAlert(10022)) {
            final List<Oferta> ofertas = getOfertasForaLimite(pedido);

            if (ofertas.isEmpty()) {
                return;
            }

            final ArrayList<Oferta> errors = new ArrayList<>();
            final ArrayList<Oferta> warnings = new ArrayList<>();

            for (final Oferta oferta : ofertas) {
                // Only alert types 2 (warning) and 3 (error) are collected; other types are
                // ignored.
                switch (oferta.getTipoAlerta()) {
                    case 2:
                        warnings.add(oferta);
                        break;
                    case 3:
                        errors.add(oferta);
                        break;
                }
            }

            final Extras extras = new Extras();

            // Errors take precedence: warnings are shown only when there are no errors, and never
            // together with them.
            if (!errors.isEmpty()) {
                extras.putSerializable("items", errors);
                alerts.showCustomDialogWith(10022, "", extras);
            } else {
                if (!warnings.isEmpty()) {
                    extras.putSerializable("items", warnings);
                    alerts.showCustomDialogWith(10022, "", extras);
                }
            }
        } else {
            alerts.removeAlert(10022);
        }
    }

    /**
     * Any failure while pricing the items is rethrown unchecked, with the original message
     * appended.
     */
    public ArrayList<PedidoItem> loadItens(Pedido pedido) {
        try (final PedidoItemPricing pricing = new PedidoItemPricing()) {
            return pricing.getItensPedido(pedido);
        } catch (Exception e) {
            throw new IonRuntimeException("Erro ao carregar itens do pedido\n\n" + e.getMessage());
        }
    }

    public void loadDadosImportacao(Pedido pedido) {
        try (final PedidoIaBll bll = new PedidoIaBll()) {
            pedido.setDadosImportacao(bll.findDadosImportacao(pedido));
        }
    }

    public void checkAutorizacaoRecusada(final Pedido pedido, final AlertsHandler alerts) {
        if (!pedido.isAutorizacaoDesc()) {
            return;
        }
        try (final PedidoItemPricing pricing = new PedidoItemPricing()) {
            final List<OrderAuthorizationDescItem> findAuthorizationDescItems = pricing.findAuthorizationDescItems(true, pedido.getPedidoID());
            final HashMap<OrderAuthorizationDescItem.StatusAutorizationDesc, Integer> countAuthorizationsByStatus = countAuthorizationsByStatus(findAuthorizationDescItems);
            // The alert is raised only when the number of refused authorizations equals the
            // order's total item count, that is, when every item was refused.
            if (countAuthorizationsByStatus.get(OrderAuthorizationDescItem.StatusAutorizationDesc.RECUSADO).intValue() == pedido.getTotalizadores().getTotalItens()) {
                // Guarded so the same error is not added again on repeated validation passes.
                if (!alerts.containsAlert(9071)) {
                    alerts.addError(9071, "Todos os itens do pedido tiveram sua autoriza\u00e7\u00e3o recusadas.");
                }
            }
        }
    }

    public void loadDadosImportacaoFromString(String dadosImportacao, Pedido pedido) {
        pedido.setDadosImportacao(pedidoDao.parseDadosImportacao(dadosImportacao));
    }

    /**
     * Verificações relacionadas à venda de bonificação. As verificações são
     * efetuadas no processamento de um alerta.
     */
    public void validateBonificacao(final Pedido pedido, final AlertsHandler alerts, final int alert, Pedido.TipoConfeccao tipoConfeccao) {
        // Budgets (ORCAMENTO) are validated only when IONV_PED_VALIDAR_ORCAMENTO is "Y". For
        // non-bonus orders, or when validation is skipped, only the production type is filled in.
        if (pedido.getTipoVenda().isBonificacao() && (tipoConfeccao != Pedido.TipoConfeccao.ORCAMENTO || pedido.getConfiguracoes().IONV_PED_VALIDAR_ORCAMENTO.getValue().equals("Y"))) {
            switch (alert) {
                case 1:
                case 400:
                case 500:

                    // Operator precedence groups this as (branch requires the link AND condVenda
                    // is 5 or 15) OR (the order's custom mask shares any bit with the sale type's
                    // mask). The mask test uses bitwise & against zero.
                    if (pedido.getFilial().getConfiguracoes().IONV_FIL_OBRIGATORIO_VINCULAR_TV5_COM_TV1.getValue() &&
                            (pedido.getTipoVenda().getCondVenda() == 5 || pedido.getTipoVenda().getCondVenda() == 15)
                            || (pedido.getConfiguracoes().IONV_PED_OBRIGATORIO_INFORMAR_TV1_CUSTOMIZADO.getValue() & pedido.getTipoVenda().getMaskTV()) > 0) {
                        // First pass shows the picker, or an error if no eligible sale order
                        // exists. A later pass reads the user's choice from the stored alert.
                        if (!alerts.containsAlert(10001)) {
                            if (findPedidosTv1(pedido, null).isEmpty()) {
                                alerts.addError(10001, "Nenhum pedido de venda localizado para ser atrelado a venda bonifica\u00e7\u00e3o");
                            } else {
                                alerts.showCustomDialog(10001, "Pedido de venda para relacionar com pedido de bonifica\u00e7\u00e3o");
                            }
                        } else {
                            final Message2 msg = alerts.getAlert(10001);

                            if (msg != null) {
                                // "NENHUM" means the user chose no sale order, so all links to the
                                // sale order are cleared.
                                if (msg.getResult().getExtras().getOrDefault("NENHUM", Boolean.FALSE).booleanValue() == true) {
                                    pedido.setNumeroTV1(null);
                                    pedido.setPedidoIDTV1(null);
                                    pedido.setCodPlanoPagamentoTV1(null);
                                } else {
                                    pedido.setNumeroTV1((Long) msg.getResult().getExtras().get("NUMEROTV1"));
                                    pedido.setPedidoIDTV1((String) msg.getResult().getExtras().get("PEDIDOIDTV1"));

                                    // The sale order's payment plan is copied only when commercial
                                    // rules are replicated from the sale order to the bonus order.
                                    // Otherwise the link is cleared.
                                    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_REPLICAR_REGRAS_COMERCIAIS_TV1_BONIFICACAO)) {
                                        pedido.setCodPlanoPagamentoTV1((Integer) msg.getResult().getExtras().get("CODPLPAGTV1"));
                                    } else {
                                        pedido.setCodPlanoPagamentoTV1(null);
                                    }
                                }
                            }
                        }
                    }
                    break;

                case 200:
                    // The bonus-type choice is offered only for condVenda 5 or 15, and only when
                    // the configuration enables it.
                    if ((pedido.getTipoVenda().getCondVenda() == 5 || pedido.getTipoVenda().getCondVenda() == 15)
                            && pedido.getConfiguracoes().IONV_PED_EXIBIR_ESCOLHA_TIPOBONIFICACAO.getValue()) {
                        if (!alerts.containsAlert(10002)) {
                            alerts.showCustomDialog(10002, "Tipo do pedido de bonifica\u00e7\u00e3o");
                        } else {
                            final Message2 bonificacao = alerts.getAlert(10002);

                            if (bonificacao != null) {
                                // The chosen type is stored both on the sale type and on the
                                // order. The CFOP type is optional in the dialog result.
                                final TipoBonificacao tipoBonificacao = (TipoBonificacao) bonificacao.getResult().getExtras().get("TIPOBONIFICACAO");
                                pedido.getTipoVenda().setTipoBonificacao(tipoBonificacao);
                                pedido.setTipoBonificacao(tipoBonificacao.getCodtipobnf());

                                if (bonificacao.getResult().getExtras().containsKey("TIPOCFOP")) {
                                    final Integer tipoCFOP = (Integer) bonificacao.getResult().getExtras().get("TIPOCFOP");
                                    pedido.setTipoCFOP(tipoCFOP);
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        } else {
            // Keeps an existing production type; the argument only fills it when it is unset.
            pedido.setTipoConfeccao(pedido.getTipoConfeccao() != null ? pedido.getTipoConfeccao() : tipoConfeccao);
        }
    }

    /**
     * Calcula o saldo do RCA
     */
    public double calcSaldoRca(int codvendedor) {
        // An empty map returns 0.
        final HashMap<String, PedidoSaldoRCAPrev> map = pedidoDao.mapSaldoRcaPrevisto(codvendedor);
        double result = 0.0d;
        double rca = 0d;

        for (final String numpedido : map.keySet()) {
            final Pedido pedido = carregarPedidoParaExclusao(numpedido);

            final PedidoSaldoRCAPrev p = map.get(numpedido);
            // The checking-account balance is overwritten on each entry, so the value from the
            // last entry visited is added once at the end. The per-order balances are summed.
            rca = p.getSaldoContaCorrente();

            result += calcularSaldo(pedido, p.getPrecoBaseCC(), p.getPrecoBaseCCBonificacao(), p.getPrecoVenda(), p.getPrecoVendaBonificacao(), p.getPrecoVendaSemImpostos(), 0d);
        }

        return rca + result;
    }

    public void defineModoProcessamento(Pedido pedido, AlertsHandler alerts) {
        final String selecionaModoProcessamento = pedido.getConfiguracoes().IONV_PED_SELECIONA_MODO_PROCESSAMENTO.getValue();
        final ModoProcessamento padrao = getModoProcessamentoByCodigo(pedido.getConfiguracoes().IONV_PED_PADRAO_MODO_PROCESSAMENTO.getValue());

        // "N" and unknown values use the configured default mode.
        switch (selecionaModoProcessamento) {
            case "N":
            default:
                pedido.setModoProcessamentoPedido(padrao.getCodigo());
                break;

            case "C":
                try {
                    final List<ModoProcessamento> list = listModosProcessamento();
                    if (list.contains(padrao)) {
                        pedido.setModoProcessamentoPedido(padrao.getCodigo());
                    } else {
                        // When the default mode is not among the available ones, the first listed
                        // mode is used. A listing failure is only logged, leaving the mode
                        // unchanged.
                        pedido.setModoProcessamentoPedido(list.get(0).getCodigo());
                    }
                } catch (IonException e) {
                    ErrorLogger.log(e);
                }
                break;

            case "Y":
                if (!alerts.containsAlert(10005)) {
                    alerts.showCustomDialog(10005, "Selecione o modo de processamento");
                } else {
                    // The mode is applied only when the user confirmed the dialog.
                    if (alerts.isConfirmed(10005)) {
                        final Message2 msg = alerts.getAlert(10005);
                        if (msg != null) {
                            pedido.setModoProcessamentoPedido((String) msg.getResult().getExtras().get("MP"));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Pedidos que podem ser utilizados para ser atrelados a uma bonificação.
     *
     * @param pedido Pedido de bonificação a ser vinculado
     */
    public List<Pedido> findPedidosTv1(final Pedido pedido, final Long numPedido) {
        final FilterSet filters = new FilterSet();
        filters.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
        // A null order number is sent as 0.
        filters.addFilter(PedidoFilter.NUMPEDIDO(numPedido == null ? 0l : numPedido.longValue()));
        filters.addFilter(PedidoFilter.PEDIDO_ID_TV1(pedido.getPedidoIDTV1()));
        filters.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
        filters.addFilter(PedidoFilter.CONDVENDA(pedido.getTipoVenda().getCondVenda()));
        filters.addFilter(PedidoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
        filters.addFilter(FilialFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filters.addFilter(VendedorFilter.CODVENDEDOR(Integer.valueOf(pedido.getVendedor().getCodvendedor())));
        filters.addFilter(PedidoFilter.SOMENTE_PEDIDOS_RCA(pedido.getConfiguracoes().IONV_PED_BNF_ACEITA_SOMENTE_PEDIDOS_RCA.getValue()));
        filters.addFilter(PedidoFilter.SOMENTE_PEDIDOS_DO_DIA(pedido.getConfiguracoes().IONV_PED_BNF_ACEITA_SOMENTE_PEDIDOS_DO_DIA.getValue()));

        filters.addFilter(PedidoFilter.IONV_PED_NUM_DIAS_PEDIDO_BNF(pedido.getConfiguracoes().IONV_PED_NUM_DIAS_PEDIDO_BNF.getValue()));
        // Builds a relative day offset, for example 7 days gives "-7 day".
        filters.addFilter(PedidoFilter.DTMIN_PARA_PEDIDO_BNF(String.format(Locale.getDefault(), "-%d day", pedido.getConfiguracoes().IONV_PED_NUM_DIAS_PEDIDO_BNF.getValue())));

        return pedidoDao.listPedidosBonificacao(pedido, filters);
    }

    public void loadPoliticasIncentivo(Pedido pedido) {
        // Incentive policies apply only to plans with installments by days. Otherwise any
        // previously loaded policies are cleared.
        if (PaymentPlanHelper.isInstallmentByDays(pedido)) {
            try (final PoliticaIncentivoBll bll = new PoliticaIncentivoBll()) {
                pedido.setPoliticasIncentivosDisponiveis(bll.findByPedido(pedido, true));
            } catch (Exception e) {
                throw new IonRuntimeException("Problema ao carregar as politicas de incentivo para esse plano de pagamento.");
            }
        } else {
            pedido.getPoliticasIncentivosDisponiveis().clear();
        }
    }

    /**
     * Localiza os pedidos no período informado.
     *
     * @param dataInicial Data Inicial
     * @param dataFinal   Data Final
     * @return Lista de pedidos do período
     */
    public List<PedidoPeriodo> findPeriodoPedidos(Date dataInicial, Date dataFinal) {
        final FilterSet filters = new FilterSet();
        filters.addFilter(PedidoFilter.DTINICIO(dataInicial));
        filters.addFilter(PedidoFilter.DTFIM(dataFinal));

        return pedidoDao.listPedidosPorStatus(filters);
    }

    public void validateEditable(Pedido pedido, final int origem) {
        // Card-paid orders stay editable only while the pinpad payment has finished and the order
        // is still temporary. The checks run in this order, so the first matching rule supplies
        // the message.
        if (pedido.isPaidByCreditCard() && (!pedido.isPagamentoFinalizadoPinpad() || !pedido.getStatus().equals(Pedido.StatusPedido.TEMPORARIO))) {
            throw new IonRuntimeException("Pedidos pagos com cart\u00e3o de cr\u00e9dito n\u00e3o podem ser editados.");
        }

        if (pedido.isPaidByDigitalWallet()) {
            throw new IonRuntimeException("Pedidos pagos usando um m\u00e9todo de pagamento digital (como Pix por exemplo) n\u00e3o podem ser editados.");
        }

        if (pedido.isPaidByExternalProvider()) {
            throw new IonRuntimeException("Pedidos pagos usando um m\u00e9todo de pagamento de provedor externo n\u00e3o podem ser editados.");
        }

        // Ready-delivery orders can be edited only while they are temporary or blocked for
        // sending.
        if (pedido.getTipoVenda().isProntaEntrega() && pedido.getStatus() != Pedido.StatusPedido.BLOQUEIO_ENVIO && pedido.getStatus() != Pedido.StatusPedido.TEMPORARIO) {
            throw new IonRuntimeException("Pedidos de pronta entrega n\u00e3o podem ser editados.");
        }

        if (!pedido.getStatus().isEdit(Boolean.valueOf(pedido.isOrcamento()).booleanValue())) {
            throw new IonRuntimeException(String.format("Pedidos com status '%s' n\u00e3o podem ser editados.", IonApplication
                    .getInstance().getString(pedido.getStatus().getResDescription())));
        }

        // Origin 100 is the only origin that enforces the sale type's edit permission.
        if (!pedido.getTipoVenda().isPermiteEdicao() && origem == 100) {
            throw new IonRuntimeException(String.format(IonApplication.getInstance().getString(R.string.pedido_nao_permite_edicao), pedido.getTipoVenda().getCondVenda()));
        }
    }

    public void defineTipoEntregaPadrao(final Pedido pedido, final AlertsHandler alerts) {
        // With several delivery types the user must choose one. With exactly one it is applied
        // directly, and with none the default is left unchanged.
        if (pedido.getTipoEntregaDisponiveis().size() > 1) {
            if (!alerts.containsAlert(10017)) {
                alerts.showCustomDialog(10017, "Selecione o tipo de entrega padr\u00e3o");
            } else {
                if (alerts.isConfirmed(10017)) {
                    final Message2 msg = alerts.getAlert(10017);
                    if (msg != null) {
                        pedido.setTipoEntregaPadrao(TipoEntrega.getTipoEntrega((String) msg.getResult().getExtras().get("CODIGO")));
                    }
                }
            }
        } else if (pedido.getTipoEntregaDisponiveis().size() == 1) {
            pedido.setTipoEntregaPadrao((TipoEntrega) pedido.getTipoEntregaDisponiveis().get(0));
        }
    }

    public List<RecoverablePedido> findPedidosRecuperaveis() {
        return pedidoDao.listRecoverablePedidos();
    }

    public void checkProdutosFrete(final Pedido pedido, AlertsHandler alerts) {
        try (final FreteService freteService = new FreteService()) {
            final List<ProdutoInvalidoFrete> invalidProducts = freteService.loadInvalidProducts(pedido);

            if (!alerts.containsAlert(9080) && !invalidProducts.isEmpty()) {
                final StringBuilder itens = new StringBuilder();

                for (final ProdutoInvalidoFrete item : invalidProducts) {
                    itens.append(String.format(Locale.getDefault(), "C\u00f3d.: %d - %s%n", item.getCodprod(), TextUtils.isEmpty(item.getDescricao()) ? "Descri\u00e7\u00e3o n\u00e3o informada" : item.getDescricao()));
                }

                alerts.addError(9080, String.format("Existem produtos no pedido que n\u00e3o podem ser enviados com o frete selecionado:%n%s", itens));
            }
        }
    }

    public void defineIonIA(Pedido pedido) {
        if (!RecommendationManager.isActive()) {
            return;
        }

        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_MODO_SISTEMA_RECOMENDACAO).equals("A")) {
            // In mode "A" each order has about a 50% chance of having recommendations enabled. In
            // any other mode they are always enabled.
            pedido.setIonIAEnabled((RandomUtils.nextFloat(0f, 1f) < 0.5f) ? true: false);  // gera número entre 0 e 1 e testa por metade
        } else {
            pedido.setIonIAEnabled(true);
        }
    }

    public List<TipoEntrega> findTiposEntrega(final Pedido pedido) {
        final FilterSet filters = new FilterSet();
        filters.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
        return pedidoDao.listTipoEntregas(filters);
    }

}

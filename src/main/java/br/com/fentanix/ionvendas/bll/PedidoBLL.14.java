package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PedidoDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Segmento;
import br.com.fentanix.ionvendas.entity.TabelaVenda;
import br.com.fentanix.ionvendas.entity.VendasDia;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.entity.filter.ConfigFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerta.Message2;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.alerta.ResponseStatus;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.NumericUtil;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import app.query.FilterSet;
import java.util.Date;
import java.util.List;
import org.apache.commons.math3.stat.regression.SimpleRegression;
import org.joda.time.b_2;

public class PedidoBLL extends AbstractDisposable {

    private final PedidoDao pedidoDao;

    public boolean selectSegment(boolean produtoCarregado, Pedido pedido, Integer selectedCodSegmento, AlertsHandler alertsHandler) throws Exception {
        // Só os modos de tabela de preço 3 a 7 trabalham com segmento
        if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() != 3 &&
                pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() != 4 &&
                pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() != 5 &&
                pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() != 6 &&
                pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() != 7) {
            return false;
        }

        boolean saving = false;

        // Changing the segment is refused while the order has items. Alert 9046 is only added
        // once, and when it is added the segment stays unchanged and false is returned.
        if (pedido.getTotalizadores().getTotalItens() > 0 && selectedCodSegmento != null && pedido.getSegmento().getCodSegmento() != selectedCodSegmento.intValue() && !alertsHandler.containsAlert(9046)) {
            alertsHandler.addError(9046, "Para efetuar a troca do Segmento é necessário que o pedido esteja vazio.");
            saving = false;
        } else {

            if (produtoCarregado) {
                try (SegmentoBll segmentoBll = new SegmentoBll()) {
                    pedido.setSegmentoDisponiveis(segmentoBll.getSegmentosTabelaPreco(pedido));
                }

                if (pedido.getSegmentoDisponiveis() == null || pedido.getSegmentoDisponiveis().isEmpty()) {
                    throw new IonException("Nenhum segmento encontrado");
                }
            }

            Segmento segmentoSelected = null;

            if (selectedCodSegmento != null) {
                for (Segmento segmento : pedido.getSegmentoDisponiveis()) {
                    if (segmento.getCodSegmento() == selectedCodSegmento.intValue()) {
                        segmentoSelected = segmento;
                        break;
                    }
                }
            } else {
                // With no code requested, the first available segment is taken. This needs the
                // list loaded earlier, either here when produtoCarregado is true or by an earlier
                // call.
                segmentoSelected = pedido.getSegmentoDisponiveis().get(0);
            }

            // A requested code that is not in the available list fails instead of keeping the
            // previous segment.
            if (segmentoSelected == null) {
                throw new IonException("Nenhum segmento encontrado");
            }

            pedido.setSegmento(segmentoSelected);

            saving = true;
        }

        return saving;
    }

    /**
     * Recalcular planos variáveis
     *
     * @return true quando o percentual de desconto do plano variável mudou
     */
    public boolean recalcVariableTerms(Pedido pedido) throws IonException {

        if (PaymentPlanHelper.isInstallmentByValue(pedido)) {

            boolean bRecalcular = false;

            double percJuros = PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPercDescontoPlanoVariavel();

            org.joda.time.p_2 agora = org.joda.time.p_2.D();

            double totalDias = 0;

            int size = PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getVencimentosPlanoVariavel().size();

            for (int v = 0; v < size; v++) {

                totalDias += org.joda.time.h_2.t(agora, org.joda.time.p_2.s(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getVencimentosPlanoVariavel().get(v).getVencimento())).v();

            }

            // An empty due-date list makes size zero, so the mean is 0/0 (NaN), which Math.round
            // turns into 0.
            PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).setPrazoMedioVariavel(Math.round(totalDias / size));

            try (PlpagBll plpagBll = new PlpagBll()) {

                PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).setPercDescontoPlanoVariavel(plpagBll.getJurosPlpag(pedido));
            }
            // Exact double comparison: any change in the percentage returned by getJurosPlpag is
            // reported as a change.
            if (percJuros != PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPercDescontoPlanoVariavel()) {
                bRecalcular = true;
            }

            return bRecalcular;
        } else {
            throw new IonException("Não é possivel trabalhar com vencimentos variáveis em planos éticos e genéricos");
        }

    }

    /**
     * Throws with code 100001 when an order typed as PEDIDO has items without stock and the config
     * blocks it. Otherwise it throws with code 2 on the first alert of type ERROR.
     */
    public void validateSave(Pedido pedido, PedidoSaveOptions pedidoSaveOptions) {

        if (pedidoSaveOptions.getTipoConfeccao() == Pedido.TipoConfeccao.PEDIDO &&
                pedido.getConfiguracoes().IONV_PED_BLOQ_SALVAR_PED_COM_ITENS_SEM_ESTOQUE.getValue() &&
                pedido.getNumItensSemEstoque() > 0) {
            throw new IonRuntimeException("Esse pedido possui itens sem estoque e não é permitido seu envio como \"Pedido\". Salve-o como \"Orçamento\" ou remova os itens que estão sem estoque disponível.", 100001);
        }

        for (Message2 alerta : pedido.getAlertas()) {
            if (alerta.getType() == MessageType.ERROR) {
                throw new IonRuntimeException("Existem erros no pedido.", 2);
            }
        }
    }

    /**
     * Returns true once a sales table has been set on the order, and false when the order does not
     * use sales tables. It throws when no table can be resolved.
     */
    public boolean selectSalesTable(boolean produtoCarregado, Pedido pedido, Integer selectedCodTabVenda, AlertsHandler alertsHandler) throws Exception {
        if (!pedido.isUtilizaTabelaVenda()) {
            return false;
        }

        boolean saving = false;
        int mostrarTodas = pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue();

        // Without a loaded product, and outside mode 4, the table list already on the order is
        // reused. In modes 3 and 7 the current table is kept when no code was requested.
        if (!produtoCarregado && mostrarTodas != 4) {
            if ((mostrarTodas == 3 || mostrarTodas == 7) && pedido.getTabelaVenda() != null && selectedCodTabVenda == null) {
                selectedCodTabVenda = pedido.getTabelaVenda().getCodTabVenda();
            }
        } else {
            try (SalesTableSegmentBll salesTableSegmentBll = new SalesTableSegmentBll()) {
                pedido.setTabelaVendaDisponiveis(salesTableSegmentBll.listSalesTables(pedido));
            }

            if (pedido.getTabelaVendaDisponiveis() == null || pedido.getTabelaVendaDisponiveis().isEmpty()) {
                throw new IonException("Nenhuma tabela de venda encontrada");
            }
        }

        TabelaVenda tabelaVendaSelected = null;

        // When no code was requested and none was kept, the client's commercial default table is
        // used if it is non-zero. Only after that does it fall back to the first table.
        if (selectedCodTabVenda == null && !NumberUtils2.isNullOrZero(pedido.getCliente().getParamsComl().getCodtabvenda())) {
            selectedCodTabVenda = pedido.getCliente().getParamsComl().getCodtabvenda();
        }

        if (selectedCodTabVenda != null) {
            for (TabelaVenda tabelaVenda : pedido.getTabelaVendaDisponiveis()) {
                if (tabelaVenda.getCodTabVenda() == selectedCodTabVenda.intValue()) {
                    tabelaVendaSelected = tabelaVenda;
                    break;
                }
            }
        } else {
            tabelaVendaSelected = pedido.getTabelaVendaDisponiveis().get(0);
        }

        if (tabelaVendaSelected == null) {
            throw new IonException("Nenhuma tabela de venda encontrada");
        }

        pedido.setTabelaVenda(tabelaVendaSelected);

        saving = true;

        return saving;
    }

    /**
     * Fits a linear regression over the history window and predicts the sales value at x =
     * nrDaysProjecao; the result is never negative and is rounded by NumericUtil.roundToStep.
     */
    public double projectDailySales(int nrDaysProjecao, b_2 intervaloHistorico) {
        MeasureTimer.getInstance().start("TOTAL_VENDA_PERIODO");

        Date dataInicio = intervaloHistorico.O(nrDaysProjecao).p();

        SimpleRegression simpleRegression = new SimpleRegression();

        int quantidadeDias = 0;

        List<VendasDia> vendas = pedidoDao.listVendasPorPeriodo(intervaloHistorico.p(), dataInicio);

        for (VendasDia vendasDia : vendas) {

            // Only days with at least one order count towards quantidadeDias, so days with no
            // orders do not shift the x positions of later days.
            if (vendasDia.getQuantidadePedidos() > 0) {
                ++quantidadeDias;

                if (vendasDia.getValor() > 0) {
                    // x is nrDaysProjecao minus the running count of days with orders. With
                    // nrDaysProjecao = 30, the first such day goes at x = 29 and the second at x =
                    // 28. Days whose value is zero or less still advance the count but add no
                    // point.
                    simpleRegression.addData((double) nrDaysProjecao - quantidadeDias, vendasDia.getValor());
                }
            }
        }

        // Fazer a previsão para o ponto desejado, sem valores negativos.
        double valorVendasPrevisao = Math.max(simpleRegression.predict(nrDaysProjecao), 0);

        LogManager.info("Projeção Venda Dia " + valorVendasPrevisao);

        MeasureTimer.getInstance().endMeasure("TOTAL_VENDA_PERIODO");

        return NumericUtil.roundToStep(valorVendasPrevisao);
    }

    public void setDocumentType(final boolean firstCarga, Pedido pedido, Pedido.TipoDocumento currentTipoDocumento) {
        Pedido.TipoDocumento tipoDocumento = currentTipoDocumento;

        if (firstCarga) {
            int configTiposDocumento = pedido.getConfiguracoes().IONV_PED_MODO_TIPO_DOCUMENTO.getValue();

            tipoDocumento = Pedido.TipoDocumento.getTipoDocumentoId(pedido.getCliente().getParamTrib().getTipoDocumento());

            // The config is a bit mask of allowed document types; zero means any type is allowed.
            // If the client's type has no bit in the mask, the first entry from getTiposDocumento
            // is used instead.
            if (pedido.getConfiguracoes().IONV_PED_DEFINIR_TIPO_DOCUMENTO_VENDA.getValue() && configTiposDocumento > 0 && (configTiposDocumento & tipoDocumento.getCod()) <= 0) {
                tipoDocumento = getTiposDocumento(pedido).get(0);
            }
        }

        pedido.setTipoDocumentoVenda(tipoDocumento);
    }

    /**
     * Drives the apply-offer question through alert 10026. Returns true while the order must wait
     * for the answer, and false once it is decided or nothing needs asking.
     */
    public boolean handleOfferDiscount(Pedido pedido, AlertsHandler alertsHandler) {
        if (pedido.getModoAplicacaoOferta() != Pedido.ModoAplicacaoOferta.QUESTIONAR) {
            return false;
        }

        if (!hasOfertaDisponivel(pedido)) {
            alertsHandler.removeAlert(10026);
            return false;
        }

        Message2 alerta = alertsHandler.getAlert(10026);
        ResponseStatus responseStatus = alerta == null ? null : alerta.getResponse().getStatus();
        // An answer other than unprocessed or confirmed throws away the stored alert, so the
        // question is asked again.
        if (responseStatus != null && responseStatus != ResponseStatus.UNPROCESSED && responseStatus != ResponseStatus.PROCESSED_CONFIRM) {
            alertsHandler.removeAlert(10026);
            alerta = null;
        }

        if (alerta == null) {
            alertsHandler.showCustomDialog(10026, IonApplication.k().getString(R.string.oferta_question_aplicar_desconto));
            return true;
        } else {
            if (responseStatus == ResponseStatus.UNPROCESSED) {
                return true;
            } else {
                // A missing APLICAR_DESCONTO_OFERTA value counts as not applying the offer. The
                // alert is then removed, so the answer is consumed only once.
                pedido.setAplicacaoOferta(alerta.getResponse().getValues().getBoolean("APLICAR_DESCONTO_OFERTA", Boolean.FALSE) ? Pedido.AplicacaoOferta.APLICAR : Pedido.AplicacaoOferta.NAO_APLICAR);
                alertsHandler.removeAlert(10026);
                return false;
            }
        }
    }

    public boolean isProfitBelowTerm(Pedido pedido) {
        double percMin = pedidoDao.getFaixaPrazoMedio(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio());
        // A minimum of zero or less for the average-term band means no minimum applies, so the
        // result is never true in that case.
        return percMin > 0 && pedido.getTotalizadores().getPercentualLucratividade() < percMin;
    }

    public void reloadItems(Pedido pedido) {
        try (PedidoItemPricing pedidoItemPricing = new PedidoItemPricing()) {
            final FilterSet filterSet = new FilterSet();
            filterSet.addFilter(PedidoItemFilter.FILTER_VALUE(""));
            // An empty search value with no limit and offset 0 selects every item of the order.
            filterSet.addFilter(ConfigFilter.LIMIT(Integer.MAX_VALUE));
            filterSet.addFilter(ConfigFilter.OFFSET(0));

            List<PedidoItem> itens = pedidoItemPricing.getItensByFilter(pedido, filterSet, true);

            for (PedidoItem pedidoItem : itens) {
                // The full item is looked up by product, package and sequence, because the
                // filtered list entries are used only for those keys.
                PedidoItem pedidoItemCompleto = pedidoItemPricing.findPedidoItem(pedido, pedidoItem.getProduto().getCodprod(), pedidoItem.getEmbalagem().getCodembalagem(), pedidoItem.getSequencia());

                atualizarProdutoMedicamento(pedido, pedidoItemCompleto.getProduto().getCodprod(), true, pedidoItemCompleto.getProduto().getTipoMercadoria(),
                        pedidoItemCompleto.getProduto().getParamComl().isPsicotropico(), pedidoItemCompleto.getSequencia());
            }
        } catch (Exception e) {
            // Every failure, checked or not, is rethrown unchecked with its message added.
            throw new IonRuntimeException("Erro ao carregar itens do pedido\n\n" + e.getMessage());
        }
    }

    public PedidoBLL(IonToken token, IonCompanyEntry entry) {
        pedidoDao = new PedidoDao(token, entry);
    }
}

package br.com.fentanix.ionvendas.bll;
import android.os.Bundle;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PedidoDao;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.core.alerts.dialog.Alert;
import br.com.fentanix.ionvendas.alerta.Extras;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.network.api.request.RequestListener;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.entity.ClienteParamComl;
import br.com.fentanix.ionvendas.entity.HistPedCorteFalta;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.VendedorCliente;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.FornecedorParamFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorClienteFilter;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesBase;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;
import app.query.FilterSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PedidoBLL extends AbstractDisposable {

    private final PedidoDao pedidoDao;

    public List<Pedido> listarPedidos(Date dtInicio, Date dtFim, List<Pedido.TipoConfeccao> tiposConfeccao, List<Pedido.StatusPedido> statusPedido, String busca, boolean priorizarOrcamentos) {
        return consultarPedidos(dtInicio, dtFim, tiposConfeccao, statusPedido, busca, priorizarOrcamentos, null);
    }

    public List<Pedido> consultarPedidos(Date dtInicio, Date dtFim, List<Pedido.TipoConfeccao> tiposConfeccao, List<Pedido.StatusPedido> statusPedido, String busca, boolean priorizarOrcamentos, List<String> listaIdsPedidos) {
        String strTipoConfeccao = "";
        String strStatusPedido = "";
        FilterSet filtros = new FilterSet();

        // A null list adds no confection filter and passes an empty string. An empty list is
        // rejected, because it would select nothing.
        if (tiposConfeccao != null) {
            if (tiposConfeccao.isEmpty())
                throw new IonRuntimeException("Favor selecionar ao menos um tipo de confecção de pedido.");
            for (Pedido.TipoConfeccao t : tiposConfeccao)
                strTipoConfeccao += t.getValue() + ",";
            // The trailing comma is removed. For example, types with values 0 and 1 become "0,1".
            // The list is never empty here because an empty one throws above.
            strTipoConfeccao = strTipoConfeccao.substring(0, strTipoConfeccao.length() - 1);
        }

        if (statusPedido != null) {
            if (statusPedido.isEmpty())
                throw new IonRuntimeException("Favor selecionar ao menos um status de pedido.");
            for (Pedido.StatusPedido t : statusPedido)
                strStatusPedido += "'" + t.getValue() + "',";
            strStatusPedido = strStatusPedido.substring(0, strStatusPedido.length() - 1);
        }

        filtros.addFilter(PedidoFilter.DTINICIO(dtInicio));
        filtros.addFilter(PedidoFilter.DTFIM(dtFim));
        // The client filter is turned on only for a non-empty search. An empty string still
        // reaches the value filter below as "%%".
        filtros.addFilter(PedidoFilter.FILTER_CLIENTE(!TextUtils.isEmpty(busca)));
        filtros.addFilter(PedidoFilter.POSICAO_DMS(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_INTEGRACAO_FUSIONDMS)));

        // Numeric input matches order codes by prefix, so "12" matches "12%". Any other text is
        // matched anywhere, as "%text%". A null search matches everything with "%".
        if (busca != null) {
            try {
                int codPedido = Integer.parseInt(busca);
                filtros.addFilter(PedidoFilter.VALUE(codPedido + "%"));
            } catch (Exception ex) {
                filtros.addFilter(PedidoFilter.VALUE("%" + busca + "%"));
            }
        } else {
            filtros.addFilter(PedidoFilter.VALUE("%"));
        }

        MeasureTimer.getInstance().start("consulta_pedidos");

        List<Pedido> pedidos = pedidoDao.listPedidosConsulta(filtros, strStatusPedido, strTipoConfeccao, priorizarOrcamentos, listaIdsPedidos);

        MeasureTimer.getInstance().endMeasure("consulta_pedidos");

        return pedidos;
    }

    public void enviarPedidoErp(Pedido pedido, RequestListener listener) throws Exception {
        // Orders already numbered by the ERP are updated, the others are sent as new ones
        if (pedido.getNumeroERP() != 0L) {
            pedidoDao.updateOrderErp(buildExportOrder(new Holder<>(pedido), false), pedido.getNumeroERP(),
                    pedido.isOrcamento(), listener);
        } else {
            pedidoDao.sendOrderErp(buildExportOrder(new Holder<>(pedido), false), pedido.isOrcamento(), listener);
        }
    }

    public List<Pedido> consultarHistoricoPedidos(Integer empresaPedido, Date dtInicio, Date dtFim, List<Pedido.StatusPedido> statusPedido, String busca) {
        String strStatusPedido = "";
        FilterSet filtros = new FilterSet();

        // Unlike consultarPedidos, statusPedido cannot be null here. It must also hold at least
        // one status.
        if (statusPedido.isEmpty())
            throw new IonRuntimeException("Favor selecionar ao menos um status de pedido.");

        for (Pedido.StatusPedido t : statusPedido)
            strStatusPedido += "'" + t.getValue() + "',";

        strStatusPedido = strStatusPedido.substring(0, strStatusPedido.length() - 1);

        filtros.addFilter(PedidoFilter.DTINICIO(dtInicio));
        filtros.addFilter(PedidoFilter.DTFIM(dtFim));
        filtros.addFilter(PedidoFilter.FILTER_CLIENTE(!TextUtils.isEmpty(busca)));

        if (busca != null) {
            try {
                int codPedido = Integer.parseInt(busca);
                filtros.addFilter(PedidoFilter.VALUE(codPedido + "%"));
            } catch (Exception ex) {
                filtros.addFilter(PedidoFilter.VALUE("%" + busca + "%"));
            }
        } else {
            filtros.addFilter(PedidoFilter.VALUE("%"));
        }

        filtros.addFilter(PedidoFilter.POSICAO_DMS(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_INTEGRACAO_FUSIONDMS)));

        Integer codVendedor = null;
        // When history is limited to the user's own seller, only that seller's orders are listed.
        // Without a session user no seller filter is applied.
        if (SessionManager.getInstance().getUsuario() != null &&
                GlobalConfig.getInstance().getValue(GlobalConfig.ION_HISTPED_APENAS_MEU_VENDEDOR))
            codVendedor = SessionManager.getInstance().getUsuario().getCodvendedor();

        return pedidoDao.listHistPedidos(filtros, strStatusPedido, empresaPedido, codVendedor);
    }

    public List<HistPedCorteFalta> buscarCortesFalta(long numPedido) {
        FilterSet filtros = new FilterSet();
        filtros.addFilter(PedidoFilter.NUMPEDIDO(numPedido));

        return pedidoDao.listHistPedCorteFalta(filtros);
    }

    public void finalizarPedido(Pedido pedido, boolean pedidoTemp, PedidoSaveOptions saveOptions) {

        // The pronta entrega service is closed when the method ends, including when an exception
        // leaves it.
        try (ProntaEntregaService prontaEntregaService = new ProntaEntregaService()) {
            logPedido("Iniciando Salvar Pedido:" + pedido.getPedidoID());

            // The closing date is stamped on every call, including temporary saves.
            pedido.setDataFechamento(new Date(System.currentTimeMillis()));

            if (!pedidoTemp) {

                // A final save needs saveOptions because the status, the confection type and the
                // quote validity all come from it. A temporary save may pass null.
                if (saveOptions == null)
                    throw new IonRuntimeException("Erro ao tentar salvar o pedido. Favor informar a forma como o pedido deve ser salvo");

                if (saveOptions.getTipoConfeccao().equals(Pedido.TipoConfeccao.ORCAMENTO)) {
                    if (!pedido.isEdicao()) {
                        pedido.setDataValidadeOrcamento(new org.joda.time.p_2().H(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_PRAZO_VALIDADE_ORCAMENTO)).J());
                    }
                }

                // Holding the order sets it to BLOQUEIO_ENVIO, which later skips the automatic
                // sync. Otherwise it is queued as PENDENTE_ENVIO.
                pedido.setStatus(saveOptions.isReterPedido() ? Pedido.StatusPedido.BLOQUEIO_ENVIO : Pedido.StatusPedido.PENDENTE_ENVIO);
            }

            // The temporary save, the stock movement, the order save and the offer cleanup all run
            // in one transaction. Any RuntimeException below rolls all of them back.
            pedidoDao.getDatabase().beginTransaction();

            if (pedidoTemp) {
                pedidoDao.persistPedidoTemp(pedido);
            } else {
                // Contacts and commercial references are nulled before saving, so they are not
                // stored with the order.
                pedido.getCliente().setContatos(null);
                pedido.getCliente().setRefscomerciais(null);

                pedido.setSaveOptions(saveOptions);

                // An edited quote that keeps its ERP number but is now saved as a regular order
                // has the number cleared, so it is later sent to the ERP as a new order instead of
                // updating the quote.
                if (pedido.isEdicaoOrcamento() && pedido.getNumeroERP() > 0 && Pedido.TipoConfeccao.PEDIDO.equals(saveOptions.getTipoConfeccao()))
                    pedido.setNumeroERP(0);

                // Pronta entrega stock is applied before savePedido, inside the same transaction,
                // so a failed save also undoes the stock movement.
                if (pedido.getTipoVenda().isProntaEntrega()){
                    prontaEntregaService.applyPedido(pedido);
                    LogManager.info("PedidosBLL", "Pedido movimentação do pronta entrega efetuada: " + pedido.getPedidoID());
                }

                pedidoDao.savePedido(pedido);

                if (OfferManager.getInstance().isModuleEnabled()) {
                    try (OfertaBll2 ofertaBll2 = new OfertaBll2()) {

                        ofertaBll2.limparPedido(pedido);
                    }
                }

                LogManager.info("PedidosBLL", "Pedido inserido com sucesso: " + pedido.getPedidoID());
            }

            pedidoDao.getDatabase().commitTransaction();

            LogManager.info("PedidosBLL", "Pedido commitado com sucesso: " + pedido.getPedidoID());

            // The sync service is started only after the commit, so it reads the order as
            // persisted. Held orders (BLOQUEIO_ENVIO) are not sent.
            if (!pedidoTemp) {
                if (pedido.getStatus() == Pedido.StatusPedido.PENDENTE_ENVIO) {
                    String token = TokenManager.getInstance().buildDatabaseName(pedido.getUsuario().getCustomerID(), pedido.getUsuario().getUserID(), pedido.getUsuario().getCompanyID());

                    Bundle data = new Bundle();
                    data.putSerializable("Threads", CommunicationService.SyncTarget.Orders);
                    data.putString("CompanyID", token);
                    ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, data);
                }
            }

            // The saved-order event fires only for final saves and only after the commit.
            if (!pedidoTemp)
                BroadcastHelper.getInstance().getEvents().onPedidoSalvo(null, pedido);

            if (pedido.isHomeCenter() && pedido.getClienteConsumidorFinal() != null) {
                try (ClienteService cliBll = new ClienteService()) {
                    cliBll.updateClienteSession(pedido);
                }
            }

            loadAutorizacoesDesc(pedidoTemp, pedido);

        } catch (RuntimeException ex) {
            LogManager.error("PedidosBLL", "Falha no processo de finalizar o pedido, será executado rollback : " + pedido.getPedidoID() + ", Error: " + ex.getMessage());

            pedidoDao.getDatabase().rollbackTransaction();

            throw ex;
        }
    }

    public void aplicarFreteDespacho(boolean criandoPedido, Pedido pedido, Integer despachoOriginal, Integer redespachoOriginal, String novoDespacho, String novoRedespacho, AlertsHandler alerts) {
        final String FOB = "C";
        final String CIF = "G";

        boolean utilizaFrete = pedido.getConfiguracoes().IONV_PED_UTILIZAR_FRETE_NEGOCIADO.getValue();
        // Changing the shipping carrier is blocked when the order has items and negotiated freight
        // exists. Alert 9081 is checked first so the lookup runs only once while that error is
        // pending.
        if (utilizaFrete
                && pedido.getTotalizadores().getTotalItens() > 0
                && pedido.getTransportadoraDespacho().getCodfornec() != despachoOriginal
                && !alerts.containsAlert(9081)) {
            try (FreteService freteService = new FreteService()) {
                if (freteService.hasNegotiatedFreight(pedido, despachoOriginal)) {
                    alerts.addError(9081, IonApplication.getInstance().getString(R.string.err_alterar_transportadora_itens_pedido));
                    return;
                }
            }
        }

        List<String> tiposFrete = ConfigAttributesBase.getConfigurationList(pedido.getConfiguracoes().IONV_PED_TIPOS_FRETE_DESPACHO);

        if (criandoPedido) {
            try (FornecedorService fornBll = new FornecedorService()) {
                FilterSet filtros = new FilterSet();
                filtros.addFilter(FornecedorParamFilter.REDESPACHO(false));

                pedido.setTransportadorasDisponiveis(fornBll.listFornecedoresWithNenhuma(filtros, pedido));

            } catch (Exception ex) {
                throw new IonRuntimeException("Problem while load transportadoras:\r\n" + ex.getMessage() + Arrays.toString(ex.getStackTrace()));
            }

            // Default freight applies only when neither dispatch nor redispatch is set yet. The
            // client default is used first, then FOB. If the configured list does not allow that
            // value, the first allowed type is used. An empty list forces FOB.
            if (TextUtils.isEmpty(pedido.getFreteDespacho()) && TextUtils.isEmpty(pedido.getFreteRedespacho())) {
                String despachoDefault = pedido.getCliente().getParamFrete().getFreteDespacho();

                if (TextUtils.isEmpty(despachoDefault))
                    despachoDefault = FOB;

                if (tiposFrete.isEmpty())
                    despachoDefault = FOB;
                else if (!tiposFrete.contains(despachoDefault))
                    despachoDefault = tiposFrete.get(0);

                pedido.setFreteDespacho(despachoDefault);
                // CIF on dispatch gives FOB on redispatch. Any other type is copied to both.
                pedido.setFreteRedespacho(despachoDefault.equals(CIF) ? FOB : despachoDefault);
            }

        } else {
            // When editing, a new freight type that is empty or not in the configured list is
            // silently ignored and the current value is kept.
            if (!TextUtils.isEmpty(novoDespacho)) {
                if (tiposFrete.contains(novoDespacho))
                    pedido.setFreteDespacho(novoDespacho);
            }

            if (!TextUtils.isEmpty(novoRedespacho)) {
                if (tiposFrete.contains(novoRedespacho))
                    pedido.setFreteRedespacho(novoRedespacho);
            }
        }

        selectTransportadoras(pedido, despachoOriginal, redespachoOriginal);
    }

    public void validarPedidosPendentes(Pedido pedido, Pedido.TipoConfeccao tipoConfeccao, AlertsHandler alerts) {
        if (tipoConfeccao != Pedido.TipoConfeccao.PEDIDO)
            return;

        int pedidosPendentesGC = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_QUANTIDADE_PEDIDOS_PENDENTES);

        // A limit of zero or less turns the pending-order check off.
        if (pedidosPendentesGC > 0) {
            int qtdPedidosPendentesOff = pedidoDao.countPedidosPendentesTipoZero();

            // The order being edited is already counted as pending, so it is subtracted. Otherwise
            // editing would count it against the limit twice.
            if (pedido.isEdicao() && pedido.getTipoConfeccao().equals(tipoConfeccao))
                qtdPedidosPendentesOff -= 1;

            // The limit is reached at equality. For example, with a limit of 5 and 5 other pending
            // orders, a new one is refused.
            if (qtdPedidosPendentesOff >= pedidosPendentesGC)
                alerts.addError(9034, String.format(IonApplication.getInstance().getString(R.string.msg_err_pedidos_pendentes), pedidosPendentesGC));
        }
    }

    public void validarOrcamento(Pedido pedido, Pedido.TipoConfeccao tipoConfeccao, AlertsHandler alerts) {
        if (tipoConfeccao != Pedido.TipoConfeccao.ORCAMENTO)
            return;

        int orcPendentesGC = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_QUANTIDADE_ORCAMENTOS_PENDENTES);
        // A limit of zero or less turns off the quote count check. The bonus-item rule below still
        // applies.
        if (orcPendentesGC > 0) {
            int qtdPedidosPendentesOff = pedidoDao.countPedidosPendentesTipoUm();

            if (pedido.isEdicao() && pedido.getTipoConfeccao().equals(tipoConfeccao))
                qtdPedidosPendentesOff -= 1;

            if (qtdPedidosPendentesOff >= orcPendentesGC)
                alerts.addError(9035, String.format(IonApplication.getInstance().getString(R.string.msg_err_orcamentos_pendentes), orcPendentesGC));
        }

        // When quotes may not carry bonus items, any bonus item raises error 9032.
        if (!pedido.getConfiguracoes().IONV_PED_ORCAMENTO_ACEITA_ITEM_BONIFICADO.getValue()) {
            if (pedido.getTotalizadores().getTotalItensBnf() > 0)
                alerts.addError(9032, IonApplication.getInstance().getString(R.string.erro_001_orcamento_bnf));
        }
    }


    public void ajustarCreditoDisponivel(Pedido pedido) {
        if (pedido.getTipoConfeccao() != Pedido.TipoConfeccao.PEDIDO)
            return;

        // For an order already stored, the stored total without bonus is removed from the client's
        // order total. This keeps the edited order from being counted twice in available credit.
        Pedido pedidoEditado = buscarPedido(pedido.getPedidoID());
        if (pedidoEditado != null) {
            double nVlRealPedidos = pedido.getCliente().getCreddisp().getVlpedidos() - pedidoEditado.getTotalizadores().getPrecoVendaSemBnf();
            pedido.getCliente().getCreddisp().setVlpedidos(nVlRealPedidos);
        }
    }


    public void definirVendedor(Pedido pedido, int codCliente, AlertsHandler alerts, TaskManager.Task task) throws Exception {
        // Load the seller when the order has none or the task asks for a reload
        if (pedido.getVendedor() == null || task.getTaskFlag() == 100) {
            try (VendedorBll vendedorBll = new VendedorBll()) {
                Vendedor vendedor = vendedorBll.findVendedorPedido(pedido, new FilterSet(), 0x07);
                if (vendedor == null) {
                    throw new IonException("Não foi possivel carregar o vendedor.");
                } else
                    pedido.setVendedor(vendedor);

            } catch (Exception ex) {
                // Any failure, including a null seller, is rethrown as a runtime exception that
                // carries the original message and stack trace.
                throw new IonRuntimeException("Problem while load vendedor:\r\n" + ex.getMessage() + Arrays.toString(ex.getStackTrace()));
            }
        }

        Vendedor vendedorSelecionado = null;
        if (pedido.getConfiguracoes() != null && pedido.getConfiguracoes().IONV_PED_PODE_ESCOLHER_VENDEDOR_PEDIDO.getValue()) {
            // The first pass builds the candidate list and shows dialog 10010, then returns early.
            // The next pass reads the chosen seller from the confirmed alert.
            if (!alerts.containsAlert(10010)) {
                //Busca de acordo com o tipo de origem selecionado
                ArrayList<Vendedor> vendedores = new ArrayList<>();

                String tabOrigemVendedor = pedido.getConfiguracoes().IONV_PED_TABELA_ORIGEM_VENDEDOR_PEDIDO.getValue();
                FilterSet filters = new FilterSet();

                switch (tabOrigemVendedor) {
                    case "CP":
                    // Any origin other than "VC" falls back to the client commercial parameters,
                    // which allow up to five seller slots. Each name defaults to "Desconhecido".
                    default:
                        filters.addFilter(ClienteFilter.CODCLI(codCliente));

                        try (ClienteParamComlService service = new ClienteParamComlService()) {
                            ClienteParamComl paramComl = service.loadClienteParamComl(filters);

                            if (paramComl.getCodVendedor01() != null)
                                vendedores.add(new Vendedor(paramComl.getCodVendedor01(), ObjectFallbacks.defaultIfEmpty(paramComl.getNomeVendedor01(), "Desconhecido")));
                            if (paramComl.getCodVendedor02() != null)
                                vendedores.add(new Vendedor(paramComl.getCodVendedor02(), ObjectFallbacks.defaultIfEmpty(paramComl.getNomeVendedor02(), "Desconhecido")));
                            if (paramComl.getCodVendedor03() != null)
                                vendedores.add(new Vendedor(paramComl.getCodVendedor03(), ObjectFallbacks.defaultIfEmpty(paramComl.getNomeVendedor03(), "Desconhecido")));
                            if (paramComl.getCodVendedor04() != null)
                                vendedores.add(new Vendedor(paramComl.getCodVendedor04(), ObjectFallbacks.defaultIfEmpty(paramComl.getNomeVendedor04(), "Desconhecido")));
                            if (paramComl.getCodVendedor05() != null)
                                vendedores.add(new Vendedor(paramComl.getCodVendedor05(), ObjectFallbacks.defaultIfEmpty(paramComl.getNomeVendedor05(), "Desconhecido")));
                        }
                        break;
                    case "VC":
                        VendedorClienteBll vendedorClienteBll = new VendedorClienteBll();

                        filters.addFilter(VendedorClienteFilter.CODCLI(codCliente));

                        try {
                            List<VendedorCliente> vendedorClientes = vendedorClienteBll.findVendedoresCliente(filters);
                            for (VendedorCliente vendedorCliente : vendedorClientes) {
                                vendedores.add(new Vendedor(vendedorCliente.getCodvendedor(), ObjectFallbacks.defaultIfEmpty(vendedorCliente.getNomeVendedor(), "Desconhecido")));
                            }
                        } finally {
                            vendedorClienteBll.dispose();
                        }
                        break;

                }

                // A single candidate that is already the order's seller leaves nothing to choose,
                // so the dialog is skipped.
                if (vendedores.size() == 1 && vendedores.get(0).getCodvendedor() == pedido.getVendedor().getCodvendedor())
                    vendedores.clear();

                if (!vendedores.isEmpty()) {
                    Extras extras = new Extras();
                    extras.putSerializable("vendedores", vendedores);
                    alerts.showCustomDialogWith(10010, "Escolha um vendedor para o pedido", extras);
                    return;
                }
            } else if (alerts.isConfirmed(10010)) {
                Alert alert = alerts.getAlert(10010);
                vendedorSelecionado = alert != null ? (Vendedor) alert.getResponse().getExtras().get("vendedor") : null;
            }
        }

        // When nothing was chosen or choosing is disabled, the order's own seller is used.
        if (vendedorSelecionado == null)
            vendedorSelecionado = pedido.getVendedor();

        pedido.setCodVendedorPedido(vendedorSelecionado.getCodvendedor());
        pedido.setNomeVendedorPedido(vendedorSelecionado.getNome());

        // The fixed-price discount and surcharge options can only be narrowed here. An option
        // already off stays off, and an option that is on follows the seller's flag.
        if (pedido.getConfiguracoes().IONV_PED_ACEITA_DESCONTO_PRECO_FIXO.getValue())
            pedido.getConfiguracoes().IONV_PED_ACEITA_DESCONTO_PRECO_FIXO.setValue(pedido.getVendedor().isValidadescacrespfixo());

        if (pedido.getConfiguracoes().IONV_PED_ACEITA_ACRESCIMO_PRECO_FIXO.getValue())
            pedido.getConfiguracoes().IONV_PED_ACEITA_ACRESCIMO_PRECO_FIXO.setValue(pedido.getVendedor().isValidadescacrespfixo());

        // Distribution is switched on when the seller has a distribution code and the setting
        // allows it. It is never switched off here.
        if (!TextUtils.isEmpty(pedido.getVendedor().getCodDistribuicao()) && pedido.getConfiguracoes().IONV_PED_DISTRIBUICAO_POR_CADASTRO_VENDEDOR.getValue())
            pedido.getConfiguracoes().IONV_PED_USA_PEDIDO_POR_DISTRIBUICAO.setValue(true);
    }


}

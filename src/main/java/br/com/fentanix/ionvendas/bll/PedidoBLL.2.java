package br.com.fentanix.ionvendas.bll;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.alerts.manager.AlertListener;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.alerta.Message2;
import br.com.fentanix.ionvendas.alerta.ResponseStatus;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.pedido.PedidoItemManagerBase;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Regiao;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.entity.filter.RegiaoFilter;
import br.com.fentanix.ionvendas.entity.filter.TabPrecoClienteFilter;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import app.query.FilterSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * BLL de Pedidos
 */
public class PedidoBLL extends AbstractDisposable {

    //<editor-fold desc="Utils">

    private void resolveFilialNF(Pedido pedido, String codFilialNf) {
        // Decides which Filial is used to issue the invoice (FilialNF) for the order, checking in
        // this order: configurations that leave it empty, pronta entrega, the client's fiscal
        // parameter, then the filial chosen by the user. It either sets a FilialNF, sets null, or
        // throws IonRuntimeException. The configuration of the chosen filial is always loaded
        // before it is assigned to the order.
        if (pedido.getConfiguracoes().IONV_PED_PERMITIR_FILIAL_NF_VAZIA.getValue()
                || pedido.getConfiguracoes().IONV_PED_DETERMINA_FILIAL_NF_VAZIA.getValue()) {
            //Não define filial de faturamento pois o usuário poderá define-la posteriormente
            pedido.setFilialNF(null);
            return;
        }

        // In pronta entrega, when the order's filial uses the client region, the FilialNF stays
        // empty and codFilialNf is ignored.
        if (pedido.getTipoVenda().isProntaEntrega()) {
            if (pedido.getFilial().getConfiguracoes().IONV_FIL_PED_PRONTA_ENTREGA_UTILIZA_REGIAO_CLIENTE.getValue()) {
                pedido.setFilialNF(null);
                return;
            }
        }

        // Without a specific filial, and outside pronta entrega, only the client's CodFilialNF
        // counts and codFilialNf is ignored. If it is not among the available filiais the result
        // is null, not an error.
        if (!pedido.getConfiguracoes().IONV_PED_USA_FILIAL_ESPECIFICA.getValue() && !pedido.getTipoVenda().isProntaEntrega()) {
            if (pedido.getCliente().getParamTrib().getCodFilialNF() != null) {
                for (Filial _filialNF : pedido.getFiliaisNfDisponiveis()) {
                    if (_filialNF.getCodFilial().equals(pedido.getCliente().getParamTrib().getCodFilialNF())) {
                        carregarConfiguracoesFilial(_filialNF);
                        pedido.setFilialNF(_filialNF);
                        return;
                    }
                }
            }

            pedido.setFilialNF(null);
            return;
        }

        // Pronta entrega always forces FilialNF to equal the order's filial, even when the
        // configuration does not ask for it.
        boolean igualarFilialNfFilialPedido = pedido.getConfiguracoes().IONV_PED_IGUALAR_FILIALNF_AO_ALTERAR_FILIAL.getValue() || pedido.getTipoVenda().isProntaEntrega();
        boolean utilizarConceitoFilialNF = pedido.getConfiguracoes().IONV_PED_DEFINE_UTILIZ_CONCEITO_FILIALNF_COM_BASE_PERM_USUARIO.getValue()
                || pedido.getConfiguracoes().IONV_PED_PERMITIR_ESCOLHA_FILIAL_NF.getValue();

        // A codFilialNf chosen by the user takes precedence over the equalization. With an empty
        // code, the order's filial must be among the client's available FilialNF.
        if (igualarFilialNfFilialPedido && TextUtils.isEmpty(codFilialNf)) {
            //A filial de faturamento será sempre a filial do pedido, nesse caso se o cliente não possuir acesso,
            //exibe uma mensagem de erro.
            boolean encontrou = false;

            for (Filial _filialNF : pedido.getFiliaisNfDisponiveis()) {
                if (_filialNF.getCodFilial().equals(pedido.getFilial().getCodFilial())) {
                    carregarConfiguracoesFilial(_filialNF);
                    pedido.setFilialNF(_filialNF);
                    encontrou = true;
                    break;
                }
            }

            if (!encontrou) {
                // The longer message only adds the explanation for pronta entrega. The %s receives
                // the code of the order's filial, not codFilialNf.
                String mensagem = pedido.getTipoVenda().isProntaEntrega() ?
                        "Sistema parametrizado para igualar a Filial do Pedido a Filial de Faturamento, porém esse cliente não possui acesso à "
                                + "Filial NF de código %s." +
                                " Quando é utilizado o tipo de venda 14 a Filial do Pedido deverá sempre ser igual a Filial de Faturamento."
                        : "Sistema parametrizado para igualar a Filial do Pedido a Filial de Faturamento, porém esse cliente não possui "
                        + "acesso à Filial NF de código %s.";
                throw new IonRuntimeException(String.format(Locale.getDefault(),
                        mensagem,
                        pedido.getFilial().getCodFilial()));
            }

            return;
        }

        if (!utilizarConceitoFilialNF) {
            pedido.setFilialNF(null);
            return;
        }

        // get(0) throws if the list of available FilialNF is empty. The order of that list defines
        // the default.
        if (TextUtils.isEmpty(pedido.getCliente().getParamTrib().getCodFilialNF())
                && TextUtils.isEmpty(codFilialNf)) {
            //Não existe valor definido para parâmetro filialnf nem filial escolhida,
            //utiliza a primeira filial de NF disponível
            carregarConfiguracoesFilial(pedido.getFiliaisNfDisponiveis().get(0));
            pedido.setFilialNF(pedido.getFiliaisNfDisponiveis().get(0));
            return;
        }

        //Determina a filial de NF do pedido com base no valor definido no parâmetro filialnf \ filial definida pelo usuário
        String codFilial = codFilialNf != null ? codFilialNf : pedido.getCliente().getParamTrib().getCodFilialNF();
        boolean encontrouFilialNF = false;
        for (Filial filialNF : pedido.getFiliaisNfDisponiveis()) {
            if (filialNF.getCodFilial().equals(codFilial)) {
                carregarConfiguracoesFilial(filialNF);
                pedido.setFilialNF(filialNF);
                encontrouFilialNF = true;
                break;
            }
        }

        if (!encontrouFilialNF) {
            // A code chosen by the user that is not available is always an error. Only a code
            // coming from the client registration can fall back to the first available filial.
            if (!TextUtils.isEmpty(codFilialNf)) {
                throw new IonRuntimeException(String.format(IonApplication.getInstance()
                                .getString(R.string.erro_filial_nf_selecionada_nao_disponivel),
                        codFilialNf != null ? codFilialNf : ""));
            } else if (pedido.getConfiguracoes().IONV_PED_PERMITIR_FILIAL_NF_DIFERENTE_CADASTRO_CLIENTE.getValue()) {
                carregarConfiguracoesFilial(pedido.getFiliaisNfDisponiveis().get(0));
                pedido.setFilialNF(pedido.getFiliaisNfDisponiveis().get(0));
            } else {
                throw new IonRuntimeException(String.format(IonApplication.getInstance()
                                .getString(R.string.erro_filial_nf_cliente_nao_disponivel),
                        codFilial));
            }
        }
    }

    /**
     * Takes the FilialNF from the sale table. Without a link, only modes 6 and 7 of
     * IONV_PED_MODO_TABELA_PRECO use the order's filial. Any other mode throws.
     */
    private void resolveFilialNFFromTabelaVenda(Pedido pedido) {
        String codFilialNf = pedido.getTabelaVenda().getCodFilialNF();

        if (codFilialNf == null) {
            if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 6
                    || pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 7) {
                //Caso a tabela de preço não tenha vínculo com filial,
                //define como default a filial do pedido
                codFilialNf = pedido.getFilial().getCodFilial();
            } else {
                throw new IonRuntimeException("Código de filial de Nota Fiscal não informada na tabela de venda");
            }
        }

        // Unlike resolveFilialNF, there is no fallback here. A code that is not in the available
        // list always throws.
        for (Filial filialNF : pedido.getFiliaisNfDisponiveis()) {
            if (codFilialNf.equals(filialNF.getCodFilial())) {
                carregarConfiguracoesFilial(filialNF);
                pedido.setFilialNF(filialNF);
                return;
            }
        }

        throw new IonRuntimeException("Não foi possivel localizar a filial de Nota Fiscal vinculada a tabela de venda.");
    }

    /**
     * Runs the header discount on the items through PedidoItemManagerBase. It temporarily swaps
     * that handler's tag and listener so the item alerts go into alertasNext and then into the
     * caller's handler. The finally restores the tag, removes the temporary listener and
     * re-enables the original listener, even when processing throws.
     */
    private void processHeaderDiscount(Pedido pedido, AlertsHandler handler, String tag) throws Exception {
        PedidoItemManagerBase pedidoItemManager = SessionServiceProvider.getInstance();
        AlertsHandler nextHandler = AlertsManager.getInstance().getHandler("AlertManagerID_PedidoItemManagerBase");
        String nextTag = nextHandler.getTag();
        AlertListener listener = null;
        List<Message2> alertasNext = new ArrayList<>();

        try {
            nextHandler.setTag("pedido_manager_base_desconto_cabecalho");

            //Desativa o listener de alertas do PedidoItemManagerBase
            AlertsManager.getInstance().disableListener("AlertManagerID_PedidoItemManagerBase", null);

            //Setup do listener
            AlertListener.Builder listenerBuilder = new AlertListener.Builder();

            listenerBuilder.setHandlerId("AlertManagerID_PedidoItemManagerBase");
            listenerBuilder.setTag("pedido_manager_base_desconto_cabecalho");
            // Answers the item alerts automatically. Priority is: confirmations, then warnings,
            // then errors. Questions are answered only when there is none of these.
            listenerBuilder.setCallback((handlerId, resultado) -> {
                List<Message2> listReturn = new ArrayList<>();

                ResponseStatus responseStatus;

                // The list of confirmations is reused directly, so changing listReturn also
                // changes resultado's list. Warnings and errors are copied.
                if (resultado.getAlertsToConfirm() != null && !resultado.getAlertsToConfirm().isEmpty()) {
                    listReturn = resultado.getAlertsToConfirm();
                    responseStatus = ResponseStatus.PROCESSED_CONFIRM;
                } else if (resultado.getWarnings() != null && !resultado.getWarnings().isEmpty()) {
                    listReturn.addAll(resultado.getWarnings());
                    responseStatus = ResponseStatus.PROCESSED_CONFIRM;
                } else if (resultado.getErrors() != null && !resultado.getErrors().isEmpty()) {
                    listReturn.addAll(resultado.getErrors());
                    // A single error with code 999999 is treated as confirmable. Any other error,
                    // or more than one error, aborts.
                    if (resultado.getErrors().size() == 1 && resultado.getErrors().get(0).getCode() == 999999) {
                        responseStatus = ResponseStatus.PROCESSED_CONFIRM;
                    } else {
                        responseStatus = ResponseStatus.PROCESSED_ABORT;
                    }
                } else {
                    // With only questions, listReturn stays empty. Questions 10004 and 10008 are
                    // confirmed in place, other codes receive no response.
                    responseStatus = null;

                    if (resultado.getQuestions() != null && !resultado.getQuestions().isEmpty()) {
                        switch (resultado.getQuestions().get(0).getCode()) {
                            case 10004:
                                resultado.getQuestions().get(0).getResponse().getValues().putBoolean("TIPOTROCA", true);
                                resultado.getQuestions().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                                break;

                            case 10008:
                                resultado.getQuestions().get(0).getResponse().getValues().putBoolean("SIM", true);
                                resultado.getQuestions().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                                break;
                        }
                    }
                }

                //Reaproveita a resposta de alertas já processados anteriormente
                for (Message2 alerta : listReturn) {
                    Message2 message = null;

                    if(SessionServiceProvider.getInstance().getPedidoAtual() != null) {
                        message = SessionServiceProvider.getInstance().getPedidoAtual().getAlertasProcessados().get(alerta.getCode());
                    }

                    if (message != null) {
                        alerta.setResponse(message.getResponse());
                    } else {
                        alerta.getResponse().setStatus(responseStatus);
                    }
                }

                resultado.getCallback().onResult(listReturn);
            });

            listener = listenerBuilder.build();

            AlertsManager.getInstance().addListener(listener);

            MeasureTimer.getInstance().getElapsedWithNote("PROCESSAR_DESCONTO_CABECALHO_ITENS", "PROCESSAMENTO");
            pedidoItemManager.processOrderItemsDiscount(pedido, alertasNext, "pedido_manager_base_desconto_cabecalho");
            MeasureTimer.getInstance().endMeasure("PROCESSAR_DESCONTO_CABECALHO_ITENS");

            // If the caller's handler has not started yet, it starts with the collected alerts and
            // takes the tag. Otherwise the alerts are appended and the tag is kept.
            if (!handler.isStarted()) {
                handler.startWithAlerts(alertasNext);
                handler.setTag(tag);
            } else {
                for (Message2 alerta : alertasNext) {
                    handler.addAlert(alerta);
                }
            }
        } finally {
            nextHandler.setTag(nextTag);

            if (listener != null) {
                AlertsManager.getInstance().removeListener(listener);
            }

            //Reativa o listener de alertas do PedidoItemManagerBase
            AlertsManager.getInstance().enableListener("AlertManagerID_PedidoItemManagerBase", null);
        }
    }

    /**
     * Reapplies the payment plans. In plan mode, an automatic reapplication with kindToRestore
     * restores only that kind: ETICO, otherwise GENERICO. byUser is then forced to false.
     */
    private void applyPaymentPlan(boolean byUser, Pedido pedido, @Nullable Integer codPlanoComum, @Nullable Integer codPlanoEtico, @Nullable Integer codPlanoGenerico, @Nullable PaymentPlanHelper.PaymentPlanKind kindToRestore) {
        if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
            if (!byUser && kindToRestore != null) {
                if (kindToRestore == PaymentPlanHelper.PaymentPlanKind.ETICO) {
                    applyPlanByKind(false, pedido, codPlanoEtico, PaymentPlanHelper.PaymentPlanKind.ETICO);
                } else {
                    applyPlanByKind(false, pedido, codPlanoGenerico, PaymentPlanHelper.PaymentPlanKind.GENERICO);
                }
                return;
            }

            applyPlanByKind(byUser, pedido, codPlanoEtico, PaymentPlanHelper.PaymentPlanKind.ETICO);
            applyPlanByKind(byUser, pedido, codPlanoGenerico, PaymentPlanHelper.PaymentPlanKind.GENERICO);
            return;
        }

        // In a variable plan (no installment form) or installment by value, the due dates,
        // discount and average term would be lost in applyPlanByKind. They are copied before and
        // written back after.
        if (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM) != null &&
                (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getFormaparcelamento() == null
                        || PaymentPlanHelper.isInstallmentByValue(pedido))) {
            //Preserva os dados do plano variável ao reaplicar o plano
            ArrayList vencimentosPlanoVariavel = new ArrayList<>(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getVencimentosPlanoVariavel());
            Double percDesconto = PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPercDescontoPlanoVariavel();
            Double prazoMedioVariavel = PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazoMedioVariavel();

            applyPlanByKind(byUser, pedido, codPlanoComum, PaymentPlanHelper.PaymentPlanKind.COMUM);
            PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).setVencimentosPlanoVariavel(vencimentosPlanoVariavel);
            PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).setPercDescontoPlanoVariavel(percDesconto);
            PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).setPrazoMedioVariavel(prazoMedioVariavel);
        } else if (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM) != null &&
                PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag() == 99
                && codPlanoComum != null && codPlanoComum.intValue() == 99) {
            // Plan 99 keeps its custom terms only when the new plan is also 99. clone avoids
            // sharing the array with the plan being replaced.
            Integer[] prazos = PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazos().clone();

            applyPlanByKind(byUser, pedido, codPlanoComum, PaymentPlanHelper.PaymentPlanKind.COMUM);
            PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).setPrazos(prazos);
        } else {
            applyPlanByKind(byUser, pedido, codPlanoComum, PaymentPlanHelper.PaymentPlanKind.COMUM);
        }
    }

    /**
     * Loads the order's region. It clears the current one first, then tries in order: mode 2 by
     * client/seller/filial, mode 7 by sale table, delivery address, counter sale, FilialNF and
     * client's praca. Any failure becomes IonRuntimeException with the original message.
     */
    private void loadRegiao(@NonNull Pedido pedido) {
        pedido.setRegiao(null);
        FilterSet filterSet = new FilterSet();

        try (RegiaoBll bll = new RegiaoBll()) {
            if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 2) {
                filterSet.addFilter(RegiaoFilter.CODCLI(pedido.getCliente().getCodcli()));
                filterSet.addFilter(RegiaoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
                filterSet.addFilter(RegiaoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));

                pedido.setRegiao(bll.findRegiaoByNome(filterSet));

                return;
            }

            if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 7) {//a tabela de preço define a região
                Regiao r = new Regiao();
                // In mode 7 the region is built in memory: the number is the sale table code and
                // the name is its description.
                r.setNumregiao(pedido.getTabelaVenda().getCodTabVenda());
                r.setRegiao(pedido.getTabelaVenda().getDescricao());

                pedido.setRegiao(r);

                return;
            }

            if (pedido.getConfiguracoes().IONV_PED_UTILIZA_REGIAO_ENDERECO_ENTREGA.getValue() && pedido.getEnderecoEntrega() != null
                    && !NumberUtils2.isNullOrZero(pedido.getEnderecoEntrega().getNumRegiaoFrete())) {
                filterSet.addFilter(RegiaoFilter.NUMREGIAO(pedido.getEnderecoEntrega().getNumRegiaoFrete()));
                Regiao regiao = bll.findRegiaoByFilter(filterSet);

                if (regiao != null) {
                    pedido.setRegiao(regiao);

                    return;
                }
            }

            // Region by counter sale only for processing mode "R". A region found this way also
            // turns on IONV_PED_UTILIZA_REGIAO_DEFAULT in the order's configurations.
            if ((pedido.getModoProcessamentoPedido().equals("R"))
                    && pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_REGIAO_VENDA_INTER.getValue()
                    && !NumberUtils2.isNullOrZero(pedido.getFilial().getConfiguracoes().IONV_FIL_NUM_REGIAO_BALCAO_INTER.getValue())) {

                filterSet.addFilter(RegiaoFilter.NUMREGIAO(pedido.getFilial().getConfiguracoes().IONV_FIL_NUM_REGIAO_BALCAO_INTER.getValue()));
                Regiao regiao = bll.findRegiaoByFilter(filterSet);

                if (regiao != null) {
                    pedido.setRegiao(regiao);
                    pedido.getConfiguracoes().IONV_PED_UTILIZA_REGIAO_DEFAULT.setValue(true);
                    return;
                }
            }

            if (pedido.getFilialNF() != null && pedido.getFilialNF().getNumregiao() != null) {//a região é determinada pela filial de NF do pedido
                // filterSet is shared between steps. Filters from earlier attempts that found no
                // region, such as the delivery address NUMREGIAO, stay in the later searches.
                filterSet.addFilter(TabPrecoClienteFilter.CODFILIALNF(pedido.getFilialNF().getCodFilial()));
                filterSet.addFilter(RegiaoFilter.NUMREGIAO(pedido.getFilialNF().getNumregiao()));
                filterSet.addFilter(RegiaoFilter.CODCLI(pedido.getCliente().getCodcli()));

                pedido.setRegiao(bll.findRegiaoByCodigo(filterSet));
            } //nao encontrou a região pela filial de NF, utiliza a região da praça do cliente
            if (pedido.getRegiao() == null) {
                // Runs both when FilialNF has no region and when the search by FilialNF returned
                // null.
                filterSet.addFilter(RegiaoFilter.NUMREGIAO(pedido.getCliente().getPraca().getNumregiao()));

                pedido.setRegiao(bll.findRegiaoByFilter(filterSet));
            }

            if (pedido.getRegiao() == null) {
                throw new IonException("Não foi possivel carregar a região do pedido");
            }

        } catch (Exception e) {
            throw new IonRuntimeException("Problem while loading região:\r\n" + e.getMessage());
        }
    }

    private void setTipoVendaByCond(Pedido pedido, @NonNull Integer condVenda) {
        boolean encontrou = false;
        for (TipoVenda tipoVenda : pedido.getTiposVendaDisponiveis()) {
            // Compares by int value. A condVenda that is not found is an error, unlike
            // selectTipoVenda.
            if (tipoVenda.getCondVenda() == condVenda.intValue()) {
                pedido.setTipoVenda(tipoVenda);
                encontrou = true;
                break;
            }
        }

        if (!encontrou) {
            throw new IonRuntimeException(String.format(Locale.getDefault(), "Erro: Não foi possivel definir o tipo de venda %d para esse pedido", condVenda));
        }
    }

    private void selectTipoVenda(Pedido pedido, @Nullable Integer codTipoVenda) {
        boolean encontrou = false;
        for (TipoVenda tipoVenda : pedido.getTiposVendaDisponiveis()) {
            // A null code means condVenda 1. If no code matches, the first available type is used,
            // and get(0) throws on an empty list.
            if (tipoVenda.getCondVenda() == (codTipoVenda != null ? codTipoVenda : 1)) {
                pedido.setTipoVenda(tipoVenda);
                encontrou = true;
                break;
            }
        }
        if (!encontrou) {
            pedido.setTipoVenda(pedido.getTiposVendaDisponiveis().get(0));
        }
    }

    private void selectTransportadoras(Pedido pedido, @Nullable Integer codTransportadora, @Nullable Integer codRedespacho) {
        //Seta valores default para as transportadoras
        pedido.setTransportadoraDespacho(pedido.getTransportadorasDisponiveis().get(0));
        pedido.setTransportadoraRedespacho(pedido.getTransportadorasDisponiveis().get(0));
        // Without redespacho, the client's freight fornecedor replaces codTransportadora even when
        // codTransportadora was given.
        Integer codFornecFrete = codTransportadora;
        //Sem redespacho informado, utiliza o fornecedor de frete do cliente
        if (codRedespacho == null) {
            codFornecFrete = pedido.getCliente().getParamFrete().getCodfornecFrete();
        }
        //Localiza a transportadora de despacho nas transportadoras disponiveis
        if (codFornecFrete != null) {
            for (Fornecedor t : pedido.getTransportadorasDisponiveis()) {
                if (t.getCodfornec() == codFornecFrete.intValue()) {
                    pedido.setTransportadoraDespacho(t);
                    break;
                }
            }
        }

        if (codRedespacho != null) {
            for (Fornecedor t : pedido.getTransportadorasDisponiveis()) {
                if (t.getCodfornec() == codRedespacho.intValue()) {
                    pedido.setTransportadoraRedespacho(t);
                    break;
                }
            }
        }
    }

    /**
     * Total processing means mode "T" and the policy list not tied to the processing mode. A null
     * mode throws NullPointerException.
     */
    public static boolean usesTotalProcessing(@NonNull Pedido pedido) {
        return !pedido.getConfiguracoes().IONV_PED_LISTA_POLITICA_COM_MODO_PROCESSAMENTO.getValue()
                && pedido.getModoProcessamentoPedido().equals("T");
    }

    //</editor-fold>
}

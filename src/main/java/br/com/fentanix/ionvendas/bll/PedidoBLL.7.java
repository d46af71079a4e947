package br.com.fentanix.ionvendas.bll;
import android.text.TextUtils;

import app.query.FilterSet;
import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerta.Extras;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.common.Checks;
import br.com.fentanix.ionvendas.dao.PedidoDao;
import br.com.fentanix.ionvendas.entity.Critica;
import br.com.fentanix.ionvendas.entity.ModoProcessamento;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoDevolucao;
import br.com.fentanix.ionvendas.entity.PedidoDevolucaoItem;
import br.com.fentanix.ionvendas.entity.PedidoEmail;
import br.com.fentanix.ionvendas.entity.PedidoSugestao;
import br.com.fentanix.ionvendas.entity.PedidoTotalizadores;
import br.com.fentanix.ionvendas.entity.RestricaoVenda;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.entity.filter.ClienteEnderecoFilter;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.SupervisorFilter;
import br.com.fentanix.ionvendas.entity.filter.TabPrecoFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorFilter;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesBase;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.ClienteUtil;
import br.com.fentanix.ionvendas.util.HomeCenterUtils;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.Logger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PedidoBLL extends AbstractDisposable {

    private final PedidoDao pedidoDao;

    /**
     * Resolve o tipo de confecção do pedido de acordo com as configurações do pedido
     *
     * @param pedido O pedido em análise
     * @param options As opções de salvamento escolhidas pelo usuário. Pode ser nulo.
     * @throws IonException Em caso de nenhum tipo de confecção estiver habilitado
     */
    public void resolveTipoConfeccao(Pedido pedido, PedidoSaveOptions options) throws IonException {
        // The PE and OR codes in this list decide which confection types are offered; entries are
        // removed from it below.
        List<String> tipoPedido = ConfigAttributesBase.getConfigurationList(pedido.getConfiguracoes().IONV_PED_TIPOS_PEDIDOS_DISPONIVEIS);

        // Removals run before the branch test, so a blocked client, a broker branch that may not
        // save quotes, or a ready-delivery sale can leave the list empty and reach the exception
        // below.
        if (isPedidoBloqueadoParaCliente(pedido))
            tipoPedido.remove("PE");

        if (pedido.getFilial().getConfiguracoes().IONV_FIL_BROKER.getValue() && !pedido.getFilial().getConfiguracoes().IONV_FIL_BROKER_PERMITE_SALVAR_ORCAMENTO.getValue())
            tipoPedido.remove("OR");


        if (pedido.getTipoVenda().isProntaEntrega())
            tipoPedido.remove("OR");

        // Both types are offered only while the order is new or still a quote; an order already
        // set to PEDIDO falls through to the single-type branches, so it is never turned back into
        // a quote.
        if (tipoPedido.contains("PE") && tipoPedido.contains("OR") &&
                (pedido.getTipoConfeccao() == null || Pedido.TipoConfeccao.ORCAMENTO.equals(pedido.getTipoConfeccao()))) {
            // Without save options the user has not chosen yet, so only the save options become
            // AMBOS and the confection type is left as it was, possibly null.
            if (options == null) {
                pedido.setOpcoesSalvar(PedidoManagerBase.TipoOrigem.AMBOS);
                return;
            }

            // A confection type other than ORCAMENTO or PEDIDO matches no case and leaves the
            // order unchanged.
            switch (options.getTipoConfeccao()) {
                case ORCAMENTO:
                    pedido.setTipoConfeccao(Pedido.TipoConfeccao.ORCAMENTO);
                    pedido.setOpcoesSalvar(PedidoManagerBase.TipoOrigem.AMBOS);
                    break;
                case PEDIDO:
                    pedido.setTipoConfeccao(Pedido.TipoConfeccao.PEDIDO);
                    pedido.setOpcoesSalvar(PedidoManagerBase.TipoOrigem.PEDIDO);
                    break;
            }
        } else if (tipoPedido.contains("PE")) {
            pedido.setTipoConfeccao(Pedido.TipoConfeccao.PEDIDO);
            pedido.setOpcoesSalvar(PedidoManagerBase.TipoOrigem.PEDIDO);
        } else if (tipoPedido.contains("OR")) {
            pedido.setTipoConfeccao(Pedido.TipoConfeccao.ORCAMENTO);
            pedido.setOpcoesSalvar(PedidoManagerBase.TipoOrigem.ORCAMENTO);
        } else {
            throw new IonException("Nenhum tipo de confecção de pedido está habilitado para uso");
        }
    }

    /**
     * Sets the freight value from the totals or from the client's freight parameter; when neither
     * condition holds, the freight already on the order is kept.
     */
    public void applyFrete(Pedido pedido) {
        //Preenche o valor do frete
        //verificando se para o cliente esta definido o parametro de frete
        if (pedido.getTotalizadores().getVlFrete() != null && (pedido.getConfiguracoes().IONV_PED_UTILIZAR_FRETE_NEGOCIADO.getValue() || pedido.getConfiguracoes().IONV_UTILIZAR_FRETE_TABELADO.getValue())) {
            pedido.setVlFrete(pedido.getTotalizadores().getVlFrete());
        } else if (pedido.getConfiguracoes().IONV_PED_ACEITA_INCLUIR_DESPESAS_RODAPE_VENDA.getValue()
                && !pedido.getConfiguracoes().IONV_UTILIZAR_FRETE_TABELADO.getValue()
                && !pedido.getConfiguracoes().IONV_PEDIDO_TOTAIS_RODAPE.containsOption(1)
                && pedido.getFilial().getConfiguracoes().IONV_FIL_TIPO_CALCULO_FRETE_VENDA.getValue().equals("C")
                && pedido.getCliente().getParamFrete() != null
                && pedido.getCliente().getParamFrete().getVlfrete() != null) {
            pedido.setVlFrete(pedido.getCliente().getParamFrete().getVlfrete());
        }
    }

    /**
     * Returns the delivery types that appear in both lists; when no type requires naming the
     * client, the result is empty.
     */
    public List<TipoEntrega> getTiposEntregaDisponiveis(Pedido pedido) {
        List<TipoEntrega> tiposEntregaDisponiveis = new ArrayList<>();

        try (TipoEntregaBll bll = new TipoEntregaBll()) {
            List<TipoEntrega> obrigacaoInformarCliente = bll.getTiposEntregaObrigaInformarCliente(pedido);

            //Se não existe nenhum na lista de pode e não pode, aí não tem restrição
            if (!obrigacaoInformarCliente.isEmpty()) {
                List<TipoEntrega> tiposEntrega = findTiposEntrega(pedido);
                for (TipoEntrega tipoEntrega : tiposEntrega) {
                    if (obrigacaoInformarCliente.contains(tipoEntrega))
                        tiposEntregaDisponiveis.add(tipoEntrega);
                }
            }
        }

        return tiposEntregaDisponiveis;
    }

    public void validarPedido(Pedido pedido, AlertsHandler alerts, PedidoSaveOptions options) {
        // Quotes are skipped only when the configuration is exactly "NV"; orders are always
        // validated.
        if (options.getTipoConfeccao() == Pedido.TipoConfeccao.ORCAMENTO && pedido.getConfiguracoes().IONV_PED_VALIDAR_ORCAMENTO.getValue().equals("NV")) {
            return;
        }

        if (!BusinessHours.isPast(pedido.getDataAbertura())) {
            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            alerts.addError(9020, String.format(IonApplication.getInstance().getString(R.string.sistema_data_hora_inferior_pedido), sdf.format(pedido.getDataAbertura())));
        }

        try (RestricaoVendaBll restricaoBll = new RestricaoVendaBll()) {
            List<RestricaoVenda> restricoes = restricaoBll.listRestricoes(pedido, null, true, false);
            // Restrictions are reported only if the date check did not already add alert 9020,
            // because both problems share that code.
            if (!alerts.containsAlert(9020) && !restricoes.isEmpty()) {
                String restricoesMessage = "";

                // Each restriction becomes one CRLF-terminated line with its code and its reason,
                // or a fixed text when the reason is empty.
                for (RestricaoVenda restricao : restricoes)
                    restricoesMessage += String.format(Locale.getDefault(), "Cód.: %d - %s\r\n", restricao.getCodrestricao(), (TextUtils.isEmpty(restricao.getMotivo()) ? "Motivo não informado" : restricao.getMotivo()));

                alerts.addError(9020, String.format("Existem uma ou mais restrições de venda impedindo o pedido de ser salvo:\r\n%s", restricoesMessage));
            }
        }
    }


    /**
     * The order date falls back to the current date, so price suggestions can be built for an
     * order that has no date yet.
     */
    public void loadPrecoFilters(Pedido pedido) {
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(FilialFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filterSet.addFilter(VendedorFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
        filterSet.addFilter(SupervisorFilter.CODSUPERVISOR(pedido.getVendedor().getCodsupervisor()));
        filterSet.addFilter(ClienteFilter.CODRAMOATIV(pedido.getCliente().getRamoAtividade().getCodramoativ()));
        filterSet.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getNumRegiaoPreco()));
        filterSet.addFilter(ClienteFilter.CODPRACA(pedido.getCliente().getCodpraca()));
        filterSet.addFilter(ClienteFilter.CODCIDADE(pedido.getCliente().getCodcidade()));
        filterSet.addFilter(ClienteEnderecoFilter.ESTADO(pedido.getCliente().getUFEnderecoEntrega()));
        filterSet.addFilter(ClienteFilter.CODREDE(pedido.getCliente().getCodrede()));
        filterSet.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
        filterSet.addFilter(PedidoFilter.DATA(pedido.getData() != null ? pedido.getData() : new Date()));
        filterSet.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
        filterSet.addFilter(PedidoFilter.CONDVENDA(pedido.getTipoVenda().getCondVenda()));
        pedidoDao.buildSugestoesTable(pedido,filterSet);
    }

    public List<PedidoDevolucaoItem> listPedidoDevolucaoItens(long pedido_id, String codcli) {
        return pedidoDao.listDevolucaoItens(pedido_id, codcli);
    }

    public void validarPedidoSugerido(Pedido pedido, AlertsHandler alerts) {
        if (pedido.isPagamentoFinalizadoPinpad())
            return;

        // If the feature is off, or alert 10012 is already present, the alert is removed and the
        // check ends, so calling this twice in a row clears a suggestion alert.
        if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITA_PEDIDO_SUGERIDO) || alerts.containsAlert(10012)) {
            alerts.removeAlert(10012);
            return;
        }

        List<PedidoSugestao> sugestoes;
        try (PedidoSugestaoBll sugestaoBll = new PedidoSugestaoBll()) {
            sugestoes = sugestaoBll.listSugestoes();
        } catch (Exception ex) {
            Logger.d("PedidosBLL", ex.getMessage(), ex.getCause());
            return;
        }

        if (sugestoes.isEmpty())
            return;

        ArrayList<PedidoSugestao> erros = new ArrayList<>();
        ArrayList<PedidoSugestao> avisos = new ArrayList<>();
        for (PedidoSugestao sugestao : sugestoes) {
            if (sugestao.isWarning())
                avisos.add(sugestao);
            else if (sugestao.isError())
                erros.add(sugestao);
        }

        // Erros têm prioridade sobre avisos
        Extras extras = new Extras();
        // Only one alert 10012 is added; when there are errors, the warnings are left out of it.
        if (!erros.isEmpty()) {
            extras.put("items", erros);
            alerts.addAlert(10012, "", extras);
        } else if (!avisos.isEmpty()) {
            extras.put("items", avisos);
            alerts.addAlert(10012, "", extras);
        }
    }

    public List<PedidoDevolucao> listPedidoDevolucoes(Date sDate, Date eDate, String codCliente, boolean codigoFilialVenda, int tipoData) {
        return pedidoDao.listDevolucoes(sDate, eDate, codCliente, codigoFilialVenda, tipoData);
    }

    public void validarTempoAtendimento(Pedido pedido, AlertsHandler alerts) {
        Checks.notNull(pedido, "O pedido não pode ser nulo");
        Checks.notNull(pedido.getCliente(), "O cliente do pedido não pode ser nulo");

        // Like the suggestion check, an existing 9054 or 9010 alert is cleared here instead of
        // being checked again, so a second call lets the order through.
        if (!pedido.getConfiguracoes().IONV_PED_VALIDAR_TEMPO_MINIMO_ATENDIMENTO_CLIENTE.getValue() || alerts.containsAlert(9054) || alerts.containsAlert(9010)) {
            alerts.removeAlert(9054);
            alerts.removeAlert(9010);
            return;
        }

        Integer[] tempoAtendimento = ClienteUtil.getTemposAtendimento(pedido.getCliente());

        // Index 0 holds the minimum minutes and index 1 the ideal minutes; either can be null, and
        // the check is skipped only when both are.
        Integer minutosMinimos = tempoAtendimento[0];
        Integer minutosIdeal = tempoAtendimento[1];


        if (minutosMinimos == null && minutosIdeal == null)
            return;

        if (pedido.getTipoVenda().isTroca() || pedido.getTipoVenda().isBonificacao())
            return;

        // An order already valid for the period for this client and order date ends the check with
        // no alert.
        if (isValidForPeriod(pedido.getCliente().getCodcli(), pedido.getData(), false))
            return;

        int minutosAtendimento = org.joda.time.s_2.v(org.joda.time.q_2.t(pedido.getData()), org.joda.time.q_2.J()).q();

        // Falling below the minimum is an error and takes precedence; the ideal time is checked
        // only when the minimum is met or unset, and only gives a warning.
        if (minutosMinimos != null && minutosAtendimento < minutosMinimos) {
            alerts.addError(9054, "Detectamos que o tempo de atendimento a esse cliente é inferior ao tempo de atendimento mínimo estabelecido. Que tal oferecer mais alguns itens e incrementar sua venda?");
        } else if (minutosIdeal != null && minutosAtendimento < minutosIdeal) {
            alerts.addWarning(9010, "O tempo gasto no atendimento desse cliente foi menor que o tempo considerado ideal. Que tal aproveitar esse tempo e explorar mais oportunidade de venda?");
        }
    }

    /**
     * Every total starts at 0.0 so the sums below never add to null; a null list gives all zeros.
     */
    public PedidoTotalizadores somarTotalizadores(List<Pedido> pedidos){
        PedidoTotalizadores totalizadores = new PedidoTotalizadores(null);
        totalizadores.setPrecoVenda(0.0);
        totalizadores.setPrecoTabela(0.0);
        totalizadores.setValorComissao(0.0);
        totalizadores.setValorST(0.0);
        totalizadores.setValorIPI(0.0);
        totalizadores.setValorFECP(0.0);
        totalizadores.setValorIBS(0.0);
        totalizadores.setValorCBS(0.0);
        totalizadores.setCustoFinanceiro(0.0);
        totalizadores.setPesoTotal(0.0);
        totalizadores.setPesoLiquidoTotal(0.0);
        totalizadores.setVolume(0.0);
        totalizadores.setVolumes(0.0);
        totalizadores.setTotalItens(0);
        totalizadores.setPrecoSemImpostos(0.0);

        final boolean considerarBonificacao = UiConfig.getInstance().getValue(UiConfig.IONV_CONSIDERAR_BONIFICACAO_TOTAL_PEDIDOS);
        if (pedidos != null) {
            for (Pedido pedido : pedidos) {
                // Bonus orders are left out unless the UI configuration says to count them.
                if ((pedido.getTipoVenda().isBonificacao()) && (!considerarBonificacao))
                    continue;
                // A failure in one order is ignored, and the fields already added for that order
                // stay in the sum. For example, if its totals object is null, nothing from it is
                // counted.
                try {
                    totalizadores.setPrecoVenda(totalizadores.getPrecoVenda() +  (pedido.getTotalizadores().getPrecoVenda() == null ? 0 :pedido.getTotalizadores().getPrecoVenda()));
                    totalizadores.setPrecoTabela(totalizadores.getPrecoTabela() + (pedido.getTotalizadores().getPrecoTabela() == null ? 0 : pedido.getTotalizadores().getPrecoTabela()));
                    totalizadores.setValorComissao(totalizadores.getValorComissao() + (pedido.getTotalizadores().getValorComissao() == null ? 0 : pedido.getTotalizadores().getValorComissao()));
                    totalizadores.setValorST(totalizadores.getValorST() + (pedido.getTotalizadores().getValorST() == null ? 0 : pedido.getTotalizadores().getValorST()));
                    totalizadores.setValorIPI(totalizadores.getValorIPI() + (pedido.getTotalizadores().getValorIPI() == null ? 0 : pedido.getTotalizadores().getValorIPI()));
                    totalizadores.setValorFECP(totalizadores.getValorFECP() + (pedido.getTotalizadores().getValorFECP() == null ? 0 : pedido.getTotalizadores().getValorFECP()));
                    totalizadores.setValorIBS(totalizadores.getValorIBS() + (pedido.getTotalizadores().getValorIBS() == null ? 0 : pedido.getTotalizadores().getValorIBS()));
                    totalizadores.setValorCBS(totalizadores.getValorCBS() + (pedido.getTotalizadores().getValorCBS() == null ? 0 : pedido.getTotalizadores().getValorCBS()));
                    totalizadores.setCustoFinanceiro(totalizadores.getCustoFinanceiro() + (pedido.getTotalizadores().getCustoFinanceiro() == null ? 0 : pedido.getTotalizadores().getCustoFinanceiro()));
                    totalizadores.setPesoTotal(totalizadores.getPesoTotal() + (pedido.getTotalizadores().getPesoTotal() == null ? 0 : pedido.getTotalizadores().getPesoTotal()));
                    totalizadores.setPesoLiquidoTotal(totalizadores.getPesoLiquidoTotal() + (pedido.getTotalizadores().getPesoLiquidoTotal() == null ? 0 :pedido.getTotalizadores().getPesoLiquidoTotal()));
                    totalizadores.setVolume(totalizadores.getVolume() + (pedido.getTotalizadores().getVolume() == null ? 0 : pedido.getTotalizadores().getVolume()));
                    totalizadores.setVolumes(totalizadores.getVolumes() + (pedido.getTotalizadores().getVolumes() == null ? 0 : pedido.getTotalizadores().getVolumes()));
                    // Unlike the other fields, this one is added without a null check, so a null
                    // item count ends the summing for that order at this point.
                    totalizadores.setTotalItens(totalizadores.getTotalItens() + pedido.getTotalizadores().getTotalItens());
                    totalizadores.setPrecoSemImpostos(totalizadores.getPrecoSemImpostos() + (pedido.getTotalizadores().getPrecoSemImpostos() == null ? 0 : pedido.getTotalizadores().getPrecoSemImpostos()));
                }
                catch(Exception ignored){}
            }
        }

        return totalizadores;
    }

    public List<ModoProcessamento> listModosProcessamento() throws IonException {
        List<ModoProcessamento> modos;

        // In home center mode, only mode "T" is offered, and the service and configuration are not
        // consulted.
        if (HomeCenterUtils.isHomeCenterEnabled()) {
            modos = new ArrayList<>();
            modos.add(getModoProcessamentoByCodigo("T"));
        } else {
            try (ModoProcessamentoService modoProcessamentoService = new ModoProcessamentoService()) {
                modos = modoProcessamentoService.listModosProcessamento();

                // The configuration is used only when the service returns no modes; modes are
                // added in the order T, R, F, W, whatever order the configuration lists them in.
                if (modos.isEmpty()) {
                    List<String> conf = ConfigAttributesBase.getConfigurationList(ConfigurationManager
                            .getInstance().getPedidoConfigurations().IONV_PED_MODOS_PROCESSAMENTO);

                    if (conf.isEmpty())
                        throw new IonException("Nenhum modo de processamento foi habilitado!");

                    if (conf.contains("T"))
                        modos.add(getModoProcessamentoByCodigo("T"));
                    if (conf.contains("R"))
                        modos.add(getModoProcessamentoByCodigo("R"));
                    if (conf.contains("F"))
                        modos.add(getModoProcessamentoByCodigo("F"));
                    if (conf.contains("W"))
                        modos.add(getModoProcessamentoByCodigo("W"));
                }
            } catch (Exception ex) {
                throw new IonException("Erro ao carregar modos de processamento. " + ex.getMessage());
            }
        }

        return modos;
    }

    public void setBeneficioPromocional(Pedido.BeneficioPromocional selected, Pedido pedido) {
        pedido.setBeneficioPromocional(selected);
    }

    public void enviarCopiaEmail(Pedido pedido) {
        // The client's main email comes first; the NF-e email is used only when the main one is
        // empty, and only the first address is the recipient.
        if (!pedido.getCliente().hasAnyEmail())
            throw new IonRuntimeException("O cliente desse pedido não possui emails válidos para o envio");

        List<String> emailsDestinatario = new ArrayList<>();
        if (!TextUtils.isEmpty(pedido.getCliente().getEmail()))
            emailsDestinatario.add(pedido.getCliente().getEmail());

        if (emailsDestinatario.isEmpty() && !TextUtils.isEmpty(pedido.getCliente().getEmailnfe()))
            emailsDestinatario.add(pedido.getCliente().getEmailnfe());


        PedidoEmail pedidoEmail = new PedidoEmail();
        pedidoEmail.setNomeRemetente(SessionManager.getInstance().getCurrentUser().getUserName());
        pedidoEmail.setRetemente(SessionManager.getInstance().getCurrentUser().getEmail());
        pedidoEmail.setDestinatario(emailsDestinatario.get(0));

        // If exporting the order fails, the error is logged and the email is still sent without
        // the order.
        try {
            pedidoEmail.setOrder(toExportOrder(new Holder<>(pedido), true));
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

        String tipo = pedido.getTipoConfeccao() == Pedido.TipoConfeccao.ORCAMENTO ? "orçamento" : "pedido";

        pedidoEmail.setAssunto(String.format(Locale.getDefault(),
                "%s - Cópia do %s %d",
                SessionManager.getInstance().getCurrentUser().getUserName(),
                tipo,
                pedido.getNumero()));

        // The user name is placed inside a bold tag that the format string opens and the argument
        // closes, followed by the company name.
        pedidoEmail.setMensagem(String.format(Locale.getDefault(),
                "Segue a cópia do %s, como solicitado. </br></br>Atenciosamente,</br>%s<b>",
                tipo,
                SessionManager.getInstance().getCurrentUser().getUserName() + "</b></br>" + TokenManager.getInstance().getCurrentCompany().getCompanyName()));

        pedidoEmail.setNumero(pedido.getNumero());
        pedidoEmail.setNumeroERP(pedido.getNumeroERP());
        pedidoEmail.setPedidoID(pedido.getPedidoID());
        pedidoEmail.setCodigoCliente(pedido.getCliente().getCodcli());
        // The additional attachment list is set to exactly one id, 2.
        pedidoEmail.setAdditionalAttachmentsIds(new ArrayList<Integer>());
        pedidoEmail.getAdditionalAttachmentsIds().add(2);
        OrderUtils.submitOrderEmail(pedidoEmail);
    }

    public Pedido getPedidoAtual() {
        return pedidoDao.loadNextPendingPedido();
    }

    public void setSolicitacaoPedidoHeader(SolicitacaoPedidoHeader solicitacaoPedidoHeader, Pedido pedido) {
        pedido.setSolicitacaoPedidoHeader(solicitacaoPedidoHeader);
    }

    /**
     * Returns null when no serialized order exists for the id; otherwise it loads totals, the last
     * review, the review data and the status.
     */
    public Pedido carregarPedidoParaExclusao(String pedidoID) {
        Pedido ret = pedidoDao.loadPedidoSerialized(pedidoID);
        if (ret != null) {
            logPedido("Pedio encontrado para exclusão");
            pedidoDao.loadTotalizadores(ret, false);

            try (CriticaService criticaService = new CriticaService()) {
                ret.setUltimaCritica(criticaService.getUltimaCritica(Critica.CriticaTipo.PEDIDO, ret.getPedidoID()));
                String[] dadosCritica = criticaService.getDadosCritica(Critica.CriticaTipo.PEDIDO, ret.getPedidoID());
                // The review data is read by position: 0 is the DANFE data, 1 the boleto data and
                // 2 the extra review data.
                if (dadosCritica != null) {
                    ret.setDadosDanfe(dadosCritica[0]);
                    ret.setDadosBoleto(dadosCritica[1]);
                    ret.setDadosExtraCritica(dadosCritica[2]);
                }
            }

            pedidoDao.loadStatusPedido(ret);
        }

        return ret;
    }


}

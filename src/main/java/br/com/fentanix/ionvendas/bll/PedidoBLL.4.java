package br.com.fentanix.ionvendas.bll;

import android.os.SystemClock;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.components.alerta.AlertCollection;
import br.com.fentanix.ionvendas.alerta.Extras;
import br.com.fentanix.ionvendas.bluetooth.BluetoothManager;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.dao.PedidoDao;
import br.com.fentanix.ionvendas.entity.ClienteAlvara;
import br.com.fentanix.ionvendas.entity.ClienteTitulo;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.system.Version;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesBase;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.UnreadMessagesCheck;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.DateUtils2;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import app.query.j_2;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.b_2;
import org.joda.time.p_2;
import org.joda.time.s_2;

/**
 * Business rules for orders. The shown method collects every alert that applies when an order is
 * opened, whether it is new or being edited.
 */
@SuppressWarnings("Duplicates")
public class PedidoBLL extends AbstractDisposable {

    /**
     * Data access used to count pending orders and pending quotes when checking the configured
     * pending limits.
     */
    private final PedidoDao pedidoDao;

    /**
     * Método que valida e registra os alertas iniciais ao criar um pedido novo, com base em configurações e estado atual do sistema.
     * @param pedido Referência ao pedido atual.
     * @param alertas Alertas registrados durante a validação.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    public void validateInitialAlerts(Pedido pedido, AlertCollection alertas) {
        // This filter object is shared by the principal-client lookup and the network-block check
        // further down. Each of those steps adds a client-code filter to it, so both filters are
        // present when the later step runs.
        j_2 filter = new j_2();
        // The client BLL is opened once for the whole method and closed when the try block ends.
        // It serves both the principal-client title lookup and the network-block query. Any
        // exception inside this block is rethrown as IonRuntimeException by the catch at the end.
        try (ClienteBLL clienteBll = new ClienteBLL()) {
            // region Validações de manipulação de pedidos
            // prossegue somente se o alerta ainda não estiver registrado
            if (!alertas.contains(9036)) {
                // valida o horário do dispositivo caso a configuração esteja ativa
                if (pedido.getConfiguracoes().ION_VALIDAR_HORARIO_DISPOSITIVO_MANIPULAR_PEDIDOS.getValue())
                    try {
                        // Any IonException thrown by the device-clock check becomes error 9036,
                        // using the exception's own message. No other exception type is caught
                        // here, so other failures reach the outer catch instead.
                        checkHorarioSincronizacao(IonApplication.getInstance(), pedido);
                    } catch(IonException e) {
                        // The alert code is checked before this step runs, so a caller that
                        // already holds 9036 skips the clock check entirely.
                        alertas.addError(9036, e.getMessage());
                    }
            }
            // endregion
            // region Horário comercial
            // prossegue somente se o alerta de horário comercial ainda não estiver registrado
            if (!alertas.contains(9028)) {
                // verifica se pode manipular o pedido caso o horário em que o usuário esteja se
                // encaixe no horário comercial configurado.
                BusinessHours.HoursResult horario = BusinessHours.validate(null);

                // A status of 0 from the business-hours check means the current time is outside
                // the configured window. The error text is the localized message with the period
                // description appended.
                if (horario.getStatus() == 0)
                    alertas.addError(9028, String.format(IonApplication.getInstance().getString(R.string.msg_erro_pedido_fora_horario_comercial)) + horario.getDescricao());

                // preenche o horário de bloqueio ào pedido:
                pedido.setTipoRestricaoHorarioComercial(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL));
                // The business-hours window is stored on the order even when no alert is raised,
                // so the order keeps the hours that applied when it was opened. Each bound is
                // copied only when it exists and stays null otherwise.
                pedido.setInicioHorarioComercial1(horario.getInicio1() != null ? horario.getInicio1().toDate() : null);
                pedido.setFinalHorarioComercial1(horario.getFinal1() != null ? horario.getFinal1().toDate() : null);
                pedido.setInicioHorarioComercial2(horario.getInicio2() != null ? horario.getInicio2().toDate() : null);
                pedido.setFinalHorarioComercial2(horario.getFinal2() != null ? horario.getFinal2().toDate() : null);
            }
            // endregion
            // region Validação de minutos para sincronização
            // faz verificação para saber se há um tempo máximo entre sincronizações configurado e se
            // o tempo decorrido desde a última sincronização está maior ou não do que o tempo configurado.
            long minutos = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MINUTOS_INTERVALO_SINCRONIZACAO);
            // A configured interval of zero or less turns off the sync-age check completely.
            if (minutos > 0) {
                // recupera dados da última sincronização do banco do usuário
                long ultimaSincronizacao = AppPreferences.getLastSyncElapsedRealtime(IonApplication.getInstance().getBaseContext(),
                        TokenManager.getInstance().getDatabaseName(TokenManager.getInstance().getUsuario(), TokenManager.getInstance().getEmpresa()) + ".s3db");
                // The elapsed-realtime clock is milliseconds since boot and does not reset when
                // the wall clock changes. This is why it is the first comparison used.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // verifica se é uma sincronização mais recente do que a data pega no elapsedRealTime
                if (ultimaSincronizacao < elapsedRealtime) {
                    // This branch is used only when the stored value is smaller than the current
                    // uptime. In that case both numbers belong to the same boot, so their
                    // difference is the real elapsed time. Example: stored 1,000,000 ms and now
                    // 4,000,000 ms gives a difference of 3,000,000 ms, which is 50 minutes. With a
                    // configured interval of 30, that raises 9030.
                    long diferenca = elapsedRealtime - ultimaSincronizacao;
                    // verifica diferença entre os tempos
                    if (TimeUnit.MILLISECONDS.toMinutes(diferenca) > minutos)
                        alertas.addError(9030, "Favor realizar uma sincronização antes de iniciar um novo pedido.");
                }
                // se não, verifica pela data gravada
                else {
                    // A stored uptime that is not below the current uptime cannot be compared with
                    // it, for example after a reboot. In that case the saved wall-clock date of
                    // the last sync is used instead.
                    Date gravacao = AppPreferences.getLastSyncDate(IonApplication.getInstance().getBaseContext(),
                            TokenManager.getInstance().getDatabaseName(TokenManager.getInstance().getUsuario(), TokenManager.getInstance().getEmpresa()) + ".s3db");
                    b_2 ultima = new b_2(gravacao);
                    b_2 atual = b_2.S();

                    s_2 diferenca = s_2.t(ultima, atual);
                    // The comparison uses a strict greater-than, so an elapsed time exactly equal
                    // to the configured number of minutes does not raise 9030.
                    if (diferenca.q() > minutos)
                        alertas.addError(9030, "Favor realizar uma sincronização antes de iniciar um novo pedido.");
                }
            }
            // endregion
            // region Validação das quantidades de pedidos e orçamentos pendentes
            // alerta em caso de muitos pedidos ou orçamentos pendentes
            int qtdPedidos = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_QUANTIDADE_PEDIDOS_PENDENTES);
            // The pending-order limit applies only when it is positive and alert 9009 has not been
            // raised yet.
            if (!alertas.contains(9009)) {
                if (qtdPedidos > 0) {
                    // When an existing order is being edited, that order is already part of the
                    // pending count. Subtracting one keeps the order from counting against its own
                    // limit.
                    int statuses = pedidoDao.countPedidosPendentes();
                    // se o pedido for edição, desconsidera ele da contagem
                    if (pedido.isEdicao()) {
                        // Example: a limit of 5 with 5 pending orders while editing one of them
                        // gives a count of 4. Since 4 is below 5, no alert is raised.
                        statuses--;
                    }
                    // Reaching the limit is enough to trigger this, because the comparison is
                    // greater-or-equal. Block mode 1 or 3 turns it into blocking error 9076. Any
                    // other mode produces only warning 9009.
                    if (statuses >= qtdPedidos) {
                        // Apresenta mensagem de bloqueio ou de alerta
                        if(GlobalConfig.getInstance().containsPart (
                                GlobalConfig.IONV_PED_MODO_BLOQUEIO_PED_ORC_PENDENTE,
                                1) ||
                                GlobalConfig.getInstance().containsPart (
                                        GlobalConfig.IONV_PED_MODO_BLOQUEIO_PED_ORC_PENDENTE,
                                        3))
                            alertas.addError(9076, String.format(IonApplication.getInstance().getString(R.string.msg_err_bloq_inicio_pedidos_orcamentos_pendentes), statuses, "pedidos" + ((statuses > 0) ? "(s)" : "")));
                        else
                            alertas.addWarning(9009, String.format(IonApplication.getInstance().getString(R.string.msg_wrn_pedidos_pendentes), qtdPedidos));
                    }
                }
            }

            // The same variable is reused here for the pending-quote limit, which is read from a
            // separate setting.
            qtdPedidos = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_QUANTIDADE_ORCAMENTOS_PENDENTES);
            if (!alertas.contains(9008)) {
                if (qtdPedidos > 0) {
                    // This follows the same rule as pending orders. Here, block mode 2 or 3 raises
                    // blocking error 9076. Error 9076 is shared by both checks, so the order and
                    // quote blocks can both add it.
                    int statuses = pedidoDao.countOrcamentosPendentes();
                    // se o pedido for edição, desconsidera ele da contagem
                    if (pedido.isEdicao()) {
                        statuses--;
                    }
                    // The limit is reached when the count is greater than or equal to it. The
                    // warning message shows the configured limit, while the error message shows
                    // the count.
                    if (statuses >= qtdPedidos) {
                        // Apresenta mensagem de bloqueio ou de alerta
                        if(GlobalConfig.getInstance().containsPart (
                                GlobalConfig.IONV_PED_MODO_BLOQUEIO_PED_ORC_PENDENTE,
                                2) ||
                                GlobalConfig.getInstance().containsPart (
                                        GlobalConfig.IONV_PED_MODO_BLOQUEIO_PED_ORC_PENDENTE,
                                        3))
                            alertas.addError(9076, String.format(IonApplication.getInstance().getString(R.string.msg_err_bloq_inicio_pedidos_orcamentos_pendentes), statuses, "orçamento" + ((statuses > 0) ? "(s)" : "")));
                        else
                            alertas.addWarning(9008, String.format(IonApplication.getInstance().getString(R.string.msg_wrn_orcamentos_pendentes), qtdPedidos));
                    }
                }
            }
            // endregion
            // region Validação do vencimento do orçamento na edição
            // Bloqueia a edição do orçamento vencido.
            // Se a configuração permitir a edição de orçamento vencido, não haverá restrição.
            if (!alertas.contains(9063)) {
                // Expired quotes can be edited when the setting allows it. Otherwise, editing an
                // expired quote is blocked.
                if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PERMITE_EDICAO_ORCAMENTO_VENCIDO)) {
                    if (pedido.isEdicao() && pedido.isOrcamentoVencido()) {
                        alertas.addError(9063, IonApplication.getInstance().getString(R.string.msg_err_orcamento_vencido));
                    }
                }
            }
            // endregion
            // region Validação de títulos vencidos na venda
            // verifica se há algum título vencido e se o pedido deve ser bloqueado por isso.
            int inadimplentes = 0;
            // Two counts are kept. One covers all overdue titles, which feeds 9042. The other
            // covers titles overdue by more than the configured number of days, which feeds 6010.
            int vencidosLimite = 0;
            // With a days value of 0, every overdue title with at least one day of delay counts
            // toward the limit, because the comparison is strictly greater-than.
            int dias = pedido.getConfiguracoes().IONV_PED_NUMDIAS_INADIMPLENCIA_VENDA.getValue();
            // The loop runs when either a day limit is set or blocking for overdue titles is
            // enabled.
            if (dias > 0 || pedido.getConfiguracoes().IONV_BLOQUEAR_PEDIDO_CLIENTE_TITULOS_VENCIDOS.getValue()) {
                // A null title list makes this loop throw. That exception is caught at the end of
                // the method and rethrown as IonRuntimeException.
                for (ClienteTitulo titulo : pedido.getCliente().getTitulos()) {
                    if (titulo.getVencido()) {
                        inadimplentes++;
                        // Example: with a 10-day limit, a title 10 days late counts only toward
                        // the overdue total. A title 11 days late also counts toward the limit.
                        if (titulo.getDiasatraso() > dias) {
                            vencidosLimite++;
                        }
                    }
                }
                // indica que existem títulos vencidos e que a configuração define que o pedido pode ser bloqueado devido a isso
                if (inadimplentes > 0
                        && pedido.getConfiguracoes().IONV_BLOQUEAR_PEDIDO_CLIENTE_TITULOS_VENCIDOS.getValue()
                        && !pedido.getConfiguracoes().IONV_PED_PERMITE_FAZER_ORCAMENTO.getValue()) {
                    // Blocking for overdue titles is skipped whenever quotes are allowed, so the
                    // user can still record a quote.
                    if (!alertas.contains(9042)) {
                        alertas.addError(9042, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_TITULOS_VENCIDOS));
                    }
                }
                // verifica se há títulos com atraso acima do limite de dias definido
                // e bloqueia a confecção de pedidos, caso não esteja liberado fazer orçamentos.
                if (!alertas.contains(6010) && !pedido.getConfiguracoes().IONV_PED_PERMITE_FAZER_ORCAMENTO.getValue() && vencidosLimite > 0) {
                    // The message is filled with the count of titles beyond the limit and the
                    // configured number of days.
                    alertas.addError(6010, String.format(IonApplication.getInstance().getString(R.string.ERROR_TITULOS_DIAS_ATRADO), vencidosLimite, dias));
                }
                // realiza a mesma validação para os títulos do cliente principal, desde que ele exista.
                if (pedido.getCliente().getCodcliprinc() != null
                        && pedido.getCliente().getCodcli() != pedido.getCliente().getCodcliprinc()
                        && !pedido.getConfiguracoes().ION_PED_VALIDAR_TITULOS_CLIENTE_PRINCIPAL.getValue().equals(0)) {
                    // The principal client is checked only when it exists, is different from the
                    // client itself, and the principal-title mode is not 0. The `!=` comparison
                    // here is applied to whatever type getCodcli returns.
                    filter.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcliprinc()));

                    try {
                        int vencidosLimitePrincipal = 0;
                        // The 512 passed here is a load option of getCliente and is used as it
                        // stands.
                        for (ClienteTitulo titulo : clienteBll.getCliente(filter, 512).getTitulos()) {
                            if (titulo.getVencido()) {
                                if (titulo.getDiasatraso() > dias) {
                                    vencidosLimitePrincipal++;
                                }
                            }
                        }

                        // For the principal client, only the day limit applies. There is no check
                        // here equivalent to 9042.
                        if (!alertas.contains(6020) && !pedido.getConfiguracoes().IONV_PED_PERMITE_FAZER_ORCAMENTO.getValue() && vencidosLimitePrincipal > 0) {
                            alertas.addError(6020, String.format(IonApplication.getInstance().getString(R.string.ERROR_TITULOS_DIAS_ATRADO_CLIPRINC), vencidosLimitePrincipal, dias));
                        }
                    } catch (IonRuntimeException e) {
                        // If the principal client cannot be loaded, an error is raised only when
                        // the mode is 2. With any other non-zero mode, the failure is ignored.
                        if (pedido.getConfiguracoes().ION_PED_VALIDAR_TITULOS_CLIENTE_PRINCIPAL.getValue().equals(2) && !alertas.contains(6021)) {
                            alertas.addError(6021, String.format(IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_PRINC_NAO_ENCONTRADO), pedido.getCliente().getCodcliprinc()));
                        }
                    }
                }
            }
            // endregion
            // region Validação de limite de títulos vencidos
            // Verifica se a quantidade de títulos vencidos excede o limite máximo definido pela configuração.
            // Nesse caso, a configuração não é utilizada para calcular diferença de dias de atraso dos títulos,
            // limitando apenas a quantidade de títulos pra venda.
            if (pedido.getConfiguracoes().IONV_PED_LIMITE_TITULOS_VENCIDOS.getValue() > 0 && !alertas.contains(6030)) {
                // Unlike the earlier overdue count, this one ignores days of delay. It also runs
                // regardless of the day-limit setting.
                int vencidos = 0;
                for (ClienteTitulo titulo : pedido.getCliente().getTitulos()) {
                    if (titulo.getVencido()) {
                        vencidos++;
                    }
                }

                // Example: with a limit of 3 and 3 overdue titles, 6030 is raised because the
                // comparison is greater-or-equal.
                if (vencidos >= pedido.getConfiguracoes().IONV_PED_LIMITE_TITULOS_VENCIDOS.getValue())
                    alertas.addError(6030, String.format(IonApplication.getInstance().getString(R.string.ERROR_TITULOS_LIMITE_VENCIDO), vencidos));
            }
            // endregion
            // region Exibir mensagem caso existam títulos do cliente vencidos ou com o pagamento atrasado
            // verifica, de acordo com a configuração, a existência de títulos vencidos ou com o pagamento atrasado
            // Configurações possíveis:
            // 2: títulos vencidos ou com o pagamento atrasado
            // 3: títulos vencidos
            // 4: títulos com o pagamento atrasado (inadimplentes)

            int configAtrasados = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_ALERTAR_TITULOS_CLIENTE_INICIO_PED);

            // Values of 1 or less turn off the title notice. Values above 4 never match any switch
            // case, so they raise nothing.
            if (configAtrasados > 1) {
                boolean existemAtrasos = false;

                // The loop stops at the first title that matches, because finding one match is
                // enough.
                for (int i = 0; i < pedido.getCliente().getTitulos().size() && !existemAtrasos; i++) {

                    ClienteTitulo titulo = pedido.getCliente().getTitulos().get(i);

                    switch (configAtrasados) {
                        case 3:
                            // These flags are boxed values. Checking for null first means that a
                            // missing flag counts as false instead of throwing during unboxing.
                            if (titulo.getVencido() != null && titulo.getVencido()) {
                                existemAtrasos = true;
                            }
                            break;
                        case 4:
                            if (titulo.getInadimplente() != null && titulo.getInadimplente()) {
                                existemAtrasos = true;
                            }
                            break;
                        case 2:
                            if ((titulo.getVencido() != null && titulo.getVencido()) || (titulo.getInadimplente() != null && titulo.getInadimplente())) {
                                existemAtrasos = true;
                            }
                            break;
                    }
                }
                if (existemAtrasos && !alertas.contains(10007)) {
                    // extras para histórico de títulos
                    Extras extras = new Extras();
                    // The client code is attached to the alert so the alert can open that client's
                    // title history. The alert message itself is empty.
                    extras.put("codcli", pedido.getCliente().getCodcli());

                    // This notice is added as a plain alert, neither an error nor a warning, so it
                    // does not block the order on its own.
                    alertas.addAlert(10007, "", extras);
                }
            }
            // endregion
            // region Validação de cliente bloqueado
            // verifica se o cliente está bloqueado e qual alerta deve ser exibido
            if (pedido.getCliente().isBloqueio()
                    && !alertas.contains(7010)
                    && !alertas.contains(7011)) {
                // Sending orders for a blocked client is allowed if the global setting permits it,
                // if the payment plan releases the client, or if the common plan is a cash sale
                // ("VV") and cash sales to blocked clients are enabled. If none of these applies,
                // only the "do not send" warning is given.
                if ((GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO) || PaymentPlanHelper.isLiberadoClienteBloqueado(pedido)
                        || (PaymentPlanHelper.getPlano(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getTipoVenda().equals("VV")
                        && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO_VENDA_A_VISTA)))) {
                    // If the order accepts sales to blocked clients, only warning 7010 is given.
                    // Otherwise, the branch's cash-sale setting gives warning 7030. If neither
                    // applies, the result is a warning when quotes are allowed and blocking error
                    // 7011 when they are not.
                    if (pedido.getConfiguracoes().IONV_PED_ACEITA_VENDA_CLIENTE_BLOQUEADO.getValue()) {
                        alertas.addWarning(7010, IonApplication.getInstance().getString(R.string.WARNING_CLIENTE_BLOQUEADO));
                    } else if (pedido.getCliente().isBloqueio() && pedido.getFilial().getConfiguracoes().IONV_FIL_ACEITA_VENDA_A_VISTA_CLIENTE_BLOQ.getValue()) {
                        if (!alertas.contains(7030)) {
                            alertas.addWarning(7030, IonApplication.getInstance().getString(R.string.WARNING_VENDA_A_VISTA_CLI_BLOQUEADO));
                        }
                    } else {
                        if (pedido.getConfiguracoes().IONV_PED_PERMITE_FAZER_ORCAMENTO.getValue()) {
                            alertas.addWarning(7010, IonApplication.getInstance().getString(R.string.WARNING_CLIENTE_BLOQUEADO_2));
                        } else {
                            alertas.addError(7011, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_BLOQUEADO));
                        }
                    }
                } else {
                    alertas.addWarning(7010, IonApplication.getInstance().getString(R.string.WARNING_CLIENTE_BLOQUEADO_NAO_ENVIAR_PEDIDO));
                }
            }
            // endregion
            // region Validação para verificar se existe alguma rota pro agendamento de entrega
            switch (pedido.getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue()){
                // "AE" scheduling uses the route code of the client's praça. A missing or zero
                // route code is treated as a configuration error and aborts the whole validation,
                // rather than being recorded as an alert.
                case "AE": {
                    if (pedido.getCliente().getPraca().getCodRota() == null || pedido.getCliente().getPraca().getCodRota() == 0)
                        throw new IonRuntimeException("O sistema está configurado para usar o agendamento de entrega, mas " +
                                "a praça do cliente não possui um código de rota definido.");

                    // The service is opened only for this lookup and is closed by
                    // try-with-resources. An empty list of available routes raises 9053.
                    try (PedidoAgendamentoEntregaService service = new PedidoAgendamentoEntregaService()) {
                        if (service.getRotasDisponiveis(pedido.getCliente().getPraca().getCodRota(), null, null).isEmpty())
                            alertas.addError(9053,
                                    "Não existem rotas disponíveis para agendamento de entrega para a praça desse cliente." +
                                            " Praça: " + pedido.getCliente().getPraca().toString());
                    }

                    break;
                }
                // "GAE" scheduling uses the praça code instead of the route code. A zero praça
                // code aborts validation in the same way.
                case "GAE": {
                    if (pedido.getCliente().getPraca().getCodpraca() == 0)
                        throw new IonRuntimeException("O sistema está configurado para usar o agendamento de entrega, mas " +
                                "a praça do cliente está vazia.");
                    try (PedidoGrupoAgendamentoEntregaService service = new PedidoGrupoAgendamentoEntregaService()) {
                        try {
                            if (service.getGruposDisponiveis(pedido.getCliente().getPraca().getCodpraca(), null, null).isEmpty())
                                alertas.addError(9053,
                                        "Não existem grupos disponíveis para agendamento de entrega para a praça desse cliente." +
                                                " Praça: " + pedido.getCliente().getPraca().toString());
                        } finally {
                            // dispose is called explicitly here, and try-with-resources also
                            // closes the service afterwards. Any change to this must keep both
                            // calls compatible.
                            service.dispose();
                        }
                    }

                    // Any other scheduling mode skips the scheduling checks entirely.
                    break;
                }
            }
            // endregion
            // region Validação da Sefaz
            // verifica se o cliente está bloqueado pela SEFAZ e se é necessário realizar o bloqueio.
            if (!alertas.contains(7020)) {
                // A SEFAZ block on the client is ignored when the order's SEFAZ check setting is
                // on. It becomes error 7020 only when the branch validation mode is "D" or "DE".
                if (pedido.getCliente().getParamTrib().isBloqueioSefaz()) {
                    if (!pedido.getConfiguracoes().IONV_PED_VERIFICA_BLOQUEIO_SEFAZ.getValue()) {
                        if (pedido.getFilial().getConfiguracoes().IONV_FIL_MODO_VALIDACAO_CLIENTE_SEFAZ.getValue().equals("D")
                                || pedido.getFilial().getConfiguracoes().IONV_FIL_MODO_VALIDACAO_CLIENTE_SEFAZ.getValue().equals("DE"))
                            alertas.addError(7020, IonApplication.getInstance().getString(R.string.ERROR_BLOQUIE_SEFAZ));
                    }
                }
            }
            // endregion
            // region Validação de bloqueio do cliente principal
            // verifica se o cliente principal está bloqueado
            if (!alertas.contains(7040) && pedido.getConfiguracoes().IONV_PED_ALERTAR_BLOQUEIO_DE_CLIENTE_PRINCIPAL.getValue() && pedido.getCliente().getClientePrincipal() != null) {
                // The principal client is checked only if it is loaded on the client and the alert
                // setting is on. This check produces a warning only.
                if (pedido.getCliente().getClientePrincipal().isBloqueio()) {
                    alertas.addWarning(7040, IonApplication.getInstance().getString(R.string.WARNING_CLIENTE_PRINCIPAL_BLOQUEADO));
                }
            }
            // endregion
            // region Validação de bloqueio em rede
            if (!alertas.contains(7050)) {
                if (pedido.getConfiguracoes().IONV_PED_VERIFICAR_CLIENTES_REDE.getValue()) {
                    // verifica se algum cliente da rede se encontra bloqueado
                    filter.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));

                    // The shared filter now holds the client's own code. If the principal-client
                    // step ran earlier, it also holds that earlier principal-client code.
                    if (clienteBll.hasClienteRedeBloqueado(filter)) {
                        // The same setting that blocks orders for blocked clients decides whether
                        // a blocked network member is an error or a warning.
                        if (pedido.getConfiguracoes().IONV_PED_BLOQUEAR_CONFECCAO_PEDIDO_CLIENTE_BLOQUEADO.getValue()) {
                            alertas.addError(7050, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_REDE_BLOQUEADO));
                        } else {
                            alertas.addWarning(7050, IonApplication.getInstance().getString(R.string.WARNING_CLIENTE_REDE_BLOQUEADO));
                        }
                    }
                }
            }
            // endregion
            // region Bloqueio de vendedor pelo Ion Admin.
            String status = TokenManager.getInstance().getUsuario().getStatus();
            // A user status of "BL" blocks the order. The status must be non-null, otherwise this
            // throws and the outer catch wraps it.
            if (status.equals("BL")) {
                alertas.addError(8010, IonApplication.getInstance().getString(R.string.erro_vendedor_bloqueado_ion_admin));
            }
            // endregion
            // region Validação de bloqueio definitivo do cliente
            // verifica, de acordo com a configuração, se deve ou não bloquear a confecção de pedido.
            if (pedido.getConfiguracoes().IONV_BLOQUEAR_PEDIDO_CLIENTE_BLOQUEIO_DEFINITIVO.getValue()
                    && !alertas.contains(7070)
                    && pedido.getCliente().isBloqueioDefinitivo()) {
                // A definitive block ignores the quote and cash-sale exceptions that apply to
                // ordinary blocks.
                alertas.addError(7070, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_BLOQUEIO_DEFINITIVO));
            }
            // endregion
            // region Validação da validade da Suframa.
            if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CONTROLE_DE_VENDA)) {
                // verificar o vencimento de suframa
                if (!alertas.contains(7060)
                        && !TextUtils.isEmpty(pedido.getCliente().getParamTrib().getSuframa())) {
                    // When there is no Suframa due date, a fixed date in 1900 is used. This means
                    // a client with a Suframa number but no due date is always treated as expired.
                    p_2 dUltimaCompraSuframa = (pedido.getCliente().getParamTrib().getDtVencimentoSuframa() == null ? new p_2(1900, 1, 1) : p_2.s(pedido.getCliente().getParamTrib().getDtVencimentoSuframa()));

                    // The comparison is made against today's date, and the condition only checks
                    // whether the due date comes before today.
                    if (dUltimaCompraSuframa.j(p_2.D())) {
                        alertas.addError(7060, IonApplication.getInstance().getString(R.string.ERROR_SUFRAMA_VENCIDO));
                    }
                }
                // endregion
                // region Validação dos alvarás
                // verifica quais alvarás que este cliente possui e quais estão expirados
                if (!alertas.contains(7071) && !alertas.contains(7072) && !alertas.contains(7073) && !pedido.getConfiguracoes().IONV_PED_DIGITAR_PEDIDO_CLIENTE_ALVARA_VENCIDO.getValue()) {
                    // validação do alvará da SUS
                    if (!pedido.getCliente().getAlvaras().isAlvaraSUSValido(false)) {
                        // A single setting decides whether an invalid license blocks the order or
                        // only warns. When this check runs, it passes false to the validity
                        // methods.
                        if (pedido.getConfiguracoes().IONV_PED_ALVARA_BLOQUEIA_CONFECCAO_PEDIDO.getValue()) {
                            alertas.addError(7071, IonApplication.getInstance().getString(R.string.ERROR_ALVARA_SUS_VENCIDO));
                        } else {
                            alertas.addWarning(7071, IonApplication.getInstance().getString(R.string.ERROR_ALVARA_SUS_VENCIDO));
                        }
                    }

                    // valida o alvará de funcionamento
                    if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_CONTROLE_MEDICAMENTOS.getValue()
                            && !pedido.getFilial().getConfiguracoes().IONV_FIL_VALIDA_ALVARA_POR_ITEM.getValue()
                            && !pedido.getCliente().getAlvaras().isAlvaraFuncionamentoValido(false)) {
                        // With medicine control on and per-item license validation off, an invalid
                        // operating license uses code 7072. In every other case it uses 7073, but
                        // the check itself is the same.
                        if (pedido.getConfiguracoes().IONV_PED_ALVARA_BLOQUEIA_CONFECCAO_PEDIDO.getValue()) {
                            alertas.addError(7072, IonApplication.getInstance().getString(R.string.ERROR_ALVARA_FUNCIONAMENTO_VENCIDO));
                        } else {
                            alertas.addWarning(7072, IonApplication.getInstance().getString(R.string.ERROR_ALVARA_FUNCIONAMENTO_VENCIDO));
                        }
                    } else if (!pedido.getCliente().getAlvaras().isAlvaraFuncionamentoValido(false)) {
                        if (pedido.getConfiguracoes().IONV_PED_ALVARA_BLOQUEIA_CONFECCAO_PEDIDO.getValue()) {
                            alertas.addError(7073, IonApplication.getInstance().getString(R.string.ERROR_ALVARA_FUNCIONAMENTO_VENCIDO));
                        } else {
                            alertas.addWarning(7073, IonApplication.getInstance().getString(R.string.ERROR_ALVARA_FUNCIONAMENTO_VENCIDO));
                        }
                    }
                }

                // validação de multiplos alvarás
                if (!alertas.contains(7060)) {

                    // Stringbuilder para concatenar o tipo do alvará inválido.
                    StringBuilder alvarasInvalidos = new StringBuilder();

                    // This runs only when the license validation mode is positive. Each configured
                    // type with an invalid license adds " Name (date)," to the list.
                    if (pedido.getConfiguracoes().IONV_PED_MODO_VALIDACAO_ALVARAS.getValue() > 0) {
                        // requer a validação de um ou multiplos alvarás
                        // loop para validação de alvarás
                        for (String tipo : ConfigAttributesBase.getConfigurationList(pedido.getConfiguracoes().IONV_PED_VALIDAR_TIPOS_ALVARAS)) {
                            // Type names that do not match any case are ignored.
                            switch (tipo) {
                                // Alvarás: Funcionamento, SUS, Anvisa, Psicotropicos, Ibama, CRF, Retinóico.
                                case "FUNCIONAMENTO":
                                    // Funcionamento.
                                    if (!pedido.getCliente().getAlvaras().isAlvaraFuncionamentoValido(false)) {
                                        alvarasInvalidos.append(String.format(" Funcionamento (%s),", pedido.getCliente().getAlvaras().getDataAlvara(ClienteAlvara.TipoAlvara.FUNCIONAMENTO)));
                                    }
                                    break;
                                case "SUS":
                                    // SUS
                                    if (!pedido.getCliente().getAlvaras().isAlvaraSUSValido(false)) {
                                        alvarasInvalidos.append(String.format(" SUS (%s),", pedido.getCliente().getAlvaras().getDataAlvara(ClienteAlvara.TipoAlvara.SUS)));
                                    }
                                    break;
                                case "ANVISA":
                                    // Anvisa
                                    if (!pedido.getCliente().getAlvaras().isAlvaraAnvisaValido(false)) {
                                        alvarasInvalidos.append(String.format(" Anvisa (%s),", pedido.getCliente().getAlvaras().getDataAlvara(ClienteAlvara.TipoAlvara.ANVISA)));
                                    }
                                    break;
                                case "PSICOTROPICO":
                                    // Psicotropico
                                    if (!pedido.getCliente().getAlvaras().isAlvaraPsicotropicosValido(false)) {
                                        alvarasInvalidos.append(String.format(" Psicotropico (%s),", pedido.getCliente().getAlvaras().getDataAlvara(ClienteAlvara.TipoAlvara.PSICOTROPICO)));
                                    }
                                    break;
                                case "IBAMA":
                                    // IBAMA
                                    if (!pedido.getCliente().getAlvaras().isAlvaraIbamaValido(false)) {
                                        alvarasInvalidos.append(String.format(" Ibama (%s),", pedido.getCliente().getAlvaras().getDataAlvara(ClienteAlvara.TipoAlvara.IBAMA)));
                                    }
                                    break;
                                case "CRF":
                                    // CRF
                                    if (!pedido.getCliente().getAlvaras().isAlvaraCrfValido(false)) {
                                        alvarasInvalidos.append(String.format(" CRF (%s),", pedido.getCliente().getAlvaras().getDataAlvara(ClienteAlvara.TipoAlvara.CRF)));
                                    }
                                    break;
                                case "RETINOICO":
                                    // Retinóico
                                    if (!pedido.getCliente().getAlvaras().isAlvaraRetinoicoValido(false)) {
                                        alvarasInvalidos.append(String.format(" Retinóico (%s),", pedido.getCliente().getAlvaras().getDataAlvara(ClienteAlvara.TipoAlvara.RETINOICO)));
                                    }
                                    break;
                            }
                        }
                    }

                    // If any license is invalid, the trailing comma is removed before the warning
                    // is built. Example: " SUS (x), CRF (y)," becomes " SUS (x), CRF (y)". A
                    // period is then appended.
                    if (!StringUtils.isEmpty(alvarasInvalidos.toString())) {
                        alertas.addWarning(7060, String.format("O Cliente selecionado possui os seguintes alvarás inválidos:%s.", alvarasInvalidos.substring(0, alvarasInvalidos.length() - 1)));
                    }
                }
            }
            // endregion
            // region Validação do flag do cliente para recém cadastrado
            // verifica se o cliente é recém cadastrado e se a venda para ele está habilitada.
            if (!alertas.contains(7080)) {
                // New clients are blocked only when the order does not allow sales to newly
                // registered clients.
                if (!pedido.getConfiguracoes().IONV_PED_HABILITA_VENDA_CLIENTE_RECEM_CADASTRADO.getValue() && pedido.getCliente().isRecemCadastrado()) {
                    alertas.addError(7080, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_RECEM_CADASTRADO));
                }
            }
            // endregion
            // region Validação de pessoa física
            // Verifica se o cliente é pessoa física e se a venda para pessoa física está travada.
            if (!alertas.contains(7090)) {
                // A tipoFJ of "F" marks a physical person. This check fails with an error if
                // tipoFJ is null.
                if (pedido.getCliente().getTipoFJ().equals("F") && pedido.getConfiguracoes().IONV_PED_TRAVAR_VENDA_PF.getValue()) {
                    alertas.addError(7090, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_PESSOA_FISICA));
                }
            }
            // endregion

            // region Verifica se o cliente está bloqueado
            if (pedido.getConfiguracoes().IONV_PED_BLOQUEAR_CONFECCAO_PEDIDO_CLIENTE_BLOQUEADO.getValue()) {
                // verificar o status de bloqueio do cliente e valida se é para bloquear o pedido ou não.
                if (!pedido.getConfiguracoes().IONV_PED_PERMITE_FAZER_ORCAMENTO.getValue() && !alertas.contains(9025)) {
                    // The client itself being blocked is enough to raise 9025. A blocked principal
                    // client raises it only when its own setting is on. Both cases are skipped
                    // when quotes are allowed.
                    if (pedido.getCliente().isBloqueio() || (pedido.getConfiguracoes().IONV_BLOQUEAR_PEDIDO_CLIENTE_PRINCIPAL_BLOQUEADO.getValue() && pedido.getCliente().getClientePrincipal() != null && pedido.getCliente().getClientePrincipal().isBloqueio())) {
                        alertas.addError(9025, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_BLOQUEADO2));
                    }
                }
            }
            // endregion

            // region Valida se o cliente possui saldo em crédido disponivel para efetuar o pedido
            if (pedido.getCliente().isBloqueio() && pedido.getConfiguracoes().IONV_PED_BLOQUEIA_VENDA_CLIENTE_SEM_CREDITO.getValue()) {
                if (!(pedido.getFilial().getConfiguracoes().IONV_FIL_ACEITA_VENDA_A_VISTA_CLIENTE_BLOQ.getValue()) && !alertas.contains(9031)) {
                    // A real available balance of zero or less counts as no credit.
                    if (pedido.getCliente().getCreddisp().getSaldoDisponivelReal() <= 0)
                        alertas.addError(9031, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_SEM_CREDITO));
                }
            }
            // endregion
            // region Valida se o cliente possui ramo de atividade cadastrado
            if (!alertas.contains(9033)) {
                if (pedido.getCliente().getRamoAtividade() == null)
                    alertas.addError(9033, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_SEM_RAMO_ATIVIDADE));
            }
            // endregion
            // region Validação de venda interestadual pra pessoas físicas
            if (!alertas.contains(9037)) {
                if (!isVendaInterestadualPermitida(pedido)) {
                    // A disallowed interstate sale becomes an error only in mode "AI". All other
                    // modes let it pass.
                    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_VALIDACAO_VENDA_INTERESTADUAL_PF).equals("AI"))
                        alertas.addError(9037, IonApplication.getInstance().getString(R.string.ERROR_PF_VENDA_INTERESTADUAL));
                }
            }
            // endregion

            // region Valida se há necessidade de bloqueio de vendas estaduais para pessoas físicas com IE.
            if (!alertas.contains(9038)) {
                if (!pedido.getFilial().getConfiguracoes().IONV_FIL_PERMITIR_VENDA_ESTADUAL_PARA_PF_COM_IE.getValue()) {
                    // se a UF de entrega do pedido for igual á UF da filial.
                    if (pedido.getCliente().getUFEnderecoEntrega().equals(pedido.getFilial().getEstado())) {
                        // se o cliente possui IE.
                        if (ClienteBLL.isPessoaFisica(pedido) && !pedido.getCliente().getParamTrib().isContribuinte() && !ClienteBLL.isSemInscricaoEstadual(pedido)) {
                            // This applies only to in-state deliveries to physical persons who are
                            // not contributors and who have a state registration. The next check
                            // covers the same case without a registration.
                            alertas.addError(9038, IonApplication.getInstance().getString(R.string.ERROR_PF_VENDA_ESTADUAL_COM_IE));
                        }
                    }
                }
            }
            // endregion
            // region Valida se há necessidade de bloqueio de vendas estaduais para pessoas físicas sem IE.
            if (!alertas.contains(9039)) {
                if (!pedido.getFilial().getConfiguracoes().IONV_FIL_PERMITIR_VENDA_ESTADUAL_PARA_PF_SEM_IE.getValue()) {
                    // se a UF de entrega do pedido for igual á UF da filial.
                    if (pedido.getCliente().getUFEnderecoEntrega().equals(pedido.getFilial().getEstado())) {

                        // This mirrors the previous check, but the sem-IE condition is negated, so
                        // at most one of 9038 and 9039 can apply to a given client.
                        if (ClienteBLL.isPessoaFisica(pedido) && !pedido.getCliente().getParamTrib().isContribuinte() && ClienteBLL.isSemInscricaoEstadual(pedido)) {
                            alertas.addError(9039, IonApplication.getInstance().getString(R.string.ERROR_PF_VENDA_ESTADUAL_SEM_IE));
                        }
                    }
                }
            }
            // endregion

            // region Verifica se o limite de crédito do cliente está em data válida para vender
            if (pedido.getCliente().getCreddisp().getDtVencLimiteCredito() != null && p_2.s(pedido.getCliente().getCreddisp().getDtVencLimiteCredito()).j(p_2.D()) && !alertas.contains(9049)) {
                // The date in the message uses the app's short date format. Whether this is an
                // error or a warning depends on whether the order accepts blocked sales.
                String msgInadimplente = String.format(Locale.getDefault(), "Esse cliente possui data de vencimento de limite de crédito cadastrada e ela venceu em %s.", TextFormatter.format(IonApplication.getInstance(), TextFormatter.FormatType.DateShort, pedido.getCliente().getCreddisp().getDtVencLimiteCredito()));

                // The comparison is strict, so a credit limit that expires today is still valid.
                if (pedido.getConfiguracoes().IONV_PED_ACEITA_VENDA_BLOQUEADA.getValue()) {
                    alertas.addWarning(9049, msgInadimplente);
                } else {
                    alertas.addError(9049, msgInadimplente);
                }

            }
            // endregion
            // region ID bloqueia venda pf e não contribuinte
            if (!alertas.contains(9051)) {
                if (pedido.getFilial().getConfiguracoes().IONV_FIL_BLOQUEAR_VENDA_PF_E_NAO_CONTRIBUINTE.getValue()) {
                    // The condition uses OR, so a physical person or any non-contributor is enough
                    // to trigger the block.
                    if (pedido.getCliente().getTipoFJ().equals("F") || !pedido.getCliente().getParamTrib().isContribuinte()) {
                        alertas.addError(9051, IonApplication.getInstance().getString(R.string.ERROR_ID_BLOQUEAR_VENDA_PF_E_NAO_CONTRIBUINTE));
                    }
                }
            }
            // endregion
            // Validação do status que se encontra o vendedor, caso atual ele esteja bloqueado, o usuário terá seu acesso restringido.
            if (!alertas.contains(8010))
                if (pedido.getVendedor().isBloqueio()) {
                    // Code 8010 is shared with the user-status block above. Whichever of the two
                    // runs first keeps it, so this message appears only when the user was not
                    // already blocked.
                    String message = "<b>Acesso bloqueado.</b><br></br>O vendedor e/ou representante vinculado ao usuário no ERP está bloqueado.<br></br> Em caso de dúvidas, entre em contato com o administrador do sistema.";
                    alertas.addError(8010, message);
                }

            // Faz a verificação para saber se há mensagens não lidas; caso haja, marca a preferência e registra o alerta.
            String mensagemUpdate = UnreadMessagesCheck.getMessage();
            if (!alertas.contains(9023) && StringUtils.isNotEmpty(mensagemUpdate)) {
                // The preference flag is set before the alert is added, so it is recorded even if
                // registering the alert then fails.
                g.f.a.a.a.j("mensagens_nao_lidas_primeiro", true);

                alertas.addError(9023, mensagemUpdate);
            }

            // Efetua a verificação para saber se está habilitado o GPS caso a feature esteja habilitada.
            if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_GPS_COORDENADA_PEDIDO) && !LocationManager2.getInstance().isHighAccuracyEnabled() && !alertas.contains(9026)) {
                alertas.addError(9026, "O GPS está desabilitado ou não está em modo de precisão alta. Vá nas Configurações do aparelho, Localização" +
                        " e habilite o recurso ou troque o modo para alta precisão.");
            }

            // Verifica a versão do software e caso tenha uma nova versão disponível exibe uma mensage.
            Integer time = getVersionTimeRemaining(pedido);
            // A null time means no version deadline applies. A positive value is the time left and
            // gives a warning. Zero or less means the deadline has passed and gives blocking error
            // 9022.
            if (time != null) {
                Version version = AppPreferences.getAvailableVersion(IonApplication.getInstance());
                // verifica o tempo restante para fazer o pedido
                if (time > 0) {
                    if (!alertas.contains(9006))
                        alertas.addWarning(9006, "A versão " + version.getVersionName() + " está disponível. Daqui a " + DateUtils2.formatDuration(time) + " o sistema será bloqueado para confecção de pedidos até que você atualize a versão.");
                } else {
                    if (!alertas.contains(9022))
                        alertas.addError(9022, "A versão " + version.getVersionName() + " está disponível. Você deve atualizar a versão do sistema para realizar mais pedidos.");
                }
            }

            // Verifica se o usuário utiliza um leitor de código bluetooth e se o bluetooth está desabilitado.
            if (!TextUtils.isEmpty(BluetoothManager.getInstance().getDeviceAddress()) && !BluetoothManager.getInstance().isEnabled()) {
                if (!alertas.contains(9007))
                    alertas.addWarning(9007, IonApplication.getInstance().getString(R.string.info_leitor_codigo_bluetooth_disabled));
            }

            // Bloqueia a edição de pedidos com o tipo pronta entrega.
            if (pedido.getTipoVenda().isProntaEntrega() && pedido.isEdicao() && pedido.getStatus() != Pedido.StatusPedido.BLOQUEIO_ENVIO) {
                if (!alertas.contains(9043))
                    alertas.addError(9043, "Pedidos Pronta Entrega não podem ser editados");
            }

            // endregion
            // region Validação de alvará por item
            if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CONTROLE_DE_VENDA)) {

                // Valida se há ou não necessidade de bloqueio por conta da validação do alvará do cliente
                int modoValidacaoAlvara = pedido.getConfiguracoes().IONV_PED_MODO_VALIDACAO_ALVARAS.getValue();
                // This setting decides whether a missing license counts as invalid. It is used for
                // the coded checks 9901–9907 but not for the list-based checks above, which always
                // pass false.
                boolean validacaoNulo = pedido.getConfiguracoes().IONV_PED_CONSIDERAR_ALVARA_NULO_INVALIDO.getValue();

                // Mode 1 makes invalid licenses warnings, and any higher mode makes them errors.
                // Mode 0 or less skips these checks.
                if (modoValidacaoAlvara > 0) {
                    for (String tipo : ConfigAttributesBase.getConfigurationList(pedido.getConfiguracoes().IONV_PED_VALIDAR_TIPOS_ALVARAS)) {
                        switch (tipo) {
                            // Alvará IBAMA
                            case "IBAMA":
                                if (!pedido.getCliente().getAlvaras().isAlvaraIbamaValido(validacaoNulo) && !alertas.contains(9901)) {
                                    if (modoValidacaoAlvara == 1) {
                                        alertas.addWarning(9901, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_IBAMA));
                                    } else {
                                        alertas.addError(9901, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_IBAMA));
                                    }
                                }
                                break;
                            // Alvará Funcionamento
                            case "FUNCIONAMENTO":
                                if (!pedido.getCliente().getAlvaras().isAlvaraFuncionamentoValido(validacaoNulo) && !alertas.contains(9902)) {
                                    if (modoValidacaoAlvara == 1) {
                                        alertas.addWarning(9902, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_FUNCIONAMENTO));
                                    } else {
                                        alertas.addError(9902, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_FUNCIONAMENTO));
                                    }
                                }
                                break;
                            // Aalvará Psicotrópico.
                            case "PSICOTROPICO":
                                if (!pedido.getCliente().getAlvaras().isAlvaraPsicotropicosValido(validacaoNulo) && !alertas.contains(9903)) {
                                    if (modoValidacaoAlvara == 1) {
                                        alertas.addWarning(9903, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_PSICOTROPICO));
                                    } else {
                                        alertas.addError(9903, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_PSICOTROPICO));
                                    }
                                }
                                break;
                            // Alvará ANVISA
                            case "ANVISA":
                                if (!pedido.getCliente().getAlvaras().isAlvaraAnvisaValido(validacaoNulo) && !alertas.contains(9904)) {
                                    if (modoValidacaoAlvara == 1) {
                                        alertas.addWarning(9904, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_ANVISA));
                                    } else {
                                        alertas.addError(9904, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_ANVISA));
                                    }
                                }
                                break;
                            // Alvará SUS
                            case "SUS":
                                if (!pedido.getCliente().getAlvaras().isAlvaraSUSValido(validacaoNulo) && !alertas.contains(9905)) {
                                    if (modoValidacaoAlvara == 1) {
                                        alertas.addWarning(9905, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_SUS));
                                    } else {
                                        alertas.addError(9905, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_SUS));
                                    }
                                }
                                break;
                            // Alvará CRF
                            case "CRF":
                                if (!pedido.getCliente().getAlvaras().isAlvaraCrfValido(validacaoNulo) && !alertas.contains(9906)) {
                                    if (modoValidacaoAlvara == 1) {
                                        alertas.addWarning(9906, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_CRF));
                                    } else {
                                        alertas.addError(9906, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_CRF));
                                    }
                                }
                                break;
                            // Alvará Retinóico.
                            case "RETINOICO":
                                if (!pedido.getCliente().getAlvaras().isAlvaraRetinoicoValido(validacaoNulo) && !alertas.contains(9907)) {
                                    if (modoValidacaoAlvara == 1) {
                                        alertas.addWarning(9907, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_RETINOICO));
                                    } else {
                                        alertas.addError(9907, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_RETINOICO));
                                    }
                                }
                                break;
                        }
                    }
                }
            }
            // endregion

            // Caso a recomendação de produtos esteja ativa e os dados ainda estejam sendo baixados, avisa que o usuário não receberá recomendações de venda por enquanto.
            if (RecommendationManager.isEnabled() && RecommendationManager.isDownloading()) {
                if (!alertas.contains(3000))
                    alertas.addWarning(3000, "Você não irá receber recomendações de venda nesse pedido, pois os dados ainda estão sendo baixados.");
            }

            // region Validação de clientes com vendedor exclusivo
            try(ClienteExclusivoBll clienteExclusivoBll = new ClienteExclusivoBll()) {
                // The exclusive-seller check gives only a warning. Its message comes from the same
                // BLL, which is closed when this block ends.
                if (!alertas.contains(9013) && clienteExclusivoBll.isClienteExclusivo(pedido)) {
                    alertas.addWarning(9013, clienteExclusivoBll.getMensagem(pedido));
                }
            }
            // endregion
        } catch (Exception e) {
            // Every failure is wrapped in IonRuntimeException, with the message and the stack
            // frames combined into a single text, so callers only ever see that type.
            throw new IonRuntimeException("Erro ao validar alertas iniciais do pedido. " + e.getMessage() + Arrays.toString(e.getStackTrace()));
        }
    }

}

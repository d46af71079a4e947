package br.com.fentanix.ionvendas.bll;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.bll.intelligence.OrderConditionRules;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.dao.PedidoDao;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoGestaoInvestimentosConsolidacao;
import br.com.fentanix.ionvendas.entity.PedidoSaldoFornec;
import br.com.fentanix.ionvendas.entity.PlPagParcela;
import br.com.fentanix.ionvendas.entity.PoliticaComposicaoAlerta;
import br.com.fentanix.ionvendas.entity.RamoAtividadeFilial;
import br.com.fentanix.ionvendas.entity.RangeEscalaCor;
import br.com.fentanix.ionvendas.entity.filter.FornecedorFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.system.Version;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesBase;
import app.query.FilterSet;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.bluetooth.BluetoothManager;
import br.com.fentanix.ionvendas.alerta.Message2;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.util.BrindeUtils;
import br.com.fentanix.ionvendas.util.PlanoPagamentoUtils;
import br.com.fentanix.ionvendas.util.PlanoPagamentoUtils.TipoPlano;
import br.com.fentanix.ionvendas.util.inscricaoestadual.CpfCnpjValidator;
import br.com.fentanix.ionvendas.webapi.models.payments.AcordoPagamentoModel;
import br.com.fentanix.libraries.ionutilities.DateUtils2;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.RoundUtils;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.e0.e_2;
import org.joda.time.h_2;
import org.joda.time.p_2;

public class PedidoBLL extends AbstractDisposable {

    private final PedidoDao pedidoDao;

    /**
     * Rebuilds the order's alert list from scratch and reports whether it differs from the list
     * held before the call. Errors go first, then warnings, then informative messages. Returns
     * false without validating when a budget (ORCAMENTO) is checked and IONV_PED_VALIDAR_ORCAMENTO
     * is not "Y".
     */
    @SneakyThrows
    public boolean validarAlertas(Pedido pedido, Pedido.TipoConfeccao tipoConfeccao) {
        boolean alertasModificados = false;

        // Snapshot taken before clearing, because the same list is emptied below and the final
        // comparison needs the previous contents.
        List<Message2> alertaIniciais = new ArrayList<>(pedido.getAlertas());

        //Inicializa as 3 listas de alertas e depois adiciona ao pedido o resultado do processamento de volta.
        List<Message2> listaErro = new ArrayList<>();
        List<Message2> listaAlerta = new ArrayList<>();
        List<Message2> listaInformativo = new ArrayList<>();
        // The list is cleared before any check runs. On the early budget return it stays empty, so
        // callers see no alerts for an unvalidated budget.
        pedido.getAlertas().clear();

        boolean bloquearAbaixoValorMinimo = pedido.getFilial().getConfiguracoes().IONV_FIL_BLOQUEAR_PEDIDO_ABAIXO_VALOR_MINIMO.getValue();
        boolean aceitaVendaBloqueada = pedido.getConfiguracoes().IONV_PED_ACEITA_VENDA_BLOQUEADA.getValue();
        // The value read here is discarded; it only triggers the getter.
        pedido.getConfiguracoes().IONV_PED_ACEITA_VENDA_CLIENTE_BLOQUEADO.getValue();

        boolean verificaClientesRede = pedido.getConfiguracoes().IONV_PED_VERIFICAR_CLIENTES_REDE.getValue();
        double vlPedidoMaxPF = pedido.getConfiguracoes().IONV_PED_VALOR_MAX_PEDIDO_PF.getValue();

        // Cash ("D", "DH"), card, digital wallet and external provider share this flag. It enables
        // the cash maximum check (306) and exempts the order from the credit limit check unless
        // IONV_PED_VERIFICA_LIMCRED_COBRANCA_DINHEIRO is set.
        final boolean validarFormaEspecial = pedido.getCobranca().getCodcob().equals("D")
                || pedido.getCobranca().getCodcob().equals("DH")
                || pedido.getCobranca().isCartao()
                || pedido.getCobranca().isCarteiraDigital()
                || pedido.getCobranca().isExternalProvider();
        double vlPedidoMaxVista = pedido.getConfiguracoes().IONV_PED_VALOR_MAX_VENDA.getValue();
        double vlPedidoMaxVistaCupomFiscal = pedido.getFilial().getConfiguracoes().IONV_FIL_VALOR_MAX_VENDA_CUPOM_FISCAL.getValue();
        double vlPedidoMaxVistaDinheiro = pedido.getConfiguracoes().IONV_PED_VALOR_MAX_VENDA_DINHEIRO.getValue();
        double vlPedidoMaxBnf = pedido.getConfiguracoes().IONV_PED_VALOR_MAX_VENDA_BNF.getValue();
        double vlPedidoMinBnf = pedido.getConfiguracoes().IONV_PED_VALOR_MINIMO_BONIFICACAO.getValue();
        int numCasasDecimais = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA);
        boolean alertarCredito = pedido.getConfiguracoes().IONV_PED_EXIBIR_ALERTAS_DE_CREDITO.getValue();

        // A null tipoConfeccao counts as not a budget.
        boolean isOrcamento = tipoConfeccao != null && tipoConfeccao == Pedido.TipoConfeccao.ORCAMENTO;

        //Verifica os valores minimos do ramo de atividade do cliente
        Pair<Double, String> vlPedidoMin;
        // Minimum order value source, in priority order: the activity branch, then the sales force
        // config, then the branch sales force config, then the general config. The first non-zero
        // value wins. The text in the pair is appended to message 509 to say where the minimum
        // came from.
        RamoAtividadeFilial ramoAtividadeFilial = pedido.getCliente().getRamoAtividade().findRamosAtividadeFilial(pedido);
        if (ramoAtividadeFilial != null && !NumberUtils2.isNullOrZero(ramoAtividadeFilial.getVlMinPedido())) {
            vlPedidoMin = new Pair<>(ramoAtividadeFilial.getVlMinPedido(), "na filial desse Ramo de Atividade");
        } else if (!NumberUtils2.isEmptyOrZero(pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA_FV.getValue())) {
            vlPedidoMin = new Pair<>((double) pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA_FV.getValue(), "para o sistema de Força de Vendas");
        } else if (!NumberUtils2.isEmptyOrZero(pedido.getFilial().getConfiguracoes().IONV_FIL_VALOR_MIN_VENDA_FV.getValue())) {
            vlPedidoMin = new Pair<>((double) pedido.getFilial().getConfiguracoes().IONV_FIL_VALOR_MIN_VENDA_FV.getValue(), "para o sistema de Força de Vendas nessa filial");
        } else{
            vlPedidoMin = new Pair<>((double) pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA.getValue(), "nas configurações gerais");
        }

        //Obtém o valor mínimo no boleto bancário, que é o maior entre as Configurações gerais e configuração por filial
        double vlPedidoMinBoleto = pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA_BOLETO.getValue() > pedido.getFilial().getConfiguracoes().IONV_FIL_VALOR_MIN_VENDA_BOLETO.getValue() ?
                pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA_BOLETO.getValue() : pedido.getFilial().getConfiguracoes().IONV_FIL_VALOR_MIN_VENDA_BOLETO.getValue();

        //Valor do pedido usado nas validações de valor mínimo, conforme a configuração da filial
        final int validarPedidoValorMinimo = pedido.getFilial().getConfiguracoes().IONV_FIL_VALIDAR_VALOR_MIN_PEDIDO.getValue();
        final double vlPedido;
        if (validarPedidoValorMinimo == 1) {
            vlPedido = pedido.getTotalizadores().getValorSemImpostos();
        } else if (validarPedidoValorMinimo == 2) {
            vlPedido = pedido.getTotalizadores().getPrecoVendaSemBnf() - pedido.getValorTotalItensSemEstoque();
        } else {
            vlPedido = pedido.getTotalizadores().getPrecoVendaSemBnf();
        }

        // Budgets skip all validation unless configured. The confection type is recorded only if
        // the order has none yet.
        if (isOrcamento && !pedido.getConfiguracoes().IONV_PED_VALIDAR_ORCAMENTO.getValue().equals("Y")) {
            pedido.setTipoConfeccao(pedido.getTipoConfeccao() == null ? tipoConfeccao : pedido.getTipoConfeccao());
            return false;
        }

        if (pedido.getVendedor().isBloqueio()) {
            if (aceitaVendaBloqueada) {
                listaAlerta.add(new Message2(100, MessageType.WARNING, "O vendedor está bloqueado."));
            } else {
                listaErro.add(new Message2(100, MessageType.ERROR, "O vendedor está bloqueado."));
            }
        }

        if (pedido.getCliente().isBloqueio()) {
            // When the global config forbids sending orders for blocked clients, this becomes a
            // warning that the order will not be sent. The exception is a per-supplier plan, or a
            // cash sale ("VV") with the cash-sale exception enabled; in those cases the normal
            // blocked-client rule below applies.
            if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO)
                    && !PlanoPagamentoUtils.isPlanoPorFornecedor(pedido)
                    && (!PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getTipoVenda().equals("VV")
                    || !GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO_VENDA_A_VISTA))) {
                listaAlerta.add(new Message2(200, MessageType.WARNING, IonApplication.getInstance().getString(R.string.WARNING_CLIENTE_BLOQUEADO_NAO_ENVIAR_PEDIDO)));
            } else if (aceitaVendaBloqueada) {
                listaAlerta.add(new Message2(200, MessageType.WARNING, "Esse cliente está bloqueado."));
            } else {
                listaErro.add(new Message2(200, MessageType.ERROR, "Esse cliente está bloqueado."));
            }
        }

        if (verificaClientesRede && pedido.getCliente().getClientePrincipal() != null
                && pedido.getCliente().getClientePrincipal().isBloqueio()) {
            if (aceitaVendaBloqueada) {
                listaAlerta.add(new Message2(201, MessageType.WARNING, "O cliente principal está bloqueado."));
            } else {
                listaErro.add(new Message2(201, MessageType.ERROR, "O cliente principal está bloqueado."));
            }
        }

        if (pedido.getCliente().getParamsComl().isValidaValorMaximoVendaPF() &&
                ClienteBLL.isPessoaFisicaEfetiva(pedido)) {
            // A zero or negative maximum disables the natural-person limit.
            if (vlPedido > vlPedidoMaxPF && vlPedidoMaxPF > 0) {
                listaErro.add(new Message2(202, MessageType.ERROR, "O valor do pedido é superior ao valor máximo permitido para pessoa física."));
            }
        }

        if (!isVendaInterestadualPermitida(pedido)) {
            listaErro.add(new Message2(9037, MessageType.ERROR, IonApplication.getInstance().getString(R.string.ERROR_PF_VENDA_INTERESTADUAL)));
        }

        // The empty-order error is skipped in the test environment. Exchange items alone are
        // enough to count as non-empty.
        if (pedido.getTotalizadores().getTotalItens() == 0 && pedido.getTotalizadores().getTotalItensTroca() == 0 && !IonApplication.getInstance().isTestEnvironment()) {
            listaErro.add(new Message2(300, MessageType.ERROR, "O pedido não possui itens."));
        }
        if (pedido.getConfiguracoes().IONV_PED_QTDE_MAXIMA_DIAS_PARA_FATURAMENTO.getValue() > 0) {
            // Error when the expected billing date falls after today plus the configured number of
            // days. The check is off when the setting is 0 or below, and skipped when the date is
            // null.
            if (pedido.getDataPrevisaoFaturamento() != null && p_2.s(pedido.getDataPrevisaoFaturamento())
                    .h(new p_2().H(pedido.getConfiguracoes().IONV_PED_QTDE_MAXIMA_DIAS_PARA_FATURAMENTO.getValue()))) {
                listaErro.add(new Message2(301, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_data_previsao_faturamento,
                        pedido.getConfiguracoes().IONV_PED_QTDE_MAXIMA_DIAS_PARA_FATURAMENTO.getValue())));
            }

        }

        if (!PlanoPagamentoUtils.isPlanoPorFornecedor(pedido)) {
            if (pedido.getConfiguracoes().IONV_PED_OBRIGAR_INFORMAR_PLANO_PAGAMENTO.getValue()) {
                if (PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getCodplpag() == 0) {
                    listaErro.add(new Message2(302, MessageType.ERROR, IonApplication.getInstance().getString(R.string.err_plano_pagamento_nao_informado)));
                }
            }
        }

        if (pedido.getConfiguracoes().IONV_PED_USA_PEDIDO_POR_DISTRIBUICAO.getValue()) {
            if (!PlanoPagamentoUtils.getPlanosPagamentoDisponiveis(pedido, TipoPlano.COMUM).contains(PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM))) {
                listaErro.add(new Message2(9077, MessageType.ERROR, IonApplication.getInstance().getString(R.string.err_plano_pagamento_divergente_coddistrib)));
            }
        }

        // Filial do pedido e filial da Nota Fiscal devem ter a mesma configuração de broker
        if (pedido.getFilialNF() != null && !pedido.getFilial().getConfiguracoes().IONV_FIL_BROKER.getValue().equals(pedido.getFilialNF().getConfiguracoes().IONV_FIL_BROKER.getValue())) {
            listaErro.add(new Message2(303, MessageType.ERROR, IonApplication.getInstance().getString(
                    pedido.getFilial().getConfiguracoes().IONV_FIL_BROKER.getValue() ?
                            R.string.err_filial_broker_invalida :
                            R.string.err_filial_nf_broker_invalida)));
        }

        //IONV_PED_OBRIGAR_INFORMAR_TRANSP é uma máscara de bits: 1 = despacho, 2 = redespacho
        int verificaTransportes = pedido.getConfiguracoes().IONV_PED_OBRIGAR_INFORMAR_TRANSP.getValue();
        boolean ignoraRemetenteTransp = pedido.getConfiguracoes().IONV_PED_IGNORAR_REMETENTE_TRANSP.getValue();
        if (verificaTransportes > 0) {
            // Bit 1 requires the dispatch carrier, bit 2 the redispatch carrier. Example: value 3
            // checks both. A missing carrier downgrades to a warning when freight is "R" and the
            // sender is ignored.
            if ((verificaTransportes & 1) > 0) {
                if (pedido.getTransportadoraDespacho().getCodfornec() == 0
                        && UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_DADOS_TRANSP_DESPACHO)) {
                    listaErro.add(new Message2(304, (pedido.getFreteDespacho().equals("R") && ignoraRemetenteTransp)
                            ? MessageType.WARNING : MessageType.ERROR, IonApplication.getInstance().getString(R.string.err_transporte_despacho)));
                }
            }
            if ((verificaTransportes & 2) > 0) {
                if (pedido.getTransportadoraRedespacho().getCodfornec() == 0
                        && UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_DADOS_TRANSP_REDESPACHO)) {
                    // The redispatch check also reads getFreteDespacho, so it uses the same
                    // freight type as the dispatch check.
                    listaErro.add(new Message2(305, pedido.getFreteDespacho().equals("R") && ignoraRemetenteTransp
                            ? MessageType.WARNING : MessageType.ERROR, IonApplication.getInstance().getString(R.string.err_transporte_redespacho)));
                }
            }
        }

        // Compares the sale value without bonus, not vlPedido, against the client's real available
        // balance.
        boolean verificaSaldoInsuficiente = pedido.getTotalizadores().getPrecoVendaSemBnf() > pedido.getCliente().getCreddisp().getSaldoDisponivelReal();
        boolean verificaLimCredDinheiro = pedido.getConfiguracoes().IONV_PED_VERIFICA_LIMCRED_COBRANCA_DINHEIRO.getValue();

        // True when cobrança-based credit validation is off, or when it is on and this cobrança
        // opts in.
        boolean possuiCobrancaValida = ((pedido.getConfiguracoes().IONV_PED_USA_VALIDACAO_COBRANCA_LIMITE_CREDITO.getValue() && pedido.getCobranca().isValidarLimiteCredito())
                || !pedido.getConfiguracoes().IONV_PED_USA_VALIDACAO_COBRANCA_LIMITE_CREDITO.getValue());

        if (!pedido.getTipoVenda().isBonificacao() && verificaSaldoInsuficiente && (!validarFormaEspecial || verificaLimCredDinheiro) && possuiCobrancaValida) {

            boolean bloqueiaPedido = pedido.getConfiguracoes().IONV_PED_BLOQUEIA_PEDIDO_LIM_CREDITO.getValue();
            boolean bloquearVendaClienteSemCredito = pedido.getConfiguracoes().IONV_PED_BLOQUEIA_VENDA_CLIENTE_SEM_CREDITO.getValue();

            // The credit limit error is raised only when blocking is configured. A blocked client
            // on a cash plan with the branch's cash exception gets a warning instead, if credit
            // alerts are enabled.
            if (((bloqueiaPedido && !aceitaVendaBloqueada) || bloquearVendaClienteSemCredito)
                    && (!pedido.getCliente().isBloqueio()
                    || !pedido.getFilial().getConfiguracoes().IONV_FIL_ACEITA_VENDA_A_VISTA_CLIENTE_BLOQ.getValue()
                    || PlanoPagamentoUtils.isPlanoPorFornecedor(pedido)
                    || PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).isVendaPrazo())) {
                listaErro.add(new Message2(400, MessageType.ERROR, "O limite de crédito do cliente foi excedido"));
            } else if (alertarCredito) {
                //Sem bloqueio configurado, ou venda à vista a cliente bloqueado aceita pela filial: emite um aviso ao invés de um erro
                listaAlerta.add(new Message2(400, MessageType.WARNING, "O limite de crédito do cliente foi excedido"));
            }
        }

        // Limite de crédito do cliente com data de vencimento já passada
        if (pedido.getCliente().getCreddisp().getDtVencLimiteCredito() != null && aceitaVendaBloqueada
                && p_2.s(pedido.getCliente().getCreddisp().getDtVencLimiteCredito()).j(p_2.D())) {
            listaAlerta.add(new Message2(400, MessageType.WARNING, String.format(Locale.getDefault(), "Esse cliente possui data de vencimento de limite de crédito cadastrada e ela venceu em %s.", TextFormatter.format2(IonApplication.getInstance(), TextFormatter.FormatType.DateShort, pedido.getCliente().getCreddisp().getDtVencLimiteCredito()))));
        }

        final double saldoCCPedido = pedido.getTotalizadores().getSaldoCCPedido();
        // All of the following must hold: RCA current-account tracking on, branch using current
        // account, this order's own effect rounded below zero, exchanges configured to move the
        // account, and bonus orders not marked to ignore it.
        boolean validacaoSaldoCCingual = pedido.getConfiguracoes().IONV_PED_USA_CONTA_CORRENTE_RCA.getValue() //RCA tem a configuração: REGISTRAR MOVIMENTOS DE CONTA CORRENTE
                //E filial do pedido tem a configuração: FILIAL UTILIZA CONTA CORRENTE
                && pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_CONTA_CORRENTE.getValue()
                && RoundUtils.round(saldoCCPedido, 2, RoundUtils.RoundMode.ROUND_HALF_UP) < 0 // Saldo da ação ficaria inferior a zero
                && (!pedido.getTipoVenda().isTroca() || (pedido.getTipoVenda().isTroca() && pedido.getConfiguracoes().IONV_PED_TROCA_MOVIMENTA_CC.getValue())) //Se o pedido é troca, ele tem que ter movimentação no CC
                && (!pedido.getTipoVenda().isBonificacao() || !pedido.isTipoBonificacaoIgnoraMovimentaCC()); //Ou se é bonificação, o mesmo não pode ignorar movimentação

        if (validacaoSaldoCCingual) {
            // Error only when the seller's balance plus the order's effect, rounded to 2 places,
            // goes negative. Example: balance 50 and order -80 give -30.
            if (RoundUtils.round(saldoCCPedido + pedido.getVendedor().getContaCorrente().getVlsaldo(true), 2, RoundUtils.RoundMode.ROUND_HALF_UP) < 0) {
                int modoValidacaoCC = pedido.getConfiguracoes().IONV_PED_MODO_VALIDACAO_CC_RCA.getValue();
                boolean bloqueioBonificacao = pedido.getTipoVenda().isBonificacao() && pedido.getConfiguracoes().IONV_PED_BLOQUEIA_VENDA_BNF_SEM_SALDO.getValue();

                // A bonus order with blocking configured is always an error. Otherwise mode 1
                // gives a warning, modes 2 and 3 an error, and any other mode informative.
                if (bloqueioBonificacao) {
                    listaErro.add(new Message2(401, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_vendedor_sem_saldo_cc)));
                } else {
                    if (modoValidacaoCC == 1) {
                        listaAlerta.add(new Message2(401, MessageType.WARNING, IonApplication.getInstance().getString(R.string.erro_vendedor_sem_saldo_cc)));
                    } else {
                        if (modoValidacaoCC == 2 || modoValidacaoCC == 3) {
                            listaErro.add(new Message2(401, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_vendedor_sem_saldo_cc)));
                        } else {
                            listaInformativo.add(new Message2(401, MessageType.INFORMATIVE, IonApplication.getInstance().getString(R.string.erro_vendedor_sem_saldo_cc)));
                        }
                    }
                }
            }
        }

        boolean alertarRCAFornecedor = pedido.getConfiguracoes().IONV_PED_USA_CONTA_CORRENTE_RCA_FORNECEDOR.getValue()
                && (!pedido.getTipoVenda().isTroca()
                || (pedido.getTipoVenda().isTroca() && pedido.getConfiguracoes().IONV_PED_TROCA_MOVIMENTA_CC.getValue()));

        if (alertarRCAFornecedor) {
            SparseArray<PedidoSaldoFornec> saldoCCPedidoFornecedor = pedido.getTotalizadores().getSaldoCCPedidoFornecedor();
            SparseArray<Double> saldoContaCorrenteFornec = pedido.getVendedor().getContaCorrente().getVlSaldoFornecedor();

            int modoValidacaoCCRcaFornecedor = pedido.getConfiguracoes().IONV_PED_MODO_VALIDACAO_CC_RCA_FORNECEDOR.getValue();

            boolean bloqueioBonificacao = pedido.getTipoVenda().isBonificacao()
                    && pedido.getConfiguracoes().IONV_PED_BLOQUEIA_VENDA_BNF_SEM_SALDO.getValue();

            try (FornecedorService fornecedorService = new FornecedorService()) {
                // One check per supplier whose order effect is non-zero. A supplier missing from
                // the seller's balances counts as 0.
                for (int i = 0; i < saldoCCPedidoFornecedor.size(); ++i) {
                    int codFornec = saldoCCPedidoFornecedor.keyAt(i);
                    if (saldoCCPedidoFornecedor.get(codFornec).getSaldoContaCorrente() != 0) {

                        double vlSaldoFornecedorAtualizado = saldoContaCorrenteFornec.get(codFornec, 0.0)
                                + saldoCCPedidoFornecedor.get(codFornec).getSaldoContaCorrente();
                        vlSaldoFornecedorAtualizado = RoundUtils.round(vlSaldoFornecedorAtualizado, 2, RoundUtils.RoundMode.ROUND_HALF_UP);

                        if (vlSaldoFornecedorAtualizado < 0) {
                            Fornecedor fornecedor;
                            FornecedorFilter fornecedorFilter = new FornecedorFilter();
                            fornecedorFilter.where().eq(FornecedorFilter.CODFORNEC(codFornec));

                            // If the supplier lookup throws, the message falls back to a
                            // placeholder name instead of aborting validation.
                            try {
                                fornecedor = fornecedorService.findFornecedor(fornecedorFilter);
                            } catch (Exception exc) {
                                fornecedor = new Fornecedor(codFornec, "Fornecedor desconhecido");
                            }

                            String mensagemErro = String.format(IonApplication.getInstance().getString(R.string.erro_vendedor_sem_saldo_cc_for),
                                    fornecedor.getCodfornec(), fornecedor.getDescription(), vlSaldoFornecedorAtualizado
                            );

                            // Each branch ends with continue so a supplier produces exactly one
                            // message.
                            if (bloqueioBonificacao) {
                                listaErro.add(new Message2(401, MessageType.ERROR, mensagemErro));
                                continue;
                            }

                            if (modoValidacaoCCRcaFornecedor == 1) {
                                listaAlerta.add(new Message2(401, MessageType.WARNING, mensagemErro));
                                continue;
                            } else if (modoValidacaoCCRcaFornecedor == 2 ||
                                    modoValidacaoCCRcaFornecedor == 3) {

                                // In blocking modes, debiting the supervisor's account turns the
                                // error into a warning.
                                if (pedido.isDebitarCCSupervisor()) {
                                    //Quando a conta corrente do supervisor será debitada, o bloqueio vira alerta.
                                    listaAlerta.add(new Message2(401, MessageType.WARNING, mensagemErro));
                                    continue;
                                }
                                listaErro.add(new Message2(401, MessageType.ERROR, mensagemErro));
                                continue;
                            }
                            listaInformativo.add(new Message2(401, MessageType.INFORMATIVE, mensagemErro));
                        }
                    }
                }
            }
        }

        // Maximum-value checks are disabled when the limit is 0. Bonus orders are measured by full
        // sale price against the bonus maximum; other orders use vlPedido.
        boolean vlAcimaMax = vlPedidoMaxVista > 0 && vlPedido > vlPedidoMaxVista;
        boolean vlAcimaMaxBnf = vlPedidoMaxBnf > 0 && (pedido.getTotalizadores().getPrecoVenda() > vlPedidoMaxBnf);

        if ((!pedido.getTipoVenda().isBonificacao() && vlAcimaMax) || (pedido.getTipoVenda().isBonificacao() && vlAcimaMaxBnf)) {
            if (aceitaVendaBloqueada) {
                listaAlerta.add(new Message2(402, MessageType.WARNING, "O valor do pedido excede o valor máximo permitido"));
            } else {
                listaErro.add(new Message2(402, MessageType.ERROR, "O valor do pedido excede o valor máximo permitido"));
            }
        }

        if (validarFormaEspecial && vlPedidoMaxVistaDinheiro > 0) {
            if (pedido.getTotalizadores().getPrecoVenda() > vlPedidoMaxVistaDinheiro) {
                if (aceitaVendaBloqueada) {
                    listaAlerta.add(new Message2(306, MessageType.WARNING, "O valor do pedido excede o valor máximo permitido para cobrança em dinheiro."));
                } else {
                    listaErro.add(new Message2(306, MessageType.ERROR, "O valor do pedido excede o valor máximo permitido para cobrança em dinheiro."));
                }
            }
        }

        if (pedido.getTipoVenda().isTroca() && !NumberUtils2.isNullOrZero(pedido.getVendedor().getVlMaxTroca())) {
            // Verificar o valor total do pedido sendo consumido pelo vedendor
            FilterSet where = new FilterSet();
            where.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
            // Reads the exchange total from storage by order id, not from the in-memory totals.
            double vlTotalPedido = pedidoDao.getValorTotalTroca(where);
            if (vlTotalPedido > pedido.getVendedor().getVlMaxTroca()) {
                listaErro.add(new Message2(403, MessageType.ERROR, String.format(Locale.getDefault(), "O valor do pedido esta acima do valor máximo de troca configurado para o vendedor (%.2f).", pedido.getVendedor().getVlMaxTroca())));
            }
        }

        if (pedido.getGestaoInvestimentos() != null) {
            boolean achouClassificacaoNaoPreenchida = false;
            // A single consolidated investment with type 0 is enough to raise error 404.
            for (PedidoGestaoInvestimentosConsolidacao investimento : pedido.getGestaoInvestimentos().getConsolidacao().values()) {
                if (investimento.getCodTipoInvestimento() == 0) {
                    achouClassificacaoNaoPreenchida = true;
                    break;
                }
            }
            if (achouClassificacaoNaoPreenchida) {
                listaErro.add(new Message2(404, MessageType.ERROR, "Existem Gestões de Investimentos consolidadas mas sem classificação. Você deve realizar a classificação ao revisar o pedido para salvar."));
            }
        }

        boolean alertarValorLimiteVendaCupomFiscal = !pedido.getTipoVenda().isBonificacao() && vlPedidoMaxVistaCupomFiscal > 0
                && pedido.getTipoDocumentoVenda() == Pedido.TipoDocumento.CUPOM_FISCAL
                && vlPedido > vlPedidoMaxVistaCupomFiscal;

        if (alertarValorLimiteVendaCupomFiscal) {
            if (aceitaVendaBloqueada) {
                listaAlerta.add(new Message2(405, MessageType.WARNING, IonApplication.getInstance().getString(R.string.erro_valor_limite_venda_cupom_fiscal, vlPedido, vlPedidoMaxVistaCupomFiscal)));
            } else {
                listaErro.add(new Message2(405, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_valor_limite_venda_cupom_fiscal, vlPedido, vlPedidoMaxVistaCupomFiscal)));
            }
        }

        // Same-day and complementary orders skip the seller, cobrança and supplier minimums.
        if (!pedido.isExistePedidoMesmoDia() && !pedido.isPedidoComplementar()) {
            //Se o vendedor não tiver valor de pedido mínimo, não faz nada
            if (!NumberUtils2.isNullOrZero(pedido.getVendedor().getVlvendaminped())) {
                //Só valida o mínimo do vendedor se o tipo de venda não for troca nem bonificação
                if (vlPedido < pedido.getVendedor().getVlvendaminped() && !pedido.getTipoVenda().isTroca() && !pedido.getTipoVenda().isBonificacao()) {
                    // Despite its name, bloquearAbaixoValorMinimo true gives a warning; false
                    // gives an error. The comparison uses vlPedido, but the message shows
                    // getPrecoVenda, so the two numbers can differ.
                    if (bloquearAbaixoValorMinimo) {
                        listaAlerta.add(new Message2(501, MessageType.WARNING, String.format(Locale.getDefault(), "O valor do pedido (%.2f) está abaixo do valor mínimo configurado para o vendedor (%.2f).", pedido.getTotalizadores().getPrecoVenda(), pedido.getVendedor().getVlvendaminped())));
                    } else {
                        listaErro.add(new Message2(501, MessageType.ERROR, String.format(Locale.getDefault(), "O valor do pedido (%.2f) está abaixo do valor mínimo configurado para o vendedor (%.2f).", pedido.getTotalizadores().getPrecoVenda(), pedido.getVendedor().getVlvendaminped())));
                    }
                }
            }

            //Se a cobrança não tiver valor de pedido mínimo, não faz nada
            if (!NumberUtils2.isNullOrZero(pedido.getCobranca().getVlminpedido())) {
                if (vlPedido < pedido.getCobranca().getVlminpedido()) {
                    if (bloquearAbaixoValorMinimo) {
                        listaAlerta.add(new Message2(502, MessageType.WARNING, String.format(Locale.getDefault(), "O valor do pedido (%.2f) está abaixo do valor mínimo configurado para a cobrança (%.2f).", pedido.getTotalizadores().getPrecoVenda(), pedido.getCobranca().getVlminpedido())));
                    } else {
                        listaErro.add(new Message2(502, MessageType.ERROR, String.format(Locale.getDefault(), "O valor do pedido (%.2f) está abaixo do valor mínimo configurado para a cobrança (%.2f).", pedido.getTotalizadores().getPrecoVenda(), pedido.getCobranca().getVlminpedido())));
                    }
                }
            }
            // These helpers append directly to the shared lists.
            PlanoPagamentoUtils.validarValorMinimoFornecedores(pedido, listaErro, listaAlerta, bloquearAbaixoValorMinimo, vlPedido);

            PlanoPagamentoUtils.validarRegrasValorMinimo(pedido, listaErro);
        }

        //Dinheiro não pode ser usado com planos de pagamento a prazo
        if (!PlanoPagamentoUtils.isPlanoPorFornecedor(pedido) && !pedido.getConfiguracoes().IONV_PED_ACEITA_PLPAG_A_PRAZO_COM_COBRANCA_DINHEIRO.getValue()) {
            // Cash cobrança ("D", "DH") on a term plan is rejected unless the config allows it.
            if (PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).isVendaPrazo() &&
                    (pedido.getCobranca().getCodcob().equals("D") || pedido.getCobranca().getCodcob().equals("DH"))) {
                listaErro.add(new Message2(505, MessageType.ERROR, "A cobrança \"Dinheiro\" não é permitida para planos de pagamento a prazo."));
            }
        }

        //Se o plano de pagamento não possui VENDABK (cobrança Boleto Bancario), não permite cobrar desta forma
        if (!PlanoPagamentoUtils.isPlanoPorFornecedor(pedido) && (!PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).isVendabk() && pedido.getCobranca().isBoleto() && !PlanoPagamentoUtils.isBoletoLiberado(pedido))) {
            listaErro.add(new Message2(506, MessageType.ERROR, String.format(Locale.getDefault(), "O plano de pagamento \"%s\" não aceita cobranças de \"Boleto Bancário\"", pedido.getPlanoPagamento().getDescricao())));
        }

        if (!PlanoPagamentoUtils.isPlanoPorFornecedor(pedido)) {
            // Card sales are exempt from the average-term block unless
            // IONV_PED_VALIDA_PRAZO_MEDIO_CARTAO_CREDITO is set.
            boolean validaPrazoMedioCartaoCredito = pedido.getCobranca().isCartao() && !pedido.getConfiguracoes().IONV_PED_VALIDA_PRAZO_MEDIO_CARTAO_CREDITO.getValue();
            if (pedido.getConfiguracoes().IONV_PED_BLOQ_PRAZO_MEDIO_VENDA.getValue()
                    && !pedido.getConfiguracoes().IONV_PED_PERMITE_PLPAG_SUPERIOR.getValue()) {
                if (!validaPrazoMedioCartaoCredito && PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getPrazomedio() > PlanoPagamentoUtils.getPrazoMedioCliente(pedido, TipoPlano.COMUM)) {
                    listaErro.add(new Message2(507, MessageType.ERROR,
                            "O prazo médio do plano de pagamento do pedido deve ser inferior ao prazo médio do cliente."));
                }
            }

            // When plans longer than the client's are permitted and authorization option 128 is
            // on, a longer term is flagged for supervisor approval. It is placed in the error list
            // with WARNING type.
            if (!pedido.getConfiguracoes().IONV_PED_BLOQ_PRAZO_MEDIO_VENDA.getValue()
                    && pedido.getConfiguracoes().IONV_PED_PERMITE_PLPAG_SUPERIOR.getValue()
                    && PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getPrazomedio() > PlanoPagamentoUtils.getPrazoMedioCliente(pedido, TipoPlano.COMUM)) {
                if (pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(128)) {
                    listaErro.add(new Message2(528, MessageType.WARNING,
                            "O prazo médio do plano de pagamento do pedido é superior ao prazo médio do cliente. Necessário autorização do Supervisor"));
                }
            }

        }

        // Profit below the plan's minimum margin. A zero or null margin disables the check.
        if (!PlanoPagamentoUtils.isPlanoPorFornecedor(pedido) && (!NumberUtils2.isNullOrZero(PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getMargemmin())
                && pedido.getTotalizadores().getPercentualLucratividade() < PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getMargemmin())) {
            String erroLucratividade;

            if (pedido.getConfiguracoes().IONV_PED_MOSTRAR_PERCENTUAIS_ALERTA_LUCRATIVIDADE.getValue()) {
                erroLucratividade = String.format(Locale.getDefault(), "A lucratividade do pedido (%1$.2f%%) está abaixo da lucratividade mínima (%2$.2f%%) definida para o plano de pagamento.",
                        pedido.getTotalizadores().getPercentualLucratividade(), PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getMargemmin());
            } else {
                erroLucratividade = "A lucratividade do pedido está abaixo da lucratividade mínima estabelecida para esse plano de pagamento.";
            }

            if (!pedido.getConfiguracoes().IONV_PED_BLOQUEAR_PEDIDO_LUCRATIVIDADE_ABAIXO_MIN.getValue()) {
                listaAlerta.add(new Message2(508, MessageType.WARNING, erroLucratividade));
            } else {
                listaErro.add(new Message2(508, MessageType.ERROR, erroLucratividade));
            }
        }

        boolean verificaLucrCliente = !NumberUtils2.isNullOrZero(pedido.getCliente().getParamsComl().getPercLucratividadeMinimaPedido());
        boolean verificaLucrVendedor = !NumberUtils2.isNullOrZero(pedido.getVendedor().getPercLucratividadeMinimaPedido());

        double minLucr = 0;
        boolean alertarLucrCliente = false;
        boolean alertarLucrVendedor = false;

        Double lucrMinClienteValue = pedido.getCliente().getParamsComl().getPercLucratividadeMinimaPedido();
        Double lucrMinVendedorValue = pedido.getVendedor().getPercLucratividadeMinimaPedido();

        int modo = 0; // 1 = cliente, 2 = vendedor

        // Client and seller minimums are fractions, while order profit is a percentage, hence the
        // multiplication by 100. Example: minimum 0.15 means 15%. "L" checks only the lower of the
        // two, "H" only the higher. "Y" and any other value check each one separately.
        if (verificaLucrCliente || verificaLucrVendedor) {
            String configValue = pedido.getConfiguracoes().IONV_PED_MODO_LUCRATIVIDADE_MINIMA_VENDEDOR_CLIENTE.getValue();
            switch (configValue) {
                case "L":
                    //Usa o mínimo mais baixo
                    if (!verificaLucrCliente) {
                        modo = 2;
                        // If only one side is configured, that side is used in either mode.
                        minLucr = lucrMinVendedorValue;
                    } else if (!verificaLucrVendedor) {
                        modo = 1;
                        minLucr = lucrMinClienteValue;
                    } else if (lucrMinClienteValue < lucrMinVendedorValue) {
                        modo = 1;
                        minLucr = lucrMinClienteValue;
                    } else {
                        modo = 2;
                        minLucr = lucrMinVendedorValue;
                    }
                    break;

                case "H":
                    //Usa o mínimo mais alto
                    if (!verificaLucrCliente) {
                        modo = 2;
                        minLucr = lucrMinVendedorValue;
                    } else if (!verificaLucrVendedor) {
                        modo = 1;
                        minLucr = lucrMinClienteValue;
                    } else if (lucrMinClienteValue > lucrMinVendedorValue) {
                        modo = 1;
                        minLucr = lucrMinClienteValue;
                    } else {
                        modo = 2;
                        minLucr = lucrMinVendedorValue;
                    }
                    break;

                case "Y":
                default:
                    // Descobrir se a Lucratividade de algum dos dois é inferior ao seu mínimo.
                    alertarLucrCliente = verificaLucrCliente && pedido.getTotalizadores().getPercentualLucratividade() < (lucrMinClienteValue * 100);
                    alertarLucrVendedor = verificaLucrVendedor && pedido.getTotalizadores().getPercentualLucratividade() < (lucrMinVendedorValue * 100);
                    modo = 0;
                    break;
            }
        }

        // Applies the single chosen minimum from modes L and H to the matching flag.
        if (modo != 0 && pedido.getTotalizadores().getPercentualLucratividade() < (minLucr * 100)) {
            switch (modo) {
                case 1:
                    alertarLucrCliente = true;
                    break;
                case 2:
                    alertarLucrVendedor = true;
                    break;
            }
        }

        if (alertarLucrVendedor) {
            String msg;
            if (pedido.getConfiguracoes().IONV_PED_MOSTRAR_PERCENTUAIS_ALERTA_LUCRATIVIDADE.getValue()) {
                msg = String.format(Locale.getDefault(), "A lucratividade do pedido (%1$.2f%%) está abaixo da lucratividade mínima (%2$.2f%%) definida para o vendedor.",
                        pedido.getTotalizadores().getPercentualLucratividade(), pedido.getVendedor().getPercLucratividadeMinimaPedido() * 100);
            } else {
                msg = "A lucratividade do pedido está abaixo da lucratividade mínima estabelecida para o vendedor.";
            }
            if (!pedido.getConfiguracoes().IONV_PED_BLOQUEAR_PEDIDO_LUCRATIVIDADE_ABAIXO_MIN.getValue()) {
                listaAlerta.add(new Message2(538, MessageType.WARNING, msg));
            } else {
                listaErro.add(new Message2(538, MessageType.ERROR, msg));
            }
        }
        if (alertarLucrCliente) {
            String msg;
            if (pedido.getConfiguracoes().IONV_PED_MOSTRAR_PERCENTUAIS_ALERTA_LUCRATIVIDADE.getValue()) {
                msg = String.format(Locale.getDefault(), "A lucratividade do pedido (%1$.2f%%) está abaixo da lucratividade mínima (%2$.2f%%) definida para o cliente.",
                        pedido.getTotalizadores().getPercentualLucratividade(), pedido.getCliente().getParamsComl().getPercLucratividadeMinimaPedido() * 100);
            } else {
                msg = "A lucratividade do pedido está abaixo da lucratividade mínima estabelecida para esse cliente.";
            }
            if (!pedido.getConfiguracoes().IONV_PED_BLOQUEAR_PEDIDO_LUCRATIVIDADE_ABAIXO_MIN.getValue()) {
                listaAlerta.add(new Message2(539, MessageType.WARNING, msg));
            } else {
                listaErro.add(new Message2(539, MessageType.ERROR, msg));
            }
        }

        // The message for code 539 is shared with the client-profit alert. Authorization option
        // 8192 turns it into a warning.
        if (pedido.getConfiguracoes().IONV_PED_UTILIZA_PRAZOMEDIO_LUCRATIVIDADE.getValue() && isProfitBelowTerm(pedido)) {
            //Prazo Médio Versus Lucratividade
            String message;
            if (pedido.getConfiguracoes().IONV_PED_MOSTRAR_PERCENTUAIS_ALERTA_LUCRATIVIDADE.getValue()) {
                message = String.format(Locale.getDefault(), IonApplication.getInstance().getString(R.string.prazomedio_lucratividade),
                        pedido.getTotalizadores().getPercentualLucratividade(), pedidoDao.getFaixaPrazoMedio(PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getPrazomedio()),
                        PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getPrazomedio());
            } else {
                message = IonApplication.getInstance().getString(R.string.prazomedio_lucratividade);
            }

            if ((pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(8192))) {
                listaAlerta.add(new Message2(539, MessageType.WARNING, message));
            } else {
                listaErro.add(new Message2(539, MessageType.ERROR, message));
            }
        }

        if (pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(1024)) {

            RangeEscalaCor alertaFaixa = null;
            boolean lucratividadeFaixaBloqueada = false;

            // The first color band containing the profit that requires authorization wins. Bounds
            // are inclusive on both ends.
            for (RangeEscalaCor faixa : pedido.getEscalaCoresLucratividade()) {
                if (faixa.getValorInicial() <= pedido.getTotalizadores().getPercentualLucratividade() &&
                        pedido.getTotalizadores().getPercentualLucratividade() <= faixa.getValorFinal()) {
                    if (faixa.isRequerAutorizacao()) {
                        lucratividadeFaixaBloqueada = true;
                        alertaFaixa = faixa;
                        break;
                    }
                }
            }

            MessageType tipoAlertaFaixa = null;
            String mensagemAlertaFaixa = null;

            if (lucratividadeFaixaBloqueada) {
                tipoAlertaFaixa = MessageType.WARNING;
                mensagemAlertaFaixa = pedido.getConfiguracoes().IONV_PED_MOSTRAR_PERCENTUAIS_ALERTA_LUCRATIVIDADE.getValue() ?
                        String.format(Locale.getDefault(),
                                "Lucratividade do pedido (%.2f) está em uma faixa (%.2f entre %.2f) que requer autorização do Supervisor."
                                , pedido.getTotalizadores().getPercentualLucratividade(), alertaFaixa.getValorInicial(), alertaFaixa.getValorFinal() )
                        : "A lucratividade do pedido  está em uma faixa que requer autorização do Supervisor.";
            }

            if (tipoAlertaFaixa != null) {
                // Authorization messages go into listaErro with WARNING type, so they are listed
                // alongside errors.
                listaErro.add(new Message2(529, tipoAlertaFaixa, mensagemAlertaFaixa));
            }
        }

        if (pedido.getPercentualAbatimento() > 0 && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA
                .containsOption(2048)) {

            String message = String.format(Locale.getDefault(), IonApplication.getInstance().getString(R.string.msg_aprovacao_alerta_abatimento));
            listaErro.add(new Message2(562, MessageType.WARNING, message));
        }

        if (pedido.getTipoVenda().getCondVenda() == 1 && pedido.getTotalizadores().getTotalItensBnf() > 0) {

            if (pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA
                    .containsOption(16384)) {

                listaErro.add(new Message2(563, MessageType.WARNING, IonApplication.getInstance().getString(R.string.msg_aprovacao_alerta_tv1_bonificado)));
            }
        }

        //Autorização de venda pela faixa de lucratividade configurada
        if ((pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue() != 0.0
                && pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_FINAL.getValue() != 0.0)
                && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA
                .containsOption(64)) {

            FilterSet where = new FilterSet();
            where.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
            where.addFilter(PedidoFilter.CONSIDERAR_POLITICAS(false));

            double percentualLucratividade;
            if (pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_CONSIDERAR_POLITICAS.getValue()) {
                percentualLucratividade = pedido.getTotalizadores().getPercentualLucratividade();
            } else {
                // When policies are not considered, profit is recomputed from storage with
                // policies excluded.
                percentualLucratividade = pedidoDao.getLucratividade(where);
            }

            MessageType tipoAlerta = null;
            String mensagem = null;

            if (percentualLucratividade < pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue()) {
                tipoAlerta = MessageType.ERROR;
                mensagem = String.format(Locale.getDefault(), pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_CONSIDERAR_POLITICAS.getValue() ?
                        "A lucratividade do pedido (%,.2f%%) deve ser maior do que %,.2f%%.%n"
                        :
                        "A lucratividade do pedido sem considerar itens em promoção ou politicas de desconto (%,.2f%%) deve ser maior do que %,.2f%%.%n", percentualLucratividade, pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue());
            } else if (percentualLucratividade >= pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue()
                    && percentualLucratividade <= pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_FINAL.getValue()) {
                tipoAlerta = MessageType.WARNING;
                mensagem = String.format(Locale.getDefault(), pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_CONSIDERAR_POLITICAS.getValue() ?
                        "Lucratividade do pedido (%,.2f%%) possui um valor que precisa ser autorizado (%,.2f%% entre %,.2f%%)."
                        :
                        "Lucratividade do pedido sem considerar produtos em promoção ou campanhas (%,.2f%%) possui um valor que precisa ser autorizado (%,.2f%% entre %,.2f%%).", percentualLucratividade, pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue(), pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_FINAL.getValue());
            }

            if (tipoAlerta != null) {
                listaErro.add(new Message2(524, tipoAlerta, mensagem));
            }
        }


        if (!pedido.isExistePedidoMesmoDia() && !pedido.isPedidoComplementar()) {
            //O valor mínimo para a venda do cliente deve ser descartado se o pedido for uma venda TV11
            if (pedido.getTipoVenda().getCondVenda() != 11) {
                //Posição para a descrição de onde vem o valor mínimo configurado
                String desc = null;
                //Se o pedido não for bonificado, analisa o valor mínimo de pedidos configurado para o cliente
                if (!pedido.getTipoVenda().isBonificacao() && !NumberUtils2.isNullOrZero(vlPedidoMin.first) && vlPedido < vlPedidoMin.first) {
                    desc = String.format(Locale.getDefault(), " %s (%.2f)", vlPedidoMin.second, vlPedidoMin.first);
                } else if (pedido.getTipoVenda().isBonificacao() && !NumberUtils2.isNullOrZero(vlPedidoMinBnf) && pedido.getTotalizadores().getPrecoVenda() < vlPedidoMinBnf) {
                    desc = String.format(Locale.getDefault(), " bonificações (%.2f)", vlPedidoMinBnf);
                }
                if (desc != null) {
                    String mensagem = String.format(Locale.getDefault(), "O valor do pedido (%.2f) está abaixo do valor mínimo configurado %s.",
                            pedido.getTotalizadores().getPrecoVenda(), desc);
                    if (bloquearAbaixoValorMinimo) {
                        listaAlerta.add(new Message2(509, MessageType.WARNING, mensagem));
                    } else {
                        listaErro.add(new Message2(509, MessageType.ERROR, mensagem));
                    }

                }
            }

            //Valida o valor por pedido fracionado
            if (NumberUtils2.isNullOrZero(pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA_PED_FRACIONADO.getValue()) == false
                    && pedido.getTipoVenda().isBonificacao() == false
                    && pedido.getTotalizadores().getValorVendaFracionada() > 0
                    && pedido.getTotalizadores().getValorVendaFracionada() < pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA_PED_FRACIONADO.getValue()) {

                String mensagem = String.format(Locale.getDefault(), "O valor dos itens fracionados (%.2f) está abaixo do valor mínimo configurado para o pedido (%.2f).",
                        pedido.getTotalizadores().getValorVendaFracionada(), pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA_PED_FRACIONADO.getValue());
                listaErro.add(new Message2(509, MessageType.ERROR, mensagem));
            }
        }

        if (!PlanoPagamentoUtils.isPlanoPorFornecedor(pedido)) {
            // Any of the three fixed due dates earlier than today is an error. How DateUtils2
            // converts a null date is not shown here.
            long dtVencimento1 = DateUtils2.dateToNumber(PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getDtVencimento1());
            long dtVencimento2 = DateUtils2.dateToNumber(PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getDtVencimento2());
            long dtVencimento3 = DateUtils2.dateToNumber(PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getDtVencimento3());
            long hoje = DateUtils2.dateToNumber(new Date());

            if (Math.min(Math.min(dtVencimento1, dtVencimento2), dtVencimento3) < hoje) {
                listaErro.add(new Message2(510, MessageType.ERROR, "O plano de pagamento possui parcelas vencidas."));
            }
        }

        if (PlanoPagamentoUtils.isPlanoVariavel(pedido)) {
            if (PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getVencimentosPlanoVariavel().isEmpty()) {
                listaErro.add(new Message2(512, MessageType.ERROR,
                        "A relação de vencimentos do plano de pagamento não foi informada. Configure na aba Cabeçalho, na opção de configuração do plano de pagamento."));
            } else {
                // Variable plan: the first installment must fall within today plus the minimum and
                // maximum days, with null counting as 0. Each later installment's gap from the
                // previous one must fall within the same bounds.
                p_2 hoje = p_2.D();
                p_2 dataMin = hoje.H(PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getDiasminparcela() == null ? 0 : PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getDiasminparcela());
                p_2 dataMax = hoje.H(PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getDiasmaxparcela() == null ? 0 : PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getDiasmaxparcela());
                e_2 dataPrimeiraParcela = p_2.s(PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getVencimentosPlanoVariavel().get(0).getVencimento());

                if (dataPrimeiraParcela.j(dataMin) || dataPrimeiraParcela.h(dataMax)) {
                    listaErro.add(new Message2(513, MessageType.ERROR,
                            String.format("A data de vencimento da primeira parcela deve ser definida entre %s e %s.",
                                    java.text.DateFormat.getDateInstance().format(dataMin.J()),
                                    java.text.DateFormat.getDateInstance().format(dataMax.J())
                            )
                    ));
                }

                // The gap check unboxes getDiasminparcela and getDiasmaxparcela without the null
                // guard used above.
                for (int i = 1; i < PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getVencimentosPlanoVariavel().size(); i++) {
                    int diasIntervalo = h_2.t(p_2.s(PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getVencimentosPlanoVariavel().get(i - 1).getVencimento()), p_2.s(PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getVencimentosPlanoVariavel().get(i).getVencimento())).v();
                    if (diasIntervalo < PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getDiasminparcela() || diasIntervalo > PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getDiasmaxparcela()) {
                        listaErro.add(new Message2(514, MessageType.ERROR,
                                String.format(Locale.getDefault(),
                                        "O intervalo da parcela %d para a parcela anterior esta definido para %.0f dias, sendo que o intervalo deve ser compreendido entre %d e %d dias.",
                                        i, (float) diasIntervalo,
                                        PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getDiasminparcela(), PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getDiasmaxparcela()
                                )
                        ));
                    }
                }

                double prazoMedio = PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getPrazoMedioVariavel();
                if (prazoMedio > PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getPrazomedio()) {
                    listaErro.add(new Message2(515, MessageType.ERROR,
                            String.format(Locale.getDefault(), "O prazo médio das parcelas (%.0f dias) excede o prazo médio definido para o plano de pagamento (%d dias)",
                                    prazoMedio, PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getPrazomedio())));
                }

                if (PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getVencimentosPlanoVariavel().size() >
                        (PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getNumparcelas() == null ? 0 : PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getNumparcelas())) {
                    listaErro.add(new Message2(516, MessageType.ERROR,
                            String.format(Locale.getDefault(), "O número de parcelas informadas (%d) excede o máximo de parcelas permitidas (%d).",
                                    PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getVencimentosPlanoVariavel().size(),
                                    PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getNumparcelas() == null ? 0 : PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getNumparcelas())));
                }

                // Example: 900 over 3 installments gives 300 per installment, compared to the plan
                // minimum.
                double valorParcela = vlPedido / PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getVencimentosPlanoVariavel().size();
                if (valorParcela < PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getVlminparcela()) {
                    listaErro.add(new Message2(517, MessageType.ERROR,
                            "Valor mínimo de parcela inferior ao do cadastro no plano de pagamento."));
                }
            }
        }

        if (!TextUtils.isEmpty(pedido.getCliente().getParamFrete().getFreteDespacho())) {
            // Only client freight types "F" and "G" are enforced, and only when the order has its
            // own freight type set.
            if (pedido.getCliente().getParamFrete().getFreteDespacho().equals("F") || pedido.getCliente().getParamFrete().getFreteDespacho().equals("G")) {
                if (!TextUtils.isEmpty(pedido.getFreteDespacho())) {
                    if (!pedido.getFreteDespacho().equals(pedido.getCliente().getParamFrete().getFreteDespacho())) {
                        if (aceitaVendaBloqueada) {
                            listaAlerta.add(new Message2(518, MessageType.WARNING, "O frete despacho do pedido é diferente do frete despacho do cliente."));
                        } else {
                            listaErro.add(new Message2(518, MessageType.ERROR, "O frete despacho do pedido é diferente do frete despacho do cliente."));
                        }
                    }
                }
            }
        }

        // Validações sobre boletos bancários
        if (!PlanoPagamentoUtils.isPlanoPorFornecedor(pedido) && !pedido.isPedidoComplementar()) {
            if (pedido.getCobranca().getCodcob().equals("BK") || pedido.getCobranca().isBoleto()) {
                double vlPedidoTotal;
                // "VP" compares the per-installment value against the boleto minimum; otherwise
                // the whole value is used. Example: 600 over 4 installments gives 150. Division by
                // a zero installment count yields Infinity or NaN, and neither is less than the
                // minimum.
                if (pedido.getConfiguracoes().IONV_PED_TIPO_VALOR_MIN_VENDA_BOLETO.getValue().equals("VP")) {
                    vlPedidoTotal = vlPedido / PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getNumparcelas();
                } else {
                    vlPedidoTotal = vlPedido;
                }
                if (vlPedidoTotal < vlPedidoMinBoleto) {
                    // With automatic conversion to cheque, the message is informative only.
                    // Variable plans get no message here.
                    if (pedido.getFilial().getConfiguracoes().IONV_FIL_ALTERAR_COB_BK_PARA_CH_AUTOMATICAMENTE.getValue()) {
                        listaInformativo.add(new Message2(519, MessageType.INFORMATIVE,
                                "A cobrança será alterada automaticamente para CHEQUE ao salvar o pedido, pois o valor do pedido é inferior ao mínimo configurado para boleto bancário."));
                    } else if (!PlanoPagamentoUtils.isPlanoVariavel(pedido)) { //Se não for por plano de pagamento variável, emite um aviso
                        if (aceitaVendaBloqueada) {
                            listaAlerta.add(new Message2(520, MessageType.WARNING, "Valor abaixo do mínimo configurado para boleto bancário."));
                        } else {
                            listaErro.add(new Message2(520, MessageType.ERROR, "Valor abaixo do mínimo configurado para boleto bancário."));
                        }
                    }
                }

                //Se estiver configurado para validar a parcela do boleto e o plano não for variável...
                if ((pedido.getCobranca().getCodcob().equals("BK") || pedido.getCobranca().isBoleto())
                        && ((pedido.getConfiguracoes().IONV_PED_VALIDA_VALOR_MINIMO_PARCELA_BK.getValue()
                        && pedido.getConfiguracoes().IONV_PED_TIPO_VALOR_MIN_VENDA_BOLETO.getValue().equals("VP")))
                        && !PlanoPagamentoUtils.isPlanoVariavel(pedido)) {
                    //O valor deve ser dividido entre as parcelas.
                    double valorParcela = vlPedido / PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getNumparcelas();
                    if (valorParcela < vlPedidoMinBoleto) {
                        listaErro.add(new Message2(521, MessageType.ERROR,
                                String.format(Locale.getDefault(), "Valor da parcela de boleto bancário abaixo do valor mínimo configurado (%.2f).", vlPedidoMinBoleto)));
                    }
                }
            }
        }

        if (!PlanoPagamentoUtils.isPlanoPorFornecedor(pedido)
                && (pedido.getCobranca().getCodcob().equals("BK") || pedido.getCobranca().isBoleto()) && pedido.getConfiguracoes().IONV_PED_PRAZO_MIN_VENDA_BOLETO.getValue() > 0) {
            // The client's additional days count toward the plan's average term.
            if (PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getPrazomedio() + pedido.getCliente().getParamsComl().getPrazoAdicional() < pedido.getConfiguracoes().IONV_PED_PRAZO_MIN_VENDA_BOLETO.getValue()) {
                if (pedido.getFilial().getConfiguracoes().IONV_FIL_ALTERAR_COB_BK_PARA_CH_AUTOMATICAMENTE.getValue()) {
                    listaInformativo.add(new Message2(522, MessageType.INFORMATIVE,
                            "A cobrança será alterada automaticamente para CHEQUE ao salvar o pedido, pois o prazo médio do boleto bancário é inferior ao mínimo configurado para o pedido."));
                } else if (aceitaVendaBloqueada) {
                    listaAlerta.add(new Message2(523, MessageType.WARNING, "Prazo médio para venda com boleto bancário inferior ao mínimo configurado."));
                } else {
                    listaErro.add(new Message2(523, MessageType.ERROR, "Prazo médio para venda com boleto bancário inferior ao mínimo configurado."));
                }
            }
        }

        //Valida os alvarás do cliente quando o pedido possui medicamentos
        if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CONTROLE_DE_VENDA)) {
            if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_CONTROLE_MEDICAMENTOS.getValue()) {
                // The line breaks put one invalid permit per line. The message is raised only if
                // the order holds medicine or psychotropic products.
                String faltantes = "";
                if (!pedido.getCliente().getAlvaras().isAlvaraFuncionamentoValido(false)) {
                    faltantes += "\r\n-Funcionamento";
                }
                if (!pedido.getCliente().getAlvaras().isAlvaraSUSValido(false)) {
                    faltantes += "\r\n-SUS";
                }
                if (!pedido.getCliente().getAlvaras().isAlvaraAnvisaValido(false)) {
                    faltantes += "\r\n-Anvisa";
                }
                if (!pedido.getCliente().getAlvaras().isAlvaraPsicotropicosValido(false)) {
                    faltantes += "\r\n-Psicotrópico";
                }

                if (!StringUtils.isEmpty(faltantes) && (!pedido.getMedicamentoData().getProdutosPsicotropico().isEmpty() || !pedido.getMedicamentoData().getProdutosMedicamento().isEmpty())) {

                    // Allowing orders with expired permits takes precedence over the blocking
                    // config.
                    if (pedido.getConfiguracoes().IONV_PED_DIGITAR_PEDIDO_CLIENTE_ALVARA_VENCIDO.getValue()) {
                        listaAlerta.add(new Message2(525, MessageType.WARNING, String.format("%s %s", "Cliente possui os seguintes alvarás inválidos:", faltantes)));
                    } else if (pedido.getConfiguracoes().IONV_PED_ALVARA_BLOQUEIA_CONFECCAO_PEDIDO.getValue()) {
                        listaErro.add(new Message2(525, MessageType.ERROR, String.format("%s %s", "Cliente possui os seguintes alvarás inválidos:", faltantes)));
                    } else {
                        listaAlerta.add(new Message2(525, MessageType.WARNING, String.format("%s %s", "Cliente possui os seguintes alvarás inválidos:", faltantes)));
                    }
                }
            }
        }

        if (pedido.getConfiguracoes().IONV_PED_VALIDA_DESCONTO_MEDIO_PEDIDO.getValue()
                && pedido.getTipoVenda().isValidaDescontoMaximo()) {
            // The branch maximum discount overrides the general one when non-zero. Discounts are
            // fractions, rounded to the sale decimals plus 2 before comparing.
            double percDescMax = NumberUtils2.isNullOrZero(pedido.getFilial().getConfiguracoes().IONV_FIL_PERC_MAXIMO_DESCONTO_VENDA.getValue())
                    ? pedido.getConfiguracoes().IONV_PED_PERC_MAXIMO_DESCONTO_VENDA.getValue()
                    : pedido.getFilial().getConfiguracoes().IONV_FIL_PERC_MAXIMO_DESCONTO_VENDA.getValue();

            if (!NumberUtils2.isNullOrZero(percDescMax)
                    && percDescMax < RoundUtils.round(pedido.getTotalizadores().getPercentualDesconto(), numCasasDecimais + 2, RoundUtils.RoundMode.ROUND_HALF_UP)
                    && !pedido.getTipoVenda().isBonificacao()) {
                //Se a configuração de aceita pedido acima do desconto médio da filial estiver ativo, enviar como alerta, caso contrário como erro.
                MessageType tipoAlerta = pedido.getFilial().getConfiguracoes().IONV_FIL_ACEITA_PEDIDO_ACIMA_DESCONTO_MEDIO_BLOQ.getValue() ? MessageType.WARNING : MessageType.ERROR;
                listaErro.add(new Message2(526, tipoAlerta, String.format(Locale.getDefault(),
                        "Desconto médio do pedido (%1$." + numCasasDecimais + "f%%) superior ao desconto médio máximo configurado (%2$." + numCasasDecimais + "f%%).",
                        pedido.getTotalizadores().getPercentualDesconto() * 100, percDescMax * 100)));
            }
        }
        if (pedido.getConfiguracoes().IONV_PED_VALIDA_DESCONTO_MEDIO_PEDIDO.getValue()
                && pedido.getTipoVenda().isValidaDescontoMaximo()) {
            // The client maximum discount is compared at fixed 6-place rounding and always
            // produces an error.
            double percDescMaxCliente = NumberUtils2.isNullOrZero(pedido.getCliente().getParamsComl().getPercDescMax()) ? 0.0D : pedido.getCliente().getParamsComl().getPercDescMax();
            if (!NumberUtils2.isNullOrZero(percDescMaxCliente)
                    && percDescMaxCliente < RoundUtils.round(pedido.getTotalizadores().getPercentualDesconto(), 6, RoundUtils.RoundMode.ROUND_HALF_UP)
                    && !pedido.getTipoVenda().isBonificacao()) {
                listaErro.add(new Message2(530, MessageType.ERROR, String.format(Locale.getDefault(),
                        "Desconto médio do pedido (%1$.2f%%) superior ao desconto médio máximo permitido (%2$.2f%%).", pedido.getTotalizadores().getPercentualDesconto() * 100, percDescMaxCliente * 100)));
            }
        }

        try (PolicyCompositionBll policyCompositionBll = new PolicyCompositionBll()) {
            // Each call maps one severity code and policy type onto a fixed message code. Errors
            // use 531–537, warnings 544–549 and 556, informative 550–555 and 557.
            List<PoliticaComposicaoAlerta> alertas = policyCompositionBll.getPolicyAlerts();
            policyCompositionBll.addMatchingAlert(531, "ER", "TM", listaErro, alertas);
            policyCompositionBll.addMatchingAlert(532, "ER", "F", listaErro, alertas);
            policyCompositionBll.addMatchingAlert(533, "ER", "D", listaErro, alertas);
            policyCompositionBll.addMatchingAlert(534, "ER", "S", listaErro, alertas);
            policyCompositionBll.addMatchingAlert(535, "ER", "QM", listaErro, alertas);
            policyCompositionBll.addMatchingAlert(536, "ER", "QS", listaErro, alertas);
            policyCompositionBll.addMatchingAlert(537, "ER", "PR", listaErro, alertas);

            policyCompositionBll.addMatchingAlert(544, "WN", "TM", listaAlerta, alertas);
            policyCompositionBll.addMatchingAlert(545, "WN", "F", listaAlerta, alertas);
            policyCompositionBll.addMatchingAlert(546, "WN", "D", listaAlerta, alertas);
            policyCompositionBll.addMatchingAlert(547, "WN", "S", listaAlerta, alertas);
            policyCompositionBll.addMatchingAlert(548, "WN", "QM", listaAlerta, alertas);
            policyCompositionBll.addMatchingAlert(549, "WN", "QS", listaAlerta, alertas);
            policyCompositionBll.addMatchingAlert(556, "WN", "PR", listaAlerta, alertas);

            policyCompositionBll.addMatchingAlert(550, "IN", "TM", listaInformativo, alertas);
            policyCompositionBll.addMatchingAlert(551, "IN", "F", listaInformativo, alertas);
            policyCompositionBll.addMatchingAlert(552, "IN", "D", listaInformativo, alertas);
            policyCompositionBll.addMatchingAlert(553, "IN", "S", listaInformativo, alertas);
            policyCompositionBll.addMatchingAlert(554, "IN", "QM", listaInformativo, alertas);
            policyCompositionBll.addMatchingAlert(555, "IN", "QS", listaInformativo, alertas);
            policyCompositionBll.addMatchingAlert(557, "IN", "PR", listaInformativo, alertas);
        }

        int modoMixCliente = pedido.getConfiguracoes().IONV_PED_MODO_VALIDACAO_MIXCLIENTE.getValue();

        // Mix mode 1 gives a warning, higher modes an error. An empty count produces a "mix
        // complete" notice.
        if (modoMixCliente > 0) {
            //Validação do mix do cliente ativa
            try (ProdutoBll produtoBll = new ProdutoBll()) {
                int countProdutos = produtoBll.countProdutosPedido(pedido);
                if (countProdutos > 0) {
                    String msg = String.format(IonApplication.getInstance().getString(R.string.mixcliente_erro), countProdutos);
                    if (modoMixCliente == 1) {
                        listaAlerta.add(new Message2(527, MessageType.WARNING, msg));
                    } else {
                        listaErro.add(new Message2(527, MessageType.ERROR, msg));
                    }
                } else {
                    listaInformativo.add(new Message2(527, MessageType.INFORMATIVE, IonApplication.getInstance().getString(R.string.mixideal_completo)));
                }
            }
        }

        //Valida os brindes do pedido
        if (BrindeUtils.isBrindesAtivos(pedido) && !pedido.getListBrindesTempPedido().isEmpty()) {
            // Gift codes increment per message and stop once past 579. An automatic gift with more
            // than one item stops the loop immediately without incrementing.
            int codErro = 570;
            int limitErrorCode = 579;
            for (Brinde brindeItem : pedido.getListBrindesTempPedido().values()) {
                String status = brindeItem.getStatus();

                if (brindeItem.getQtdeBrindeFaixaInativa() != null) {
                    listaErro.add(new Message2(codErro++, MessageType.WARNING, String.format(Locale.getDefault(),
                            IonApplication.getInstance().getString(R.string.brinde_alerta_erro_faixa))));
                }

                if (status.equals("D")) {
                    // Brindes de aplicação automática com mais de um item encerram a validação com erro
                    if (brindeItem.isAplicacaoAutomatica() && brindeItem.getItensBrinde().size() > 1) {
                        listaErro.add(new Message2(codErro, MessageType.ERROR, String.format(Locale.getDefault(),
                                IonApplication.getInstance().getString(R.string.brinde_alerta_disponivel))));
                        break;
                    }

                    listaErro.add(new Message2(codErro++, MessageType.WARNING, String.format(Locale.getDefault(),
                            IonApplication.getInstance().getString(R.string.brinde_alerta_disponivel))));
                } else if (status.equals("L") || status.equals("E") || (!status.equals("N") && !status.equals("M"))) {
                    listaErro.add(new Message2(codErro++, MessageType.ERROR, String.format(Locale.getDefault(),
                            IonApplication.getInstance().getString(R.string.brinde_erro_limite_regra))));
                }

                if (codErro > limitErrorCode) { //Os códigos de alerta de brinde ficam na faixa de 570 a 579
                    break;
                }
            }
        }

        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS)) {
            List<Oferta> offers = getOfertasForaLimite(pedido);
            if (!offers.isEmpty()) {
                // Offer messages use separate counters per severity, so each offer gets a distinct
                // code. An unknown alert type adds nothing.
                int errorCode = 32000;
                int warnCode = 31000;
                int infoCode = 30000;
                for (Oferta oferta : offers) {
                    String message = String.format(Locale.getDefault(), IonApplication.getInstance().getString(R.string.oferta_alerta_nao_adicionada), oferta.getDescricao());
                    switch (oferta.getTipoAlerta()) {
                        case 1:
                            listaInformativo.add(new Message2(infoCode++, MessageType.INFORMATIVE, message));
                            break;
                        case 2:
                            listaAlerta.add(new Message2(warnCode++, MessageType.WARNING, message));
                            break;
                        case 3:
                            listaErro.add(new Message2(errorCode++, MessageType.ERROR, message));
                            break;
                    }
                }
            }
        }

        // Plan 99 builds its own error text; an empty text means valid.
        if (!PlanoPagamentoUtils.isPlanoPorFornecedor(pedido) && PlanoPagamentoUtils.getPlanoPagamento(pedido, TipoPlano.COMUM).getCodplpag() == 99) {
            String msg = getPrazosErrorMessage(pedido);
            if (!TextUtils.isEmpty(msg)) {
                listaErro.add(new Message2(600, MessageType.ERROR, msg));
            }
        }

        if (PlanoPagamentoUtils.isPlanoFlexivel(pedido)) {
            PlPagParcela parcelaConfig = null;
            if (pedido.getPedidoFlexivel() == null) {
                listaErro.add(new Message2(601, MessageType.ERROR, "Plano de Pagamento Flexivel não configurado."));
            } else {

                if (!pedido.getPedidoFlexivel().getParcelasPlano().isEmpty()) {
                    for (PlPagParcela parcela : pedido.getPedidoFlexivel().getParcelasPlano()) {
                        // An installment count with no matching flexible-plan row is an error.
                        if (parcela.getParcelas() == pedido.getPedidoFlexivel().getParcelasPedido()) {
                            parcelaConfig = parcela;
                            break;
                        }
                    }
                }

                if (parcelaConfig == null) {
                    listaErro.add(new Message2(602, MessageType.ERROR, String.format(Locale.getDefault(),
                            "Quantidade de parcelas (%d) não configuradas para o Plano de Pagamento. Favor entrar em contato com o adminsitrador do sistema e solicitar a configuração correta do plano.",
                            pedido.getPedidoFlexivel().getParcelasPedido())));
                } else if (pedido.getTotalizadores().getPrecoVenda() < parcelaConfig.getValorMinimo()) {
                    listaErro.add(new Message2(603, MessageType.ERROR, String.format(Locale.getDefault(),
                            "A quantidade de parcelas informadas exige um preço total de pedido maior que %.2f. Valor total do pedido: %.2f",
                            parcelaConfig.getValorMinimo(), pedido.getTotalizadores().getPrecoVenda())));
                }
            }
        }

        // Null means no pending update. Zero or fewer days blocks new orders.
        Integer prazoDiasAtualizacao = getVersionTimeRemaining(pedido);

        if (prazoDiasAtualizacao != null) {
            Version newVersion = AppPreferences.getNewVersion(IonApplication.getInstance());
            if (prazoDiasAtualizacao <= 0) {
                listaErro.add(new Message2(701, MessageType.ERROR, "A versão " + newVersion.getVersionName() + " está disponível. Você deve atualizar o sistema para realizar mais pedidos."));
            } else {
                listaInformativo.add(new Message2(700, MessageType.INFORMATIVE, "A versão " + newVersion.getVersionName() +
                        " está disponível. Daqui " + DateUtils2.formatDuration(prazoDiasAtualizacao) +
                        " você não conseguirá realizar mais pedidos se não atualizar o sistema."));
            }
        }

        if (!TextUtils.isEmpty(BluetoothManager.getInstance().getBarcodeReaderAddress()) && !BluetoothManager.getInstance().isBluetoothEnabled()) {
            listaInformativo.add(new Message2(702, MessageType.INFORMATIVE, IonApplication.getInstance().getString(R.string.info_leitor_codigo_bluetooth_disabled)));
        }

        if (pedido.getConfiguracoes().IONV_PED_TAMANHO_MIN_OBSERVACAO.getValue() > 0) {
            if (StringUtils.isEmpty(pedido.getObservacoes().getCadastro()) || pedido.getObservacoes().getCadastro().length() < pedido.getConfiguracoes().IONV_PED_TAMANHO_MIN_OBSERVACAO.getValue()) {
                listaErro.add(new Message2(703, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_tamanho_observacao, String.valueOf(pedido.getConfiguracoes().IONV_PED_TAMANHO_MIN_OBSERVACAO.getValue()))));
            }
        }

        //Valida se a configuração de indicar a data da previsão de faturamento está ativa e se a data está vazia
        boolean prevFatDT = pedido.getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue().equals("DT") && pedido.getDataPrevisaoFaturamento() == null;
        boolean prevFatAE = pedido.getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue().equals("AE")
                && (pedido.getDataPrevisaoFaturamento() == null || pedido.getRotaPrevisaoFaturamento() == null || pedido.getTurnoPrevisaoFaturamento() == null);
        boolean prevFatGAE = pedido.getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue().equals("GAE")
                && (pedido.getDataPrevisaoFaturamento() == null || pedido.getCodGrupoEntregaPrevisaoFaturamento() == null || pedido.getTurnoPrevisaoFaturamento() == null);

        if (prevFatDT || prevFatAE || prevFatGAE) {
            if (pedido.getConfiguracoes().IONV_PED_OBRIGAR_INFORMAR_PREV_FAT.getValue()) {
                String configPrevisao = pedido.getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue();
                listaErro.add(new Message2(704, MessageType.ERROR, IonApplication.getInstance().getString(
                        configPrevisao.equals("DT") ? R.string.erro_data_previsao_faturamento_vazia : R.string.erro_data_previsao_faturamento_vazia_ae
                )));
            }
        }
        //Se o pedido for bonificado e a configuração para obrigar o preenchimento da observação do pedido estiver marcado,
        // verifica também se o usuário preencheu a observacao.
        if (pedido.getConfiguracoes().IONV_PED_OBRIGAR_INFORMAR_OBSVENDA_BNF.getValue() && pedido.getTipoVenda().isBonificacao()) {
            if (TextUtils.isEmpty(pedido.getObservacoes().getCadastro()) || StringUtils.isWhitespace(pedido.getObservacoes().getCadastro())) {
                listaErro.add(new Message2(705, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_obriga_preencher_obs_ped_bonificado)));
            }
        }
        //Se a configuração que obriga o usuário inserir uma observação de entrega estiver ativa,
        //	verifica se a observação de entrega foi preenchida
        if ((pedido.getConfiguracoes().IONV_PED_OBRIGAR_OBS_ENTREGA.getValue())) {
            if (TextUtils.isEmpty(pedido.getObservacoes().getEntrega()) || StringUtils.isWhitespace(pedido.getObservacoes().getEntrega())) {
                listaErro.add(new Message2(706, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_obriga_preencher_obs_entrega)));
            }
        }
        //Se a configuração para obrigar o preenchimento do endereço de entrega estiver ativo, verifica se o usuário definiu um endereço de entrega
        if (pedido.getConfiguracoes().IONV_PED_OBRIGAR_ENDERECO_ENTREGA.getValue() && pedido.getCliente().getEnderecosEntrega().size() > 1 && pedido.getEnderecoEntrega() == null) {
            listaErro.add(new Message2(710, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_obriga_selecionar_endereco_entrega)));
        }
        //Se o pedido for de retirada, valida os dados do responsável pela retirada
        if (ConfigAttributesBase.getConfigurationList(pedido.getConfiguracoes().IONV_PED_TIPOS_OBSERVACOES_DISPONIVEIS).contains("IRR")) {
            if (pedido.getModoProcessamentoPedido().equals("R")) {
                String nome = pedido.getObservacoes().getResponsavelRetirada().getNome();
                String cpf = pedido.getObservacoes().getResponsavelRetirada().getCpf();
                String placa = pedido.getObservacoes().getResponsavelRetirada().getPlacaVeiculo();
                String modelo = pedido.getObservacoes().getResponsavelRetirada().getModeloVeiculo();

                if (pedido.getConfiguracoes().IONV_PED_OBRIGAR_RESPONSAVEL_RETIRADA.getValue()) {
                    if (StringUtils.isBlank(nome) || StringUtils.isBlank(cpf) || StringUtils.isBlank(placa) || StringUtils.isBlank(modelo)) {
                        listaErro.add(new Message2(707, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_obriga_preencher_resp_retirada)));
                    }
                }

                if (!StringUtils.isBlank(cpf) && !CpfCnpjValidator.isValidCpf(cpf)) {
                    listaErro.add(new Message2(708, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_cpf_resp_retirada_invalido)));
                }
            }
        }
        //Se a configuração de local de embarque está ativa e a UF de entrega do cliente é "EX", verifica se o campo foi preenchido.
        if (ConfigAttributesBase.getConfigurationList(pedido.getConfiguracoes().IONV_PED_TIPOS_OBSERVACOES_DISPONIVEIS).contains("LE")) {
            if (pedido.getCliente().getUFEnderecoEntrega().equals("EX") && pedido.getConfiguracoes().IONV_PED_OBRIGAR_LOCAL_EMBARQUE.getValue()) {
                //Se o local de embarque estiver vazio, emite um erro.
                if (StringUtils.isBlank(pedido.getObservacoes().getLocalEmbarque().getUf()) || StringUtils.isBlank(pedido.getObservacoes().getLocalEmbarque().getLocal())) {
                    listaErro.add(new Message2(709, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_obriga_preencher_local_embarque)));
                }
            }
        }
        if (pedido.getTipoVenda().getCondVenda() == 7 && pedido.getConfiguracoes().IONV_PED_OBRIGAR_CLIENTE_TV8.getValue()) {
            if (pedido.getClienteTV8() == null) {
                listaErro.add(new Message2(800, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_cliente_tv8)));
            }
        }
        //Valida as configs do tipo de venda TV1 com Bonificações, quando essa configuração é permitida.
        if (pedido.getTipoVenda().getCondVenda() == 1 && pedido.getConfiguracoes().IONV_PED_PERMITIR_TV1_COM_BNF.getValue()) {
            //Valida o valor mínimo da bonificação
            if (pedido.getConfiguracoes().IONV_PED_VALOR_MINIMO_BONIFICACAO_TV1_COM_BNF.getValue() > 0
                    && pedido.getTotalizadores().getPrecoVendaBnf() > 0
                    && (pedido.getTotalizadores().getPrecoTabela() - pedido.getTotalizadores().getPrecoVendaBnf()) < pedido.getConfiguracoes().IONV_PED_VALOR_MINIMO_BONIFICACAO_TV1_COM_BNF.getValue()) {
                listaErro.add(new Message2(801, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_tv1_com_bnf_vlmin, pedido.getConfiguracoes().IONV_PED_VALOR_MINIMO_BONIFICACAO_TV1_COM_BNF.getValue())));
            }
            //Valida o valor máximo da bonificação. O valor bonificado deve ser MENOR que esse valor
            if (pedido.getConfiguracoes().IONV_PED_VALOR_MAXIMO_BONIFICACAO_TV1_COM_BNF.getValue() > 0
                    && pedido.getTotalizadores().getPrecoVendaBnf() > pedido.getConfiguracoes().IONV_PED_VALOR_MAXIMO_BONIFICACAO_TV1_COM_BNF.getValue()) {
                listaErro.add(new Message2(802, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_tv1_com_bnf_vlmax, pedido.getConfiguracoes().IONV_PED_VALOR_MAXIMO_BONIFICACAO_TV1_COM_BNF.getValue())));
            }
            //Valida se o pedido não esta 100% bonificado
            if (pedido.getTotalizadores().getTotalItens() > 0 &&
                    pedido.getTotalizadores().getTotalItensBnf() == pedido.getTotalizadores().getTotalItens()) {
                listaErro.add(new Message2(803, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_tv1_com_bnf)));
            }
            //Valida o percentual máximo por venda bonificada. O valor da bonificação é calculado em relação ao valor das vendas (valor total sem bonificações)
            if (pedido.getConfiguracoes().IONV_PED_PERC_MAXIMA_BONIFICACAO_TV1_COM_BNF.getValue() > 0
                    && pedido.getTotalizadores().getPrecoVendaBnf() > 0) {
                double valorVendaBonificada = pedido.getConfiguracoes().IONV_PED_USAR_PRECO_TABELA_COMO_BASE_CONTA_CORRENTE.getValue() ?
                        pedido.getTotalizadores().getPrecoBaseContaCorrenteBnf() : pedido.getTotalizadores().getPrecoVendaBnf();
                double vlMaximoBnf = (pedido.getTotalizadores().getPrecoTabela() - valorVendaBonificada) *
                        pedido.getConfiguracoes().IONV_PED_PERC_MAXIMA_BONIFICACAO_TV1_COM_BNF.getValue() / 100;
                vlMaximoBnf = RoundUtils.roundHalfEven(vlMaximoBnf, numCasasDecimais); //Executa o arredondamento
                if (valorVendaBonificada > vlMaximoBnf) {
                    listaErro.add(new Message2(804, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_tv1_com_bnf_percmax, RoundUtils.roundHalfEven(valorVendaBonificada, numCasasDecimais), vlMaximoBnf, pedido.getConfiguracoes().IONV_PED_PERC_MAXIMA_BONIFICACAO_TV1_COM_BNF.getValue())));
                }
            }
            //Valida o saldo da conta corrente do vendedor, considerando o saldo bonificado
            if (pedido.getConfiguracoes().IONV_PED_BLOQUEIA_VENDA_BNF_SEM_SALDO.getValue()) {
                final double saldoDisponivel = pedido.getVendedor().getContaCorrente().getVlsaldo(true);
                final double valorVendaBonificada = pedido.getConfiguracoes().IONV_PED_USAR_PRECO_TABELA_COMO_BASE_CONTA_CORRENTE.getValue() ?
                        pedido.getTotalizadores().getPrecoBaseContaCorrenteBnf() : pedido.getTotalizadores().getPrecoVendaBnf();
                if (valorVendaBonificada > 0 && saldoDisponivel < valorVendaBonificada) {
                    listaErro.add(new Message2(805, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_vendedor_sem_saldo_cc)));
                }
            }
        }
        //Valida o limite das vendas TV5 / TV15 vinculadas a uma TV1, quando o percentual máximo está configurado.
        if ((pedido.getTipoVenda().getCondVenda() == 5 || pedido.getTipoVenda().getCondVenda() == 15)
                && pedido.getNumeroTV1() != null
                && pedido.getFilial().getConfiguracoes().IONV_FIL_PERCENTUAL_LIMITE_TV5.getValue() > 0) {
            //pedidos consultados através do número de TV1
            List<Pedido> listaPedidosTv1 = findPedidosTv1(pedido, pedido.getNumeroTV1());
            double vlLimiteTV5 = (listaPedidosTv1.isEmpty() ? 0 : listaPedidosTv1.get(0).getTotalizadores().getPrecoVenda()) * pedido.getFilial().getConfiguracoes().IONV_FIL_PERCENTUAL_LIMITE_TV5.getValue(); //limite no valor de destino
            if (pedido.getTotalizadores().getPrecoVenda() > vlLimiteTV5) {
                listaErro.add(new Message2(805, MessageType.ERROR,
                        IonApplication.getInstance().getString(R.string.erro_valor_limite_tv5,
                                (pedido.getFilial().getConfiguracoes().IONV_FIL_PERCENTUAL_LIMITE_TV5.getValue() * 100),
                                pedido.getNumeroTV1(), vlLimiteTV5)));
            }
        }
        //Valida o limite das vendas TV11 vinculadas a uma TV1, quando o percentual máximo está configurado.
        double vlPercLimiteTV11 = pedido.getConfiguracoes().IONV_PED_PERCENTUAL_LIMITE_TV11.getValue();
        if (pedido.getTipoVenda().getCondVenda() == 11 &&
                pedido.getNumeroTV1() != null &&
                vlPercLimiteTV11 > 0) {
            //pedidos consultados através do número de TV1
            List<Pedido> listaPedidosTv1 = findPedidosTv1(pedido, pedido.getNumeroTV1());
            double vlLimiteTV11 = ((listaPedidosTv1.isEmpty() ? 0 : listaPedidosTv1.get(0).getTotalizadores().getPrecoVenda()) * (vlPercLimiteTV11 / 100d)); //converte o limite percentual em valor
            if (pedido.getTotalizadores().getPrecoVenda() > vlLimiteTV11) {
                listaErro.add(new Message2(806, MessageType.ERROR,
                        IonApplication.getInstance().getString(R.string.erro_valor_limite_tv11,
                                vlPercLimiteTV11,
                                pedido.getNumeroTV1(), vlLimiteTV11)));
            }
        }
        if (!isOrcamento && pedido.getCobranca().isCartao() && pedido.getFilial().getConfiguracoes().IONV_UTILIZA_PAG_CARTAO_CREDITO.getValue()) {
            if (pedido.getPagamentoServiceType() == null) {
                listaErro.add(new Message2(807, MessageType.ERROR, IonApplication.getInstance().getString(R.string.pagamento_orientacao)));
            } else if (pedido.getPagamentoServiceType().equals(AcordoPagamentoModel.ServiceType.PINPAD)) {
                listaErro.add(new Message2(807, MessageType.INFORMATIVE, IonApplication.getInstance().getString(R.string.pagamento_pinpad_orientacao)));
            } else {
                String modoPagamento = pedido.getFilial().getConfiguracoes().IONV_MODO_PAG_CARTAO_CREDITO.getValue();
                switch (modoPagamento) {
                    case "L":
                        if (TextUtils.isEmpty(pedido.getPaymentRequestId())) {
                            listaErro.add(new Message2(807, MessageType.INFORMATIVE, IonApplication.getInstance().getString(R.string.link_disponivel_apos_confirmacao)));
                        }
                        break;
                    case "D":
                        if (!pedido.isPaidByCreditCard()) {
                            listaErro.add(new Message2(807, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_cartao_nao_encontrado)));
                        }
                        break;
                }
            }
        }

        //Valida se a carteira digital foi selecionado, caso o pedido seja pagar com carteira digital
        if (!isOrcamento && pedido.getCobranca().isCarteiraDigital() && pedido.getFilial().getConfiguracoes().IONV_UTILIZA_PAG_CARTEIRAS_DIGITAIS.getValue()) {
            if (pedido.getWallet() == null) {
                listaErro.add(new Message2(809, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_carteira_digital_nao_definida)));
            } else {
                listaInformativo.add(new Message2(810, MessageType.INFORMATIVE, IonApplication.getInstance().getString(R.string.info_carteira_digital_definida)));
            }
        }
        //Valida se o provedor externo de pagamento e os dados do pagador foram informados, caso a cobrança use provedor externo
        if (!isOrcamento && pedido.getCobranca().isExternalProvider() && pedido.getFilial().getConfiguracoes().IONV_UTILIZA_PAG_PROVEDOR_EXTERNO.getValue()) {
            if (pedido.getExternalProvider() != null && pedido.getDadosExtraPagador() != null) {
                listaInformativo.add(new Message2(811, MessageType.INFORMATIVE, IonApplication.getInstance().getString(R.string.info_pagamento_externo_definida)));
            } else {
                listaErro.add(new Message2(811, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_pagamento_externo_nao_definida)));
            }
        }

        // These summaries must come after all error and warning checks; alerts added later (995,
        // 996) are not reflected in them.
        if (!listaAlerta.isEmpty()) {
            listaInformativo.add(new Message2(990, MessageType.INFORMATIVE, "Existem um ou mais alertas para esse pedido. O pedido provavelmente será aceito com o status \"Bloqueado\" após ser processado pelo ERP."));
        }
        if (!listaErro.isEmpty()) {
            listaInformativo.add(new Message2(991, MessageType.INFORMATIVE, "O pedido não poderá ser salvo até que todos os erros informados aqui sejam resolvidos."));
        }

        //Verifica se o cliente não tem email cadastrado, se a configuração de enviar cópia do pedido por email estiver marcada,e emite um aviso.
        if (pedido.getConfiguracoes().IONV_PED_ENVIAR_COPIA_EMAIL_AUTOMATICAMENTE.getValue() && !pedido.getCliente().hasAnyEmail()) {
            listaInformativo.add(new Message2(992, MessageType.INFORMATIVE, "O cliente não receberá o pedido por email, pois ele não tem email cadastrado."));
        }

        if (pedido.getVendedor().getCodvendedor() != pedido.getCodVendedorPedido()) {
            listaInformativo.add(new Message2(993, MessageType.INFORMATIVE, String.format(Locale.getDefault(), "O vendedor selecionado para esse pedido foi o %s %s",
                    pedido.getCodVendedorPedido(), pedido.getNomeVendedorPedido())));
        }

        if (pedido.getTipoVenda().isBonificacao()) {
            if (pedido.getNumeroTV1() == null) {
                listaInformativo.add(new Message2(15004, MessageType.INFORMATIVE, "Esta venda bonificada não está atrelada a um pedido de venda."));
            } else {
                listaInformativo.add(new Message2(15004, MessageType.INFORMATIVE, String.format(Locale.getDefault(), "Esta venda bonificada está atrelada ao pedido de venda número %s.",
                        NumberFormat.getInstance().format(pedido.getNumeroTV1()))));
            }
        }

        if (OrderConditionRules.requiresSubscriptionSaleType(pedido)) {
            int assinaturaCliente = pedido.getConfiguracoes().IONV_PED_ASSINATURA_CLIENTE.getValue();

            // 1: Pedido  - 2: Orcamento
            int requiredFlag = tipoConfeccao == Pedido.TipoConfeccao.PEDIDO
                    ? 1
                    : 2;
            boolean alertarFaltanteAssinaturaCliente = (assinaturaCliente & requiredFlag) == requiredFlag;

            if (alertarFaltanteAssinaturaCliente && TextUtils.isEmpty(pedido.getSignatureDocumentId())) {
                listaErro.add(new Message2(994, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_obter_assinatura_cliente)));
            }
        }

        // Verifica se o pedido está no modo de beneficio unico promocional e se algum beneficio promocional foi aplicado
        if (pedido.getConfiguracoes().IONV_PED_MODO_UNICO_PROMOCIONAL.getValue() && pedido.getBeneficioPromocional() != null) {
            StringBuilder message = new StringBuilder();
            message.append(IonApplication.getInstance().getString(R.string.aviso_beneficio_promocional_unico));
            switch (pedido.getBeneficioPromocional()) {
                case COMBO:
                    message.append(IonApplication.getInstance().getString(R.string.aviso_beneficio_promocional_combo));
                    break;
                case BRINDE:
                    message.append(IonApplication.getInstance().getString(R.string.aviso_beneficio_promocional_brinde));
                    break;
                case CAMPANHA:
                    message.append(IonApplication.getInstance().getString(R.string.aviso_beneficio_promocional_campanha));
                    break;
                case OFERTA:
                    message.append(IonApplication.getInstance().getString(R.string.aviso_beneficio_promocional_oferta));
                    break;
            }
            // The assembled text is used as a format string that receives the benefit name.
            listaAlerta.add(new Message2(995, MessageType.WARNING, String.format(message.toString(), pedido.getBeneficioPromocional().getNomeBeneficio())));
        }

        // Verificar saldo insuficiente para ofertas
        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS)) {
            List<Oferta> ofertas = getOfertasSaldo(pedido);
            if (!ofertas.isEmpty()) {
                listaErro.add(new Message2(996, MessageType.ERROR, IonApplication.getInstance().getString(R.string.oferta_saldo_excedido_alerta)));
            }
        }

        //Adiciona os alertas ao pedido na ordem: erros, avisos e informativos
        pedido.getAlertas().addAll(listaErro);
        pedido.getAlertas().addAll(listaAlerta);
        pedido.getAlertas().addAll(listaInformativo);

        // A size change, or any previous alert now missing, counts as a modification. Reordering
        // alone does not.
        if ((pedido.getAlertas().size() != alertaIniciais.size() ||
                !pedido.getAlertas().containsAll(alertaIniciais))) {
            alertasModificados = true;
        }

        return alertasModificados;
    }
}

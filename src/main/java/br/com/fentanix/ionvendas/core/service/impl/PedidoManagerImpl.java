package br.com.fentanix.ionvendas.core.service.impl;

import br.com.fentanix.ionvendas.events.TotalizadoresChange;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.alerta.Extras;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.appointments.AppointmentsManager;
import br.com.fentanix.ionvendas.bll.AssociationRuleService;
import br.com.fentanix.ionvendas.bll.BrindeRules;
import br.com.fentanix.ionvendas.bll.CampanhaDescontoBll;
import br.com.fentanix.ionvendas.bll.OfertaBll;
import br.com.fentanix.ionvendas.bll.PedidoCampanhaFlexBll;
import br.com.fentanix.ionvendas.bll.PedidosDescontosBLL;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.bll.ProdutoCotaBll;
import br.com.fentanix.ionvendas.bll.PromocaoBll;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.ResearchManager;
import br.com.fentanix.ionvendas.entity.ClienteConsumidorFinal;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.ModoProcessamento;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.entity.research.Research;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.ofertadinamica.OfertaDinamicaManager;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.ionvendas.payment2.PaymentsManager;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.pedidoia.holder.PedidoIaManagerHolder;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.request.SolicitacaoResultadoRequest;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * The order manager that PrintServiceProvider hands out: the tasks and states are those of
 * PedidoManagerBase, and executeAction does the work of each action id they register. The order is
 * the task's holder value; the services are kept as task disposables, so every action of the same
 * task shares them.
 */
public class PedidoManagerImpl extends PedidoManagerBase {

    @Override
    protected boolean executeAction(final TaskManager.Task task, final TaskManager.TaskAction taskAction) throws Exception {
        PedidoBLL pedidoBLL = task.getDisposable(PedidoBLL.class);
        if (pedidoBLL == null) {
            pedidoBLL = new PedidoBLL();
            task.addDisposable(pedidoBLL);
        }
        final Pedido pedido = task.hasHolderValue() ? (Pedido) task.getHolderValue() : null;
        final AlertsHandler alerts = getAlertHandler();

        switch (taskAction.getActionId()) {
            case 160:
                // Configurações do pedido (recarregadas também na edição)
                pedidoBLL.loadConfiguracoes(pedido);
                break;
            case 101:
                // Número e id do novo pedido, do usuário da sessão (como PedidoBLL faz ao exportar um pedido sem usuário)
                pedidoBLL.initNumeroPedido(pedido);
                pedido.setUsuario(SessionManager.getInstance().getCurrentUser());
                break;
            case 102:
                // Cliente do novo pedido (CODCLIENTE de iniciarPedido/duplicar)
                pedidoBLL.carregarClientePedido(pedido, (Integer) task.getExtra("CODCLIENTE"));
                break;
            case 107:
                // Vendedor do pedido (recarregado na edição, etapa 100)
                pedidoBLL.definirVendedor(pedido, pedido.getCliente().getCodcli(), alerts, task);
                break;
            case 108:
                // Existência de outro pedido do cliente no mesmo dia (na etapa inicial, só os finalizados)
                pedidoBLL.checkPedidoMesmoDia(pedido, pedido.getCliente().getCodcli(), task);
                break;
            case 110: {
                // Troca de filial: a escolhida (CODFILIAL), a da pré-configuração, ou na etapa da
                // filial NF (600, outcome 912) a própria filial NF. Na etapa inicial é a primeira
                // montagem. Outcome 911: a filial do pedido mudou.
                final String codFilial = task.getTaskFlag() == 600 ? (String) task.getExtra("CODFILIALNF")
                        : (String) task.getExtraOrDefault("CODFILIAL", task.getExtra("PRECONFIGURACAO_CODFILIAL"));
                task.putOutcome(911, pedidoBLL.trocarFilial(task.getTaskFlag() == 1, pedido, codFilial, alerts));
                break;
            }
            case 111:
                // Filial NF: a escolhida (CODFILIALNF) é aplicada direto; na troca de filial
                // (outcome 901) ela acompanha a filial; nas demais etapas é resolvida pela tabela de preço.
                if (task.hasExtra("CODFILIALNF")) {
                    pedidoBLL.changeFilialNF(false, pedido, (String) task.getExtra("CODFILIALNF"), alerts);
                } else if (task.getTaskFlag() == 500) {
                    pedidoBLL.changeFilialNF(false, pedido, pedido.getFilial().getCodFilial(), alerts);
                } else {
                    pedidoBLL.changeFilialNF(true, pedido, null, alerts);
                }
                break;
            case 112: {
                // Cobrança: a escolhida é aplicada pelo código; sem escolha, a padrão é recalculada
                // (na edição, a partir da cobrança com que o pedido foi carregado).
                final String codCob = (String) extraOuBackup(task, "CODCOB");
                pedidoBLL.alterarCobranca(!task.hasExtra("CODCOB"), pedido, pedido.getCliente().getCodcli(), codCob);
                break;
            }
            case 113:
                // Plano(s) de pagamento: os códigos vêm dos extras (ou do pedido carregado); na
                // escolha de plano (800) a lista já carregada é mantida.
                pedidoBLL.validatePlanoPagamento(task.getTaskFlag() != 800, pedido, task, alerts,
                        (Integer) extraOuBackup(task, "CODPLPAG"),
                        (Integer) extraOuBackup(task, "CODPLPAGETICO"),
                        (Integer) extraOuBackup(task, "CODPLPAGGENERICO"),
                        (PaymentPlanHelper.PaymentPlanKind) task.getExtra("TIPOPLPAG"));
                break;
            case 114: {
                // Itens repreçados no plano de pagamento do pedido: o modo vem da etapa
                // (MODO_RECALCULO) ou é escolhido no diálogo 10003 (null enquanto pendente).
                final PedidoManagerBase.AlterationMode modoPlano = task.hasExtra("MODO_RECALCULO")
                        ? (PedidoManagerBase.AlterationMode) task.getExtra("MODO_RECALCULO")
                        : pedidoBLL.resolvePlanoPagamentoModo(pedido, alerts);
                if (modoPlano != null) {
                    SessionServiceProvider.getInstance().changePaymentPlan(pedido, modoPlano, "pedido_manager_base_alterar_plano");
                }
                break;
            }
            case 116:
                // Totalizadores do pedido a partir dos itens gravados; as telas do pedido ouvem a mudança
                pedidoBLL.recalcularTotalizadores(pedido);
                post(new TotalizadoresChange(task.getName(), task.hasBackupHolderValue() ? ((Pedido) task.getBackupHolderValue()).getTotalizadores() : null, pedido.getTotalizadores()));
                break;
            case 117:
                // Pedido descartado no cancelamento: só o registro temporário é excluído (como na falha ao iniciar)
                pedidoBLL.validarExclusaoPedido(pedido, true);
                break;
            case 118: {
                // Bonificação (etapas 1, 400, 500: pedido de venda TV1 a vincular, diálogo 10001;
                // 200: tipo de bonificação, diálogo 10002), com o tipo de confecção do salvamento
                final PedidoSaveOptions opcoesBonificacao = (PedidoSaveOptions) task.getExtra("SAVE_OPTIONS");
                pedidoBLL.validateBonificacao(pedido, alerts, task.getTaskFlag(),
                        opcoesBonificacao != null ? opcoesBonificacao.getTipoConfeccao() : pedido.getTipoConfeccao());
                break;
            }
            case 120: {
                // Código de distribuição (CODDISTRIBUICAOITEM; na etapa inicial, o do vendedor).
                // Outcome 907: o pedido é gravado ao fim da etapa 1100; 915: os planos são revistos (167).
                task.putBackupExtra("CODDISTRIBUICAO_ANTERIOR", pedido.getCodigoDistribuicao());
                final boolean alterado = pedidoBLL.atualizarCodigoDistribuicao(pedido, (String) task.getExtra("CODDISTRIBUICAOITEM"));
                task.putOutcome(907, alterado);
                task.putOutcome(915, alterado);
                break;
            }
            case 125:
                // Regras de desconto (1500, outcome 2; no salvamento, 200, a mesma condição é conferida
                // aqui): campanhas de desconto reaplicadas aos itens do pedido
                if (pedido.isUtilizarCampanha()) {
                    SessionServiceProvider.getInstance().processarCampanhaFlex(pedido, task.getName());
                }
                break;
            case 135:
                // Tipo de documento: na etapa inicial vem do cliente; depois, o informado (TIPODOCUMENTO)
                pedidoBLL.setDocumentType(task.getTaskFlag() == 1, pedido,
                        task.hasExtra("TIPODOCUMENTO") ? (Pedido.TipoDocumento) task.getExtra("TIPODOCUMENTO") : pedido.getTipoDocumentoVenda());
                break;
            case 142: {
                // Pesquisa obrigatória do pedido pendente para o cliente: diálogo 10014 (responder
                // agora ou cancelar); respondida, a ação segue
                if (!alerts.containsAlert(10014)) {
                    try (ResearchManager researchManager = new ResearchManager()) {
                        if (researchManager.isResearchAvailableForClient(pedido.getCliente(), Research.TargetType.PEDIDO)) {
                            final Extras extras = new Extras();
                            extras.putSerializable("TARGETTYPE", Research.TargetType.PEDIDO);
                            extras.putSerializable("CLIENTE", pedido.getCliente());
                            alerts.showCustomDialogWith(10014, "", extras);
                        }
                    }
                }
                break;
            }
            case 145:
                // Desconto de cabeçalho (processarDescontoCabecalho); MODO reescreve os itens
                pedidoBLL.applyHeaderDiscount(pedido, (Double) task.getExtra("DESCONTO"), (Boolean) task.getExtra("MODO"),
                        alerts, pedido.getFilial().getCodFilial());
                break;
            case 148:
                // Pré-configuração do pedido (diálogo 10015: filial e tipo de venda)
                pedidoBLL.applyPreconfiguracao(task, alerts);
                break;
            case 152:
                pedidoBLL.loadHomeCenter(pedido);
                break;
            case 167:
                // Planos de pagamento recarregados conforme a nova distribuição
                pedidoBLL.isDistribuicaoAlterada(pedido, (String) task.getBackupExtra("CODDISTRIBUICAO_ANTERIOR"));
                break;
            case 155:
                // Salvamento: o pedido tem itens com autorização de desconto? (lido por 228 e 229)
                pedidoBLL.loadAutorizacaoDesc(pedido);
                break;
            case 157: {
                // Ofertas dinâmicas aplicadas aos itens (recriadas quando FORCE_CREATE_OFERTA_DINAMICA_REQUEST)
                final TreeMap<Integer, Message> errosOfertas = OfertaDinamicaManager.getInstance().applyOfertasDinamicas(pedido,
                        task.getExtraOrDefault("FORCE_CREATE_OFERTA_DINAMICA_REQUEST", false));
                adicionarAlertas(alerts, errosOfertas);
                break;
            }
            case 158:
                // Oferta dinâmica do pedido criada na API (sem progresso na etapa 3100)
                OfertaDinamicaManager.getInstance().updateOfertasDinamicas(pedido, task.getTaskFlag());
                break;
            case 202:
                // Atributo PRODUTO_MEDICAMENTO (outcome 906): item controlado incluído/excluído do pedido
                pedidoBLL.atualizarProdutoMedicamento(pedido, (Integer) task.getExtra("CODPROD"), (Boolean) task.getExtra("INSERT"),
                        (String) task.getExtra("TIPOMERC"), (Boolean) task.getExtra("PSICOTROPICO"), (Integer) task.getExtra("SEQUENCE"));
                break;
            case 203:
                // Exclusão do pedido (excluirPedido)
                pedidoBLL.validarExclusaoPedido(pedido, false);
                break;
            case 205:
                // Vencimentos do plano variável (etapa 1600); outcome 910: o percentual do plano mudou
                task.putOutcome(910, pedidoBLL.recalcVariableTerms(pedido));
                break;
            case 208:
                // A mesma etapa (1700) altera o modo de processamento ou o tipo de venda
                if (task.hasExtra("MODOPROCESSAMENTO")) {
                    pedidoBLL.setModoProcessamento(pedido, (ModoProcessamento) task.getExtra("MODOPROCESSAMENTO"));
                } else {
                    pedidoBLL.alterarTipoVenda(false, pedido, (Integer) task.getExtra("CODTIPOVENDA"), alerts);
                }
                break;
            case 224:
                // Após 208: as cobranças e os planos dependem da condição de venda (e os planos também do modo de
                // processamento), então ambos são recarregados e reaplicados: os informados (na duplicação, os do
                // original) ou os padrões do cliente
                pedidoBLL.alterarCobranca(true, pedido, pedido.getCliente().getCodcli(), (String) task.getExtra("CODCOB"));
                pedidoBLL.validatePlanoPagamento(true, pedido, task, alerts, (Integer) task.getExtra("CODPLPAG"),
                        (Integer) task.getExtra("CODPLPAGETICO"), (Integer) task.getExtra("CODPLPAGGENERICO"), null);
                break;
            case 237:
                // Tabela de venda (etapaTabelaVenda, 1800)
                pedidoBLL.selectSalesTable(false, pedido, (Integer) task.getExtra("CODTABELAVENDA"), alerts);
                break;
            case 210:
                // Regras de desconto (1500, outcome 3; no salvamento, 200, a mesma condição é conferida
                // aqui): desconto por faixa de valor reaplicado aos itens, no modo escolhido (diálogo
                // 10009); sem políticas de faixa não há o que processar.
                if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()
                        && pedido.getConfiguracoes().IONV_PED_DESCONTO_FAIXA_VALOR.getValue()) {
                    final PedidoManagerBase.DiscountMode modoFaixaValor = pedidoBLL.resolveModoDescontoFaixaValor(pedido, alerts);
                    if (modoFaixaValor != null) {
                        SessionServiceProvider.getInstance().processValueRangeDiscounts(pedido, task.getName(),
                                AlertsManager.getInstance(), modoFaixaValor);
                    }
                }
                break;
            case 238:
                // Segmento (etapaSegmento, 3300)
                pedidoBLL.selectSegment(false, pedido, (Integer) task.getExtra("CODSEGMENTO"), alerts);
                break;
            case 239:
                // Transportadoras de despacho e redespacho, mantidos os tipos de frete
                pedidoBLL.aplicarFreteDespacho(false, pedido, (Integer) task.getExtra("CODTRANSPORTADORADESPACHO"),
                        (Integer) task.getExtra("CODTRANSPORTADORAREDESPACHO"), null, null, alerts);
                break;
            case 240:
                // Tipo de frete de despacho, mantidas as transportadoras
                pedidoBLL.aplicarFreteDespacho(false, pedido, pedido.getTransportadoraDespacho().getCodfornec(),
                        pedido.getTransportadoraRedespacho().getCodfornec(), (String) task.getExtra("TIPOFRETEDESPACHO"), null, alerts);
                break;
            case 241:
                pedido.setEnderecoEntrega((ClienteEndereco) task.getExtra("CLIENTEENDERECO"));
                break;
            case 216:
                // Regras de desconto (1500, outcome 5; no salvamento, 200, a mesma condição é conferida
                // aqui): política de incentivo reaplicada aos itens no parcelamento por dias
                if (PaymentPlanHelper.isInstallmentByDays(pedido)) {
                    SessionServiceProvider.getInstance().processIncentivePolicyDiscounts(pedido, task, task.getName());
                }
                break;
            case 242:
                // Filial de retirada (alterarFilialRetiraTask, 3700)
                pedidoBLL.definirFilialRetira(false, pedido, (String) task.getExtra("CODFILIALRETIRA"), alerts, Boolean.FALSE);
                break;
            case 215:
                if (task.getTaskFlag() != 200) {
                    throw acaoNaoImplementada(task, taskAction);
                }
                // Ao salvar com atendimento aberto: tempo mínimo/ideal de atendimento ao cliente (9054/9010)
                pedidoBLL.validarTempoAtendimento(pedido, alerts);
                break;
            case 217:
                pedido.setPercentualAbatimento((Double) task.getExtra("PERCABATIMENTO"));
                break;
            case 243:
                // Lê o arquivo (PATH_ARQUIVO) uma vez; as passadas seguintes (alertas) reaproveitam os dados
                if (pedido.getDadosImportacao() == null) {
                    pedidoBLL.loadDadosImportacaoFromString((String) task.getExtra("PATH_ARQUIVO"), pedido);
                }
                pedidoBLL.importarItensArquivo(task, alerts);
                break;
            case 219:
                // Importação de itens (etapa 2700): o arquivo (PATH_ARQUIVO) é lido uma vez; as
                // passadas seguintes (alertas) reaproveitam os dados
                if (pedido.getDadosImportacao() == null) {
                    pedidoBLL.loadDadosImportacaoFromString((String) task.getExtra("PATH_ARQUIVO"), pedido);
                }
                break;
            case 220:
                // Itens do arquivo inseridos no pedido (na etapa 2700, conferido o CNPJ do cliente)
                pedidoBLL.importarItensArquivo(task, alerts);
                break;
            case 221:
                // Itens importados (importarItens) excluídos do pedido
                pedidoBLL.processarItensImportados(pedido);
                break;
            case 222:
                pedido.setClienteConsumidorFinal((ClienteConsumidorFinal) task.getExtra("CLIENTECONSUMIDORFINAL"));
                break;
            case 228:
                // Salvamento com autorização de desconto: observação obrigatória (diálogo 10021, que a
                // grava na observação do portal de aprovação)
                if (pedido.isAutorizacaoDesc() && TextUtils.isEmpty(pedido.getObservacoes().getPortalAprovacao())
                        && !alerts.containsAlert(10021)) {
                    alerts.showCustomDialog(10021, "Informe a observação para a autorização de desconto");
                }
                break;
            case 232:
                // Pedido salvo: resultado da solicitação do pedido IA (ignorado sem solicitação)
                PedidoIaManagerHolder.getInstance().finalizePedido(pedido, SolicitacaoResultadoRequest.TipoResultado.FINALIZACAO);
                break;
            case 233:
                // Pedido iniciado a partir de uma solicitação do pedido IA (PEDIDO_IA)
                pedidoBLL.setSolicitacaoPedidoHeader((SolicitacaoPedidoHeader) task.getExtra("PEDIDO_IA"), pedido);
                break;
            case 225:
                pedido.setDebitarCCSupervisor((Boolean) task.getExtra("DEBITARCCSUPERVISOR"));
                break;
            case 235:
                pedido.setPrioridadeEntrega((Pedido.PrioridadeEntrega) task.getExtra("PRIORIDADE_ENTREGA"));
                break;
            case 236:
                pedido.setVendaParaExportacaoIndireta((Boolean) task.getExtra("VENDAEXPORTACAOINDIRETA"));
                break;
            case 310:
                // Políticas de incentivo do plano de pagamento (só para parcelamento por dias),
                // antes dos descontos que as aplicam (216)
                pedidoBLL.loadPoliticasIncentivo(pedido);
                break;
            case 318: {
                // Brindes conforme os parâmetros do pedido (a confirmação de remoção não é pedida nas etapas 1 e 100)
                BrindeRules brindeRules = task.getDisposable(BrindeRules.class);
                if (brindeRules == null) {
                    brindeRules = new BrindeRules();
                    task.addDisposable(brindeRules);
                }
                brindeRules.atualizarBrindes(pedido, alerts, task.getTaskFlag());
                break;
            }
            case 402:
                // Pedido sugerido inserido ao iniciar o pedido
                pedidoBLL.importarSugestoes(pedido, alerts);
                break;
            case 1001:
                // Fim do pedido (salvo ou cancelado): recomendações recarregadas para o próximo
                try (AssociationRuleService associationRuleService = new AssociationRuleService()) {
                    associationRuleService.reloadRecommendations();
                }
                break;
            case 2000:
                // O compromisso anterior é descartado: abrir, editar ou reverter exige o manager ocioso
                if (!AppointmentsManager.getInstance().isIdle()) {
                    AppointmentsManager.getInstance().cancelAppointment();
                }
                break;
            case 2001:
                // Compromisso (roteiro) do cliente aberto para o novo pedido
                AppointmentsManager.getInstance().openAppointment(pedido.getCliente().getCodcli(), pedido);
                break;
            case 2003:
                // Compromisso do pedido em edição
                AppointmentsManager.getInstance().editAppointment(pedido);
                break;
            case 2007:
                // O compromisso carregado deve ser do cliente do pedido
                AppointmentsManager.validateAppointmentClient(pedido.getCliente(), AppointmentsManager.getInstance().getCurrentAppointment());
                break;
            case 2008:
                // Compromisso anexado ao pedido e, com check-in, vinculado ao atendimento
                AppointmentsManager.getInstance().attachAppointment(pedido);
                break;
            case 2004:
                // Compromisso fechado com o pedido salvo
                AppointmentsManager.getInstance().closeAppointment(pedido);
                break;
            case 2005:
                // Compromisso cancelado com o pedido
                AppointmentsManager.getInstance().cancelAppointment();
                break;
            case 2006:
                // Compromisso do pedido excluído volta ao estado anterior (outcome 909)
                AppointmentsManager.getInstance().rollbackAppointment(pedido.getCompromissoID(), pedido);
                break;
            case 3000:
                // Check-in automático no cliente do pedido, se ainda não houver atendimento
                if (!AttendanceManager.getInstance().isAttending()) {
                    AttendanceManager.getInstance().checkIn(pedido.getCliente(), 1);
                }
                break;
            case 3001:
                // Checkout automático do atendimento
                AttendanceManager.getInstance().checkOut(1);
                break;
            case 9999:
                // Marca de fim da etapa (1600), sem trabalho próprio: como no PedidoItemManagerBase, onde
                // 9999 não tem ação e FinalRules existe só para executá-la
                break;
            case 100:
                // Primeira ação de toda etapa: nenhum passo da árvore corresponde a ela
                break;
            case 133:
                // Recomendações (IonIA) habilitadas para o pedido
                pedidoBLL.defineIonIA(pedido);
                break;
            case 214:
                // Modo de processamento padrão do novo pedido
                pedidoBLL.defineModoProcessamento(pedido, alerts);
                break;
            case 151:
                // Gestão de investimentos conforme a filial do pedido
                pedidoBLL.atualizarGestaoInvestimentos(pedido);
                break;
            case 109:
                // Segmentos da filial e o segmento do pedido (modos 3 a 7), antes da tabela de venda (131) e da cobrança (112)
                pedidoBLL.selectSegment(true, pedido, null, alerts);
                break;
            case 103:
            case 104:
                // Região do pedido (etapa da região, 900; e após a filial NF e a tabela de venda, que a definem no modo 7)
                pedidoBLL.reprocessPedido(pedido);
                break;
            case 131:
                // Tabelas de venda e a tabela do pedido (modos 3 a 7: a do cliente ou a primeira), após o tipo de venda (130)
                pedidoBLL.selectSalesTable(true, pedido, null, alerts);
                break;
            case 105:
                // Alertas iniciais do pedido (novo ou em edição)
                pedidoBLL.validateInitialAlerts(pedido, alerts);
                break;
            case 115:
                // Valor do frete (totalizadores ou parâmetro de frete do cliente), antes dos totais (116)
                pedidoBLL.applyFrete(pedido);
                break;
            case 119:
                // Autorizações exigidas pelo pedido, reconstruídas ao fim da etapa
                pedidoBLL.buildAuthorizations(pedido);
                break;
            case 132:
                // Pedido editável (origem = etapa: 100 edição, 1200 duplicação)
                pedidoBLL.validateEditable(pedido, task.getTaskFlag());
                break;
            case 134:
                // Tipo de confecção conforme as configurações e as opções de salvamento (SAVE_OPTIONS, pode faltar)
                pedidoBLL.resolveTipoConfeccao(pedido, (PedidoSaveOptions) task.getExtra("SAVE_OPTIONS"));
                break;
            case 147:
            case 149: {
                // Alertas do pedido recalculados após os totalizadores (116), no tipo de confecção do
                // salvamento (SAVE_OPTIONS) ou no do pedido
                final PedidoSaveOptions opcoesAlertas = (PedidoSaveOptions) task.getExtra("SAVE_OPTIONS");
                pedidoBLL.validarAlertas(pedido, opcoesAlertas != null ? opcoesAlertas.getTipoConfeccao() : pedido.getTipoConfeccao());
                break;
            }
            case 143:
                // Saldos de conta corrente das campanhas flex (diálogo 10013; no salvamento lê a resposta)
                try (PedidoCampanhaFlexBll campanhaFlexBll = new PedidoCampanhaFlexBll()) {
                    campanhaFlexBll.validarSaldosCC(pedido, task.getTaskFlag() == 200, alerts);
                }
                break;
            case 146:
                // Tipos de entrega disponíveis e o padrão (diálogo 10017 quando há vários)
                pedido.setTipoEntregaDisponiveis(pedidoBLL.getTiposEntregaDisponiveis(pedido));
                pedidoBLL.defineTipoEntregaPadrao(pedido, alerts);
                break;
            case 207:
                // Edição: o total gravado do pedido sai do crédito já usado pelo cliente
                pedidoBLL.ajustarCreditoDisponivel(pedido);
                break;
            case 403:
                // Edição: itens do pedido sugerido (diálogo 10012)
                pedidoBLL.validarPedidoSugerido(pedido, alerts);
                break;
            case 401:
                // Tabela de sugestões de preço/produto do pedido
                pedidoBLL.loadPrecoFilters(pedido);
                break;
            case 301:
                // Campanhas de desconto válidas para o cabeçalho do pedido
                try (CampanhaDescontoBll campanhaDescontoBll = new CampanhaDescontoBll()) {
                    campanhaDescontoBll.carregarFiltrosBasicos(pedido);
                }
                break;
            case 304:
                // Filtros de campanha de desconto do cliente/vendedor do pedido
                try (CampanhaDescontoBll campanhaDescontoBll = new CampanhaDescontoBll()) {
                    campanhaDescontoBll.carregarFiltrosPedido(pedido);
                }
                break;
            case 303:
                // Políticas de desconto do pedido (tabelas temporárias)
                try (ProdutoBll produtoBll = new ProdutoBll()) {
                    produtoBll.carregarPoliticasDesconto(pedido);
                }
                break;
            case 306: {
                // Tabelas de busca da listagem de produtos do pedido. Com a coleta de estoque, os produtos
                // sugeridos são marcados nela ao montar as sugestões (401): a etapa que a refaz sem montá-las
                // depois (cobrança, plano, tabela de venda...) as monta aqui, e o pedido sugerido segue marcado.
                try (ProdutoBll produtoBll = new ProdutoBll()) {
                    produtoBll.buildFiltrosProduto(pedido);
                }
                boolean sugestoesDepois = false;
                for (TaskManager.TaskAction acao : task.getActions()) {
                    sugestoesDepois |= acao.getActionId() == 401 && acao.getActionSequence() > taskAction.getActionSequence();
                }
                if (!sugestoesDepois && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITA_COLETA_ESTOQUE)) {
                    pedidoBLL.loadPrecoFilters(pedido);
                }
                break;
            }
            case 308:
                // Campanhas flex disponíveis para o pedido
                try (PedidoCampanhaFlexBll campanhaFlexBll = new PedidoCampanhaFlexBll()) {
                    campanhaFlexBll.atualizarCampanhasFlexDisponiveis(pedido);
                }
                break;
            case 312:
                // Cotas de produto do cliente/vendedor/filial/região
                try (ProdutoCotaBll produtoCotaBll = new ProdutoCotaBll()) {
                    produtoCotaBll.sincronizarCotas(pedido);
                }
                break;
            case 313:
                // Promoções válidas para o pedido
                try (PromocaoBll promocaoBll = new PromocaoBll()) {
                    promocaoBll.syncPromocoesPedido(pedido);
                }
                break;
            case 315:
                // Ofertas: aplicar o desconto da oferta? (diálogo 10026, modo QUESTIONAR)
                pedidoBLL.handleOfferDiscount(pedido, alerts);
                break;
            case 316:
                // Ofertas válidas para o pedido
                try (OfertaBll ofertaBll = new OfertaBll()) {
                    ofertaBll.carregarOfertas(pedido);
                }
                break;
            case 317:
                // Produtos das ofertas do pedido
                try (OfertaBll ofertaBll = new OfertaBll()) {
                    ofertaBll.carregarProdutos(pedido);
                }
                break;
            case 127:
                // Transportadoras disponíveis da filial do pedido (logo após a filial, na etapa inicial e
                // na troca de filial) e as de despacho/redespacho: as informadas, senão a do cliente ou a primeira
                pedidoBLL.aplicarFreteDespacho(true, pedido, (Integer) task.getExtra("CODTRANSPORTADORADESPACHO"),
                        (Integer) task.getExtra("CODTRANSPORTADORAREDESPACHO"), null, null, alerts);
                break;
            case 130:
                // Tipos de venda da filial recarregados e o tipo de venda escolhido (pré-configuração) ou o padrão
                pedidoBLL.alterarTipoVenda(true, pedido,
                        (Integer) task.getExtraOrDefault("CODTIPOVENDA", task.getExtra("PRECONFIGURACAO_CODTIPOVENDA")), alerts);
                break;
            case 99:
            case 106:
            case 121:
            case 122:
            case 128:
            case 129:
            case 136:
            case 137:
            case 140:
            case 144:
            case 156:
            case 159:
            case 168:
            case 209:
            case 213:
            case 227:
            case 305:
            case 307:
            case 309:
            case 311:
            case 314:
            case 319:
            case 4002:
                // Nenhum passo da árvore corresponde a esta ação das etapas 1/100/200
                break;
            case 124:
                // Salvamento (1500, outcome 1): desconto escalonado, sem promoções na filial
                if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
                    try (PedidosDescontosBLL pedidosDescontosBLL = new PedidosDescontosBLL()) {
                        pedidosDescontosBLL.aplicarDescontoEscalonado(pedido, alerts);
                    }
                }
                break;
            case 161:
                // Ofertas aplicadas aos itens (módulo de ofertas); erros viram alertas
                adicionarAlertas(alerts, OfferManager.getInstance().applyOffers(pedido));
                break;
            case 212:
                // Filial com promoções (1500, outcome 4): promoções automáticas (diálogo 10016)
                if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
                    try (PromocaoBll promocaoBll = new PromocaoBll()) {
                        promocaoBll.enviarPromocoesAutomaticas(pedido, false, alerts);
                    }
                }
                break;
            case 218:
                // Filial com promoções (1500, outcome 4): validações pendentes das promoções (diálogo 10023)
                if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
                    try (PromocaoBll promocaoBll = new PromocaoBll()) {
                        promocaoBll.sendValidacoes(pedido, alerts);
                    }
                }
                break;
            case 126:
                // Brindes automáticos do pedido (módulo de brindes)
                try (BrindeRules brindeRules = new BrindeRules()) {
                    brindeRules.aplicarBrindesAutomaticos(pedido);
                }
                break;
            case 123:
                // Salvamento: data de abertura e restrições de venda (erro 9020)
                pedidoBLL.validarPedido(pedido, alerts, (PedidoSaveOptions) task.getExtra("SAVE_OPTIONS"));
                break;
            case 229:
                // Salvamento: todos os itens com autorização de desconto recusada (erro 9071)
                pedidoBLL.checkAutorizacaoRecusada(pedido, alerts);
                break;
            case 234:
                // Produtos que não podem ser enviados com o frete do pedido (erro 9080)
                pedidoBLL.checkProdutosFrete(pedido, alerts);
                break;
            case 204:
                // Salvamento: limite de pedidos pendentes (erro 9034)
                pedidoBLL.validarPedidosPendentes(pedido, ((PedidoSaveOptions) task.getExtra("SAVE_OPTIONS")).getTipoConfeccao(), alerts);
                break;
            case 206:
                // Salvamento: limite de orçamentos pendentes e itens bonificados (erros 9035/9032)
                pedidoBLL.validarOrcamento(pedido, ((PedidoSaveOptions) task.getExtra("SAVE_OPTIONS")).getTipoConfeccao(), alerts);
                break;
            case 138:
                // Salvamento: itens sem estoque e erros do pedido impedem a gravação
                pedidoBLL.validateSave(pedido, (PedidoSaveOptions) task.getExtra("SAVE_OPTIONS"));
                break;
            case 4000:
                // Pedido salvo com carteira digital: requisição de pagamento digital
                if (pedido.getCobranca().isCarteiraDigital()) {
                    PaymentsManager.getInstance().createDigitalPaymentRequest(pedido);
                }
                break;
            case 4001:
                // Pedido salvo com provedor externo: requisição de pagamento externo
                if (pedido.getCobranca().isExternalProvider()) {
                    PaymentsManager.getInstance().createExternalPaymentRequest(pedido);
                }
                break;
            default:
                throw acaoNaoImplementada(task, taskAction);
        }

        // Alertas pendentes colocam o manager em espera até serem tratados; a ação é repetida depois.
        if (alerts.hasUnprocessed()) {
            logDebug("Tratar alertas do pedido!");
            final HashMap<String, Object> propertys = new HashMap<String, Object>();
            propertys.put("COORD_STATUS", this.getStatus());
            this.setStatus(this.alertsWaiting);
            alerts.dispatchWithExtras(task.getTaskFlag(), propertys);
            return false;
        }
        return true;
    }

    /**
     * The extra given to the task, or else the one saved from the order when it was loaded
     * (onTaskStart puts CODCOB and the plan codes as backup extras).
     */
    private static Object extraOuBackup(TaskManager.Task task, String key) {
        return task.hasExtra(key) ? task.getExtra(key) : task.getBackupExtra(key);
    }

    /**
     * Errors returned by the offer managers become alerts of the order (kept if already there).
     */
    private static void adicionarAlertas(AlertsHandler alerts, TreeMap<Integer, Message> erros) {
        if (erros == null) {
            return;
        }
        for (Message erro : erros.values()) {
            if (!alerts.containsAlert(erro.getId())) {
                alerts.addAlert(erro);
            }
        }
    }

    private static UnsupportedOperationException acaoNaoImplementada(TaskManager.Task task, TaskManager.TaskAction taskAction) {
        return new UnsupportedOperationException("Ação " + taskAction.getActionId() + " da tarefa "
                + task.getTaskFlag() + " do pedido não implementada");
    }
}

package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerta.Message2;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.sales.events.PaymentFailure;
import br.com.fentanix.ionvendas.sales.events.ValidationFailure;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.entity.DadosImportacaoItem;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoItemProduto;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.AlertsScope;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;
import br.com.fentanix.libraries.ionutilities.RoundUtils;

import java.util.List;

/**
 * Base do gerenciador de itens do pedido, com a estruturação das ações e estados possíveis
 */
public abstract class PedidoItemManagerBase extends TaskManager {
    private PedidoItem currentItem;
    private PedidoItem itemOriginal;
    private final AlertsHandler transaction;

    private static final int ACAO_INSERIR = 0x0001;
    private static final int ACAO_CALCULO = 0x0002;
    private static final int ACAO_FINALIZAR = 0x40000;

    private final Task acaoInserirItem = new InitialRules(this, ACAO_INSERIR);
    private final Task acaoCalculo = new CalculoRules(this, ACAO_CALCULO);
    private final Task acaoAprovacao = new Task(8388608) {
        @Override
        protected void configure() {
            addSimpleAction(218);
            addSimpleAction(325);
        }
    };
    private final Task acaoPedido = new CampaignRules(this, 16);
    private final Task acaoPrecoVenda = new ExchangeRules(this, 64);
    private final Task acaoSequencia = new PaymentRules(this, 128);
    private final Task acaoAlerta = new Task(1073741824) {
        @Override
        protected void configure() {
            addSimpleAction(602);
        }
    };
    private final Task acaoReinserir = new TimingRules(this, 512);
    private final Task abortAction = new AbortRules(this, 8192);
    private final Task acaoFinalizar = new FinalizarRules(this, ACAO_FINALIZAR);
    private final Task acaoIgnorar = new Task(67108864) {
        @Override
        protected void configure() {
            addSimpleAction(409);
        }
    };
    /**
     * Each state lists the tasks allowed while the manager is in it. loadingState and
     * alertsWaitingState list none, and computingState allows only insertion and calculation.
     */
    public final ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE",
                                                             acaoInserirItem, acaoCalculo, clearTask, alertsTask,
                                                             finishHandler, acaoAlerta, itemSaveTask, editTask,
                                                             readyRulesTask, cancelTask, abortAction);
    public final ManagerStatus loadingState = new ManagerStatus(this, 2, "LOADING");
    public final ManagerStatus computingState = new ManagerStatus(this, 4, "COMPUTING", acaoInserirItem, acaoCalculo);
    public final ManagerStatus alertsWaitingState = new ManagerStatus(this, 8, "ALERTS_WAITING");
    public final ManagerStatus readyState = new ManagerStatus(this, 0x10, "READY", acaoInserirItem, acaoCalculo,
                                                              loadItemsTask, acaoPedido, acaoItem, acaoPrecoVenda,
                                                              campaignItemHandler, changeBranchAction, descontoTask,
                                                              alterarDataEntrega, acaoAprovacao, debitarCcSupervisor,
                                                              acaoSequencia, alertsTask, finishHandler, acaoAlerta,
                                                              acaoReinserir, acaoTabela, clearTask, abortAction,
                                                              acaoFinalizar, reloadTask, itemSaveTask, readyRulesTask,
                                                              calculoFrete, editTask, cancelTask, batchTask,
                                                              acaoIgnorar, promoRulesTask);

    public final void excluirItem(Boolean bSolicitarAutorizacao, Integer sSequencia, String sTagAcao, Integer sTagId) throws Exception {
        // The authorization flag is forwarded as the last argument of excluirItemSeguro, and flag
        // and extra are passed as null.
        this.excluirItemSeguro(sSequencia, sTagAcao, sTagId, null, null, bSolicitarAutorizacao);
    }

    public final void excluirItemComFlag(Integer sSequencia, String sTagAcao, Integer sTagId, Boolean sFlag) throws Exception {
        // The last argument of excluirItemSeguro is always true on this path.
        this.excluirItemSeguro(sSequencia, sTagAcao, sTagId, sFlag, null, true);
    }

    /**
     * No exception propagates from here. Failures are logged and posted as a PaymentFailure
     * carrying extra and the cause.
     */
    public final void excluirItemSeguro(Integer sSequencia, String sTagAcao, Integer sTagId, Boolean sFlag, String extra,
                                        Boolean skipStockValidation) {
        try {
            this.executarExclusaoItem(sSequencia, sTagAcao, sTagId, sFlag, extra, skipStockValidation);
        } catch (Exception ex) {
            this.logError(ex,"Erro ao tentar excluir o item do pedido: " +
                          ex.getMessage());
            PaymentFailure error = new PaymentFailure(extra, ex);
            post2(error);
        }
    }

    public final void excluirItemPedidoIa(SolicitacaoPedidoItemProduto sProduto) throws Exception {
        logInfo("Excluir item via Pedido IA. Produto: " + sProduto.getCodprod());
        // The current status and processing flag are captured before the task starts, so they can
        // be passed in as STATUS_ANTES and PEDIDO_ITEM_CHANGED_ANTES and the status can be
        // restored on error.
        ManagerStatus status = this.getStatus2();
        boolean anterior = this.isProcessando();
        PedidoAlertsScope pedidoScope = new PedidoAlertsScope();
        // Item alerts are registered only while the task is built and started. The finally block
        // unregisters them, even when start throws.
        try {
            pedidoScope.registerItemAlerts(false, "pedido_manager_base_pedido_ia_excluir");
            Task.TaskBuilder builder = acaoAlerta.execute2(computingState);
            builder.setStatusWhenFinished(idleState);
            builder.setStatusErrorHandler(status);
            builder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
            builder.putExtra("PRODUTO", sProduto);
            builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
            builder.putExtra("STATUS_ANTES", status);
            builder.putExtra("PEDIDO_ITEM_CHANGED_ANTES", anterior);
            builder.setName("pedido_manager_base_pedido_ia_excluir");
            builder.start();
        } finally {
            pedidoScope.unregisterAlerts();
        }
    }

    public AlertsHandler getAlertas() {
        return transaction;
    }

    public PedidoItem getItemOriginal() {
        return itemOriginal;
    }

    public PedidoItem getItemAtual() {
        return currentItem;
    }

    public void definirIgnorarItem(boolean bIgnorar, String sTagId) throws Exception {
        // The holder backup is enabled, and both success and error return to readyState.
        Task.TaskBuilder builder = acaoIgnorar.execute2(computingState);
        builder.setStatusWhenFinished(readyState);
        builder.setStatusErrorHandler(readyState);
        builder.setHolder(currentItem);
        builder.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
        builder.putExtra("IGNORAR", bIgnorar);
        builder.setBackupHolderEnabled(true);
        builder.setName(sTagId);
        builder.start();
    }

    public final void inserirItensNoPedido(Pedido oPedido, List<Message2> alertas, String sTagId, int nTipoImportacao) throws
                                                                                                                IonInvalidOperationException {
        // State is reset before the loop and again in the outer catch, so a failed import never
        // leaves the manager in a state from an earlier run.
        this.resetStatus();
        try {
            // Three separate id counters keep alert ids in separate ranges: insertion and
            // final-insert failures start at 25000, price alerts at 26000 and quantity failures at
            // 27000. Each one increments per alert added.
            int count = 25000;
            int i = 26000;
            int i1 = 27000;
            List<DadosImportacaoItem> listItens = oPedido.getDadosImportacao().getListItens();
            for (DadosImportacaoItem item : listItens) {
                // The sequence is taken once per imported item and reused by the retry, so both
                // attempts build the item under the same number.
                int sequencia = oPedido.nextSequence();
                int casasDecimais =
                    GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue();
                PedidoItem pedidoItem = new PedidoItem(casasDecimais, sequencia);

                // Progress is reported with the item's index before it is processed, and with the
                // list size as the total. indexOf returns the first match, so duplicate entries
                // report the same index.
                PrintServiceProvider.getInstance().atualizarProgresso("Inserindo itens no pedido...", "INSERCAO_ARQUIVO_ITEM_PEDIDO",
                                                                                      listItens.indexOf(item),
                                                                                      listItens.size());
                try {
                    // The first attempt loads the product with its imported packaging. On error
                    // the status falls back to idle, and the cleanup flag discards the partially
                    // built item.
                    Task.TaskBuilder builder = acaoInserirItem.execute2(loadingState);
                    builder.setStatusWhenFinished(readyState);
                    builder.setStatusErrorHandler(idleState);
                    builder.setCleanupOnError(true);
                    builder.setHolder(pedidoItem);
                    builder.putExtra("CODPROD", item.getCodprod());
                    builder.putExtra("CODEMBALAGEM", item.getCodembalagem());
                    builder.putExtra("PEDIDO", oPedido);
                    builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                    builder.setName(sTagId);
                    builder.start();
                } catch (Exception e) {
                    // Import type 2700 gets no retry. The failure is recorded as a warning and the
                    // item is skipped.
                    if (nTipoImportacao == 2700) {
                        alertas.add(new Message2(count++, MessageType.WARNING,
                                                   String.format("Não foi possivel carregar o item <b>%s %s</b>, embalagem %s para " +
                                                                 "inserção.  " + ((e instanceof IonAlertsAbortedException ? "" : e.getMessage())),
                                                                 item.getCodprod(), item.getDescricao(),
                                                                 item.getCodembalagem() != null ?
                                                                 item.getCodembalagem() : "-")));
                        continue;
                    }
                    // Nova tentativa sem a embalagem
                    pedidoItem = new PedidoItem(casasDecimais, sequencia);
                    try {
                        Task.TaskBuilder builder = acaoInserirItem.execute2(loadingState);
                        builder.setStatusWhenFinished(readyState);
                        builder.setStatusErrorHandler(idleState);
                        builder.setCleanupOnError(true);
                        builder.setHolder(pedidoItem);
                        builder.putExtra("CODPROD", item.getCodprod());
                        builder.putExtra("PEDIDO", oPedido);
                        builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                        builder.setName(sTagId);
                        builder.start();
                    } catch (Exception e1) {
                        alertas.add(new Message2(count++, MessageType.WARNING,
                                                   String.format("Não foi possivel carregar o item <b>%s %s</b>, embalagem %s para " +
                                                                 "inserção.  " + ((e1 instanceof IonAlertsAbortedException ? "" : e1.getMessage())),
                                                                 item.getCodprod(), item.getDescricao(),
                                                                 item.getCodembalagem() != null ?
                                                                 item.getCodembalagem() : "-")));
                        continue;
                    }
                }
                //Altera a quantidade do item carregado
                try {
                    double qtde;
                    // For import type 2700 the imported quantity is used as is. Otherwise it is
                    // treated as units and converted to packages.
                    if (nTipoImportacao == 2700) {
                        qtde = item.getQuantidade();
                    } else {
                        // A quantity above the package unit count becomes packages. For example,
                        // 24 units with qtunit 12 passes 2 to calculateQuantidadeVenda. A quantity
                        // at or below qtunit becomes a single package (1.00). PedidoItemPricing is
                        // closed by the try-with-resources block.
                        try (PedidoItemPricing pedidoItemPricing = new PedidoItemPricing()) {
                            qtde =
                                item.getQuantidade() > getItemAtual().getEmbalagem().getQtunit().doubleValue() ? pedidoItemPricing.calculateQuantidadeVenda(oPedido, getItemAtual(), item.getQuantidade() / getItemAtual().getEmbalagem().getQtunit().doubleValue(), true) : 1.00;
                        }
                    }
                    Task.TaskBuilder builder = acaoPedido.execute2(loadingState);
                    builder.setStatusErrorHandler(readyState);
                    builder.setStatusWhenFinished(readyState);
                    // currentItem is the item loaded by the insertion task above, not the local
                    // pedidoItem. That is why the later steps read it through getItemAtual or
                    // currentItem.
                    builder.setHolder(currentItem);
                    builder.setBackupHolderEnabled(true);
                    builder.putExtra("QUANTIDADEINF", qtde);
                    builder.putExtra("PEDIDO", oPedido);
                    builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                    builder.setName(sTagId);
                    builder.start();
                } catch (Exception e) {
                    alertas.add(new Message2(i1++, MessageType.WARNING,
                                               String.format("Não foi possivel alterar a quantidade do item <b>%s %s</b>, embalagem %s para " +
                                                             "inserção.  " + ((e instanceof IonAlertsAbortedException ? "" : e.getMessage())),
                                                             item.getCodprod(), item.getDescricao(),
                                                             item.getCodembalagem() != null ?
                                                             item.getCodembalagem() : "-")));
                    // If the quantity cannot be applied, the item is skipped. No price or sequence
                    // step runs for it.
                    continue;
                }

                //Altera o preço do item
                if (nTipoImportacao == 2700) {
                    double precoAtual = 0;
                    double precoAtualFormatado = 0;
                    boolean precoMenor = false;
                    boolean precoMaior = false;
                    try {
                        if (item.getPrecoVenda() != null &&
                            currentItem != null && currentItem.getApresentacao() != null) {
                            boolean importarPrecoUnitario =
                                oPedido.getConfiguracoes().IONV_PED_IMPORTAR_PRODUTOS_VALIDAR_PMINIMO.getValue();
                            precoAtual = item.getPrecoVenda();
                            // The imported price is per unit, and the minimum and maximum are per
                            // package, so the price is scaled before comparing. For example, 2.50
                            // with qtunit 12 gives 30.00, which is then checked against the range.
                            precoAtualFormatado = precoAtual * currentItem.getEmbalagem().getQtunit();
                            // precoMaior means the scaled price lies inside the range, with both
                            // ends included. It does not mean the price is above the range.
                            precoMaior =
                                    precoAtualFormatado >= currentItem.getApresentacao().getPrecoMinimo() &&
                                    precoAtualFormatado <= currentItem.getApresentacao().getPrecoMaximo();
                            // A price below the minimum is accepted only when
                            // IONV_PED_IMPORTAR_PRODUTOS_VALIDAR_PMINIMO is false. When it is
                            // true, a low price falls through and the table price stays.
                            precoMenor =
                                    !importarPrecoUnitario && precoAtualFormatado < currentItem.getApresentacao().getPrecoMinimo();

                            //Aplica o preço importado quando dentro da faixa, ou o preço mínimo quando abaixo dela
                            if (precoMaior || precoMenor) {
                                if (precoMenor)
                                    precoAtual = RoundUtils.formatDecimal(currentItem.getApresentacao().getPrecoMinimo() /
                                                                          currentItem.getEmbalagem().getQtunit(), 2,
                                                                          RoundUtils.RoundingMode.ROUND_HALF_UP);
                                Task.TaskBuilder builder = acaoPrecoVenda.execute2(computingState);

                                builder.setStatusWhenFinished(readyState);
                                builder.setStatusErrorHandler(readyState);
                                builder.setHolder(currentItem);
                                builder.setBackupHolderEnabled(true);
                                builder.putExtra("PRECOINF", precoAtual);
                                // ISPRECOUNITARIO tells the task that PRECOINF is a per-unit value
                                // and not a package price.
                                builder.putExtra("ISPRECOUNITARIO", Boolean.TRUE);
                                builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                                builder.putExtra("PEDIDO", oPedido);
                                builder.setName(sTagId);
                                builder.start();
                            }
                        }
                    } catch (IonException e) {
                        alertas.add(new Message2(i++, MessageType.WARNING,
                                                   String.format(IonApplication.getInstance().getString(R.string
                                                                                                        .warning_produto_aplicar_preco_venda),
                                                                 item.getDescricao(), item.getCodprod(),
                                                                 item.getCodembalagem() != null ?
                                                                 item.getCodembalagem() : "-") + ""));
                    }

                    // Both flags stay false when there is no imported price, no current item or
                    // presentation, the price is out of range, or the price task failed. In all
                    // these cases the table-price notice is added, which can also follow a failure
                    // warning.
                    if (!precoMaior && !precoMenor) {
                        alertas.add(new Message2(i++, MessageType.INFORMATIVE,
                                                   String.format(IonApplication.getInstance().
                                                                 getString(R.string.info_produto_aplicado_preco_tabela),
                                                                 item.getDescricao(), item.getCodprod(),
                                                                 item.getCodembalagem() != null ?
                                                                 item.getCodembalagem() : "-")));
                    } else if (precoMenor) {
                        alertas.add(new Message2(i++, MessageType.INFORMATIVE,
                                                   String.format(IonApplication.getInstance().getString(R.string.info_produto_aplicado_preco_minimo),
                                                                 item.getDescricao(), item.getCodprod(),
                                                                 item.getCodembalagem() != null ?
                                                                 item.getCodembalagem() : "-")));
                    }
                }

                try {
                    // The sequence is read before the task starts, so the imported item records
                    // the number the item had when it was inserted.
                    int sValorSequencia = this.currentItem.getSequencia();
                    Task.TaskBuilder builder = acaoSequencia.execute2(loadingState);
                    builder.setStatusErrorHandler(readyState);
                    builder.setStatusWhenFinished(idleState);
                    // Errors are ignored, so the item still counts as inserted unless an
                    // IonException escapes from start.
                    builder.setIgnoreErrors(true);
                    builder.setHolder(currentItem);
                    builder.setBackupHolderEnabled(true);
                    builder.putExtra("PEDIDO", oPedido);
                    builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                    builder.setName(sTagId);
                    builder.start();
                    item.setSequencial(sValorSequencia);
                    PedidoManagerBase p = PrintServiceProvider.getInstance();
                    // The item is added to the list of inserted items on the shared pedido, not on
                    // oPedido.
                    p.getPedido().getDadosImportacao().getListItensInseridos().add(item);
                } catch (IonException e) {
                    StringBuilder errorMessages = new StringBuilder();
                    // An aborted-alerts exception carries several messages, and each one is listed
                    // on its own line.
                    if (e instanceof IonAlertsAbortedException) {
                        IonAlertsAbortedException ex = (IonAlertsAbortedException) e;
                        errorMessages.append("\n");
                        for (Message2 m : ex.getAlertas()) {
                            errorMessages.append(m.getMessage());
                            errorMessages.append("\n");
                        }
                    } else {
                        errorMessages.append(e.getMessage());
                    }
                    alertas.add(new Message2(count++, MessageType.WARNING,
                                               String.format("Não foi possivel inserir o item %s %s, embalagem %s no pedido.  " + errorMessages,
                                                             item.getCodprod(), item.getDescricao(),
                                                             item.getCodembalagem() != null ?
                                                             item.getCodembalagem() : "-")));
                    // After a failed final step the reinsertion task runs. Its errors are ignored,
                    // and cleanup runs on error.
                    Task.TaskBuilder builder = acaoReinserir.execute2(loadingState);
                    builder.setStatusErrorHandler(idleState);
                    builder.setStatusWhenFinished(idleState);
                    builder.setCleanupOnError(true);
                    builder.setIgnoreErrors(true);
                    builder.setHolder(currentItem);
                    builder.setBackupHolderEnabled(true);
                    builder.putExtra("PEDIDO", oPedido);
                    builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                    builder.setName(sTagId);
                    builder.start();
                }
            }
            // Completion is reported with the full list size, even when items were skipped.
            PrintServiceProvider.getInstance().concluirProgresso("INSERCAO_ARQUIVO_ITEM_PEDIDO",
                                                                                   listItens.size(),
                                                                                   listItens.size());
        } catch (Exception e) {
            logError(e,"Problemas ao inserir itens no pedido: " + e.getMessage());
            this.resetStatus();
            // The cause is kept, and the message repeats the rule of leaving out the text of
            // IonAlertsAbortedException.
            throw new IonInvalidOperationException("Problemas durante a inserção dos itens no pedido.  " + (e instanceof IonAlertsAbortedException ? "" : e.getMessage()), e);
        }
    }

    public void alterarModoAprovacao(Pedido oPedido, boolean autorizacaoDesc,
                                     String sValue) throws Exception {
        // currentItem is read before the task is built, so calling this with no current item fails
        // at this line.
        logInfo("Alterar o modo de aprovação : " + this.currentItem.isAutorizacaoDesc());
        Task.TaskBuilder builder = acaoAprovacao.execute2(computingState);
        builder.setStatusWhenFinished(readyState);
        builder.setStatusErrorHandler(readyState);
        // sValue reaches the task only through the ValidationFailure start object.
        builder.setStartObject(new ValidationFailure(sValue));
        builder.setHolder(currentItem);
        builder.setBackupHolderEnabled(true);
        builder.putExtra("AUTORIZACAODESC", autorizacaoDesc);
        builder.putExtra("PEDIDO", oPedido);
        builder.start();
    }

    /**
     * This scope only delegates to AlertsScope. It exists so that excluirItemPedidoIa has its own
     * scope type.
     */
    private static final class PedidoAlertsScope extends AlertsScope {
        @Override
        public void unregisterAlerts() {
            super.unregisterAlerts();
        }
    }

}

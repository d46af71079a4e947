package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PoliticaComercial;
import br.com.fentanix.ionvendas.entity.filter.ConfigFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.modules.alerts.model.Alerta;
import br.com.fentanix.ionvendas.modules.alerts.model.AlertaTipo;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.sales.events.SessionFailure;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

import app.query.FilterSet;
import java.util.List;
import java.util.Map;

/**
 * Base for the item managers. The State constants below are built with power-of-two codes (1, 2,
 * 4, 16), and each State receives the tasks passed to its constructor. The batch methods in this
 * class drive each item through those tasks in turn.
 */
public abstract class PedidoItemManagerBase extends TaskManager {

    /**
     * The current item.
     */
    private PedidoItem currentItem;
    private PedidoItem previousItem;
    /**
     * The numeric arguments given to the tasks are all distinct powers of two, so each task has
     * its own bit. Keep any new task on an unused bit.
     */
    private final Task acaoCalculo = new applyFlexDiscountRules(this, 2);
    private final Task acaoItem = new DescontoItemTask(this, 32);
    private final Task acaoSequencia = new SequenciaDescontoTask(this, 128);
    // Tarefa que apenas dispara o evento 602 ao ser executada.
    private final Task notifyEventTask = new Task(1073741824) {
        @Override
        protected void onExecute() {
            sendEvent(602);
        }
    };
    private final Task acaoReinserir = new ReinserirItemTask(this, 512);
    private final Task acaoDescontoCabecalho = new DescontoCabecalhoTask(this, 65536);
    public final State IDLE = new State(this, 1, "IDLE", acaoInserirItem, acaoCalculo, clearTask, alertsTask,
            finishHandler, notifyEventTask, itemSaveTask, editTask, readyRulesTask, cancelTask, abortAction);
    public final State LOADING = new State(this, 2, "LOADING");
    public final State COMPUTING = new State(this, 4, "COMPUTING", acaoInserirItem, acaoCalculo);
    public final State READY = new State(this, 16, "READY", acaoInserirItem, acaoCalculo, loadItemsTask,
            acaoPedido, acaoItem, acaoPrecoVenda, campaignItemHandler, changeBranchAction, descontoTask,
            alterarDataEntrega, acaoAprovacao, debitarCcSupervisor, acaoSequencia, alertsTask, finishHandler,
            notifyEventTask, acaoReinserir, acaoTabela, clearTask, abortAction, acaoFinalizar,
            acaoDescontoCabecalho, itemSaveTask, readyRulesTask, calculoFrete, editTask, cancelTask, batchTask,
            acaoIgnorar, promoRulesTask);
    private boolean busy = false;
    private final AlertsManager alertsManager;

    /**
     * Reaplica o desconto de cabeçalho do pedido a todos os seus itens. Os itens que não puderem ser
     * carregados ou receber o desconto são registrados em {@code alertas}.
     *
     * @param pedido
     * @param alertas
     * @param cookie
     * @throws Exception
     */
    public final void processHeaderDiscounts(
            final Pedido pedido,
            final List<Alerta> alertas,
            final String cookie
    ) throws Exception {
        final PedidoItemPricing tx = new PedidoItemPricing();
        try {
            try {
                List<PedidoItem> itensPedido;
                try {
                    // Filtro LIMIT & OFFSET para o carregamentos dos itens
                    final FilterSet filters = new FilterSet();
                    filters.addFilter(PedidoItemFilter.FILTER_VALUE(""));
                    // LIMIT Integer.MAX_VALUE with OFFSET 0 loads every item of the order in a
                    // single page.
                    filters.addFilter(ConfigFilter.LIMIT(Integer.MAX_VALUE));
                    filters.addFilter(ConfigFilter.OFFSET(0));
                    itensPedido = tx.queryItens(pedido, filters, false, false, true);
                } catch (Exception exception) {
                    // The original exception is dropped here, and only this fixed message reaches
                    // the caller.
                    throw new IonException("N\u00e3o foi possivel carregar os itens do pedido para processar o desconto de cabe\u00e7alho");
                }

                // An order with no items returns without any progress update. The finally block
                // still runs.
                if (itensPedido.isEmpty()) {
                    return;
                }
                tx.resetCache();
                int codigoAlertaDesconto = 12000;
                int processados = 0;
                int codigoAlertaCarregamento = 11000;
                for (PedidoItem item : itensPedido) {
                    try {
                        // A failure to load an item does not stop the batch. It becomes an ERROR
                        // alert, and the item is skipped by the continue below, so no header
                        // discount is attempted for it.
                        final Task.Request carregamento = acaoCalculo.execute2(COMPUTING);
                        carregamento.setStatusErrorHandler(READY);
                        carregamento.setStatusWhenFinished(READY);
                        carregamento.putExtra("CODPROD", item.getProduto().getCodprod());
                        carregamento.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
                        carregamento.putExtra("SEQUENCIA", item.getSequencia());
                        carregamento.putExtra("PEDIDO", pedido);
                        carregamento.putExtra("PROCESS_DESC_CAMP_FLEX", Boolean.TRUE);
                        carregamento.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                        carregamento.setName(cookie);
                        carregamento.start();
                    } catch (IonException exception) {
                        // An aborted-alerts exception adds no detail text, so the alert carries
                        // only the generic message.
                        String detalhe = exception instanceof IonAlertsAbortedException ? "" : exception.getMessage();
                        // Load alerts are numbered from 11000 upward and discount alerts from
                        // 12000 upward, one code per failure. For example, three load failures
                        // produce codes 11000, 11001 and 11002.
                        alertas.add(new Alerta(codigoAlertaCarregamento++, AlertaTipo.ERROR, String.format(
                                "N\u00e3o foi possivel carregar o item %s %s, embalagem %s para processamento.  " + detalhe,
                                item.getProduto().getCodprod(),
                                item.getProduto().getDescricao(),
                                item.getEmbalagem().getEmbalagem() == null
                                        ? item.getEmbalagem().getCodembalagem()
                                        : item.getEmbalagem().getEmbalagem())));
                        continue;
                    }
                    // Mantém no item carregado os alertas já processados do item do pedido.
                    for (Map.Entry<Integer, Alerta> entry : item.getAlertasProcessados().entrySet()) {
                        currentItem.getAlertasProcessados().put(entry.getKey(), entry.getValue());
                    }
                    try {
                        final Task.Request descontoCabecalho = acaoDescontoCabecalho.execute2(COMPUTING);
                        // Unlike the load step, this request ends in IDLE on both success and
                        // error.
                        descontoCabecalho.setStatusErrorHandler(IDLE);
                        descontoCabecalho.setStatusWhenFinished(IDLE);
                        descontoCabecalho.setHolder(currentItem);
                        descontoCabecalho.putExtra("PEDIDO", pedido);
                        descontoCabecalho.putExtra("PROCESS_DESCONTO_CABECALHO", Boolean.TRUE);
                        descontoCabecalho.putExtra("CODPROD", item.getProduto().getCodprod());
                        descontoCabecalho.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
                        descontoCabecalho.putExtra("SEQUENCIA", item.getSequencia());
                        descontoCabecalho.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
                        descontoCabecalho.setName(cookie);
                        descontoCabecalho.start();
                    } catch (IonException exception) {
                        String detalhe = exception instanceof IonAlertsAbortedException ? "" : exception.getMessage();
                        // A discount failure is recorded as an alert and the loop goes on. The
                        // item still counts as processed for the progress bar.
                        alertas.add(new Alerta(codigoAlertaDesconto++, AlertaTipo.ERROR, String.format(
                                "N\u00e3o foi possivel conceder o desconto de %.2f %% para o item %s %s, embalagem %s. " + detalhe,
                                pedido.getDescontoCabecalho() * 100.0,
                                item.getProduto().getCodprod(),
                                item.getProduto().getDescricao(),
                                item.getEmbalagem().getEmbalagem())));
                    }
                    processados++;
                    PrintServiceProvider.getInstance().updateProgress(
                            "PROCESS_DESCONTO_CABECALHO",
                            processados,
                            itensPedido.size());
                }
                // Forces the progress bar to 100% after the loop, whatever was reported for each
                // item.
                PrintServiceProvider.getInstance().updateProgress(
                        "PROCESS_DESCONTO_CABECALHO",
                        itensPedido.size(),
                        itensPedido.size());
                // Auto update is switched on only when the whole batch finishes. Every failure
                // path switches it off before rethrowing.
                tx.setAutoUpdate(true);
            } catch (Exception exception) {
                tx.setAutoUpdate(false);
                // Runtime exceptions are turned into checked ones so callers handle a single
                // family. The aborted-alerts runtime exception keeps its abort meaning as
                // IonAlertsAbortedException. An IonRuntimeException keeps its code. Any other
                // exception is wrapped with a generic message, and only its cause is kept.
                if (exception instanceof IonAlertsAbortedRuntimeException) {
                    throw new IonAlertsAbortedException(exception.getMessage(), exception.getCause());
                } else if (exception instanceof IonRuntimeException) {
                    int excCode = ((IonRuntimeException) exception).getCode();
                    throw new IonException(exception.getMessage(), exception.getCause(), excCode);
                } else if (exception instanceof IonException) {
                    throw exception;
                } else {
                    throw new IonException("N\u00e3o foi possivel concluir o processamento dos itens para esse pedido. \nErro:" + exception.getMessage(), exception.getCause());
                }
            }
        } finally {
            // Runs on every exit, including the early return on an empty item list. It releases
            // the alertsManager field, not any manager passed in by a caller.
            cleanup();
            tx.dispose();
            alertsManager.release();
        }
    }

    /**
     * Apply a discount to the item.
     * 
     * @param discount
     * @throws Exception 
     */
    public final void applyDiscount(Double discount)
        throws Exception
    {
        // Same as the two-argument form with a null cookie.
        applyDiscount (discount, null);
    }

    /**
     * <p>Processa o pedido reaplicando o desconto modo faixa de valor para todos os seus itens</p>
     *
     * @param pedido
     * @param cookie
     * @param alerts
     * @param tipoDescontoFaixaValorProcessamento
     * @throws Exception
     */
    public final void processValueRangeDiscounts(
            final Pedido pedido,
            final String cookie,
            final AlertsManager alerts,
            final PedidoManagerBase.DiscountMode tipoDescontoFaixaValorProcessamento
    ) throws Exception {
        // Unlike processHeaderDiscounts, a load failure here is not collected as an alert. When
        // currentItem is null after loading, the whole batch stops with an IonException.
        final PedidoItemPricing tx= new PedidoItemPricing();
        try {
            try {
                List<PedidoItem> itensPedido;
                try {
                    // Filtro LIMIT & OFFSET para o carregamentos dos itens
                    final FilterSet filters = new FilterSet();
                    filters.addFilter(PedidoItemFilter.FILTER_VALUE(""));
                    filters.addFilter(ConfigFilter.LIMIT(Integer.MAX_VALUE));
                    filters.addFilter(ConfigFilter.OFFSET(0));
                    itensPedido = tx.queryItens(pedido, filters, false, false, true);
                } catch (Exception exception) {
                    throw new IonException("N\u00e3o foi possivel carregar os itens do pedido para processar o desconto faixa de valor");
                }

                if (itensPedido.isEmpty()) return;
                //--------------------------------------------------------------
                tx.resetCache();
                // Recalcula o percentual de desconto/acrescimo.
                for (PedidoItem item: itensPedido ) {
                    // Progress is reported before each item is processed, using its position in
                    // the list. The first item reports 0 of n.
                    PrintServiceProvider.getInstance().updateProgress(
                            "PROCCESS_DESC_FAIXA_VALOR_ITEMS",
                            itensPedido.indexOf(item),
                            itensPedido.size());

                    final Task.Request carregamento = acaoCalculo.execute2(COMPUTING);
                    carregamento.setStatusErrorHandler(READY);
                    carregamento.setStatusWhenFinished(READY);
                    carregamento.putExtra("CODPROD", item.getProduto().getCodprod());
                    carregamento.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
                    carregamento.putExtra("SEQUENCIA", item.getSequencia());
                    carregamento.putExtra("PEDIDO", pedido);
                    carregamento.putExtra("PROCCESS_DESC_FAIXA_VALOR_ITEMS", Boolean.TRUE);
                    // Marks the load as a value-range evaluation, so currentItem exposes the
                    // policies checked below.
                    carregamento.putExtra("IS_AVALIACAO_FAIXA_VALOR", Boolean.TRUE);
                    carregamento.setName(cookie);
                    carregamento.start();

                    if (currentItem != null) {
                        /*
                         * Verifica se o item possui política de faixa de valor sem produto definido.
                         */
                        int isCampanhaFlex = 0;
                        for(PoliticaComercial politica: currentItem.getPoliticasDescontoAcrescimoDisponiveis()) {
                            // Only a value-range policy with no product set triggers the flex
                            // reprocessing. Any other case reinserts the item unchanged.
                            if (politica.isFaixaDeValor() && politica.getCodProd() == null) {
                                isCampanhaFlex = 1;
                            }
                        }
                        if (isCampanhaFlex > 0) {
                            double percentualDesconto = 0.0D;
                            switch (tipoDescontoFaixaValorProcessamento) {
                                case UTILIZAR_CC:
                                    // Negative percentages are surcharges and positive ones are
                                    // discounts. Each side is clamped to the item's flex limit.
                                    // For example, informed -0.08 with a maximum surcharge of
                                    // -0.05 gives -0.05, and informed 0.12 with a maximum discount
                                    // of 0.10 gives 0.10.
                                    percentualDesconto = item.getPercentualDescontoInformado();
                                    if (percentualDesconto < 0) {
                                        if (percentualDesconto < currentItem.getPercentualFlexMaxAcrescimo()) {
                                            percentualDesconto = currentItem.getPercentualFlexMaxAcrescimo();
                                        }
                                    } else {
                                       if (percentualDesconto > currentItem.getPercentualFlexMaxDesconto()) {
                                           percentualDesconto = currentItem.getPercentualFlexMaxDesconto();
                                       } 
                                    } 
                                   break;
                                case ATUALIZAR_POLITICA:
                                   // Uses the percentage held by the freshly loaded item, not the
                                   // one saved on the order item.
                                   percentualDesconto = currentItem.getPercentualDescontoInformado();
                                   break;
                                default:
                                   // Any other mode resets the percentage to zero.
                                   percentualDesconto = 0.0D;
                                   break;
                            }
                            /*
                             * Reaplica o percentual somente se o atual ou o novo forem diferentes de zero.
                             */
                            if(currentItem.getPercentualDescontoInformado() != 0 || percentualDesconto != 0) {
                                final Task.Request alteracao = acaoItem.execute2(COMPUTING);
                                alteracao.setStatusWhenFinished(READY);
                                alteracao.setStatusErrorHandler(READY);
                                alteracao.setHolder(currentItem);
                                alteracao.setBackupHolderEnabled(true);
                                alteracao.putExtra("PERCDESCINF", percentualDesconto);
                                alteracao.putExtra("PEDIDO", pedido);
                                alteracao.setName(cookie);
                                alteracao.start();
                            }
                            // The sequence step ignores its own errors and finishes in IDLE, so a
                            // failure here does not abort the batch.
                            final Task.Request sequencia = acaoSequencia.execute2(COMPUTING);
                            sequencia.setStatusErrorHandler(READY);
                            sequencia.setStatusWhenFinished(IDLE);
                            sequencia.setIgnoreErrors(true);
                            sequencia.setStartObject(new SessionFailure(cookie));
                            sequencia.setHolder(currentItem);
                            sequencia.setBackupHolderEnabled(true);
                            sequencia.putExtra("PROCCESS_DESC_FAIXA_VALOR_ITEMS", Boolean.TRUE);
                            sequencia.putExtra("PEDIDO", pedido);
                            sequencia.setName(cookie);
                            sequencia.start();
                        } else {
                            /**
                             * Reinsere o item sem a avaliação de faixa de valor.
                             */
                            final Task.Request reinsercao = acaoReinserir.execute2(LOADING);
                            reinsercao.setStatusErrorHandler(IDLE);
                            reinsercao.setStatusWhenFinished(IDLE);
                            reinsercao.setCleanupOnError(true);
                            reinsercao.setIgnoreErrors(true);
                            reinsercao.setHolder(item);
                            reinsercao.setBackupHolderEnabled(true);
                            reinsercao.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedidoAtual());
                            reinsercao.setName(cookie);
                            reinsercao.start();
                        }
                    } else {
                    	throw new IonException(
                                String.format("N\u00e3o foi possivel carregar o item %s, %s Seq: %s para altera\u00e7\u00e3o",
                                    item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getSequencia()));
                    }
                }
                // Final progress report so the bar ends at n of n.
                PrintServiceProvider.getInstance().updateProgress(
                        "PROCCESS_DESC_FAIXA_VALOR_ITEMS",
                        itensPedido.size(),
                        itensPedido.size());
                //--//
                tx.setAutoUpdate(true);
            } catch (Exception exception) {
                tx.setAutoUpdate(false);
                if (exception instanceof IonAlertsAbortedRuntimeException) {
                    throw new IonAlertsAbortedException(exception.getMessage(), exception.getCause());
                } else if (exception instanceof IonRuntimeException) {
                    int excCode = ((IonRuntimeException) exception).getCode();
                    throw new IonException(exception.getMessage(), exception.getCause(), excCode);
                } else if (exception instanceof IonException) {
                    throw exception;
                } else {
                    throw new IonException("N\u00e3o foi possivel concluir o processamento dos itens para esse pedido. \nErro:" + exception.getMessage(), exception.getCause());
                }
            }
        } finally {
            // Releases the alertsManager field. The alerts parameter is not released here.
            cleanup();
            //--//
            tx.dispose();
            alertsManager.release();
        }
    }
    
    /**
     * Apply a discount to the item.
     * 
     * @param discount
     * @param cookie
     * @throws Exception 
     */
    public final void applyDiscount(Double discount, String cookie)
        throws Exception
    {
        // Delegates to changeDiscount with false as its second argument.
        changeDiscount(discount, false, cookie);
    }
  
    /** 
     * <p>Reaplica o desconto da política de incentivo do pedido a todos os seus itens.</p>
     *
     * @param pedido
     * @param task
     * @param cookie
     * @throws Exception
     */
    public final void processIncentivePolicyDiscounts(
            final Pedido pedido,
            final Task task,
            final String cookie)
            throws Exception {
        final PedidoItemPricing tx = new PedidoItemPricing();
        try {
            try {
                // Unlike the other batch methods, the items are listed without a LIMIT/OFFSET
                // filter.
                final List<PedidoItem> items = tx.listarItensPedido(pedido, false, false, "alterar politica incentivo");
                if (items.isEmpty()) {
                    return;
                }
                tx.resetCache();            
                for (final PedidoItem item : items) {
                    // Reports the item's position before it is processed, starting at 0.
                    PrintServiceProvider.getInstance().updateProgress(
                        "PROCCESS_DESC_POLITICA_INCENTIVO",
                        items.indexOf(item),
                        items.size());
                    final Task.Request carregamento = acaoCalculo.execute2(COMPUTING);
                    carregamento.setStatusErrorHandler(READY);
                    carregamento.setStatusWhenFinished(READY);
                    carregamento.putExtra("CODPROD", item.getProduto().getCodprod());
                    carregamento.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
                    carregamento.putExtra("SEQUENCIA", item.getSequencia());
                    carregamento.putExtra("PEDIDO", pedido);
                    carregamento.putExtra("PROCESS_DESC_CAMP_FLEX", Boolean.TRUE);
                    carregamento.putExtra("PROCCESS_DESC_POLITICA_INCENTIVO", Boolean.TRUE);
                    carregamento.setName(cookie);
                    carregamento.start();
                    if (currentItem != null) {
                        double percentualDescontoIncentivoAdd = 0d;
                        // A null or zero incentive percentage is treated as no additional
                        // incentive.
                        if (!NumberUtils2.isNullOrZero(pedido.getPedidoFlexivel().getPoliticaIncentivo().getPercDesc())) {
                            percentualDescontoIncentivoAdd = pedido.getPedidoFlexivel().getPoliticaIncentivo().getPercDesc();
                        }
                        double percentualIncentivo = currentItem.getPercIncentivoBase();                                    
                        // Compounds the order's incentive on top of the item's base incentive,
                        // applied to the part still left undiscounted. For example, a base of 0.10
                        // with an order incentive of 0.05 gives 0.10 + 0.90 × 0.05 = 0.145.
                        double percentual_base = percentualIncentivo + (1 - percentualIncentivo) * percentualDescontoIncentivoAdd;
                        /**
                         * Processa o desconto somente se o percentual base alterou.
                         */
                        if (currentItem.getPercentualDescontoInformado() != percentual_base) {
                            // The policy is attached only when the order adds a positive
                            // incentive. Otherwise the item loses any policy it had.
                            if (percentualDescontoIncentivoAdd > 0) {
                                currentItem.setPoliticaIncentivo(pedido.getPedidoFlexivel().getPoliticaIncentivo());
                            } else {
                                currentItem.setPoliticaIncentivo(null);
                            }
                            // The flex limits are refreshed after the policy changes and before
                            // the new percentage is applied, so the change is checked against
                            // limits that include the incentive.
                            tx.updateFlexMaxAcrescimo(pedido, currentItem, task);
                            tx.updateFlexMaxDesconto(pedido, currentItem, task);
                            /**
                             * Atualiza o percentual informado do item com o percentual da política de incentivo.
                             */
                            final Task.Request alteracao = acaoItem.execute2(COMPUTING);
                            alteracao.setStatusWhenFinished(READY);
                            alteracao.setStatusErrorHandler(READY);
                            alteracao.setHolder(currentItem);
                            alteracao.setBackupHolderEnabled(true);
                            alteracao.putExtra("PERCDESCINF", percentual_base);
                            alteracao.putExtra("PEDIDO", pedido);
                            alteracao.putExtra("DESCONTO_INCENTIVO", Boolean.TRUE);
                            alteracao.setName(cookie);
                            alteracao.start();
                            try {
                                final Task.Request sequencia = acaoSequencia.execute2(COMPUTING);
                                sequencia.setStatusErrorHandler(READY);
                                sequencia.setStatusWhenFinished(IDLE);
                                sequencia.setIgnoreErrors(true);
                                sequencia.setStartObject(new SessionFailure(cookie));
                                sequencia.setHolder(currentItem);
                                sequencia.setBackupHolderEnabled(true);
                                sequencia.putExtra("PROCCESS_DESC_POLITICA_INCENTIVO", Boolean.TRUE);
                                sequencia.putExtra("PEDIDO", pedido);
                                sequencia.putExtra("PROCESS_DESC_CAMP_FLEX", Boolean.TRUE);
                                sequencia.setName(cookie);
                                sequencia.start();
                            } catch (Exception exception) {
                                throw exception;
                            }
                        } else {
                            final Task.Request reinsercao = acaoReinserir.execute2(LOADING);
                            reinsercao.setStatusErrorHandler(IDLE);
                            reinsercao.setStatusWhenFinished(IDLE);
                            reinsercao.setCleanupOnError(true);
                            reinsercao.setIgnoreErrors(true);
                            reinsercao.setHolder(item);
                            reinsercao.setBackupHolderEnabled(true);
                            reinsercao.putExtra(
                                "PEDIDO",
                                PrintServiceProvider.getInstance().getPedidoAtual());
                            reinsercao.setName(cookie);
                            reinsercao.start();
                        }
                    } else {
                        throw new IonException(
                            String.format(
                            "N\u00e3o foi possivel carregar o item %s, %s Seq: %s para altera\u00e7\u00e3o",
                            item.getProduto().getCodprod(),
                            item.getProduto().getDescricao(),
                            item.getSequencia()));
                    }
                }
            // Only the message changes here; the progress count is not moved to completion. Task
            // flag 200 shows "salvando", and any other flag shows "processando".
            PrintServiceProvider.getInstance().setProgressMessage(
                "PROCCESS_DESC_POLITICA_INCENTIVO",
                IonApplication.getInstance().getString(
                    task.getTaskFlag() == 200 ? R.string.salvando : R.string.processando));
            // Auto update is switched on only after every item has been processed.
            tx.setAutoUpdate(true);
            } catch (Exception exception) {
                tx.setAutoUpdate(false);
                if (exception instanceof IonAlertsAbortedRuntimeException) {
                    throw new IonAlertsAbortedException(exception.getMessage(), exception.getCause());
                } else if (exception instanceof IonRuntimeException) {
                    int excCode = ((IonRuntimeException) exception).getCode();
                    throw new IonException(exception.getMessage(), exception.getCause(), excCode);
                } else if (exception instanceof IonException) {
                    throw exception;
                } else {
                    throw new IonException(
                        "N\u00e3o foi possivel concluir o processamento dos itens para esse pedido. \nErro:" +
                        exception.getMessage(),
                        exception.getCause());
                }
            }
        } finally {
            // Always runs, including the early return for an order with no items.
            cleanup();
            tx.dispose();
            alertsManager.release();
        }
    }
    
}

package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerta.Message2;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.sales.events.EmptyCartFailure;
import br.com.fentanix.ionvendas.sales.events.PriceFailure;
import br.com.fentanix.ionvendas.sales.events.ProcessingFailure;
import br.com.fentanix.ionvendas.core.state.StateMachine;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PedidoSugestao;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import java.util.Date;
import java.util.List;

/**
 * Gerenciador base para toda a lógica de manutenção de itens do pedido
 */
public abstract class PedidoItemManagerBase extends StateMachine {
    
    private PedidoItem currentItem;
    
    private final AlertsHandler transaction;
    
    /**
     * Task and state ids are distinct powers of two.
     */
    private final Task acaoInserirItem = new FullRules(this, 1);
    
    private final Task acaoDataEntrega = new Task(1048576) {
        @Override
        protected void configure() {
            addSimpleAction(215);
        }
        
    };
    
    private final Task debitarCcSupervisor = new Task(268435456) {
        @Override
        protected void configure() {
            addSimpleAction(223);
        }
        
    };
    
    private final Task acaoPedido = new CampaignRules(this, 16);
    
    private final Task acaoPrecoVenda = new ExchangeRules(this, 64);
    
    private final Task acaoSequencia = new PaymentRules(this, 128);
    
    private final Task acaoReinserir = new TimingRules(this, 512);
    
    private final Task acaoTabela = new ConfirmRules(this, 4096);
    
    private final Task abortAction = new CampanhaFlexRules(this, 8192);
    
    private final Task acaoFinalizar = new FinalizarRules(this, 262144);
    
    
    public final State idleState = new State(this, 1, "IDLE", 
            acaoInserirItem, acaoCalculo,
            clearTask, alertsTask, finishHandler, acaoAlerta,
            itemSaveTask, editTask, readyRulesTask, cancelTask, abortAction);
    
    public final State loadingState = new State(this, 2, "LOADING");
    public final State computingState = new State(this, 4, "COMPUTING", 
            acaoInserirItem, acaoCalculo);
    public final State readyState = new State(this, 16, "READY", 
            acaoInserirItem, acaoCalculo, loadItemsTask, acaoPedido, acaoItem, 
            acaoPrecoVenda, campaignItemHandler, changeBranchAction, descontoTask, acaoDataEntrega, 
            acaoAprovacao, debitarCcSupervisor, acaoSequencia, 
            alertsTask, finishHandler, acaoAlerta, 
            acaoReinserir, 
            acaoTabela,
            clearTask, abortAction, acaoFinalizar, reloadTask,
            itemSaveTask, readyRulesTask, calculoFrete, editTask, cancelTask,
            batchTask, acaoIgnorar, promoRulesTask);
    public final State alertsAbortState = new State(this, 32, "ALERTS_ABORT");
    
    private boolean busy = false;
    
    public final void inserirSugestoes(Pedido pedido, List<PedidoSugestao> sugestoes, List<Message2> alerts, String tag) throws IonInvalidOperationException {
        
        // Any leftover state is cleared first so the batch starts from a known point. The same
        // reset runs again before the wrapped exception is thrown.
        resetState();
        Exception exception;
        try {
            
            // Each failure kind gets its own alert-code range, and the counter goes up by one
            // after each use so alerts in a batch never share a code. For example, two failed
            // insertions give 21000 and 21001. Price and sequence failures both draw from the
            // 22000 counter.
            int intAlertErro = 21000;
            int intAlertAlerta_PUnit = 22000;
            int intAlertAlerta_Final = 23000;
                // Each suggestion goes through insert, quantity, optional price and sequence in
                // that order. A failed insertion or quantity step records an alert and skips to
                // the next suggestion, so one bad item does not stop the batch.
                for (PedidoSugestao itemSug : sugestoes) {
                  
                    PedidoItem itemPedido = new PedidoItem(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue(), 
                             pedido.nextSequence());

                    // The position comes from indexOf, which returns the first equal element. If
                    // the list holds equal suggestions, they report the same progress position.
                    PrintServiceProvider.getInstance().showProgress("Inserindo itens sugeridos no pedido...", "INSERCAO_SUGESTOES_PEDIDO", sugestoes.indexOf(itemSug), sugestoes.size());

                    //inserir item
                    try {

                        // setStartItem opens the per-item run and setEndItem in the sequence step
                        // closes it. A failed insertion goes back to idleState, so the next
                        // suggestion starts clean.
                        Task.Execution execucao = acaoInserirItem.execute(loadingState);
                        execucao.onSuccess(readyState);
                        execucao.onFailure(idleState);
                        execucao.setStartItem(true);
                        execucao.setItem(itemPedido);
                        execucao.putArg("CODPROD", itemSug.getCodProd());
                        execucao.putArg("CODEMBALAGEM", itemSug.getCodEmbalagem());
                        execucao.putArg("PEDIDO", pedido);
                        execucao.putArg("OPERACAO_EM_LOTE", true);
                        execucao.setTag(tag);
                        execucao.run();

                    } catch (Exception e) {
                        // For an aborted-alerts exception the message is left out, so only the
                        // generic text goes into the alert.
                        String em = !(e instanceof IonAlertsAbortedException) ? e.getMessage() : "";    
                        alerts.add( new Message2(intAlertErro++, MessageType.WARNING, String.format("Não foi possivel carregar o item sugerido %s %s, embalagem %s para inserção.  " + em, itemSug.getCodProd(), itemSug.getDescricao(), itemSug.getCodEmbalagem()) ));                        
                         continue;
                    }

                    //definir quantidade
                    try {

                        Task.Execution execucao = acaoPedido.execute(loadingState);
                        execucao.onFailure(readyState);
                        execucao.onSuccess(readyState);
                        // From here on the steps work on currentItem, not on itemPedido. They
                        // depend on the insertion step having made the new item current.
                        execucao.setItem(currentItem);
                        execucao.setExistingItem(true);
                        execucao.putArg("QUANTIDADEINF", itemSug.getQuantidade());
                        execucao.putArg("PEDIDO", pedido);
                        execucao.putArg("OPERACAO_EM_LOTE", true);
                        execucao.setTag(tag);
                        execucao.run();

                    } catch (Exception e) {
                        String em = !(e instanceof IonAlertsAbortedException) ? e.getMessage() : "";    
                        alerts.add( new Message2(intAlertAlerta_Final++, MessageType.WARNING, String.format("Não foi possivel carregar o item sugerido %s %s, embalagem %s para inserção.  " + em, itemSug.getCodProd(), itemSug.getDescricao(), itemSug.getCodEmbalagem()) ));                        
                         continue;
                    }

                    //definir preço
                    if (itemSug.getpUnit() != null) {
                        if (itemSug.getpUnit() > 0) {
                            try {

                                Task.Execution execucao = acaoPrecoVenda.execute(computingState);
                                execucao.onSuccess(readyState);
                                execucao.onFailure(readyState);
                                execucao.setItem(currentItem);
                                execucao.setExistingItem(true);
                                execucao.putArg("PRECOINF", itemSug.getpUnit());
                                execucao.putArg("ISPRECOUNITARIO", true);
                                execucao.putArg("OPERACAO_EM_LOTE", true);
                                execucao.putArg("PEDIDO", pedido);
                                execucao.setTag(tag);
                                execucao.run();

                            } catch (IonException e) {                            
                                String em = !(e instanceof IonAlertsAbortedException) ? e.getMessage() : "";
                                alerts.add( new Message2(intAlertAlerta_PUnit++, MessageType.WARNING, "" + String.format("Não foi possivel aplicar o preço sugerido de %.2f %% para o item %s %s, embalagem %s durante a inserção. " + em, itemSug.getpUnit(), itemSug.getCodProd(), itemSug.getDescricao(), itemSug.getCodEmbalagem())) );                        
                            }
                        }
                    }

                    //definir sequencia
                    try {
                        Task.Execution execucao = acaoSequencia.execute(loadingState);
                        execucao.onFailure(readyState);
                        // A successful sequence step returns to idleState, which ends the item. A
                        // failure stays in readyState so the reinsert below can run.
                        execucao.onSuccess(idleState);
                        execucao.setEndItem(true);
                        execucao.setItem(currentItem);
                        execucao.setExistingItem(true);
                        execucao.putArg("PEDIDO", pedido);
                        execucao.putArg("OPERACAO_EM_LOTE", true);
                        execucao.setTag(tag);
                        execucao.run();

                    } catch (IonException e) {                    
                        String em = !(e instanceof IonAlertsAbortedException) ? e.getMessage() : "";
                        alerts.add( new Message2(intAlertAlerta_PUnit++, MessageType.WARNING, String.format("Não foi possivel inserir o item sugerido %s %s, embalagem %s no pedido.  " + em, itemSug.getCodProd(), itemSug.getDescricao(), itemSug.getCodEmbalagem() )) );
                        // The reinsert runs inside the catch block. An exception from it is not
                        // caught per item and aborts the remaining suggestions.
                        Task.Execution execucao = acaoReinserir.execute(loadingState);
                        execucao.onFailure(idleState);
                        execucao.onSuccess(idleState);
                        execucao.setStartItem(true);
                        execucao.setEndItem(true);
                        execucao.setItem(currentItem);
                        execucao.setExistingItem(true);
                        execucao.putArg("PEDIDO", pedido);
                        execucao.putArg("OPERACAO_EM_LOTE", true);
                        execucao.setTag(tag);
                        execucao.run();
                       }
                    
                    
                }
                
                // The progress bar is closed only on a normal finish. On failure the method throws
                // before reaching this call.
                PrintServiceProvider.getInstance().finishProgress("INSERCAO_SUGESTOES_PEDIDO", sugestoes.size(), sugestoes.size());
            
            return;

        } catch (Exception e) {
            exception = e;
        }
        
        // The aborted-alerts message is dropped from the thrown text the same way as in the
        // per-item alerts. The full exception is still logged and kept as the cause.
        final String em = !(exception instanceof IonAlertsAbortedException) ? exception.getMessage() : "";
      
        this.logError(exception, "Problemas ao inserir itens sugeridos para o pedido: " + exception.getMessage());
        resetState();
        throw new IonInvalidOperationException("Problemas durante a inserção dos itens sugeridos para o pedido.  " + em, exception);
        
    }
    
        
    public final void alterarBonificacao(String tag, boolean bonificado) throws Exception {        
        
        // A null currentItem only skips the log line. The task still runs with a null item.
        if (currentItem != null) {
            logInfo("Alterando bonificação do produto: " + currentItem.getProtocolCode() + "  TAG:  " + tag);
        }
        
        Task.Execution execucao = acaoTabela.execute(computingState);
        execucao.onSuccess(readyState);
        execucao.onFailure(readyState);
        execucao.setFailureHandler(new EmptyCartFailure(tag));
        execucao.setAbortHandler(new ProcessingFailure(tag, null));
        execucao.setItem(currentItem);
        execucao.setExistingItem(true);
        execucao.putArg("PEDIDO", PrintServiceProvider.getInstance().getPedidoAtual());
        execucao.putArg("BONIFICAR", bonificado);
        execucao.setTag(tag);
        execucao.run();
        
    }
    
    public boolean isProcessando() {
        return busy;
    }
    
    public final void alterarDataEntrega(Date dataEntrega, String tag) throws Exception {        
        // currentItem must be set before this call, because it is dereferenced without a null
        // check.
        logInfo("Alterar data de entrega do item. Item: " + currentItem.getProtocolCode() + " Data de entrega: " + dataEntrega + "  TAG:  " + tag);

        // An unchanged date returns early without running the task. If the item has no date yet,
        // the task always runs, even when the new date is null.
        if (currentItem.getDataEntrega() != null && currentItem.getDataEntrega().equals(dataEntrega)) {
            logWarn("Data de entrega são iguais");
            return;
        }
             
        Task.Execution execucao = acaoDataEntrega.execute(computingState);
        execucao.onSuccess(readyState);
        execucao.onFailure(readyState);
        execucao.setItem(currentItem);
        execucao.setExistingItem(true);
        execucao.putArg("DATAENTREGA", dataEntrega);
        execucao.putArg("PEDIDO", PrintServiceProvider.getInstance().getPedidoAtual());
        execucao.setTag(tag);
        execucao.run();
    }
    
    /**
     * Applies the flex campaign rules to every item already in the order, one task run per item.
     */
    public final void processarCampanhaFlex(Pedido pedido, String tag) throws Exception {
                       
        PedidoItemPricing pricingService = new PedidoItemPricing();
        
        try {
            
            //items atuais do pedido carregados
            final List<PedidoItem> itens = pricingService.listarItensPedido(pedido, false, false, "processamento Campanha Flex");
            
            // An order with no items returns here. The finally block still resets state, disposes
            // the pricing service and stops the transaction.
            if (itens.isEmpty()) {
                return;
            }
                                    
            // The cache is cleared before the loop so prices read during processing come from
            // fresh data.
            pricingService.resetCache();
            
            MeasureTimer.getInstance().start("TEMP_PROMOCAO_P");
            
            MeasureTimer.getInstance().getElapsedWithNote("TEMP_PROMOCAO_P", "PROCESSAR ITENS");

            for (PedidoItem item : itens) {
                //aplicar calculo Promocao flex                
                PrintServiceProvider.getInstance().updateProgress("PROCCESS_CAMP_DESC_ITEMS", itens.indexOf(item), itens.size());
                
                // The item is identified by product, package and sequence in the args. setItem
                // receives currentItem, not the loop item.
                Task.Execution execucao = abortAction.execute(computingState);
                execucao.onFailure(idleState);
                execucao.onSuccess(idleState);
                execucao.setItem(currentItem);
                execucao.putArg("PEDIDO", pedido);
                execucao.putArg("PROCESS_DESC_CAMP_FLEX", true);
                execucao.putArg("CODPROD", item.getProduto().getCodprod());
                execucao.putArg("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
                execucao.putArg("SEQUENCIA", item.getSequencia());
                execucao.setTag(tag);
                execucao.run();
                
            }
            
            MeasureTimer.getInstance().getElapsedWithNote("TEMP_PROMOCAO_P", "PROCESSAR ITENS");

            MeasureTimer.getInstance().endMeasure("TEMP_PROMOCAO_P");

            PrintServiceProvider.getInstance().updateProgress("PROCCESS_CAMP_DESC_ITEMS", itens.size(), itens.size());

            // Auto-update is turned on only after every item has been processed. Any failure turns
            // it off in the catch block.
            pricingService.setAutoUpdate(true);
            
        } catch (Exception e) {
             pricingService.setAutoUpdate(false);             
            // Runtime exceptions are turned into their checked counterparts so callers see
            // IonException types. For IonRuntimeException the error code is kept.
            if (e instanceof IonAlertsAbortedRuntimeException) {
                throw new IonAlertsAbortedException(e.getMessage(), e.getCause());
            } else if (e instanceof IonRuntimeException) {
                throw new IonException(e.getMessage(), e.getCause(), ((IonRuntimeException) e).getCode());
            } else if (e instanceof IonException) {
                throw e;
            } else {
                // Non-Ion exceptions are wrapped with a generic message. Only e's cause is passed
                // on, not e itself.
                throw new IonException("Não foi possivel concluir o processamento dos itens para esse pedido. \nErro:" + e.getMessage(), e.getCause());

            }
        
        } finally {
            // Cleanup runs on success, on the early return and on failure, in this order: state
            // reset, pricing disposal, transaction stop.
            resetState();            
            pricingService.dispose();
            transaction.stop();
        }
    }
    

    /**
     * Unlike the other item operations, this one sets no tag on the execution.
     */
    public void alterarDebitarCcSupervisor(Pedido pedido, boolean debitar, String tag) throws Exception {
        logInfo("Alterando o modo 'Debitar CC Supervisor' para: " + debitar);
                
        Task.Execution execucao = debitarCcSupervisor.execute(computingState);
        execucao.onSuccess(readyState);
        execucao.onFailure(readyState);
        execucao.setFailureHandler(new PriceFailure(tag));
        execucao.setItem(currentItem);
        execucao.setExistingItem(true);
        execucao.putArg("DEBITARCCSUPERVISORITEM", debitar);
        execucao.putArg("PEDIDO", pedido);
        execucao.run();
        
    }
}

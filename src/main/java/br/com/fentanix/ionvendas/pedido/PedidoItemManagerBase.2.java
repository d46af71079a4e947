package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.alerta.Message2;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Politica;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.sales.events.ConnectionFailure;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import java.util.List;
import java.util.Map;

/**
 * Item-level task manager. The duplicateItems method replays the items of an existing order
 * through the same tasks and states used for manual entry, collecting per-item failures as alerts
 * instead of aborting.
 */
public abstract class PedidoItemManagerBase extends TaskManager {

  private final Task acaoInserirItem = new FullRules(this, 1);
  private final Task acaoPedido = new CampaignRules(this, 16);
  private final Task acaoItem = new ReturnRules(this, 32);
  private final Task clearTask = new FinalRules(this, 128);
  private final Task acaoReinserir = new TimingRules(this, 512);
  private final Task acaoSequencia = new PaymentRules(this, 2048);
  private final Task acaoTabela = new ConfirmRules(this, 4096);
  private final Task abortAction = new ItemRulesSetQ(this, 8192);

  // States of the manager, each with the tasks allowed while it is active
  public final State idleState = new State(this, 1, "IDLE", acaoInserirItem, acaoCalculo, acaoSequencia,
          finishHandler, acaoAlerta, itemSaveTask, editTask, readyRulesTask, cancelTask, acaoFinalizar, abortAction);
  public final State loadingState = new State(this, 2, "LOADING");
  public final State computingState = new State(this, 4, "COMPUTING", acaoInserirItem, acaoCalculo);
  public final State readyState = new State(this, 16, "READY", acaoInserirItem, acaoCalculo, promoRulesTask,
          acaoPedido, acaoItem, alertsTask, campaignItemHandler, changeBranchAction, descontoTask, alterarDataEntrega,
          acaoAprovacao, debitarCcSupervisor, clearTask, finishHandler, acaoAlerta, itemSaveTask, acaoReinserir,
          acaoTabela, acaoSequencia, abortAction, reloadTask, loadItemsTask, editTask, cancelTask, acaoIgnorar,
          readyRulesTask, acaoFinalizar, acaoPrecoVenda, batchTask, calculoFrete);
  public final State alertsAbortState = new State(this, 32, "ALERTS_ABORT");

  private PedidoItem currentItem;

  public final void duplicateItems(Object idResumido, List<Message2> alerts, String callBack, PedidoItemManager.PedidoKeyType keyType, boolean forceReplace)
         throws IonInvalidOperationException {

    logDebug("Duplicar itens do pedido " + idResumido + " TAG: " + callBack);
    clearState();

    try {
      List<PedidoItem> itens;

      try (PedidoItemPricing pedidoItemPricing = new PedidoItemPricing()) {
        switch (keyType) {
          case NUMPED:
            itens = pedidoItemPricing.getItensByNumPedido((Long) idResumido);
            break;
          default:
            itens = pedidoItemPricing.getItensByPedidoId((String) idResumido, true);
        }
      } catch (Exception ex) {
        String message = "Não foi possivel carregar o pedido selecionado para duplicação. Erro: " + ex.getMessage();
        throw new IonException(message);
      }

      // Alert codes, one range per kind of failure
      int codMessageErrorLoadItem = 11000;
      int codMessagePromoFail = 12000;
      int codMessageErrorAlterarEncomenda = 13000;
      int codMessageBonificacaoFail = 14000;
      int codMessageErrorReloadItem = 15000;

      for (PedidoItem item : itens) {
        // A discount campaign on any item aborts the whole duplication, even after earlier items
        // were already inserted. The outer catch then clears state and rethrows.
        if (item.getCampanhaDesconto() != null) {
          throw new IonException("Não é permitida a duplicação de pedidos que possuem campanha de desconto.");
        }
        // An item without available stock is skipped with a warning rather than failing the whole
        // order.
        try (ProdutoBll bll = new ProdutoBll()) {
          if (!bll.temEstoqueDisponivel(item.getProduto().getCodprod())) {
            alerts.add(new Message2(codMessageErrorLoadItem++, MessageType.WARNING, String.format("Não foi possivel carregar o item %s %s, embalagem %s para duplicação. O item não é válido para esse pedido.",
                                                                                                  item.getProduto().getCodprod(), 
                                                                                                  item.getProduto().getDescricao(), 
                                                                                                  (item.getEmbalagem().getEmbalagem() == null) ? item.getEmbalagem().getCodembalagem() : item.getEmbalagem().getEmbalagem())));
            continue;
          }
        }

        // Each copy gets a new sequence from the current order, so sequences follow the target
        // order and not the source.
        PedidoItem pedidoItem = new PedidoItem(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue(),
                                               PrintServiceProvider.getInstance().getPedido().nextSequence());

        // The progress index comes from indexOf, which returns the first match. Duplicate items in
        // the list therefore report the same position.
        PrintServiceProvider.getInstance().updateProgress("DUPLICAR_PEDIDO", itens.indexOf(item), itens.size());

        // A failure here skips every later step for this item, because there is no current item to
        // work on.
        try {
          Task.TaskBuilder inserirItem = acaoInserirItem.execute2(loadingState);
          inserirItem.setStatusWhenFinished(readyState);
          inserirItem.setStatusErrorHandler(idleState);
          inserirItem.setCleanupOnError(true);
          inserirItem.setHolder(pedidoItem);
          inserirItem.putExtra("CODPROD", item.getProduto().getCodprod());
          inserirItem.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
          inserirItem.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
          inserirItem.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
          inserirItem.setName(callBack);
          inserirItem.start();
        } catch (Exception ex) {
          
          // An aborted-alerts exception contributes no text, because the user already saw and
          // dismissed those alerts.
          String sMensagem = "";
          
          if (!(ex instanceof IonAlertsAbortedException)) {
            sMensagem = ex.getMessage();
          }

          alerts.add(new Message2(codMessageErrorLoadItem++, MessageType.WARNING, String.format("Não foi possivel carregar o item %s %s, embalagem %s para duplicação.  " + sMensagem, item.getProduto().getCodprod(), item.getProduto().getDescricao(), (item.getEmbalagem().getEmbalagem() == null) ? item.getEmbalagem().getCodembalagem() : item.getEmbalagem().getEmbalagem())));
          continue;
        }

        // Alerts already handled on the source item are copied onto the new current item, so the
        // same alert is not raised again during the following tasks. currentItem is read here only
        // after the insert task has run, which is what sets it.
        for (Map.Entry<Integer, Message2> entry : item.getAlertasProcessados().entrySet()) {
          this.currentItem.getAlertasProcessados().put(entry.getKey(), entry.getValue());
        }

        try {
          Task.TaskBuilder qtdItem = this.acaoPedido.execute2(this.loadingState);
          qtdItem.setStatusErrorHandler(this.readyState);
          qtdItem.setStatusWhenFinished(this.readyState);
          qtdItem.setHolder(this.currentItem);
          qtdItem.setBackupHolderEnabled(true);
          // The stored quantity is in base units. Dividing by the session item's package factor
          // gives the quantity as typed, e.g. 24 units / factor 12 = 2 packages. A factor of zero
          // would produce an infinite or NaN quantity.
          qtdItem.putExtra("QUANTIDADEINF", item.getQuantidade() / SessionServiceProvider.getInstance().getPedidoItem().getEmbalagem().getFator());
          qtdItem.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
          qtdItem.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
          qtdItem.setName(callBack);
          qtdItem.start();
        } catch (Exception ex) {
          
          String sMensagem = "";
          
          if (!(ex instanceof IonAlertsAbortedException)) {
            sMensagem = ex.getMessage();
          }

          alerts.add(new Message2(codMessageErrorAlterarEncomenda++, MessageType.WARNING, String.format("Não foi possivel carregar o item %s %s, embalagem %s para duplicação.  " + sMensagem, item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getEmbalagem().getEmbalagem())));
          continue;
        }

        try {
          // Delivery type, date and pickup branch are replayed only for home-center orders. Date
          // applies to ENCOMENDA/ENTREGA and the branch to ENCOMENDA/RETIRA_POSTERIOR.
          if (PrintServiceProvider.getInstance().getPedido().isHomeCenter()) {
            TipoEntrega tipoEntrega = item.getTipoEntrega();
            changeTipoEntrega(tipoEntrega, callBack);

            if ((tipoEntrega == TipoEntrega.ENCOMENDA) || (tipoEntrega == TipoEntrega.ENTREGA)) {
              alterarDataEntrega(item.getDataEntrega(), callBack);
            }

            if ((tipoEntrega == TipoEntrega.ENCOMENDA) || (tipoEntrega == TipoEntrega.RETIRA_POSTERIOR)) {
              changeBranch(item.getFilialRetira(), callBack);
            }
          }
        } catch (Exception ex) {

          String sMensagem = "";
          
          if (!(ex instanceof IonAlertsAbortedException)) {
            sMensagem = ex.getMessage();
          }

          alerts.add(new Message2(codMessageErrorReloadItem++, MessageType.WARNING, String.format("Não foi possivel carregar o item %s %s, embalagem %s para duplicação.  " + sMensagem, item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getEmbalagem().getEmbalagem())));
          continue;
        }

        // Bonus items go through a separate task with BONIFICAR set. Only IonException is caught
        // here, so other exceptions escape to the outer handler and end the whole duplication.
        if (item.isBonificado()) {
          String sMensagem;
          try {
            Task.TaskBuilder acaoBonificacao = this.acaoTabela.execute2(this.loadingState);
            acaoBonificacao.setStatusErrorHandler(this.readyState);
            acaoBonificacao.setStatusWhenFinished(this.readyState);
            acaoBonificacao.setHolder(this.currentItem);
            acaoBonificacao.setBackupHolderEnabled(true);
            acaoBonificacao.putExtra("QUANTIDADEINF", item.getQuantidade() / SessionServiceProvider.getInstance().getPedidoItem().getEmbalagem().getFator());
            acaoBonificacao.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
            acaoBonificacao.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
            acaoBonificacao.putExtra("BONIFICAR", Boolean.TRUE);
            acaoBonificacao.setName(callBack);
            acaoBonificacao.start();
          } catch (IonException ex) {
            
            sMensagem = "";
            
            if (!(ex instanceof IonAlertsAbortedException)) {
              sMensagem = ex.getMessage();
            }
            
            alerts.add(new Message2(codMessageBonificacaoFail++, MessageType.WARNING, String.format("Não foi possivel carregar o item %s %s, embalagem %s para duplicação.  " + sMensagem, item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getEmbalagem().getEmbalagem())));
            continue;
          } 
        }

        if (item.getMotivoTroca() != null) {
          this.currentItem.setMotivoTroca(item.getMotivoTroca());
        }
        try {
          if ((item.getPromocao() != null) && (PrintServiceProvider.getInstance().getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue())) {
            Politica promocaoSelecionada = null;

            // Promotions are matched by code against those offered for the new item. They are not
            // taken from the source item, because availability can differ in the new order.
            for (Promocao promo : currentItem.getPromocoesDisponiveis()) {
              if (promo.getCodigo() == item.getPromocao().getCodigo()) {
                promocaoSelecionada = promo;
                break;
              }
            }

            if (promocaoSelecionada == null) {
              throw new IonException("Promoção não localizada");
            }

            Task.TaskBuilder selecionarPromocao = promoRulesTask.execute2(this.computingState);

            selecionarPromocao.setStatusWhenFinished(this.readyState);
            selecionarPromocao.setStatusErrorHandler(this.readyState);
            selecionarPromocao.setHolder(this.currentItem);
            selecionarPromocao.setErrorObject(new ConnectionFailure(callBack, null));
            selecionarPromocao.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
            selecionarPromocao.putExtra("PROMOCAO", promocaoSelecionada);
            selecionarPromocao.setBackupHolderEnabled(true);
            selecionarPromocao.setName(callBack);
            selecionarPromocao.start();
          }
        } catch (IonException ex) {
          
          String sMensagem = "";
          
          if (!(ex instanceof IonAlertsAbortedException)) {
            sMensagem = ex.getMessage();
          }

          StringBuilder sb = new StringBuilder();
          // A promotion failure only adds an alert. Processing of the item continues with the
          // discount step.
          sb.append(String.format("Não foi possivel aplicar promoção %s para o item %s %s, durante a duplicação. " + sMensagem, item.getPromocao().getCodpromo(), item.getProduto().getCodprod(), item.getProduto().getDescricao())).append("");

          alerts.add(new Message2(codMessagePromoFail++, MessageType.WARNING, sb.toString()));
        } 
        try {
          double percDescPosterior;
          // No discount is carried over unless forceReplace is set. Dynamic offers and items with
          // offer policies also start at zero, since their price comes from those rules.
          if ((!forceReplace) || (item.isOfertaDinamica()) || (!item.getPoliticasOfertas().isEmpty())) {
            percDescPosterior = 0.0;
          } else {
            double precoUnitarioAnterior = item.getPrecoVenda();
            double precoTabelaOriginal = item.getPrecoTabela();

            if (!NumberUtils2.isNullOrZero(item.getImpostos().getValorRepasse())) {
              precoUnitarioAnterior -= item.getImpostos().getValorRepasse();
              precoTabelaOriginal -= item.getImpostos().getValorRepasse();
            }

            // Discount fraction implied by the original prices, after removing any pass-through
            // tax from both. Example: sale 90, table 100, repasse 10 gives 1 - 80/90 ≈ 0.111. A
            // zero table price after that subtraction divides by zero and yields an infinite or
            // NaN fraction, not an exception.
            percDescPosterior = 1.0D - precoUnitarioAnterior / precoTabelaOriginal;

            // Under ST_FONTE the recomputed ratio is discarded and the original item's stored
            // discount percentage is used. If that percentage is absent, the discount cannot be
            // reproduced and the item falls into the zero-discount retry below.
            if ((currentItem.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.ST_FONTE) && (item.getPercentualDescontoUtilizado() != null)) {
              percDescPosterior = item.getPercentualDescontoUtilizado().doubleValue();
            } else if (currentItem.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.ST_FONTE) {
              LogManager.info("Não e possivel aplicar desconto, Tributação do pedido original esta indisponível ou e incompatível.");
              throw new IonException("Não e possivel aplicar desconto, Tributação do pedido original esta indisponível ou e incompatível.");
            }

          }

          Task.TaskBuilder percentualDesconto = this.acaoItem.execute2(this.loadingState);
          percentualDesconto.setStatusErrorHandler(this.readyState);
          percentualDesconto.setStatusWhenFinished(this.readyState);
          percentualDesconto.setHolder(this.currentItem);
          percentualDesconto.setBackupHolderEnabled(true);
          percentualDesconto.putExtra("PERCDESCINF", percDescPosterior);
          percentualDesconto.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
          percentualDesconto.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
          percentualDesconto.putExtra("PERCDESCINF_DUPLICACAO", Boolean.TRUE);
          percentualDesconto.setName(callBack);
          percentualDesconto.start();

          // Recalculation ends in idleState and ignores errors. The item is finalized this way
          // even when pricing rules report problems.
          Task.TaskBuilder calcularItem = this.clearTask.execute2(this.loadingState);
          calcularItem.setStatusErrorHandler(this.readyState);
          calcularItem.setStatusWhenFinished(this.idleState);
          calcularItem.setHolder(this.currentItem);
          calcularItem.setBackupHolderEnabled(true);
          calcularItem.setIgnoreErrors(true);
          calcularItem.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
          calcularItem.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
          calcularItem.setName(callBack);
          calcularItem.start();
        } catch (IonException ex) {
          
          String sMensagem = "";
          
          if (!(ex instanceof IonAlertsAbortedException)) {
            sMensagem = ex.getMessage();
          }

          // The discount alert is raised only when a non-zero discount had been entered on the
          // session item.
          if (SessionServiceProvider.getInstance().getPedidoItem().getPercentualDescontoInformado() != 0.0D) {
            alerts.add(new Message2(codMessagePromoFail++, MessageType.WARNING, "" + String.format("Não foi possivel conceder o desconto de %.2f %% para o item %s %s, embalagem %s durante a duplicação. " + sMensagem, SessionServiceProvider.getInstance().getPedidoItem().getPercentualDescontoInformado() * 100.0D, item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getEmbalagem().getEmbalagem())));
          }
          // Retry path. The item is recalculated with a zero discount, so it is still kept at
          // table price when the original discount could not be applied.
          try {
            Task.TaskBuilder percentualDesconto = this.acaoItem.execute2(this.loadingState);
            percentualDesconto.setStatusErrorHandler(this.readyState);
            percentualDesconto.setStatusWhenFinished(this.readyState);
            percentualDesconto.setHolder(this.currentItem);
            percentualDesconto.setBackupHolderEnabled(true);
            percentualDesconto.putExtra("PERCDESCINF", 0.0D);
            percentualDesconto.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
            percentualDesconto.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
            percentualDesconto.setName(callBack);
            percentualDesconto.start();

            Task.TaskBuilder calcularItem = this.clearTask.execute2(this.loadingState);
            calcularItem.setStatusErrorHandler(this.readyState);
            calcularItem.setStatusWhenFinished(this.idleState);
            calcularItem.setIgnoreErrors(true);
            calcularItem.setHolder(this.currentItem);
            calcularItem.setBackupHolderEnabled(true);
            calcularItem.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
            calcularItem.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
            calcularItem.setName(callBack);
            calcularItem.start();
          } catch (IonException er) {
            
            sMensagem = "";
            
            if (!(er instanceof IonAlertsAbortedException)) {
              sMensagem = er.getMessage();
            }

            String sFonteDesc = ObjectFallbacks.defaultIfEmpty(item.getEmbalagem().getEmbalagem(), item.getEmbalagem().getCodembalagem());

            alerts.add(new Message2(codMessagePromoFail++, MessageType.WARNING, String.format("Não foi possivel salvar o item %s %s, embalagem %s do pedido duplicado.  " + sMensagem, item.getProduto().getCodprod(), item.getProduto().getDescricao(), sFonteDesc)));
            
            // When even the zero-discount save fails, the partially inserted item is taken out
            // again, so the duplicated order holds no half-processed entry.
            Task.TaskBuilder retirarItem = this.acaoReinserir.execute2(this.loadingState);

            retirarItem.setStatusErrorHandler(this.idleState);
            retirarItem.setStatusWhenFinished(this.idleState);
            retirarItem.setCleanupOnError(true);
            retirarItem.setIgnoreErrors(true);
            retirarItem.setHolder(this.currentItem);
            retirarItem.setBackupHolderEnabled(true);
            retirarItem.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
            retirarItem.setName(callBack);
            retirarItem.start();
          } 
        } 
      } 

      // Forces the progress to complete, since skipped items never report their own last step.
      PrintServiceProvider.getInstance().updateProgress("DUPLICAR_PEDIDO", itens.size(), itens.size());
      // A final task runs once after all items, on whatever item was processed last.
      Task.TaskBuilder finalizarItento = acaoSequencia.execute2(loadingState);

      finalizarItento.setStatusErrorHandler(idleState);
      finalizarItento.setStatusWhenFinished(idleState);
      finalizarItento.setCleanupOnError(true);
      finalizarItento.setIgnoreErrors(true);
      finalizarItento.setHolder(currentItem);
      finalizarItento.setBackupHolderEnabled(true);
      finalizarItento.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedido());
      finalizarItento.setName(callBack);
      finalizarItento.start();
    } catch (Exception ex) {
      // Any escaping error clears state and is rethrown as IonInvalidOperationException, losing
      // the alerts collected so far except through the caller's list.
      String sMensagem = ex instanceof IonAlertsAbortedException ? "" : ex.getMessage();
      logError(ex, "Problemas ao duplicar itens do pedido: " + ex.getMessage());
      clearState();
      throw new IonInvalidOperationException("Problemas durante a duplicação dos itens do pedido.  " + sMensagem, ex);
    }
  }
}

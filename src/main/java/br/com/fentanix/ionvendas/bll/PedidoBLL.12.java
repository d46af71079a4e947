package br.com.fentanix.ionvendas.bll;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PedidoDao;
import br.com.fentanix.ionvendas.alerta.Extras;
import br.com.fentanix.ionvendas.alerta.Message2;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PoliticaDescontoFaixaValor;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import app.query.FilterSet;
import java.util.List;
import java.util.UUID;

public class PedidoBLL extends AbstractDisposable {

    private final PedidoDao pedidoDao;

    /**
     * Three outcomes: NORMAL for an order with no items, null after opening the selection dialog
     * (the caller must run this again once alert 10003 has an answer), or the resolved mode. A
     * zero configuration throws before the item check, so an empty order still needs a valid
     * setting.
     */
    public PedidoManagerBase.AlterationMode resolvePlanoPagamentoModo(Pedido pedido, AlertsHandler alerts) {

        int modos = pedido.getConfiguracoes().IONV_PED_MODOS_ALTERAR_PLPAG.getValue();

        if (modos == 0) {
            throw new IonRuntimeException("Nenhuma opção para alteração de plano de pagamento disponível. Entre em contato com sua empresa e peça para que revejam a configuração \"Modos de alteração do Plano de Pagamento\" no Portal Gestor.");
        }

        if (pedido.getTotalizadores().getTotalItens() == 0) {
            return PedidoManagerBase.AlterationMode.NORMAL;
        }

        // Counts how many of the three known modes are enabled in the bit mask. For example, modos
        // = NORMAL | MANTER_PRECO gives 2, which opens the dialog.
        int nModos = 0;

        if ((modos & PedidoManagerBase.AlterationMode.NORMAL.getValue()) == PedidoManagerBase.AlterationMode.NORMAL.getValue()) {
            nModos++;
        }

        if ((modos & PedidoManagerBase.AlterationMode.MANTER_DESCONTO.getValue()) == PedidoManagerBase.AlterationMode.MANTER_DESCONTO.getValue()) {
            nModos++;
        }

        if ((modos & PedidoManagerBase.AlterationMode.MANTER_PRECO.getValue()) == PedidoManagerBase.AlterationMode.MANTER_PRECO.getValue()) {
            nModos++;
        }

        // Alert id 10003 is shared with the sale-table and freight-type methods, so an answer
        // stored by one of them is read by the others.
        if (nModos > 1 && !alerts.containsAlert(10003)) {

            Extras extras = new Extras();
            extras.putInt("modos", modos);

            alerts.showCustomDialogWith(10003, "Selecione a forma de troca do plano de pagamento.", extras);
        } else {

            Message2 alert = alerts.getAlert(10003);

            // With no stored answer, a single enabled mode is mapped straight from the raw
            // configuration value.
            if (alert == null) {
                return PedidoManagerBase.AlterationMode.getModoById(pedido.getConfiguracoes().IONV_PED_MODOS_ALTERAR_PLPAG.getValue());
            }

            return (PedidoManagerBase.AlterationMode) alert.getResult().getExtras().get("MODOALTERACAO");
        }

        return null;
    }

    /**
     * Unlike the other two resolvers, an empty order returns NORMAL here before the configuration
     * is checked, so a zero setting only throws when the order has items.
     */
    public PedidoManagerBase.AlterationMode resolveTabelaVendaModo(Pedido pedido, AlertsHandler alerts) {

        if (pedido.getTotalizadores().getTotalItens() == 0) {
            return PedidoManagerBase.AlterationMode.NORMAL;
        }

        int modos = pedido.getConfiguracoes().IONV_PED_MODOS_ALTERAR_TABVENDA.getValue();

        if (modos == 0) {
            throw new IonRuntimeException("Nenhuma opção para alteração de tabela de venda disponível. Entre em contato com sua empresa e peça para que revejam a configuração \"Modos de alteração da Tabela de Venda\" no Portal Gestor.");
        }

        int nModos = 0;

        if ((modos & PedidoManagerBase.AlterationMode.NORMAL.getValue()) == PedidoManagerBase.AlterationMode.NORMAL.getValue()) {
            nModos++;
        }

        if ((modos & PedidoManagerBase.AlterationMode.MANTER_DESCONTO.getValue()) == PedidoManagerBase.AlterationMode.MANTER_DESCONTO.getValue()) {
            nModos++;
        }

        if ((modos & PedidoManagerBase.AlterationMode.MANTER_PRECO.getValue()) == PedidoManagerBase.AlterationMode.MANTER_PRECO.getValue()) {
            nModos++;
        }

        if (nModos > 1 && !alerts.containsAlert(10003)) {

            Extras extras = new Extras();
            extras.putInt("modos", modos);

            alerts.showCustomDialogWith(10003, "Selecione a forma de troca da tabela de venda", extras);
        } else {

            Message2 alert = alerts.getAlert(10003);

            if (alert == null) {
                return PedidoManagerBase.AlterationMode.getModoById(pedido.getConfiguracoes().IONV_PED_MODOS_ALTERAR_TABVENDA.getValue());
            }

            return (PedidoManagerBase.AlterationMode) alert.getResult().getExtras().get("MODOALTERACAO");
        }

        return null;
    }

    /**
     * Takes the current session counter as the order number and stores the counter plus one for
     * the next order. The session value must already be set, because unboxing a null Integer
     * throws.
     */
    public void initNumeroPedido(Pedido pedido) {

        int nroPedido = SessionManager.getSession().get(SessionManager.SessionKey.NUMERO_PEDIDO, Integer.class);
        SessionManager.getSession().put(SessionManager.SessionKey.NUMERO_PEDIDO, nroPedido + 1);

        pedido.setNumero(nroPedido);
        pedido.setPedidoID(UUID.randomUUID().toString());
    }

    /**
     * Same flow as resolvePlanoPagamentoModo, driven by the freight-type setting. It returns null
     * while the dialog is pending.
     */
    public PedidoManagerBase.AlterationMode resolveTipoFreteModo(Pedido pedido, AlertsHandler alerts) {

        int modos = pedido.getConfiguracoes().IONV_PED_MODOS_ALTERAR_TIPO_FRETE.getValue();

        if (modos == 0) {
            throw new IonRuntimeException("Nenhuma opção para alteração de tipo de frete disponível. Entre em contato com sua empresa e peça para que revejam a configuração \"Modos de alteração do Tipo de Frete\" no Portal Gestor.");
        }

        if (pedido.getTotalizadores().getTotalItens() == 0) {
            return PedidoManagerBase.AlterationMode.NORMAL;
        }

        int nModos = 0;

        if ((modos & PedidoManagerBase.AlterationMode.NORMAL.getValue()) == PedidoManagerBase.AlterationMode.NORMAL.getValue()) {
            nModos++;
        }

        if ((modos & PedidoManagerBase.AlterationMode.MANTER_DESCONTO.getValue()) == PedidoManagerBase.AlterationMode.MANTER_DESCONTO.getValue()) {
            nModos++;
        }

        if ((modos & PedidoManagerBase.AlterationMode.MANTER_PRECO.getValue()) == PedidoManagerBase.AlterationMode.MANTER_PRECO.getValue()) {
            nModos++;
        }

        if (nModos > 1 && !alerts.containsAlert(10003)) {

            Extras extras = new Extras();
            extras.putInt("modos", modos);

            alerts.showCustomDialogWith(10003, "Selecione a forma de troca do tipo de frete.", extras);
        } else {

            Message2 alert = alerts.getAlert(10003);

            if (alert == null) {
                return PedidoManagerBase.AlterationMode.getModoById(pedido.getConfiguracoes().IONV_PED_MODOS_ALTERAR_TIPO_FRETE.getValue());
            }

            return (PedidoManagerBase.AlterationMode) alert.getResult().getExtras().get("MODOALTERACAO");
        }

        return null;
    }

    public void computeItensSemEstoque(Pedido pedido) {
        int numItensSemEstoque = 0;
        double valorItensSemEstoque = 0D;
        double pesoItensSemEstoque = 0D;

        // PedidoItemPricing is closed when the block exits, so the totals are set inside it.
        try (PedidoItemPricing itemPricing = new PedidoItemPricing()) {
            List<PedidoItem> pedidoItems = itemPricing.getItens(pedido, 0, true);

            for (PedidoItem pedidoItem : pedidoItems) {
                // An item counts as out of stock when its available stock is below its quantity.
                // Its full quantity goes into the totals, not just the shortfall. For example,
                // stock 3, quantity 5 and price 10 add 50 to the value.
                if (pedidoItem.getEstoquesDisponivel() < pedidoItem.getQuantidade()) {
                    numItensSemEstoque++;
                    valorItensSemEstoque += (pedidoItem.getPrecoVenda() * pedidoItem.getQuantidade());
                    pesoItensSemEstoque += (pedidoItem.getProduto().getParamFrete().getPesoliq()
                            * pedidoItem.getQuantidade());
                }
            }

            pedido.setNumItensSemEstoque(numItensSemEstoque);
            pedido.setPesoTotalItensSemestoque(pesoItensSemEstoque);
            pedido.setValorTotalItensSemEstoque(valorItensSemEstoque);
        }
    }

    /**
     * Steps run in a fixed order: the campaign check for flag 800, an optional plan reload, an
     * availability check, the last-order override, applying the plan, and then the one-time
     * informative alert. Each early return leaves an error in alerts and skips everything after
     * it.
     */
    public void validatePlanoPagamento(boolean processaRegras, Pedido pedido, TaskManager.Task task, AlertsHandler alerts, Integer codigoPlpag, Integer codigoPlpagEtico, Integer codigoPlpagGenerico, PaymentPlanHelper.PaymentPlanKind paymentPlanKind) throws IonException {

        // With flag 800, a plan that fails the campaign restriction stops validation before any
        // plans are loaded or applied.
        if (task.getTaskFlag() == 800) {

            try (PlpagBll plpagBll = new PlpagBll()) {
                if (!plpagBll.temRestricaoPlpag(pedido, codigoPlpag)) {
                    alerts.addError(9079, "O plano de pagamento selecionado não atende a todas as campanhas referentes aos itens já inseridos no pedido.");
                    return;
                }
            }

        }

        if (processaRegras) {
            try (PlpagBll plpagBll = new PlpagBll()) {
                plpagBll.carregarPlanosPagamento(pedido);
            }
        }

        // In payment-plan mode the ETICO and GENERICO kinds are checked separately, and the error
        // names only the kinds that have no available plan.
        if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
            String kindsNaoEncontrados = PaymentPlanHelper.describeKinds(PaymentPlanHelper.getAvailablePlans(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO).isEmpty(), PaymentPlanHelper.getAvailablePlans(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO).isEmpty());

            if (!kindsNaoEncontrados.isEmpty()) {
                alerts.addError(9067, "Nenhum Plano de Pagamento " + kindsNaoEncontrados + " foi localizado.");
                return;
            }

        } else {

            if (PaymentPlanHelper.getAvailablePlans(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).isEmpty()) {
                alerts.addError(9067, "Nenhum Plano de Pagamento localizado.");
                return;
            }
        }

        Integer prazoFixoComum = codigoPlpag, prazoFixoEtico = codigoPlpagEtico, prazoFixoGenerico = codigoPlpagGenerico;

        // The plan from the client's last order replaces the given codes only when rules are
        // processed and the flag is neither 100 nor 800. getPrazoPlpag returns -1 when there is
        // nothing to reuse, and then the code passed in is kept.
        if (pedido.getConfiguracoes().ION_UTILIZAR_COND_COM_ULT_PED.getValue() && processaRegras && task.getTaskFlag() != 100 && task.getTaskFlag() != 800) {

            try (PlpagBll plpagBll = new PlpagBll()) {

                if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {

                    int codigoPlpagTemp = plpagBll.getPrazoPlpag(pedido.getCliente().getCodcli(), PaymentPlanHelper.PaymentPlanKind.ETICO);
                    prazoFixoEtico = codigoPlpagTemp != -1 ? Integer.valueOf(codigoPlpagTemp) : codigoPlpagEtico;

                    codigoPlpagTemp = plpagBll.getPrazoPlpag(pedido.getCliente().getCodcli(), PaymentPlanHelper.PaymentPlanKind.GENERICO);
                    prazoFixoGenerico = codigoPlpagTemp != -1 ? Integer.valueOf(codigoPlpagTemp) : codigoPlpagGenerico;

                } else {

                    int codigoPlpagTemp = plpagBll.getPrazoPlpag(pedido.getCliente().getCodcli(), PaymentPlanHelper.PaymentPlanKind.COMUM);
                    prazoFixoComum = codigoPlpagTemp != -1 ? Integer.valueOf(codigoPlpagTemp) : codigoPlpag;
                }

            }

        }

        PaymentPlanHelper.PaymentPlanKind tipo = paymentPlanKind;
        applyPaymentPlan(processaRegras, pedido, prazoFixoComum, prazoFixoEtico, prazoFixoGenerico, tipo);

        // After a duplicate, flag 1200 or flag 100, the user is told when the plan actually
        // applied differs from the one requested. Alert 15000 is added at most once per handler.
        if (   ( task.getExtraOrDefault("DUPLICANDO_PEDIDO", false)
                || task.getTaskFlag() == 1200
                || task.getTaskFlag() == 100)
            && !alerts.containsAlert(15000)) {

            if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {

                // A kind is reported only when a non-zero code was requested and the applied plan
                // has a different code.
                String kindsAplicar = PaymentPlanHelper.describeKinds(!NumberUtils2.isNullOrZero(prazoFixoEtico) && prazoFixoEtico != PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO).getCodplpag(),!NumberUtils2.isNullOrZero(prazoFixoGenerico) && prazoFixoGenerico != PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO).getCodplpag());

                if (!kindsAplicar.isEmpty()) {
                    alerts.addInformative(15000, "O plano de pagamento" + kindsAplicar + " do pedido foi alterado durante o carregamento. Isso pode ter sido causado pois o plano escolhido anteriormente pode não estar mais disponível");
                }

            } else if (!NumberUtils2.isNullOrZero(prazoFixoComum) && prazoFixoComum != PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag()) {
                alerts.addInformative(15000, IonApplication.k().getString(R.string.alerta_info_plano_pagto_nao_existente));
            }
        }

        PaymentPlanHelper.checkPlansLoaded(pedido);
        PaymentPlanHelper.checkLongTermAlert(pedido, alerts);
    }

    /**
     * Returns whether the payment plans were reloaded. A reload happens when distribution by
     * payment plan is on and the order either has a distribution code with items, or has no code
     * and no items. Otherwise it happens only when the distribution code changed.
     */
    public boolean isDistribuicaoAlterada(Pedido pedido, String codigoDistribuicaoAnterior) {
        boolean temQueAtualizar;

        temQueAtualizar = !TextUtils.isEmpty(pedido.getCodigoDistribuicao()) &&
                pedido.getTotalizadores().getTotalItens() >= 1 &&
                pedido.getConfiguracoes().IONV_PED_DISTRIBUICAO_POR_PLANO_PAGAMENTO.getValue();

        //Se o codigo está vázio e ainda não houve modificação nos itens, considera-se
        //como uma distribuição diferente, portanto deve atualizar os planos de pagamentos
        if ((TextUtils.isEmpty(pedido.getCodigoDistribuicao()) &&
                pedido.getTotalizadores().getTotalItens() == 0) &&
                pedido.getConfiguracoes().IONV_PED_DISTRIBUICAO_POR_PLANO_PAGAMENTO.getValue()) {
            temQueAtualizar = true;
        }

        if (!temQueAtualizar) {
            temQueAtualizar = !TextUtils.equals(codigoDistribuicaoAnterior, pedido.getCodigoDistribuicao());
        }

        if (temQueAtualizar) {
            try (PlpagBll plpagBll = new PlpagBll()) {
                plpagBll.carregarPlanosPagamento(pedido);
            }
        }

        return temQueAtualizar;
    }

    /**
     * Returns null when the order has no range policies, or after showing dialog 10009 for the
     * user to choose. A single valid policy with a valid discount is enough to return
     * ATUALIZAR_POLITICA, even if others failed.
     */
    public PedidoManagerBase.DiscountMode resolveModoDescontoFaixaValor(Pedido pedido, AlertsHandler alerts) {

        if (pedido.getPoliticasFaixaValor().isEmpty()) {
            return null;
        }

        boolean hasErrorOnPolicy = true;

        for (PoliticaDescontoFaixaValor politica : pedido.getPoliticasFaixaValor().values()) {
            if (politica.isPoliticaValida() && politica.isDescAcresValido()) {
                hasErrorOnPolicy = false;
            }
        }

        if (!hasErrorOnPolicy) {
            return PedidoManagerBase.DiscountMode.ATUALIZAR_POLITICA;
        }

        if (pedido.getConfiguracoes().IONV_PED_MODOS_PROCESSAR_DESCONTO_FAIXA_VALOR.getValue() == 0) {
            throw new IonRuntimeException("Nenhuma opção para processamento de desconto por faixa de valor disponível");
        }

        // The zero-configuration check runs first, so an empty order with invalid policies still
        // throws when no mode is configured.
        if (pedido.getTotalizadores().getTotalItens() == 0) {
            return PedidoManagerBase.DiscountMode.NENHUM;
        }

        if (alerts.containsAlert(10009)) {
            Message2 alert = alerts.getAlert(10009);

            if (alert == null) {
                return PedidoManagerBase.DiscountMode.getModoById(pedido.getConfiguracoes().IONV_PED_MODOS_PROCESSAR_DESCONTO_FAIXA_VALOR.getValue());
            }

            return (PedidoManagerBase.DiscountMode) alert.getResult().getExtras().get("MODOPROCESSAMENTO");
        } else {

            // The dialog shows every policy's error message joined with no separator.
            StringBuilder politicas = new StringBuilder();

            for (PoliticaDescontoFaixaValor politica : pedido.getPoliticasFaixaValor().values()) {
                politicas.append(politica.getErrorMsg());
            }

            alerts.showCustomDialog(10009, politicas.toString());
        }

        return null;
    }

    /**
     * Only a RuntimeException triggers the rollback, and it is rethrown so the caller still sees
     * the failure.
     */
    public void savePedidoInTransaction(Pedido pedido) {
        try {
            pedidoDao.getDatabase().beginTransaction();

            pedidoDao.savePedido(pedido);

            pedidoDao.getDatabase().commitTransaction();
        } catch (RuntimeException exception) {
            pedidoDao.getDatabase().rollbackTransaction();
            throw exception;
        }
    }

    public void reprocessPedido(Pedido pedido) {
        loadRegiao(pedido);
    }

    public void checkPedidoMesmoDia(Pedido pedido, int codcli, TaskManager.Task task) {

        // Flag 1 limits the same-day check to finalized orders.
        boolean considerarApenasPedidosFinalizados = task.getTaskFlag() == 1;

        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(ClienteFilter.CODCLI(codcli));

        pedido.setExistePedidoMesmoDia(pedidoDao.hasPedidoMesmoDia(pedido, filterSet, considerarApenasPedidosFinalizados));
    }

    /**
     * This runs in two passes. The first pass resets the branch data and opens dialog 10015. The
     * second pass reads the answer, which must contain both the branch and the sale type, or the
     * operation is aborted.
     */
    public void applyPreconfiguracao(TaskManager.Task task, AlertsHandler alerts) throws IonAlertsAbortedException{
        if (!alerts.containsAlert(10015)) {
            Pedido pedido = (Pedido) task.getHolderValue();

            processarTrocaFilial(true, pedido, null, alerts);
            alerts.showCustomDialog(10015, null);
        } else {
            Extras extrasRetorno = alerts.getAlert(10015).getResult().getExtras();

            if (!extrasRetorno.has("PRECONFIGURACAO_CODFILIAL") || !extrasRetorno.has("PRECONFIGURACAO_CODTIPOVENDA")) {
                throw new IonAlertsAbortedException("Operação abortada");
            } else {
                task.putExtra("PRECONFIGURACAO_CODFILIAL", extrasRetorno.get("PRECONFIGURACAO_CODFILIAL"));
                task.putExtra("PRECONFIGURACAO_CODTIPOVENDA", extrasRetorno.get("PRECONFIGURACAO_CODTIPOVENDA"));

                // The values are also stored as backup extras, alongside the regular ones.
                task.putBackupExtra("PRECONFIGURACAO_CODFILIAL", extrasRetorno.get("PRECONFIGURACAO_CODFILIAL"));
                task.putBackupExtra("PRECONFIGURACAO_CODTIPOVENDA", extrasRetorno.get("PRECONFIGURACAO_CODTIPOVENDA"));
            }
        }
    }
}

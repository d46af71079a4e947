/*
 * Models a flexible payment schedule for an order: the limits of the order's COMUM payment plan
 * and a final price are captured once at construction, while a PedidoFlexivel holds the editable
 * choices (interval, installment count, granted term, incentive policy). Whenever a choice
 * changes, PedidoParcelaBll regenerates the installment list from this object and stores it on the
 * flexible order. The setters check their input against the captured limits and throw IonException
 * with a user-facing message before touching any state. setInstallmentCount and setGrantedTerm
 * both finish by calling setInterval with the current interval, which re-checks it and rebuilds
 * the installments.
 */
package br.com.fentanix.ionvendas.bll.support;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.bll.PedidoParcelaBll;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoFlexivel;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivo;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.libraries.ionexception.IonException;

import java.io.Serializable;
import java.util.ArrayList;

public class FlexiblePaymentPlan implements Serializable {
    /**
     * These limits are read from the COMUM plan only in the constructors and are never refreshed,
     * so later changes to the order's plan are not seen here.
     */
    private int maxInstallments;
    private double averageTerm;
    private double finalPrice;
    private int minInterval;
    private int maxInterval;
    private PedidoFlexivel flexibleOrder;
    private Message paymentCondition;

    public FlexiblePaymentPlan(Pedido order, PedidoFlexivel flexibleOrder) {
        // The price is the order's sale price, and the given flexible order is used as is; its
        // installment list is replaced by rebuildInstallments.
        this.finalPrice = order.getTotalizadores().getPrecoVenda();
        // getPlan is called once per field, so it must return a non-null plan each time or
        // construction fails with NullPointerException.
        this.averageTerm = PaymentPlanHelper.getPlan(order, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio();
        this.maxInstallments = PaymentPlanHelper.getPlan(order, PaymentPlanHelper.PaymentPlanKind.COMUM).getNumParcelas();
        this.minInterval = PaymentPlanHelper.getPlan(order, PaymentPlanHelper.PaymentPlanKind.COMUM).getDiasminparcela();
        this.maxInterval = PaymentPlanHelper.getPlan(order, PaymentPlanHelper.PaymentPlanKind.COMUM).getDiasmaxparcela();
        this.flexibleOrder = flexibleOrder;


        // Runs last because gerarParcelas receives this object and reads the fields set above.
        rebuildInstallments();
    }

    /**
     * Worked example: with a table price of 200 and an incentive whose additional discount has
     * percDesc 0.1, the multiplier is 0.9 and the final price is 180. With an incentive but no
     * additional discount, the price is the full table price of 200, not the sale price. With a
     * null incentive, the sale price is used.
     */
    public FlexiblePaymentPlan(PoliticaIncentivo incentive, Pedido order) {
        if (incentive != null) {
            double multiplier =  1;

            if (incentive.hasDescontoAdicional()) multiplier = 1 - incentive.getPercDesc();

            this.finalPrice = order.getTotalizadores().getPrecoTabela() * multiplier;
        } else {
            this.finalPrice = order.getTotalizadores().getPrecoVenda();
        }

        this.averageTerm = PaymentPlanHelper.getPlan(order, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio();
        this.maxInstallments = PaymentPlanHelper.getPlan(order, PaymentPlanHelper.PaymentPlanKind.COMUM).getNumParcelas();
        this.minInterval = PaymentPlanHelper.getPlan(order, PaymentPlanHelper.PaymentPlanKind.COMUM).getDiasminparcela();
        this.maxInterval = PaymentPlanHelper.getPlan(order, PaymentPlanHelper.PaymentPlanKind.COMUM).getDiasmaxparcela();

        this.flexibleOrder = new PedidoFlexivel();
        this.flexibleOrder.setPoliticaIncentivo(incentive);
        // The granted term starts at the incentive's full additional term, so getPrazoAdicional
        // must be non-null whenever an incentive is given.
        this.flexibleOrder.setPrazoConcedido(incentive != null ? incentive.getPrazoAdicional().intValue() : 0);
        // The defaults are the plan's minimum interval and one installment; an existing flexible
        // order on the order then overrides both.
        this.flexibleOrder.setIntervalo(PaymentPlanHelper.getPlan(order, PaymentPlanHelper.PaymentPlanKind.COMUM).getDiasminparcela());
        this.flexibleOrder.setParcelasPedido(1);

        if (order.getPedidoFlexivel() != null) {
            this.flexibleOrder.setIntervalo(order.getPedidoFlexivel().getIntervalo());
            this.flexibleOrder.setParcelasPedido(order.getPedidoFlexivel().getParcelasPedido());
        }


        rebuildInstallments();
    }

    /**
     * PedidoParcelaBll is disposed in finally even when gerarParcelas throws, and the exception
     * still propagates to the caller; the result is copied into a new ArrayList before it is
     * stored.
     */
    private void rebuildInstallments() {
        PedidoParcelaBll bll = null;
        try {
            bll = new PedidoParcelaBll();
            flexibleOrder.setParcelas(new ArrayList<>(bll.gerarParcelas(this)));
        } finally {
            if (bll != null) bll.dispose();
        }
    }

    public Message getPaymentCondition() {
        return paymentCondition;
    }

    public int getMaxInterval() {
        return maxInterval;
    }

    public int getMinInterval() {
        return minInterval;
    }

    public PedidoFlexivel getFlexibleOrder() {
        return flexibleOrder;
    }

    public double getAverageTerm() {
        return averageTerm;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    /**
     * Both bounds are inclusive: with min 7 and max 30, the values 7 and 30 pass and 6 is
     * rejected. A rejected value changes nothing.
     */
    public void setInterval(int interval) throws IonException {
        if (interval < minInterval) {
            throw new IonException("O intervalo deve ser maior ou igual a " + minInterval + " dias");
        }

        if (interval > maxInterval) {
            throw new IonException("O intervalo deve ser menor ou igual a " + maxInterval + " dias");
        }

        this.flexibleOrder.setIntervalo(interval);
        rebuildInstallments();
    }

    /**
     * Passing the current interval back through setInterval rebuilds the installments for the new
     * count.
     */
    public void setInstallmentCount(int count) throws IonException {
        if (count < 1) {
            throw new IonException("O número de parcelas deve ser maior ou igual a 1");
        }

        if (count > maxInstallments) {
            throw new IonException("O número máximo de parcelas é " + maxInstallments);
        }

        this.flexibleOrder.setParcelasPedido(count);
        setInterval(this.flexibleOrder.getIntervalo());
    }

    /**
     * Zero is accepted. The upper cap applies only when a policy with an additional term is set:
     * with an additional term of 15, the value 15 passes and 16 is rejected. Without a policy, any
     * non-negative term is accepted.
     */
    public void setGrantedTerm(int term) throws IonException {
        if (term < 0) {
            throw new IonException("O prazo concedido deve ser maior que 0");
        }

        if (flexibleOrder.getPoliticaIncentivo() != null) {
            if (flexibleOrder.getPoliticaIncentivo().hasPrazoAdicional()) {
                if (term > flexibleOrder.getPoliticaIncentivo().getPrazoAdicional().intValue()) {
                    throw new IonException("O prazo adicional dessa política é de " + flexibleOrder.getPoliticaIncentivo().getPrazoAdicional() + " dias");
                }
            }
        }

        this.flexibleOrder.setPrazoConcedido(term);
        setInterval(this.flexibleOrder.getIntervalo());
    }

    /**
     * The condition is only stored; setting it does not rebuild the installments.
     */
    public void setPaymentCondition(Message paymentCondition) {
        this.paymentCondition = paymentCondition;
    }
}

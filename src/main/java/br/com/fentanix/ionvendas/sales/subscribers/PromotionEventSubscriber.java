/*
 * Receives sales failure events via @Subscribe overloads and forwards each one to the inherited
 * dispatchAndRegister, registering with SessionServiceProvider rather than PrintServiceProvider.
 * Only the fifteen failure types with an overload here are delivered; ValidationFailure,
 * PromotionChangeFailure and the other types without an overload never reach this class.
 */
package br.com.fentanix.ionvendas.sales.subscribers;

import br.com.fentanix.ionvendas.events.dispatch.EventDispatcher;
import br.com.fentanix.ionvendas.sales.events.DiscountRangeFailure;
import br.com.fentanix.ionvendas.sales.events.PaymentFailure;
import br.com.fentanix.ionvendas.sales.events.PriceRangeFailure;
import br.com.fentanix.ionvendas.sales.events.PackagingChangeFailure;
import br.com.fentanix.ionvendas.sales.events.BranchTransferFailure;
import br.com.fentanix.ionvendas.sales.events.CustomerFailure;
import br.com.fentanix.ionvendas.sales.events.ItemFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityRangeFailure;
import br.com.fentanix.ionvendas.sales.events.EmptyCartFailure;
import br.com.fentanix.ionvendas.sales.events.StockFailure;
import br.com.fentanix.ionvendas.sales.events.SessionFailure;
import br.com.fentanix.ionvendas.sales.events.OrderSyncFailure;
import br.com.fentanix.ionvendas.sales.events.TaxFailure;
import br.com.fentanix.ionvendas.sales.events.ShippingFailure;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself on the bus and hands every received event to the dispatcher.
 */
public class PromotionEventSubscriber extends EventDispatcher {

    public void register() {
        SessionServiceProvider.getInstance().register(this);
    }

    /**
     * Removal from SessionServiceProvider happens before clearRegisteredEvents, so no new post
     * selects these handlers once the inherited state is cleared.
     */
    public void unregister() {
        SessionServiceProvider.getInstance().unregister(this);
        clearRegisteredEvents();
    }

    /**
     * Runs on the posting thread under the default ThreadMode.POSTING, so whoever posts an
     * EmptyCartFailure waits for dispatchAndRegister to finish.
     */
    @Subscribe
    public void onEvent(EmptyCartFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(StockFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(PaymentFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(PriceRangeFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(PackagingChangeFailure event) {
        dispatchAndRegister(event);
    }

    /**
     * The whole event object is forwarded, so receivers get the source and target Filial through
     * its getters.
     */
    @Subscribe
    public void onEvent(BranchTransferFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(CustomerFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(ItemFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(TaxFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(ShippingFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(QuantityFailure event) {
        dispatchAndRegister(event);
    }

    /**
     * Range events are also forwarded whole, so their minimum and maximum stay readable by
     * whatever dispatchAndRegister hands them to.
     */
    @Subscribe
    public void onEvent(QuantityRangeFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(DiscountRangeFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(OrderSyncFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(SessionFailure event) {
        dispatchAndRegister(event);
    }
}

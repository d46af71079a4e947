/*
 * Subscribes, through greenrobot EventBus @Subscribe overloads, to a fixed set of general
 * application events and forwards each one to the inherited dispatchAndRegister. No event can
 * arrive before register() is called, and unregister() both leaves the PrintServiceProvider
 * registry and calls clearRegisteredEvents, so the two calls should be paired. Every handler has
 * the same one-line body; the overloads differ only in parameter type, which is what the bus uses
 * to pick the method for a posted event.
 */
package br.com.fentanix.ionvendas.sales.subscribers;

import br.com.fentanix.ionvendas.events.dispatch.EventDispatcher;
import br.com.fentanix.ionvendas.events.ItemListChange;
import br.com.fentanix.ionvendas.events.SimpleNotice;
import br.com.fentanix.ionvendas.events.TipoVendaChange;
import br.com.fentanix.ionvendas.events.SimpleWarning;
import br.com.fentanix.ionvendas.events.TotalizadoresChange;
import br.com.fentanix.ionvendas.events.ImportFailure;
import br.com.fentanix.ionvendas.events.FornecedorChange;
import br.com.fentanix.ionvendas.events.ObjectNotice;
import br.com.fentanix.ionvendas.events.PlpagChange;
import br.com.fentanix.ionvendas.events.FornecedorAlternativoChange;
import br.com.fentanix.ionvendas.events.SimpleAlert;
import br.com.fentanix.ionvendas.events.DoubleChange;
import br.com.fentanix.ionvendas.events.CobrancaChange;
import br.com.fentanix.ionvendas.events.SyncFailure;
import br.com.fentanix.ionvendas.events.SimpleMessage;
import br.com.fentanix.ionvendas.events.ObjectWarning;
import br.com.fentanix.ionvendas.events.RegiaoEvent;
import br.com.fentanix.ionvendas.events.DownloadFailure;
import br.com.fentanix.ionvendas.events.ConnectionFailure;
import br.com.fentanix.ionvendas.events.ClienteEnderecoEvent;
import br.com.fentanix.ionvendas.events.FilialChange;
import br.com.fentanix.ionvendas.events.FilialSecundariaChange;
import br.com.fentanix.ionvendas.events.ObjectMessage;
import br.com.fentanix.ionvendas.events.AuthFailure;
import br.com.fentanix.ionvendas.events.EmptyMessage;
import br.com.fentanix.ionvendas.events.TimeoutFailure;
import br.com.fentanix.ionvendas.events.LabeledRange;
import br.com.fentanix.ionvendas.events.ProgressNotice;
import br.com.fentanix.ionvendas.events.PlainWarning;
import br.com.fentanix.ionvendas.events.PrintFailure;
import br.com.fentanix.ionvendas.events.SaveFailure;
import br.com.fentanix.ionvendas.events.ObjectEvent;
import br.com.fentanix.ionvendas.events.TipoDocumentoChange;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself on the bus and hands every received event to the dispatcher.
 */
public class OrderMessageSubscriber extends EventDispatcher {

    public void register() {
        PrintServiceProvider.getInstance().register(this);
    }

    /**
     * Leaving the registry before clearing means no handler of this object is chosen for new posts
     * after clearRegisteredEvents has run.
     */
    public void unregister() {
        PrintServiceProvider.getInstance().unregister(this);
        clearRegisteredEvents();
    }

    @Subscribe
    public void onEvent(ObjectNotice event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(CobrancaChange event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(SimpleAlert event) {
        dispatchAndRegister(event);
    }

    /**
     * Failure events take the same path as notices and changes; this class gives them no separate
     * handling.
     */
    @Subscribe
    public void onEvent(ImportFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(AuthFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(ObjectWarning event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(EmptyMessage event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(SyncFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(ObjectMessage event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(PlainWarning event) {
        dispatchAndRegister(event);
    }

    /**
     * EventBus matches a post to handlers by parameter type; with its default event inheritance,
     * an event whose class extends another type listed here would reach both overloads and be
     * dispatched twice.
     */
    @Subscribe
    public void onEvent(ObjectEvent event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(PrintFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(SaveFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(LabeledRange event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(ProgressNotice event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(SimpleWarning event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(TipoVendaChange event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(TotalizadoresChange event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(FornecedorChange event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(FornecedorAlternativoChange event) {
        dispatchAndRegister(event);
    }

    /**
     * Priority is left at its default, so this class does not set the order in which it and other
     * DoubleChange subscribers run.
     */
    @Subscribe
    public void onEvent(DoubleChange event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(TipoDocumentoChange event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(PlpagChange event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(DownloadFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(ConnectionFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(SimpleMessage event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(ClienteEnderecoEvent event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(RegiaoEvent event) {
        dispatchAndRegister(event);
    }

    /**
     * FilialChange and FilialSecundariaChange each have their own overload, so a branch change and
     * a secondary-branch change are dispatched as separate events.
     */
    @Subscribe
    public void onEvent(FilialChange event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(FilialSecundariaChange event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(TimeoutFailure event) {
        dispatchAndRegister(event);
    }

    @Subscribe
    public void onEvent(ItemListChange event) {
        dispatchAndRegister(event);
    }

    /**
     * Supporting another event type means adding an overload like this one; the name onEvent
     * carries no meaning for the bus, only the parameter type does.
     */
    @Subscribe
    public void onEvent(SimpleNotice event) {
        dispatchAndRegister(event);
    }
}

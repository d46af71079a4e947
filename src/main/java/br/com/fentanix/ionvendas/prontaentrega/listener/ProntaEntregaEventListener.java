/*
 * Receives the six ProntaEntrega error types as bus events and passes each one on through the
 * inherited dispatchAndRegister. Every handler is subscribed with ThreadMode.MAIN, so dispatching
 * runs on the main thread whatever thread posted the event.
 */
package br.com.fentanix.ionvendas.prontaentrega.listener;

import br.com.fentanix.ionvendas.journey.JourneyManager;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaCauseException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaBaseException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaWrappedException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaIssueException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaSimpleException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaMessageException;
import br.com.fentanix.ionvendas.events.dispatch.EventDispatcher;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ProntaEntregaEventListener extends EventDispatcher {

    /**
     * Adds this listener to the JourneyManager instance; unregister removes the same object again.
     */
    public void register() {
        JourneyManager.getInstance().register(this);
    }

    public void unregister() {
        JourneyManager.getInstance().unregister(this);
    }

    /**
     * None of the six event types extends another, so an event of one type matches only its own
     * handler. All six handlers do the same thing and differ only in the type they accept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProntaEntregaMessageException event) {
        this.dispatchAndRegister(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProntaEntregaBaseException event) {
        this.dispatchAndRegister(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProntaEntregaWrappedException event) {
        this.dispatchAndRegister(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProntaEntregaIssueException event) {
        this.dispatchAndRegister(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProntaEntregaSimpleException event) {
        this.dispatchAndRegister(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProntaEntregaCauseException event) {
        this.dispatchAndRegister(event);
    }
}

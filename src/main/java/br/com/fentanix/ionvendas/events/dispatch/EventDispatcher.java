/*
 * Base class that routes ErrorInfo events to listeners chosen by the simple name of their class,
 * and keeps a separate set of registered event names. Subclasses call dispatch or
 * dispatchAndRegister. A listener is found by the event's type name and runs only when the event
 * matches this dispatcher's name as its code. Listener maps allow one listener per simple class
 * name, and duplicate additions throw.
 */
package br.com.fentanix.ionvendas.events.dispatch;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.error.ErrorInfo;

import java.util.HashMap;

public abstract class EventDispatcher {

    private String name;
    /**
     * Only the keys are read, by isRegistered; the stored Boolean is kept but not consulted
     * anywhere in this class.
     */
    private HashMap<String, Boolean> registeredEvents = new HashMap<>();
    // Listeners keyed by the simple name of the event class
    private HashMap<String, Listener> listeners = new HashMap<>();

    /**
     * Returns true whenever a listener is registered for the event name, even when matchesCode
     * filters out this dispatcher and the listener is not called.
     */
    protected final boolean dispatch(ErrorInfo event) {

        if (listeners == null) return false;

        // The lookup uses getTypeName, while listeners are stored under getSimpleName, so a
        // listener is found only when the two strings are equal.
        Listener listener = listeners.get(event.getTypeName());
        if (listener != null) {
            // If the dispatcher's name was never set, getName returns null and matchesCode decides
            // what a null code means.
            if (event.matchesCode(this.getName())) {
                listener.onEvent(event);
            }
            return true;
        }

        return false;
    }

    public final void clearRegisteredEvents() {
        registeredEvents.clear();
    }

    public final boolean isRegistered(String eventName) {
        return registeredEvents.containsKey(eventName);
    }

    public String getName() {
        return name;
    }

    /**
     * The type name is registered before dispatching, so an empty type name throws and no listener
     * is called.
     */
    protected final void dispatchAndRegister(ErrorInfo event) {
        registerName(event.getTypeName());
        dispatch(event);
    }

    protected final void registerName(String eventName) {
        registerEventName(eventName, true);
    }

    /**
     * TextUtils.isEmpty is true for both null and the empty string, so either throws.
     */
    protected final void registerEventName(String eventName, boolean stored) {
        if (TextUtils.isEmpty(eventName)) {
            throw new IllegalArgumentException("O nome do evento não pode ser vazio");
        }
        // A repeated name is ignored, so the first stored flag for a name is kept even if a later
        // call passes a different one.
        if (isRegistered(eventName)) return;
        registeredEvents.put(eventName, stored);
    }

    public interface Listener<T extends ErrorInfo> {
        void onEvent(T event);
    }

    public final <T extends ErrorInfo> void addListener(Class<T> eventClass, Listener<T> eventListener) {
        if (eventClass == null) {
           throw new IllegalArgumentException("O parâmetro que informa a classe do evento não pode ser nula");
        }
        // Keys are simple names, so two event classes with the same simple name in different
        // packages collide and the second throws here. This check runs before the null-listener
        // check.
        if (this.listeners.containsKey(eventClass.getSimpleName())) {
            throw new IllegalArgumentException("O evento " + eventClass.getSimpleName() + " já foi adicionado.");
        }
        if (eventListener == null) {
            throw new IllegalArgumentException("O parâmetro eventListener não pode ser nulo.");
        }
        this.listeners.put(eventClass.getSimpleName(), eventListener);
    }

    public final void addListenerForEvents(Listener<ErrorInfo> eventListener, Class<? extends ErrorInfo>... eventClasses) {
        if (eventClasses == null || eventClasses.length == 0) {
            throw new IllegalArgumentException(
                    "Informe a(s) classe(s) de evento(s) para qual o listener deve ser chamado");
        }
        if (eventListener == null) {
            throw new IllegalArgumentException("O parâmetro eventListener não pode ser nulo.");
        }

        // Classes are added one by one, so a duplicate partway through throws after the earlier
        // ones were stored: with classes A and B where B already has a listener, A is added and
        // then the call fails.
        for (Class<? extends ErrorInfo> eventClass : eventClasses) {
            if (this.listeners.containsKey(eventClass.getSimpleName())) {
                throw new IllegalArgumentException("O evento " + eventClass.getSimpleName() + " já foi adicionado.");
            }
            this.listeners.put(eventClass.getSimpleName(), eventListener);
        }
    }

    /**
     * The name is the code matched against each event in dispatch.
     */
    public void setName(String name) {
        this.name = name;
    }
}

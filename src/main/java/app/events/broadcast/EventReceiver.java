package app.events.broadcast;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
Classe base que cria os Receivers customizados
de Broadcasts
 */
public class EventReceiver {

    List<String> actions = new ArrayList<>();
    String tag = null;
    boolean registered;
    ReceiverCallback callback;

    /* adiciona uma acao ao receiver */
    public EventReceiver addAction(String action) {
        // Duplicates are rejected so that registration counts each action once per receiver.
        if (actions.contains(action)) {
            throw new RuntimeException("Esta Action já está presente nas actions adicionadas.");
        }
        actions.add(action);
        return this;
    }

    /* adiciona varias acoes ao receiver, nao importando a sua quantidade */
    public EventReceiver addActions(String... mActions) {
        // Stops at the first duplicate, leaving the actions before it already added.
        for(String action : mActions) {
            addAction(action);
        }
        return this;
    }

    /* seta a callback do receiver */
    public EventReceiver setCallback(ReceiverCallback callback) {
        this.callback = callback;
        return this;
    }

    /* retorna as acoes atreladas ao receiver */
    public List<String> getActions() {
        // Read-only view; dispatch iterates it under the manager lock.
        return Collections.unmodifiableList(actions);
    }

    /* recupera a tag do receiver */
    public String getTag() {
        return tag;
    }

    /* valida se o receiver esta registrado no broadcast manager */
    public boolean isRegistered() {
        // Set by the manager on register and unregister; changing actions meanwhile does not
        // update it.
        return registered;
    }

    /* registra o receiver no broadcast manager */
    public void register(Context context) {
        // Throws if already registered or if no action was added yet.
        BroadcastManager.getInstance().register(context, this);
    }

    /* seta a tag do receiver */
    public EventReceiver setTag(String tag) {
        // A null or empty tag lets this receiver take events of any tag.
        this.tag = tag;
        return this;
    }

    /* desregistra o receiver do broadcast manager */
    public void unregister(Context context) {
        BroadcastManager.getInstance().unregister(context, this);
    }
}

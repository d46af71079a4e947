/*
 * Keeps an in-process registry of EventReceiver objects and delivers BroadcastEvent objects to
 * those whose actions match. createProxy builds an implementation of an annotated interface: each
 * call turns its arguments into an action, a tag and extras, then calls dispatch. dispatch finds
 * matching receivers under the receivers lock, and deliver filters them by tag and posts each
 * callback to the main thread. eventCounts holds, per action, how many registered receivers list
 * it, and register and unregister keep it in step. The Context passed in is only handed on to
 * callbacks.
 */
package app.events.broadcast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.events.base.BaseManager;
import app.events.broadcast.annotation.BluetoothEvent;
import app.events.broadcast.annotation.ExtraKey;
import app.events.broadcast.annotation.Tag;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Controlador de broadcasts customizados do android
 */
@SuppressWarnings("unused")
public class BroadcastManager extends BaseManager {

    /**
     * Volatile so a thread that reads a non-null instance in getInstance sees a fully constructed
     * object.
     */
    private static volatile BroadcastManager instance;
    /**
     * Bound to the main looper, so every callback runs on the main thread whatever thread
     * dispatched the event.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by synchronizing on the list itself in dispatch, register and unregister.
     */
    private final ArrayList<EventReceiver> receivers = new ArrayList<>();
    /**
     * Entries are never removed, so an action whose receivers all unregistered stays in the map
     * with a count of 0.
     */
    private final ConcurrentHashMap<String, Integer> eventCounts = new ConcurrentHashMap<>();

    /**
     * Construtor privado do gerenciador de broadcasts
     */
    private BroadcastManager() {
    }

    /**
     * Cria um novo Receptor de Broadcasts
     */
    public static EventReceiver newReceiver() {
        return new EventReceiver();
    }

    /**
     * Retorna a Instancia do BroadcastManager
     */
    public static BroadcastManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Ajustar a contagem de registros com base na ação informada
     */
    private void adjustCount(String action, int value) {
        // Missing actions start at 0; for example, two registers of "x" give 1 then 2, and one
        // unregister brings it back to 1.
        int value_count;
        if (eventCounts.containsKey(action)) {
            value_count = eventCounts.get(action);
        } else {
            value_count = 0;
        }
        value_count += value;
        eventCounts.put(action, value_count);
    }

    /**
     * Disparara os eventos a todos os receivers cadastrados no Broadcast
     */
    private void dispatch(final Context context, final BroadcastEvent event) {
        // addAction rejects duplicate actions, and the break ends the scan at the first match, so
        // each receiver gets at most one delivery per event.
        synchronized (receivers) {
            for (EventReceiver receiver : receivers) {
                for (String action : receiver.getActions()) {
                    if (event.getAction().equals(action)) {
                        deliver(context, receiver, event);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Enviará o evento broadcast a um único receptor cadastrado
     */
    private void deliver(final Context context, final EventReceiver receiver, BroadcastEvent event) {
        // Delivery is skipped only when both tags are non-empty and differ: receiver "a" with
        // event "b" is skipped, but receiver "a" with an untagged event, or an untagged receiver
        // with any event, gets it.
        if (event != null) {
            // obtem a tag do receptor e do evento para realizar a validação
            final String receiverTag = receiver.getTag();
            final String eventTag = event.getTag();
            // caso ambos possuam tags diferentes
            if (!TextUtils.isEmpty(receiverTag) && !TextUtils.isEmpty(eventTag) && !receiverTag.equals(eventTag)) {
                // ignorar a entrega do broadcast
                return;
            }
            // Logs a warning when the count for this action is zero or absent.
            if (!hasReceivers(event.action)) {
                Log.w("BroadcastManager", "Atenção! Evento disparado sem a presença de receivers para o evento " + event.action);
            }
        }
        // The callback runs later on the main thread, after dispatch has released the receivers
        // lock.
        handler.post(new Runnable() {
            @Override
            public void run() {
                receiver.callback.onEvent(context, event);
            }
        });
    }

    /**
     * Criar uma interface para Proxy de disparadores de broadcast
     */
    public <T> T createProxy(final Context context, Class<T> eventsClass) {
        // Only plain interfaces are accepted, so every method reaching the handler is declared by
        // eventsClass or by Object.
        if (!eventsClass.isInterface()) {
            throw new IllegalArgumentException("Events declarations must be interfaces.");
        } else if (eventsClass.getInterfaces().length > 0) {
            throw new IllegalArgumentException("Events interfaces must not extend other interfaces.");
        }
        return (T) Proxy.newProxyInstance(eventsClass.getClassLoader(), new Class[]{eventsClass}, new InvocationHandler() {
            @Override
            public Object invoke(Object o, Method method, Object... args) throws Throwable {
                // Object methods such as toString run on the handler object, not on the proxy.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                // Every event method must return void and carry BluetoothEvent, whose value
                // becomes the event action.
                if (!method.getReturnType().equals(void.class)) {
                    throw new RuntimeException("O método precisa obrigatoriamente retornar void");
                }
                Boolean tagFound = false;
                Map<String, Object> extras = new HashMap<>();
                if (!method.isAnnotationPresent(BluetoothEvent.class)) {
                    throw new RuntimeException("O método precisa possuir a anotação @com.example.salesapp.managers.broadcasts.attributes.Action");
                }
                String action = method.getAnnotation(BluetoothEvent.class).value();
                String tag = null;
                Annotation[][] parametersAnnotations = method.getParameterAnnotations();
                // Annotations of parameter i pair with args[i]; unannotated parameters are
                // ignored. For send(@ExtraKey("id") Integer id, @Tag String t) called with (5,
                // "a"), extras is {id=5} and tag is "a"; a null ExtraKey argument is left out.
                for (int i = 0; i < parametersAnnotations.length; i++) {
                    for (Annotation annotation : parametersAnnotations[i]) {
                        if (annotation instanceof ExtraKey) {
                            if (args[i] != null) {
                                extras.put(((ExtraKey) annotation).value(), args[i]);
                            }
                        } else if (annotation instanceof Tag) {
                            // At most one Tag parameter is allowed and it must be a String; its
                            // argument may still be null, which leaves the event untagged.
                            if (tagFound) {
                                throw new RuntimeException("Somente um parametro assinado como @Tag por existir no metodo");
                            } else {
                                if (method.getParameterTypes()[i].equals(String.class)) {
                                    tagFound = true;
                                    tag = (String) args[i];
                                } else {
                                    throw new RuntimeException("O parametro @Tag precisa ser do tipo STRING");
                                }
                            }
                        }
                    }
                }
                // cria o evento e dispara aos receivers
                BroadcastEvent event = new BroadcastEvent(action, tag, extras);
                // Dispatch runs on the calling thread; null is returned because the method is
                // void.
                BroadcastManager.getInstance().dispatch(context, event);
                return null;
            }
        });
    }

    /**
     * Valida o registro de receivers para o evento Broadcast
     */
    public boolean hasReceivers(String action) {
        // True only when the action has a positive count.
        return eventCounts.containsKey(action) && eventCounts.get(action) > 0;
    }

    /**
     * Registra um Receiver ao broadcast
     */
    public void register(Context context, EventReceiver receiver) {
        // A receiver already in the list, or one with no actions, throws before anything changes.
        synchronized (receivers) {
            if (receivers.contains(receiver)) {
                throw new RuntimeException("Esse BroadcastsManagerReceiver ja foi registrado");
            }
            if (receiver.actions.size() == 0) {
                throw new RuntimeException("Nenhuma action definida para esse receiver");
            }
            receivers.add(receiver);
            for (String action : receiver.actions) {
                adjustCount(action, +1);
            }
            receiver.registered = true;
        }
    }

    /**
     * Remove um Receiver ao broadcast
     */
    public void unregister(Context context, EventReceiver receiver) {
        synchronized (receivers) {
            if (!receivers.contains(receiver)) {
                throw new RuntimeException("Esse BroadcastsManagerReceiver ainda não foi registrado");
            }
            // EventReceiver does not override equals, so contains and remove match by identity.
            receivers.remove(receiver);
            for (String action : receiver.actions) {
                adjustCount(action, -1);
            }
            receiver.registered = false;
        }
    }
}

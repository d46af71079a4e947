package app.events.broadcast;

import android.content.Context;

/**
 * Recebedor de broadcast. Implementada nos receivers
 */
public interface ReceiverCallback {
    /**
     * Called on the main thread; event is never null when sent through a proxy.
     */
    void onEvent(Context context, BroadcastEvent event);
}

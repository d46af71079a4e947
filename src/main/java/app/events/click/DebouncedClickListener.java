package app.events.click;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/*
listener de click que ignora novos clicks
enquanto durar o tempo de espera
 */
public class DebouncedClickListener implements View.OnClickListener {
    /* tempo de espera entre eventos de click afastados */
    private int debounceMillis = 500;
    /* handler para poder realizar um postDelayed no evento de click */
    private Handler handler = new Handler(Looper.getMainLooper());
    /* lista de views para detectar o evento de click */
    private List<View> views = new ArrayList<>();
    /* booleana que informa se ainda esta no tempo de espera */
    private boolean busy = false;
    /* callback de escuta do click. somente sera chamado apos
    o prazo de espera de um click permitir outro */
    private ClickCallback listener;

    /* contrutor com callback de excuta do click */
    public DebouncedClickListener(ClickCallback listener) {
        // A null listener is allowed; clicks still start the wait but call nothing.
        this.listener = listener;
    }

    /**
     * inicia escuta de eventos de click em uma determinada view
     */
    public void attach(View view) {
        // Attaching the same view twice is ignored, so it is not listed twice.
        if (!views.contains(view)) {
            view.setOnClickListener(this);
            views.add(view);
        }
    }

    /**
     * limpa a lista de views registradas
     */
    public void detachAll() {
        // Views keep this object as their click listener; only the list is cleared.
        views.clear();
    }

    @Override
    public void onClick(View view) {
        // Not synchronized; relies on clicks arriving on the main thread, where the reset also
        // runs.
        if (!busy) {
            // Set before calling the listener, so a click raised inside the callback is ignored.
            busy = true;
            if (listener != null) {
                this.listener.onDebouncedClick(this, view);
            }
            // Clicks within 500 ms of an accepted one are dropped, across all attached views
            // together.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    busy = false;
                }
            }, debounceMillis);
        }
    }

    /*interface para cricao da callback de disparo
     * de eventos de click */
    public interface ClickCallback {
        void onDebouncedClick(DebouncedClickListener listener, View view);
    }
}

/*
 * Wires ClienteDeveloperRowView to its layout through the AndroidAnnotations view-injection API.
 * Each constructor registers this view as a listener on its own notifier. Then build, or the
 * framework's inflation, calls onFinishInflate, which inflates dev_row_cliente_selecao into the
 * view once and fires that notifier. onViewChanged then looks up textCliente and textViewFantasia.
 */
package br.com.fentanix.ionvendas.developer.adapter.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClienteDeveloperRowView_ extends ClienteDeveloperRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and the fields looked up only on the first
     * call. A second call would otherwise add a second copy of the layout.
     */
    private boolean initialized_ = false;
    private final OnViewChangedNotifier injectionHelper_ = new OnViewChangedNotifier();

    public ClienteDeveloperRowView_(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Creating the view in code does not trigger onFinishInflate, so build calls it by hand.
     * Without that call, both text view fields stay null.
     */
    public static ClienteDeveloperRowView build(Context context) {
        ClienteDeveloperRowView_ instance_ = new ClienteDeveloperRowView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    private void initInjection() {
        // This view's own notifier is swapped in around the static register call so the listener
        // lands on injectionHelper_, and the notifier that was active before is then put back.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized_) {
            initialized_ = true;
            inflate(getContext(), R.layout.dev_row_cliente_selecao, this);
            // Runs only after inflate, because onViewChanged looks up child views that exist only once the
            // layout is attached.
            injectionHelper_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews source) {
        textCliente = source.internalFindViewById(R.id.textCliente);
        textViewFantasia = source.internalFindViewById(R.id.textViewFantasia);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: asking for the wrong T for an id fails only where the caller uses
        // the result.
        return ((T) findViewById(id));
    }

    public ClienteDeveloperRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    public ClienteDeveloperRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInjection();
    }
}

/*
 * Builds the wallet row from the row_cliente_gerenciar_carteira layout and assigns the parent's
 * name, document, date, menu button and status icon fields by id. The constructor registers this
 * object with a private notifier. The first onFinishInflate inflates the layout and runs the
 * lookups. build does both, so the returned row is ready for populate.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class ClienteGerenciarCarteiraRowView_ extends ClienteGerenciarCarteiraRowView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflation, so repeated onFinishInflate calls only reach the parent's hook.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public ClienteGerenciarCarteiraRowView_(Context context, CarteiraListener listener) {
        super(context, listener);
        this.initInjections();
    }

    public static ClienteGerenciarCarteiraRowView build(Context context, CarteiraListener listener) {
        ClienteGerenciarCarteiraRowView_ instance = new ClienteGerenciarCarteiraRowView_(context, listener);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registers this object on its own notifier while that notifier is briefly the current one,
     * then restores whichever notifier was current before.
     */
    private void initInjections() {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            this.initialized = true;
            LinearLayout.inflate(getContext(), R.layout.row_cliente_gerenciar_carteira, this);
            // Fires onViewChanged, which fills the fields; until this runs they are null and
            // populate would fail on them.
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.nomeCliente = finder.internalFindViewById(R.id.textViewCliente);
        this.cpfCnpj = finder.internalFindViewById(R.id.textViewCPF_CNPJ);
        this.data = finder.internalFindViewById(R.id.textViewData);
        this.menuButton = finder.internalFindViewById(R.id.buttonMenu);
        this.statusImage = finder.internalFindViewById(R.id.colorImageView);
    }

    /**
     * Searches only this row's own view hierarchy.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

}

/*
 * Builds the route row from the row_cliente_roteiro layout and assigns every view field of the
 * parent by id, including the top and bottom lines and the mask group. The constructor registers
 * this object with a private notifier, and the first onFinishInflate inflates the layout and fires
 * it, which runs onViewChanged. build does both in one call. A row created only through the
 * constructor keeps null fields, and populate then returns early because maskView is null.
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
public final class ClienteRoteiroRowView_ extends ClienteRoteiroRowView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated a second time into the same row.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public ClienteRoteiroRowView_(Context context, boolean showBairro, boolean showCidade) {
        super(context, showBairro, showCidade);
        this.initInjections();
    }

    /**
     * showBairro and showCidade pass straight to the parent, which reads them during populate.
     */
    public static ClienteRoteiroRowView build(Context context, boolean showBairro, boolean showCidade) {
        ClienteRoteiroRowView_ instance = new ClienteRoteiroRowView_(context, showBairro, showCidade);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registration goes to viewInjector because it is current at that moment; the earlier notifier
     * is put back afterwards.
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
            LinearLayout.inflate(getContext(), R.layout.row_cliente_roteiro, this);
            viewInjector.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, whether or not this call inflated the
        // layout.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.statusButton = finder.internalFindViewById(R.id.imageRoteiroStatus);
        this.viewLineTop = finder.internalFindViewById(R.id.viewLineTop);
        this.viewLineBottom = finder.internalFindViewById(R.id.viewLineBottom);
        this.codigo = finder.internalFindViewById(R.id.textViewCodigo);
        this.dataHora = finder.internalFindViewById(R.id.textViewDataHora);
        this.cliente = finder.internalFindViewById(R.id.textViewCliente);
        this.razaoSocial = finder.internalFindViewById(R.id.textViewRazaoSocial);
        this.bairro = finder.internalFindViewById(R.id.textViewBairro);
        this.cidade = finder.internalFindViewById(R.id.textViewCidade);
        this.justifyButton = finder.internalFindViewById(R.id.buttonJustificar);
        // The null check on maskView in populate depends on this lookup, since it is the last
        // field set here.
        this.maskView = finder.internalFindViewById(R.id.markViewCliente);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

}

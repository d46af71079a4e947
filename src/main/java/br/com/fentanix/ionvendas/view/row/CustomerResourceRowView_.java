package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass that inflates row_customer_resource and fills nameText and detailText; only the
 * one-argument constructor is offered.
 */
public final class CustomerResourceRowView_ extends CustomerResourceRowView
    implements a, b_2
{

    private boolean inflated = false;
    private final c_2 notifier = new c_2();

    /**
     * The explicit onFinishInflate call is what inflates and binds views for instances made in
     * code.
     */
    public static CustomerResourceRowView build(Context context) {
        CustomerResourceRowView_ instance = new CustomerResourceRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public CustomerResourceRowView_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The earlier notifier is put back after registering, so this view does not change the one
        // used by its caller.
        c_2 previous = c_2.c(notifier);
        c_2.b(this);
        c_2.c(previous);
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating twice when onFinishInflate runs both from build and from the
        // framework.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_customer_resource, this);
            notifier.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        // These casts fail at runtime if the layout ids point to views that are not TextViewIon.
        nameText = (TextViewIon) finder.v(R.id.textViewTitulo);
        detailText = (TextViewIon) finder.v(R.id.textViewDescription);
    }

    @Override
    public  <T extends View > T v(int id) {
        return ((T) (findViewById(id)));
    }

}

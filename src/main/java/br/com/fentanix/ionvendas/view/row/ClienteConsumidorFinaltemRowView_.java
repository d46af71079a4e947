package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Inflates row_cliente_consumidor_final_item and fills itemText.
 */
public final class ClienteConsumidorFinaltemRowView_ extends ClienteConsumidorFinaltemRowView
    implements a, b_2
{

    private final c_2 viewsHolder = new c_2();

    private boolean inflated = false;

    public ClienteConsumidorFinaltemRowView_(Context context) {
        super(context);
        initTracker();
    }

    /**
     * Factory that inflates the view; the fields are null until onFinishInflate runs.
     */
    public static ClienteConsumidorFinaltemRowView build(Context context) {
        ClienteConsumidorFinaltemRowView_ view = new ClienteConsumidorFinaltemRowView_(context);
        view.onFinishInflate();
        return view;
    }

    /**
     * Registers this view with c_2 and then restores the previous c_2 state.
     */
    private void initTracker() {
        c_2 viewInjectorSavedToRestore = c_2.c(viewsHolder);
        c_2.b(this);
        c_2.c(viewInjectorSavedToRestore);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice.
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.row_cliente_consumidor_final_item, this);
            viewsHolder.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        itemText = ((TextViewIon) finder.v(R.id.textViewItem));
    }

    @Override
    public <T extends View> T v(int id) {
        return ((T) findViewById(id));
    }
}

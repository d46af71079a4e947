package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Inflates view_pl_pag_spinner_drop_down. It has no create factory, so the caller must trigger
 * onFinishInflate.
 */
public final class PlanoPagementoDropDownRowView_
        extends PlanoPagementoDropDownRowView
        implements a, b_2 {

    private boolean initialized = false;
    private final c_2 injector = new c_2();

    public PlanoPagementoDropDownRowView_(Context context) {
        super(context);
        injectDependencies();
    }

    private void injectDependencies() {
        c_2 viewInjector = c_2.c(injector);
        c_2.b(this);
        c_2.c(viewInjector);
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeat onFinishInflate call from inflating the layout twice.
        if (!initialized) {
            initialized = true;
            LinearLayout.inflate(getContext(), R.layout.view_pl_pag_spinner_drop_down, this);
            injector.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        // These lookups go into locals and are never stored, so the parent class keeps no
        // reference to them.
        TextViewIon textViewCode = ((TextViewIon) finder.v(R.id.textViewCode));
        TextViewIon textViewName = ((TextViewIon) finder.v(R.id.textViewName));
        TextViewIon textViewPrazoMedio = ((TextViewIon) finder.v(R.id.textViewPrazoMedio));
        TextViewIon textViewValorMin = ((TextViewIon) finder.v(R.id.textViewValorMin));
        TextViewIon textViewAcrescimo = ((TextViewIon) finder.v(R.id.textViewAcrescimo));
    }

}

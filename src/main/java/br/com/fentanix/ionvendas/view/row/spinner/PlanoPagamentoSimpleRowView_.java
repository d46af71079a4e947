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
 * Uses the same view_simple_spinner_code_name layout as FilialSimpleRowView_. It has no create
 * factory, so the owner must call onFinishInflate before the getters return views.
 */
public final class PlanoPagamentoSimpleRowView_
    extends PlanoPagamentoSimpleRowView
    implements a, b_2
{

    private boolean initialized = false;
    private final c_2 injector = new c_2();

    public PlanoPagamentoSimpleRowView_(Context context) {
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
            LinearLayout.inflate(getContext(), R.layout.view_simple_spinner_code_name, this);
            // Must follow inflate, since u1 finds its views with findViewById.
            injector.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        textViewCode = ((TextViewIon) finder.v(R.id.textViewCode));
        textViewName = ((TextViewIon) finder.v(R.id.textViewName));
    }

}

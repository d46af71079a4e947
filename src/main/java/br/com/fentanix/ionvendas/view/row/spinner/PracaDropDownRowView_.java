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
 * Subclass that inflates view_praca_spinner_drop_down and then fills textView and textViewRegiao
 * through u1.
 */
public final class PracaDropDownRowView_
    extends PracaDropDownRowView
    implements a, b_2
{

    private boolean initialized = false;
    private final c_2 injector = new c_2();

    public PracaDropDownRowView_(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * Calls onFinishInflate by hand because a view built in code is never inflated from XML, so
     * without it bindPraca would find both views null.
     */
    public static PracaDropDownRowView create(Context context) {
        PracaDropDownRowView_ instance = (new PracaDropDownRowView_(context));
        instance.onFinishInflate();
        return instance;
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
        // The flag keeps a repeat onFinishInflate call from inflating the layout again.
        if (!initialized) {
            initialized = true;
            LinearLayout.inflate(getContext(), R.layout.view_praca_spinner_drop_down, this);
            // Runs after inflate so the findViewById lookups in u1 find the children.
            injector.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        textView = ((TextViewIon) finder.v(R.id.textView));
        textViewRegiao = ((TextViewIon) finder.v(R.id.textViewRegiao));
    }

}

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
 * Subclass that inflates view_simple_drop_down_spinner and then fills textView through u1.
 */
public final class SimpleDropDownRowView_<T>
    extends SimpleDropDownRowView<T>
    implements a, b_2
{

    private boolean initialized = false;
    private final c_2 injector = new c_2();

    public SimpleDropDownRowView_(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * T is chosen by the caller. onFinishInflate is called here because a view built in code is
     * never inflated from XML.
     */
    public static <T> SimpleDropDownRowView<T> create(Context context) {
        SimpleDropDownRowView_<T> instance = (new SimpleDropDownRowView_<>(context));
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
            LinearLayout.inflate(getContext(), R.layout.view_simple_drop_down_spinner, this);
            // Must follow inflate; u1 finds textView among the new children.
            injector.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        textView = ((TextViewIon) finder.v(R.id.textView));
    }

}

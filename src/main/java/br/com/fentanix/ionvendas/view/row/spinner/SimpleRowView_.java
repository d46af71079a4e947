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
 * Subclass that inflates view_simple_spinner and then fills textView through u1.
 */
public final class SimpleRowView_<T>
    extends SimpleRowView<T>
    implements a, b_2
{

    private boolean initialized = false;
    private final c_2 injector = new c_2();

    public SimpleRowView_(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * Calls onFinishInflate by hand because a view built in code is never inflated from XML, so
     * without it bind would find textView null.
     */
    public static <T> SimpleRowView<T> create(Context context) {
        SimpleRowView_<T> instance = (new SimpleRowView_<>(context));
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
        // The flag keeps a repeat onFinishInflate call from inflating the layout twice.
        if (!initialized) {
            initialized = true;
            LinearLayout.inflate(getContext(), R.layout.view_simple_spinner, this);
            // Runs after inflate so that u1's lookup succeeds.
            injector.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        textView = ((TextViewIon) finder.v(R.id.textView));
    }

}

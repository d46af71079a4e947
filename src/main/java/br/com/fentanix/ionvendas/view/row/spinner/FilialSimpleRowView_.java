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
 * Subclass that inflates view_simple_spinner_code_name and then fills textViewCode and
 * textViewName through u1.
 */
public final class FilialSimpleRowView_
    extends FilialSimpleRowView
    implements a, b_2
{

    private boolean initialized = false;
    private final c_2 injector = new c_2();

    public FilialSimpleRowView_(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * Calls onFinishInflate by hand because a view built in code is never inflated from XML;
     * without it both text views stay null.
     */
    public static FilialSimpleRowView create(Context context) {
        FilialSimpleRowView_ instance = (new FilialSimpleRowView_(context));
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
        // The flag keeps a second onFinishInflate call from inflating the layout twice into the
        // same parent.
        if (!initialized) {
            initialized = true;
            LinearLayout.inflate(getContext(), R.layout.view_simple_spinner_code_name, this);
            // Must follow inflate, since u1 uses findViewById on the children just added.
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

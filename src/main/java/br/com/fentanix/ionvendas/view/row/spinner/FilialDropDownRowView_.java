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
 * Subclass that inflates view_filial_spinner_drop_down into this LinearLayout and then fills
 * codeView and nameView through u1.
 */
public final class FilialDropDownRowView_
    extends FilialDropDownRowView
    implements a, b_2
{

    private boolean initialized = false;
    private final c_2 injector = new c_2();

    public FilialDropDownRowView_(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * Calls onFinishInflate by hand because a view built in code is never inflated from XML, so
     * without it the child views would stay null.
     */
    public static FilialDropDownRowView create(Context context) {
        FilialDropDownRowView_ instance = (new FilialDropDownRowView_(context));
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
        // The flag keeps a second onFinishInflate call from inflating the layout again and adding
        // duplicate children.
        if (!initialized) {
            initialized = true;
            LinearLayout.inflate(getContext(), R.layout.view_filial_spinner_drop_down, this);
            // Runs only after inflate, because u1 looks the children up with findViewById.
            injector.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        // Both ids must exist in the inflated layout; a missing id leaves the field null and the
        // cast does not catch it.
        codeView = ((TextViewIon) finder.v(R.id.textViewCode));
        nameView = ((TextViewIon) finder.v(R.id.textViewName));
    }

}

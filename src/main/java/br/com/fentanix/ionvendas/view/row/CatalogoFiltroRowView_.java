package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass that inflates the row layout and fills the view fields declared in the parent class.
 */
public final class CatalogoFiltroRowView_ extends CatalogoFiltroRowView
    implements a, b_2
{

    private final c_2 viewsHolder = new c_2();

    private boolean inflated = false;

    public CatalogoFiltroRowView_(Context context) {
        super(context);
        initTracker();
    }

    /**
     * Calls onFinishInflate by hand because a view built in code is never inflated from XML, so
     * the fields would stay null.
     */
    public static CatalogoFiltroRowView build(Context context) {
        CatalogoFiltroRowView_ view = new CatalogoFiltroRowView_(context);
        view.onFinishInflate();
        return view;
    }

    /**
     * Saves the current c_2 state, registers this view, then restores the saved state, so other
     * views being built at the same time are not affected.
     */
    private void initTracker() {
        c_2 viewInjectorSavedToRestore = c_2.c(viewsHolder);
        c_2.b(this);
        c_2.c(viewInjectorSavedToRestore);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice if onFinishInflate is called again
        // after build.
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.row_catalogo_filtro, this);
            viewsHolder.a(this);
        }
        super.onFinishInflate();
    }

    /**
     * Runs from viewsHolder.a(this), after inflation; each id must exist in row_catalogo_filtro or
     * the field is left null.
     */
    @Override
    public void u1(a finder) {
        catalogImage = ((ImageView) finder.v(R.id.imagemCatalogo));
        titleText = ((TextView) finder.v(R.id.txtTitulo));
        subtitleText = ((TextView) finder.v(R.id.txtSubtitulo));
        rootView = finder.v(R.id.rootView);
    }

    @Override
    public <T extends View> T v(int id) {
        return ((T) findViewById(id));
    }
}

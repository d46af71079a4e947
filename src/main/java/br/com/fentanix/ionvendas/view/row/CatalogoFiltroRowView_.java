/*
 * Gives CatalogoFiltroRowView its layout. build creates the view and calls onFinishInflate, which
 * inflates row_catalogo_filtro into this view once and then notifies viewsHolder. The listener
 * registered on viewsHolder is this view, so onViewChanged then fills the parent's fields by id
 * lookup. The constructor registers that listener through initTracker before any inflation, which
 * keeps this order intact.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CatalogoFiltroRowView_ extends CatalogoFiltroRowView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewsHolder = new OnViewChangedNotifier();

    /**
     * Set on the first onFinishInflate, so a second call, such as one from the framework after
     * build, skips inflating and rebinding the children.
     */
    private boolean inflated = false;

    public CatalogoFiltroRowView_(Context context) {
        super(context);
        initTracker();
    }

    public static CatalogoFiltroRowView build(Context context) {
        CatalogoFiltroRowView_ view = new CatalogoFiltroRowView_(context);
        // The view is created in code, not from XML, so this explicit call is what triggers
        // inflation. The parent's view fields stay null until it runs.
        view.onFinishInflate();
        return view;
    }

    /**
     * Saves the current OnViewChangedNotifier state, registers this view, then restores the saved state, so other
     * views being built at the same time are not affected.
     */
    private void initTracker() {
        OnViewChangedNotifier viewInjectorSavedToRestore = OnViewChangedNotifier.replaceNotifier(viewsHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(viewInjectorSavedToRestore);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.row_catalogo_filtro, this);
            viewsHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Runs from viewsHolder.notifyViewChanged(this), after inflation; each id must exist in row_catalogo_filtro or
     * the field is left null.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        catalogImage = ((ImageView) finder.internalFindViewById(R.id.imagemCatalogo));
        titleText = ((TextView) finder.internalFindViewById(R.id.txtTitulo));
        subtitleText = ((TextView) finder.internalFindViewById(R.id.txtSubtitulo));
        rootView = finder.internalFindViewById(R.id.rootView);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong type only shows up as a ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }
}

/*
 * Creates JornadaRowView instances with the row_jornada layout. build constructs the view, which
 * registers itself with its own OnViewChangedNotifier in inject, then runs onFinishInflate. The
 * first onFinishInflate inflates the layout and notifies the holder, and onViewChanged then fills
 * the four TextViewIon fields that bind writes to.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JornadaRowView_
        extends JornadaRowView
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the inflation in onFinishInflate to a single run per instance.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public JornadaRowView_(Context context) {
        super(context);
        inject();
    }

    /**
     * Returns a fully inflated row; a bare constructor call would leave dateView and the others
     * null until onFinishInflate runs.
     */
    public static JornadaRowView build(Context context) {
        JornadaRowView_ instance = new JornadaRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void inject() {
        // Swaps in this row's holder only for the registration and then restores the previous one,
        // so an enclosing build keeps its own holder.
        final OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            // Set before inflating so a repeated call never adds a second copy of the layout.
            initialized = true;
            inflate(getContext(), R.layout.row_jornada, this);
            // Must follow inflate, since onViewChanged finds its children by id among the views
            // just added.
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A missing id leaves the field null; a view of another type throws ClassCastException on
        // the cast.
        dateView = (TextViewIon)finder.internalFindViewById(R.id.textViewData);
        entryView = (TextViewIon)finder.internalFindViewById(R.id.textViewEntrada);
        exitView = (TextViewIon)finder.internalFindViewById(R.id.textViewSaida);
        durationView = (TextViewIon)finder.internalFindViewById(R.id.textViewDuracao);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}

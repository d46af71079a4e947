/*
 * Subclass that inflates row_grupo_campanhas into itself and fills the description text and
 * checkbox fields. All three constructors call init_, so rows built from code or from XML
 * attributes register for injection alike. onFinishInflate inflates once and then notifies
 * holder_, which triggers onViewChanged to assign the fields. Rows made in code go through build,
 * which makes the onFinishInflate call itself.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GrupoCampanhasRowView_
        extends GrupoCampanhasRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so a later framework call does not inflate the layout
     * again.
     */
    private boolean viewInjected_ = false;

    private final OnViewChangedNotifier holder_ = new OnViewChangedNotifier();

    public GrupoCampanhasRowView_(Context context) {
        super(context);
        init_();
    }

    public static GrupoCampanhasRowView build(Context context) {
        GrupoCampanhasRowView_ instance = new GrupoCampanhasRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps holder_ in as the current notifier just for the register call, then puts the
        // previous one back.
        OnViewChangedNotifier previousContext_ = OnViewChangedNotifier.replaceNotifier(holder_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousContext_);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInjected_) {
            viewInjected_ = true;
            inflate(getContext(), R.layout.row_grupo_campanhas, this);
            // Fires onViewChanged on this row; it has to come after inflate so the ids can be
            // found.
            holder_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Until this runs, both fields are null, and bindCampanha, isChecked, setChecked, toggle
        // and setCheckable would throw.
        this.textViewDeskItemRowView = (TextView) finder.internalFindViewById(R.id.textViewDeskItemRowView);
        this.checkboxItemRowView = (CheckBox) finder.internalFindViewById(R.id.checkboxItemRowView);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * The XML-attribute constructors also register, so injection happens when the framework later
     * calls onFinishInflate.
     */
    public GrupoCampanhasRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GrupoCampanhasRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }
}

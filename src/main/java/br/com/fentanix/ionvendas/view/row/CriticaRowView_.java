/*
 * Inflates R.layout.row_critica into the row and assigns the five view fields that CriticaRowView
 * binds. Each constructor registers the view on its own OnViewChangedNotifier. onFinishInflate
 * inflates the layout once and then has the notifier call onViewChanged, which finds the views by
 * id. create builds an instance in code and runs onFinishInflate itself.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CriticaRowView_
    extends CriticaRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures that repeated onFinishInflate calls inflate the layout only once.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public CriticaRowView_(Context context) {
        super(context);
        init();
    }

    public static CriticaRowView create(Context context) {
        CriticaRowView_ instance = new CriticaRowView_(context);
        // No layout inflater calls onFinishInflate for an instance built in code, so create calls
        // it before handing the view back.
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // Temporarily installs this view's holder as the current notifier so the registration goes
        // to it, then restores the previous notifier.
        OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(this.holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_critica, this);
            // The fields are only set after this notification, so binding before inflation would
            // dereference null views.
            this.holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews provider) {
        this.textViewData = ((TextViewIon) provider.internalFindViewById(R.id.textViewData));
        this.textViewHora = ((TextViewIon) provider.internalFindViewById(R.id.textViewHora));
        this.textPrevia = ((TextViewIon) provider.internalFindViewById(R.id.textPrevia));
        this.textViewStatus = ((TextViewIon) provider.internalFindViewById(R.id.textViewStatus));
        this.imageStatus = ((ImageView) provider.internalFindViewById(R.id.imageStatus));
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A type mismatch throws a ClassCastException at the assignment in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    public CriticaRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CriticaRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}

/*
 * Inflates R.layout.row_cotacao_concorrente into the row and assigns the four view fields that
 * CotacaoConcorrenteRowView reads. Each constructor registers the view as a listener on its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once, and the notifier then calls
 * onViewChanged, which looks up each view by id. create builds an instance in code and calls
 * onFinishInflate itself.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CotacaoConcorrenteRowView_
    extends CotacaoConcorrenteRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation when onFinishInflate runs more than once, for example once
     * from create and again through the super call chain.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public CotacaoConcorrenteRowView_(Context context) {
        super(context);
        init();
    }

    /**
     * Calls onFinishInflate directly so the layout and fields are ready before the instance is
     * returned and bound.
     */
    public static CotacaoConcorrenteRowView create(Context context) {
        CotacaoConcorrenteRowView_ instance = new CotacaoConcorrenteRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // Makes this view's holder the current notifier so that the registration below attaches to
        // it, then puts the previous notifier back so other views are not affected.
        OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(this.holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_cotacao_concorrente, this);
            // The view fields are assigned only here, so bindItem must not run before this point
            // or it will find null fields.
            this.holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews provider) {
        this.textViewConcorrente = ((TextViewIon) provider.internalFindViewById(R.id.textViewConcorrente));
        this.editTextPreco = ((EditTextCalculator) provider.internalFindViewById(R.id.editTextPreco));
        this.imgArrow = ((AppCompatImageView) provider.internalFindViewById(R.id.imgArrow));
        this.textPerc = ((TextViewIon) provider.internalFindViewById(R.id.textPerc));
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A view with a different type surfaces as a ClassCastException
        // where the result is assigned in onViewChanged.
        return ((T) findViewById(id));
    }

    public CotacaoConcorrenteRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CotacaoConcorrenteRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}

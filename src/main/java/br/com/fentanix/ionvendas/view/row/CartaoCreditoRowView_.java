/*
 * Subclass that builds a CartaoCreditoRowView from the row_cartao_credito layout and assigns its
 * four view fields. The constructors register the instance on its own notifier. onFinishInflate
 * inflates the layout once and fires that notifier, and the notifier's call to onViewChanged finds
 * each child by ID. The parent's bindItem depends on these fields, so it must run after
 * onFinishInflate.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartaoCreditoRowView_
        extends CartaoCreditoRowView
        implements HasViews, OnViewChangedListener
{


    public CartaoCreditoRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Views built in code are not inflated from XML, so Android never calls onFinishInflate for
     * them; calling it here assigns the fields.
     */
    public static CartaoCreditoRowView create(Context context) {
        CartaoCreditoRowView_ instance_ = new CartaoCreditoRowView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Ensures the layout is inflated and the fields assigned only once per instance.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    // Registers this view with its own notifier, then restores the previous one
    private void init_() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(CartaoCreditoRowView_.this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // The layout's children are added straight under this view.
            inflate(getContext(), R.layout.row_cartao_credito, CartaoCreditoRowView_.this);
            // Runs onViewChanged for this instance alone, since the notifier holds only this view.
            viewNotifier.notifyViewChanged(CartaoCreditoRowView_.this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing ID leaves the field null; a view of another type throws ClassCastException
        // here.
        cardBrandImage = ((ImageView) hasViews.internalFindViewById(R.id.imgTipoCartao));
        cardNumberText = ((TextView) hasViews.internalFindViewById(R.id.textCartao));
        expirationText = ((TextView) hasViews.internalFindViewById(R.id.textExpirado));
        optionsButton = ((ButtonNavigationMore) hasViews.internalFindViewById(R.id.buttonOptions));
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View>
    T internalFindViewById(int id) {
        // Unchecked cast; the explicit casts in onViewChanged perform the actual type check.
        return ((T) findViewById(id));
    }

    public CartaoCreditoRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartaoCreditoRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

}

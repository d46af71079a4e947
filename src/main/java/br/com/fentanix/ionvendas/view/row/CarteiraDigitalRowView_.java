/*
 * Subclass that builds a CarteiraDigitalRowView from the row_carteira_digital layout and assigns
 * the logo, name and minimum-value fields. Constructors register the instance on its own notifier.
 * The first onFinishInflate inflates the layout into the view and fires that notifier, whose call
 * to onViewChanged looks up the three children by ID. bindItem relies on those fields, so it has
 * to come after this setup.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CarteiraDigitalRowView_
        extends CarteiraDigitalRowView
        implements HasViews, OnViewChangedListener
{


    public CarteiraDigitalRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate itself because Android does not call it for a view made in code; the
     * fields are null until it runs.
     */
    public static CarteiraDigitalRowView create(Context context) {
        CarteiraDigitalRowView_ instance_ = new CarteiraDigitalRowView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Prevents a second inflation, which would add a duplicate set of children.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    // Registers this view with its own notifier, then restores the previous one
    private void init_() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(CarteiraDigitalRowView_.this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // The inflated children attach directly to this view, where findViewById searches.
            inflate(getContext(), R.layout.row_carteira_digital, CarteiraDigitalRowView_.this);
            // The fields become non-null only once this notification calls onViewChanged.
            viewNotifier.notifyViewChanged(CarteiraDigitalRowView_.this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each ID must match a view of the cast type in the layout. Otherwise the field is null or
        // a ClassCastException is thrown.
        logoImage = ((ImageView) hasViews.internalFindViewById(R.id.walletLogo));
        walletNameText = ((TextView) hasViews.internalFindViewById(R.id.textWalletName));
        minimumPaymentText = ((TextView) hasViews.internalFindViewById(R.id.textValorMinimoPedido));
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View>
    T internalFindViewById(int id) {
        // The unchecked cast leaves type checking to the caller's explicit cast.
        return ((T) findViewById(id));
    }

    public CarteiraDigitalRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CarteiraDigitalRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

}

/*
 * Subclass that builds the promotion row's content: on the first onFinishInflate it inflates
 * row_promocao_selecao into itself and then fills the parent's widget fields by id. Every
 * constructor first registers this view with its own private notifier, and the inflate step fires
 * that notifier, which calls back into onViewChanged. create is the way to build the row from
 * code, since it calls onFinishInflate by hand. The inflated flag keeps a second onFinishInflate
 * call from adding the layout twice.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.MaskView;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;

import net.steamcrafted.materialiconlib.MaterialIconView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class
PromocaoSelecaoRowView_
    extends PromocaoSelecaoRowView
    implements HasViews, OnViewChangedListener
{
    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public PromocaoSelecaoRowView_(final Context context) {
        super(context);
        setupNotifier();
    }

    /**
     * Code-built views get no onFinishInflate from a layout inflater, so it is called here so the
     * children and fields exist before bindView.
     */
    public static PromocaoSelecaoRowView create(final Context context) {
        final PromocaoSelecaoRowView_ viewGroup = new PromocaoSelecaoRowView_(context);

        viewGroup.onFinishInflate();

        return viewGroup;
    }

    /**
     * registerOnViewChangedListener adds to whichever notifier is current, so this view's own
     * notifier is swapped in for that call and the previous one is put back right after. Other
     * views' registrations are left untouched.
     */
    private void setupNotifier() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;

            LinearLayout.inflate(getContext(), R.layout.row_promocao_selecao, this);

            // Must come after inflate, because onViewChanged looks up the children that inflate
            // has just added.
            viewChangedNotifier.notifyViewChanged(this);
        }

        // The parent's onFinishInflate runs on every call, including repeats where no inflation
        // happens.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        maskTipoPolitica = ((MaskView) hasViews.internalFindViewById(R.id.maskViewTipoPolitica));
        textVigencia = ((TextView) hasViews.internalFindViewById(R.id.textVigencia));
        textPromocao = ((TextView) hasViews.internalFindViewById(R.id.textPromocao));
        iconCreditaSobrePolitica = ((MaterialIconView) hasViews.internalFindViewById(R.id.iconCreditaSobrePolitica));
        iconBaseCredDebRca = ((MaterialIconView) hasViews.internalFindViewById(R.id.iconBaseCredDebRCA));
        buttonOptions = ((ButtonNavigationMore) hasViews.internalFindViewById(R.id.buttonOptions));
    }

    @SuppressWarnings({ "unchecked" })
    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // An unchecked cast: if an id points to a view of another type, the explicit cast in
        // onViewChanged throws ClassCastException.
        return ((T) findViewById(id));
    }

    public PromocaoSelecaoRowView_(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupNotifier();
    }

    public PromocaoSelecaoRowView_(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupNotifier();
    }
}

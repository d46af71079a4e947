/*
 * Subclass that builds a CampanhaBrindeItemRowView from the row_item_campanha_brinde layout and
 * assigns its view fields. Each constructor registers the instance as a listener on a notifier of
 * its own. onFinishInflate then inflates the layout into this view once and fires that notifier,
 * which calls onViewChanged to find each child by ID and set the parent's fields. Views built in
 * code should come from create, because it is what calls onFinishInflate for them.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CampanhaBrindeItemRowView_
        extends CampanhaBrindeItemRowView
        implements HasViews, OnViewChangedListener
{


    public CampanhaBrindeItemRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Android calls onFinishInflate only for views inflated from XML, so a view built in code
     * calls it here. Without this call the fields stay null and bindItem fails.
     */
    public static CampanhaBrindeItemRowView create(Context context) {
        CampanhaBrindeItemRowView_ instance_ = new CampanhaBrindeItemRowView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Keeps the layout from being inflated a second time if onFinishInflate runs more than once.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    // Registers this view with its own notifier, then restores the previous one
    private void init_() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(CampanhaBrindeItemRowView_.this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Attaches the layout's children directly under this view, so findViewById on this
            // view reaches them.
            inflate(getContext(), R.layout.row_item_campanha_brinde, CampanhaBrindeItemRowView_.this);
            // Calls onViewChanged through this instance's notifier only; the fields hold their
            // views only after this line.
            viewNotifier.notifyViewChanged(CampanhaBrindeItemRowView_.this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each ID must exist in the layout with a compatible type. A missing ID leaves the field
        // null, and a wrong type throws ClassCastException at these casts.
        descriptionText = ((TextView) hasViews.internalFindViewById(R.id.textViewProdutoDesc));
        quantityText = ((TextViewIon) hasViews.internalFindViewById(R.id.textQtde));
        packagingText = ((TextViewIon) hasViews.internalFindViewById(R.id.textEmb));
        unitText = ((TextViewIon) hasViews.internalFindViewById(R.id.textUnd));
        productImage = ((ImageView) hasViews.internalFindViewById(R.id.imgProduto));
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View>
    T internalFindViewById(int id) {
        // The generic cast is unchecked, so the real type check happens at the caller's explicit
        // cast.
        return ((T) findViewById(id));
    }

    public CampanhaBrindeItemRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CampanhaBrindeItemRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

}

/*
 * Subclass that builds a CatalogProductMarkRowView from the row_produto_item_mark layout and
 * assigns its six view fields. Each constructor registers the instance on a notifier of its own.
 * The first onFinishInflate inflates the layout into the view and fires that notifier, and
 * onViewChanged then finds every child by ID. The parent's bindItem uses all six fields, so it
 * must be called after this step.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.EditTextIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CatalogProductMarkRowView_
        extends CatalogProductMarkRowView
        implements HasViews, OnViewChangedListener
{


    public CatalogProductMarkRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Android calls onFinishInflate only after XML inflation, so a view made in code needs this
     * call, or its fields stay null.
     */
    public static CatalogProductMarkRowView create(Context context) {
        CatalogProductMarkRowView_ instance_ = new CatalogProductMarkRowView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Becomes true on the first onFinishInflate, so repeated calls do not inflate the layout
     * again.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    // Registers this view with its own notifier, then restores the previous one
    private void init_() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(CatalogProductMarkRowView_.this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Places the layout's children directly inside this view.
            inflate(getContext(), R.layout.row_produto_item_mark, CatalogProductMarkRowView_.this);
            // Triggers onViewChanged for this view; field assignment happens during this call.
            viewNotifier.notifyViewChanged(CatalogProductMarkRowView_.this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        productText = ((TextView) hasViews.internalFindViewById(R.id.textProduto));
        priceText = ((TextViewIon) hasViews.internalFindViewById(R.id.textPreco));
        packagingText = ((TextView) hasViews.internalFindViewById(R.id.textEmbalagem));
        catalogSectionText = ((TextView) hasViews.internalFindViewById(R.id.textCatalogSecao));
        // The ID textQtde must refer to an EditTextIon in this layout, or the cast throws
        // ClassCastException.
        quantityEdit = ((EditTextIon) hasViews.internalFindViewById(R.id.textQtde));
        sendToCatalogButton = ((View) hasViews.internalFindViewById(R.id.buttonSentCatalog));
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View>
    T internalFindViewById(int id) {
        // The generic cast is unchecked; a type mismatch shows up at the cast in onViewChanged.
        return ((T) findViewById(id));
    }

    public CatalogProductMarkRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CatalogProductMarkRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

}

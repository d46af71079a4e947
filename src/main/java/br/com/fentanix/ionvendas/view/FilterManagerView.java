/*
 * A RelativeLayout that shows a label with edit and remove buttons, forwards their clicks to an
 * optional FilterManagerListener, and re-anchors the label beside whichever button stays visible.
 * The three view fields are not set by these constructors. FilterManagerView_ assigns them after
 * inflation, so the methods here that touch them need that binding to have run first.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.fentanix.libraries.ionviews.TextViewIon;

public class FilterManagerView extends RelativeLayout {

    TextViewIon removeFilterText;

    ImageButtonIon editButton;

    ImageButtonIon removeButton;

    private FilterManagerListener filterListener;

    public FilterManagerView(Context context) {
        super(context);
    }

    public FilterManagerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterManagerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing when no listener has been set, so an unhandled click is harmless.
     */
    void onEditClick() {
        if (filterListener != null) {
            filterListener.onEdit();
        }
    }

    void onRemoveClick() {
        if (filterListener != null) {
            filterListener.onRemove();
        }
    }

    public FilterManagerListener getOnFilterManagerListener() {
        return filterListener;
    }

    /**
     * The label is aligned top and bottom with one button and placed to its left and start side:
     * the remove button when the edit button is GONE, otherwise the edit button. Each addRule call
     * overwrites the previous anchor for the same verb, so calling this repeatedly switches
     * anchors rather than stacking them. INVISIBLE is treated like VISIBLE, because an invisible
     * button still takes up space.
     */
    public void setEditVisible(int visibility) {
        editButton.setVisibility(visibility);
        if (visibility == View.GONE) {
            ((LayoutParams)removeFilterText.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, removeButton.getId());
            ((LayoutParams)removeFilterText.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, removeButton.getId());
            ((LayoutParams)removeFilterText.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, removeButton.getId());
            ((LayoutParams)removeFilterText.getLayoutParams()).addRule(RelativeLayout.START_OF, removeButton.getId());
        } else {
            ((LayoutParams)removeFilterText.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, editButton.getId());
            ((LayoutParams)removeFilterText.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, editButton.getId());
            ((LayoutParams)removeFilterText.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, editButton.getId());
            ((LayoutParams)removeFilterText.getLayoutParams()).addRule(RelativeLayout.START_OF, editButton.getId());
        }
    }

    public void setOnFilterManagerListener(FilterManagerListener filterListener) {
        this.filterListener = filterListener;
    }

    public interface FilterManagerListener {
        void onRemove();
        void onEdit();
    }

}

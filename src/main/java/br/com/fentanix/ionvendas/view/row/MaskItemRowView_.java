/*
 * Creates MaskItemRowView instances with the row_mask_item layout. All three constructors call
 * inject, so rows built in code and rows inflated from XML both register with their own
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and notifies the holder,
 * and onViewChanged stores the mask view, description and checkbox that bind and the Checkable
 * methods use.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.MaskView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MaskItemRowView_
        extends MaskItemRowView
        implements HasViews, OnViewChangedListener
{

    private boolean initialized = false;
    /**
     * Per-instance notifier that calls onViewChanged once the layout has been inflated.
     */
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    /**
     * The XML constructors rely on the framework calling onFinishInflate to inflate the row
     * contents.
     */
    public MaskItemRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inject();
    }

    public MaskItemRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    public MaskItemRowView_(Context context) {
        super(context);
        inject();
    }

    /**
     * Rows made in code must call onFinishInflate here, or checkBox stays null and isChecked or
     * bind would fail.
     */
    public static MaskItemRowView build(Context context) {
        MaskItemRowView_ instance = new MaskItemRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void inject() {
        final OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated into the row a second time.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.row_mask_item, this);
            // Must follow inflate, since the lookups search the newly added children.
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A missing id leaves its field null, and a view of another type throws
        // ClassCastException.
        maskView = (MaskView)finder.internalFindViewById(R.id.maskViewItemRowView);
        descriptionView = (TextView)finder.internalFindViewById(R.id.textViewDeskItemRowView);
        checkBox = (CheckBox)finder.internalFindViewById(R.id.checkboxItemRowView);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}

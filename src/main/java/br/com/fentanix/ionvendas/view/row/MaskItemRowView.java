/*
 * Row view for one Mask that also acts as an Android Checkable backed by its CheckBox. bind shows
 * the mask and its description, and setCheckable shows or hides the box. The vertical padding
 * changes with the box's visibility and is recomputed after bind and after each visibility change.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.view.MaskView;

public class MaskItemRowView extends RowView<Mask> implements Checkable {

    MaskView maskView;
    TextView descriptionView;
    CheckBox checkBox;

    public MaskItemRowView(Context context) {
        super(context);
    }

    public MaskItemRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskItemRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When the checkbox is visible the row has no padding; when it is hidden, padding above and
     * below equals android_space_small.
     */
    private void updatePadding() {
        if (checkBox.getVisibility() == VISIBLE) {
            setPadding(0, 0, 0, 0);
        } else {
            // getDimension returns pixels as a float, and the cast truncates, e.g. 7.5 becomes 7.
            int dim = (int) getContext().getResources().getDimension(R.dimen.android_space_small);
            setPadding(0, dim, 0, dim);
        }

    }

    public void bind(Mask mask, int position) {
        super.bind(mask, position);

        maskView.setMask(mask);
        descriptionView.setText(mask.getDescription());

        // Recomputed on bind so the row keeps the padding that matches the checkbox state.
        updatePadding();
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * GONE instead of INVISIBLE, so a hidden box takes no space; the padding is then updated to
     * match.
     */
    public void setCheckable(boolean checkable) {
        checkBox.setVisibility(checkable ? VISIBLE : GONE);
        updatePadding();
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * Flips the box state; the box keeps it even while hidden.
     */
    @Override
    public void toggle() {
        checkBox.setChecked(!checkBox.isChecked());
    }
}

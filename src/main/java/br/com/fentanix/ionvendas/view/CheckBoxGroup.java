package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Vertical group of check boxes (from the layout or added in code) that reports each change of
 * any of them to one listener.
 */
public class CheckBoxGroup extends LinearLayout {

    public interface CheckedChangeListener {
        void onCheckedChanged(CheckBoxGroup group, int checkedId, boolean isChecked);
    }

    private CheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (listener != null)
                listener.onCheckedChanged(CheckBoxGroup.this, buttonView.getId(), isChecked);
        }
    };

    public CheckBoxGroup(Context context) {
        this(context, null);
    }

    public CheckBoxGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof CheckBox) {
                    if (child.getId() == View.NO_ID)
                        child.setId(View.generateViewId());
                    ((CheckBox) child).setOnCheckedChangeListener(childListener);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (child instanceof CheckBox)
                    ((CheckBox) child).setOnCheckedChangeListener(null);
            }
        });
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Checks or unchecks the check box with the id, among the group's check boxes.
     */
    public void setChecked(int id, boolean checked) {
        View view = findViewById(id);
        if (view instanceof CheckBox)
            ((CheckBox) view).setChecked(checked);
    }
}

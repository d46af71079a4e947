/*
 * Displays the fields of one ConfigurationSystem entry as text, one view per field, in a list row.
 * The three constructors only pass through to RowView, and the seven text fields are assigned by
 * ConfigSystemRowView_.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.entity.system.ConfigurationSystem;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ConfigSystemRowView extends RowView<ConfigurationSystem> {

    TextViewIon nameView;
    TextViewIon typeView;
    TextViewIon idView;
    TextViewIon filialView;
    TextViewIon syncView;
    TextViewIon inheritView;
    TextViewIon valueView;


    public ConfigSystemRowView(Context context) {
        super(context);
    }

    public ConfigSystemRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigSystemRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(ConfigurationSystem item, int position) {
        super.bind(item, position);

        nameView.setText(item.getConfigName());
        typeView.setText(item.getConfigType());
        // Appending "" converts the id to a String before it reaches setText.
        idView.setText(item.getConfigID()+ "");
        filialView.setText(item.getCodFilial());
        syncView.setText(item.getSync());
        inheritView.setText(item.getInherit());
        valueView.setText(item.getConfigValue());
    }
}

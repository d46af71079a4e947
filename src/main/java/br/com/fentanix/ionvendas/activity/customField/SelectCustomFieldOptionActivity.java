/*
 * Lets the user pick one or several options of a list-type custom field and returns the choice.
 * onPostCreate sets the adapter's selection mode from the field and preselects the field's current
 * value. The base class handles clicks, and in single-selection mode a click closes the screen at
 * once. On finish the selection is written into fieldType, which is returned in the result Intent
 * and posted on the EventBus inside a FieldTypeHolder.
 */
package br.com.fentanix.ionvendas.activity.customField;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.adapter.customfield.ListOptionAdapter;
import br.com.fentanix.ionvendas.entity.customField.field_type.ListFieldType;
import br.com.fentanix.ionvendas.entity.customField.field_type.ListFieldType.ListOption;
import br.com.fentanix.ionvendas.fieldtype.FieldTypeHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint({"Registered", "NonConstantResourceId"})
public class SelectCustomFieldOptionActivity extends BaseSearchFilterActivity<ListOption, ListOptionAdapter> {

    // The field being edited. Its options fill the adapter and its value receives the selection,
    // so it must be set before createAdapter, setupList and onPostCreate run.
    ListFieldType fieldType;

    @Override
    public void finish() {
        // Stores the adapter's selection first, so the result extra and the posted event carry the
        // latest choice.
        saveSelection();

        Intent intent = getIntent();
        intent.putExtra("RESULT_OPTION_DATA", fieldType);
        setResult(Activity.RESULT_OK, intent);

        EventBus.getDefault().post(new FieldTypeHolder(fieldType));

        super.finish();
    }

    @Override
    protected void setupList() {
        super.setupList();
        // The result starts as cancelled; finish replaces it with RESULT_OK and the field.
        setResult(Activity.RESULT_CANCELED);
        showSuccessSnackbar(fieldType.getLabel());
    }

    @Override
    protected ListOptionAdapter createAdapter() {
        return new ListOptionAdapter(this, fieldType.getOptions());
    }

    @Override
    public void onItemClick(View view, ListOption option, int position) {
        super.onItemClick(view, option, position);

        // In multi-selection mode the screen stays open for more clicks, and leaving it later
        // still goes through finish.
        if (!fieldType.isMultiSelection())
            finish();
    }

    @Override
    protected void onDestroy() {
        // Writes the selection back into fieldType when the activity is destroyed as well.
        saveSelection();
        super.onDestroy();
    }

    // Multi-selection stores the adapter's list of selected items. Single selection stores only
    // the last selected option.
    private void saveSelection() {
        if (fieldType.isMultiSelection()) {
            fieldType.setValue(getAdapter().getSelectedItems());
        } else {
            fieldType.setValue(getAdapter().getLastSelected());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        getAdapter().setMultiSelect(fieldType.isMultiSelection());

        if (fieldType.isMultiSelection()) {
            getSupportActionBar().setSubtitle("Você pode selecionar vários itens");

            // A value that is not a List gives an empty selection. A List value is copied into a
            // new ArrayList before it goes to the adapter.
            if (fieldType.getValue() != null) {
                ArrayList<ListOption> selected = fieldType.getValue() instanceof List
                        ? new ArrayList<ListOption>((List<ListOption>) fieldType.getValue())
                        : new ArrayList<ListOption>();

                getAdapter().setSelectedItems(selected);
            }

        } else {
            getSupportActionBar().setSubtitle("Você pode selecionar um item apenas");

            if (fieldType.getValue() != null) {
                // A value of any other type ends up as selectItem(null).
                ListOption selected = fieldType.getValue() instanceof ListOption
                        ? (ListOption) fieldType.getValue() : null;

                getAdapter().selectItem(selected);
            }
        }
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_VisaoGeral;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_VisaoGeral;
    }

    @Override
    public String getScreenName() {
        return SelectCustomFieldOptionActivity.class.getSimpleName();
    }
}

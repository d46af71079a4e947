/*
 * Lets the user pick one or several options of a ListReportParam and returns the choice to the
 * caller. The adapter is built from the parameter's options, switched to single or multi
 * selection, and preloaded with the parameter's current value. saveSelection writes the adapter's
 * selection back into the parameter, and finish sends that value with parameterId as a RESULT_OK
 * result. Until finish runs, the result stays RESULT_CANCELED.
 */
package br.com.fentanix.ionvendas.activity.consulta.relatorios;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.entity.report.ListReportParam;
import br.com.fentanix.ionvendas.adapter.report.ListOptionAdapter;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint("Registered")
public class SelecionarParameterActivity extends BaseSearchFilterActivity<ListReportParam.ListOption, ListOptionAdapter> {

    ListReportParam reportParam;

    int parameterId;

    public interface OnParameterSelectedListener{
        void onParameterSelected(ListReportParam param, int paramId);
    }

    /**
     * The stored value's shape depends on the mode: a list of selected options for multi
     * selection, a single option otherwise. onPostCreate casts it back the same way.
     */
    private void saveSelection() {
        if(reportParam.isMultiSelection()) {
            reportParam.setValue(getAdapter().getSelectedItems());
        }
        else{
            reportParam.setValue(getAdapter().getLastSelected());
        }
    }

    @Override
    public void finish() {
        saveSelection();
        Intent data = new Intent();
        Bundle b = new Bundle();
        // The value is put as Serializable, so whatever saveSelection stored must be serializable;
        // the id tells the caller which parameter the data belongs to.
        b.putSerializable("RESULT_PARAMETER_DATA", (Serializable) reportParam.getValue());
        b.putInt("RESULT_PARAMETER_ID", parameterId);
        data.putExtras(b);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void setupList() {
        super.setupList();
        // Default result, in case the screen closes without passing through this class's finish.
        setResult(Activity.RESULT_CANCELED);
        showSuccessSnackbar(reportParam.getLabel());
    }

    @Override
    protected ListOptionAdapter createAdapter() {
        return new ListOptionAdapter(this, reportParam.getOptions());
    }

    @Override
    public void onItemClick(View view, ListReportParam.ListOption item, int position) {
        super.onItemClick(view, item, position);
        // In single selection a tap ends the screen at once; in multi selection the screen stays
        // open until finish is reached another way.
        if(!reportParam.isMultiSelection()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Writes the adapter's selection into reportParam again as the activity is destroyed.
        saveSelection();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        getAdapter().setMultiSelect(reportParam.isMultiSelection());

        if(reportParam.isMultiSelection()) {
            getSupportActionBar().setSubtitle("Você pode selecionar vários itens");
            // A null value means nothing was chosen yet, so the adapter starts with no selection.
            if(reportParam.getValue() != null) {
                getAdapter().setSelectedItems((ArrayList<ListReportParam.ListOption>) reportParam.getValue());
            }
        }
        else {
            getSupportActionBar().setSubtitle("Você pode selecionar um item apenas");
            if(reportParam.getValue() != null) {
                getAdapter().selectItem((ListReportParam.ListOption) reportParam.getValue());
            }
        }
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Consultas;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Consultas;
    }

    @Override
    public String getScreenName() {
        return "SelecionarParameterActivity";
    }
}

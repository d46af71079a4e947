/*
 * Lists the tables of a local database so a developer can view them or, in multi-selection mode,
 * pick some and hand them back to the caller. onPostCreate turns loading on and calls
 * loadTableInfo, which queries SystemInfoService and ends in onLoadFinished on both success and
 * failure. onLoadFinished clears loading, then shows the error dialog or sets up the adapter built
 * by createAdapter. Selection changes update a counter snackbar, and back press returns the
 * selection.
 */
package br.com.fentanix.ionvendas.developer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.bll.facade.SystemInfoService;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.developer.lookup.TableInfoListAdapter;
import br.com.fentanix.ionvendas.entity.system.TableInfo;
import br.com.fentanix.ionvendas.persistence.TokenManager;

import java.util.ArrayList;

@SuppressLint("Registered")
public class TableInfoSelectDeleteActivity extends BaseSearchFilterActivity<TableInfo, TableInfoListAdapter> {

    /**
     * Defaults to true. The subclass overwrites it from the multiSelection extra or from saved
     * state.
     */
    boolean multiSelection = true;
    ArrayList<TableInfo> tableInfoList;
    ArrayList<TableInfo> selectedItems;
    String databasePath;

    @Override
    public String getScreenName() {
        return "TableInfoSelectDeleteActivity";
    }


    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Developer;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Developer;
    }
    
    @Override
    protected TableInfoListAdapter createAdapter() {
        TableInfoListAdapter adapter = null;
        // Returns null until tableInfoList has been loaded. Preselected items from the caller are
        // applied so they show as checked.
        if(tableInfoList != null) {
            adapter = new TableInfoListAdapter(this, tableInfoList, multiSelection);
            if(selectedItems != null){
                adapter.setSelectedItems(selectedItems);
            }
        }

        return adapter;
    }

    void loadTableInfo() {
        // A null or empty databasePath falls back to the current database path held by
        // TokenManager.
        SystemInfoService systemInfoService = new SystemInfoService(TextUtils.isEmpty(databasePath) ? TokenManager.getInstance().getCurrentDbPath() : databasePath);
        try {
            tableInfoList = systemInfoService.getTables();
            onLoadFinished(null);
        } catch (Exception e) {
            onLoadFinished(e);
        } finally {
            // Disposed in finally, so the service is released whether getTables succeeded or
            // threw.
            systemInfoService.dispose();
        }
    }
    
    @Override
    public void onBackPressed() {
        if(multiSelection && getAdapter() != null){
            // The launching intent is reused as the result data, with the selection under
            // "selected". In single-selection mode no result is set.
            Intent returnData = getIntent();
            returnData.putExtra("selected", getAdapter().getSelectedItems());
            setResult(Activity.RESULT_OK, returnData);
        }
        super.onBackPressed();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(multiSelection){
            showSuccessSnackbar("Selecionar tabelas");
        } else {
            showSuccessSnackbar("Registros nas tabelas");
        }
        setLoading(true);
        loadTableInfo();
    }

    @Override
    public void onSelectionChanged(View view, int position, TableInfo item, boolean selected, int totalSelected) {
        super.onSelectionChanged(view, position, item, selected, totalSelected);
        if(multiSelection){
            if (getAdapter().getSelectedItems().isEmpty()) {
                // With nothing selected, the snackbar text is emptied instead of showing a zero
                // count.
                showErrorSnackbar("");
            } else {
                showErrorSnackbar("(" + getAdapter().getSelectedItems().size() + ") tabelas selecionadas");
            }
        }
    }

    void onLoadFinished(Exception e) {
        setLoading(false);
        if(e != null) {
            ErrorDialog.showException(this, e);
        } else {
            setupAdapter();
        }
    }

}

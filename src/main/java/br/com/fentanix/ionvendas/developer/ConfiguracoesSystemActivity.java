package br.com.fentanix.ionvendas.developer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter.ConfigSystemAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.dialog.ConfigurationSystemDialog;
import br.com.fentanix.ionvendas.entity.filter.ConfigSystemFilter;
import br.com.fentanix.ionvendas.entity.system.ConfigurationSystem;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;

import app.query.FilterSet;

/**
 * Developer screen listing the system configurations of the current database: a tap edits one,
 * the add button creates one, a long press (in the adapter) deletes one. The list reloads when the
 * edit dialog returns.
 */
@SuppressLint("Registered")
public class ConfiguracoesSystemActivity extends BaseActivity
        implements FilterSet.FilterSetHolder, LoaderListAdapter.LoadListener, ResultReceiverIon.ResultCallback {

    ListView listView;

    EmptyView emptyView;

    View addButton;

    private ConfigSystemAdapter adapter;

    void setupViews() {
        listView.setEmptyView(emptyView);

        adapter = new ConfigSystemAdapter(this, getSupportLoaderManager(), 1, this);
        adapter.setLoadListener(this);
        adapter.setListener((view, item, position) -> openConfiguration(item));
        listView.setAdapter(adapter);

        addButton.setOnClickListener(view -> openConfiguration(null));

        adapter.initLoader();
    }

    /**
     * A null configuration opens the dialog for a new one.
     */
    void openConfiguration(ConfigurationSystem configuration) {
        ConfigurationSystemDialog.newInstance(configuration, new ResultReceiverIon(this))
                .show(getSupportFragmentManager(), "configuration_system");
    }

    @Override
    public void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle resultData, boolean userAction) {
        adapter.startLoader();
    }

    @Override
    public FilterSet getFilterSet() {
        return new ConfigSystemFilter();
    }

    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    @Override
    public String getScreenName() {
        return "ConfiguracoesSystemActivity";
    }
}

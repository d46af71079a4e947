/*
 * Loads saved system configurations through ConfigurationBll, using the filter from the holder,
 * and shows each as a row that deletes its configuration after a confirmation on long press. The
 * LoaderListAdapter base calls loadData and then passes each item to createRowView. A confirmed
 * deletion calls startLoader, so the list loads again without the removed entry. Each
 * ConfigurationBll is created for one use and disposed right after.
 */
package br.com.fentanix.ionvendas.adapter;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.bll.ConfigurationBll;
import br.com.fentanix.ionvendas.entity.filter.ConfigSystemFilter;
import br.com.fentanix.ionvendas.entity.system.ConfigurationSystem;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.view.row.ConfigSystemRowView;
import br.com.fentanix.ionvendas.view.row.ConfigSystemRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class ConfigSystemAdapter extends LoaderListAdapter<ConfigurationSystem> {
    /**
     * The filter is read on every load, so a change to the holder's filter set applies at the next
     * startLoader. The set must be a ConfigSystemFilter; if the cast below fails, the load yields
     * an empty list.
     */
    private app.query.FilterSet.FilterSetHolder filterProvider;

    public ConfigSystemAdapter(BaseActivityRoot activity,
                               androidx.loader.app.LoaderManager loaderManager, int loaderId, app.query.FilterSet.FilterSetHolder filterProvider) {
        super(activity, loaderManager, loaderId, new ArrayList<ConfigurationSystem>());

        this.filterProvider = filterProvider;
    }

    @Override
    protected List<ConfigurationSystem> loadData() {
        List<ConfigurationSystem> list = new ArrayList<>();
        ConfigurationBll configurationBll = new ConfigurationBll();

        // Any failure, a failed cast included, is logged and leaves the empty list, so the screen
        // shows no rows instead of failing. dispose runs in both cases.
        try {
            list = configurationBll.listConfigurations((ConfigSystemFilter) filterProvider.getFilterSet());
        }
        catch(Exception ex) {
            Logger.error("ConfigSystemAsyncTaskLoader", ex.getMessage(), ex.getCause());
        }
        finally {
            configurationBll.dispose();
        }

        return list;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, final ConfigurationSystem config) {
        ConfigSystemRowView configSystemRow;
        if (convertView == null) {
            configSystemRow = ConfigSystemRowView_.build(getContext());
        } else {
            configSystemRow = (ConfigSystemRowView) RowView.cast(convertView);
        }

        configSystemRow.bind(config, position);

        // Clique longo para excluir a configuração
        configSystemRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(getContext(), R.string.excluir, R.string.sim);
                builder.setDarkTheme(ThemeHelper.isDarkTheme());
                builder.setNegativeButton(R.string.nao);
                builder.setMessage("Excluir essa configuração? \n\n" + config.getConfigName());

                ActionDialog dialog = builder.build();
                dialog.setCallback(new ActionDialog.AlertDialogCallback() {
                    @Override
                    public boolean onPositiveClick() {
                        ConfigurationBll configurationBll = new ConfigurationBll();

                        // Deletion is keyed by the configuration name shown in the message, and
                        // the Bll is disposed before the reload.
                        configurationBll.clearConfiguration(config.getConfigName());

                        configurationBll.dispose();

                        startLoader();

                        return false;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        return false;
                    }
                });

                dialog.show();

                // Returning true consumes the long press, so the same gesture delivers no ordinary
                // click.
                return true;
            }
        });

        return configSystemRow;
    }

    /**
     * Selecting a row does nothing; deletion is reached only by long press.
     */
    @Override
    public void onRowSelected(View view, ConfigurationSystem item, int position) {

    }
}

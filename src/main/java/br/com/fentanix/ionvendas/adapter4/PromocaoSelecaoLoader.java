/*
 * Loads the promotions for one Pedido, narrowed by a text filter, and shows each as a
 * PromocaoSelecaoRowView row. In non-combo mode it adds a placeholder entry ahead of the loaded
 * ones. The combo flag and combo callbacks are stored here and pushed into every row before it
 * binds, and setFilter restarts the loader so loadData runs again.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.PromocaoBll;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.view.row.PromocaoSelecaoRowView;
import br.com.fentanix.ionvendas.view.row.PromocaoSelecaoRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.ArrayList;
import java.util.List;

public class PromocaoSelecaoLoader extends LoaderListAdapter<Promocao> {
    private Pedido pedido;
    /**
     * Fixed at construction. It is used both in the query and to configure each row.
     */
    private boolean combo;
    /**
     * Null until setFilter is first called.
     */
    private String filter;
    /**
     * Stays null unless setComboCallbacks is called. Rows then receive null callbacks.
     */
    private PromocaoSelecaoRowView.OnComboCallbacks comboCallbacks;

    public PromocaoSelecaoLoader(Context context, androidx.loader.app.LoaderManager loaderManager, int loaderId, Pedido p, boolean combo) {
        super(context, loaderManager, loaderId);
        this.combo = combo;
        this.pedido = p;
    }

    @Override
    protected List<Promocao> loadData() {

        try {
            // try-with-resources closes the PromocaoBll whether the method returns or throws.
            try (PromocaoBll promoBll = new PromocaoBll()) {

                List<Promocao> promocoes = promoBll.loadComboPromocoes(pedido, filter, combo);
                // Outside combo mode, a "no promotion" entry is offered first
                if (!combo) {
                    Promocao nenhumaPromo = new Promocao();
                    nenhumaPromo.setDescricao(getContext().getString(R.string.nenhuma_promocao));
                    nenhumaPromo.setMaskTipoPolitica(new Mask());
                    nenhumaPromo.getMaskTipoPolitica().setColor("#3F51B5");
                    nenhumaPromo.getMaskTipoPolitica().setLabel("N");
                    nenhumaPromo.getMaskTipoPolitica().setDescription(nenhumaPromo.getDescricao());
                    // Inserting at index 0 puts the placeholder first. For example, three loaded
                    // promotions become four rows with the placeholder at position 0. This needs
                    // the list from loadComboPromocoes to accept insertion, and a failure here is
                    // caught below.
                    promocoes.add(0, nenhumaPromo);
                }
                return promocoes;
            }
        } catch (Exception ex) {
            // Any failure, including in building the placeholder, is logged. The method then
            // returns an empty list, with no placeholder.
            LogManager.error(ex,"Erro ao carregar promoções no pedido");
        }
        return new ArrayList<>();
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Promocao item) {
        PromocaoSelecaoRowView view;
        if (convertView == null) {
            view = PromocaoSelecaoRowView_.create(getContext());
        } else {
            view = (PromocaoSelecaoRowView) RowView.cast(convertView);
        }
        // The combo mode and callbacks are set before bindView so that binding sees the current
        // values, and a recycled row never keeps settings from earlier.
        view.setCombo(combo);
        view.setOnComboCallbacks(comboCallbacks);
        view.bindView(item, position);

        return view;
    }

    /**
     * Rows already shown are not rebound. The new callbacks reach a row the next time
     * createRowView binds it.
     */
    public void setComboCallbacks(PromocaoSelecaoRowView.OnComboCallbacks onComboCallbacks) {
        comboCallbacks = onComboCallbacks;
    }

    /**
     * The field is set before startLoader, so the restarted load uses this filter.
     */
    public void setFilter(String filter) {
        this.filter = filter;
        startLoader();
    }

}

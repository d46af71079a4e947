/*
 * Lets the user pick one gift grouping from a spinner and reports the pick through this class's
 * own Listener when the filter button is pressed. The arguments carry the full list, a fallback
 * grouping and the current selection. setupViews, called from FiltroDialog.onCreate, reads them
 * and attaches an empty adapter. populateSpinner then fills the adapter on the UI thread and
 * preselects a grouping. getPreferencesName is not overridden, so FiltroDialog skips all of its
 * preference loading and saving here.
 */
package br.com.fentanix.ionvendas.filter;

import android.os.Bundle;
import android.widget.Spinner;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter.spinner.BrindeAgrupamentoAdapter;
import br.com.fentanix.ionvendas.entity.BrindeAgrupamento;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import java.util.ArrayList;

public class BrindeAgrupamentoFilterDialog extends FiltroDialog {

    public interface Listener {
        void onAgrupamentoSelected(BrindeAgrupamento agrupamento);
    }

    private SpinnerWrapper spinnerAdapter;
    private Spinner spinner;
    private BrindeAgrupamentoAdapter agrupamentoAdapter;
    private BrindeAgrupamento selecionado;
    private Listener listener;

    private ArrayList<BrindeAgrupamento> agrupamentos;
    private BrindeAgrupamento defaultAgrupamento;

    /**
     * selecionado may be null; in that case defaultAgrupamento is preselected instead.
     */
    public static BrindeAgrupamentoFilterDialog newInstance(ArrayList<BrindeAgrupamento> agrupamentos, BrindeAgrupamento defaultAgrupamento, BrindeAgrupamento selecionado) {
        BrindeAgrupamentoFilterDialog dialog = new BrindeAgrupamentoFilterDialog();
        Bundle args = new Bundle();
        args.putSerializable("list", agrupamentos);
        args.putSerializable("defaultAgrupamento", defaultAgrupamento);
        args.putSerializable("selected", selecionado);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public boolean keepOpenOnPositive() {

        // The spinner is read only when a listener was registered through setListener2. Without
        // one, the choice is dropped and selecionado keeps its previous value.
        if (getListener() != null) {

            selecionado = (BrindeAgrupamento) spinnerAdapter.getSelectedItem();
            getListener().onAgrupamentoSelected(selecionado);

        }

        return super.keepOpenOnPositive();
    }

    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        spinner = (Spinner) findView(R.id.spinnerBrindeAgrupamento);

        if (getArguments() != null) {
            agrupamentos = (ArrayList<BrindeAgrupamento>) getArguments().get("list");
            defaultAgrupamento = (BrindeAgrupamento) getArguments().get("defaultAgrupamento");
            selecionado = (BrindeAgrupamento) getArguments().get("selected");
        }

        spinnerAdapter = new SpinnerWrapper<>(spinner);
        // The adapter starts empty so the spinner is wired up before populateSpinner supplies the
        // real items.
        agrupamentoAdapter = new BrindeAgrupamentoAdapter((BaseActivityRoot) getActivity(), new ArrayList<BrindeAgrupamento>());
        spinnerAdapter.setAdapter(agrupamentoAdapter);

        // The progress indicator stays up until populateSpinner's UI task runs or onDestroy dismisses it.
        showProgress();

        populateSpinner();
    }

    public Listener getListener() {
        return listener;
    }

    /**
     * Registers this class's Listener, which is separate from the FiltroDialog.Listener set
     * through setListener.
     */
    public void setListener2(Listener listener) {
        this.listener = listener;
    }

    void populateSpinner() {
        if (getActivity() != null) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The posted task can run after the dialog has been detached. It returns
                    // before touching any view, which leaves the progress indicator for onDestroy
                    // to dismiss.
                    if (getActivity() == null || !isAdded())
                        return;

                    dismissProgress();

                    agrupamentoAdapter.replaceItems(agrupamentos);

                    // A stored selection takes priority. For example, with selected null and
                    // default G, the spinner shows G; with selected S, it shows S.
                    if (selecionado == null) {
                        spinnerAdapter.selectItem(defaultAgrupamento);
                    } else {
                        spinnerAdapter.selectItem(selecionado);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_brinde_agrupamento_filter;
    }

    @Override
    public int getTitleRes() {
        return R.string.filtro;
    }
}

/*
 * Lets the user pick one Filial or several from a given list and reports the choice to a
 * FilialSelectionListener when the positive action runs. newInstance packs four values into the
 * arguments: the full list, the prior selection, a default and the mode flag. setupViews unpacks
 * them, shows only the spinner that matches the mode and fills it through populateFiliais on the
 * UI thread. keepOpenOnPositive later reads from whichever spinner is visible, so the visibility
 * set in setupViews decides the mode at confirm time.
 */
package br.com.fentanix.ionvendas.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter.spinner.FilialAdapter;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.view.MultiSelectSpinner;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import java.util.ArrayList;
import java.util.List;

public class FilialFilterDialog extends FiltroDialog {

    /**
     * Starts as the "filiais" argument read in setupViews and may be null if none was passed.
     * keepOpenOnPositive replaces it with what the user confirmed.
     */
    private ArrayList<Filial> selectedFiliais;
    /**
     * Every choice offered, taken from the "listFiliais" argument.
     */
    private ArrayList<Filial> filiais;
    private Filial defaultFilial;
    private MultiSelectSpinner<Filial> multiFilialSpinner;
    private Spinner singleFilialSpinner;
    /**
     * Created only in single mode and left null in multi mode, so each use sits behind a mode or
     * visibility check.
     */
    private SpinnerWrapper<Filial> singleFilialSpinnerHelper;
    private FilialAdapter filialAdapter;
    private FilialSelectionListener listener;

    public static FilialFilterDialog newInstance(boolean multi, ArrayList<Filial> selectedFiliais, ArrayList<Filial> filiais, Filial defaultFilial) {
        FilialFilterDialog dialog = new FilialFilterDialog();
        Bundle args = new Bundle();
        // The full list goes under "listFiliais" and the preselected items under "filiais".
        // setupViews reads them back with the same pairing.
        args.putSerializable("listFiliais", filiais);
        args.putSerializable("filiais", selectedFiliais);
        args.putSerializable("defaultFilial", defaultFilial);
        args.putBoolean("multiSelection", multi);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public boolean keepOpenOnPositive() {

        // With no listener set, nothing is reported and selectedFiliais keeps its earlier value.
        if(getListener() != null) {

            if(multiFilialSpinner.getVisibility() == View.VISIBLE) {
                // Multi mode passes both the chosen items and their positions in the spinner.
                selectedFiliais = multiFilialSpinner.getSelectedItems();
                getListener().onFilialsSelected(selectedFiliais, multiFilialSpinner.getSelectedIndicies());
            } else {
                // Single mode always reports a one-element list and null for the indices, so
                // listeners must accept null there.
                selectedFiliais = new ArrayList<>();
                selectedFiliais.add(singleFilialSpinnerHelper.getSelectedItem());
                getListener().onFilialsSelected(selectedFiliais, null);
            }
        }

        // The keep-open decision itself is left to the base dialog.
        return super.keepOpenOnPositive();
    }

    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public int getTitleRes() {
        return R.string.filtro;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_metas_filter;
    }

    @Override
    public void setupViews(Bundle savedState) {

        singleFilialSpinner = (Spinner) findView(R.id.spinnerFilial);
        multiFilialSpinner = (MultiSelectSpinner<Filial>) findView(R.id.spinnerFilialMult);

        // Stays true when the dialog has no arguments, so multi mode is the fallback.
        boolean multiSelection = true;

        if (getArguments() != null) {
            selectedFiliais = (ArrayList<Filial>) getArguments().get("filiais");
            filiais = (ArrayList<Filial>) getArguments().get("listFiliais");
            defaultFilial = (Filial) getArguments().get("defaultFilial");
            multiSelection = getArguments().getBoolean("multiSelection");
        }

        if(multiSelection) {
            singleFilialSpinner.setVisibility(View.GONE);
            multiFilialSpinner.setVisibility(View.VISIBLE);
        }
        else {
            singleFilialSpinner.setVisibility(View.VISIBLE);
            multiFilialSpinner.setVisibility(View.GONE);
            singleFilialSpinnerHelper = new SpinnerWrapper<>(singleFilialSpinner);

            // The adapter starts empty; populateFiliais swaps in the real items later through
            // replaceItems.
            filialAdapter = new FilialAdapter((BaseActivityRoot) getActivity(), new ArrayList<>());
            singleFilialSpinnerHelper.setAdapter(filialAdapter);
        }

        // The progress indicator is dismissed inside populateFiliais, or in onDestroy.
        showProgress();
        // filiais is still null here when no arguments were given, and it is passed on unchanged.
        populateFiliais(multiSelection, filiais);
    }

    public FilialSelectionListener getListener() {
        return listener;
    }

    public void setListener(FilialSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the UI thread and does nothing once the activity is gone or isAdded() is false. In single
     * mode the first previously selected branch is preselected; if there is none, defaultFilial is
     * used.
     */
    void populateFiliais(boolean multiSelection, List<Filial> filiais) {
        // Posting to the UI thread lets this be called from any thread. The second check inside
        // run covers detachment between posting and running.
        if(getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && isAdded()) {
                    dismissProgress();
                    if(multiSelection) {
                        multiFilialSpinner.setItems(filiais);
                        if(selectedFiliais != null) {
                            // This runs after setItems so that the selection refers to items
                            // already in the spinner.
                            multiFilialSpinner.setItemsSelected(selectedFiliais);
                        }
                    } else {
                        filialAdapter.replaceItems(filiais);
                        if(selectedFiliais != null && !selectedFiliais.isEmpty()) {
                            singleFilialSpinnerHelper.selectItem(selectedFiliais.get(0));
                        } else {
                            singleFilialSpinnerHelper.selectItem(defaultFilial);
                        }
                    }
                }
            }
        });
    }

    public interface FilialSelectionListener {
        /**
         * selectedIndices is null when the choice came from the single spinner.
         */
        void onFilialsSelected(List<Filial> filiais, List<Integer> selectedIndices);
    }
}

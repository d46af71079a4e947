/*
 * Lets the user choose legend masks that filter the client list, and keeps the choice in
 * checkedMasks between showings. onCreate builds the dialog content and hands the current value to
 * MaskFilterView, which loads the client masks. On the positive button the view's selection is
 * copied back and the listener is told that the filter mode is now by legend. A value of zero
 * means no mask is selected.
 */
package br.com.fentanix.ionvendas.dialog.commitment;

import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.customer.list.ClienteListBaseFragment;
import br.com.fentanix.ionvendas.customer.list.FilterModeListener;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.MaskFilterView;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;

public class MaskFilterDialog extends BaseDialogFragment {
    private EmptyView emptyView;
    private MaskFilterView maskFilterView;
    private FilterModeListener listener;
    /**
     * Selection in the form the view reports it; set it before onCreate for the view to start with
     * those masks checked, and read it after the positive button.
     */
    private long checkedMasks;

    public static MaskFilterDialog newInstance() {
        return new MaskFilterDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_filtrar_por_legenda, getString(R.string.filtrar_por_legenda), null, getString(R.string.filtrar), getString(R.string.cancelar_upper), ThemeHelper.isDarkTheme());
        maskFilterView = (MaskFilterView) findView(R.id.maskFilterView);
        emptyView = (EmptyView) findView(R.id.emptyView);
        maskFilterView.setMaskType(Mask.MaskType.CLIENTES);
        maskFilterView.setAlertDialog(dialogWrapper.getDialog());
        maskFilterView.setEmptyView(emptyView);
        maskFilterView.setExcludedMasks(0L);
        maskFilterView.setCheckedMasks(getCheckedMasks());
        maskFilterView.loadMasks();
    }

    @Override
    public boolean keepOpenOnPositive() {
        setCheckedMasks(maskFilterView.getCheckedMasks());

        if (getListener() != null) {
            getListener().onFilterModeChanged(ClienteListBaseFragment.FilterType.FILTER_POR_LEGENDA);
        }

        return super.keepOpenOnPositive();
    }

    /**
     * Resetting to zero makes hasCheckedMasks false; the view itself is not updated.
     */
    public void clearCheckedMasks() {
        checkedMasks = 0;
    }

    public long getCheckedMasks() {
        return checkedMasks;
    }

    public FilterModeListener getListener() {
        return listener;
    }

    public boolean hasCheckedMasks() {
        return getCheckedMasks() != 0;
    }

    public void setCheckedMasks(long checkedMasks) {
        this.checkedMasks = checkedMasks;
    }

    public void setListener(FilterModeListener listener) {
        this.listener = listener;
    }
}

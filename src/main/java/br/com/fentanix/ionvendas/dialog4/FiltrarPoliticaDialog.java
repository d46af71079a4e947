/*
 * Lets the user pick product masks to filter by and hands the checked set back through a result
 * data bundle. newInstance stores the initial mask bits under "msk" and adds an empty data bundle.
 * onCreate configures a MaskFilterView with those bits and a set of excluded bits, then loads the
 * masks. keepOpenOnPositive copies the current selection into the data bundle.
 */
package br.com.fentanix.ionvendas.dialog4;

import android.os.Bundle;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.MaskFilterView;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;

public class FiltrarPoliticaDialog extends BaseDialogFragment {

	private MaskFilterView maskFilterView;
	private View emptyView;

	public static FiltrarPoliticaDialog newInstance(long masks, ResultReceiverIon resultReceiver) {
		final FiltrarPoliticaDialog fragment = new FiltrarPoliticaDialog();
		fragment.setArguments(BaseDialogFragment.createArguments("", "", "", "", resultReceiver));
		fragment.getArguments().putBundle("result_receiver_data_key", new Bundle());
		fragment.getArguments().putLong("msk", masks);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_filtrar_por_politica, getString(R.string.filtrar_por_politica), null, getString(R.string.filtrar), getString(R.string.cancelar_upper),
				ThemeHelper.isDarkTheme());

		boolean hasPendingItems;

		// try-with-resources closes PedidoItemPricing right after the synchronous query, even when
		// it throws.
		try (final PedidoItemPricing pedidoItemPricing = new PedidoItemPricing()) {
			hasPendingItems = pedidoItemPricing.hasPendingItems();
		}

		final boolean IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA = ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA.getValue();
		// Mask bits left out of the filter list
		int excludedMasks = !IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA ? 32 : 0;
		// The three values share no bits, so adding them works as a bitwise OR. With
		// IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA false and no pending items: 32 + 192 + 8192 =
		// 8416. With it true and pending items present, only 192 remains.
		excludedMasks += 192;
		excludedMasks += !hasPendingItems ? 8192 : 0;

		this.maskFilterView = (MaskFilterView) this.findView(R.id.maskFilterView);
		this.emptyView = this.findView(R.id.emptyView);
		this.maskFilterView.setEmptyView(this.emptyView);
		this.maskFilterView.setAlertDialog(dialogWrapper.getDialog());
		this.maskFilterView.setMaskType(Mask.MaskType.PRODUTOS);
		this.maskFilterView.setCheckedMasks(getArguments().getLong("msk"));
		this.maskFilterView.setExcludedMasks(excludedMasks);

		// Called last, so the checked and excluded masks set above are in place when the masks
		// load.
		this.maskFilterView.loadMasks();
	}

	@Override
	public boolean keepOpenOnPositive() {
		// Stores the selection in the bundle added by newInstance before the base class decides
		// whether to stay open.
		getArguments().getBundle("result_receiver_data_key").putLong("msk", this.maskFilterView.getCheckedMasks());
		return super.keepOpenOnPositive();
	}
}

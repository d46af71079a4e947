/*
 * Dialog that asks for a number and a series, both required, and hands them back as ints.
 * newInstance stores the result receiver and its extras in the fragment arguments. onCreate builds
 * the wrapper from the dialog layout and then finds the two fields. keepOpenOnPositive validates
 * the fields and replaces the result data bundle in the arguments before deferring to the base
 * class.
 */
package br.com.fentanix.ionvendas.ui.dialog;

import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;

import com.rengwuxian.materialedittext.MaterialEditText;

public class ValidarDanfeDialog extends BaseDialogFragment {

    private MaterialEditText numeroField;
    private MaterialEditText serieField;

    public static ValidarDanfeDialog newInstance(ResultReceiverIon receiver) {
        final Bundle args = new Bundle();
        args.putParcelable("result_receiver_key", receiver);
        // Extras are copied only when both the receiver and its extras are non-null; a null
        // receiver is still stored under the receiver key.
        if (receiver != null && receiver.getExtras() != null) {
            args.putBundle("result_receiver_data_key", receiver.getExtras());
        }

        final ValidarDanfeDialog dialog = new ValidarDanfeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        positiveText = getString(R.string.validar);
        negativeText = getString(R.string.cancelar);
        title = getString(R.string.validar_danfe);
        dialogWrapper = new DialogWrapper(
                getActivity(),
                R.layout.dialog_validar_danfe,
                title,
                null,
                positiveText,
                negativeText,
                ThemeHelper.isDarkTheme());
        numeroField = (MaterialEditText) findView(R.id.textNumero);
        serieField = (MaterialEditText) findView(R.id.textSerie);
    }

    @Override
    public boolean keepOpenOnPositive() {
        // Both fields are checked before returning, so an empty number and an empty series show
        // their errors together. Returning true keeps the dialog open.
        boolean hasError = false;

        if (numeroField.getText().length() == 0) {
            numeroField.setError(getString(R.string.campo_obrigatorio));
            hasError = true;
        }

        if (serieField.getText().length() == 0) {
            serieField.setError(getString(R.string.campo_obrigatorio));
            hasError = true;
        }

        if (hasError) {
            return true;
        }

        final Bundle bundle = new Bundle();
        // Integer.parseInt needs each text to be a decimal int within range. The new bundle
        // replaces any extras copied in newInstance under the same key.
        bundle.putInt("numero", Integer.parseInt(numeroField.getText().toString()));
        bundle.putInt("serie", Integer.parseInt(serieField.getText().toString()));
        getArguments().putBundle("result_receiver_data_key", bundle);
        return super.keepOpenOnPositive();
    }
}

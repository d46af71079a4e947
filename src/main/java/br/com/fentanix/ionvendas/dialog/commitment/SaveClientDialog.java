/*
 * Asks for confirmation before saving a client named by the razaoSocial argument, and offers a
 * checkbox whose starting state comes from the "check" argument. Each toggle of the checkbox goes
 * to the result receiver at once as code 0, with the new value under "check". The positive and
 * negative buttons are left to the base class.
 */
package br.com.fentanix.ionvendas.dialog.commitment;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;

import tr.xip.errorview.ErrorView;

public class SaveClientDialog extends BaseDialogFragment {

    /**
     * resultReceiver must not be null, because its extras are read here; they are copied under the
     * result data key only when present.
     */
    public static SaveClientDialog newInstance(final String razaoSocial, final ResultReceiverIon resultReceiver, final boolean checked) {
        Bundle bundle = new Bundle();
        bundle.putString("rs", razaoSocial);
        bundle.putBoolean("check", checked);

        bundle.putParcelable("result_receiver_key", resultReceiver);
        if (resultReceiver.getExtras() != null) {
            bundle.putBundle("result_receiver_data_key", resultReceiver.getExtras());
        }

        SaveClientDialog fields= new SaveClientDialog();
        fields.setArguments(bundle);

        return fields;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String razaoSocial = getArguments().getString("rs");
        positiveText = getString(R.string.salvar);
        negativeText = getString(R.string.cancelar);
        title = getString(R.string.salvar_cliente);
        message = String.format(getString(R.string.confirma_salvar_cliente), razaoSocial);

        // The wrapper gets an empty title because the title and message are shown inside the
        // ErrorView, along with a question image.
        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_confirmacao_salvar_cliente, "", null, positiveText, negativeText, ThemeHelper.isDarkTheme());

        ErrorView errorView = ErrorView.class.cast(dialogWrapper.findContentView(R.id.error_view));
        errorView.setErrorTitle(title);
        errorView.setErrorSubtitle(message);
        errorView.setErrorImageResource(R.drawable.ic_question_boy);

        CheckBox checkBox = (CheckBox) dialogWrapper.findContentView(R.id.checkBoxBlockSend);
        checkBox.setChecked(getArguments().getBoolean("check"));
        // Sends every change as it happens, so the receiver has the checkbox value even if the
        // dialog is cancelled afterwards.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("check", b);
                getResultReceiver().send(0, bundle);
            }
        });
    }
}

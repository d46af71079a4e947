/*
 * Collects the security code for a credit card passed in through the arguments and hands the
 * updated card back through the result receiver data. newInstance stores the card, a save flag and
 * the receiver. onCreate builds the dialog from them. keepOpenOnPositive checks the field before
 * writing the card and flag into the arguments, where the base class can pick them up.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.CartaoCredito;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;

import com.rengwuxian.materialedittext.MaterialEditText;

public class CvvDialog extends BaseDialogFragment {

    private CartaoCredito cartao;
    private boolean saveCard;
    private MaterialEditText cvvField;

    public static CvvDialog newInstance(CartaoCredito cartao, boolean saveCard, ResultReceiverIon resultReceiverIon) {

        Bundle args = new Bundle();
        args.putSerializable("cartao", cartao);
        args.putBoolean("save", saveCard);
        args.putParcelable("result_receiver_key", resultReceiverIon);
        // Any extras already on the receiver are forwarded under the data key; a confirmed entry
        // later replaces this bundle.
        if (resultReceiverIon != null && resultReceiverIon.getExtras() != null) {
            args.putBundle("result_receiver_data_key", resultReceiverIon.getExtras());
        }

        CvvDialog fragment = new CvvDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cartao = (CartaoCredito) getArguments().get("cartao");
        saveCard = getArguments().getBoolean("save");
        // A card that already has a non-empty card id gets a "save" button label; a null card or
        // one without an id gets "validate".
        positiveText = getString(cartao != null && !TextUtils.isEmpty(cartao.getCardId()) ? R.string.salvar : R.string.validar);
        negativeText = getString(R.string.cancelar);
        title = getString(R.string.validar_cartao);
        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_cvv_cartao, title, null, positiveText, negativeText, ThemeHelper.isDarkTheme());


        cvvField = (MaterialEditText) findView(R.id.textCvv);
        final View imgCvvTip = findView(R.id.imgCVVTip);
        // The tip image starts hidden; clicking the underlined tip text swaps it for the image,
        // and nothing shows the text again.
        imgCvvTip.setVisibility(View.GONE);

        final TextView textViewTipCvv = (TextView) findView(R.id.textViewTipCVV);
        textViewTipCvv.setText(Html.fromHtml("<u>".concat(getString(R.string.cvv_tip)).concat("</u>")));
        textViewTipCvv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewTipCvv.setVisibility(View.GONE);
                imgCvvTip.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean keepOpenOnPositive() {

        String cvv = cvvField.getText().toString();
        // Fewer than three characters, e.g. "12", sets an error on the field and returns true
        // before the card is modified or the base method is called.
        if (cvvField.getText().length() < 3) {
			cvvField.setError(getString(R.string.informacao_invalida));
            return true;
        }
        cartao.setCvv(cvv);
        Bundle b = new Bundle();
        b.putSerializable("cartao", cartao);
        b.putBoolean("save", saveCard);
        getArguments().putBundle("result_receiver_data_key", b);

        return super.keepOpenOnPositive();
    }

}

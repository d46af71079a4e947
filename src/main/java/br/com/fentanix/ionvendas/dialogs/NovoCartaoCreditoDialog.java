/*
 * Collects a credit card's holder name, number, MM/YY expiry and CPF or CNPJ, optionally prefilled
 * from a card passed to newInstance. onCreate fills the fields and attaches a CPF/CNPJ validator,
 * two text watchers and a name filter; the watchers format the number and expiry as the user types
 * and move focus forward. keepOpenOnPositive re-runs every check when the positive button is
 * pressed and returns true to keep the dialog open while any check fails. Only on success does it
 * write a new card and a save flag into the arguments under "result_receiver_data_key".
 */
package br.com.fentanix.ionvendas.dialogs;

import android.annotation.SuppressLint;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.CartaoCredito;
import br.com.fentanix.ionvendas.entity.ClienteContato;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.view.creditcard.CreditoCardEditText;
import br.com.fentanix.ionvendas.view.creditcard.CreditCardUtils;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;

import org.joda.time.LocalDate;

public class NovoCartaoCreditoDialog extends BaseDialogFragment {

    /**
     * Card shown when the dialog opens, read from the arguments in onCreate; replaced by a freshly
     * built card once keepOpenOnPositive succeeds.
     */
    private CartaoCredito cartao;
    private MaterialEditText nomeField;
    private MaterialEditText validadeField;
    private IonMaterialEditText cpfCnpjField;
    private CheckBox salvarCheckBox;
    private CreditoCardEditText numeroCartaoField;

    public static NovoCartaoCreditoDialog newInstance (CartaoCredito cartao, ResultReceiverIon receiver) {
        Bundle args = new Bundle();

        args.putSerializable("cartao", cartao);
        args.putParcelable("result_receiver_key", receiver);
        // Receiver extras are copied only when present; keepOpenOnPositive later overwrites this
        // same key with the card result.
        if (receiver != null && receiver.getExtras() != null) {
            args.putBundle("result_receiver_data_key", receiver.getExtras());
        }

        NovoCartaoCreditoDialog f = new NovoCartaoCreditoDialog();
        f.setArguments(args);

        return f;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cartao = (CartaoCredito) getArguments().get("cartao");
        positiveText = getString(R.string.continuar);
        negativeText = getString(R.string.cancelar);
        title        = getString(R.string.adicionar_novo_cartao);

        this.dialogWrapper = new DialogWrapper(getActivity(),
                R.layout.dialog_novo_cartao_credito,
                title,
                null,
                positiveText,
                negativeText,
                ThemeHelper.isDarkTheme());

        nomeField = (MaterialEditText) findView(R.id.textNome);
        validadeField = (MaterialEditText) findView(R.id.textMesAno);
        cpfCnpjField = (IonMaterialEditText) findView(R.id.textCPF_CNPJ);
        numeroCartaoField = (CreditoCardEditText) findView(R.id.textNumber);
        salvarCheckBox = (CheckBox) findView(R.id.salvarCartao);
        View viewNfcField = findView(R.id.viewNfcTip);

        // getDefaultAdapter returns null on devices without NFC, so the tip view is shown only
        // where an adapter exists.
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());

        if (nfcAdapter != null)
            viewNfcField.setVisibility(View.VISIBLE);
        else
            viewNfcField.setVisibility(View.GONE);

        // With the save option turned off the box is also unchecked, so the "save" flag sent back
        // is false in that case.
        if (!UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_EXIBIR_OPCAO_SALVAR_CARTAO)) {
            salvarCheckBox.setChecked(false);
            salvarCheckBox.setVisibility(View.GONE);
        }
        if (cartao != null) {
            nomeField.setText(cartao.getName());
            // Five characters is already MM/YY. Otherwise the stored MM/YYYY form is cut down: for
            // "08/2027", substring(0, 3) gives "08/" and substring(5) gives "27", so the field
            // shows "08/27".
            if (cartao.getExpirationDate().length() == 5) {
                validadeField.setText(cartao.getExpirationDate());
            } else {
                String dia = cartao.getExpirationDate().substring(0, 3);
                String ano = cartao.getExpirationDate().substring(5);
                validadeField.setText(dia + ano);
            }
            numeroCartaoField.setText(cartao.getCardNumber());
            cpfCnpjField.setText(cartao.getCpf_cnpj());
        }
        // The first alternative matches 14 digits grouped 2-3-3-4-2 and the second 11 digits
        // grouped 3-3-3-2; each dot, slash and dash is optional, so "123.456.789-09" and
        // "12345678909" both fit.
        String regexp = "([0-9]{2}[\\.]?[0-9]{3}[\\.]?[0-9]{3}[\\/]?[0-9]{4}[-]?[0-9]{2})|([0-9]{3}[\\.]?[0-9]{3}[\\.]?[0-9]{3}[-]?[0-9]{2})";
        RegexpValidator validator = new RegexpValidator("CPF ou CNPJ com formato inválido", regexp);
        cpfCnpjField.addValidator(validator);
        cpfCnpjField.setRequired(true);

        numeroCartaoField.addTextChangedListener (new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // count is the number of characters just inserted, so 16 means a whole undashed
                // number arrived at once: "1234567812345678" becomes "1234-5678-1234-5678". That
                // setText fires this watcher again with 19 dashed characters, which takes the
                // second branch and moves focus to the expiry field.
                if (count == 16 && !text.contains("-")) {
                    text = text.substring(0, 4) + "-" + text.substring(4, 8) + "-" + text.substring(8, 12) + "-" + text.substring(12);
                    numeroCartaoField.setText(text);
                } else if (s.length() == 19) {
                    validadeField.requestFocus();
                }
            }

            @Override
            public void afterTextChanged (Editable s) {

            }
        });

        validadeField.addTextChangedListener (new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {

            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onTextChanged (CharSequence s, int start, int before, int count) {
                // The watcher is detached while it calls setText and re-attached at the end, so
                // its own edit does not re-enter onTextChanged.
                validadeField.removeTextChangedListener(this);
                String text = validadeField.getText().toString();
                // Append the slash once the month is typed
                if (start == 1 && text.length() == 2) {
                    // Typing "0" then "8" gives start 1 and text "08", which becomes "08/";
                    // setSelection puts the cursor after the slash so the year is typed there.
                    validadeField.setText(text + "/");
                    validadeField.setSelection(validadeField.getText().length());
                }
                else if (text.length() == 5) {
                    try {
                        // A full MM/YY becomes an ISO date on the first of the month: "08/27"
                        // gives "2027-08-01". The card counts as expired only if that day is
                        // before the first of the current month, so a card ending this month
                        // passes. Focus moves to the CPF/CNPJ field even after the expired error
                        // is set.
                        String text2 = "20" + text.substring(3, 5) + "-" + text.substring(0, 2) + "-01";
                        LocalDate data = LocalDate.parse(text2);
                        LocalDate hoje = LocalDate.now();
                        if (data.isBefore(hoje.withDayOfMonth(1))) {
                            validadeField.setError(getString(R.string.cartao_expirado));
                        }
                        cpfCnpjField.requestFocus();
                    } catch (Exception e) {
                        validadeField.setError(getString(R.string.informacao_invalida));
                    }
                }
                validadeField.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged (Editable s) {

            }
        });

        // Returning "" drops the inserted text and null keeps it. A single typed character is
        // dropped when it is in the listed set; longer inserted text is dropped only if it appears
        // as one run inside that set string.
        InputFilter filtroNome = new InputFilter() {
            @Override
            public CharSequence filter (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source != null && ("~#^|$%&*!´`()-_+=@',.ÁÉÍÓÚÃÕ").contains("" + source)) {
                    return "";
                }
                return null;
            }
        };

        nomeField.setFilters(new InputFilter[] { filtroNome });
    }

    @Override
    public boolean keepOpenOnPositive() {
        // Every check runs even after one fails, so all field errors show at once.
        boolean errors = false;

        if (nomeField.getText().length() == 0) {
            nomeField.setError(getString(R.string.campo_obrigatorio));
            errors = true;
        }
        String numero = numeroCartaoField.getText().toString();
        // Only the 19-character dashed form passes. Numbers of any other length are rejected here
        // and checked no further.
        if (numero.length() != 19) {
            numeroCartaoField.setError(getString(R.string.numero_invalido));
            errors = true;
        }
        else if (numero.length() == 19) {
            // Only the four digit groups are checked; the characters at positions 4, 9 and 14 are
            // not. getBandeira must also not return "Unknow" for the number.
            if (!TextUtils.isDigitsOnly(numero.substring(0, 4)) || !TextUtils.isDigitsOnly(numero.substring(5, 9)) ||
                    !TextUtils.isDigitsOnly(numero.substring(10, 14)) || !TextUtils.isDigitsOnly(numero.substring(15, 19)) ||
                    CreditCardUtils.getBandeira(numero).equals("Unknow")) {
                numeroCartaoField.setError(getString(R.string.numero_invalido));
                errors = true;
            }
        }
        String validade = validadeField.getText().toString();
        // Same conversion as the expiry watcher. Text shorter than five characters makes substring
        // throw, which lands in the catch as invalid information.
        try {
            String text2 = "20" + validade.substring(3, 5) + "-" + validade.substring(0, 2) + "-01";
            LocalDate data = LocalDate.parse(text2);
            LocalDate hoje = LocalDate.now();
            if (data.isBefore(hoje.withDayOfMonth(1))) {
                validadeField.setError(getString(R.string.cartao_expirado));
                errors = true;
            }
            // Stored as MM/20YY, for example "08/27" becomes "08/2027", which is the 7-character
            // form onCreate turns back into MM/YY.
            validade = validade.substring(0, 2) + "/20" + validade.substring(3, 5);
        } catch (Exception e) {
            validadeField.setError(getString(R.string.informacao_invalida));
            errors = true;
        }
        // These run the required flag and the regex validator set up in onCreate.
        if (!cpfCnpjField.validateRequired(true) || !cpfCnpjField.isFieldValid()) {
            errors = true;
        }
        if (!errors) {
            // Runs only when every earlier check passed and the order's configuration asks for it.
            // Both sides are compared as digits only, so "123.456.789-09" matches "12345678909".
            // The client's CNPJ is tried first, then each contact's non-empty CPF, stopping at the
            // first match.
            if (PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_VALIDAR_CPF_CNPJ_CARTAO_CREDITO.getValue()) {
                boolean found = false;
                String cnpjCliente = PrintServiceProvider.getInstance().getPedido().getCliente().getCnpj().replaceAll("[^0-9]", "");
                String cpfcnpj = cpfCnpjField.getText().toString().replaceAll("[^0-9]", "");

                if (cnpjCliente.equals(cpfcnpj)) {
                    found = true;
                }
                else {
                    for (ClienteContato contato : PrintServiceProvider.getInstance().getPedido().getCliente().getContatos()) {
                        if (!TextUtils.isEmpty(contato.getCpf())) {
                            String cpfContato = contato.getCpf().replaceAll("[^0-9]", "");
                            if (cpfcnpj.equals(cpfContato)) {
                                found = true;
                                break;
                            }
                        }
                    }
                }

                if (!found) {
                    cpfCnpjField.setError("O documento informado deve ser igual ao do cliente ou a um de seus contatos.");
                    errors = true;
                }
            }
        }
        if (errors)
            return true;
        // Built from the field text, with the number in its dashed 19-character form and the
        // expiry as MM/20YY.
        this.cartao = new CartaoCredito();
        this.cartao.setName(nomeField.getText().toString());
        this.cartao.setCardNumber(numero);
        this.cartao.setExpirationDate(validade);
        this.cartao.setCpf_cnpj(cpfCnpjField.getText().toString());

        Bundle data = new Bundle();
        data.putSerializable("cartao", this.cartao);
        data.putBoolean("save",this.salvarCheckBox.isChecked());
        // Replaces any receiver extras newInstance stored under this key, leaving only the card
        // and the save flag there.
        getArguments().putBundle("result_receiver_data_key", data);

        return super.keepOpenOnPositive();
    }
}

/*
 * Lets the user edit twelve payment terms, in days, and shows their average as they type. The
 * terms arrive as an Integer array in the arguments and fillPrazos writes them into twelve fields.
 * Every edit to any field makes updateMedia re-read all twelve through readPrazos and refresh the
 * average label. On the positive button the twelve values go into the result data under "values",
 * with null for empty fields, and the dialog closes.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PrazoPagamentoDialog extends BaseDialogFragment {

    /**
     * Read and written in a fixed order: prazo1 holds index 0 of the array and prazo12 index 11,
     * in both readPrazos and fillPrazos.
     */
    private IonMaterialEditText prazo1;
    private IonMaterialEditText prazo2;
    private IonMaterialEditText prazo3;
    private IonMaterialEditText prazo4;
    private IonMaterialEditText prazo5;
    private IonMaterialEditText prazo6;
    private IonMaterialEditText prazo7;
    private IonMaterialEditText prazo8;
    private IonMaterialEditText prazo9;
    private IonMaterialEditText prazo10;
    private IonMaterialEditText prazo11;
    private IonMaterialEditText prazo12;
    /**
     * Label showing the average as "<n> dias".
     */
    private TextViewIon textPrazoMedio;

    // Shows the average of the filled-in terms
    private void updateMedia() {
        Integer[] prazos = readPrazos();
        int total = 0;
        int count = 0;

        // Only non-null terms count, so empty fields neither add to the total nor pull the average
        // down.
        for (Integer prazo : prazos) {
            if (prazo != null) {
                total += prazo;
                count++;
            }
        }
        // With every field empty count stays 0, the division is skipped and "0 dias" is shown.
        int media = 0;
        if (count != 0) {
            // Integer division truncates: 30 and 45 give 75 / 2 = 37, shown as "37 dias".
            media = total / count;
        }
        textPrazoMedio.setText(media + " dias");
    }

    private Integer[] readPrazos() {
        // Builds a fresh array from the fields' current text on each call; its length is always 12
        // and empty fields become null.
        return new Integer[]{
                parsePrazo(prazo1.getText().toString()),
                parsePrazo(prazo2.getText().toString()),
                parsePrazo(prazo3.getText().toString()),
                parsePrazo(prazo4.getText().toString()),
                parsePrazo(prazo5.getText().toString()),
                parsePrazo(prazo6.getText().toString()),
                parsePrazo(prazo7.getText().toString()),
                parsePrazo(prazo8.getText().toString()),
                parsePrazo(prazo9.getText().toString()),
                parsePrazo(prazo10.getText().toString()),
                parsePrazo(prazo11.getText().toString()),
                parsePrazo(prazo12.getText().toString()),
        };
    }

    private Integer parsePrazo(String value) {
        // Empty or null text becomes null, meaning no term. Any other text must be a decimal int,
        // or Integer.valueOf throws NumberFormatException, which nothing in this class catches, so
        // it propagates out of updateMedia or keepOpenOnPositive.
        if (TextUtils.isEmpty(value))
            return null;

        return Integer.valueOf(value);
    }

    private String formatPrazo(Integer prazo) {
        // Inverse of parsePrazo: a missing term gives null, which setText shows as an empty field.
        if (prazo == null)
            return null;

        return prazo.toString();
    }

    public static PrazoPagamentoDialog newInstance(ResultReceiverIon receiver, Integer[] prazos) {
        PrazoPagamentoDialog dialog = new PrazoPagamentoDialog();

        // The receiver goes through createArguments with empty strings for the other values; the
        // title and button labels are set in onCreate.
        Bundle args = BaseDialogFragment.createArguments("", "", "", "", receiver);
        dialog.setArguments(args);
        // Added after setArguments through getArguments, so it lives in the same Bundle onCreate
        // reads.
        dialog.getArguments().putSerializable("prazos", prazos);

        return dialog;
    }

    /**
     * Loads the given terms, passed in the arguments under "prazos". The array must have at least
     * 12 entries, or the indexing below throws ArrayIndexOutOfBoundsException.
     */
    private void fillPrazos(Integer[] prazos) {
        prazo1.setText(formatPrazo(prazos[ 0]));
        prazo2.setText(formatPrazo(prazos[ 1]));
        prazo3.setText(formatPrazo(prazos[ 2]));
        prazo4.setText(formatPrazo(prazos[ 3]));
        prazo5.setText(formatPrazo(prazos[ 4]));
        prazo6.setText(formatPrazo(prazos[ 5]));
        prazo7.setText(formatPrazo(prazos[ 6]));
        prazo8.setText(formatPrazo(prazos[ 7]));
        prazo9.setText(formatPrazo(prazos[ 8]));
        prazo10.setText(formatPrazo(prazos[ 9]));
        prazo11.setText(formatPrazo(prazos[10]));
        prazo12.setText(formatPrazo(prazos[11]));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogWrapper = new DialogWrapper(getActivity(),
                R.layout.dialog_plpag_prazos,
                getString(R.string.parcelas_plgpag),
                null,
                getString(R.string.salvar),
                getString(R.string.cancelar),
                ThemeHelper.isDarkTheme());

        // Looked up once and kept in fields for readPrazos, fillPrazos and the watchers to use.
        prazo1  = (IonMaterialEditText) findView(R.id.editTextViewPrazo1);
        prazo2  = (IonMaterialEditText) findView(R.id.editTextViewPrazo2);
        prazo3  = (IonMaterialEditText) findView(R.id.editTextViewPrazo3);
        prazo4  = (IonMaterialEditText) findView(R.id.editTextViewPrazo4);
        prazo5  = (IonMaterialEditText) findView(R.id.editTextViewPrazo5);
        prazo6  = (IonMaterialEditText) findView(R.id.editTextViewPrazo6);
        prazo7  = (IonMaterialEditText) findView(R.id.editTextViewPrazo7);
        prazo8  = (IonMaterialEditText) findView(R.id.editTextViewPrazo8);
        prazo9  = (IonMaterialEditText) findView(R.id.editTextViewPrazo9);
        prazo10 = (IonMaterialEditText) findView(R.id.editTextViewPrazo10);
        prazo11 = (IonMaterialEditText) findView(R.id.editTextViewPrazo11);
        prazo12 = (IonMaterialEditText) findView(R.id.editTextViewPrazo12);
        textPrazoMedio = (TextViewIon) findView(R.id.textPrazoMedio);

        // A missing "prazos" argument leaves this null, and fillPrazos then throws
        // NullPointerException.
        Integer[] prazos = (Integer[]) getArguments().get("prazos");
        // Fields are filled before any watcher is attached, so the initial fill triggers no
        // updateMedia; the single explicit call after it sets the starting average.
        fillPrazos(prazos);
        updateMedia();

        // Each field gets its own watcher that recomputes the average from all twelve fields.
        // onTextChanged runs after the text has changed, so readPrazos already sees the new value;
        // the before and after callbacks do nothing.
        prazo1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same recompute for the second field; the watchers below differ only in the field they
        // are attached to.
        prazo2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        prazo3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        prazo4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        prazo5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        prazo6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        prazo7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        prazo8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        prazo9.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        prazo10.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        prazo11.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // With this last watcher all twelve fields refresh the average on every edit, including
        // edits that clear a field.
        prazo12.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public boolean keepOpenOnPositive() {
        // Reads the fields again instead of reusing the last updateMedia pass, so the result
        // reflects the text when the button is pressed.
        Integer[] prazos = readPrazos();
        getResultData().putSerializable("values", prazos);
        // Returning false lets the dialog close; no value is checked here.
        return false;
    }
}

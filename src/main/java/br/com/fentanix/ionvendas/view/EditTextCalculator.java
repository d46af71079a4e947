/*
 * Turns a decimal edit field into a read-only trigger for a calculator dialog. The field cannot
 * take focus, so a debounced click opens a CalculatorDialog through the FragmentManager given to
 * setFragmentManager. The dialog reports back through the OperationListener and
 * CalculatorResultListener callbacks this class implements. Each callback writes a non-null value
 * into the field, dismisses the dialog and then forwards to the optional external listener. The
 * dialog is registered under a tag built from the view id, so setFragmentManager can find a dialog
 * that survived recreation and reconnect it. The numeric value is saved and restored in a Bundle
 * that wraps the parent state.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.calculator.Calculator;
import br.com.fentanix.ionvendas.calculator.CalculatorDialog;
import br.com.fentanix.ionvendas.ui.DebouncedClickListener;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionviews.EditTextIon;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

/**
 * Funcionamento: o componente instância de forma privada uma {@link DebouncedClickListener} para controlar
 * o click da própria view, quando o click é recebido showCalculatorWithCurrentManager(true) é chamado para
 * exibir um {@link CalculatorDialog}
 *
 * É possivel configurar um Listener com ação personalizada para equals do calculator
 * {@link #setOnPerformEqualsListener(Calculator.OperationListener)}
 *
 * Quando o {@link CalculatorDialog} receber o click do botão controle (conclude, previous, next),
 * o próprio Listener estará devidamente controlado. Caso seja necessário executar ações adicionais
 * existe a possibilidade de adicionar uma instância
 * {@link #setOnFieldControlsListener(CalculatorDialog.CalculatorResultListener)} que estará sendo
 * executada <b>apenas em conjunto e após</b> as demais e necessárias tarefas de hide, organização
 * além do próprio callback
 *
 * O diálogo faz uso de um identificador único para o TAG utilizado para controlar a instância
 * através do FragmentManager
 */
public class EditTextCalculator extends EditTextIon implements
    DebouncedClickListener.DebouncedClickCallback, Calculator.OperationListener,
    CalculatorDialog.CalculatorResultListener {

    /**
     * Base of the dialog tag. initView appends the view id, so an id of 7 adds the suffix "_7" and
     * two calculator fields in one FragmentManager get different tags. Fields without an id all
     * get the View.NO_ID suffix.
     */
    private String dialogTag = "request_dialog_calculator";

    /**
     * Passed to CalculatorDialog.createInstance only when the dialog opens with the field's
     * current value. The no-initial-value path ignores it.
     */
    private boolean cleanInFirstTime = true;
    private Calculator.OperationListener onPerformEqualsListener;
    private CalculatorDialog.CalculatorResultListener onFieldControlsListener;
    /**
     * Dialog currently shown. showCalculator sets it and setFragmentManager can recover it;
     * dismissDialog or the dismiss receiver set it back to null.
     */
    private CalculatorDialog calculatorDialog;

    /**
     * showCalculator overwrites initialValue on this object with the field's value, so the same
     * config object carries that value into later openings.
     */
    private CalculatorDialog.CalculatorConfig configurationField;

    /**
     * Must be set before a click can open the dialog; onDebouncedClick does nothing while this is
     * null.
     */
    private FragmentManager fragmentManager;

    private DebouncedClickListener calculatorHelper;

    public EditTextCalculator(Context context) {
        super(context);
        initView();
    }

    public EditTextCalculator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditTextCalculator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Skipped in the layout editor preview. Long press and focus are turned off so touching the
     * field does not start text editing. That leaves the debounced click as the way to change the
     * value.
     */
    private void initView() {
        if (isInEditMode()) return;

        setLongClickable(false);
        setTypeface(TypefaceHelper.getPrimaryTypeface(getContext()));

        // Relies on the id from the XML attributes, which the super constructor has already
        // applied.
        dialogTag += "_" + getId();

        setFormat(TextFormatter.FormatType.Decimal);
        initHelper();

        setFocusable(false);
        setFocusableInTouchMode(false);

        ClipboardHelper.configure(this);
    }

    /* -- Controles do DIALOG --- */
    @Override
    public void onConclude(Double value) {
        // A null value leaves the field unchanged. The dialog still closes, and the external
        // listener still receives the null, after the dismiss.
        if (value != null) {
            setValue(value);
        }

        dismissDialog();

        if (getOnFieldControlsListener() != null) {
            getOnFieldControlsListener().onConclude(value);
        }
    }

    @Override
    public void onPrevious(Double value) {
        // Same order as onConclude: store a non-null value, close the dialog, then notify the
        // extra listener.
        if (value != null) {
            setValue(value);
        }

        dismissDialog();

        if (getOnFieldControlsListener() != null) {
            getOnFieldControlsListener().onPrevious(value);
        }
    }

    @Override
    public void onNext(Double value) {
        // Same order as onConclude, which lets the extra listener move to the next field after
        // this dialog is gone.
        if (value != null) {
            setValue(value);
        }

        dismissDialog();

        if (getOnFieldControlsListener() != null) {
            getOnFieldControlsListener().onNext(value);
        }
    }
    /* --- FIM / Controles DIALOG --- */

    @Override
    public void onCalculated(Double value, Double newValue, String operation, Double result) {
        // A null result is only logged. The field, the listener and the dialog are left alone, so
        // the dialog stays open.
        if (result == null) {
            LogManager.warn("CALCULATOR_EDITTEXT", "Resultado da calculadora veio nulo!");
            return;
        }

        LogManager.debug("CALCULATOR_EDITTEXT", "Valor informado: " + result);
        setValue(result);

        // The equals listener receives the original operands and operation after the field already
        // holds the result.
        if (getOnPerformEqualsListener() != null) {
            LogManager.debug("CALCULATOR_EDITTEXT", "Chamando listener...");
            getOnPerformEqualsListener().onCalculated(value, newValue, operation, result);
        } else {
            LogManager.debug("CALCULATOR_EDITTEXT", "Listener não foi informado!");
        }

        LogManager.debug("CALCULATOR_EDITTEXT", "Diálogo fechado.");
        // The dialog closes only after the listener returns.
        dismissDialog();
    }

    /**
     * Safe to call more than once: after the reference is set to null, further calls do nothing.
     */
    public void dismissDialog() {
        if (calculatorDialog != null) {
            calculatorDialog.dismiss();
            calculatorDialog = null;
        }
    }

    public CalculatorDialog.CalculatorConfig getConfigurationField() {
        return configurationField;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public CalculatorDialog.CalculatorResultListener getOnFieldControlsListener() {
        return onFieldControlsListener;
    }

    public Calculator.OperationListener getOnPerformEqualsListener() {
        return onPerformEqualsListener;
    }

    public boolean isCleanInFirstTime() {
        return cleanInFirstTime;
    }

    /**
     * Releases the views of any previous helper before binding a new one, so repeated calls do not
     * stack click handlers on this view.
     */
    public void initHelper() {
        if (calculatorHelper != null) {
            calculatorHelper.clearViews();
        }

        calculatorHelper = new DebouncedClickListener(this);
        calculatorHelper.bindView(this);
    }

    public void showCalculator(FragmentManager fragmentManager, boolean takeCurrentValue) {

        // The current value is used only when it is asked for and present. For example, a field
        // holding 12.5 opens through createInstance with initialValue 12.5 in the config, while an
        // empty field falls back to newInstance.
        if (takeCurrentValue && getValue() != null) {
            if (configurationField != null) {
                //Usa o valor atual como valor inicial do diálogo
                configurationField.initialValue = (Double) getValue();
            }

            LogManager.debug("CALCULATOR_EDITTEXT", "Exibir diálogo com valor inicial: " + getValue());
            calculatorDialog = CalculatorDialog.createInstance(isCleanInFirstTime(), configurationField, this);
        } else {

            LogManager.debug("CALCULATOR_EDITTEXT", "Exibir calculadora sem valor inicial");
            calculatorDialog = CalculatorDialog.newInstance(configurationField, this);
        }

        // When the dialog reports its dismissal, the stored reference is dropped and the receiver
        // detaches its callback. This covers dialogs closed from their own UI.
        ResultReceiverIon closeResultReceiver = new ResultReceiverIon((receiver, resultCode, resultData, fromCallback) -> {
            calculatorDialog = null;
            receiver.setCallback(null);
        });

        calculatorDialog.setListener(this);
        calculatorDialog.setDismissReceiver(closeResultReceiver);
        // showNow adds the fragment at once under dialogTag, which is the tag setFragmentManager
        // later searches for.
        calculatorDialog.showNow(fragmentManager, dialogTag);
    }

    public void showCalculatorWithCurrentManager(boolean takeCurrentValue) {
        showCalculator(getFragmentManager(), takeCurrentValue);
    }

    @Override
    public void onDebouncedClick(DebouncedClickListener clickListener, View v) {

        // Only clicks on this view itself open the dialog, and only once a FragmentManager is set.
        // The current value is passed as the starting value.
        if (v == this) {
            if (getFragmentManager() != null) {
                showCalculatorWithCurrentManager(true);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle produced by onSaveInstanceState is unpacked here; any other state goes
        // straight to the parent.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            // The key is absent when the field was empty at save time, so an empty field stays
            // empty after restore.
            if (bundle.containsKey("value")) {
                setValue(bundle.getDouble("value"));

                LogManager.debug("CALCULATOR_EDITTEXT", "Restaurando valor da calculadora: " + getValue());
            }

            // The parent's own state was nested under instanceState and must be passed back in its
            // unwrapped form.
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
            return;
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        // The parent state is nested rather than replaced so onRestoreInstanceState can return it
        // to the parent.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());

        if (getValue() != null) {
            LogManager.debug("CALCULATOR_EDITTEXT", "Salvando estado da calculadora: " + getValue());
            bundle.putDouble("value", (Double) getValue());
        }

        return bundle;
    }

    public void setCleanInFirtTime(boolean cleanInFirtTime) {
        this.cleanInFirstTime = cleanInFirtTime;
    }

    public void setConfigurationField(CalculatorDialog.CalculatorConfig configurationField) {
        this.configurationField = configurationField;
    }

    /**
     * Besides storing the manager, reattaches this view as result callback and listener to a
     * dialog already registered under dialogTag, such as one the system restored after recreation,
     * so its buttons reach this field again. The manager must not be null because it is queried at
     * once.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;

        LogManager.debug("CALCULATOR_EDITTEXT", "Informando FragmentManager");

        //Recupera a instância do diálogo já existente neste manager e reconecta os listeners
        if (fragmentManager.findFragmentByTag(dialogTag) != null) {
            LogManager.debug("CALCULATOR_EDITTEXT", "Instância do diálogo foi reavida");
            calculatorDialog = (CalculatorDialog) fragmentManager.findFragmentByTag(dialogTag);

            if (calculatorDialog != null) {
                calculatorDialog.setResultCallback(this);
                calculatorDialog.setListener(this);
            }
        } else {
            LogManager.debug("CALCULATOR_EDITTEXT", "Nenhuma instância do diálogo disponível para este manager");
        }
    }

    public void setOnFieldControlsListener(CalculatorDialog.CalculatorResultListener onFieldControlsListener) {
        this.onFieldControlsListener = onFieldControlsListener;
    }

    public void setOnPerformEqualsListener(Calculator.OperationListener onPerformEqualsListener) {
        this.onPerformEqualsListener = onPerformEqualsListener;
    }
}

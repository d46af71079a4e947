/*
 * Shows a calculator in a dialog, built around a Calculator that drives the display views, with an
 * optional bottom bar holding previous, next and conclude buttons. A CalculatorConfig in the
 * arguments sets the starting value, the label, whether the bar is shown and which navigation
 * buttons are enabled. Digit and operator buttons pass their own label to Calculator.input. Each
 * navigation button records a pending action, swaps in operationHandler for one "=" input and then
 * restores resultCallback, so the evaluated result reaches the matching CalculatorResultListener
 * method. A long press on C clears through a circular reveal overlay sized to the result area
 * after the first layout, and calculator state travels through the instance-state bundle.
 */
package br.com.fentanix.ionvendas.calculator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.calculator.Calculator.OperationListener;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.ViewUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionviews.ButtonIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

import java.io.Serializable;

import me.grantland.widget.AutofitTextView;

public class CalculatorDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Values of pendingAction; ACTION_NONE means a result reported to operationHandler is not
     * forwarded to the CalculatorResultListener.
     */
    private static final int ACTION_NONE = -1;
    private static final int ACTION_PREVIOUS = 0;
    private static final int ACTION_NEXT = 1;
    private static final int ACTION_OK = 2;
    private Calculator calculator;
    /**
     * Listener the calculator normally reports to; it is held only in this field and is not put
     * into the arguments bundle.
     */
    private OperationListener resultCallback;
    /**
     * Temporary listener that is installed only while a navigation button feeds "=" into the
     * calculator; it maps pendingAction to onPrevious, onNext or onConclude.
     */
    private OperationListener operationHandler;
    /**
     * Set by onClick just before the "=" input and reset to ACTION_NONE by both operationHandler
     * and the finally block, so an action cannot carry over to a later result.
     */
    private int pendingAction = ACTION_NONE;
    private ViewGroup resultContainer;
    /**
     * Overlay that covers resultContainer during the clear animation; hideResultWithReveal treats
     * VISIBLE as an animation in progress and sets it back to INVISIBLE when done.
     */
    private View resultClearer;
    private CalculatorResultListener listener;

    /**
     * Clears the calculator behind a circular reveal of resultClearer; the circular reveal API
     * needs Lollipop, so older devices clear at once with no animation.
     */
    private void hideResultWithReveal() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            calculator.clear();
            return;
        }

        // Already visible means a reveal or fade is still running, and starting another would
        // stack animators on the same view.
        if (resultClearer.getVisibility() == View.VISIBLE) {
            return;
        }

        // The circle grows from the overlay's bottom-right corner, and twice the larger side
        // always reaches the far corner: a 300 by 120 overlay gives a radius of 600, while the far
        // corner is about 323 away.
        int cx = resultClearer.getRight();
        int cy = resultClearer.getBottom();

        // get the final radius for the clipping circle
        float finalRadius = Math.max(resultClearer.getWidth(), resultClearer.getHeight()) * 2.0f;

        // create the animator for this view (the start radius is zero)
        Animator anim = ViewAnimationUtils.createCircularReveal(resultClearer, cx, cy, 0, finalRadius);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // The overlay becomes visible only when the animation actually starts, which is
                // the state the guard above checks.
                resultClearer.setVisibility(View.VISIBLE);
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onAnimationEnd(Animator animation) {
                // The value is cleared while the overlay hides the display. The overlay then fades
                // out over 200 ms, and its alpha is reset to 1 so the next reveal starts fully
                // opaque.
                calculator.clear();

                resultClearer.animate().alpha(0).setDuration(200).withEndAction(() -> {
                    resultClearer.setVisibility(View.INVISIBLE);
                    resultClearer.setAlpha(1f);
                }).start();
            }
        });

        // make the view visible and start the animation
        anim.setDuration(600);
        anim.start();
    }

    public static CalculatorDialog newInstance() {
        return createInstance(true, null, null);
    }

    public static CalculatorDialog newInstance(final CalculatorConfig config, final OperationListener resultCallback) {
        return createInstance(true, config, resultCallback);
    }

    /**
     * Stores "clean" only when config has an initialValue, and onCreateDialog reads it only in
     * that case to pass to setClearOnNextInput. With a null config the bundle stays empty, so the
     * bottom bar is hidden and no label or initial value is shown.
     */
    public static CalculatorDialog createInstance(final boolean clean, final CalculatorConfig config, final OperationListener resultCallback) {
        CalculatorDialog dialog = new CalculatorDialog();
        dialog.setResultCallback(resultCallback);

        Bundle args = new Bundle();
        if (config != null) {
            args.putSerializable("config", config);

            if (config.initialValue != null) {
                args.putBoolean("clean", clean);
            }
        }

        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Gives the overlay the exact size of the result container; the container has a size only
     * after layout, which is why this runs from the global layout listener.
     */
    private void matchResultSize() {
        ViewGroup.LayoutParams params = resultClearer.getLayoutParams();
        params.width = resultContainer.getWidth();
        params.height = resultContainer.getHeight();
        resultClearer.setLayoutParams(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_calculadora_dialog, null);
        Dialog novoDialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_Calculadora);
        novoDialog.setContentView(rootView);

        resultContainer = (ViewGroup) novoDialog.findViewById(R.id.resultContainer_V);
        resultClearer = novoDialog.findViewById(R.id.resultClearer_V);

        AutofitTextView textViewTextPrimary = (AutofitTextView) novoDialog.findViewById(R.id.textViewTextPrimary);
        textViewTextPrimary.setTypeface(TypefaceHelper.getSecondaryTypeface(getActivity()));

        AutofitTextView textViewTextSecondary = (AutofitTextView) novoDialog.findViewById(R.id.textViewTextSecondary);

        TextView textViewLabel = (TextViewIon) novoDialog.findViewById(R.id.textViewLabel);
        // The label stays hidden unless the config supplies a non-empty one.
        textViewLabel.setVisibility(View.INVISIBLE);

        View viewDislpay = novoDialog.findViewById(R.id.viewDislpay);
        Button buttonComman = (ButtonIon) novoDialog.findViewById(R.id.buttonComman);
        View buttonClear = novoDialog.findViewById(R.id.buttonC);
        View buttonEqual = novoDialog.findViewById(R.id.buttonEqual);
        View buttonAdd = novoDialog.findViewById(R.id.buttonAdd);
        View buttonMulti = novoDialog.findViewById(R.id.buttonMultiply);
        View buttonSub = novoDialog.findViewById(R.id.buttonSubtract);
        View buttonDivide = novoDialog.findViewById(R.id.buttonDivide);
        View buttonPercent = novoDialog.findViewById(R.id.buttonPercent);
        View button0 = novoDialog.findViewById(R.id.button0);
        View button1 = novoDialog.findViewById(R.id.button1);
        View button2 = novoDialog.findViewById(R.id.button2);
        View button3 = novoDialog.findViewById(R.id.button3);
        View button4 = novoDialog.findViewById(R.id.button4);
        View button5 = novoDialog.findViewById(R.id.button5);
        View button6 = novoDialog.findViewById(R.id.button6);
        View button7 = novoDialog.findViewById(R.id.button7);
        View button8 = novoDialog.findViewById(R.id.button8);
        View button9 = novoDialog.findViewById(R.id.button9);
        Button buttonPrevious = (Button) novoDialog.findViewById(R.id.buttonAnterior);
        Button buttonNext = (Button) novoDialog.findViewById(R.id.buttonProximo);
        Button buttonOk = (Button) novoDialog.findViewById(R.id.buttonConcluir);
        View frameBottomCalc = novoDialog.findViewById(R.id.frameBottomCalc);

        // The calculator writes into the two text views and viewDislpay; resultCallback is its
        // listener at all times except during a navigation button's "=" input.
        calculator = new Calculator(getActivity(), textViewTextPrimary, textViewTextSecondary, viewDislpay);
        calculator.setListener(resultCallback);

        // Called with the evaluated result while onClick feeds "=" for a navigation button. With
        // ACTION_NONE it forwards nothing, and without a CalculatorResultListener the result is
        // dropped.
        operationHandler = (acumulador, parcela, operacao, resultado) -> {

            switch (pendingAction) {
                case ACTION_PREVIOUS:
                    if (getListener() != null) {
                        getListener().onPrevious(resultado);
                    }

                    break;

                case ACTION_NEXT:
                    if (getListener() != null) {
                        getListener().onNext(resultado);
                    }

                    break;

                case ACTION_OK:
                    if (getListener() != null) {
                        getListener().onConclude(resultado);
                    }

                    break;
            }

            pendingAction = ACTION_NONE;
        };

        boolean showBottom = false;

        if (getArguments() != null && getArguments().containsKey("config")) {
            CalculatorConfig config = (CalculatorConfig) getArguments().get("config");
            if (config != null) {
                showBottom = config.showBottom;

                if (config.initialValue != null) {
                    // The initial value is shown before any input, and the "clean" flag stored by
                    // createInstance goes to setClearOnNextInput.
                    calculator.setDisplayedValue(config.initialValue);
                    calculator.setClearOnNextInput(getArguments().getBoolean("clean"));
                }

                if (!TextUtils.isEmpty(config.label)) {
                    textViewLabel.setVisibility(View.VISIBLE);
                    textViewLabel.setText(config.label);
                    ViewUtil.styleBadge(textViewLabel, ThemeHelper.getThemeColor(getActivity(), R.attr.colorAccent), ThemeHelper.isDarkTheme());
                }

                // A disallowed navigation button is both disabled and tinted 40% white so it looks
                // inactive; its click listener is still attached.
                if (!config.allowPrevious) {
                    buttonPrevious.setTextColor(getResources().getColor(R.color.white_alpha_40));
                    buttonPrevious.setEnabled(false);
                }

                if (!config.allowNext) {
                    buttonNext.setTextColor(getResources().getColor(R.color.white_alpha_40));
                    buttonNext.setEnabled(false);
                }
            }
        }

        // onClick sends each button's text as input, so this makes the comma key send the
        // separator the calculator itself reports.
        buttonComman.setText(calculator.getDecimalSeparator());
        // A long press on C clears everything through the reveal animation.
        buttonClear.setOnLongClickListener(v -> {
            hideResultWithReveal();
            return false;
        });

        if (!showBottom) {
            frameBottomCalc.setVisibility(View.GONE);
        }

        // Every key uses this dialog as its click handler; onClick tells the navigation buttons
        // apart by id and sends any other button's text to the calculator.
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        buttonPercent.setOnClickListener(this);
        buttonPrevious.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        buttonOk.setOnClickListener(this);

        buttonAdd.setOnClickListener(this);
        buttonSub.setOnClickListener(this);
        buttonMulti.setOnClickListener(this);
        buttonDivide.setOnClickListener(this);

        buttonClear.setOnClickListener(this);
        buttonComman.setOnClickListener(this);
        buttonEqual.setOnClickListener(this);

        if (savedInstanceState != null) {
            calculator.restoreState(savedInstanceState);
        }

        restoreState(savedInstanceState);

        // Runs once after the first layout pass and then removes itself; the non-deprecated
        // removal method exists only from Jelly Bean on, hence the version check.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // isto tem de vir depois de todos os elementos da View estarem desenhados
                        matchResultSize();
                    }
                }
        );

        return novoDialog;
    }

    public CalculatorResultListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View view) {
        try {
            view.setEnabled(false);

            String buttonValue;

            switch (view.getId()) {
                // Each navigation button sets its action, lets operationHandler receive the result
                // of "=" and then hands the calculator back to resultCallback, so only this one
                // evaluation reaches the CalculatorResultListener.
                case R.id.buttonAnterior:
                    pendingAction = ACTION_PREVIOUS;
                    calculator.setListener(operationHandler);
                    calculator.input("=");
                    calculator.setListener(resultCallback);

                    break;

                case R.id.buttonProximo:
                    pendingAction = ACTION_NEXT;
                    calculator.setListener(operationHandler);
                    calculator.input("=");
                    calculator.setListener(resultCallback);

                    break;

                case R.id.buttonConcluir:
                    pendingAction = ACTION_OK;
                    calculator.setListener(operationHandler);
                    calculator.input("=");
                    calculator.setListener(resultCallback);

                    break;

                default:
                    // Digits, operators, percent, C and the separator are sent as their visible
                    // label, so changing a label in the layout changes what the calculator
                    // receives.
                    buttonValue = ((Button) view).getText().toString();
                    calculator.input(buttonValue);
                break;
            }

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        finally {
            calculator.setListener(resultCallback);
            pendingAction = ACTION_NONE;
            view.setEnabled(true);
        }
    }

    /**
     * Restores only the calculator; the bundle is null on first creation, and nothing happens
     * then.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            calculator.restoreState(savedInstanceState);
        }
    }

    public void saveState(Bundle state) {
        calculator.saveState(state);
    }

    public void setListener(CalculatorResultListener listener) {
        this.listener = listener;
    }

    /**
     * Calculator state goes into the same bundle that onCreateDialog later receives as
     * savedInstanceState on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    public void setResultCallback(OperationListener resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Receives the result of "=" when previous, next or conclude is pressed; each method gets the
     * value the calculator reported as resultado.
     */
    public interface CalculatorResultListener {
        void onConclude(Double resultado);
        void onPrevious(Double resultado);
        void onNext(Double resultado);
    }

    /**
     * Serializable so that createInstance can place it in the arguments bundle. allowPrevious and
     * allowNext default to false, which disables those buttons unless they are set.
     */
    public static class CalculatorConfig implements Serializable {
        public boolean showBottom;
        public Double initialValue;
        public String label;
        public boolean allowPrevious;
        public boolean allowNext;
    }
}

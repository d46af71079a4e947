/*
 * Runs a two-operand calculator driven by single-key tokens, keeping the typed expression on the
 * primary display and a live result preview on the secondary one. input() is the public entry
 * point. It checks the token, may reset everything, then hands off to backspace, evaluate,
 * percentage, sign toggle, or to handleLeadingZero followed by appendInput or applyOperator. All
 * of these read and write the same operand, operator, pending-text and last-key fields, which must
 * stay in step with the display text. calculate stores the result that previews and evaluate read.
 * An infinite or NaN preview switches on an error look through the background TransitionDrawable,
 * and saveState/restoreState carry the fields across a Bundle.
 */
package br.com.fentanix.ionvendas.calculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.util.CalcUtil;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

public class Calculator {

    /**
     * Checked with String.contains, so an empty string also counts as an operator; an empty
     * lastDigit takes the operator branches.
     */
    private static final String OPERATORS = "+-÷×";

    /**
     * Static and shared by every instance; the constructor appends the locale decimal separator,
     * so the separator is accepted as a digit token.
     */
    private static String digits = "0123456789";

    private final String decimalSeparator;
    private final AutofitTextView primaryDisplay;
    private final AutofitTextView secondaryDisplay;
    private final Context context;

    /**
     * Empty when no operator has been chosen.
     */
    private String currentOperator = "";
    /**
     * True while a "-" typed right after ÷ or × is pending as the sign of the second operand.
     */
    private boolean subtractAfterOperator = false;
    /**
     * Set by evaluate and consumed by the next input call, which decides whether to start over.
     */
    private boolean justEvaluated = false;
    /**
     * Null until an operator is applied; after a chained operator it holds the running result.
     */
    private Double firstOperand = null;
    private Double secondOperand = null;
    /**
     * The last key or display character, or empty; most branches compare it with OPERATORS and the
     * separator.
     */
    private String lastDigit = "";
    /**
     * Raw text of the operand being typed, which parseNumber turns into a number.
     */
    private String pendingInput = "";
    /**
     * Significant-digit pattern with 1 to 12 significant digits, so 1/3 prints as 0.333333333333.
     * Infinity and NaN print as the locale symbols that isError looks for.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("@###########", DecimalFormatSymbols.getInstance(Locale.getDefault()));
    private boolean clearOnNextInput = false;
    private double result = 0;
    private OperationListener listener;
    private final View backgroundView;

    public Calculator(
            Context context,
            AutofitTextView primaryDisplay,
            AutofitTextView secondDisplay,
            View backgroundView
    ) {
        this.context = context;
        this.primaryDisplay = primaryDisplay;
        this.secondaryDisplay = secondDisplay;
        this.backgroundView = backgroundView;
        getPrimaryDisplay().setText("");
        getSecondaryDisplay().setText("");
        getDecimalFormat().setMinimumFractionDigits(0);
        getDecimalFormat().setMinimumIntegerDigits(1);
        getDecimalFormat().setMaximumIntegerDigits(8);
        this.decimalSeparator = String.valueOf(DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator());
        digits = digits + getDecimalSeparator();
    }

    /**
     * Trims after deleting, so removing an operator from "12 +" gives "12" without the trailing
     * space. An empty string returns "".
     */
    private String removeLastChar(String s) {
        String result = "";
        if (s.length() > 0) {
            StringBuilder stringBuilder = new StringBuilder(s);
            stringBuilder = stringBuilder.deleteCharAt(s.length() - 1);
            result = stringBuilder.toString().trim();
        }
        return result;
    }

    private void setResult(double result) {
        this.result = result;
    }

    /**
     * Negates the second operand if one exists, else the first, else the raw pending number. For
     * example, 5 × 3 becomes "5 × -3" with a preview of -15.
     */
    @SuppressLint("SetTextI18n")
    private void toogleSign() {
        LogManager.debug("CALCULATOR_CORE", "toogleSign()");
        if (getSecondOperand() != null) {
            // Unboxes, negates and reboxes; the outer assignment stores the same value again.
            this.secondOperand = (secondOperand *= -1);
            pendingInput = getDecimalFormat().format(getSecondOperand());
            calculate(getFirstOperand(), getSecondOperand(), getCurrentOperator());
            updateDisplayExpression();
            getSecondaryDisplay().setText(getDecimalFormat().format(getResult()));
        } else if (getFirstOperand() != null) {
            this.firstOperand = (firstOperand *= -1);
            pendingInput = getDecimalFormat().format(getFirstOperand());
            getPrimaryDisplay().setText(getPendingInput());
            // With an operator already chosen the display must keep it, and pendingInput is
            // emptied so the next digits start the second operand.
            if (!getCurrentOperator().isEmpty()) {
                getPrimaryDisplay().append(" " + getCurrentOperator());
                pendingInput = "";
            }
        } else if (!getPendingInput().isEmpty()) {
            Double aux = parseNumber(getPendingInput());
            if (aux != null) {
                aux = (aux *= -1);
                pendingInput = getDecimalFormat().format(aux);
                getPrimaryDisplay().setText(getPendingInput());
            }
        }
        // The display was rewritten, so lastDigit is refreshed from its new last character.
        lastDigit = lastChar(getDisplayText());
    }

    private void appendInput(String token) {
        // A second separator in one operand is ignored.
        if (token.equals(getDecimalSeparator()) && (getLastDigit().equals(getDecimalSeparator()) || getPendingInput().contains(getDecimalSeparator()))) {
            return;
        }
        getPrimaryDisplay().append(token);
        pendingInput += token;
        // A first operand means the second is being typed, so the preview is recalculated on every
        // key.
        if (getFirstOperand() != null) {
            String tempText = getPrimaryDisplay().getText().toString().replace(" ", "");
            if (!token.equals(getDecimalSeparator()) && tempText.length() > 2) {
                String charBeforeLast = String.valueOf(tempText.charAt(tempText.length() - 2));
                String charBefore2Last = String.valueOf(tempText.charAt(tempText.length() - 3));
                // An operator, then "0", then a new digit means a leading zero: both characters
                // are dropped and the digit re-added, so the operand is 7 rather than 07.
                if (charBeforeLast.equals("0") && OPERATORS.contains(charBefore2Last)) {
                    getPrimaryDisplay().setText(removeLastChar(getPrimaryDisplay().getText().toString()));
                    getPrimaryDisplay().setText(removeLastChar(getPrimaryDisplay().getText().toString()));
                    getPrimaryDisplay().append(token);
                    pendingInput = token;
                }
            }
            secondOperand = parseNumber(getPendingInput());
            calculate(getFirstOperand(), getSecondOperand(), getCurrentOperator());
            // Read before the preview is overwritten, so leaving an error state can be detected
            // and the background transition reversed only after it was started.
            boolean alreadyError = getSecondaryDisplay().getText().toString().equals(context.getResources().getString(R.string.erro_upper));
            getSecondaryDisplay().setText(getDecimalFormat().format(getResult()));
            if (isError(getSecondaryDisplay().getText().toString())) {
                setErrorState(true);
            } else if (alreadyError) {
                setErrorState(false);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void applyOperator(String token) {
        // Repeating the same operator does nothing.
        if (getLastDigit().equals(token)) {
            return;
        }
        // An empty display, or one holding only a leading "-", takes no operator.
        if (OPERATORS.contains(getPrimaryDisplay().getText().toString())) {
            return;
        }
        if (OPERATORS.contains(getLastDigit())) {
            // ÷ or × followed by "-" starts a negative second operand instead of replacing the
            // operator.
            if ((getLastDigit().equals("÷") || getLastDigit().equals("×")) && token.equals("-")) {
                pendingInput = "-";
                getPrimaryDisplay().append(" " + token);
                subtractAfterOperator = true;
            } else {
                String text;
                // "5 × -" loses three characters (the operator, space and minus) to become "5 "
                // before the new operator is appended. Otherwise only the old operator is removed.
                if (isSubtractAfterOperator()) {
                    text = getPrimaryDisplay().getText().toString().substring(0, getPrimaryDisplay().getText().length() - 3);
                    subtractAfterOperator = false;
                } else {
                    text = getPrimaryDisplay().getText().toString().substring(0, getPrimaryDisplay().getText().length() - 1);
                }
                getPrimaryDisplay().setText(text);
                getPrimaryDisplay().append(token);
                currentOperator = token;
                pendingInput = "";
            }
            getSecondaryDisplay().setText("");
            secondOperand = null;
            return;
        }
        // First operator: the pending text becomes the first operand, e.g. "12" then "+" shows "12
        // +".
        if (getFirstOperand() == null) {
            firstOperand = parseNumber(getPendingInput());
            pendingInput = "";
            currentOperator = token;
            getPrimaryDisplay().setText(getDecimalFormat().format(getFirstOperand()) + " " + token);
        } else {
            secondOperand = parseNumber(getPendingInput());
            pendingInput = "";
            // The pending text could not be parsed, for example when it was empty, so the error
            // state is shown.
            if (secondOperand == null) {
                setErrorState(true);
                getPrimaryDisplay().setText(String.valueOf(0));
            } else {
                // Chaining: 2 + 3 then × computes 5, shows "5 ×" and makes 5 the new first
                // operand.
                calculate(getFirstOperand(), getSecondOperand(), getCurrentOperator());
                getPrimaryDisplay().setText(getDecimalFormat().format(getResult()));
                // An infinite or NaN result wipes both displays and operands.
                if (isError(getPrimaryDisplay().getText().toString())) {
                    setErrorState(false);
                    getSecondaryDisplay().setText("");
                    getPrimaryDisplay().setText("");
                    firstOperand = null;
                    secondOperand = null;
                } else {
                    subtractAfterOperator = false;
                    getPrimaryDisplay().append(" " + token);
                    currentOperator = token;
                    firstOperand = getResult();
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void clearOperatorState() {
        if (getPrimaryDisplay().getText().length() > 0) {
                // Only acts when the display ends with an operator (or lastDigit is empty). It
                // drops the second operand and the preview, and leaves pendingInput empty unless
                // it is a lone "-".
                if (OPERATORS.contains(getLastDigit())) {
                secondOperand = null;
                if (getSecondaryDisplay().getText().toString().equals(context.getResources().getString(R.string.erro_upper))) {
                    setErrorState(false);
                }
                getSecondaryDisplay().setText("");
                if (!getPendingInput().equals("-")) {
                    if (!OPERATORS.contains(getLastDigit())) {
                        pendingInput = getDecimalFormat().format(getFirstOperand());
                        subtractAfterOperator = false;
                    } else {
                        pendingInput = "";
                    }
                }
            }
        } else {
            clear();
        }
    }

    /**
     * Starting an operand with the separator inserts a zero, so "." gives "0." and "5 + ." gives
     * "5 + 0.". An operator after a trailing separator also gets one, so "3." then "+" becomes
     * "3.0 +".
     */
    private void handleLeadingZero(String token) {
        if (token.equals(getDecimalSeparator())) {
            if (getPendingInput().contains(getDecimalSeparator())) {
                return;
            }
            if (OPERATORS.contains(getLastDigit()) || getLastDigit().length() == 0) {
                pendingInput += "0";
                getPrimaryDisplay().append("0");
            }
        } else if (OPERATORS.contains(token) && getDecimalSeparator().equals(getLastDigit())) {
            pendingInput += "0";
            getPrimaryDisplay().append("0");
        }
    }

    @SuppressLint("SetTextI18n")
    private void applyPercentage() {
        LogManager.debug("CALCULATOR_CORE", "applyPercentage()");
        // Turns the second operand into that percent of the first: 200 + 10 % makes the second 20,
        // shows "200 + 20" and previews 220.
        if (getSecondOperand() != null) {
            double percentual = getSecondOperand() / 100;
            percentual = getFirstOperand() * percentual;
            this.secondOperand = percentual;
            calculate(getFirstOperand(), getSecondOperand(), getCurrentOperator());
            pendingInput = getDecimalFormat().format(getSecondOperand());
            updateDisplayExpression();
            getSecondaryDisplay().setText(getDecimalFormat().format(getResult()));
        }
    }

    /**
     * Reports the calculation to the listener, then collapses the display to the result so the
     * next operator continues from it.
     */
    @SuppressLint("SetTextI18n")
    private void evaluate() {
        Double firstOperandAux = getFirstOperand();
        // While the error text shows, a listener gets all nulls and the state is kept.
        if (getSecondaryDisplay().getText().toString().equals(context.getString(R.string.erro_upper))) {
            if (getListener() != null) {
                getListener().onCalculated(null, null, null, null);
                return;
            }
        } else {
            // With no operator applied, a typed number such as "7" is its own result; a lone "-"
            // is skipped.
            if (getFirstOperand() == null && getPendingInput().length() > 0 && !getPendingInput().equals("-")) {
                firstOperandAux = parseNumber(getPendingInput());
            }
            if (firstOperandAux != null) {
                if (getSecondOperand() == null) {
                    setResult(firstOperandAux);
                    if (getListener() != null) {
                        getListener().onCalculated(getFirstOperand(), getSecondOperand(), getCurrentOperator(), firstOperandAux);
                    }
                } else {
                    if (getListener() != null) {
                        // Passes the result stored by the last preview calculation; it is not
                        // recomputed here.
                        getListener().onCalculated(getFirstOperand(), getSecondOperand(), getCurrentOperator(), getResult());
                    }
                }
            } else {
                if (getListener() != null) {
                    getListener().onCalculated(null, null, null, null);
                }
            }
        }
        if (!getPrimaryDisplay().getText().toString().isEmpty()) {
            if (!getSecondaryDisplay().getText().toString().equals(context.getString(R.string.erro_upper))) {
                currentOperator = "";
                // Taken from the expression before it is replaced by the result; input refreshes
                // it from the display on the next key.
                lastDigit = lastChar(getPrimaryDisplay().getText().toString());
                // Keeping the result as pending text lets "2 + 3 =" followed by "×" use 5 as the
                // first operand.
                pendingInput = getDecimalFormat().format(getResult());
                firstOperand = null;
                secondOperand = null;
                subtractAfterOperator = false;
                getSecondaryDisplay().setText("");
                getPrimaryDisplay().setText(getDecimalFormat().format(getResult()));
            }
        } else {
            result = 0;
        }
        // The next input clears everything unless it is "=" or an operator.
        justEvaluated = true;
    }

    /**
     * The background must be a TransitionDrawable, or the cast fails. The false branch restores
     * colour and transition but leaves the text for the caller to overwrite.
     */
    private void setErrorState(boolean value) {
        Drawable unwrappedDrawable = getBackgroundView().getBackground();
        TransitionDrawable transitionDrawable = (TransitionDrawable) unwrappedDrawable;
        if (value) {
            getSecondaryDisplay().setText(R.string.erro_upper);
            YoYo.with(Techniques.BounceInDown).playOn(getSecondaryDisplay());
            transitionDrawable.startTransition(400);
            getSecondaryDisplay().setTextColor(context.getResources().getColor(R.color.red_500));
        } else {
            YoYo.with(Techniques.BounceInUp).playOn(getSecondaryDisplay());
            transitionDrawable.reverseTransition(400);
            getSecondaryDisplay().setTextColor(context.getResources().getColor(R.color.default_gray_light));
        }
    }

    @SuppressLint("SetTextI18n")
    private void backspace() {
        LogManager.debug("CALCULATOR_CORE", "cleanBack()");
        if (getPrimaryDisplay().getText().length() > 0) {
            // Recorded before removal to detect undoing a "-" typed after ÷ or ×.
            boolean lastWasOperator = OPERATORS.contains(lastChar(getPrimaryDisplay().getText().toString()));

            getPrimaryDisplay().setText(removeLastChar(getPrimaryDisplay().getText().toString()));
            lastDigit = lastChar(getPrimaryDisplay().getText().toString());

            if (OPERATORS.contains(getLastDigit()) && lastWasOperator) {
                subtractAfterOperator = false;
            }

            // Shortens the pending operand to match the display, then recomputes the second
            // operand and the preview.
            if (getPendingInput().length() > 0) {
                pendingInput = removeLastChar(getPendingInput());
                if (getSecondOperand() != null && getPendingInput().length() > 0) {
                    if (!getPendingInput().equals("-") && !OPERATORS.contains(getLastDigit())) {
                        secondOperand = parseNumber(getPendingInput());
                        // Zero is kept as "0" so the display keeps a digit after the operator.
                        if (getSecondOperand() == 0) {
                            pendingInput = "0";
                        } else {
                            pendingInput = getDecimalFormat().format(getSecondOperand());
                        }
                        calculate(getFirstOperand(), getSecondOperand(), getCurrentOperator());
                        boolean alreadyError = getSecondaryDisplay().getText().toString().equals(context.getResources().getString(R.string.erro_upper));
                        getSecondaryDisplay().setText(getDecimalFormat().format(getResult()));
                        if (isError(getSecondaryDisplay().getText().toString())) {
                            setErrorState(true);
                        } else if (alreadyError) {
                            setErrorState(false);
                        }
                    }
                    updateDisplayExpression();
                    // Formatting drops a trailing separator, so "5 + 2.5" minus one key shows "5 +
                    // 2" and needs the "." appended back.
                    if (getLastDigit().equals(getDecimalSeparator())) {
                        getPrimaryDisplay().append(getLastDigit());
                        pendingInput += lastDigit;
                    }
                }
            }

            // The operator is gone or sits at the start of the display (lastIndexOf gives -1 or
            // 0), so entry falls back to a single number. "12 +" becomes "12" with pendingInput
            // "12".
            if (getPrimaryDisplay().getText().toString().lastIndexOf(getCurrentOperator()) <= 0 || getSecondaryDisplay().getText().toString().equals("-")) {
                currentOperator = "";
                secondOperand = null;
                firstOperand = null;
                pendingInput = getPrimaryDisplay().getText().toString();
            }
        }

        // An emptied display resets everything; otherwise any operator now at the end is tidied.
        if (getPrimaryDisplay().getText().length() == 0) {
            clear();
        } else {
            clearOperatorState();
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateDisplayExpression() {
        getPrimaryDisplay().setText(getDecimalFormat().format(getFirstOperand()) + " " + getCurrentOperator() + " " + getPendingInput());
    }

    private AutofitTextView getPrimaryDisplay() {
        return primaryDisplay;
    }

    private AutofitTextView getSecondaryDisplay() {
        return secondaryDisplay;
    }

    private String getCurrentOperator() {
        return currentOperator;
    }

    private DecimalFormat getDecimalFormat() {
        return decimalFormat;
    }

    private String getDisplayText() {
        return primaryDisplay.getText().toString();
    }

    private String getPendingInput() {
        return pendingInput;
    }

    /**
     * Returns "" for empty text, which OPERATORS.contains treats as an operator.
     */
    private String lastChar(String caracteres) {
        String resultado;
        if (caracteres.length() > 0) {
            resultado = String.valueOf(caracteres.charAt(caracteres.length() - 1));
        } else {
            resultado = "";
        }
        return resultado;
    }

    private String getLastDigit() {
        return lastDigit;
    }

    private OperationListener getListener() {
        return listener;
    }

    /**
     * A result counts as an error when its formatted text holds the locale infinity or NaN symbol.
     */
    private boolean isError(String text) {
        boolean isError;
        isError = text.contains(getDecimalFormat().getDecimalFormatSymbols().getInfinity());
        if (!isError) {
            isError = text.contains(getDecimalFormat().getDecimalFormatSymbols().getNaN());
        }
        return isError;
    }

    private boolean isSubtractAfterOperator() {
        return subtractAfterOperator;
    }

    /**
     * The keys must match saveState. The operands are restored only when they were saved, so a
     * null operand stays null. Any exception, such as a null bundle, leaves the fields partly
     * restored.
     */
    public void restoreState(Bundle savedInstanceState) {
        LogManager.debug("CALCULATOR_CORE", "restoreState()");
        try {
            subtractAfterOperator = savedInstanceState.getBoolean("mHaveSubtractAfterOperator");
            lastDigit = savedInstanceState.getString("mLastDigit");
            pendingInput = savedInstanceState.getString("mDisplayTextBackAux");
            getPrimaryDisplay().setText(savedInstanceState.getString("mCalculatorDisplayPrimary"));
            getSecondaryDisplay().setText(savedInstanceState.getString("mCalculatorDisplaySecondary"));
            currentOperator = savedInstanceState.getString("mCurrentOperator");
            // A missing key reads as 0.
            result = savedInstanceState.getDouble("mResult");
            if (savedInstanceState.containsKey("mValue1")) {
                firstOperand = savedInstanceState.getDouble("mValue1");
            }
            if (savedInstanceState.containsKey("mValue2")) {
                secondOperand = savedInstanceState.getDouble("mValue2");
            }
        } catch (Exception e) {
            //Ignorado
        }
    }

    /**
     * Operands are written only when non-null, so restoreState can tell null from zero with
     * containsKey.
     */
    public void saveState(Bundle outState) {
        LogManager.debug("CALCULATOR_CORE", "saveState()");
        try {
            outState.putBoolean("mHaveSubtractAfterOperator", isSubtractAfterOperator());
            outState.putString("mLastDigit", getLastDigit());
            outState.putString("mDisplayTextBackAux", getPendingInput());
            outState.putString("mCalculatorDisplayPrimary", getPrimaryDisplay().getText().toString());
            outState.putString("mCalculatorDisplaySecondary", getSecondaryDisplay().getText().toString());
            outState.putString("mCurrentOperator", getCurrentOperator());
            outState.putDouble("mResult", getResult());
            if (getFirstOperand() != null) {
                outState.putDouble("mValue1", getFirstOperand());
            }
            if (getSecondOperand() != null) {
                outState.putDouble("mValue2", getSecondOperand());
            }
        } catch (Exception e) {
            //Ignorado
        }
    }

    /**
     * Null operands count as 0; an empty operator returns 0 without touching the stored result.
     * Every caller here reads getResult() and ignores the return value.
     */
    private double calculate(Double firstOperand, Double secondOperand, String operator) {
        Double value1 = 0d, value2 = 0d, resultAux = 0d;
        if (firstOperand != null) {
            value1 = firstOperand;
        }
        if (secondOperand != null) {
            value2 = secondOperand;
        }
        if (TextUtils.isEmpty(operator)) {
            return 0;
        }
        // Stays null for an unknown operator, leaving the stored result untouched
        Double operationResult = null;
        switch (operator) {
            case "+":
                operationResult = value1 + value2;
                break;
            case "-":
                operationResult = value1 - value2;
                break;
            case "×":
                operationResult = value1 * value2;
                break;
            case "÷":
                operationResult = CalcUtil.safeDivide(value1, value2);
                break;
        }
        if (operationResult != null) {
            setResult(operationResult);
            resultAux = operationResult;
        }
        LogManager.debug("CALCULATOR_CORE", "performExpression: " + value1 + " " + operator + " " + value2 + " = " + resultAux);
        return resultAux;
    }

    /**
     * Uses the default locale, so the separator must match decimalSeparator. NumberFormat parses a
     * leading number, so "2." gives 2, while "" or "-" throw ParseException and return null.
     */
    private Double parseNumber(String toBeParsed) {
        Double result;
        NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
        try {
            result = formatter.parse(toBeParsed).doubleValue();
        } catch (ParseException exception) {
            result = null;
            LogManager.error(exception, "Erro ao tentar passar para double o texto \"" + toBeParsed + "\"");
        }
        return result;
    }

    /**
     * The next digit or separator then starts a new entry; an operator continues from what is
     * shown.
     */
    public void setClearOnNextInput(boolean clearOnNextInput) {
        this.clearOnNextInput = clearOnNextInput;
    }

    /**
     * Loads a value as if typed, so a following operator makes it the first operand.
     */
    public void setDisplayedValue(double value) {
        clear();
        pendingInput = getDecimalFormat().format(value);
        lastDigit = lastChar(pendingInput);
        getPrimaryDisplay().setText(pendingInput);
    }

    public void setListener(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves the stored result unchanged; only operands, text and the error look are reset.
     */
    public void clear() {
        LogManager.debug("CALCULATOR_CORE", "clean()");
        currentOperator = "";
        pendingInput = "";
        lastDigit = "";
        secondOperand = null;
        firstOperand = null;
        subtractAfterOperator = false;
        justEvaluated = false;
        getSecondaryDisplay().setText("");
        getPrimaryDisplay().setText("");
        // Also undoes any error colour and background transition, which again needs a
        // TransitionDrawable background.
        getSecondaryDisplay().setTextColor(context.getResources().getColor(R.color.default_gray_light));
        ((TransitionDrawable) getBackgroundView().getBackground()).resetTransition();
    }

    public String getDecimalSeparator(){
        return this.decimalSeparator;
    }

    /**
     * The last value stored by calculate or evaluate.
     */
    public double getResult() {
        return result;
    }

    public Double getFirstOperand() {
        return firstOperand;
    }

    public Double getSecondOperand() {
        return secondOperand;
    }

    @Override
    public String toString() {
        return Double.toString(result);
    }

    public View getBackgroundView() {
        return backgroundView;
    }

    @SuppressLint("SetTextI18n")
    public void input(String token) {
        LogManager.debug("CALCULATOR_CORE", "put(" + token + ")");
        // Every token except "+/-" must be one character.
        if (!token.equals("+/-")) {
            if (token.length() != 1) {
                throw new IllegalArgumentException("O argumento deve estar compreendido entre dígitos únicos ou operadores padrões, salvo o caso de +/-");
            }
        }
        // Starts over when a digit follows setClearOnNextInput, or when any key other than "=" or
        // an operator follows "=": "2 + 3 =" then "4" shows "4", while "+" shows "5 +".
        if ((clearOnNextInput && digits.contains(token))
                || (justEvaluated && !token.equals("=") && !OPERATORS.contains(token))) {
            clear();
        }
        // Both flags apply to one token only.
        clearOnNextInput = false;
        justEvaluated = false;
        switch (token) {
            case "C":
                backspace();
                break;
            case "=":
                evaluate();
                break;
            case "%":
                applyPercentage();
                break;
            case "+/-":
                toogleSign();
                break;
            default:
                // Stops taking keys once the display reaches the length in the resource.
                if (getPrimaryDisplay().getText().length() == context.getResources().getInteger(R.integer.max_lenght_display_calculator)) {
                    break;
                }
                lastDigit = lastChar(getPrimaryDisplay().getText().toString());
                // On an empty display the only non-digit accepted is "-", which starts a negative
                // number.
                if (getPrimaryDisplay().getText().length() == 0 && !digits.contains(token)) {
                    if (token.equals("-")) {
                        pendingInput = "-";
                        getPrimaryDisplay().setText(getPendingInput());
                    }
                    break;
                }
                // Separates a new operand from its operator: "5 +" then "3" shows "5 + 3".
                if (OPERATORS.contains(getLastDigit()) && digits.contains(token)){
                    getPrimaryDisplay().append(" ");
                }
                handleLeadingZero(token);
                if (digits.contains(token)) {
                    appendInput(token);
                }
                if (OPERATORS.contains(token)) {
                    applyOperator(token);
                }
                // Records the key just pressed; applyOperator and handleLeadingZero compare the
                // next key against it.
                lastDigit = token;
        }
    }

    /**
     * Called on "=" with the operands, operator and result, or with all nulls when there is
     * nothing to evaluate or an error is shown.
     */
    public interface OperationListener {
        void onCalculated(Double firstOperand, Double secondOperand, String currentOperator, Double result);
    }

}

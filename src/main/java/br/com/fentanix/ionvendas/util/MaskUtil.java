/*
 * Applies digit masks to EditText fields through TextWatchers. createMaskWatcher holds the shared
 * formatting loop and asks a MaskFormatter for a pattern on every change, which lets the document
 * watcher switch patterns as more digits arrive. In a pattern each '#' takes the next typed digit
 * and every other character is copied as it is. toRegex turns the same kind of pattern into a
 * regular expression.
 */
package br.com.fentanix.ionvendas.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.com.fentanix.ionvendas.util.log.ErrorLogger;

public class MaskUtil {

	@FunctionalInterface
	interface MaskFormatter {
	    String formatPattern(String numbers);
	}

	public static void attachMask(EditText editText, String mask) {
		editText.addTextChangedListener(maskWatcherFor(editText, mask));
	}

	public static void attachDocumentMask(EditText editText) {
		editText.addTextChangedListener(documentMaskWatcher(editText));
	}

	private static TextWatcher createMaskWatcher(EditText editText, MaskFormatter formatter) {
		if (editText == null) {
	        throw new IllegalArgumentException("EditText argument cannot be empty or null");
	    }

		return new TextWatcher() {
			// Set while the watcher rewrites the field, because setText fires onTextChanged again
			// and would otherwise recurse.
			private boolean updating;

			@Override
			public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}

			@Override
			public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {

				if (updating)
					return;

				String numbers = digitsOnly(p1.toString());

				if (numbers.isEmpty()) {
					updating = true;
					editText.setText("");
					updating = false;
					return;
				}

				String pattern = formatter.formatPattern(numbers);

	            StringBuilder builder = new StringBuilder();
	            char[] patternChars = pattern.toCharArray();
	            int numbersIndex = 0;

	            for (char character : patternChars) {

	            	// Output stops at the last digit and drops digits beyond the last '#', so
	            	// "1234" with "###.###.###-##" gives "123.4".
	            	if (numbersIndex >= numbers.length()) {
	            		break;
	            	}

	            	if (character == '#') {
	                    builder.append(numbers.charAt(numbersIndex));
	                    numbersIndex++;
	                } else {
	                	builder.append(character);
	                }
	            }

	            updating = true;
	            editText.setText(builder.toString());

	            try {
	            	// Moves the cursor to the end; a failure here is only logged, so the new text
	            	// still stands.
	            	editText.setSelection(builder.length());
	            } catch (Exception ex) {
	            	ErrorLogger.logException(ex);
	            }

	            updating = false;
			}

			@Override
			public void afterTextChanged(Editable p1) {}
		};
	}

	public static TextWatcher maskWatcherFor(EditText editText, String mask) { //Personalizada
		return createMaskWatcher(editText, new CallbackWrapper(mask));
	}

	public static TextWatcher documentMaskWatcher(EditText editText) { //Documento (CNPJ/CPF)
		return createMaskWatcher(editText, numbers -> {

			// More than 11 digits switches to the 14-digit pattern, while up to 11, such as
			// "12345678901", gives "123.456.789-01".
			if (numbers.length() > 11) {
				return "##.###.###/####-##";
			} else {
				return "###.###.###-##";
			}
		});
	}

	/**
	 * Each run of '#' becomes \d{n} and every other character is backslash-escaped, so "##.#"
	 * gives "\d{2}\.\d{1}".
	 */
	public static String toRegex(String mask) {

		if (mask == null || mask.isEmpty())
			return "";

		char[] maskChars = mask.toCharArray();
		StringBuilder builder = new StringBuilder();
		StringBuilder digitsCounter = new StringBuilder();

		for (char character : maskChars) {

			if (character == '#') {
				digitsCounter.append("#");
			} else {

				if (digitsCounter.length() > 0) {
					builder.append("\\d{").append(digitsCounter.length()).append("}");
					digitsCounter = new StringBuilder();
				}

				builder.append("\\").append(character);
			}
		}

		if (digitsCounter.length() > 0) {
			builder.append("\\d{").append(digitsCounter.length()).append("}");
		}

		return builder.toString();
	}

	public static String digitsOnly(String text) {
		return text.replaceAll("[^0-9]*", "");
	}

}

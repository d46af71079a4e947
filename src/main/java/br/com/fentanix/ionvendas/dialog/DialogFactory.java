/*
 * Static helpers that build and immediately show an AppCompat AlertDialog with a title, an
 * HTML-rendered message and two buttons. Clicks go to an optional
 * ActionDialog.AlertDialogCallback. createFromResources and createYesNo resolve the strings and
 * then delegate to create.
 */
package br.com.fentanix.ionvendas.dialog;

import android.content.Context;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;

public class DialogFactory {
	/**
	 * Each id is resolved with getString, so every one must be a valid string resource.
	 */
	public static AlertDialog createFromResources(Context context, int titleResId, int messageResId,
	                                                  int positiveResId, int negativeResId, ActionDialog.AlertDialogCallback alertDialogCallback) {
		return create(context, context.getString(titleResId), context.getString(messageResId),
				context.getString(positiveResId), context.getString(negativeResId), alertDialogCallback);
	}
	
	public static AlertDialog createYesNo(Context context, String title, String message, ActionDialog.AlertDialogCallback alertDialogCallback) {
		return create(context, title, message, context.getString(R.string.sim),
				context.getString(R.string.nao), alertDialogCallback);
	}
	
	/**
	 * Unlike AlertBuilder, this sets the title, message and both buttons without checking for
	 * empty text. It returns a dialog that is already shown.
	 */
	public static AlertDialog create(Context context, String title, String message, String positiveText,
	                                           String negativeText, ActionDialog.AlertDialogCallback alertDialogCallback) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		builder.setMessage(Html.fromHtml(message));
		
		// A null callback is allowed; the click then only closes the dialog.
		builder.setPositiveButton(positiveText, (dialog, which) -> {
			if(alertDialogCallback != null)
				alertDialogCallback.onPositiveClick();
		});
		
		builder.setNegativeButton(negativeText, (dialog, which) -> {
			if(alertDialogCallback != null)
				alertDialogCallback.onNegativeClick();
		});
		
		return builder.show();
	}
}

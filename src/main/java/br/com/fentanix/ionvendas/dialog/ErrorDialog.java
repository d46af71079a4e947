/*
 * Dialog fragment that shows an error title, a message and an optional image inside an ErrorView.
 * newInstance packs the texts, the image resource and the receiver into the arguments. The static
 * show helpers remove any dialog under the given tag and then show a new one synchronously.
 * onCreate builds a DialogWrapper on the dialog_image layout with an empty wrapper title, puts the
 * title into the ErrorView instead, and tints the positive button once the dialog appears.
 */
package br.com.fentanix.ionvendas.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionviews.widgets.DimensionUtils;

import tr.xip.errorview.ErrorView;

public class ErrorDialog extends BaseDialogFragment {

	/**
	 * resultReceiver is cast to ResultReceiverIon, so any other ResultReceiver subclass throws
	 * ClassCastException; null passes the cast.
	 */
	public static ErrorDialog newInstance(String title,
	                                      String message,
	                                      String positiveText,
	                                      String negativeText,
	                                      Integer img,
	                                      ResultReceiver resultReceiver){
		
		Bundle args = BaseDialogFragment.createArguments(title, message, positiveText, negativeText, (ResultReceiverIon)resultReceiver);
		// The "img" key is only written when an image is given; onCreate checks for the key before
		// reading it.
		if(img != null)
			args.putInt("img", img);
		
		ErrorDialog errorDialog = new ErrorDialog();
		errorDialog.setArguments(args);
		return errorDialog;
	}
	
	/**
	 * Passes null for both button texts and the receiver. showNow commits the fragment at once
	 * rather than on a later transaction pass.
	 */
	public static void show(BaseActivityRoot activityBase, String title, String message, int errorImg, String tag){
		activityBase.removeDialogByTag(tag);
		ErrorDialog.newInstance(title, message,
				null,
				null,
				errorImg,
				null).showNow(activityBase.getSupportFragmentManager(), tag);
	}
	
	/**
	 * Appending an empty string turns a null exception message into the text "null" rather than
	 * passing null on.
	 */
	public static void showException(BaseActivityRoot activityBase, Exception ex){
		String message = ex.getMessage() + "";
		show(activityBase, activityBase.getString(R.string.problema_operacao), message,
				R.drawable.ic_error_boy, "error_dialog");
	}
	
	/**
	 * Uses the same title, image and "error_dialog" tag as showException.
	 */
	public static void showMessage(BaseActivityRoot activityBase, String message){
		show(activityBase, activityBase.getString(R.string.problema_operacao), message,
				R.drawable.ic_error_boy, "error_dialog");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dialogWrapper = new DialogWrapper(getActivity(),
						R.layout.dialog_image,
						"",
						null,
						positiveText,
						negativeText,
						ThemeHelper.isDarkTheme());
		
		// The button is only available once the dialog is shown, so the tint is applied in the
		// show listener. The getContext check skips the tint when the fragment is no longer
		// attached.
		dialogWrapper.setShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if(getContext() == null)
					return;
				
				AlertDialog alertDialog = (AlertDialog)dialog;
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
						.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorTintButton));
			}
		});
		
		ErrorView errorView = (ErrorView)dialogWrapper.findContentView(R.id.error_view);
		
		// title and message are inherited fields, read here after super.onCreate.
		errorView.setErrorTitle(title);
		errorView.setErrorSubtitle(message);
		
		TextView tvTitle = errorView.findViewById(R.id.error_title);
		tvTitle.setTypeface(DimensionUtils.obtainTypeface(getContext(), 5));
		
		// Checking for the key keeps getInt's default of 0 from being passed as an image resource.
		if(getArguments() != null && getArguments().containsKey("img")){
			errorView.setErrorImageResource(getArguments().getInt("img"));
		}
	}
}

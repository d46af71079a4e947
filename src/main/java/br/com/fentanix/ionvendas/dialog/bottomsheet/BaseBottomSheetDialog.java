/*
 * Bottom sheet fragment that renders a title, message, up to two buttons and an optional custom
 * layout from its arguments. It reports a button press in three ways: to a ResultReceiverIon, as a
 * PositiveEvent or NegativeEvent on the default EventBus, and by dismissing itself.
 * createArguments builds the Bundle, readArguments loads it in onCreate, and onCreateView inflates
 * dialog_bottom_sheet, hides empty parts and wires the buttons. Subclasses adjust it by overriding
 * onCustomViewCreated, the blocked checks and the data payloads.
 */
package br.com.fentanix.ionvendas.dialog.bottomsheet;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.greenrobot.eventbus.EventBus;

public class BaseBottomSheetDialog extends BottomSheetDialogFragment {
	protected String tag = "DialogFragmentBase";
	private ResultReceiverIon dismissReceiver;
	private String title, message;
	private ImageView iconView;
	private View contentPanel;
	private FrameLayout customPanel;
	private TextView messageView;
	private View buttonPanel;
	private Button positiveButton;
	private Button negativeButton;
	private Button neutralButton;
	private View customView;
	private View titleTemplate;
	private TextView titleView;
	private FrameLayout customFrame;
	private View viewSlider;
	/**
	 * Null means the button stays hidden; readArguments only overwrites these when the key is
	 * present.
	 */
	private String positiveText = null;
	private String negativeText = null;
	/**
	 * -1 means no custom layout; onCreateView inflates one only when this differs.
	 */
	private int customLayoutId = -1;
	private ResultReceiverIon resultReceiver;
	/**
	 * Set only by dismiss(), so the positive listener skips isPositiveBlocked for that click.
	 */
	private boolean clicked = false;
	
	@Override
	public void dismiss() {
		// Closing the dialog goes through the positive action without its block check
		clicked = true;
		// positiveButton is only assigned in onCreateView, so calling dismiss before the view
		// exists throws NullPointerException. performClick runs the listener even when the button
		// is hidden, so a sheet without a positive text still reports RESULT_OK and a
		// PositiveEvent.
		positiveButton.performClick();
		super.dismiss();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
	}
	
	/**
	 * Returns null until onCreateView has inflated a custom layout, and also when none was
	 * configured.
	 */
	public <T extends View> T findView(int id) {
		if (customView != null) {
			return  customView.findViewById(id);
		}
		
		return null;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dialog_bottom_sheet, container, false);
		
		viewSlider = view.findViewById(R.id.viewSlider);
		contentPanel = view.findViewById(R.id.contentPanel);
		customPanel = view.findViewById(R.id.customPanel);
		messageView = view.findViewById(android.R.id.message);
		buttonPanel = view.findViewById(R.id.buttonPanel);
		customFrame = view.findViewById(R.id.custom);
		titleTemplate = view.findViewById(R.id.title_template);
		iconView = view.findViewById(android.R.id.icon);
		titleView = view.findViewById(R.id.alertTitle);
		positiveButton = view.findViewById(android.R.id.button1);
		negativeButton = view.findViewById(android.R.id.button2);
		neutralButton = view.findViewById(android.R.id.button3);
		
		// Nothing in this class ever shows the icon or the neutral button.
		iconView.setVisibility(View.GONE);
		neutralButton.setVisibility(View.GONE);
		
		if(TextUtils.isEmpty(title)){
			titleTemplate.setVisibility(View.GONE);
		}else{
			titleView.setText(title);
		}
		
		if(TextUtils.isEmpty(message)){
			contentPanel.setVisibility(View.GONE);
		}else{
			messageView.setText(message);
		}
		
		if(!TextUtils.isEmpty(positiveText)){
			positiveButton.setText(positiveText);
		}else{
			positiveButton.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(negativeText)){
			negativeButton.setText(negativeText);
		}else{
			negativeButton.setVisibility(View.GONE);
		}
		
		// Without any button the slider handle is shown instead
		if(positiveButton.getVisibility() == View.GONE && negativeButton.getVisibility() == View.GONE
				&& neutralButton.getVisibility() == View.GONE){
			buttonPanel.setVisibility(View.GONE);
			viewSlider.setVisibility(View.VISIBLE);
		}else{
			viewSlider.setVisibility(View.GONE);
		}
		
		if(customLayoutId != -1){
			// Inflated with a null parent, so layout_ attributes on the custom layout's root are
			// ignored. onCustomViewCreated receives the raw arguments, which may be null.
			customView = LayoutInflater.from(getContext()).inflate(customLayoutId, null);
			customFrame.addView(customView);
			onCustomViewCreated(customView, getArguments());
		}
		
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clicked is true only when dismiss() triggered this click, which bypasses the
				// subclass block check.
				boolean abort = !clicked && isPositiveBlocked();

                if(abort)
                	return;

                notifyPositive();
				// getTag() is the FragmentManager tag, not the protected tag field.
				EventBus.getDefault().post(new PositiveEvent(getTag(), getPositiveData()));
				// The super call avoids the overridden dismiss(), which would click this button
				// again. Order: receiver first, then the event, then closing.
				BaseBottomSheetDialog.super.dismissAllowingStateLoss();
			}
		});
		
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean abort = isNegativeBlocked();
				
				if(abort)
					return;

				notifyNegative();
				EventBus.getDefault().post(new NegativeEvent(getTag(), getNegativeData()));
				
				BaseBottomSheetDialog.super.dismissAllowingStateLoss();
			}
		});
		
		return view;
	}
	
	/**
	 * Runs right after the custom layout is added to the frame, and only when a layout id was
	 * given.
	 */
	protected void onCustomViewCreated(View view, Bundle bundle){
	}
	
	/**
	 * Defaults to no payload; subclasses override these to attach a Bundle to the event.
	 */
	protected Bundle getNegativeData() {
		return null;
	}
	
	/**
	 * Returning true keeps the sheet open and suppresses every notification for that click.
	 */
	public boolean isNegativeBlocked() {
		return false;
	}
	
	protected Bundle getPositiveData() {
		return null;
	}
	
	public boolean isPositiveBlocked(){
		return false;
	}
	
	/**
	 * Non-static inner classes, so each event keeps a reference to the dialog that created it.
	 */
	public class NegativeEvent {
		public final String tag;
		public final Bundle data;
		
		public NegativeEvent(String tag, Bundle data) {
			this.tag = tag;
			this.data = data;
		}
	}
	
	public class PositiveEvent {
		public final String tag;
		public final Bundle data;
		
		public PositiveEvent(String tag, Bundle data) {
			this.tag = tag;
			this.data = data;
		}
	}
	
	public FrameLayout getCustomPanel(){
		return customPanel;
	}

	/**
	 * Sends RESULT_CANCELED with the bundle under result_receiver_data_key, or with null when that
	 * key is absent. createArguments never writes this key, so callers must add it. Nothing is
	 * sent without a receiver.
	 */
	protected void notifyNegative() {
		if (resultReceiver != null) {
			Bundle bundle = getArguments()!=null && getArguments().containsKey("result_receiver_data_key")?
					getArguments().getBundle("result_receiver_data_key"):
					null;
			
			resultReceiver.send(Activity.RESULT_CANCELED, bundle);
		}
	}
	
	protected void notifyPositive() {
		if (resultReceiver != null) {
			Bundle bundle = getArguments()!=null && getArguments().containsKey("result_receiver_data_key")?
					getArguments().getBundle("result_receiver_data_key"):
					null;
			
			resultReceiver.send(Activity.RESULT_OK, bundle);
		}
	}
	
	/**
	 * Passing -1 for title, message or a button text stores null. readArguments turns a null title
	 * or message into "" and a null button text into a hidden button. view is stored as given, and
	 * -1 there means no custom layout.
	 */
	public static Bundle createArguments(int title,
	                                     int message,
	                                     int view,
	                                     int positiveText,
	                                     int negativeText,
	                                     ResultReceiverIon resultReceiver){
		
		Bundle bundle = new Bundle();
		bundle.putInt("view_key", view);
		bundle.putString("title_key", title!=-1? IonApplication.getInstance().getString(title): null);
		bundle.putString("message_key", message!=-1? IonApplication.getInstance().getString(message):null);
		bundle.putString("positive_button_key", positiveText!=-1? IonApplication.getInstance().getString(positiveText):null);
		bundle.putString("negative_button_key", negativeText!=-1?IonApplication.getInstance().getString(negativeText):null);
		bundle.putParcelable("result_receiver_key", resultReceiver);
		
		return bundle;
	}
	
	/**
	 * Must run before onCreateView, which reads these fields. A stored Parcelable of any other
	 * type is ignored, leaving resultReceiver null.
	 */
	private void readArguments() {
		if(getArguments() != null){
			title = getArguments().getString("title_key", "");
			message = getArguments().getString("message_key", "");
			customLayoutId = getArguments().getInt("view_key", -1);
			if(getArguments().containsKey("positive_button_key"))
				positiveText = getArguments().getString("positive_button_key");
			
			if(getArguments().containsKey("negative_button_key"))
				negativeText = getArguments().getString("negative_button_key");
			
			if(getArguments().containsKey("result_receiver_key")){
				final Parcelable parcelable = getArguments().getParcelable("result_receiver_key");
				if(parcelable instanceof ResultReceiverIon)
					resultReceiver = (ResultReceiverIon)parcelable;
			}
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		
		// After the base dismissal, reports RESULT_CANCELED through the receiver's callback, but
		// only when both the receiver and its callback are non-null.
		if(dismissReceiver != null){
			if(dismissReceiver.getCallback() != null){
				dismissReceiver.getCallback().onResultReceived(dismissReceiver, Activity.RESULT_CANCELED, null, true);
			}
		}
	}
}

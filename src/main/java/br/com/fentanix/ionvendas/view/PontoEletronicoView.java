/*
 * A clock-in widget that shows when the current work journey started, how long it has run, and a
 * control to register the exit punch. updateVisibility hides the widget unless the time clock is
 * enabled and a journey is running; otherwise it shows or hides the history button and fills in
 * the status. While attached to a window, the view receives JourneyManager events and a background
 * thread refreshes the duration every 30 seconds. Registering an exit goes through a confirmation
 * dialog, shows a progress indicator and calls finishJourney. The @Subscribe handlers then close
 * that progress and either finish the host activity or report the failure.
 */
package br.com.fentanix.ionvendas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.inicio.HistoricoJornadaActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity;
import br.com.fentanix.ionvendas.journey.JourneyManager;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaCauseException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaSimpleException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaIssueException;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.DateUtil;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDateTime;

public class PontoEletronicoView extends FrameLayoutWithDialogView {

	/**
	 * These view fields are assigned only in PontoEletronicoView_.onViewChanged, so they stay null
	 * until the layout has been inflated and bound.
	 */
	TextViewIon textPontoSaida, textViewDuracao, textOperacao, textViewHoraOperacao;

	ImageViewIon colorImageViewPontoSaida;

	View contentPontoSaida, circleBackgroundPontoSaida;

	/**
	 * Besides holding the refresh thread, this field is the loop flag: the thread keeps running
	 * while it is non-null.
	 */
	private Thread updateThread;

	public PontoEletronicoView(Context context) {
		super(context);
	}

	public PontoEletronicoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PontoEletronicoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint({"SimpleDateFormat", "SetTextI18n"})
	private void updateStatus() {
		if (!JourneyManager.getInstance().isTimeClockEnabled())
			return;

		if (!JourneyManager.getInstance().isWorking())
			return;

		final int colorRed = ThemeHelper.getThemeColor(getContext(), R.attr.colorRed);
		final boolean working = JourneyManager.getInstance().isWorking();

		// The entry punch's date is converted to a Joda LocalDateTime and shown as HH:mm, so an
		// entry at 8:05 am reads 08:05.
		final LocalDateTime time = LocalDateTime.fromDateFields(JourneyManager.getInstance().getJourney().getPontoEntrada().getData());
		SimpleDateFormat shf = new SimpleDateFormat("HH:mm");

		if(working)
			textOperacao.setText(R.string.entrada);
		else
			textOperacao.setText(R.string.saida);

		textViewHoraOperacao.setText(shf.format(time.toDate()));

		updateDuration();
		// The working flag becomes the enabled state, so the exit control is fully coloured and
		// clickable only during a journey.
		applyStatusColors(contentPontoSaida, circleBackgroundPontoSaida, colorImageViewPontoSaida, textPontoSaida, colorRed, working);
	}

	private void applyStatusColors(
			View content,
			View circleBackgroundView,
			ImageViewIon imageView,
			TextViewIon textView,
			int color,
			boolean enabled
	) {
		final int colorGrey = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark);
		// When disabled, the icon colour is blended 75% toward white and the circle alpha drops
		// from 0.1 to 0.075, which gives a faded look.
		final int blendColor = enabled ? color : ColorUtil.blendWithWhite(color, 0.75f);
		final int circleColor = ColorUtil.withAlpha(color, enabled ? 0.1f : 0.075f);

		// SRC mode replaces the background drawable's pixels with the translucent circle colour
		// instead of tinting them.
		circleBackgroundView
				.getBackground()
				.setColorFilter(circleColor, PorterDuff.Mode.SRC);

		imageView.setColorFilter(blendColor);
		textView.setTextColor(enabled ? colorGrey : ColorUtil.blendWithWhite(colorGrey, 0.75f));
		// A disabled content view does not react to taps, so the click listener attached in the
		// subclass has no effect.
		content.setEnabled(enabled);
	}

	/**
	 * The subclass calls this after binding views. It must run after inflation, because it looks
	 * up buttonVerHistorico and uses the bound fields.
	 */
	public void updateVisibility() {
		if (!JourneyManager.getInstance().isTimeClockEnabled()
				|| !JourneyManager.getInstance().isWorking())
			setVisibility(GONE);
		else {
			final View historyButton = findViewById(R.id.buttonVerHistorico);
			final GlobalConfig config = GlobalConfig.getInstance();
			boolean useHistory = config.getValue(GlobalConfig.IONV_VISUALIZAR_HISTORICO_PONTO_ELETRONICO);
			historyButton.setVisibility(useHistory ? VISIBLE : GONE);
			updateStatus();
		}
	}

	void openHistorico() {
		HistoricoJornadaActivity_
				.intentBuilder(getContext())
				.start();
	}

	void showExitConfirmation() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("Registrar o ponto de saída?");
		builder.setMessage(
				"Ao fazer isso, você está encerrando/pausando sua jornada de trabalho.\n" +
						"O sistema será fechado e você deverá registrar ponto de entrada para acessa-lo novamente."
		);
		
		// Progress is shown before registerExit. It is dismissed later by the journey event
		// handlers or by showError.
		builder.setPositiveButton("Registrar saída", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				showDefaultProgress();
				registerExit();
			};
		});
		
		// A null listener means Cancel only closes the dialog.
		builder.setNegativeButton(R.string.cancelar, null);
		builder.show();
	}

	@SuppressLint("WrongThread")
	public void registerExit() {
		try {
			JourneyManager.getInstance().finishJourney();
		} catch (Exception e) {
			showError(e);
		}
	}

	void showDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.show();
	}

	void showError(Exception e) {
		// The dialog text is the exception message, and the progress indicator is closed so the
		// view does not stay blocked.
		showDialog("Atenção", e.getMessage());
		dismissProgress();
	}
	
	/**
	 * The elapsed time from the entry punch to now is formatted by DateUtil.formatPeriod. Nothing
	 * happens when no journey is running.
	 */
	void updateDuration() {
		if(!JourneyManager.getInstance().isWorking())
			return;
		
		final LocalDateTime now = LocalDateTime.now();
		final String durationText = DateUtil.formatPeriod(LocalDateTime.fromDateFields(JourneyManager.getInstance().getJourney().getPontoEntrada().getData()), now);
		textViewDuracao.setText(durationText);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration makes the @Subscribe methods below receive journey events. It is undone in
		// onDetachedFromWindow so that a detached view gets no callbacks.
		JourneyManager.getInstance().register(this);
		
		// Refreshes the displayed journey duration every 30 seconds while attached
		updateThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The loop ends once onDetachedFromWindow clears updateThread. After an interrupt
				// it logs, re-sets the flag and ends.
				while(updateThread != null) {
					try {
						// 1000 * 30 = 30000 ms between refreshes.
						Thread.sleep(1000 * 30);
						updateDuration();
					} catch (InterruptedException e) {
						ErrorLogger.logException(e);
						Thread.currentThread().interrupt();
						break;
					}
				}
			}
		});
		
		updateThread.setName("UpdateJourneyDuration");
		updateThread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		JourneyManager.getInstance().unregister(this);
		
		if(updateThread != null) {
			// interrupt wakes the sleeping thread into its InterruptedException branch, and
			// clearing the field ends the loop even if it was not sleeping.
			updateThread.interrupt();
			updateThread = null;
		}
	}

	/**
	 * ThreadMode.MAIN delivers this on the main thread. The cast means the host context must be a
	 * VisaoGeralActivity, which is finished after the exit is registered.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPontoSaidaRegistradoEvent(ProntaEntregaSimpleException event) {
		
		dismissProgress();
		Toast.makeText(getContext(), "Ponto de saída registrado", Toast.LENGTH_SHORT)
			.show();

		((VisaoGeralActivity) getContext()).finish();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPontoSaidaExceptionEvent(ProntaEntregaCauseException event) {
		dismissProgress();
		// The event's cause is shown as the error dialog's message.
		showError(event.getCause());
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPontoSaidaRegistrandoEvent(ProntaEntregaIssueException event) {
		// Sent while the exit is being processed, so the user sees a progress message until a
		// success or failure event arrives.
		showProgressMessage("Registrando ponto de saída...");
	}
}

/*
 * Shows the day's sales figure against a projection over a daily hour window. refresh pulls both
 * figures from the SalesProjection singleton, works out how much of the window has passed and
 * hands everything to updateViews, which fills labels, two progress bars and an up or down arrow.
 * setLoading brackets each refresh, showing both progress containers until updateViews ends. While
 * the view is attached, and only with projection access, a background thread calls refresh every
 * 50 seconds; detaching interrupts it. The view fields must be bound before refresh or updateViews
 * runs.
 */
package br.com.fentanix.ionvendas.view.charts;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.inteligencia.SalesProjection;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.text.DecimalFormat;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

import org.joda.time.base.AbstractPartial;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;

public class ProjecaoVendaView extends LinearLayoutIon {

    /**
     * Bound from the layout by a subclass before use; none of these is null-checked here.
     */
    TextViewIon todayValueText;
    TextViewIon projectionValueText;
    TextViewIon remainingText;
    TextViewIon salesPercentText;
    TextViewIon estimatePercentText;
    ProgressBar todayProgressBar;
    ProgressBar estimateProgressBar;
    MaterialIconView arrowIcon;
    View todayProgressContainer;
    View projectionProgressContainer;

    /**
     * Non-null only between attach and detach, and only when projection access was granted at
     * attach time.
     */
    private Thread updateThread;

    public ProjecaoVendaView(Context context) {
        super(context);
    }

    public ProjecaoVendaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProjecaoVendaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reloads today's figure every time, but reloads the target only when none is set or useCloud
     * is true; the periodic thread passes false and so reuses a target already loaded.
     */
    public void refresh(boolean useCloud) {
        setLoading(true);

        SalesProjection.getInstance().refreshToday();

        if(SalesProjection.getInstance().isTargetUnset() || useCloud)
            SalesProjection.getInstance().refreshTarget();

        final double projection = SalesProjection.getInstance().getProjection();
        final double today = SalesProjection.getInstance().getTarget();

        final Pair<Integer, Integer> hourRange = SalesProjection.getInstance().getHourRange();

        LocalDateTime now = LocalDateTime.now();
        // The window runs from hourRange.first to hourRange.second o'clock on the current day; a
        // range of 8 to 18 gives a targetRange of 600 minutes.
        LocalDateTime targetInitial = now.withTime(hourRange.first, 0, 0, 0);
        LocalDateTime targetEnd = now.withTime(hourRange.second, 0, 0, 0);
        float targetRange = Minutes.minutesBetween(targetInitial, targetEnd).getMinutes();

        // No elapsed time before the period starts or when both hours are zero (no period set)
        float elapsedRange;
        if(now.isBefore(targetInitial) || (targetInitial.getHourOfDay() == 0 && targetEnd.getHourOfDay() == 0))
            elapsedRange = 0;
        else
            elapsedRange = Minutes.minutesBetween(targetInitial, now).getMinutes();

        // Elapsed and total minutes go to getScaledProjection; at 13:00 in an 8-to-18 window these
        // are 300 and 600, and before 8:00 the elapsed value is 0.
        final double estimation = SalesProjection.getInstance().getScaledProjection(targetRange, elapsedRange);

        final LocalDateTime finalTargetInitial = targetInitial;
        final LocalDateTime finalTargetEnd = targetEnd;
        updateViews(projection, today, estimation, finalTargetInitial, finalTargetEnd);
    }

    /**
     * Picks one of four states in order: today above projection wins even outside the window, then
     * after the window end, then before its start, and only inside the window is today compared
     * with the estimation.
     */
    void updateViews(double projection, double today, double estimation, final LocalDateTime finalTargetInitial, final LocalDateTime finalTargetEnd) {
        AbstractPartial now = LocalDateTime.now();

        todayValueText.setValue(today);
        // Both window hours at zero means no window is set, so the label shows 0 while the bars
        // still use the projection.
        if (finalTargetInitial.getHourOfDay() == 0 && finalTargetEnd.getHourOfDay() == 0) {
            projectionValueText.setValue(0);
        } else {
            projectionValueText.setValue(projection);
        }

        // ProgressBar takes ints, so the values are truncated; a projection of 2999.9 gives a
        // maximum of 2999.
        todayProgressBar.setMax((int) projection);
        todayProgressBar.setProgress((int) today);
        // With no projection there is no meaningful ratio, so only the label is shown.
        salesPercentText.setText(Html.fromHtml(projection != 0 ? "Vendas \u2022 <b>" + Math.round((today / projection) * 100) + "%</b>" : "Vendas"));

        // With today 1500 and projection 3000 the sales label above reads 50%; that label rounds,
        // while the estimate label further down truncates.
        estimateProgressBar.setMax((int) projection);

        // Checked first, so the goal-reached text also shows after the window has ended.
        if(today > projection) {
            arrowIcon.setVisibility(View.GONE);
            remainingText.setVisibility(View.GONE);
            estimateProgressBar.setProgress((int) today);
            estimatePercentText.setText("Objetivo concluído!");
        } else if(now.isAfter(finalTargetEnd)){
            arrowIcon.setVisibility(View.GONE);
            remainingText.setVisibility(View.GONE);
            estimateProgressBar.setProgress((int) estimation);
            estimatePercentText.setText("Até a próxima!");
        } else if(now.isBefore(finalTargetInitial)) {
            arrowIcon.setVisibility(View.GONE);
            remainingText.setVisibility(View.GONE);
            estimateProgressBar.setProgress((int) estimation);
            estimatePercentText.setText("Já vai começar!");
        } else {
            // Ahead of the estimation gives a green up arrow; behind it, or exactly equal, gives a
            // red down arrow.
            if (today > estimation) {
                arrowIcon.setIcon(MaterialDrawableBuilder.IconValue.ARROW_UP);
                arrowIcon.setColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorGreen));
            } else {
                arrowIcon.setIcon(MaterialDrawableBuilder.IconValue.ARROW_DOWN);
                arrowIcon.setColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
            }

            // The sign is dropped, so an estimation of 1200 and today of 1500 both show 300 as a
            // currency in the default locale; the label below shows (int)(1200 / 3000 * 100) =
            // 40%.
            remainingText.setText(DecimalFormat.getCurrencyInstance().format(Math.abs(estimation - today)));
            estimateProgressBar.setProgress((int) estimation);
            estimatePercentText.setText(Html.fromHtml("Estimativa atual \u2022 <b>" + (int) (estimation / projection * 100) + "%</b>"));
        }
        
        // Reached after every branch, so the loading indicators stay visible until the views are
        // filled.
        setLoading(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without projection access no thread starts, and the view changes only through explicit
        // refresh calls.
        if(LicenseChecks.hasIaProjecaoAccess()) {
            // The loop stops once onDetachedFromWindow interrupts this thread; refresh itself is
            // asynchronous, so each tick only queues work.
            updateThread = new Thread(() -> {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        // Sleeps before the first refresh, so the first automatic update comes 50
                        // seconds after attach.
                        Thread.sleep(50000L);
                        refresh(false);
                    } catch (InterruptedException e) {
                        // When detach interrupts the thread during its sleep, this is the normal
                        // way out and gets logged.
                        ErrorLogger.logException(e);
                        // Re-setting the interrupt flag ends the loop.
                        Thread.currentThread().interrupt();
                    }
                }
            });

            updateThread.setName("ProjecaoVendaViewUpdate");
            updateThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when no thread was started, as when projection access is missing.
        if(updateThread != null) {
            // Interrupting wakes the sleeping thread and ends its loop.
            updateThread.interrupt();
            // Clearing the field lets the next attach start a fresh thread.
            updateThread = null;
        }
    }

    /**
     * refresh turns this on and updateViews turns it off, so both containers show only while
     * figures are being worked out.
     */
    void setLoading(boolean loading){
        projectionProgressContainer.setVisibility(loading ? VISIBLE : GONE);
        todayProgressContainer.setVisibility(loading ? VISIBLE : GONE);
    }
}

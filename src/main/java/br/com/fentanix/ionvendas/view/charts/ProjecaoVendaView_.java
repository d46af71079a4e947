/*
 * Extends the sales projection view so that refresh does its work on a background executor, while
 * updateViews and setLoading, which touch views, are posted to the UI thread. The first
 * onFinishInflate inflates the projection layout into this view, and onViewChanged then binds the
 * labels, progress bars, arrow icon and progress containers to the parent's fields. A refresh
 * therefore runs as a chain: the loading state is posted on, the figures are computed in the
 * background, then the filled views and the loading state off are posted in turn.
 */
package br.com.fentanix.ionvendas.view.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import net.steamcrafted.materialiconlib.MaterialIconView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.joda.time.LocalDateTime;

public final class ProjecaoVendaView_
        extends ProjecaoVendaView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated and the fields bound once, however often onFinishInflate is
     * called.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public ProjecaoVendaView_(Context context) {
        super(context);
        init_();
    }

    public ProjecaoVendaView_(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProjecaoVendaView_(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Registers this view as listener on its own notifier only, by swapping that notifier in and
     * putting the previous one back.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void refresh(final boolean useCloud) {
        // Moves the whole parent refresh, including the SalesProjection calls, off the calling
        // thread; the periodic update thread also lands here, so each tick only queues work.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ProjecaoVendaView_.super.refresh(useCloud);
                } catch (Throwable e) {
                    // Errors from the background refresh are passed to the default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void updateViews(final double projection, final double today, final double estimation, final LocalDateTime finalTargetInitial, final LocalDateTime finalTargetEnd) {
        // Posts the parent's updateViews to the UI thread, since it is reached from the background
        // refresh.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProjecaoVendaView_.super.updateViews(projection, today, estimation, finalTargetInitial, finalTargetEnd);
            }
        }, 0L);
    }

    @Override
    public void onFinishInflate() {
        if(!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view, then notifies so onViewChanged binds the fields before the
            // parent's onFinishInflate runs.
            inflate(getContext(), R.layout.view_projecao_vendas, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up in this view's hierarchy; an id not found leaves the field null,
        // and the later updates would then fail on it.
        todayValueText = (TextViewIon) hasViews.internalFindViewById(R.id.textValorHoje);
        projectionValueText = (TextViewIon) hasViews.internalFindViewById(R.id.textValorProjecao);
        remainingText = (TextViewIon) hasViews.internalFindViewById(R.id.textFaltaEstimativa);
        salesPercentText = (TextViewIon) hasViews.internalFindViewById(R.id.textVendasHojePec);
        estimatePercentText = (TextViewIon) hasViews.internalFindViewById(R.id.textEstimativaPerc);
        todayProgressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBarHoje);
        estimateProgressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBarEstimativa);
        arrowIcon = (MaterialIconView) hasViews.internalFindViewById(R.id.iconArrow);
        todayProgressContainer = hasViews.internalFindViewById(R.id.progressVendasHoje);
        projectionProgressContainer = hasViews.internalFindViewById(R.id.progressProjecao);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of the wrong type fails only where the caller assigns it.
        return (T) findViewById(id);
    }

    @Override
    void setLoading(final boolean loading) {
        // Posted to the UI thread so the background refresh can switch the progress containers on
        // and off.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProjecaoVendaView_.super.setLoading(loading);
            }
        }, 0L);
    }
}

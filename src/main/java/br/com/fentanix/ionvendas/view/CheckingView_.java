/*
 * Inflates R.layout.view_checking into this view once, then binds CheckingView's fields and click
 * listeners through an OnViewChangedNotifier and finishes with refreshView. It also changes where
 * work runs. checkIn and checkOut move onto BackgroundExecutor, while showError and updateDuration
 * are posted to the UI thread, so calls from worker threads still touch views only on the main
 * thread.
 */
package br.com.fentanix.ionvendas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Cliente;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckingView_ 
    extends CheckingView
    implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is added only once, even if that method runs again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public CheckingView_(Context context) {
        super(context);
        injectDependencies();
    }

    public CheckingView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectDependencies();
    }

    public CheckingView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        injectDependencies();
    }

    private void injectDependencies() {
        // Swaps this instance's notifier in as the current one, registers this view as a listener
        // and then restores the previous notifier. That leaves the listener stored on this view's
        // own notifier, which notifyViewChanged in onFinishInflate calls.
        final OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(viewInjector);
    }

    @Override
    void checkIn(final Cliente cliente) {
        // Runs the check-in off the UI thread. Anything that escapes, such as an Error that
        // CheckingView.checkIn does not catch, goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CheckingView_.super.checkIn(cliente);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void checkOut() {
        // Check-out uses the same background dispatch and error hand-off as checkIn.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CheckingView_.super.checkOut();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            // Inflates the layout with this view as its parent, and notifyViewChanged then
            // triggers onViewChanged to bind the views.
            FrameLayout.inflate(getContext(), R.layout.view_checking, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    void showError(final Exception e) {
        // Posts the dialog to the UI thread, since the background tasks from checkIn and checkOut
        // are what reach showError.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckingView_.super.showError(e);
            }
        }, 0);
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    void updateDuration() {
        // The ticker thread started in onAttachedToWindow calls this, so the text update is posted
        // to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckingView_.super.updateDuration();
            }
        }, 0);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each view is looked up by id, and a missing id leaves its field null. Only the clickable
        // views are null-checked before their listeners are set.
        this.checkInText = finder.internalFindViewById(R.id.textCheckIn);
        this.checkOutText = finder.internalFindViewById(R.id.textCheckOut);
        this.checkInTipText = finder.internalFindViewById(R.id.textCheckInTip);
        this.checkOutTipText = finder.internalFindViewById(R.id.textCheckOutTip);
        this.clientText = finder.internalFindViewById(R.id.textViewCliente);
        this.startTimeText = finder.internalFindViewById(R.id.textViewInicioAtendimento);
        this.checkInContent = finder.internalFindViewById(R.id.contentCheckIn);
        this.checkOutContent = finder.internalFindViewById(R.id.contentCheckOut);
        this.manualCheckingContent = finder.internalFindViewById(R.id.contentCheckingManual);
        this.separatorView = finder.internalFindViewById(R.id.viewSeparatorCheckManual);
        this.noClientText = finder.internalFindViewById(R.id.textNenhumClienteAtendimento);
        this.attendanceInfoContent = finder.internalFindViewById(R.id.contentAtendimentoInfo);
        this.checkInImage = finder.internalFindViewById(R.id.colorImageViewCheckIn);
        this.checkOutImage = finder.internalFindViewById(R.id.colorImageViewCheckOut);
        this.checkInCircle = finder.internalFindViewById(R.id.circleBackgroundCheckIn);
        this.checkOutCircle = finder.internalFindViewById(R.id.circleBackgroundCheckOut);
        this.logsButton = finder.internalFindViewById(R.id.buttonLogs);

        final View orderButton = finder.internalFindViewById(R.id.buttonIniciarPedido);

        if (this.logsButton != null) {
            this.logsButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckingView_.this.openLogs();
                }
            });
        }
        if (orderButton != null) {
            orderButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckingView_.this.openOrders();
                }
            });
        }
        if (this.checkInContent != null) {
            this.checkInContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckingView_.this.onCheckInClicked();
                }
            });
        }
        if (this.checkOutContent != null) {
            this.checkOutContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckingView_.this.onCheckOutClicked();
                }
            });
        }
        // Refreshes only after every field is bound, since refreshView and refreshAttendanceState
        // read them.
        refreshView();
    }
}

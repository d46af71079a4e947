/*
 * Adds AndroidAnnotations wiring to DetailPhotoDialogActivity. During onCreate it reads the image
 * path from the launching intent and restores progress state, then sets the dialog layout. The
 * view-changed callback for that layout binds imageView and starts the image load at once. Several
 * parent methods are moved to the UI thread or a background executor, and progress state is
 * written back on save. The load relies on this order: imagePath must be set before setContentView
 * fires onViewChanged.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class DetailPhotoDialogActivity_
    extends DetailPhotoDialogActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Gets this activity as its listener in initInjection and calls onViewChanged after each
     * setContentView overload.
     */
    private final OnViewChangedNotifier stateHelper = new OnViewChangedNotifier();

    public DetailPhotoDialogActivity_() {
        new HashMap<>();
    }

    private void initInjection(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
        restoreState(savedInstanceState);
    }

    private void injectExtras() {
        // Only "imagePath" is stored; if that key is absent, imagePath keeps its previous value
        // and loadImage works with that.
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("codProduto")) {
                // the product code is read but not kept
                extras_.getInt("codProduto");
            }
            if (extras_.containsKey("imagePath")) {
                imagePath = extras_.getString("imagePath");
            }
        }
    }

    private void restoreState(android.os.Bundle savedInstanceState) {
        // Does nothing on a first launch; the three keys must match those in onSaveInstanceState
        // below.
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loading) {
        // The loading calls and the hours display run on the UI thread; processVacations and
        // checkBusinessHours go to the background executor, with any Throwable sent to the default
        // uncaught-exception handler.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DetailPhotoDialogActivity_.super.setLoading(loading);
            }

        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean isMaster) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DetailPhotoDialogActivity_.super.setLoadingState(loading, isMaster);
            }

        }, 0L);
    }

    @Override
    protected void processVacations() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DetailPhotoDialogActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void checkBusinessHours() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DetailPhotoDialogActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void checkWorkingDay() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DetailPhotoDialogActivity_.super.checkWorkingDay();
            }

        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DetailPhotoDialogActivity_.super.showHoursResult(result);
            }

        }, 0L);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Extras and saved state are injected while stateHelper is the active notifier and before
        // super.onCreate, so the parent's onCreate already sees imagePath; the previous notifier
        // is restored afterwards.
        OnViewChangedNotifier previousStateHelper = OnViewChangedNotifier.replaceNotifier(stateHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousStateHelper);
        // Setting the layout last triggers onViewChanged, which binds imageView and loads the
        // image.
        setContentView(R.layout.activity_details_photo_dialog);
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        stateHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes imagePath but does not reload; the image changes only when
        // onViewChanged runs again after a setContentView call.
        injectExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // loadImage runs on every notification, so each setContentView call reloads the image into
        // the view that was just bound.
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.imgView));
        {
            loadImage();
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong type fails at the caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        stateHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        stateHelper.notifyViewChanged(this);
    }

}

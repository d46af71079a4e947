/*
 * Adds startup wiring to the camera screen. Extras are read into quality and threshold, saved
 * progress-dialog flags are restored, and the activity registers itself as a view-change listener,
 * all before the base onCreate runs. Every setContentView variant then notifies that listener, and
 * its callback attaches the camera fragment. Loading and business-hours methods are moved onto the
 * UI thread or a background executor before the parent's code runs. A nested intent builder
 * launches this screen from a fragment and carries the two values as extras.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class CameraActivity_
    extends CameraActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It is made the current one only around init_, so the listener
     * registered there lands on this activity's notifier and not on another screen's.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CameraActivity_() {
        new HashMap<>();
    }

    public static CameraActivity_.CameraIntentBuilder createIntentBuilder(Fragment fragment) {
        return new CameraActivity_.CameraIntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Troca o notificador de views durante a criação e restaura o anterior
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so quality, threshold and the listener registration
        // are in place before the base class starts its own setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back, so later registrations elsewhere do not attach to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView fires the notifier, and that reaches onViewChanged and attaches the camera fragment.
        // The layout must therefore contain R.id.container.
        setContentView(R.layout.activity_camera);
    }

    private void init_(Bundle savedInstanceState) {
        loadExtras();
        restoreProgressState(savedInstanceState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Reads only keys that are present. A missing extra leaves its field null, and that null is
     * what attachCameraFragment passes to the fragment builder.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("qualityToCompress")) {
                // The value is cast from getSerializable, so a value of another type stored under
                // this key throws ClassCastException here.
                quality = ((Integer) extras_.getSerializable("qualityToCompress"));
            }
            if (extras_.containsKey("thresholdRezize")) {
                threshold = ((Integer) extras_.getSerializable("thresholdRezize"));
            }
        }
    }

    private void restoreProgressState(Bundle savedInstanceState) {
        // A fresh start has no saved state, so the progress fields keep their defaults.
        if (savedInstanceState == null) {
            return ;
        }
        // These keys must match the ones written in onSaveInstanceState; if only one side is
        // changed, the state is lost on recreation.
        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification runs after the layout is set, so the container exists when
        // onViewChanged attaches the fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so quality and threshold follow the new intent; a fragment already
        // in the container keeps the values it was built with.
        loadExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every content change. attachCameraFragment skips building when the container
        // already holds a fragment, so repeated calls add no second fragment.
        attachCameraFragment();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setLoading(final boolean loading) {
        // The parent's setLoading is posted to the UI thread with a zero delay, so it can be
        // called from any thread, but it may take effect after this call returns.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CameraActivity_.super.setLoading(loading);
            }

        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean withProgressBar) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CameraActivity_.super.setLoadingState(loading, withProgressBar);
            }

        }, 0L);
    }

    @Override
    protected void processVacations() {
        // The parent's processVacations runs on BackgroundExecutor's thread. Any Throwable is
        // handed to the default uncaught-exception handler so it is not silently dropped by the
        // executor.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CameraActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CameraActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void checkWorkingDay() {
        // checkWorkingDay and showHoursResult go back to the UI thread, unlike the two background
        // tasks above.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CameraActivity_.super.checkWorkingDay();
            }

        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CameraActivity_.super.showHoursResult(result);
            }

        }, 0L);
    }

    /**
     * Builds the launch intent for this screen; the extras it sets are the ones loadExtras reads
     * into the fields.
     */
    public static class CameraIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CameraActivity_.CameraIntentBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment fragment;

        public CameraIntentBuilder(Fragment fragment) {
            // getActivity() of the fragment supplies the context for the intent. The fragment must be able
            // to provide it when the builder is created.
            super(fragment.getActivity(), CameraActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // The fragment is preferred, so the result comes back to its onActivityResult. Without
            // a fragment it falls back to the context, and a context that is not an Activity
            // starts the screen without waiting for a result.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public CameraActivity_.CameraIntentBuilder withQuality(Integer quality) {
            // This key must match the one loadExtras reads for quality.
            super.extra("qualityToCompress", quality);
            return this;
        }

        public CameraActivity_.CameraIntentBuilder withThreshold(Integer threshold) {
            // This key, spelled as it stands, must match the one loadExtras reads for threshold.
            super.extra("thresholdRezize", threshold);
            return this;
        }

    }

}

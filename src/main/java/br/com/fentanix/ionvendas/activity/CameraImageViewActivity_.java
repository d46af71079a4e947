/*
 * Wires the image-viewer screen. The "file" extra is loaded into the file field, saved
 * progress-dialog flags are restored, and the activity registers as a view listener before the
 * base onCreate runs. After setContentView, the listener looks up the zoomable image and both
 * buttons and attaches click handlers that call goBack and confirmDelete. Loading and
 * business-hours methods are moved onto the UI thread or a background executor before the parent's
 * code runs. A nested builder launches the screen from a context or a fragment, with the file as
 * an extra.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.view.ImageButtonIon;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class CameraImageViewActivity_
    extends CameraImageViewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Made the current notifier only during init_, so the registration there binds this activity's
     * views and not those of another screen.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CameraImageViewActivity_() {
        new HashMap<>();
    }

    public static CameraImageViewActivity_.ImageViewIntentBuilder createIntentBuilderFromContext(Context context) {
        return new CameraImageViewActivity_.ImageViewIntentBuilder(context);
    }

    /**
     * With a fragment-built intent, the result goes to that fragment's onActivityResult instead of
     * to its activity.
     */
    public static CameraImageViewActivity_.ImageViewIntentBuilder createIntentBuilderFromFragment(Fragment fragment) {
        return new CameraImageViewActivity_.ImageViewIntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Troca o notificador de views durante a criação e restaura o anterior
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration, loadExtras and the state restore all finish before super.onCreate, so file
        // is set before any view binding or onPostCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view notifier triggers onViewChanged, which binds the image and the buttons before onPostCreate
        // uses them.
        setContentView(R.layout.activity_camera_image_view);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
        restoreProgressState(savedInstanceState);
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Without this key, file stays null and onPostCreate passes null to Glide.
            if (extras_.containsKey("file")) {
                file = ((File) extras_.getSerializable("file"));
            }
        }
    }

    private void restoreProgressState(Bundle savedInstanceState) {
        // A fresh start has no saved state, so the progress fields keep their defaults.
        if (savedInstanceState == null) {
            return ;
        }
        // These keys must match onSaveInstanceState; if only one side is changed, the flags are
        // lost on recreation.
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
        // The notification runs after the layout is set, so onViewChanged can find R.id.image and
        // both buttons.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the file extra only; the image already shown is not reloaded here.
        loadExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts require the layout to use these view types. An id absent from the layout gives
        // null, and the checks below then skip that button's listener.
        imageView = ((ImageViewTouch) hasViews.internalFindViewById(R.id.image));
        backButton = ((ImageButtonIon) hasViews.internalFindViewById(R.id.buttonVoltar));
        deleteButton = ((ImageButtonIon) hasViews.internalFindViewById(R.id.buttonDel));
        {
            View view = backButton;
            if (view!= null) {
                // A back click calls goBack, which finishes without setting a result.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CameraImageViewActivity_.this.goBack();
                    }

                });
            }
        }
        {
            View view = deleteButton;
            if (view!= null) {
                // A delete click calls confirmDelete, which reports RESULT_OK to the caller.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CameraImageViewActivity_.this.confirmDelete();
                    }

                });
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged uses this through the HasViews interface to look up the three views.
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
        // The parent's setLoading is posted to the UI thread with a zero delay, so it may run
        // after this call returns.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CameraImageViewActivity_.super.setLoading(loading);
            }

        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean withProgressBar) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CameraImageViewActivity_.super.setLoadingState(loading, withProgressBar);
            }

        }, 0L);
    }

    @Override
    protected void processVacations() {
        // The parent's processVacations runs on a background thread, and any Throwable goes to the
        // default uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CameraImageViewActivity_.super.processVacations();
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
                    CameraImageViewActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void checkWorkingDay() {
        // Business-day and hours-result handling go back to the UI thread, while the two tasks
        // above run in the background.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CameraImageViewActivity_.super.checkWorkingDay();
            }

        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CameraImageViewActivity_.super.showHoursResult(result);
            }

        }, 0L);
    }

    /**
     * Builds the intent that opens the viewer; the file extra it sets is what loadExtras reads
     * into the file field.
     */
    public static class ImageViewIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CameraImageViewActivity_.ImageViewIntentBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment fragment;

        public ImageViewIntentBuilder(Context context) {
            // A builder made from a context has no fragment, so startForResult() starts the screen from the
            // context itself. It waits for a result only when the context is an Activity.
            super(context, CameraImageViewActivity_.class);
        }

        public ImageViewIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), CameraImageViewActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // The fragment is preferred when present; otherwise the context starts the screen, and
            // a result is awaited only if that context is an Activity.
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

        /**
         * Stores the file as a Serializable extra under "file", the key loadExtras reads.
         */
        public CameraImageViewActivity_.ImageViewIntentBuilder withFile(File file) {
            super.extra("file", file);
            return this;
        }

    }

}

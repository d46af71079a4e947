/*
 * Subclass of CorrigirCoordenadaClienteActivity that connects views, intent extras and saved
 * state, and moves several parent methods onto a chosen thread. During onCreate it briefly
 * installs its own OnViewChangedNotifier, so that init_ registers this activity as a listener,
 * reads the "cliente" extra and restores saved fields before the parent's onCreate runs. Each
 * setContentView overload then fires that notifier, which calls onViewChanged to look up the
 * toolbar, the photo containers and the image, and finally calls initView. Overridden UI methods
 * go through UiThreadExecutor to the main thread, while the photo and business-hours work runs on
 * BackgroundExecutor.
 */
package br.com.fentanix.ionvendas.activity.cliente;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Cliente;

import com.google.android.gms.maps.model.LatLng;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class CorrigirCoordenadaClienteActivity_ extends CorrigirCoordenadaClienteActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance. init_ registers the activity with it while it is the installed
     * notifier, and every setContentView overload fires it, so onViewChanged runs after each
     * content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CorrigirCoordenadaClienteActivity_() {
        new HashMap<>();
    }

    /**
     * Must run while onViewChangedNotifier_ is the installed notifier (see onCreate). Otherwise
     * the listener registration goes to another notifier and onViewChanged is never called.
     */
    private void init_(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * A null bundle means a fresh start, so the fields keep their declared values. The keys must
     * match the ones onSaveInstanceState writes exactly, because a mismatch quietly gives false or
     * null.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        selectedLatLng = (LatLng) savedInstanceState.getParcelable("latLngCliente");
        photoPath = savedInstanceState.getString("imageFilePath");
    }

    /**
     * Returns a builder whose withCliente puts the "cliente" extra that loadIntentExtras reads
     * when the activity starts.
     */
    public static CorrigirCoordenadaClienteActivity_.IntentBuilder_ intent(Context context) {
        return new CorrigirCoordenadaClienteActivity_.IntentBuilder_(context);
    }

    @Override
    public void setLoading(final boolean loading) {
        // Runs the parent's setLoading on the main thread with zero delay, whatever thread calls
        // this.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CorrigirCoordenadaClienteActivity_.super.setLoading(loading);
            }
        }, 0L);

    }

    @Override
    public void setLoadingState(final boolean showLayout, final boolean animate) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CorrigirCoordenadaClienteActivity_.super.setLoadingState(showLayout, animate);
            }
        }, 0L);

    }

    @Override
    protected void processVacations() {
        // The parent's processVacations runs on a background thread. Any Throwable is passed to
        // the default uncaught-exception handler rather than being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CorrigirCoordenadaClienteActivity_.super.processVacations();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }

        );
    }

    @Override
    protected void checkBusinessHours() {
        // The same background wrapping as processVacations, applied to the parent's
        // checkBusinessHours.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CorrigirCoordenadaClienteActivity_.super.checkBusinessHours();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }

        );
    }

    @Override
    protected void checkWorkingDay() {
        // Unlike checkBusinessHours, this check is sent to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CorrigirCoordenadaClienteActivity_.super.checkWorkingDay();
            }
        }, 0L);

    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        // The final parameter is captured by the Runnable and handed unchanged to the parent on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CorrigirCoordenadaClienteActivity_.super.showHoursResult(hoursResult);
            }
        }, 0L);

    }

    @Override
    void showMovedAwayDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CorrigirCoordenadaClienteActivity_.super.showMovedAwayDialog();
            }
        }, 0L);

    }

    @Override
    void onPhotoSaved(final File file, final Exception exception) {
        // Both file and exception are captured as given and forwarded together on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CorrigirCoordenadaClienteActivity_.super.onPhotoSaved(file, exception);
            }
        }, 0L);

    }

    @Override
    void updatePhotoView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CorrigirCoordenadaClienteActivity_.super.updatePhotoView();
            }
        }, 0L);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ targets it. The previous
        // notifier is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the swap is undone, but the setContentView override notifies
        // onViewChangedNotifier_ directly, so onViewChanged and initView still run.
        setContentView(R.layout.activity_corrigir_localizacao_cliente);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the five fields under the same keys that restoreSavedInstanceState_ reads back.
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putParcelable("latLngCliente", selectedLatLng);
        outState.putString("imageFilePath", photoPath);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras, so a new intent carrying "cliente" replaces the current value. A
        // new intent without the key leaves the previous cliente in place.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    @Override
    void loadPhotoPath() {
        // The parent's loadPhotoPath runs on a background thread, with failures sent to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CorrigirCoordenadaClienteActivity_.super.loadPhotoPath();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }

        );
    }

    @Override
    void savePhoto() {
        // The parent's savePhoto runs off the main thread in the same way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CorrigirCoordenadaClienteActivity_.super.savePhoto();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }

        );
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the current layout lacks that id. initView runs only after
        // all four fields are assigned, so it can use them.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        photoLayout = hasViews.internalFindViewById(R.id.containerFoto);
        placeholderLayout = hasViews.internalFindViewById(R.id.containerTirarFoto);
        photoImage = (CircleImageView) hasViews.internalFindViewById(R.id.imagemFaixada);
        initView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void loadIntentExtras() {
        // With no extras, or without the "cliente" key, cliente keeps its current value. A value
        // of another type makes the cast throw ClassCastException.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("cliente")) {
                cliente = ((Cliente) extras_.getSerializable("cliente"));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type fails at the caller's assignment rather than
        // here.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CorrigirCoordenadaClienteActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, CorrigirCoordenadaClienteActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is support fragment, then platform fragment, then an Activity
            // context. A non-Activity context cannot receive a result, so it falls back to
            // startActivity and requestCode is dropped.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the Cliente under "cliente", the same key loadIntentExtras looks for.
         */
        public CorrigirCoordenadaClienteActivity_.IntentBuilder_ withCliente(Cliente cliente) {
            return super.extra("cliente", cliente);
        }

    }

}

/*
 * Extends the help activity with the wiring it needs. It reads the hideCommandsInfo extra into
 * hiddenSections, binds views, saves and restores progress flags, and moves several base methods
 * onto the main or a background thread. During onCreate it registers itself on its own notifier,
 * reads extras and restores state, all before the base onCreate runs. setContentView then fires
 * onViewChanged, which binds the views, attaches the button listener and calls loadCommandsText,
 * so the built text already honors the hidden sections. IntentBuilder is how callers set the extra
 * and start the screen.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class VoiceCommandHelpActivity_ extends VoiceCommandHelpActivity implements HasViews, OnViewChangedListener {


    /**
     * This notifier is per instance. Each setContentView overload fires it, so onViewChanged runs
     * after every content change, not only the first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VoiceCommandHelpActivity_() {
        new HashMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier as the current one makes the listener registration
        // in init_ land on it. The previous notifier is put back right after, so registrations
        // made outside this onCreate go to that one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the base onCreate and after the extras were read, so onViewChanged sees
        // the final hiddenSections value.
        setContentView(R.layout.activity_voice_command_help);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
        restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys are read back in restoreState, and both sides must use the same names
        // or that value is lost.
        outState.putBoolean("progressShowing", this.progressDialogWithMessage);
        outState.putBoolean("progrableShowing", this.progressDialogShown);
        outState.putString("messageProgress", this.pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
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

    /**
     * Re-reads the extra so hiddenSections follows the new intent; the shown text changes only
     * when loadCommandsText runs again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * A missing bundle or key leaves hiddenSections unchanged. Its default of 0 shows every
     * section.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("hideCommandsInfo")) {
                this.hiddenSections = extras_.getInt("hideCommandsInfo");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textCommands = ((TextView) hasViews.internalFindViewById(R.id.textCommands));
        buttonVoiceCommand = ((FloatingActionButton) hasViews.internalFindViewById(R.id.buttonVoiceCommand));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        // Lookups return null when the layout lacks an id, so the listener is attached only if the
        // button exists. A click closes the screen with RESULT_OK.
        if (buttonVoiceCommand != null) {
            buttonVoiceCommand.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    VoiceCommandHelpActivity_.this.finishWithResult();
                }
            });
        }
        // This runs on every content change, so the action bar and help text are rebuilt each
        // time.
        loadCommandsText();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static VoiceCommandHelpActivity_.IntentBuilder intentBuilder(Context context) {
        return new VoiceCommandHelpActivity_.IntentBuilder(context);
    }

    /**
     * The bundle is null on a fresh start, and the base fields then keep their initial values.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<VoiceCommandHelpActivity_.IntentBuilder> {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, VoiceCommandHelpActivity_.class);
        }

        /**
         * The launch goes through the first available of: support fragment, framework fragment,
         * Activity context. A plain Context falls back to startActivity, which delivers no result
         * to anyone.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (this.fragment != null) {
                    this.fragment.startActivityForResult(intent, requestCode, lastOptions);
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
         * Stores the bit mask under the key readExtras looks up; for example, hideCommandsInfo(12)
         * hides queries and customization.
         */
        public VoiceCommandHelpActivity_.IntentBuilder hideCommandsInfo(int hideCommandsInfo) {
            return super.extra("hideCommandsInfo", hideCommandsInfo);
        }
    }

    @Override
    public void setLoading(final boolean isLoading) {
        // The call is posted to the main-thread handler with no delay, so it can be made from any
        // thread. The base method always runs later on the main thread, even when the caller is
        // already there.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                VoiceCommandHelpActivity_.super.setLoading(isLoading);
            }
        }
                , 0);
    }

    @Override
    public void setLoadingState(final boolean isLoading, final boolean isCancelable) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                VoiceCommandHelpActivity_.super.setLoadingState(isLoading, isCancelable);
            }
        }
                , 0);
    }

    @Override
    protected void processVacations() {
        // Runs the base method on a background executor and returns at once. Any Throwable goes to
        // the default uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    VoiceCommandHelpActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        // Uses the same background hand-off and error forwarding as processVacations.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    VoiceCommandHelpActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        // Posted to the main thread with no delay, like setLoading.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                VoiceCommandHelpActivity_.super.checkWorkingDay();
            }
        }
                , 0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult currentWeek) {
        // currentWeek is captured as a final parameter so the posted task can pass it to the base
        // method on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                VoiceCommandHelpActivity_.super.showHoursResult(currentWeek);
            }
        }
                , 0);
    }

}

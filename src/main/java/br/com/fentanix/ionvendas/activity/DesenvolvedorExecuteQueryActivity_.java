/*
 * A concrete subclass that wires up the query screen. onCreate restores saved progress flags, runs
 * the base onCreate with this instance's notifier installed, then sets the layout. Each
 * setContentView override fires the notifier, which calls onViewChanged to bind the two text
 * fields and four buttons to the base actions. Instance state saves and restores three base-class
 * progress fields under fixed keys. processVacations and checkBusinessHours are moved onto a
 * background executor. checkWorkingDay, setLoading, showHoursResult and setLoadingState are posted
 * to the UI thread. intentBuilder starts the screen.
 */
package br.com.fentanix.ionvendas.activity;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DesenvolvedorExecuteQueryActivity_
    extends DesenvolvedorExecuteQueryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier belongs to this instance; onViewChanged runs only because init_ registers this
     * object while the notifier is installed as the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DesenvolvedorExecuteQueryActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the static current notifier and returns the
        // old one, so the registration in init_ lands on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // restoreState has already run inside init_, so the three progress fields hold their saved
        // values when the base onCreate runs.
        super.onCreate(savedInstanceState);
        // The previous notifier is put back before the layout is set, so later registrations
        // elsewhere do not attach to this screen.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged through the override below; until this line
        // queryInput and resultOutput are still null.
        setContentView(R.layout.activity_desevolvedor_execute_query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super.setContentView so the views exist when listeners look
        // them up by id.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreState exactly, including
        // "progrableShowing"; renaming one side alone would silently restore false or null.
        outState.putBoolean("progressShowing", this.progressDialogWithMessage);
        outState.putBoolean("progrableShowing", this.progressDialogShown);
        outState.putString("messageProgress", this.pendingMessage);
    }

    private void restoreState(Bundle savedInstanceState) {
        // On a first launch there is no bundle, so the fields keep their defaults.
        if (savedInstanceState == null) {
            return;
        }
        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    protected void processVacations() {
        // Running the base method as a task with no delay means the caller returns at once while
        // the work continues off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DesenvolvedorExecuteQueryActivity_.super.processVacations();
                } catch (Throwable e) {
                    // By the time the task runs, the caller has already returned and cannot catch
                    // anything, so any Throwable goes to the thread's default uncaught handler.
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
                    DesenvolvedorExecuteQueryActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void checkWorkingDay() {
        // The base call is queued to the main thread with zero delay; the caller does not wait for
        // it to run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DesenvolvedorExecuteQueryActivity_.super.checkWorkingDay();
            }

        }, 0L);
    }

    @Override
    public void setLoading(final boolean show) {
        // show is captured as a final value, so the queued call uses the value from the moment of
        // the request.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DesenvolvedorExecuteQueryActivity_.super.setLoading(show);
            }

        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult error) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DesenvolvedorExecuteQueryActivity_.super.showHoursResult(error);
            }

        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean show, final boolean determinative) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DesenvolvedorExecuteQueryActivity_.super.setLoadingState(show, determinative);
            }

        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both casts assume these ids are EditText views; a missing id leaves the field null.
        queryInput = ((EditText) hasViews.internalFindViewById(R.id.editTextTextMultiLine));
        resultOutput = ((EditText) hasViews.internalFindViewById(R.id.editTextTextResultado));
        {
            View view = hasViews.internalFindViewById(R.id.buttonExecutar);
            // Each button is bound only if it exists in the layout, so a layout without one of
            // them still loads.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DesenvolvedorExecuteQueryActivity_.this.executeQuery();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.buttonColar);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DesenvolvedorExecuteQueryActivity_.this.pasteQuery();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.buttonClear);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DesenvolvedorExecuteQueryActivity_.this.clearFields();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.buttonRetomar);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DesenvolvedorExecuteQueryActivity_.this.closeActivity();
                    }

                });
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups go to the activity's own view hierarchy, so the bindings above only work after
        // setContentView.
        return findViewById(id);
    }

    public static DesenvolvedorExecuteQueryActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new DesenvolvedorExecuteQueryActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DesenvolvedorExecuteQueryActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DesenvolvedorExecuteQueryActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in this order: support fragment, then framework
            // fragment, then an Activity context with a request code, and otherwise a plain
            // startActivity that returns no result. The support-fragment branch does not pass
            // lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
            // Returns a starter bound to the original context whichever branch launched the
            // intent.
            return new PostActivityStarter(context);
        }

    }

}

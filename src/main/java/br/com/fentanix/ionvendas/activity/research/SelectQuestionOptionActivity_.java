/*
 * Prepares the question-option picker before its base logic runs. onCreate makes viewHelper the
 * current notifier, registers the activity with it, reads the listQuestionType extra and then any
 * saved state, runs the base onCreate and sets the layout. Setting the layout notifies viewHelper,
 * which binds listView and emptyView and calls setupList. Intent extras and saved state share the
 * key "listQuestionType", so a restored value replaces the one from the intent. Loading,
 * working-day and hours-result calls are posted to the UI thread, while processVacations and
 * checkBusinessHours run on BackgroundExecutor.
 */
package br.com.fentanix.ionvendas.activity.research;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.research.question_type.ListQuestionType;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

/**
 * Subclass of SelectQuestionOptionActivity that wires views, intent extras and saved state, and
 * routes some overridden calls through AndroidAnnotations helpers before reaching the base logic.
 */
@SuppressLint({
    "Registered",
    "NonConstantResourceId"
})
public final class SelectQuestionOptionActivity_
    extends SelectQuestionOptionActivity
    implements HasViews, OnViewChangedListener
{

    // Receives this activity as its listener during onCreate and is notified from every
    // setContentView overload; that notification is what binds the views.
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public SelectQuestionOptionActivity_() {
        super();
        new HashMap<String, Object>();
    }

    // Registers with whichever notifier is current, which onCreate has just set to viewHelper.
    // Extras are read before saved state so that, on recreation, restoreState overwrites
    // questionType with the saved value.
    private void inject(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier
            .registerOnViewChangedListener(this);
        loadIntentExtras();
        restoreState(savedInstanceState);
    }

    // getExtras returns null for an intent without extras, so the null check keeps a bare intent
    // from throwing. A missing key leaves questionType unchanged, which matters when setIntent
    // calls this again.
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("listQuestionType")) {
                // The cast throws ClassCastException if another Serializable type is stored under
                // this key; the builder's setListQuestionType stores a ListQuestionType here.
                questionType = ((ListQuestionType) extras_.getSerializable("listQuestionType"));
            }
        }
    }

    // Returns a builder whose intent targets this class.
    public static SelectQuestionOptionActivityBuilder builder(Context context) {
        return new SelectQuestionOptionActivityBuilder(context);
    }

    // On a first launch this is null, so fields keep their intent or default values. Otherwise
    // each key read here must match the one written in onSaveInstanceState.
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        query = savedInstanceState.getString("mCurrentQuery");
        // Replaces any intent value. If questionType was null at save time, it is restored as
        // null.
        questionType = ((ListQuestionType) savedInstanceState.getSerializable("listQuestionType"));
    }

    @Override
    public void setLoading(final boolean loading) {
        // The base setLoading runs inside a Runnable handed to UiThreadExecutor.runTask with delay 0, not
        // directly on the calling thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelectQuestionOptionActivity_
                    .super.setLoading(loading);
            }
        }, 0);
    }

    // Uses the same posting as setLoading, so it can be called from a background task. Both flags
    // are captured as final for the Runnable.
    @Override
    public void setLoadingState(final boolean loading, final boolean cancel) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelectQuestionOptionActivity_
                    .super.setLoadingState(loading, cancel);
            }
        }, 0);
    }

    @Override
    protected void processVacations() {
        // Wrapped in BackgroundExecutor.execute; any Throwable from the base call goes to the default uncaught
        // handler instead of propagating to the caller.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SelectQuestionOptionActivity_
                        .super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // Uses the same background wrapping as processVacations: the caller returns before the base
    // check runs, and no Throwable from it reaches the caller.
    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SelectQuestionOptionActivity_
                        .super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // checkWorkingDay and showHoursResult are posted to the UI thread instead, so calling them
    // from a background task still runs the base code on the UI thread.
    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelectQuestionOptionActivity_
                    .super.checkWorkingDay();
            }
        }, 0);
    }

    // The result is captured as a final parameter and passed unchanged to the base method when the
    // posted Runnable runs.
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelectQuestionOptionActivity_
                    .super.showHoursResult(result);
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier so it can be put back. Between the two
        // replaceNotifier calls, registrations go to this activity's viewHelper.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        inject(savedInstanceState);
        // Because inject ran first, the base onCreate already sees questionType and the restored
        // progress fields.
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // Views are bound only after this call, through viewHelper.notifyViewChanged and then onViewChanged; base onCreate
        // code must not touch listView or emptyView.
        setContentView(R.layout.activity_select_question_option);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The superclass writes its state first. The keys below are the ones restoreState reads,
        // including "progrableShowing" as spelled.
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentQuery", query);
        // Stores null when no question type was set, and restoreState then reads that null back.
        outState.putSerializable("listQuestionType", questionType);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload notifies after the base call, so the views exist when
        // onViewChanged looks them up.
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        // Replacing the intent re-reads its extras, so a new listQuestionType replaces the old
        // one. An intent without the key keeps the current value.
        super.setIntent(intent);
        loadIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // internalFindViewById returns null for an id missing from the layout, so either field can
        // be null here.
        listView = ((ListView) finder.internalFindViewById(R.id.listView));
        emptyView = ((EmptyView) finder.internalFindViewById(R.id.emptyView));
        // setupList runs on every content change, after both views have been assigned.
        setupList();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Delegates to Activity.findViewById; the generic return type lets the notifier look up
        // views without knowing the activity type.
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    // Builds the launch intent for SelectQuestionOptionActivity_ and carries the extra that
    // loadIntentExtras reads.
    public static class SelectQuestionOptionActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<SelectQuestionOptionActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public SelectQuestionOptionActivityBuilder(Context context) {
            super(context, SelectQuestionOptionActivity_.class);
        }

        /**
         * Uses the same "listQuestionType" key as loadIntentExtras and the saved state. Returning
         * this allows chained calls.
         */
        public SelectQuestionOptionActivityBuilder setListQuestionType(ListQuestionType question) {
            super.extra("listQuestionType", question);
            return this;
        }

        /**
         * The launcher is chosen in this order: support fragment, platform fragment, Activity
         * context, then any other Context. Only the last starts without a result, so requestCode
         * is ignored there.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        ((Context) context).startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context used for the launch.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}

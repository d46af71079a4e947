/*
 * Concrete subclass of the survey activity that binds its views, wires its two buttons and sets
 * the thread for several calls. onCreate makes this instance's notifier current while it registers
 * itself and restores saved progress state, then sets the survey layout. Each setContentView
 * overload fires the notifier; onViewChanged then looks up the containers, five radio groups, text
 * field and rating bar, and attaches the click listeners. submitSurvey and two base checks run on
 * BackgroundExecutor. finishSurvey, the loading toggles, the working-day check and the hours
 * result are posted to the UI thread.
 */
package br.com.fentanix.ionvendas.activity.pedido.recomendacao_venda;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;

import java.util.HashMap;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NonConstantResourceId")
public final class QuestionarioRecSysActivity_ extends QuestionarioRecSysActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that each setContentView overload fires to bind the views again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public QuestionarioRecSysActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the registration in init_ attaches to it. The previous
        // notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so every view field is assigned before
        // onPostCreate hides containerQuestionario.
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_questionario_rec_sys);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match restoreState exactly, or the value is lost when the activity is
        // recreated.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups are cast without a null check. A missing id leaves the field null, so the
        // later call on it, such as setVisibility in onPostCreate, throws NullPointerException.
        containerIntroducao = ((View) hasViews.internalFindViewById(R.id.containerIntroducao));
        containerQuestionario = ((View) hasViews.internalFindViewById(R.id.containerQuestionario));
        radioGroupQuestion1 = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroupQuestion1));
        radioGroupQuestion2 = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroupQuestion2));
        radioGroupQuestion3 = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroupQuestion3));
        radioGroupQuestion4 = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroupQuestion4));
        radioGroupQuestion5 = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroupQuestion5));
        editQuestion6 = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editQuestion6));
        ratingBar = ((MaterialRatingBar) hasViews.internalFindViewById(R.id.ratingBar));
        {
            View view = hasViews.internalFindViewById(R.id.buttonEnviar);
            // The buttons are null-checked, so a layout without one simply gets no listener for
            // it.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // The send button runs the required-answer check before anything is
                        // recorded.
                        onSubmit();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.buttonResponder);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // The answer button hides the intro and shows the questions.
                        showQuestionnaire();
                    }

                }
                );
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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

    private void restoreState(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the progress fields keep their defaults.
        if (savedInstanceState == null) {
            return ;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean group) {
        // Posts the base loading toggle to the UI thread with no delay, so it is safe to call from
        // a background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuestionarioRecSysActivity_.super.setLoading(group);
            }
        }, 0);
    }

    @Override
    public void setLoadingState(final boolean group, final boolean btnMore) {
        // Same UI-thread routing for the two-flag loading state.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuestionarioRecSysActivity_.super.setLoadingState(group, btnMore);
            }
        }, 0);
    }

    @Override
    protected void processVacations() {
        // The base vacation processing runs on a background task. Any Throwable is forwarded to
        // the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    QuestionarioRecSysActivity_.super.processVacations();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    protected void checkBusinessHours() {
        // The business-hours check also runs in the background, with the same rule for forwarding
        // exceptions.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    QuestionarioRecSysActivity_.super.checkBusinessHours();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    protected void checkWorkingDay() {
        // The working-day check is posted to the UI thread so callers on any thread can reach
        // views through it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuestionarioRecSysActivity_.super.checkWorkingDay();
            }
        }, 0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult group) {
        // The hours result is handed to the base method on the UI thread, so a background check
        // can report directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuestionarioRecSysActivity_.super.showHoursResult(group);
            }
        }, 0);
    }

    @Override
    void submitSurvey() {
        // Moves the whole submission off the main thread: reading the answers, adding items and
        // ending the behavior all happen in this task. If anything throws before finishSurvey is
        // reached, the screen is not finished and the loading dialog is left showing.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    QuestionarioRecSysActivity_.super.submitSurvey();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    void finishSurvey() {
        // Posting to the UI thread lets the background submit call finishSurvey for the Toast, the
        // dialog dismissal and finish().
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuestionarioRecSysActivity_.super.finishSurvey();
            }
        }, 0);
    }

}

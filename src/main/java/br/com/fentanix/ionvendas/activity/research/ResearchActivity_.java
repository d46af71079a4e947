/*
 * Extends ResearchActivity to fill cliente and researchType from intent extras and restore survey
 * state from the saved bundle before the parent's onCreate. It binds viewContent when a layout is
 * set and moves the parent's methods onto the right threads. fetchResearches and sendResearch run
 * as BackgroundExecutor tasks, while their callbacks onResearchesLoaded and onSendFinished, plus
 * setLoading, run through UiThreadExecutor. The fetch path is initData → fetchResearches on a
 * background thread → onResearchesLoaded on the main thread; the send path is onCompleted →
 * sendResearch → onSendFinished in the same way. ResearchIntentBuilder writes the extras under the
 * same keys that readIntentExtras reads.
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

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import com.stepstone.stepper.StepperLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedListener;

/**
 * Subclass that fills fields from the intent and saved state, binds views, and runs the marked
 * methods through BackgroundExecutor or UiThreadExecutor instead of calling them directly.
 */
@SuppressLint({"Registered", "NonConstantResourceId"})
public final class ResearchActivity_ extends ResearchActivity
    implements org.androidannotations.api.view.HasViews, OnViewChangedListener {

  // Notifier owned by this instance; setContentView fires it so that onViewChanged binds the
  // views.
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

  public ResearchActivity_() {
    new HashMap<>();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // While this notifier is installed, injectAndRestore registers this activity with it; the
    // previous notifier is put back right after the parent's onCreate.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so cliente, researchType and any restored lists are in place
    // before the parent's onPostCreate reads them.
    injectAndRestore(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // setContentView triggers the notifier, which calls onViewChanged and binds viewContent. So any code
    // using viewContent has to run after this line.
    setContentView(R.layout.activity_research);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Keys here must match those read in restoreState.
    outState.putBoolean("progressShowing", this.progressDialogWithMessage);
    outState.putBoolean("progrableShowing", this.progressDialogShown);
    outState.putString("messageProgress", this.pendingMessage);
    // Saving the loaded surveys lets initData show them after recreation without fetching again.
    outState.putSerializable("researches", this.researches);
    outState.putSerializable("researchResponses", this.researchResponses);
    outState.putSerializable("imageAnswersByQuestion", this.imageAnswersByQuestion);
    // Kept so a camera or picker result delivered after recreation still reaches its question.
    outState.putString("pendingImageQuestionId", this.pendingImageQuestionId);
  }

  private void injectAndRestore(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
    restoreState(savedInstanceState);
  }

  // Fields are overwritten only for keys that are present, so a missing extra leaves the current
  // value.
  private void readIntentExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey("cliente")) {
        this.cliente = ((Cliente) extras.getSerializable("cliente"));
      }
      if (extras.containsKey("ResearchType")) {
        this.researchType = ((Enum) extras.getSerializable("ResearchType"));
      }
    }
  }

  // Nothing is restored on a first launch, where the bundle is null.
  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
    this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
    this.pendingMessage = savedInstanceState.getString("messageProgress");
    this.researches = (ArrayList) savedInstanceState.getSerializable("researches");
    this.researchResponses = (ArrayList) savedInstanceState.getSerializable("researchResponses");
    this.imageAnswersByQuestion = (HashMap) savedInstanceState.getSerializable("imageAnswersByQuestion");
    this.pendingImageQuestionId = savedInstanceState.getString("pendingImageQuestionId");
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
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

  @Override
  public void setLoading(boolean isLoading) {
    final boolean loading = isLoading;
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
          ResearchActivity_.super.setLoading(loading);
        }
    }, 0L);
  }

  @Override
  public void setLoadingState(boolean isLoading, boolean hideContent) {
    final boolean loading = isLoading;
    final boolean hide = hideContent;
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
          ResearchActivity_.super.setLoadingState(loading, hide);
        }
    }, 0L);
  }

  @Override
  protected void processVacations() {
    // The parent method runs inside execute() of a org.androidannotations.api.BackgroundExecutor.Task task. Any throwable is forwarded to the
    // default uncaught handler so it isn't lost silently.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
        @Override
        public void execute() {
          try {
            ResearchActivity_.super.processVacations();
          } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
    });
  }

  // Same background pattern as processVacations, with throwables sent to the default uncaught
  // handler.
  @Override
  protected void checkBusinessHours() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
        @Override
        public void execute() {
          try {
            ResearchActivity_.super.checkBusinessHours();
          } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
    });
  }

  // Runs the parent method on the main thread through UiThreadExecutor.
  @Override
  protected void checkWorkingDay() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
          ResearchActivity_.super.checkWorkingDay();
        }
    }, 0L);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult result) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
          ResearchActivity_.super.showHoursResult(result);
        }
    }, 0L);
  }

  // Entry point for starting this screen; use setResearchType and setCliente to supply the extras
  // it reads.
  public static ResearchIntentBuilder intentBuilder(Context context) {
    return new ResearchIntentBuilder(context);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    ViewGroupDynamic dynamic = (ViewGroupDynamic) hasViews.internalFindViewById(R.id.viewGroupDynamic);
    viewContent = (StepperLayout) hasViews.internalFindViewById(R.id.viewContent);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  @Override
  void fetchResearches() {
    // Runs the fetch as a BackgroundExecutor task. The fetch's own errors already go to onResearchesLoaded,
    // so only unexpected throwables reach the uncaught handler.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
        @Override
        public void execute() {
          try {
            ResearchActivity_.super.fetchResearches();
          } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
    });
  }

  @Override
  void onResearchesLoaded(final Exception e) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
          ResearchActivity_.super.onResearchesLoaded(e);
        }
    }, 0L);
  }

  @Override
  void onSendFinished(final Exception e) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
          ResearchActivity_.super.onSendFinished(e);
        }
    }, 0L);
  }

  @Override
  void sendResearch() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
        @Override
        public void execute() {
          try {
            ResearchActivity_.super.sendResearch();
          } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
    });
  }

  // Builds the launch intent for ResearchActivity_ and starts it from a fragment or context.
  public static class ResearchIntentBuilder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<ResearchIntentBuilder> {

    private androidx.fragment.app.Fragment supportFragment;
    private Fragment fragment;

    public ResearchIntentBuilder(Context context) {
      super(context, ResearchActivity_.class);
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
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

    public ResearchIntentBuilder setResearchType(Enum researchType) {
      // Written under "ResearchType", the key readIntentExtras reads into researchType.
      super.extra("ResearchType", researchType);
      return ((ResearchIntentBuilder) this);
    }

    public ResearchIntentBuilder setCliente(Cliente cliente) {
      // Written under "cliente"; CLIENTE and PEDIDO surveys need it.
      super.extra("cliente", cliente);
      return ((ResearchIntentBuilder) this);
    }

  }

}

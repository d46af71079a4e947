/*
 * Adds view binding, state handling and thread routing around SelecionarParameterActivity.
 * onCreate swaps in this instance's view-change notifier, reads the "listReportParam" and "id"
 * extras, restores saved state, lets the base class create itself, and then sets the layout.
 * Setting the layout fires onViewChanged, which looks up the list and empty views and calls
 * setupList. Loading, working-day and hours-result calls are posted to the UI thread, while the
 * business-hours and vacation checks run on the background executor. A nested builder puts the
 * extras into the Intent that starts the screen.
 */
package br.com.fentanix.ionvendas.activity.consulta.relatorios;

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
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.report.ListReportParam;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class SelecionarParameterActivity_
  extends SelecionarParameterActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds this activity as its listener. Every setContentView overload fires it, so the view
   * fields are bound again after each layout change.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public SelecionarParameterActivity_() {
    new HashMap<>();
  }

  /**
   * Returns a builder aimed at this class. Extras are added to it before start or startForResult
   * is called.
   */
  public static SelecionarParameterActivityBuilder_ intent(Context context) {
    return new SelecionarParameterActivityBuilder_(
      context);
  }

  /**
   * Called before super.onCreate, so reportParam and parameterId are already set when the base
   * class's creation code runs. Saved state is applied after the intent extras, so on recreation
   * the saved reportParam replaces the one from the Intent.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
    restoreSavedInstanceState_(savedInstanceState);
  }

  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    // Each key is applied only when it is present. A missing extra leaves its field unchanged,
    // which also holds when setIntent re-reads a new Intent.
    if ((extras_ != null)) {
      if (extras_.containsKey("listReportParam")) {
        reportParam = ((ListReportParam) extras_
          .getSerializable("listReportParam"));
      }
      if (extras_.containsKey("id")) {
        parameterId = extras_.getInt("id");
      }
    }
  }

  /**
   * On first creation the Bundle is null and nothing is restored. Otherwise the keys written by
   * onSaveInstanceState are read back under the same names, so these two methods must change
   * together.
   */
  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if ((savedInstanceState == null)) {
      return;
    }
    progressDialogWithMessage = savedInstanceState
      .getBoolean("progressShowing");
    progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
    pendingMessage = savedInstanceState.getString("messageProgress");
    query = savedInstanceState.getString("mCurrentQuery");
    reportParam = ((ListReportParam) savedInstanceState
      .getSerializable("listReportParam"));
  }
  
  /**
   * Posts the base call to the UI thread with no delay, so code running on a background task can
   * switch the loading state.
   */
  @Override
  public void setLoading(
    final boolean aguardando) {
    UiThreadExecutor.runTask(
      "",
      new Runnable() {

        public void run() {
          SelecionarParameterActivity_.super.setLoading(aguardando);
        }
      },
      0);
  }
 
  @Override
  public void setLoadingState(
    final boolean aguardando, final boolean semResultados) {
    UiThreadExecutor.runTask(
      "",
      new Runnable() {

        public void run() {
          SelecionarParameterActivity_.super.setLoadingState(
            aguardando, semResultados);
        }
      },
      0);
  }
 
  /**
   * Runs the base implementation on the library's background executor. Any Throwable is passed to
   * the thread's default uncaught-exception handler.
   */
  @Override
  protected void processVacations() {
    BackgroundExecutor
      .execute(new BackgroundExecutor.Task(
        "",
        0,
        "") {

          public void execute() {
            try {
              SelecionarParameterActivity_.super
                .processVacations();
            } catch (Throwable e) {
              Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), e);
            }
          }
        });
  }
 
  @Override
  protected void checkBusinessHours() {
    BackgroundExecutor
      .execute(new BackgroundExecutor.Task(
        "",
        0,
        "") {

          public void execute() {
            try {
              SelecionarParameterActivity_.super
                .checkBusinessHours();
            } catch (Throwable e) {
              Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), e);
            }
          }
        });
  }
 
  /**
   * Unlike the two checks above, this one is posted to the UI thread, so the base method may touch
   * views.
   */
  @Override
  protected void checkWorkingDay() {
    UiThreadExecutor.runTask(
      "",
      new Runnable() {

        public void run() {
          SelecionarParameterActivity_.super.checkWorkingDay();
        }
      },
      0);
  }
 
  @Override
  protected void showHoursResult(
    final BusinessHours.HoursResult hr) {
    UiThreadExecutor.runTask(
      "",
      new Runnable() {

        public void run() {
          SelecionarParameterActivity_.super.showHoursResult(hr);
        }
      },
      0);
  }

  /**
   * The notifier swap makes init_ register this activity on its own notifier, and the previous
   * notifier is put back right after super.onCreate. setContentView comes last, so onViewChanged
   * and setupList run only after the base onCreate has finished.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
      .replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_selecionar_paramater);
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    savedInstanceState.putBoolean("progressShowing",
      progressDialogWithMessage);
    savedInstanceState.putBoolean("progrableShowing",
      progressDialogShown);
    savedInstanceState.putString("messageProgress",
      pendingMessage);
    savedInstanceState.putString("mCurrentQuery", query);
    savedInstanceState.putSerializable("listReportParam",
      reportParam);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Re-reads the extras so that reportParam and parameterId follow the replacement Intent.
   */
  @Override
  public void setIntent(final Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  /**
   * Looks up listView and emptyView by id in the current layout, then calls setupList, which
   * depends on those fields.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
    emptyView = ((EmptyView) hasViews.internalFindViewById(R.id.emptyView));
    setupList();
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

  public static class SelecionarParameterActivityBuilder_ extends
    ActivityIntentBuilder<SelecionarParameterActivityBuilder_> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public SelecionarParameterActivityBuilder_(Context context) {
      super(context, SelecionarParameterActivity_.class);
    }

    /**
     * Starts from the first available caller in this order: support fragment, platform fragment,
     * Activity context, plain Context. The plain-Context branch calls startActivity, so it uses no
     * request code and gets no result back. The support-fragment branch passes no launch options.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult(((Activity) context), intent,
          requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }

    /**
     * Stored under "id", the key that readIntentExtras reads into parameterId.
     */
    public SelecionarParameterActivityBuilder_ id(int id) {
      super.extra("id", id);
      return this;
    }

    public SelecionarParameterActivityBuilder_ listReportParam(
      ListReportParam listReportParam) {
      super.extra("listReportParam", listReportParam);
      return this;
    }

  }

}

/*
 * Subclass that wires HistoricoJornadaActivity to its layout and runs several base-class methods
 * on a chosen thread. onCreate swaps in its own view notifier around super.onCreate and then sets
 * the layout; setContentView then fires onViewChanged, which binds the four view fields. That is
 * why the parent's onPostCreate, which runs after onCreate, finds them set. The loading and hours
 * methods are posted to the UI thread, while processVacations and checkBusinessHours run on a
 * background executor. The progress-dialog fields are saved and restored across recreation under
 * fixed Bundle keys, and a nested builder starts this screen.
 */
package br.com.fentanix.ionvendas.activity.inicio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class HistoricoJornadaActivity_ extends HistoricoJornadaActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Collects the listeners registered while it is the current notifier and calls them each time
   * the content view changes.
   */
  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

  public HistoricoJornadaActivity_() {
    new HashMap<>();
  }

  /**
   * Must run while viewBinder is the current notifier, so that this activity's onViewChanged is
   * registered with it.
   */
  private void injectAndRestoreState(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    restoreSavedState(savedInstanceState);
  }

  private void restoreSavedState(Bundle savedInstanceState) {
    // A null Bundle means a fresh start, so the fields keep their defaults.
    if (savedInstanceState == null) {
      return;
    }
    // These keys must match the ones written in onSaveInstanceState, or the restored values fall
    // back to false and null.
    progressDialogWithMessage = ((boolean) (savedInstanceState.getBoolean("progressShowing")));
    progressDialogShown = ((boolean) (savedInstanceState.getBoolean("progrableShowing")));
    pendingMessage = ((String) (savedInstanceState.getString("messageProgress")));
  }

  @Override
  public void setLoading(final boolean loading) {
    // Posting to the UI thread lets the adapter's load callbacks call this from any thread without
    // touching views off the main thread.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        HistoricoJornadaActivity_.super.setLoading(loading);
      }

    }
    , 0L);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean finish) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        HistoricoJornadaActivity_.super.setLoadingState(loading, finish);
      }

    }
    , 0L);
  }

  @Override
  protected void processVacations() {
    // Runs the parent's work off the UI thread; any result that must reach views goes through the
    // UI-posted overrides below.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
          HistoricoJornadaActivity_.super.processVacations();
        } catch (Throwable e) {
          // Any failure is handed to the thread's default uncaught-exception handler instead of
          // being lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  protected void checkBusinessHours() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
          HistoricoJornadaActivity_.super.checkBusinessHours();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  protected void checkWorkingDay() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        HistoricoJornadaActivity_.super.checkWorkingDay();
      }

    }
    , 0L);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult result) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        HistoricoJornadaActivity_.super.showHoursResult(result);
      }

    }
    , 0L);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped only around the parent's onCreate and then restored, so listeners
    // registered during that window go to this activity alone.
    OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
    injectAndRestoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    // Set after super.onCreate; the setContentView override below binds the views before
    // onPostCreate uses them.
    setContentView(R.layout.activity_historico_jornada);
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    // The parent writes its state first; the three progress values are then added under the keys
    // read back in restoreSavedState.
    super.onSaveInstanceState(savedInstanceState);
    savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
    savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
    savedInstanceState.putString("messageProgress", pendingMessage);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies, so the fields are re-bound whenever the content view
    // is replaced.
    viewBinder.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    listView = ((ListView) viewFinder.internalFindViewById(R.id.listView));
    emptyView = ((EmptyView) viewFinder.internalFindViewById(R.id.emptyView));
    dateRangeView = ((DateRangeView) viewFinder.internalFindViewById(R.id.dateRangeView));
    textTotalHoras = ((TextView) viewFinder.internalFindViewById(R.id.textTotalHoras));
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a view whose type does not match the field throws ClassCastException at the
    // assignment in onViewChanged.
    return (T) findViewById(id);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewBinder.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewBinder.notifyViewChanged(this);
  }

  /**
   * Entry point for callers that start this screen; it targets this subclass, which does the view
   * binding.
   */
  public static HistoricoJornadaBuilder intentBuilder(Context context) {
    return new HistoricoJornadaBuilder(context);
  }

  /**
   * The intent builder for the {@link HistoricoJornadaActivity} activity.
   */
  public static class HistoricoJornadaBuilder extends ActivityIntentBuilder<HistoricoJornadaBuilder> {

    private androidx.fragment.app.Fragment supportFragment;

    private android.app.Fragment appFragment;

    public HistoricoJornadaBuilder(Context context) {
      super(context, HistoricoJornadaActivity_.class);
    }

    /**
     * Start the activity to get a result. The caller should implement the
     * {@link android.app.Activity#onActivityResult(int, int, android.content.Intent)} callback.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch order: support fragment, then framework fragment, then an Activity context;
      // otherwise a plain start, where requestCode is ignored and no result comes back.
      if (supportFragment!= null) {
        supportFragment .startActivityForResult(intent, requestCode);
      } else {
        if (appFragment!= null) {
          appFragment .startActivityForResult(intent, requestCode, lastOptions);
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

  }

}

/*
 * Extends the item-details activity so that some of its base methods run off the main thread and
 * others are posted to it. processVacations and checkBusinessHours are queued on the
 * AndroidAnnotations BackgroundExecutor. setLoading, setLoadingState, checkWorkingDay and
 * showHoursResult go through UiThreadExecutor, so each override returns before the base body runs.
 * Progress-dialog flags are written to the saved-state Bundle and read back before the base
 * onCreate runs. The nested Builder creates the launch intent and starts it from a fragment, an
 * activity or a plain context.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import androidx.core.app.ActivityCompat;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({"Registered"})
public final class PedidoItemDetalhesActivity_ extends PedidoItemDetalhesActivity implements HasViews {

  // Collects view-bound listeners while onCreate runs. Each setContentView form ends with a
  // notifyViewChanged on it.
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public PedidoItemDetalhesActivity_() {
    new HashMap();
  }

  private void restoreState(Bundle savedInstanceState) {
    readSavedState(savedInstanceState);
  }

  public static Builder builder(Context context) {
    return new Builder(context);
  }

  // A null Bundle means a fresh start, so the fields keep their defaults; the three keys must
  // match those written in onSaveInstanceState.
  private void readSavedState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
    progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
    pendingMessage = savedInstanceState.getString("messageProgress");
  }

  @Override
  public void setLoading(final boolean loading) {
    // Posted with no delay, so the base method runs later on the main thread; a call from a
    // background task still reaches the views there.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoItemDetalhesActivity_.super.setLoading(loading);
      }
    }, 0);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean withMessage) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoItemDetalhesActivity_.super.setLoadingState(loading, withMessage);
      }
    }, 0);
  }

  @Override
  protected void processVacations() {
    // Queued on the background executor, so the base work runs off the main thread and the call
    // returns at once.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          PedidoItemDetalhesActivity_.super.processVacations();
        } catch (Throwable ex) {
          // Anything thrown in the task is passed to the process-wide default handler rather than
          // swallowed by the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  protected void checkBusinessHours() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          PedidoItemDetalhesActivity_.super.checkBusinessHours();
        } catch (Throwable ex) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  protected void checkWorkingDay() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoItemDetalhesActivity_.super.checkWorkingDay();
      }
    }, 0);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoItemDetalhesActivity_.super.showHoursResult(hoursResult);
      }
    }, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this activity's notifier current while restoreState and the base onCreate run, so
    // anything registered then attaches here; the previous notifier is put back afterwards.
    OnViewChangedNotifier markUsed = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    // Runs before super.onCreate so the base class already sees the restored progress flags.
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(markUsed);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("progressShowing", progressDialogWithMessage);
    outState.putBoolean("progrableShowing", progressDialogShown);
    outState.putString("messageProgress", pendingMessage);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.viewInjector.notifyViewChanged(this);
  }

  public static class Builder extends ActivityIntentBuilder<Builder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public Builder(Context context) {
      super(context, PedidoItemDetalhesActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Start order is support fragment, then framework fragment, then an Activity context; the
      // support-fragment path does not pass lastOptions.
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
      } else if (this.context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
      } else {
        // A context that is not an Activity cannot receive a result, so requestCode is dropped
        // here and the activity is only started.
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }
  }
}

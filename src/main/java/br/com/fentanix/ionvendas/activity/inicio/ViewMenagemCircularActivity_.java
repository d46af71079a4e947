/*
 * Subclass that binds ViewMenagemCircularActivity to its layout, wires the close button and fills
 * the message once the views exist. onCreate swaps in its own view notifier around super.onCreate
 * and then sets the layout; each setContentView variant fires onViewChanged, which finds the text
 * view, attaches the close listener and calls populateMessage. The loading and hours methods are
 * posted to the UI thread, while processVacations and checkBusinessHours run on a background
 * executor, and progress-dialog fields survive recreation through the Bundle. A nested builder
 * starts this screen.
 */
package br.com.fentanix.ionvendas.activity.inicio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.libraries.ionviews.TextViewIon;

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
public final class ViewMenagemCircularActivity_ extends ViewMenagemCircularActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Holds the listeners registered during onCreate and notifies them whenever the content view is
   * set.
   */
  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

  public ViewMenagemCircularActivity_() {
    new HashMap<>();
  }

  /**
   * Registration depends on viewBinder being the current notifier, which onCreate arranges before
   * calling this.
   */
  private void injectAndRestoreState(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    restoreSavedState(savedInstanceState);
  }

  private void restoreSavedState(Bundle savedInstanceState) {
    // Without saved state, such as on a first launch, the progress fields keep their defaults.
    if (savedInstanceState == null) {
      return;
    }
    // These keys must stay the same as in onSaveInstanceState for the values to round-trip.
    progressDialogWithMessage = ((boolean) (savedInstanceState.getBoolean("progressShowing")));
    progressDialogShown = ((boolean) (savedInstanceState.getBoolean("progrableShowing")));
    pendingMessage = ((String) (savedInstanceState.getString("messageProgress")));
  }

  @Override
  public void setLoading(final boolean loading) {
    // Callers on any thread land on the UI thread, where the parent's view changes are made.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        ViewMenagemCircularActivity_.super.setLoading(loading);
      }

    }
    , 0L);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean finish) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        ViewMenagemCircularActivity_.super.setLoadingState(loading, finish);
      }

    }
    , 0L);
  }

  @Override
  protected void processVacations() {
    // The parent's work runs off the main thread, so the UI is not blocked while it runs.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
          ViewMenagemCircularActivity_.super.processVacations();
        } catch (Throwable e) {
          // Errors are forwarded to the default uncaught-exception handler, not swallowed by the
          // executor.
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
          ViewMenagemCircularActivity_.super.checkBusinessHours();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  protected void checkWorkingDay() {
    // Posted with no delay, but it still runs in a later pass of the UI thread, not inside the
    // caller.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        ViewMenagemCircularActivity_.super.checkWorkingDay();
      }

    }
    , 0L);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult result) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        ViewMenagemCircularActivity_.super.showHoursResult(result);
      }

    }
    , 0L);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Restoring the previous notifier after super.onCreate keeps listeners registered later from
    // being bound to this activity.
    OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
    injectAndRestoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    // Setting the layout triggers onViewChanged, so the message is filled as soon as the layout is
    // in place.
    setContentView(R.layout.activity_visualizar_mensagem_circular);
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
    viewBinder.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    // Bound first because populateMessage, called at the end of this method, writes into this
    // view.
    textViewMensagem = ((TextViewIon) viewFinder.internalFindViewById(R.id.textViewMensagem));
    View _view = viewFinder.internalFindViewById(R.id.imageViewClose);
    // A layout without the close view simply gets no listener; back still closes the screen.
    if (_view!= null) {
      _view.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ViewMenagemCircularActivity_.this.closeScreen();
        }

      }
      );
    }
    // Called on each view change, so replacing the content view refills the message from
    // GlobalConfig.
    populateMessage();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a view of another type fails with ClassCastException where the result is
    // assigned.
    return (T) findViewById(id);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    // Re-notifies so that the text view and the close button are bound again to the new content.
    viewBinder.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewBinder.notifyViewChanged(this);
  }

  /**
   * Builds an intent for this subclass, which does the binding and message setup.
   */
  public static MensagemCircularBuilder intentBuilder(Context context) {
    return new MensagemCircularBuilder(context);
  }

  /**
   * The intent builder for the {@link ViewMenagemCircularActivity} activity.
   */
  public static class MensagemCircularBuilder extends ActivityIntentBuilder<MensagemCircularBuilder> {

    private androidx.fragment.app.Fragment supportFragment;

    private android.app.Fragment appFragment;

    public MensagemCircularBuilder(Context context) {
      super(context, ViewMenagemCircularActivity_.class);
    }

    /**
     * Start the activity to get a result. The caller should implement the
     * {@link android.app.Activity#onActivityResult(int, int, android.content.Intent)} callback.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch order: support fragment, then framework fragment, then an Activity context; any
      // other context starts the screen without a result.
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

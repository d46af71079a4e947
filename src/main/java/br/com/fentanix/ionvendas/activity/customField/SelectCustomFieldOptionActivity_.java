/*
 * Adds field input, view binding and thread routing around SelectCustomFieldOptionActivity. Before
 * super.onCreate it registers as a view-change listener and takes fieldType from the
 * "listFieldType" extra. On recreation it also restores fieldType along with the progress and
 * query state. After creation it sets the layout, and the resulting notification binds listView
 * and emptyView and calls setupList. Loading, working-day and hours-result calls are posted to the
 * UI thread, while the business-hours and vacation checks run in the background. A nested builder
 * carries the field into the Intent that starts the screen.
 */
package br.com.fentanix.ionvendas.activity.customField;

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
import br.com.fentanix.ionvendas.entity.customField.field_type.ListFieldType;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({"Registered", "NonConstantResourceId"})
public final class SelectCustomFieldOptionActivity_
  extends SelectCustomFieldOptionActivity
  implements HasViews, OnViewChangedListener
{

  // Notifier that this activity listens on. Each setContentView overload fires it so the view
  // fields follow the current layout.
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public SelectCustomFieldOptionActivity_() {
    new HashMap<>();
  }

  // Returns a builder for this class. The caller adds the field with fieldType before starting it.
  public static SelectCustomFieldOptionActivityBuilder_ intent(Context context) {
    return new SelectCustomFieldOptionActivityBuilder_(
      context);
  }

  // fieldType has to be filled here, before super.onCreate, because the parent's createAdapter,
  // setupList and onPostCreate dereference it. Saved state comes after the extras, so a restored
  // fieldType replaces the one from the Intent.
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
    restoreSavedInstanceState_(savedInstanceState);
  }

  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if ((extras_ != null)) {
      // Without this key fieldType keeps its current value, which is null on first creation.
      if (extras_.containsKey("listFieldType")) {
        fieldType = ((ListFieldType) extras_
          .getSerializable("listFieldType"));
      }
    }
  }

  // A null Bundle means first creation, so nothing is restored. The keys here must match the ones
  // written in onSaveInstanceState.
  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if ((savedInstanceState == null)) {
      return;
    }
    progressDialogWithMessage = savedInstanceState
      .getBoolean("progressShowing");
    progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
    pendingMessage = savedInstanceState.getString("messageProgress");
    query = savedInstanceState.getString("mCurrentQuery");
    fieldType = ((ListFieldType) savedInstanceState
      .getSerializable("listFieldType"));
  }
  
  // Posts the base call to the UI thread with no delay, so background work can update the loading
  // indicator.
  @Override
  public void setLoading(
    final boolean aguardando) {
    UiThreadExecutor.runTask(
      "",
      new Runnable() {

        public void run() {
          SelectCustomFieldOptionActivity_.super.setLoading(aguardando);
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
          SelectCustomFieldOptionActivity_.super.setLoadingState(
            aguardando, semResultados);
        }
      },
      0);
  }
 
  // Moves the base work onto the library's background executor and passes any Throwable to the
  // thread's default uncaught-exception handler.
  @Override
  protected void processVacations() {
    BackgroundExecutor
      .execute(new BackgroundExecutor.Task(
        "",
        0,
        "") {

          public void execute() {
            try {
              SelectCustomFieldOptionActivity_.super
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
              SelectCustomFieldOptionActivity_.super
                .checkBusinessHours();
            } catch (Throwable e) {
              Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), e);
            }
          }
        });
  }
 
  // Posted to the UI thread instead of the background executor, so the base method may update
  // views.
  @Override
  protected void checkWorkingDay() {
    UiThreadExecutor.runTask(
      "",
      new Runnable() {

        public void run() {
          SelectCustomFieldOptionActivity_.super.checkWorkingDay();
        }
      },
      0);
  }
 
  // The hours result from the background check is handed to the base method on the UI thread.
  @Override
  protected void showHoursResult(
    final BusinessHours.HoursResult hr) {
    UiThreadExecutor.runTask(
      "",
      new Runnable() {

        public void run() {
          SelectCustomFieldOptionActivity_.super.showHoursResult(hr);
        }
      },
      0);
  }

  // The previous notifier is restored after super.onCreate, so only this instance's notifier holds
  // the registration made in init_. The layout is set last, which triggers onViewChanged and
  // setupList after the base creation is done.
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
      .replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_select_question_option);
  }

  // Writes the same keys that restoreSavedInstanceState_ reads, including fieldType under the key
  // the Intent also uses.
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
    savedInstanceState.putSerializable("listFieldType",
      fieldType);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  // Re-reads the extras so fieldType follows a replacement Intent.
  @Override
  public void setIntent(final Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  // Looks up the list and empty views in the current layout before setupList runs, since setupList
  // uses them.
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

  public static class SelectCustomFieldOptionActivityBuilder_
    extends
    ActivityIntentBuilder<SelectCustomFieldOptionActivityBuilder_> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public SelectCustomFieldOptionActivityBuilder_(
      Context context) {
      super(context, SelectCustomFieldOptionActivity_.class);
    }


    /**
     * Starts from the first available caller in this order: support fragment, platform fragment,
     * Activity context, plain Context. A plain Context starts the screen without a request code,
     * so no result comes back.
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
     * Puts the field in the Intent as a Serializable under "listFieldType", the key that
     * readIntentExtras reads.
     */
    public SelectCustomFieldOptionActivityBuilder_ fieldType(
      ListFieldType fieldType) {
      super.extra("listFieldType",
        fieldType);
      return this;
    }

  }

}

/*
 * Subclass of SelecionarGrupoSqpActivity that hooks the screen into the AndroidAnnotations
 * runtime. It loads the campanhaDesconto extra, saves and restores progress and search-query
 * state, and binds listView, emptyView and campanhaRow when the content view is set, then calls
 * initList. Because initList runs from onViewChanged, which follows setContentView at the end of
 * onCreate, the campaign and the header row are in place before the list first loads.
 * removeCampanha, processVacations and checkBusinessHours run on BackgroundExecutor, while the
 * loading and business-hours display methods are posted to the main thread. The nested builder can
 * start the screen from a context or from a support fragment.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.ItemCampanhaSQP;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.row.PedidoCampanhaRowView_;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class SelecionarGrupoSqpActivity_
  extends SelecionarGrupoSqpActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Receives this activity's listener during init; the setContentView overloads fire it to bind
   * views and start the list.
   */
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public SelecionarGrupoSqpActivity_() {
    // allocated but never stored
    new HashMap<>();
  }

  /**
   * Runs before super.onCreate, so campanhaDesconto is already set when the parent's setup and
   * createAdapter run.
   */
  private void init(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadIntentExtras();
    restoreSavedState(savedInstanceState);
  }

  /**
   * Only the campanhaDesconto key is read. If it is absent, the field stays as it was, null on a
   * fresh instance, and the adapter and header row receive that value.
   */
  private void loadIntentExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras!= null) {
      if (extras.containsKey("campanhaDesconto")) {
        campanhaDesconto = ((CampanhaDesconto) extras.getSerializable("campanhaDesconto"));
      }
    }
  }

  public static SelecionarGrupoSqpBuilder createIntentBuilder(Context context) {
    return new SelecionarGrupoSqpBuilder(context);
  }

  public static SelecionarGrupoSqpBuilder createIntentBuilder(Fragment fragment) {
    return new SelecionarGrupoSqpBuilder(fragment);
  }

  /**
   * Restores the four keys written in onSaveInstanceState; missing booleans read as false and
   * missing strings as null, so query holds the last search text or null.
   */
  private void restoreSavedState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return ;
    }
    progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
    progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
    pendingMessage = savedInstanceState.getString("messageProgress");
    query = savedInstanceState.getString("mCurrentQuery");
  }

  public void setLoading(final boolean loading) {
    UiThreadExecutor.runTask("", new Runnable() {

      public void run() {
        SelecionarGrupoSqpActivity_.super.setLoading(loading);
      }

    }, 0);
  }

  public void setLoadingState(final boolean loading, final boolean custom) {
    UiThreadExecutor.runTask("", new Runnable() {

      public void run() {
        SelecionarGrupoSqpActivity_.super.setLoadingState(loading, custom);
      }

    }, 0);
  }

  protected void processVacations() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        public void execute() {
          try {
            SelecionarGrupoSqpActivity_.super.processVacations();
          } catch (Throwable cause) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), cause);
          }
        }

    }
    );
  }

  protected void checkBusinessHours() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        public void execute() {
          try {
            SelecionarGrupoSqpActivity_.super.checkBusinessHours();
          } catch (Throwable cause) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), cause);
          }
        }

    }
    );
  }

  protected void checkWorkingDay() {
    UiThreadExecutor.runTask("", new Runnable() {

      public void run() {
        SelecionarGrupoSqpActivity_.super.checkWorkingDay();
      }

    }, 0);
  }

  protected void showHoursResult(final BusinessHours.HoursResult result) {
    UiThreadExecutor.runTask("", new Runnable() {

      public void run() {
        SelecionarGrupoSqpActivity_.super.showHoursResult(result);
      }

    }, 0);
  }

  /**
   * The adapter's remove callback reaches this method, which runs the parent's removeCampanha off
   * the main thread; that is why the parent's error path posts its toast back with runOnUiThread.
   */
  void removeCampanha(final CampanhaDesconto campanhaDesconto, final ItemCampanhaSQP sqp) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        public void execute() {
          try {
            SelecionarGrupoSqpActivity_.super.removeCampanha(campanhaDesconto, sqp);
          } catch (Throwable cause) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), cause);
          }
        }

    }
    );
  }

  /**
   * Swaps viewInjector in only around init and super.onCreate. setContentView then fires
   * onViewChanged, which binds the views and calls initList, so the list loads only after
   * onCreate's last line.
   */
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier root_ = OnViewChangedNotifier.replaceNotifier(viewInjector);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(root_);
    setContentView(R.layout.activity_grupo_sqp_selecionar);
  }

  /**
   * Writes the same four keys that restoreSavedState reads, after the parent has saved its own
   * state.
   */
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
    savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
    savedInstanceState.putString("messageProgress", pendingMessage);
    savedInstanceState.putString("mCurrentQuery", query);
  }

  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewInjector.notifyViewChanged(this);
  }

  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    loadIntentExtras();
  }

  /**
   * Views are bound before initList runs, because initList uses campanhaRow. initList runs on
   * every notification, so each setContentView call rebinds the header, replaces the adapter's
   * listeners and starts another load.
   */
  public void onViewChanged(HasViews hasViews) {
    listView = ((ListView) hasViews .internalFindViewById(R.id.listView));
    emptyView = ((EmptyView) hasViews .internalFindViewById(R.id.emptyView));
    campanhaRow = ((PedidoCampanhaRowView_) hasViews .internalFindViewById(R.id.campanhaRow));
    initList();
  }

  /**
   * Unchecked cast; a wrong target type shows up as a ClassCastException at the caller.
   */
  public <T extends View >T  internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewInjector.notifyViewChanged(this);
  }

  public void setContentView(View view) {
    super.setContentView(view);
    viewInjector.notifyViewChanged(this);
  }

  public static class SelecionarGrupoSqpBuilder
      extends ActivityIntentBuilder<SelecionarGrupoSqpBuilder>
  {

    private android.app.Fragment fragment;
    private Fragment supportFragment;

    public SelecionarGrupoSqpBuilder(Context context) {
      super(context, SelecionarGrupoSqpActivity_ .class);
    }

    /**
     * Uses the fragment's host activity as the context; getActivity returns null for a fragment
     * that is not attached. The fragment is kept so that startForResult delivers the result to it.
     */
    public SelecionarGrupoSqpBuilder(Fragment fragment) {
      super(fragment.getActivity(), SelecionarGrupoSqpActivity_ .class);
      supportFragment = fragment;
    }

    /**
     * Launch order: the support fragment first, then the platform fragment, then an Activity
     * context for a result. Any other context can only start the screen, and no result is
     * returned.
     */
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if ((context) instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Stored under "campanhaDesconto", the only key that loadIntentExtras reads.
     */
    public SelecionarGrupoSqpBuilder withCampanhaDesconto(CampanhaDesconto campanhaDesconto) {
      return ((SelecionarGrupoSqpBuilder) super.extra("campanhaDesconto", campanhaDesconto) );
    }

  }

}

/*
 * Runs ConsultaProntaEntregaActivity through the AndroidAnnotations runtime. onCreate registers
 * this activity as a view-change listener, restores saved state and then sets the layout. Setting
 * the layout fires scopeHolder, which calls onViewChanged; that binds the four views and calls
 * setupViews. Data work (loadFiliais, printConferencia, executeAcerto, processVacations,
 * checkBusinessHours) is moved to BackgroundExecutor. The UI updates that follow from it
 * (setFiliais, onAcertoFinished and the loading and hours methods) are posted back to the UI
 * thread. The selected branch is saved with the progress flags, so a recreated screen reselects
 * it.
 */
package br.com.fentanix.ionvendas.activity.consulta.pronta_entrega;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;

import java.util.HashMap;
import java.util.List;

@SuppressLint("Registered")
public final class ConsultaProntaEntregaActivity_ extends ConsultaProntaEntregaActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

  /**
   * Notifier that is current while onCreate registers listeners, and that the setContentView
   * overloads fire.
   */
  private final org.androidannotations.api.view.OnViewChangedNotifier scopeHolder = new org.androidannotations.api.view.OnViewChangedNotifier();

  public ConsultaProntaEntregaActivity_() {
    super();
    new HashMap<>();
  }

  /**
   * registerOnViewChangedListener attaches this activity to the notifier currently in place. That
   * notifier is scopeHolder only because onCreate calls init_ between the two replaceNotifier
   * calls.
   */
  private void init_(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    restoreState(savedInstanceState);
  }

  /**
   * Builds an intent for this activity from a support fragment, so that startForResult delivers
   * the result to that fragment.
   */
  public static FragmentIntentBuilder intentBuilder(androidx.fragment.app.Fragment fragment) {
    return new FragmentIntentBuilder(fragment);
  }

  private void restoreState(Bundle bundle) {
    if (bundle == null) {
      return;
    }
    this.progressDialogWithMessage = bundle.getBoolean("progressShowing");
    this.progressDialogShown = bundle.getBoolean("progrableShowing");
    this.pendingMessage = bundle.getString("messageProgress");
    // Read back here and used by setFiliais to reselect the branch once the spinner is filled. The
    // value is null when nothing was saved.
    this.filialSelecionada = (Filial)bundle.getSerializable("filialSelecionada");
  }

  @Override
  public void setLoading(final boolean loading) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          ConsultaProntaEntregaActivity_.super.setLoading(loading);
        }
      }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean showDialog) {
      org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
          ConsultaProntaEntregaActivity_.super.setLoadingState(loading, showDialog);
      }
    }, 0L);
  }

    @Override
    protected void processVacations() {
      org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
        @Override
        public void execute() {
          try {
            ConsultaProntaEntregaActivity_.super.processVacations();
          } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
      });
    }

    @Override
    protected void checkBusinessHours() {
      org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
        @Override
        public void execute() {
          try {
            ConsultaProntaEntregaActivity_.super.checkBusinessHours();
          } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
      });
    }

    @Override
    protected void checkWorkingDay() {
      org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
          ConsultaProntaEntregaActivity_.super.checkWorkingDay();
      }
    }, 0L);
   }

   @Override
   protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
     org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
          ConsultaProntaEntregaActivity_.super.showHoursResult(hoursResult);
        }
     }, 0L);
   }

    /**
     * executeAcerto finishes on a background thread. Posting here lets the parent dismiss the
     * dialog and show the toast or error on the UI thread.
     */
    @Override
    void onAcertoFinished(final Exception exception, final Filial filial) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConsultaProntaEntregaActivity_.super.onAcertoFinished(exception, filial);
            }
        }, 0L);
    }

    @Override
    void printConferencia() {
        // Builds the conference text off the UI thread. The parent itself posts the actual
        // printing back with runOnUiThread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ConsultaProntaEntregaActivity_.super.printConferencia();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadFiliais() {
        // The branch query runs in the background, and the parent then calls setFiliais, which the
        // override below returns to the UI thread. As a result the spinner is filled after
        // setupViews has already set up the pager.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ConsultaProntaEntregaActivity_.super.loadFiliais();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The spinner and its adapter are only touched on the UI thread, whichever thread produced the
     * list.
     */
    @Override
    void setFiliais(final List<Filial> filiais) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConsultaProntaEntregaActivity_.super.setFiliais(filiais);
            }
        }, 0L);
    }

    @Override
    void executeAcerto() {
        // Runs the manifest check and the network returns off the UI thread once the user confirms
        // in the dialog.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ConsultaProntaEntregaActivity_.super.executeAcerto();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      org.androidannotations.api.view.OnViewChangedNotifier previousScope = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.scopeHolder);
      init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousScope);
      // The layout is set only after the previous scope is restored. This setContentView also
      // calls scopeHolder.notifyViewChanged(this).
      setContentView(R.layout.activity_consultas_pronta_entrega);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putBoolean("progressShowing", this.progressDialogWithMessage);
      outState.putBoolean("progrableShowing", this.progressDialogShown);
      outState.putString("messageProgress", this.pendingMessage);
      // Filial is written with putSerializable, so it must stay Serializable for this save and the
      // restore in restoreState to work.
      outState.putSerializable("filialSelecionada", filialSelecionada);
    }

    @Override
    public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      this.scopeHolder.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
      return (T) findViewById(id);
    }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.scopeHolder.notifyViewChanged(this);
  }

    @Override
    public void setContentView(View view) {
      super.setContentView(view);
      this.scopeHolder.notifyViewChanged(this);
    }

  public static class FragmentIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<FragmentIntentBuilder> {

    private android.app.Fragment frameworkFragment;

    private androidx.fragment.app.Fragment supportFragment;

    public FragmentIntentBuilder(androidx.fragment.app.Fragment pFragment) {
      // The fragment's activity becomes the context, so the fragment must already be attached when
      // the builder is created.
      super(pFragment.getActivity(), ConsultaProntaEntregaActivity_.class);
      this.supportFragment = pFragment;
    }

    /**
     * The support fragment set by the constructor takes priority. The Activity or plain-context
     * branches apply only when no fragment is held.
     */
    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (frameworkFragment != null) {
          frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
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

  }

  /**
   * Called once the layout is set. Any id missing from the layout leaves its field null, and
   * setupViews runs only after all four lookups.
   */
  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews holder) {
    this.toolbar = (Toolbar) holder.internalFindViewById(R.id.toolbar);
    this.tabStrip = (PagerSlidingTabStrip) holder.internalFindViewById(R.id.pagerSlidingTabStrip);
    this.viewPager = (ViewPagerIon) holder.internalFindViewById(R.id.viewPager);
    this.filialSpinner = (Spinner) holder.internalFindViewById(R.id.spinnerFilial);
    setupViews();
  }
}

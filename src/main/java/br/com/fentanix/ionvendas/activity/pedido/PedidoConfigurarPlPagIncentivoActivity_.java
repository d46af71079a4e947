package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Subclass that reads the permiteEdicao extra, keeps the progress state across recreation and
 * sends the base checks to the UI thread or to a background thread. Intents must target this
 * class.
 */
@SuppressLint("Registered")
public final class PedidoConfigurarPlPagIncentivoActivity_ extends PedidoConfigurarPlPagIncentivoActivity {

  public static IntentBuilder intent(Context context) {
    return new IntentBuilder(context);
  }

  public static IntentBuilder intent(Fragment fragment) {
    return new IntentBuilder(fragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    readIntentExtras();
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  /**
   * A key that the intent does not carry leaves its field as it was.
   */
  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ == null) {
      return;
    }
    if (extras_.containsKey("permiteEdicao")) {
      this.permiteEdicao = extras_.getBoolean("permiteEdicao");
    }
  }



  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
    this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
    this.pendingMessage = savedInstanceState.getString("messageProgress");
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("progressShowing", this.progressDialogWithMessage);
    outState.putBoolean("progrableShowing", this.progressDialogShown);
    outState.putString("messageProgress", this.pendingMessage);
  }

  @Override
  public void setLoading(final boolean loading) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoConfigurarPlPagIncentivoActivity_.super.setLoading(loading);
      }
    }, 0L);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean hideContent) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoConfigurarPlPagIncentivoActivity_.super.setLoadingState(loading, hideContent);
      }
    }, 0L);
  }

  @Override
  protected void processVacations() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          PedidoConfigurarPlPagIncentivoActivity_.super.processVacations();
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
          PedidoConfigurarPlPagIncentivoActivity_.super.checkBusinessHours();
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
        PedidoConfigurarPlPagIncentivoActivity_.super.checkWorkingDay();
      }
    }, 0L);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoConfigurarPlPagIncentivoActivity_.super.showHoursResult(hoursResult);
      }
    }, 0L);
  }

  @Override
  void processarDescontos() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          PedidoConfigurarPlPagIncentivoActivity_.super.processarDescontos();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
    private Fragment fragment;

    public IntentBuilder(Context context) {
      super(context, PedidoConfigurarPlPagIncentivoActivity_.class);
    }

    public IntentBuilder(Fragment fragment) {
      super(fragment.getActivity(), PedidoConfigurarPlPagIncentivoActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder permiteEdicao(boolean permiteEdicao) {
      return super.extra("permiteEdicao", permiteEdicao);
    }
  }
}

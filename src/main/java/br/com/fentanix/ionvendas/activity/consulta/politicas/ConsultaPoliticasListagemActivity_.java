package br.com.fentanix.ionvendas.activity.consulta.politicas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.entity.container.PoliticaSearch;

import java.util.HashMap;

@SuppressLint("Registered")
public final class ConsultaPoliticasListagemActivity_ extends ConsultaPoliticasListagemActivity
    implements p.a.a.d.a {

  private final p.a.a.d.c_2 scopeHolder = new p.a.a.d.c_2();

  public ConsultaPoliticasListagemActivity_() {
    super();
    new HashMap<>();
  }

  private void init_(Bundle savedInstanceState) {
    loadIntentExtras();
    restoreProgressState(savedInstanceState);
  }

  private void loadIntentExtras() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      if (bundle.containsKey("politicaSearch")) {
        // The key matches the one IntentBuilder.politicaSearch writes, so both must change
        // together. If the key is absent, the field keeps its earlier value.
        this.politicaSearch = (PoliticaSearch)bundle.getSerializable("politicaSearch");
      }
    }
  }

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  /**
   * The keys must match those written in onSaveInstanceState. With no saved bundle (a first
   * launch), the fields keep their defaults.
   */
  private void restoreProgressState(Bundle bundle) {
    if (bundle == null) {
      return;
    }
    this.progressDialogWithMessage = bundle.getBoolean("progressShowing");
    // The key really is spelled "progrableShowing". Renaming it here or where it is saved loses
    // the restored flag.
    this.progressDialogShown = bundle.getBoolean("progrableShowing");
    this.pendingMessage = bundle.getString("messageProgress");
  }

  @Override
  public void setLoading(final boolean loading) {
    p.a.a.b_2.d("", new Runnable() {
      @Override
      public void run() {
          ConsultaPoliticasListagemActivity_.super.setLoading(loading);
        }
      }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean showDialog) {
      p.a.a.b_2.d("", new Runnable() {
        @Override
        public void run() {
          ConsultaPoliticasListagemActivity_.super.setLoadingState(loading, showDialog);
      }
    }, 0L);
  }

    @Override
    protected void processVacations() {
      p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
        @Override
        public void g() {
          try {
            ConsultaPoliticasListagemActivity_.super.processVacations();
          } catch (Throwable e) {
            // A Throwable from the superclass call goes to the current thread's default uncaught
            // handler instead of propagating out of g().
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
      });
    }

    @Override
    protected void checkBusinessHours() {
      p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
        @Override
        public void g() {
          try {
            ConsultaPoliticasListagemActivity_.super.checkBusinessHours();
          } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
      });
    }

    @Override
    protected void checkWorkingDay() {
      p.a.a.b_2.d("", new Runnable() {
        @Override
        public void run() {
          ConsultaPoliticasListagemActivity_.super.checkWorkingDay();
      }
    }, 0L);
   }

   @Override
   protected void handleHoursResult(final br.com.fentanix.ionvendas.bll.intelligence.BusinessHours.HoursResult hoursResult) {
     p.a.a.b_2.d("", new Runnable() {
        @Override
        public void run() {
          ConsultaPoliticasListagemActivity_.super.handleHoursResult(hoursResult);
        }
     }, 0L);
   }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      // init_ runs before super.onCreate, so the intent extras and the restored progress state are
      // already set when the base onCreate runs. The previous scope is put back once onCreate
      // finishes.
      p.a.a.d.c_2 previousScope = p.a.a.d.c_2.c(this.scopeHolder);
      init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      p.a.a.d.c_2.c(previousScope);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putBoolean("progressShowing", this.progressDialogWithMessage);
      outState.putBoolean("progrableShowing", this.progressDialogShown);
      outState.putString("messageProgress", this.pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      // Every setContentView overload calls scopeHolder.a(this) after the content is set, so all
      // three must keep this pairing.
      this.scopeHolder.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
      super.setIntent(newIntent);
      // Extras are reloaded whenever the intent is replaced. If the new intent has no
      // "politicaSearch", the old value stays.
      loadIntentExtras();
    }

    @Override
    public <T extends View> T v(int id) {
      return (T) findViewById(id);
    }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.scopeHolder.a(this);
  }

    @Override
    public void setContentView(View view) {
      super.setContentView(view);
      this.scopeHolder.a(this);
    }

  public static class IntentBuilder extends p.a.a.c.a<IntentBuilder> {

    private Fragment frameworkFragment;

    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, ConsultaPoliticasListagemActivity_.class);
    }

    @Override
    public p.a.a.c.e_2 k(int requestCode) {
      // Precedence is support fragment, then framework fragment, then an Activity context that can
      // receive a result. Any other context starts the activity plainly, with no request code.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(b, requestCode);
      } else {
        if (frameworkFragment != null) {
          frameworkFragment.startActivityForResult(b, requestCode, c);
        } else {
          if (a instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
          } else {
            a.startActivity(b, c);
          }
        }
      }
      return new p.a.a.c.e_2(a);
    }

    public IntentBuilder politicaSearch(PoliticaSearch politicaSearch) {
      // This writes under the same key that loadIntentExtras reads.
      return super.e("politicaSearch", politicaSearch);
    }
  }
}

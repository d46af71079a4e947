package br.com.fentanix.ionvendas.activity.research;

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
import br.com.fentanix.ionvendas.bll.hours.BusinessHoursValidator;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import com.stepstone.stepper.StepperLayout;

import java.util.ArrayList;
import java.util.HashMap;

import p.a.a.d.b_2;

/**
 * Subclass that fills fields from the intent and saved state, binds views, and runs the marked
 * methods through p.a.a.a or p.a.a.b_2 instead of calling them directly.
 */
@SuppressLint({"Registered", "NonConstantResourceId"})
public final class ResearchActivity_ extends ResearchActivity
    implements p.a.a.d.a, b_2 {

  private final p.a.a.d.c_2 onViewChangedNotifier_ = new p.a.a.d.c_2();

  public ResearchActivity_() {
    new HashMap<>();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only while injection and the parent onCreate run, then the
    // previous one is put back.
    p.a.a.d.c_2 previousNotifier = p.a.a.d.c_2.c(onViewChangedNotifier_);
    injectAndRestore(savedInstanceState);
    super.onCreate(savedInstanceState);
    p.a.a.d.c_2.c(previousNotifier);
    // setContentView triggers the notifier, which calls u1 and binds viewContent. So any code
    // using viewContent has to run after this line.
    setContentView(R.layout.activity_research);
  }

  // The keys written here must match the ones read in restoreState. The image map and the pending
  // question are saved so an answer in progress survives recreation.
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("progressShowing", this.progressDialogWithMessage);
    outState.putBoolean("progrableShowing", this.progressDialogShown);
    outState.putString("messageProgress", this.pendingMessage);
    outState.putSerializable("researches", this.researches);
    outState.putSerializable("researchResponses", this.researchResponses);
    outState.putSerializable("imageAnswersByQuestion", this.imageAnswersByQuestion);
    outState.putString("pendingImageQuestionId", this.pendingImageQuestionId);
  }

  private void injectAndRestore(Bundle savedInstanceState) {
    p.a.a.d.c_2.b(this);
    readIntentExtras();
    restoreState(savedInstanceState);
  }

  // Missing extras leave the fields as they were. This also runs again from setIntent.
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

  // With no saved state the field initialisers stay in place. With saved state, the restored
  // collections replace them, including the initialised image map.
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
  public <T extends View> T v(int id) {
    return findViewById(id);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.a(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.a(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.a(this);
  }

  @Override
  public void setLoading(boolean isLoading) {
    final boolean loading = isLoading;
    p.a.a.b_2.d("", new Runnable() {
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
    p.a.a.b_2.d("", new Runnable() {
        @Override
        public void run() {
          ResearchActivity_.super.setLoadingState(loading, hide);
        }
    }, 0L);
  }

  @Override
  protected void processVacations() {
    // The parent method runs inside g() of a p.a.a.a.b_2 task. Any throwable is forwarded to the
    // default uncaught handler so it isn't lost silently.
    p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
        @Override
        public void g() {
          try {
            ResearchActivity_.super.processVacations();
          } catch (Throwable e) {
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
            ResearchActivity_.super.checkBusinessHours();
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
          ResearchActivity_.super.checkWorkingDay();
        }
    }, 0L);
  }

  @Override
  protected void showError(final BusinessHoursValidator.HoursResult result) {
    p.a.a.b_2.d("", new Runnable() {
        @Override
        public void run() {
          ResearchActivity_.super.showError(result);
        }
    }, 0L);
  }

  public static ResearchIntentBuilder intentBuilder(Context context) {
    return new ResearchIntentBuilder(context);
  }

  @Override
  public void u1(p.a.a.d.a hasViews) {
    ViewGroupDynamic dynamic = (ViewGroupDynamic) hasViews.v(R.id.viewGroupDynamic);
    viewContent = (StepperLayout) hasViews.v(R.id.viewContent);
  }

  @Override
  public void setIntent(Intent newIntent) {
    // A new intent rereads cliente and ResearchType.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  @Override
  void fetchResearches() {
    // Runs the fetch as a p.a.a.a task. The fetch's own errors already go to onResearchesLoaded,
    // so only unexpected throwables reach the uncaught handler.
    p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
        @Override
        public void g() {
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
    p.a.a.b_2.d("", new Runnable() {
        @Override
        public void run() {
          ResearchActivity_.super.onResearchesLoaded(e);
        }
    }, 0L);
  }

  @Override
  void onSendFinished(final Exception e) {
    p.a.a.b_2.d("", new Runnable() {
        @Override
        public void run() {
          ResearchActivity_.super.onSendFinished(e);
        }
    }, 0L);
  }

  @Override
  void sendResearch() {
    p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
        @Override
        public void g() {
          try {
            ResearchActivity_.super.sendResearch();
          } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
    });
  }

  public static class ResearchIntentBuilder
      extends p.a.a.c.a<ResearchIntentBuilder> {

    private androidx.fragment.app.Fragment supportFragment;
    private Fragment fragment;

    public ResearchIntentBuilder(Context context) {
      super(context, ResearchActivity_.class);
    }

    /**
     * Launch order: support fragment, then framework fragment, then an Activity context for a
     * result. Any other context starts without a result, so requestCode is lost.
     */
    @Override
    public p.a.a.c.e_2 k(int requestCode) {
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(b, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(b, requestCode, c);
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

    /**
     * The key must stay "ResearchType" to match readIntentExtras. The same applies to "cliente"
     * below.
     */
    public ResearchIntentBuilder setResearchType(Enum researchType) {
      super.e("ResearchType", researchType);
      return ((ResearchIntentBuilder) this);
    }

    public ResearchIntentBuilder setCliente(Cliente cliente) {
      super.e("cliente", cliente);
      return ((ResearchIntentBuilder) this);
    }

  }

}

package br.com.fentanix.ionvendas.activity.mensagem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.system.messages.Message;

import java.util.HashMap;

import p.a.a.b_2;
import p.a.a.d.a;

/**
 * Subclass of MensagemVisualizarActivity that fills message and the progress state before the
 * parent's onCreate, and routes several parent methods through b_2.d or p.a.a.a.e.
 */
@SuppressLint("Registered")
public final class MensagemVisualizarActivity_
  extends MensagemVisualizarActivity
  implements a
{
  /**
   * Installed by onCreate around super.onCreate, then given this activity after every
   * setContentView overload.
   */
  private final p.a.a.d.c_2 delegate = new p.a.a.d.c_2();

  public MensagemVisualizarActivity_()
  {
    new HashMap();
  }

  private void restoreState(Bundle inBundle)
  {
    // The intent extra is read on every create, so message is set again after recreation as well.
    readIntentMessage();
    restoreProgressState(inBundle);
  }

  private void readIntentMessage()
  {
    Bundle extras = getIntent().getExtras();
    // A missing extras bundle or key leaves message unchanged, and the parent then builds its
    // fragment with that value.
    if ((extras != null) && (extras.containsKey("menssagem"))) {
      super.message = ((Message)extras.getSerializable("menssagem"));
    }
  }

  public static IntentBuilder builder(Context paramContext)
  {
    return new IntentBuilder(paramContext);
  }

  private void restoreProgressState(Bundle paramBundle)
  {
    // A first launch has no saved bundle, so the progress fields keep their defaults.
    if (paramBundle == null) {
      return;
    }
    super.progressDialogWithMessage = paramBundle.getBoolean("progressShowing");
    // This key must stay identical to the one written in onSaveInstanceState.
    super.progressDialogShown = paramBundle.getBoolean("progrableShowing");
    super.pendingMessage = paramBundle.getString("messageProgress");
  }

  @Override
  public void setLoading(final boolean paramBoolean)
  {
    // The parent call runs inside a Runnable passed to b_2.d with zero delay.
    b_2.d("", new Runnable()
    {
      @Override
      public void run()
      {
        MensagemVisualizarActivity_.super.setLoading(paramBoolean);
      }
    }, 0L);
  }

  @Override
  public void setLoadingState(final boolean paramBoolean1, final boolean paramBoolean2)
  {
    b_2.d("", new Runnable()
    {
      @Override
      public void run()
      {
        MensagemVisualizarActivity_.super.setLoadingState(paramBoolean1, paramBoolean2);
      }
    }, 0L);
  }

  @Override
  protected void processVacations()
  {
    // The parent call runs as a task given to p.a.a.a.e instead of on the caller's stack.
    p.a.a.a.e(new p.a.a.a.b_2("", 0L, "")
    {
      @Override
      public void g()
      {
        try
        {
          MensagemVisualizarActivity_.super.processVacations();
        }
        catch (Throwable localThrowable)
        {
          // Errors are passed to the default uncaught handler instead of being lost inside the
          // task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  protected void checkBusinessHours()
  {
    p.a.a.a.e(new p.a.a.a.b_2("", 0L, "")
    {
      @Override
      public void g()
      {
        try
        {
          MensagemVisualizarActivity_.super.checkBusinessHours();
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  protected void checkWorkingDay()
  {
    b_2.d("", new Runnable()
    {
      @Override
      public void run()
      {
        MensagemVisualizarActivity_.super.checkWorkingDay();
      }
    }, 0L);
  }

  @Override
  protected void applyResult(final BusinessHours.HoursResult result)
  {
    b_2.d("", new Runnable()
    {
      @Override
      public void run()
      {
        MensagemVisualizarActivity_.super.applyResult(result);
      }
    }, 0L);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The earlier value from c is put back after super.onCreate, so the swap only covers this
    // creation.
    p.a.a.d.c_2 previousNotifier = p.a.a.d.c_2.c(this.delegate);
    // This must come before super.onCreate, because the parent reads message while building its
    // fragment.
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    p.a.a.d.c_2.c(previousNotifier);
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putBoolean("progressShowing", super.progressDialogWithMessage);
    outState.putBoolean("progrableShowing", super.progressDialogShown);
    outState.putString("messageProgress", super.pendingMessage);
  }

  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.delegate.a(this);
  }

  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // A replacement intent updates message, but the fragment already shown is not rebuilt here.
    readIntentMessage();
  }

  @Override
  public <T extends View> T v(int paramInt)
  {
    return findViewById(paramInt);
  }

  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.delegate.a(this);
  }

  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.delegate.a(this);
  }

  public static class IntentBuilder
    extends p.a.a.c.a<IntentBuilder>
  {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(Context paramContext)
    {
      super(paramContext, MensagemVisualizarActivity_.class);
    }

    public IntentBuilder withMessage(Message paramMessage)
    {
      super.e("menssagem", paramMessage);
      return this;
    }

    @Override
    public p.a.a.c.e_2 k(int paramInt)
    {
      // A support fragment is tried first, then a framework fragment, then the context.
      androidx.fragment.app.Fragment localFragment = this.supportFragment;
      if (localFragment != null)
      {
        localFragment.startActivityForResult(this.b, paramInt);
      }
      else
      {
        Fragment localFragment1 = this.fragment;
        if (localFragment1 != null)
        {
          localFragment1.startActivityForResult(this.b, paramInt, this.c);
        }
        else
        {
          Context localContext = this.a;
          if ((localContext instanceof Activity)) {
            ActivityCompat.startActivityForResult((Activity)localContext, this.b, paramInt, this.c);
          } else {
            // A non-Activity context cannot receive a result, so the request code is dropped.
            localContext.startActivity(this.b, this.c);
          }
        }
      }
      return new p.a.a.c.e_2(this.a);
    }
  }
}

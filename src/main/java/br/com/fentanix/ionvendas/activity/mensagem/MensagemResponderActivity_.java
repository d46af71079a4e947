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
 * Subclass of MensagemResponderActivity that reads the "menssagem" extra and the saved progress
 * flags before the parent's onCreate runs, and routes several parent methods through b_2.d or
 * p.a.a.a.e.
 */
@SuppressLint("Registered")
public final class MensagemResponderActivity_
  extends MensagemResponderActivity
  implements a
{
  /**
   * Installed by onCreate around super.onCreate, then given this activity after every
   * setContentView overload.
   */
  private final p.a.a.d.c_2 delegate = new p.a.a.d.c_2();

  public MensagemResponderActivity_()
  {
    new HashMap();
  }

  private void restoreState(Bundle inBundle)
  {
    // The intent extra is read on every create, with or without saved state, so message comes from
    // the intent even after recreation.
    readIntentMessage();
    restoreProgressState(inBundle);
  }

  private void readIntentMessage()
  {
    Bundle extras = getIntent().getExtras();
    // A missing extras bundle or missing key leaves message as it was instead of clearing it.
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
    // On a first launch there is no saved bundle and the three progress fields keep their
    // defaults.
    if (paramBundle == null) {
      return;
    }
    super.progressDialogWithMessage = paramBundle.getBoolean("progressShowing");
    // This key must stay identical to the one written in onSaveInstanceState, or the flag restores
    // as false.
    super.progressDialogShown = paramBundle.getBoolean("progrableShowing");
    super.pendingMessage = paramBundle.getString("messageProgress");
  }

  @Override
  public void setLoading(final boolean paramBoolean)
  {
    // The parent call runs inside a Runnable passed to b_2.d with a zero delay, not directly on
    // the caller's stack.
    b_2.d("", new Runnable()
    {
      @Override
      public void run()
      {
        MensagemResponderActivity_.super.setLoading(paramBoolean);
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
        MensagemResponderActivity_.super.setLoadingState(paramBoolean1, paramBoolean2);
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
          MensagemResponderActivity_.super.processVacations();
        }
        catch (Throwable localThrowable)
        {
          // A Throwable from the parent is handed to the default uncaught handler, so it is not
          // lost inside the task.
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
          MensagemResponderActivity_.super.checkBusinessHours();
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
        MensagemResponderActivity_.super.checkWorkingDay();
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
        MensagemResponderActivity_.super.applyResult(result);
      }
    }, 0L);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The previous value from c is kept and restored after super.onCreate, so the swap only covers
    // this creation.
    p.a.a.d.c_2 previousNotifier = p.a.a.d.c_2.c(this.delegate);
    // Fields must be filled before super.onCreate, because the parent may read message and the
    // progress state there.
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    p.a.a.d.c_2.c(previousNotifier);
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    // Keys written here must match the ones read in restoreProgressState.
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
    // A replacement intent updates message at once, because onCreate will not run again.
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
      super(paramContext, MensagemResponderActivity_.class);
    }

    public IntentBuilder withMessage(Message paramMessage)
    {
      super.e("menssagem", paramMessage);
      return this;
    }

    @Override
    public p.a.a.c.e_2 k(int paramInt)
    {
      // A support fragment is tried first, then a framework fragment, then the context itself.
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
            // A context that is not an Activity cannot get a result back, so paramInt is not used
            // on this path.
            localContext.startActivity(this.b, this.c);
          }
        }
      }
      return new p.a.a.c.e_2(this.a);
    }
  }
}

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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;

/**
 * Subclass of MensagemVisualizarActivity that fills message and the progress state before the
 * parent's onCreate, and routes several parent methods through UiThreadExecutor.runTask or BackgroundExecutor.execute.
 */
@SuppressLint("Registered")
public final class MensagemVisualizarActivity_
  extends MensagemVisualizarActivity
  implements HasViews
{
  /**
   * Installed by onCreate around super.onCreate, then given this activity after every
   * setContentView overload.
   */
  private final org.androidannotations.api.view.OnViewChangedNotifier delegate = new org.androidannotations.api.view.OnViewChangedNotifier();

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
    // The parent call runs inside a Runnable passed to UiThreadExecutor.runTask with zero delay.
    UiThreadExecutor.runTask("", new Runnable()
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
    UiThreadExecutor.runTask("", new Runnable()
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
    // The parent call runs as a task given to BackgroundExecutor.execute instead of on the caller's stack.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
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
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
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
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        MensagemVisualizarActivity_.super.checkWorkingDay();
      }
    }, 0L);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult result)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        MensagemVisualizarActivity_.super.showHoursResult(result);
      }
    }, 0L);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The earlier value from c is put back after super.onCreate, so the swap only covers this
    // creation.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.delegate);
    // This must come before super.onCreate, because the parent reads message while building its
    // fragment.
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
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
    this.delegate.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // A replacement intent updates message, but the fragment already shown is not rebuilt here.
    readIntentMessage();
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }

  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.delegate.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.delegate.notifyViewChanged(this);
  }

  public static class IntentBuilder
    extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
  {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(Context paramContext)
    {
      super(paramContext, MensagemVisualizarActivity_.class);
    }

    public IntentBuilder withMessage(Message paramMessage)
    {
      super.extra("menssagem", paramMessage);
      return this;
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int paramInt)
    {
      // A support fragment is tried first, then a framework fragment, then the context.
      androidx.fragment.app.Fragment localFragment = this.supportFragment;
      if (localFragment != null)
      {
        localFragment.startActivityForResult(this.intent, paramInt);
      }
      else
      {
        Fragment localFragment1 = this.fragment;
        if (localFragment1 != null)
        {
          localFragment1.startActivityForResult(this.intent, paramInt, this.lastOptions);
        }
        else
        {
          Context localContext = this.context;
          if ((localContext instanceof Activity)) {
            ActivityCompat.startActivityForResult((Activity)localContext, this.intent, paramInt, this.lastOptions);
          } else {
            // A non-Activity context cannot receive a result, so the request code is dropped.
            localContext.startActivity(this.intent, this.lastOptions);
          }
        }
      }
      return new org.androidannotations.api.builder.PostActivityStarter(this.context);
    }
  }
}

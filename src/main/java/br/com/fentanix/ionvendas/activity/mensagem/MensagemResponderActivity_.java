/*
 * Prepares MensagemResponderActivity's state around its lifecycle. On creation it copies the
 * Message from the "menssagem" intent extra and three progress fields from the saved Bundle into
 * the parent, before the parent's onCreate runs. onSaveInstanceState writes the same three fields
 * back under matching keys, and setIntent re-reads the extra when the intent is replaced. Each
 * setContentView overload tells the delegate notifier after the parent has set the views. The
 * nested IntentBuilder puts the message under the key the activity reads and starts the activity
 * from a fragment or a context.
 */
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
 * Subclass of MensagemResponderActivity that reads the "menssagem" extra and the saved progress
 * flags before the parent's onCreate runs, and routes several parent methods through UiThreadExecutor.runTask or
 * BackgroundExecutor.execute.
 */
@SuppressLint("Registered")
public final class MensagemResponderActivity_
  extends MensagemResponderActivity
  implements HasViews
{
  /**
   * Notifier owned by this instance. It is installed as the current notifier only while onCreate
   * runs, and it is told about view changes after every setContentView overload.
   */
  private final org.androidannotations.api.view.OnViewChangedNotifier delegate = new org.androidannotations.api.view.OnViewChangedNotifier();

  public MensagemResponderActivity_()
  {
    new HashMap();
  }

  /**
   * The intent extra is read before the saved Bundle, and both are read before the parent's
   * onCreate, so the parent already sees a filled message field.
   */
  private void restoreState(Bundle inBundle)
  {
    readIntentMessage();
    restoreProgressState(inBundle);
  }

  private void readIntentMessage()
  {
    Bundle extras = getIntent().getExtras();
    // When there are no extras or the key is absent, message keeps whatever value it already had.
    // A value that is not a Message fails the cast with ClassCastException.
    if ((extras != null) && (extras.containsKey("menssagem"))) {
      super.message = ((Message)extras.getSerializable("menssagem"));
    }
  }

  /**
   * Entry point for launching this activity, for example builder(ctx).withMessage(m).start().
   */
  public static IntentBuilder builder(Context context)
  {
    return new IntentBuilder(context);
  }

  private void restoreProgressState(Bundle savedInstanceState)
  {
    // A null Bundle means a fresh launch rather than a recreation, so the progress fields keep
    // their current values.
    if (savedInstanceState == null) {
      return;
    }
    // These keys must match the ones in onSaveInstanceState. A missing boolean key reads as false
    // and a missing string key as null.
    super.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
    super.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
    super.pendingMessage = savedInstanceState.getString("messageProgress");
  }

  @Override
  public void setLoading(final boolean loading)
  {
    // The parent call runs inside a Runnable passed to UiThreadExecutor.runTask with a zero delay, not directly on
    // the caller's stack.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        MensagemResponderActivity_.super.setLoading(loading);
      }
    }, 0L);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean hideContentOnFadeOut)
  {
    // Posted to the UI thread with zero delay in the same way as setLoading, so it can be called
    // from any thread.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        MensagemResponderActivity_.super.setLoadingState(loading, hideContentOnFadeOut);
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
          MensagemResponderActivity_.super.processVacations();
        }
        catch (Throwable e)
        {
          // Any throwable from the parent method is passed to the default uncaught-exception
          // handler instead of being lost on the executor thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void checkBusinessHours()
  {
    // The parent check runs on a BackgroundExecutor task, so the caller returns before the check
    // finishes.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          MensagemResponderActivity_.super.checkBusinessHours();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void checkWorkingDay()
  {
    // The parent call is queued on the UI thread, unlike checkBusinessHours, which goes to the
    // background executor.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        MensagemResponderActivity_.super.checkWorkingDay();
      }
    }, 0L);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult result)
  {
    // result is captured as a final variable so the queued Runnable passes the same object to the
    // parent later.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        MensagemResponderActivity_.super.showHoursResult(result);
      }
    }, 0L);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The previous notifier is kept and restored after super.onCreate, so the swap only covers
    // this creation.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.delegate);
    restoreState(savedInstanceState);
    // Must come after restoreState; swapping these two lines would let the parent's onCreate run
    // before message and the progress fields are set.
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Written after super so these three keys hold the current values of the fields that
    // restoreProgressState reads back.
    outState.putBoolean("progressShowing", super.progressDialogWithMessage);
    outState.putBoolean("progrableShowing", super.progressDialogShown);
    outState.putString("messageProgress", super.pendingMessage);
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Runs after the parent has set the layout, so listeners on the notifier can find views in it.
    this.delegate.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // Re-reads the extra from the new intent. If that intent has no "menssagem" key, the previous
    // message stays.
    readIntentMessage();
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Satisfies HasViews by delegating straight to the activity's own findViewById.
    return findViewById(id);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.delegate.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.delegate.notifyViewChanged(this);
  }

  public static class IntentBuilder
    extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
  {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(Context context)
    {
      super(context, MensagemResponderActivity_.class);
    }

    public IntentBuilder withMessage(Message message)
    {
      // Uses the same "menssagem" key that readIntentMessage looks for.
      super.extra("menssagem", message);
      return this;
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode)
    {
      // Launch source precedence: the support fragment first, then the platform fragment, then the
      // context.
      androidx.fragment.app.Fragment supportFragment = this.supportFragment;
      if (supportFragment != null)
      {
        supportFragment.startActivityForResult(this.intent, requestCode);
      }
      else
      {
        Fragment fragment = this.fragment;
        if (fragment != null)
        {
          fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
        }
        else
        {
          Context context = this.context;
          if ((context instanceof Activity)) {
            ActivityCompat.startActivityForResult((Activity)context, this.intent, requestCode, this.lastOptions);
          } else {
            // A context that is not an Activity cannot get a result back, so requestCode is not used
            // on this path.
            context.startActivity(this.intent, this.lastOptions);
          }
        }
      }
      // Returned on every branch, wrapping the builder's context.
      return new org.androidannotations.api.builder.PostActivityStarter(this.context);
    }
  }
}

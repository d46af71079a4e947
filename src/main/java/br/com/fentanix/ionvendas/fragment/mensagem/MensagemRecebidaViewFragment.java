/*
 * Concrete received-messages fragment that binds dateRangeView, inflates
 * fragment_mensagem_recebidas when the parent gives no view, and moves loading, deleting and
 * marking onto BackgroundExecutor. A bulk action therefore runs as: menu click on the UI thread,
 * MessagesManager call on a worker, then onOperationFinished posted back to the UI thread for the
 * toast and loader restart. onCreate installs this fragment's notifier while init registers the
 * listener, and onViewCreated fires it, so onViewChanged binds the date view and then calls
 * requestPermissions.
 */
package br.com.fentanix.ionvendas.fragment.mensagem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MensagemRecebidaViewFragment extends MensagemRecebidaFragment implements HasViews, OnViewChangedListener {
  /**
   * Root view kept from onCreateView until onDestroyView; lookups return null outside that window.
   */
  private View contentView;
  private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  public MensagemRecebidaViewFragment() {
    new HashMap<>();
  }

  public static Builder builder() {
    return new Builder();
  }

  private void init(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  // Runs on a background thread
  @Override
  protected void loadMessages() {
    // Returns at once; for a reply this means the composer opens later, when ON_MESSAGE_CREATED
    // arrives.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          MensagemRecebidaViewFragment.super.loadMessages();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  // Runs on a background thread
  @Override
  public void deleteMessage(String messageID) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          MensagemRecebidaViewFragment.super.deleteMessage(messageID);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  // Runs on a background thread
  @Override
  void deleteMessages( Boolean unreadOnly )
  {
    // The progress dialog is shown on the UI thread before this call, while the purge and its
    // try/catch run on the worker.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          MensagemRecebidaViewFragment.super.deleteMessages( unreadOnly );
        } catch (Throwable e) {
          // Exceptions caught by deleteMessages never reach here, because that method reports them
          // through onOperationFinished; only other throwables do.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  // Runs on the UI thread
  @Override
  void onOperationFinished( Exception ex )
  {
    // Toasts and view work must run on the main thread, so the worker's call to
    // onOperationFinished is posted here with no delay.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MensagemRecebidaViewFragment.super.onOperationFinished( ex );
      }
    }, 0L);
  }

  // Runs on a background thread
  @Override
  void markAllAsRead() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          MensagemRecebidaViewFragment.super.markAllAsRead();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  // Runs on a background thread
  @Override
  void markAsRead(String messageID) {
    // The row already shows the message as read from the UI thread; the manager update happens
    // later on the worker.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          MensagemRecebidaViewFragment.super.markAsRead(messageID);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
      contentView = inflater.inflate(R.layout.fragment_mensagem_recebidas, container, false);
    }
    return contentView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView = null;
    // Dropped with the view; onViewChanged binds it again when the next view is created.
    dateRangeView = null;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Bound before requestPermissions, because onPermissionsResolved uses dateRangeView.
    dateRangeView = (DateRangeView) hasViews.internalFindViewById(R.id.dateRangeView);
    requestPermissions();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Searches only the view kept from onCreateView, so it returns null before that and after
    // onDestroyView.
    View view = contentView;
    return view == null ? null : view.findViewById(id);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  /**
   * build returns the parent type but creates this subclass with the builder's argument bundle.
   */
  public static class Builder extends FragmentBuilder<Builder, MensagemRecebidaFragment> {
    public MensagemRecebidaFragment build() {
      MensagemRecebidaViewFragment fragment = new MensagemRecebidaViewFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}

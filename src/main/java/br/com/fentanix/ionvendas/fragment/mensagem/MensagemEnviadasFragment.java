/*
 * Wraps MensagemBaseFragment with AndroidAnnotations view plumbing for the sent-messages screen.
 * onCreate installs this fragment's own notifier while init registers the listener, onCreateView
 * keeps the root view in contentView, and onViewCreated fires the notifier, which calls
 * onViewChanged and then requestPermissions. internalFindViewById searches only contentView, so
 * lookups work between onCreateView and onDestroyView. Builder creates instances that carry its
 * argument bundle.
 */
package br.com.fentanix.ionvendas.fragment.mensagem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that runs loadMessages, deleteMessage and markPending on a background thread and
 * inflates fragment_mensagem_enviadas when the parent supplies no view.
 */
public final class MensagemEnviadasFragment extends MensagemBaseFragment implements HasViews, OnViewChangedListener {
  /**
   * Root view kept from onCreateView until onDestroyView; outside that window every lookup returns
   * null.
   */
  private View contentView;
  private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  public MensagemEnviadasFragment() {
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
    // Returns at once and the superclass work runs later on the executor, so a caller cannot
    // assume messages are loaded when this call returns.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          MensagemEnviadasFragment.super.loadMessages();
        } catch (Throwable e) {
          // Any Throwable from the task goes to the default uncaught exception handler instead of
          // being lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  // Runs on a background thread
  @Override
  public void deleteMessage(String messageID) {
    // messageID is captured by the anonymous task, so it must stay effectively final.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          MensagemEnviadasFragment.super.deleteMessage(messageID);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  // Runs on a background thread
  @Override
  void markPending(String messageID) {
    // Package-private override, so only callers in this package reach the background version.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          MensagemEnviadasFragment.super.markPending(messageID);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier swap must wrap init and super.onCreate so this listener registers on this fragment's
    // own notifier, and the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the superclass wins; only when it returns null is the layout inflated, with
    // attachToRoot false because the fragment manager attaches the view itself.
    if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
      contentView = inflater.inflate(R.layout.fragment_mensagem_enviadas, container, false);
    }
    return contentView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared after the superclass teardown so lookups return null once the hierarchy is gone and
    // it is not kept alive by this field.
    contentView = null;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    requestPermissions();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = contentView;
    // T is inferred by the caller and not checked here, so asking for the wrong view type fails
    // with ClassCastException at the call site.
    return view == null ? null : view.findViewById(id);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged, and so requestPermissions, only after the view exists, so lookups can find it.
    onViewChangedNotifier.notifyViewChanged(this);
  }

  /**
   * build returns the base type but creates this subclass and attaches the builder's argument
   * bundle.
   */
  public static class Builder extends FragmentBuilder<Builder, MensagemBaseFragment> {
    public MensagemBaseFragment build() {
      MensagemEnviadasFragment fragment = new MensagemEnviadasFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}

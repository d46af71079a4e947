package br.com.fentanix.ionvendas.activity.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.log.Analytics;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of every screen: the log tag and screen name, the route of answer events that is carried
 * from screen to screen, the paused state, dialog-fragment removal and the toolbar helpers.
 */
@SuppressLint("Registered")
public abstract class BaseActivityRoot extends AppCompatActivity {
  protected String tag = getClass().getSimpleName();

  private ArrayList<AnswerEvent> answerEvents = new ArrayList<>();
  private boolean paused;

  public String getScreenName() {
    return getClass().getSimpleName();
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The screen that started this one passes its route of events, so the route spans screens.
    Object events = getIntent() != null ? getIntent().getSerializableExtra("answerEvents") : null;
    if (events instanceof ArrayList) {
      answerEvents = (ArrayList<AnswerEvent>) events;
    }

    // A saved state means the screen was recreated, usually by a rotation.
    if (savedInstanceState != null && isScreenRotationTracked()) {
      recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.UX, AnswerEvent.Action.SCREEN_ROTATION));
    }
  }

  public boolean isScreenRotationTracked() {
    return true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    paused = false;
  }

  @Override
  protected void onPause() {
    super.onPause();
    paused = true;
  }

  public boolean isPaused() {
    return paused;
  }

  public List<AnswerEvent> getAnswerEvents() {
    return answerEvents;
  }

  public void recordAnswerEvent(AnswerEvent event) {
    try {
      event.setScreen(getScreenName());
      StringBuilder router = new StringBuilder();
      for (AnswerEvent ev : answerEvents) {
        router.append("=>").append(ev.getCategory().toString());
      }
      event.setRouter(router.toString());
      answerEvents.add(event);
      Analytics.logEvent(event);
    } catch (Exception exc) {
      ErrorLogger.logException(exc);
    }
  }

  public void startActivityWithAnswerEvents(Intent intent) {
    intent.putExtra("answerEvents", new ArrayList<>(answerEvents));
    startActivity(intent);
  }

  public void openActivity(Intent intent) {
    startActivity(intent);
  }

  public void navigateBack() {
    super.onBackPressed();
  }

  public boolean isActivityDestroyed() {
    return isDestroyed() || isFinishing();
  }

  public boolean isLandscape() {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  /**
   * Landscape on a large screen, where lists share the width with a detail pane.
   */
  public boolean isOnlineAndLandscape() {
    return isLandscape() && getResources().getConfiguration().smallestScreenWidthDp >= 600;
  }

  public void dismissDialogFragment(String fragmentTag) {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
    if (fragment instanceof DialogFragment) {
      ((DialogFragment) fragment).dismissAllowingStateLoss();
    }
  }

  public void removeDialogByTag(String fragmentTag) {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
    if (fragment != null) {
      getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
  }

  /**
   * Paints the action bar with the drawable and the status bar with the colour of the screen's
   * area (orders, messages, catalogue...).
   */
  public void setTransition(int toolbarDrawableRes, int statusColorRes) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, toolbarDrawableRes));
    }
    ThemeHelper.setStatusBarColor(this, statusColorRes);
  }

  public void setToolbarTitle(int titleRes) {
    setToolbarTitle(getString(titleRes));
  }

  public void setToolbarTitle(String title) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(title);
    }
  }

  public void setToolbarSubtitle(String subtitle) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setSubtitle(subtitle);
    }
  }
}

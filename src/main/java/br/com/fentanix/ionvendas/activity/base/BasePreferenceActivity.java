package br.com.fentanix.ionvendas.activity.base;

import android.annotation.SuppressLint;
import android.preference.PreferenceActivity;

import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.util.log.Analytics;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

/**
 * Base of the screens made of preferences (about, developer options).
 */
@SuppressLint("Registered")
public abstract class BasePreferenceActivity extends PreferenceActivity {

  public void recordAnswerEvent(AnswerEvent event) {
    try {
      event.setScreen(getClass().getSimpleName());
      Analytics.logEvent(event);
    } catch (Exception exc) {
      ErrorLogger.logException(exc);
    }
  }
}

/*
 * Hosts the sync status fragment inside a drawer activity and mirrors a running synchronization
 * reported by broadcast: a top progress bar, the action-bar subtitle, the menu sync button and the
 * fragment's refreshing state. initSyncView needs progressBar assigned first; it adds the fragment
 * once, restores saved progress and registers a receiver on the application context that onDestroy
 * unregisters. onCreate and markSyncing start named timers; POST_EXECUTE, ERROR and onDestroy end
 * them, and onDestroy turns screen time and sync time into one of five analytics labels. The menu
 * sync item asks the fragment to start a sync.
 */
package br.com.fentanix.ionvendas.activity.status_sistema;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseDrawerActivity;
import br.com.fentanix.ionvendas.fragment.StatusSistemaFragment;
import br.com.fentanix.ionvendas.fragment.StatusSistemaFragmentBase;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.services.synchronization.TaskEvent;
import br.com.fentanix.ionvendas.util.MeasureTimer;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.events.broadcast.BroadcastEvent;
import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;
import app.events.broadcast.ReceiverCallback;

// Tela de status do sistema; acompanha o andamento da sincronização recebido por broadcast
@SuppressLint("Registered")
public class StatusSistemaActivity extends BaseDrawerActivity {

  // Sincronização

  private StatusSistemaFragmentBase syncFragment;

  /**
   * Kept so onDestroy can unregister it; set to null once unregistered.
   */
  protected EventReceiver syncReceiver;
  /**
   * Set only by markSyncing; picks which branch of the onDestroy analytics runs.
   */
  private boolean syncStarted = false;
  /**
   * Value returned by endMeasure when a sync ends; 0 until then, which onDestroy treats as no
   * finished sync.
   */
  private long lastSyncTime = 0;

  /**
   * Last message and percent received; non-null while a sync runs and cleared on POST_EXECUTE and
   * ERROR, so the view and menu can restore the syncing look when rebuilt.
   */
  String syncMessage;
  Integer syncProgress;
  ProgressBar progressBar;
  /**
   * Menu action view, looked up 200 ms after the menu is created, so it is null before that and
   * each use checks it.
   */
  private View syncButton;

  void initSyncView() {
    initDrawerActivity();

    // Seta o elevation
    setToolbarElevation(0);

    // Posiciona o progressBar logo abaixo da action bar
    TypedValue tv = new TypedValue();
    // Top margin is the action bar height minus 2 dp; with a 56 dp bar at density 3 that is 168 -
    // 6 = 162 px. If the attribute does not resolve, the margins are left alone; the params must
    // be RelativeLayout.LayoutParams for the cast to succeed.
    if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
      int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
      params.setMargins(0, actionBarHeight - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 0, 0);
      progressBar.setLayoutParams(params);
    }

    // Reuses a fragment the manager already holds under this tag, so only one instance is ever
    // added.
    syncFragment = (StatusSistemaFragmentBase) getSupportFragmentManager().findFragmentByTag("fragment_sincronizar");

    if (syncFragment == null) {
      syncFragment = StatusSistemaFragment.newBuilder()
          .build();

      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.container, syncFragment, "fragment_sincronizar");
      transaction.commit();
    }

    // Hidden by default and shown with the last percent only when a sync was in progress.
    progressBar.setVisibility(View.GONE);
    if (syncProgress != null) {
      progressBar.setVisibility(View.VISIBLE);
      progressBar.setProgress(syncProgress);
    }

    EventReceiver eventReceiver = BroadcastManager.newReceiver();
    eventReceiver.addAction("BROADCAST_SYNC_NOTIFY");
    eventReceiver.setCallback(new ReceiverCallback() {
      @Override
      public void onEvent(Context context, BroadcastEvent event) {

        // The "event" extra must be a TaskEvent; a null value would make the switch throw.
        TaskEvent taskEvent = (TaskEvent) event.getExtra("event");

        switch (taskEvent) {
          case PRE_EXECUTE:
            if (syncButton != null) {
              YoYo.with(Techniques.FadeOut).playOn(syncButton);
            }

            showSuccessSnackbar(getString(R.string.sincronizando));

            progressBar.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(250).playOn(progressBar);

            // Max is 100, matching the percent values that PROGRESS_UPDATE scales to.
            progressBar.setProgress(0);
            progressBar.setMax(100);
            break;

          case POST_EXECUTE:
            // Ends the sync timer started by markSyncing; onDestroy compares the result with
            // screen time.
            lastSyncTime = MeasureTimer.getInstance().endMeasure(getScreenName() + "_SYNC");

            showSuccessSnackbar(getString(R.string.status_sistema));

            if (syncButton != null) {
              syncButton.setVisibility(View.VISIBLE);
              YoYo.with(Techniques.FadeIn).playOn(syncButton);
            }

            YoYo.with(Techniques.FadeOut).duration(250).onEnd(new YoYo.AnimatorCallback() {
              @Override
              public void call(Animator animator) {
                progressBar.setVisibility(View.GONE);
              }
            }).playOn(progressBar);

            syncProgress = null;
            syncMessage = null;

            showErrorSnackbar("");

            // The status is reloaded only when isAdded() holds on the fragment.
            if (syncFragment != null && syncFragment.isAdded()) {
              syncFragment.refreshSyncData();
              syncFragment.setRefreshing(false);
            }

            break;

          // Unlike POST_EXECUTE, this does not reload the fragment's data and clears the subtitle
          // directly.
          case ERROR: {
            lastSyncTime = MeasureTimer.getInstance().endMeasure(getScreenName() + "_SYNC");

            showSuccessSnackbar(getString(R.string.status_sistema));

            if (syncFragment != null) {
              syncFragment.setRefreshing(false);
            }

            YoYo.with(Techniques.FadeOut).duration(250).onEnd(new YoYo.AnimatorCallback() {
              @Override
              public void call(Animator animator) {
                progressBar.setVisibility(View.GONE);
              }
            }).playOn(progressBar);

            syncProgress = null;
            syncMessage = null;

            getSupportActionBar().setSubtitle("");

            if (syncButton != null) {
              syncButton.setVisibility(View.VISIBLE);
              YoYo.with(Techniques.FadeIn).playOn(syncButton);
              // The exception toast appears only once the menu button has been found, and the
              // message is parsed as HTML.
              Exception ex = (Exception) event.getExtra("exception");
              if (ex != null && !TextUtils.isEmpty(ex.getMessage())) {
                Toast.makeText(StatusSistemaActivity.this, Html.fromHtml(ex.getMessage()), Toast.LENGTH_LONG).show();
              }
            }

            break;
          }
          case PROGRESS_UPDATE: {
            if (syncButton != null && syncButton.getVisibility() == View.VISIBLE) {
              // INVISIBLE keeps the button's space in the toolbar while a sync runs.
              syncButton.setVisibility(View.INVISIBLE);
            }

            if (syncFragment != null) {
              syncFragment.setRefreshing(true);
            }

            String syncMessageParam = (String) event.getExtra("message");
            Double syncPercentParam = (Double) event.getExtra("percent");

            // Either extra may be missing; each one is applied only when present.
            if (syncMessageParam != null) {
              syncMessage = syncMessageParam;
              getSupportActionBar().setSubtitle(syncMessage);
            }

            if (progressBar != null && syncPercentParam != null) {
              progressBar.setVisibility(View.VISIBLE);
              // The percent extra is a fraction: 0.42 becomes 42, and 0.999 becomes 99 because the
              // int cast truncates.
              syncProgress = (int) (syncPercentParam * 100);
              progressBar.setProgress(syncProgress);
            }

            break;
          }
        }
      }
    });

    syncReceiver = eventReceiver;
    // Registered on the application context rather than the activity, so the unregister in
    // onDestroy is required.
    syncReceiver.register(IonApplication.getInstance());
  }

  public void markSyncing() {
    // Timer key is the screen name plus "_SYNC", ended by POST_EXECUTE, ERROR or onDestroy.
    MeasureTimer.getInstance().start(getScreenName() + "_SYNC");
    syncStarted = true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Screen timer, read and ended in onDestroy.
    MeasureTimer.getInstance().start(getScreenName());
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    boolean ret = super.onCreateOptionsMenu(menu);

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // Runs 200 ms after menu creation; if a sync message survived, the syncing look is
        // restored.
        syncButton = findViewById(R.id.action_sincronizar);

        if (!TextUtils.isEmpty(syncMessage)) {
          if (getSupportActionBar() != null) {
            showSuccessSnackbar(getString(R.string.sincronizando));
            showErrorSnackbar(syncMessage);
          }

          syncButton.setVisibility(View.INVISIBLE);

          if (syncFragment != null) {
            syncFragment.setRefreshing(true);
          }
        }
      }
    }, 200);

    return ret;
  }

  @Override
  public void onDestroy() {

    // Checked first so a receiver that was never registered is not unregistered.
    if (syncReceiver != null && syncReceiver.isRegistered()) {
      syncReceiver.unregister(IonApplication.getInstance());
      syncReceiver = null;
    }

    // Integer division by 1000 truncates, e.g. 4999 gives 4; the thresholds below compare against
    // this value.
    long difTempoTela = MeasureTimer.getInstance().getElapsedLogged(getScreenName(), false) / 1000L;

    if (syncStarted) {
      // With a sync started: lastSyncTime 20 and screen time 23 gives 3 ≤ 5, so it waited; with
      // lastSyncTime 0, screen time 3 means it left and 30 means it stayed.
      if (lastSyncTime > 0 && difTempoTela - lastSyncTime <= 5) {
        recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.STATUS_SISTEMA, AnswerEvent.Action.SITUATION, "ENTROU_SINCRONIZOU_ESPEROU"));
      } else {
        if (difTempoTela < 5) {
          recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.STATUS_SISTEMA, AnswerEvent.Action.SITUATION, "ENTROU_SINCRONIZOU_SAIU"));
        } else {
          recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.STATUS_SISTEMA, AnswerEvent.Action.SITUATION, "ENTROU_SINCRONIZOU_PERMANECEU"));
        }
      }
    } else {
      if (difTempoTela < 5) {
        recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.STATUS_SISTEMA, AnswerEvent.Action.SITUATION, "ENTROU_SAIU"));
      } else {
        recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.STATUS_SISTEMA, AnswerEvent.Action.SITUATION, "ENTROU_PERMANECEU"));
      }
    }

    MeasureTimer.getInstance().endMeasure(getScreenName());
    // Ended even if the sync timer never started or was already ended.
    MeasureTimer.getInstance().endMeasure(getScreenName() + "_SYNC");

    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the sync item is handled; the superclass still receives every item.
    if (item.getItemId() == R.id.action_sincronizar) {
      recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.STATUS_SISTEMA, AnswerEvent.Action.SITUATION, "Clicou para sincronizar pelo menu"));

      if (syncButton != null) {
        YoYo.with(Techniques.RotateIn).playOn(syncButton);
      }

      if (syncFragment != null) {
        syncFragment.requestSync();
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public int getAccountBackgroundColor() {
    return R.color.color_theme_sincronizar;
  }

  @Override
  public int getStatusBarColor() {
    return R.color.color_theme_sincronizar_select;
  }

  @Override
  protected int getMenuResource() {
    return R.menu.activity_status_sistemas;
  }

  /**
   * Also prefixes both timer keys, so changing it renames the screen timer and the "_SYNC" timer.
   */
  @Override
  public String getScreenName() {
    return "StatusSistemaActivity";
  }

  @Override
  public int getToolbarColor() {
    return R.drawable.bkg_color_sincronizar;
  }
}

package br.com.fentanix.ionvendas.activity.sincronizacao;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.schedule.ScheduleChecker.HoursResult;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.google.android.material.button.MaterialButton;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass that binds the blocking screen's views and click handlers, and routes UI methods and
 * sync work through p.a.a helpers.
 */
public final class BloqueioSincronizacaoActivity_
    extends BloqueioSincronizacaoActivity
    implements a, b_2
{

    /**
     * Installed only during the base onCreate and notified on every setContentView so that u1
     * binds the views.
     */
    private final p.a.a.d.c_2 viewHelper = new p.a.a.d.c_2();

    public BloqueioSincronizacaoActivity_() {
        super();
        new HashMap<String, Object>();
    }

    private void inject(Bundle savedInstanceState) {
        p.a.a.d.c_2
            .b(this);
        // No intent extras are read; only the progress fields come back from saved state.
        restoreState(savedInstanceState);
    }

    public static BloqueioSincronizacaoActivityBuilder builder(Context context) {
        return new BloqueioSincronizacaoActivityBuilder(context);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Keys must match onSaveInstanceState; a missing key restores false or null.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loading) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                BloqueioSincronizacaoActivity_
                    .super.setLoading(loading);
            }
        }, 0);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean cancel) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                BloqueioSincronizacaoActivity_
                    .super.setLoadingState(loading, cancel);
            }
        }, 0);
    }

    @Override
    protected void processVacations() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {
            @Override
            public void g() {
                try {
                    BloqueioSincronizacaoActivity_
                        .super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {
            @Override
            public void g() {
                try {
                    BloqueioSincronizacaoActivity_
                        .super.checkBusinessHours();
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
                BloqueioSincronizacaoActivity_
                    .super.checkWorkingDay();
            }
        }, 0);
    }

    @Override
    protected void handleHoursResult(final HoursResult result) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                BloqueioSincronizacaoActivity_
                    .super.handleHoursResult(result);
            }
        }, 0);
    }

    @Override
    void showSyncingState() {
        // UI updates such as this one are posted through p.a.a.b_2.d with delay 0, so they may
        // reach the views after the caller returns.
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                BloqueioSincronizacaoActivity_
                    .super.showSyncingState();
            }
        }, 0);
    }

    @Override
    void onSyncCompleted() {
        // onSyncCompleted runs through p.a.a.a.e, and its showError and goToLogin calls are then
        // posted through p.a.a.b_2.d, so view changes go through that posting.
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {
            @Override
            public void g() {
                try {
                    BloqueioSincronizacaoActivity_
                        .super.onSyncCompleted();
                } catch (Throwable e) {
                    // Throwables escaping the base method go to the default uncaught handler
                    // rather than back to the caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void startSync() {
        // startSync also goes through p.a.a.a.e, so the pending-database install may start from it
        // as well as from the broadcast.
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {
            @Override
            public void g() {
                try {
                    BloqueioSincronizacaoActivity_
                        .super.startSync();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void goToLogin() {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                BloqueioSincronizacaoActivity_
                    .super.goToLogin();
            }
        }, 0);
    }

    @Override
    void showError(final String message) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                BloqueioSincronizacaoActivity_
                    .super.showError(message);
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The old helper is restored right after super.onCreate so this instance's helper does not
        // stay installed globally.
        p.a.a.d.c_2 previousViewHelper = p.a.a.d.c_2.c(viewHelper);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousViewHelper);
        // Setting the layout triggers u1, which binds views and then calls showBlockedState; views
        // are null before this line.
        setContentView(R.layout.activity_bloqueio_sincronizacao);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.a(this);
    }

    @Override
    public void u1(a finder) {
        container = ((View) finder.v(R.id.container));
        messageText = ((TextViewIon) finder.v(R.id.mensagemBloqueio));
        footerText = ((TextViewIon) finder.v(R.id.mensagemRodape));
        progressBar = ((ProgressBar) finder.v(R.id.progressBar));
        syncButton = ((MaterialButton) finder.v(R.id.buttonSincronizar));
        exitButton = ((MaterialButton) finder.v(R.id.buttonSair));
        dismissText = ((TextViewIon) finder.v(R.id.textDispensarBloqueio));
        // Each listener is attached only when its view exists in the layout, so a layout without
        // that id loses the action silently.
        if (dismissText != null) {
            dismissText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BloqueioSincronizacaoActivity_.this.dismissBlockManually();
                }
            });
        }
        if (syncButton != null) {
            syncButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sync button retries through the storage check rather than starting sync
                    // directly.
                    BloqueioSincronizacaoActivity_.this.retrySync();
                }
            });
        }
        if (exitButton!= null) {
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BloqueioSincronizacaoActivity_.this.exitApp();
                }
            });
        }
        // Runs after all fields are bound, since it uses container, messageText, syncButton and
        // dismissText and registers for sync broadcasts.
        showBlockedState();
    }

    @Override
    public<T extends View> T v(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.a(this);
    }

    public static class BloqueioSincronizacaoActivityBuilder
        extends p.a.a.c.a<BloqueioSincronizacaoActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public BloqueioSincronizacaoActivityBuilder(Context context) {
            super(context, BloqueioSincronizacaoActivity_.class);
        }

        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            // Support fragment wins over platform fragment, then Activity; a plain Context starts
            // without a result and the request code is dropped.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
                    } else {
                        ((Context) a).startActivity(b, c);
                    }
                }
            }
            return new p.a.a.c.e_2(a);
        }

    }

}

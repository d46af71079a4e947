/*
 * Runs hourly through WorkManager to warn about sales falling behind the goal. It compares the
 * daily pace still needed with the average pace the goal implies, and notifies when that gap is at
 * least 50% and has grown since the previous run. The previous gap and a notification count are
 * kept in preferences, and each notification sent raises the growth needed for the next one;
 * resetCounters clears both.
 */
package br.com.fentanix.ionvendas.bll.handlers;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.com.fentanix.ionvendas.manager.meta.MetaManager;
import br.com.fentanix.ionvendas.manager.notificacao.NotificacaoManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDateTime;
import org.joda.time.Days;

/**
 * Worker que verifica periodicamente se o usuário deve ser notificado sobre a projeção da meta.
 */
public class NotificacaoMetaHandler extends Worker {

    /**
     * Kept so doWork can pass a Context to notifyProjectedDelay.
     */
    private final Context appContext;

    public NotificacaoMetaHandler(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.appContext = context;
    }

    /**
     * With atraso_recente removed, the next run reads the current gap as the previous one, and
     * with the count at 0 the growth test passes, so the first qualifying run notifies.
     */
    public static void resetCounters() {
        com.pixplicity.easyprefs.library.Prefs.remove("atraso_recente");
        com.pixplicity.easyprefs.library.Prefs.putInt("count_notifications_projecao", 0);
    }

    /**
     * Hourly period with the first run an hour away; REPLACE under a fixed unique name means
     * calling this again replaces the existing schedule instead of adding another.
     */
    public static void schedule(Context context) {
        PeriodicWorkRequest verificationRequest
                = new PeriodicWorkRequest.Builder(NotificacaoMetaHandler.class, 1L, TimeUnit.HOURS)
                .setInitialDelay(1L, TimeUnit.HOURS)
                .setConstraints(createConstraints())
                .addTag("Verifica\u00e7\u00e3o periodica")
                .build();

        WorkManager.getInstance(context).enqueueUniquePeriodicWork("Verifica\u00e7\u00e3o periodica", ExistingPeriodicWorkPolicy.REPLACE, verificationRequest);
    }

    /**
     * Envia uma notificação de projeção de atraso da meta, se houver
     */
    public static void notifyProjectedDelay(Context context) {

        // Totals are read only after loading, and updating when needed, so they are current.
        MetaManager.getInstance().load();
        if (MetaManager.getInstance().needsUpdate()) {
            MetaManager.getInstance().update();
        }

        double metaTotal = MetaManager.getInstance().getMetaTotal();
        double vendasTotal = MetaManager.getInstance().getVendasTotal();
        Pair intervaloDatas = MetaManager.getInstance().getPeriodo();

        LocalDateTime hoje = LocalDateTime.now();
        // The period pair holds start and end days of the month, placed in the current month at
        // midnight.
        LocalDateTime inicioPeriodo = hoje.withDayOfMonth((Integer) intervaloDatas.first).withTime(0, 0, 0, 0);
        LocalDateTime fimPeriodo = hoje.withDayOfMonth((Integer) intervaloDatas.second).withTime(0, 0, 0, 0);

        if (hoje.isAfter(fimPeriodo)) { // Período de vendas já finalizado
            return;
        }

        int diasTotal = Days.daysBetween(inicioPeriodo, fimPeriodo).getDays();
        int diasDecorridos = hoje.isBefore(inicioPeriodo) ? 0 : Days.daysBetween(inicioPeriodo, hoje).getDays();

        double vendasProjetadas = MetaManager.getInstance().getVendasProjetadas(diasTotal, diasDecorridos);

        // Doubles, so a zero divisor yields infinity or NaN instead of throwing; goal 30000, sales
        // 0, 30 days, 10 elapsed gives 30000/20=1500 against 1000, so atraso is 0.5.
        double ritmoNecessario = (metaTotal - vendasTotal) / (diasTotal - diasDecorridos);
        double projecaoNecessariaAtual = metaTotal / diasTotal;

        double atraso = (ritmoNecessario / projecaoNecessariaAtual) - 1;

        // The stored value is read before it is overwritten; on the first run the default makes it
        // equal the current gap.
        double atrasoRecente = com.pixplicity.easyprefs.library.Prefs.getDouble("atraso_recente", atraso);
        com.pixplicity.easyprefs.library.Prefs.putDouble("atraso_recente", atraso);

        // Verifica se o atraso é significativo
        if (atraso < 0.5) {
            return;
        }

        // Cada notificação já enviada eleva o aumento de atraso exigido para a próxima
        int notifcationsCount = com.pixplicity.easyprefs.library.Prefs.getInt("count_notifications_projecao", 0);
        double epsilonPercent = notifcationsCount * 0.15;

        // With 2 notifications sent, epsilon is 0.3, so a previous gap of 0.6 requires at least
        // 0.9; today must also fall strictly inside the period.
        if (hoje.isAfter(inicioPeriodo) && hoje.isBefore(fimPeriodo) && atraso >= (atrasoRecente + epsilonPercent)) {
            NotificacaoManager.getInstance().notificarProjecaoAtraso(context, vendasTotal, vendasProjetadas);
            notifcationsCount++;
            com.pixplicity.easyprefs.library.Prefs.putInt("count_notifications_projecao", notifcationsCount);
        }
    }

    /**
     * No requirements are set, so the worker does not wait for any device condition.
     */
    public static Constraints createConstraints() {

        return new Constraints.Builder()

                .build();
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // Exceptions are recorded to Crashlytics and reported as failure instead of escaping the
        // worker.
        try {
            notifyProjectedDelay(appContext);
            return ListenableWorker.Result.success();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return ListenableWorker.Result.failure();
        }
    }
}

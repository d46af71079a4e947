package br.com.fentanix.ionvendas.inteligencia;

import android.util.Pair;

import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.behavior.BehaviorManager;
import br.com.fentanix.ionvendas.entity.BehaviorItem;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.services.ia.ProjecaoVendaService;
import br.com.fentanix.ionvendas.util.NumericUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Classe responsável por gerenciar a projeção de vendas e o horário associado.
 */
public class SalesProjection {
    private static SalesProjection instance;
    /**
     * Lock para sincronização.
     */
    private final Object lock = new Object();
    /**
     * Projeção atual de vendas.
     */
    private double projection;
    /**
     * Meta atual de vendas.
     */
    private double target;
    /**
     * Horário do período associado à projeção de vendas.
     */
    private Pair<Integer, Integer> hourRange;
    /**
     * Data completa da última projeção calculada neste processo.
     */
    private LocalDate lastComputedDate;

    private SalesProjection() {
        // -1 marks "never computed": isStale treats a projection of -1 as stale, and isTargetUnset
        // checks target against -1.
        this.projection = -1;
        this.target = -1;
    }

    public static SalesProjection getInstance() {
        synchronized (SalesProjection.class) {
            if (instance == null) {
                instance = new SalesProjection();
            }
        }
        return instance;
    }

    /**
     * Atualiza a meta de vendas a partir do PedidoBLL.
     */
    public void refreshTarget() {
        try (PedidoBLL bll = new PedidoBLL()) {
            target = bll.getValorTotal();
        }
    }

    /**
     * Atualiza os dados relacionados à projeção do dia.
     */
    public void refreshToday() {
        // Uses a 150-day history ending today; refreshFor never forces, so this is a no-op when
        // already computed today.
        refreshFor(150, DateTime.now());
    }

    /**
     * Atualiza os dados relacionados à projeção de vendas para um período específico.
     *
     * @param nDias Número de dias para calcular a projeção.
     * @param dia   Data para calcular a projeção.
     */
    public void refreshFor(int nDias, DateTime dia) {
        recalculate(nDias, false, dia);
    }

    /**
     * Recalcula a projeção de vendas, com opção de forçar o recálculo.
     *
     * @param nDias     Número de dias para calcular a projeção.
     * @param force     Força o recálculo mesmo que os dados estejam atualizados.
     * @param refreshDt Data para refrescar a projeção.
     */
    public void recalculate(int nDias, boolean force, DateTime refreshDt) {
        synchronized (lock) {
            // Recomputes at most once per day unless forced; otherwise the values saved by the
            // last run are read back.
            if (isStale() || force) {
                try (PedidoBLL bll = new PedidoBLL()) {
                    projection = bll.projectDailySales(nDias, refreshDt);
                    hourRange = bll.getHorarioPeriodo(nDias, refreshDt);
                    // The target is refreshed together with the projection, so refreshTarget is
                    // only needed to update it alone.
                    target = bll.getValorTotal();
                }

                // Salva os resultados nas preferências
                com.pixplicity.easyprefs.library.Prefs.putDouble("projecao_venda_hoje", projection);
                com.pixplicity.easyprefs.library.Prefs.putInt("hora_inicio", hourRange.first);
                com.pixplicity.easyprefs.library.Prefs.putInt("hora_fim", hourRange.second);
                // The day stamp is saved last so isStale compares today's value against it on the
                // next call.
                com.pixplicity.easyprefs.library.Prefs.putInt("dia_ultima_execucao_projecao", DateTime.now().getDayOfMonth());
                lastComputedDate = DateTime.now().toLocalDate();

                // Reseta os contadores se a aplicação está licenciada
                if (!force && LicenseChecks.hasLicense()) {
                    ProjecaoVendaService.resetCounters();
                }

                // Registro de behavior
                final String behaviorCode = "PROJECAO_VENDEDOR";
                BehaviorManager.getInstance().startBehavior(UUID.randomUUID().toString(), behaviorCode);
                BehaviorItem item = new BehaviorItem();
                item.setTime(new Date());
                item.setArgs(new HashMap<>());
                item.getArgs().put("refresh", force);
                item.getArgs().put("projecao", projection);
                item.getArgs().put("hora_inicio", hourRange.first);
                item.getArgs().put("hora_fim", hourRange.second);
                BehaviorManager.getInstance().addItemInternal(behaviorCode, item, false);
                BehaviorManager.getInstance().endBehavior(behaviorCode);
            } else {
                // Carrega os valores a partir das preferências
                projection = com.pixplicity.easyprefs.library.Prefs.getDouble("projecao_venda_hoje", 0.0);
                hourRange = new Pair<>(
                        com.pixplicity.easyprefs.library.Prefs.getInt("hora_inicio", 8),
                        com.pixplicity.easyprefs.library.Prefs.getInt("hora_fim", 18)
                );
            }
        }
    }

    /**
     * Verifica se a meta de vendas não foi definida.
     *
     * @return true se a meta não foi definida, false caso contrário.
     */
    public boolean isTargetUnset() {
        return target == -1;
    }

    /**
     * Verifica se a projeção de vendas está desatualizada.
     *
     * @return true se a projeção está desatualizada, false caso contrário.
     */
    public boolean isStale() {
        if (projection == -1) return true; // se não teve projeção é porque não rodou ainda
        int lastExecutedDate = com.pixplicity.easyprefs.library.Prefs.getInt("dia_ultima_execucao_projecao", -1);
        // A day stamp of -1 (never saved) never matches today, so the first call always
        // recomputes.
        return DateTime.now().getDayOfMonth() != lastExecutedDate
                || !DateTime.now().toLocalDate().equals(lastComputedDate);
    }

    /**
     * Calcula a projeção escalada baseada em um fator e um valor de referência.
     *
     * @param fator Fator usado para escalar a projeção.
     * @param valor Valor de referência para calcular a projeção escalada.
     * @return Projeção escalada com base no fator e no valor fornecido.
     */
    public double getScaledProjection(float fator, double valor) {
        // Divides by fator, so a fator of 0 gives infinity or NaN before rounding; e.g. projection
        // 1000, fator 2, valor 3 gives 1500 before roundToStep.
        return NumericUtil.roundToStep(projection / fator * valor);
    }

    /**
     * Retorna o horário definido para a projeção de vendas.
     *
     * @return Par com as horas de início e fim.
     */
    public Pair<Integer, Integer> getHourRange() {
        return hourRange;
    }

    /**
     * Retorna a projeção atual de vendas.
     *
     * @return Projeção de vendas.
     */
    public double getProjection() {
        return projection;
    }

    /**
     * Retorna a meta de vendas configurada.
     *
     * @return Meta de vendas.
     */
    public double getTarget() {
        return target;
    }
}

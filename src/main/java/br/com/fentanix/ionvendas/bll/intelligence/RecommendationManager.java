/*
 * Keeps the recommendation feature's process-wide state in three static flags and records
 * recommendation events as behavior items on the current order. updateDatabase downloads a
 * replacement rules database, copies it into the app database, reloads the rules and then calls
 * refreshState. refreshState recomputes enabled from configuration and license, and active from
 * stored recommendations. Every log method requires a RECOMMENDATION behavior to exist and adds
 * its item under that behavior's parent type.
 */
package br.com.fentanix.ionvendas.bll.intelligence;

import android.content.Context;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.AssociationRuleService;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.entity.Behavior;
import br.com.fentanix.ionvendas.entity.BehaviorItem;
import br.com.fentanix.ionvendas.behavior.BehaviorManager;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.network.download.DownloadListener;
import br.com.fentanix.ionvendas.api.common.DocumentUploader;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.validation.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecommendationManager {


  /**
   * True from the moment a download starts until its listener reports completion or failure; a
   * second updateDatabase call in that span returns early.
   */
  private static boolean loading;
  /**
   * Set only by refreshState; both flags stay false until it first runs.
   */
  private static boolean enabled;
  private static boolean active;

  /**
   * Returns false without doing anything while a download is running; otherwise it returns true
   * once the download is requested, and the result arrives later through the listener. The file
   * lands in the app's external files directory as recommendations.s3db.
   */
  public static boolean updateDatabase(Context ctx) {
    if (loading) {
      return false;
    }
    loading = true;

    NotificationsManager.getInstance().notifyRecommendationsDownloading();
    DocumentUploader.downloadFile("IA_Recomendations_Database",
        new File(ctx.getExternalFilesDir(null), "recommendations.s3db"),
        new DownloadListener() {
          @Override
          public void onFailure(int code, Exception e) {
            // 32768: id of the recommendations download notification
            NotificationsManager.cancelNotification(IonApplication.getInstance(), 32768);
            // Reset on failure so a later call can retry; enabled and active keep their previous
            // values because refreshState is not called on this path.
            loading = false;
            ErrorLogger.logException(e);
          }

          @Override
          public void onComplete(int code, final long length, File file) {
            NotificationsManager.cancelNotification(IonApplication.getInstance(), 32768);
            loading = false;

            // Order matters here. The file is copied into the database before the service clears
            // and reloads rules, so the reload reads the new content; the download is deleted only
            // afterwards.
            if (file != null && file.exists()) {
              DatabaseUtils.copyDatabase(new SqlDao(), file.getAbsolutePath());

              try (AssociationRuleService service = new AssociationRuleService()) {
                service.clearRecommendations();
                service.reloadRules();
              }

              boolean deleted = file.delete();
              if (!deleted) {
                ErrorLogger.logException(
                    new Exception("Database de recomendação não foi excluida"));
              }
            } else {
              ErrorLogger.logException(new Exception("Database de recomendação não disponível"));
            }

            // Runs whether or not a file arrived, so the flags reflect whatever rules are stored
            // now.
            refreshState();
          }

          @Override
          public void onProgress(long percent) {
          }
        });

    return true;
  }

  public static boolean isLoading() {
    return loading;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isActive() {
    return active;
  }

  /**
   * Opens a service per call and closes it afterwards.
   */
  public static boolean hasRecommendations() {
    try (AssociationRuleService service = new AssociationRuleService()) {
      return service.hasRecommendations();
    }
  }

  public static void logNoneTriggered() {
    Behavior orderBehavior = BehaviorManager.getInstance().getBehavior("RECOMMENDATION");
    // The precondition rejects the call when no RECOMMENDATION behavior exists; every log method
    // here opens with the same check.
    Preconditions.requireNotNull(orderBehavior, "Deve haver um pedido em andamento para adicionar este sub-behaviour");

    BehaviorItem item = new BehaviorItem("NONE_RECOMMENDATION_TRIGGED");
    BehaviorManager.getInstance().addItem(orderBehavior.getParentType(), item);
  }

  /**
   * Records the dialog being switched off, with how many recommendations were shown and discarded
   * and whether the user did it.
   */
  public static void logDialogDisabled(int shownCount, int discardedCount, boolean disabledByUser) {
    Behavior orderBehavior = BehaviorManager.getInstance().getBehavior("RECOMMENDATION");
    Preconditions.requireNotNull(orderBehavior, "Deve haver um pedido em andamento para adicionar este sub-behaviour");

    BehaviorItem item = new BehaviorItem("RECOMMENDATION_DIALOG_DISABLED");
    item.putArg("rec_shown", shownCount);
    item.putArg("rec_disc", discardedCount);
    item.putArg("by_user", disabledByUser);
    BehaviorManager.getInstance().addItem(orderBehavior.getParentType(), item);
  }

  public static void refreshState() {
    MeasureTimer.getInstance().start("refreshAssociationRulesUtil");
    // Enabled needs the mode setting to be "E" or "A" and a license. Active further needs stored
    // recommendations, so mode "E" with a license but no stored recommendations gives enabled true
    // and active false. hasRecommendations is evaluated first, so the database is queried even
    // when the feature is disabled.
    enabled = ObjectFallbacks.containsValue(GlobalConfig.getInstance()
        .getValue(GlobalConfig.ION_IA_MODO_SISTEMA_RECOMENDACAO), "E", "A") && LicenseChecks.hasLicense();
    active = hasRecommendations() && enabled;
    MeasureTimer.getInstance().endMeasure("refreshAssociationRulesUtil");
  }

  /**
   * Shared payload for single-recommendation events: eleven fields taken from the recommendation,
   * recorded under the event name given.
   */
  private static void logRecommendationEvent(AssociationRuleRecommendation rec, String event) {
    Behavior orderBehavior = BehaviorManager.getInstance().getBehavior("RECOMMENDATION");
    Preconditions.requireNotNull(orderBehavior, "Deve haver um pedido em andamento para adicionar este sub-behaviour");

    BehaviorItem item = new BehaviorItem(event)
        .putArg("codprod", rec.getCodProd())
        .putArg("confidence", rec.getConfidence())
        .putArg("descricao", rec.getDescricao())
        .putArg("lift", rec.getLift())
        .putArg("qt", rec.getQuantity())
        .putArg("score", rec.getScore())
        .putArg("by_dialog", rec.isByDialog())
        .putArg("origin_click", rec.getOrigemClique())
        .putArg("inteligencia_comercial", rec.isInteligenciaComercial())
        .putArg("support", rec.getSupport())
        .putArg("rule_id", rec.getRuleId());
    BehaviorManager.getInstance().addItem(orderBehavior.getParentType(), item);
  }

  public static void logAdded(AssociationRuleRecommendation rec) {
    logRecommendationEvent(rec, "ADDED");
  }

  public static void logNewRecommendations(List<AssociationRuleRecommendation> recommendations) {
    Behavior orderBehavior = BehaviorManager.getInstance().getBehavior("RECOMMENDATION");
    Preconditions.requireNotNull(orderBehavior, "Deve haver um pedido em andamento para adicionar este sub-behaviour");

    // The two lists follow the input order, so rules[i] and codprods[i] belong to the same
    // recommendation; product codes become strings by concatenation.
    List<String> rules = new ArrayList<>();
    List<String> codProds = new ArrayList<>();
    for (AssociationRuleRecommendation rec : recommendations) {
      rules.add(rec.getRuleId());
      codProds.add(rec.getCodProd() + "");
    }

    // The dialog flag comes from the RecommendationManager in the inteligencia package, written
    // fully qualified because that class shares this class's simple name.
    BehaviorItem item = new BehaviorItem("NEW_RECOMMENDATION")
        .putArg("count", recommendations.size())
        .putArg("rules", rules)
        .putArg("dialog_enabled", br.com.fentanix.ionvendas.inteligencia.RecommendationManager.getInstance().isDialogEnabled())
        .putArg("codprods", codProds);
    BehaviorManager.getInstance().addItem(orderBehavior.getParentType(), item);
  }

  public static void logCancelled(AssociationRuleRecommendation rec) {
    logRecommendationEvent(rec, "RECOMMENDATION_CANCELLED");
  }

  public static void logClicked(AssociationRuleRecommendation rec) {
    logRecommendationEvent(rec, "CLICKED");
  }

  public static void logDisabled(AssociationRuleRecommendation rec) {
    logRecommendationEvent(rec, "RECOMMENDATION_DISABLED");
  }

  public static void logDiscarded(List<AssociationRuleRecommendation> recommendations) {
    Behavior orderBehavior = BehaviorManager.getInstance().getBehavior("RECOMMENDATION");
    Preconditions.requireNotNull(orderBehavior, "Deve haver um pedido em andamento para adicionar este sub-behaviour");

    // Same list pairing as logNewRecommendations, without the dialog flag.
    List<String> rules = new ArrayList<>();
    List<String> codProds = new ArrayList<>();
    for (AssociationRuleRecommendation rec : recommendations) {
      rules.add(rec.getRuleId());
      codProds.add(rec.getCodProd() + "");
    }

    BehaviorItem item = new BehaviorItem("RECOMMENDATION_DISCARDED")
        .putArg("count", recommendations.size())
        .putArg("rules", rules)
        .putArg("codprods", codProds);
    BehaviorManager.getInstance().addItem(orderBehavior.getParentType(), item);
  }


  /**
   * Records the quantity applied to a product, outside the shared payload.
   */
  public static void logQuantityApplied(int codProd, double qt) {
    Behavior orderBehavior = BehaviorManager.getInstance().getBehavior("RECOMMENDATION");
    Preconditions.requireNotNull(orderBehavior, "Deve haver um pedido em andamento para adicionar este sub-behaviour");

    BehaviorItem item = new BehaviorItem("QT_APPLIED")
        .putArg("codprod", codProd)
        .putArg("qt", qt);
    BehaviorManager.getInstance().addItem(orderBehavior.getParentType(), item);
  }

}

package br.com.fentanix.ionvendas.developer;

import android.content.Context;
import android.text.TextUtils;

import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import org.joda.time.DateTime;

public final class DeveloperPrefs extends PreferenceUtils
{
    /**
     * Indica se o recurso está desabilitado.
     * @param context Contexto da aplicação
     * @return true, se o recurso estiver desabilitado
     */
    public static boolean isFeatureDisabled(Context context){
        return false;
    }

    /**
     * Retorna se a interface de testes está habilitada
     * @param context Contexto da aplicação
     * @return true, se a interface de testes estiver habilitada
     */
    public static boolean isTestingUi(Context context){
        return getBoolean(context, "dev_prefs", "testing_ui", false);
    }

    /**
     * Registra o último momento em que o desenvolvedor foi habilitado
     * @param context Contexto da aplicação
     * @param dateTime Momento em que o desenvolvedor foi habilitado
     */
    public static void setLastTimeEnabled(Context context, DateTime dateTime){
        putLong(context, "dev_prefs", "LAST_TIME_D_ENABLED", dateTime.getMillis());
    }

    /**
     * Registra o momento em que o desenvolvedor foi habilitado
     * @param context Contexto da aplicação
     * @param enabled Momento em que o desenvolvedor foi habilitado
     */
    public static void setDeveloperEnabledTime(Context context, DateTime enabled){
        putLong(context, "dev_prefs", "TIME_DEVELOPER_ENABLED", enabled.getMillis());
    }


    /**
     * Guarda a data e hora do último acesso aos recursos de desenvolvedor.
     * @param context Contexto da aplicação
     * @param accessDateTime Momento do último acesso
     */
    public static void setLastAccessTime(Context context, DateTime accessDateTime){
        putLong(context, "dev_prefs", "LAST_TIME_D_ACCESS", accessDateTime.getMillis());
    }

    /**
     * Retorna a data e hora do último acesso aos recursos de desenvolvedor
     * @param context Contexto da aplicação
     * @return Momento do último acesso ou null, se não houver
     */
    public static DateTime getLastAccessTime(Context context){
        long lastAccessTimeMillis = getLong(context, "dev_prefs", "LAST_TIME_D_ACCESS", -1);
        if(lastAccessTimeMillis == -1){
            return null;
        }
        return new DateTime(lastAccessTimeMillis);
    }

    /**
     * Retorna o último momento em que o desenvolvedor foi habilitado
     * @param context Contexto da aplicação
     * @return Último momento em que o desenvolvedor foi habilitado ou null, se não houver
     */
    public static DateTime getLastTimeEnabled(Context context){
        long lastTimeMillis = getLong(context, "dev_prefs", "LAST_TIME_D_ENABLED", -1);
        if(lastTimeMillis == -1){
            return null;
        }
        return new DateTime(lastTimeMillis);
    }

    /**
     * Retorna o momento em que o desenvolvedor foi habilitado
     * @param context Contexto da aplicação
     * @return Momento em que o desenvolvedor foi habilitado ou null, se não houver
     */
    public static DateTime getDeveloperEnabledTime(Context context){
        long timeMillis = getLong(context, "dev_prefs", "TIME_DEVELOPER_ENABLED", -1);
        if(timeMillis == -1){
            return null;
        }
        return new DateTime(timeMillis);
    }

    /**
     * Retorna a preferência do usuário para realizar análise das views via Chrome.
     * @param context Contexto da aplicação
     * @return true, se a análise via Chrome estiver habilitada
     */
    public static boolean isChromeAnalysisEnabled(Context context){
        return getBoolean(context, "dev_prefs", "HABILITAR_ANALISE_VIA_CHROME", false);
    }

    public static void setChromeAnalysisEnabled(Context context, boolean enable){
        putBoolean(context, "dev_prefs", "HABILITAR_ANALISE_VIA_CHROME", enable);
    }

    /**
     * Retorna a preferência do usuário para habilitar logs de desenvolvimento
     * @param context Contexto da aplicação
     * @return true, se os logs estiverem habilitados
     */
    public static boolean isLogsEnabled(Context context){
        return getBoolean(context, "dev_prefs", "HABILITAR_LOGS_DEV", false);
    }

    public static boolean isSaveTrackerLog(Context context){
        return getBoolean(context, "dev_prefs", "SAVE_TRACKER_LOG", false);
    }

    /**
     * Retorna a preferência do usuário para habilitar a biblioteca LeakCanary
     * @param context Contexto da aplicação
     * @return true, se a análise via LeakCanary estiver habilitada
     */
    public static boolean isLeakCanaryEnabled(Context context){
        return getBoolean(context, "dev_prefs", "LEAK_CANARY_ENABLED", false);
    }

    /**
     * Retorna a preferência do usuário para habilitar a tela de login ao usuário
     * @param context Contexto da aplicação
     * @return true, se a tela de login estiver habilitada
     */
    public static boolean isLoginEnabled(Context context){
        return getBoolean(context, "dev_prefs", "ENABLE_LOGIN", true);
    }

    /**
     * Retorna a preferência do usuário para habilitar/desabilitar as notificações de sincronização.
     * @param context Contexto da aplicação
     * @return true, se as notificações de sincronização estiverem habilitadas
     */
    public static boolean isSyncNotificationEnabled(Context context){
        return getBoolean(context, "dev_prefs", "NOTIFICAR_SINCRONIZACAO", false);
    }

    public static void setSyncNotificationEnabled(Context context, boolean enable){
        putBoolean(context, "dev_prefs", "NOTIFICAR_SINCRONIZACAO", enable);
    }

    /**
     * Retorna a URL base dos serviços web definida nas preferências de desenvolvedor.
     * Caso nenhuma tenha sido definida, retorna rootUrl.
     * @param context Contexto da aplicação
     * @param rootUrl URL usada quando não há URL customizada
     * @return URL customizada ou rootUrl
     */
    public static String getServicesBaseUrl(Context context, String rootUrl){
        String devUrl = getString(context, "dev_prefs", "DEV_SERVICES_BASE_URL", "");
        if(TextUtils.isEmpty(devUrl)){
            return rootUrl;
        }
        return devUrl;
    }

    public static String getRealtimeBaseUrl(Context context){
        String realtimeServerUrl = getString(context, "dev_prefs", "DEV_REALTIME_BASE_URL", "");
        if(TextUtils.isEmpty(realtimeServerUrl)){
            return "https://realtime.backend.example:443";
        }
        return realtimeServerUrl;
    }

    public static String getReportViewerUrl(Context context){
        String reportViewerServerUrl = getString(context, "dev_prefs", "DEV_REPORT_VIWER_URL", "");
        if(TextUtils.isEmpty(reportViewerServerUrl)){
            return "https://apiv2.backend.example:443/reportviewer/";
        }
        return reportViewerServerUrl;
    }



    public static void setTestingUi(Context context, boolean status){
        putBoolean(context, "dev_prefs", "testing_ui", status);
    }


    /**
     * Retorna se o status dos serviços deve ser exibido em toast
     * @param context Contexto da aplicação
     * @return true, se o status dos serviços deve ser exibido
     */
    public static boolean isToastStatusManager(Context context){
        return getBoolean(context, "dev_prefs", "TOAST_STATUS_MANAGER", false);
    }
}

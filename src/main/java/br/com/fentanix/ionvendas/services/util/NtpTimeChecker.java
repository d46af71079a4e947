/*
 * Checks the device clock against a list of NTP servers on a background thread. showDateWarning
 * uses that check in a chain of non-cancelable dialogs that make the user verify the date before
 * going on. checkTime and the Verificar button both read three servers and a time zone from
 * GlobalConfig and call checkTimeServers. checkTimeServers tries the servers in order and hands
 * the first answer to a TimeResultListener, or the last failure to a TimeErrorListener.
 * showDateWarning acts only while a stored date or time change flag is set, and clears both flags
 * once the clock is confirmed. Its no-connection, error, Depois and cancel paths finish the
 * activity.
 */
package br.com.fentanix.ionvendas.services.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import androidx.appcompat.app.AlertDialog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.joda.time.DateTime;
import org.joda.time.base.AbstractInstant;
import org.joda.time.Minutes;

public class NtpTimeChecker {

    /**
     * Reads the three configured servers in the order primary, second, third, plus the configured
     * time zone, and starts the background check. It returns at once; results arrive through the
     * listeners.
     */
    public static void checkTime(final TimeResultListener resultListener, final TimeErrorListener errorListener, boolean resultOnMainThread) {
        ArrayList<String> servers = new ArrayList<>();
        servers.add(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_NTP_SERVER));
        servers.add(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_NTP_SERVER2));
        servers.add(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_NTP_SERVER3));

        checkTimeServers(servers, GlobalConfig.getInstance().getValue(GlobalConfig.ION_TIME_ZONE), resultListener, errorListener, resultOnMainThread);
    }

    /**
     * Returns right after starting a thread named CheckTimeThread. resultOnMainThread chooses
     * whether the listeners run on the main looper or on that thread, and either listener may be
     * null.
     */
    public static void checkTimeServers(final ArrayList<String> servers, final String timeZone, final TimeResultListener resultListener, final TimeErrorListener errorListener, final boolean resultOnMainThread) {

        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                // One client serves every attempt: it is closed before each reopen and once more
                // after the loop.
                NTPUDPClient client = new NTPUDPClient();
                // Attempt counter starting at 1; it scales the timeouts and shows when the last
                // server has failed.
                int tentativa = 0;

                for (String timeServer : servers) {
                    tentativa++;

                    try {
                        if(client.isOpen()){
                            client.close();
                        }

                        // Timeouts grow with each attempt: 30000 ms for the first server, 60000
                        // for the second and 90000 for the third. The default timeout applies to
                        // the socket opened next, and setSoTimeout then sets the open socket's own
                        // timeout.
                        client.setDefaultTimeout(tentativa * 30000);

                        client.open();
                        client.setSoTimeout(tentativa * 30000);
                        // Name resolution happens inside the try, so an unknown host counts as a
                        // failed attempt and the next server is tried.
                        InetAddress inetAddress = InetAddress.getByName(timeServer);
                        TimeInfo timeInfo = client.getTime(inetAddress);
                        // The server's transmit timestamp, in milliseconds since the epoch, is the
                        // reference time.
                        long returnTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();

                        DateTime ntpNow = null;

                        // A configured zone expresses the instant in that zone, and an empty zone
                        // uses the device's default zone. Either way the instant stays the same,
                        // so the zone does not change the comparison below.
                        if(!StringUtils.isEmpty(timeZone)){
                            try {
                                ntpNow = new DateTime(returnTime, org.joda.time.DateTimeZone.forID(timeZone));

                                AbstractInstant defaultZoneNow = new DateTime(returnTime);

                                // The daylight saving offset is read from the device's default
                                // zone at the server instant, not from the configured zone.
                                Calendar calendarTimeZone = Calendar.getInstance(TimeZone.getDefault());
                                calendarTimeZone.setTime(defaultZoneNow.toDate());

                                int dstOffset = calendarTimeZone.get(Calendar.DST_OFFSET);

                                // Horário de verão ativo no fuso do aparelho
                                if(dstOffset != 0){
                                    ntpNow.plusHours(1);
                                }

                            } catch (Exception ex){
                                LogManager.error("Timezone inválida", ex);
                            }

                        } else {
                            ntpNow = new DateTime(returnTime);
                        }

                        final DateTime dateTime = ntpNow;
                        // The clock counts as correct when it differs from the server by at most
                        // one whole minute. Minutes truncates, so a gap of 1 min 50 s gives 1 and
                        // passes, while 2 min 10 s gives 2 and fails.
                        final boolean correctDateTime = Math.abs(Minutes.minutesBetween(DateTime.now(), ntpNow).getMinutes()) <= 1;

                        if(resultListener != null){

                            // Posting to the main looper lets the listener show dialogs and
                            // toasts; otherwise it runs on this worker thread.
                            if(resultOnMainThread){
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        resultListener.onTimeChecked(dateTime, correctDateTime);
                                    }
                                });
                            } else {
                                resultListener.onTimeChecked(dateTime, correctDateTime);
                            }

                            // The loop stops at the first server that answered, once its result
                            // has gone to the listener.
                            break;
                        }
                    } catch (Exception e) {
                        // Copied to a final local so the posted Runnable can capture it.
                        final Exception ex = e;

                        Log.e("NTP_SERVER erro", "Tentativas: " + String.valueOf(tentativa) + " Erro: " + e.getMessage());

                        // Only the last server's failure is reported. With three servers, the
                        // first two failures are only logged, and the error passed on is the last
                        // one.
                        if(tentativa >= servers.size()){
                            if(errorListener != null){

                                if(resultOnMainThread){
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            errorListener.onError(ex);
                                        }
                                    });
                                } else {
                                    errorListener.onError(ex);
                                }
                            }
                        }
                    }
                }

                if(client.isOpen()){
                    client.close();
                }
            }
        });

        thread.setName("CheckTimeThread");
        thread.start();
    }

    /**
     * Runs the date check dialogs on the given activity and tells loadingListener when the network
     * check starts and ends. It builds and shows dialogs, so it belongs on the main thread.
     */
    public static void showDateWarning(final BaseActivityRoot activity, final LoadingListener loadingListener) {

        // If either stored flag is true, the warning shows; with both false, the method returns
        // and shows nothing.
        boolean showWarningDialog =
                com.pixplicity.easyprefs.library.Prefs.getBoolean("ACTION_DATE_CHANGED_RECEIVER", false) ||
                        com.pixplicity.easyprefs.library.Prefs.getBoolean("ACTION_TIME_CHANGED_RECEIVER", false);

        if(showWarningDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("A data e hora do aparelho estão corretas?");

            builder.setMessage("Uma conexão com a internet é necessária para verificar se a data e hora do aparelho estão corretas. " +
                    "O sistema só poderá continuar sendo utilizado após essa verificação.");

            builder.setPositiveButton("Verificar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With no connection the check cannot run, so while the activity is alive a
                    // final dialog explains this, and its OK finishes the activity.
                    if(!ConnectivityHelper.getInstance().hasInternetConnection() && !activity.isFinishing() && !activity.isActivityDestroyed()){

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Sem conexão");

                        builder.setMessage("Você não está conectado. O sistema será fechado e você poderá usar quando se conectar a internet para verificação da data hora do aparelho.");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        });

                        builder.setCancelable(false);
                        builder.show();

                        return;
                    }

                    // Loading is switched on here and switched off first thing in both the result
                    // callback and the error callback.
                    loadingListener.onLoadingChanged(true);

                    ArrayList<String> servers = new ArrayList<>();
                    servers.add(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_NTP_SERVER));
                    servers.add(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_NTP_SERVER2));
                    servers.add(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_NTP_SERVER3));

                    // Callbacks are requested on the main thread because both build dialogs or a
                    // toast on the activity.
                    checkTimeServers(
                            servers,
                            GlobalConfig.getInstance().getValue(GlobalConfig.ION_TIME_ZONE),
                            new TimeResultListener() {
                                @Override
                                public void onTimeChecked(DateTime dateTime, boolean correctDateTime) {

                                    loadingListener.onLoadingChanged(false);

                                    if(!correctDateTime){
                                        // The answer arrives after a network wait, so a finishing
                                        // or destroyed activity gets no dialog.
                                        if(activity.isFinishing() || activity.isActivityDestroyed()){
                                            return;
                                        }

                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setTitle("Data e hora incorretas");
                                        builder.setMessage("Data atual: " + TextFormatter.dateTimeFormat.format(dateTime.toDate()) + "\n" +
                                                "Data aparelho: " + TextFormatter.dateTimeFormat.format(new Date()) + "\n\n" +
                                                "Você precisa corrigir a data e hora do seu aparelho.");

                                        builder.setPositiveButton("Corrigir", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opening the date settings does not clear the
                                                // flags, so the warning returns on the next call
                                                // until a check confirms the clock.
                                                activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                                            }
                                        });

                                        builder.setNegativeButton("Depois", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // Choosing later leads to a notice whose OK finishes
                                                // the activity.
                                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                                builder.setTitle("Atenção");

                                                builder.setMessage("O aplicativo será fechado e só poderá ser utilizado até que que a data e hora do aparelho estejam corretas.");

                                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        activity.finish();
                                                    }
                                                });

                                                builder.setCancelable(false);
                                                builder.show();

                                            }
                                        });

                                        // The dialog is not cancelable, so only Corrigir or Depois
                                        // can dismiss it.
                                        builder.setCancelable(false);
                                        builder.show();

                                    } else {
                                        // data corrigida
                                        com.pixplicity.easyprefs.library.Prefs.putBoolean("ACTION_DATE_CHANGED_RECEIVER", false);
                                        com.pixplicity.easyprefs.library.Prefs.putBoolean("ACTION_TIME_CHANGED_RECEIVER", false);
                                        Toast.makeText(activity, "Data e hora estão corretas", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            },
                            new TimeErrorListener() {
                                @Override
                                public void onError(Exception ex) {

                                    loadingListener.onLoadingChanged(false);

                                    // Same lifecycle guard as for the result. Otherwise an error
                                    // dialog shows the exception message, and its OK finishes the
                                    // activity.
                                    if(activity.isFinishing() || activity.isActivityDestroyed()){
                                        return;
                                    }

                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle(R.string.error_title);
                                    builder.setMessage(ex.getMessage());
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            activity.finish();
                                        }
                                    });

                                    builder.setCancelable(false);
                                    builder.show();
                                }
                            },true);
                }
            });

            // Cancelling the warning finishes the activity; the dialog is not cancelable, so the
            // user must pick Verificar or this.
            builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });

            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Receives the server time, in the configured zone when one is set, and whether the device
     * clock is within one minute of it.
     */
    public interface TimeResultListener {
        void onTimeChecked(DateTime ntpDateTime, boolean correctDateTime);
    }

    /**
     * Receives the failure of the last server tried.
     */
    public interface TimeErrorListener {
        void onError(Exception ex);
    }

    /**
     * Told true when the network check starts and false when it ends.
     */
    public interface LoadingListener {
        void onLoadingChanged(boolean isLoading);
    }
}

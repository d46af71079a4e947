/*
 * Lazily built singleton that hands out the BroadcastEvents proxy and also sends two things by
 * hand: an update-available broadcast with a version name and ID, and the cancellation of an
 * alarm. The proxy is created once, in the private constructor, against the IonApplication
 * instance.
 */
package br.com.fentanix.ionvendas.broadcast2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.events.broadcast.BroadcastManager;
import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.entity.system.Version;

public class BroadcastHelper {
    /**
     * Marked volatile so that the double-checked lock in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile BroadcastHelper instance;
    private BroadcastEvents events;

    private BroadcastHelper() {
        // Proxy that turns BroadcastEvents calls into broadcasts
        this.events = BroadcastManager.getInstance()
                .createProxy(IonApplication.getInstance(), BroadcastEvents.class);
    }

    public static BroadcastHelper getInstance() {
        // The null check is repeated inside the lock, so two threads arriving together build only
        // one instance.
        if(instance == null) {
            synchronized(BroadcastHelper.class) {
                if(instance == null) {
                    instance = new BroadcastHelper();
                }
            }
        }

        return instance;
    }

    public BroadcastEvents getEvents() {
        return events;
    }

    public void notifyUpdateAvailable(Version version){
        sendUpdateBroadcast(version.getVersionName(),version.getVersionID());
    }

    public void sendUpdateBroadcast(String vName, int vID){
        Intent broadcast = new Intent("br.com.fentanix.ionvendas.UPDATE_AVAILABLE");
        // With FLAG_INCLUDE_STOPPED_PACKAGES the broadcast also reaches apps that are in the
        // stopped state.
        broadcast.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        broadcast.putExtra("versionID", vID);
        broadcast.putExtra("versionName", vName);
        IonApplication.getInstance().sendBroadcast(broadcast);
    }

    public void cancelAlarm(Context context,String alarm,Class<?> _class){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(alarm);

        intent.setClass(context, _class);

        // For cancel to find the alarm, this PendingIntent must match the one that set it: the
        // same action, the same target class and request code 0.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
    }
}

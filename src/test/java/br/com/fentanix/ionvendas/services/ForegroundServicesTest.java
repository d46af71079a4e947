package br.com.fentanix.ionvendas.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import br.com.fentanix.ionvendas.services.alerts.AlertsService;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.ionvendas.services.realtime.RealtimeService;
import br.com.fentanix.ionvendas.services.synchronization.SynchronizationService;
import br.com.fentanix.libraries.iontracker.LocationUpdatesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * From target SDK 34 on, a service that calls startForeground (NotificationsManager.startForegroundService for the
 * synchronization, realtime, communication and alerts services; LocationUpdatesService itself) must declare its
 * foreground type in the manifest, and the app must ask for that type's FOREGROUND_SERVICE_* permission, or the system
 * refuses to start it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundServicesTest
{
    @Test
    public void theServicesStartedInTheForegroundDeclareTheirTypeAndItsPermission() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        List<String> asked = Arrays.asList(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (Class<?> service : new Class<?>[] {SynchronizationService.class, RealtimeService.class, CommunicationService.class, AlertsService.class}) {
            assertEquals(service.getName(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, pm.getServiceInfo(new ComponentName(app, service), 0).getForegroundServiceType());
        }
        assertTrue(asked.contains("android.permission.FOREGROUND_SERVICE_DATA_SYNC"));
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION, pm.getServiceInfo(new ComponentName(app, LocationUpdatesService.class), 0).getForegroundServiceType());
        assertTrue(asked.contains("android.permission.FOREGROUND_SERVICE_LOCATION"));
    }
}

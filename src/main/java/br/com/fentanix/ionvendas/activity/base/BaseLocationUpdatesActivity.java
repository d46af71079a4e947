package br.com.fentanix.ionvendas.activity.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.fentanix.ionvendas.settings.BooleanConfigItem;
import br.com.fentanix.libraries.iontracker.IonTracker;
import br.com.fentanix.libraries.iontracker.model.TrackedLocation;

/**
 * Screen that receives the positions of the tracker while it is in the foreground.
 */
@SuppressLint("Registered")
public abstract class BaseLocationUpdatesActivity extends BaseActivity {

  private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      TrackedLocation location = IonTracker.getInstance().getCoordinate(intent);
      if (location != null) {
        onLocationUpdate(location);
      }
    }
  };

  protected void onLocationUpdate(TrackedLocation location) {
    logInfo("Localização recebida: " + location.getLatitude() + ", " + location.getLongitude());
  }

  public boolean isFeatureEnabled(BooleanConfigItem item) {
    return Boolean.TRUE.equals(getGlobalValue(item));
  }

  @Override
  protected void onResume() {
    super.onResume();
    IonTracker.getInstance().registerLocationReceiver(this, locationReceiver);
  }

  @Override
  protected void onPause() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
    super.onPause();
  }
}

package br.com.fentanix.ionvendas.location;

import android.location.Location;

import app.events.broadcast.annotation.BluetoothEvent;
import app.events.broadcast.annotation.ExtraKey;

/**
 * Broadcast contract for location fixes; calls on the proxy are delivered as the matching
 * broadcast.
 */
public interface LocationCallback
{
	/**
	 * The action name must match the one LocationTracker's receiver listens for, and the extra key
	 * the one it reads back.
	 */
	@BluetoothEvent("GEOLOCATION_ON_LOCATION_CHANGED")
	void onLocationChanged (@ExtraKey("Location") Location location);
}

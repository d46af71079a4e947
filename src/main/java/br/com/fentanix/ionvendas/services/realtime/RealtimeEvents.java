/*
 * Declares the callbacks for the realtime connection's lifecycle and messages. Each method is tied
 * to a broadcast action name. The manager calls them through a BroadcastManager proxy, and
 * parameters travel as extras under their ExtraKey names.
 */
package br.com.fentanix.ionvendas.services.realtime;

import app.events.broadcast.annotation.BluetoothEvent;
import app.events.broadcast.annotation.ExtraKey;

public interface RealtimeEvents
{
	@BluetoothEvent("ON_REALTIME_CONNECTING")
	void onConnecting();

	@BluetoothEvent("ON_REALTIME_CONNECTED")
	void onConnected();

	@BluetoothEvent("ON_REALTIME_AUTHENTICATING")
	void onAuthenticating();

	@BluetoothEvent("ON_REALTIME_AUTHENTICATION_DENIED")
	void onAuthenticationDenied();

	@BluetoothEvent("ON_REALTIME_DISCONNECTED")
	void onDisconnected();

	@BluetoothEvent("ON_REALTIME_RECONNECTING")
	void onReconnecting();

	@BluetoothEvent("ON_REALTIME_RECONNECTED")
	void onReconnected();

	@BluetoothEvent("ON_REALTIME_CONNECTION_TIMEOUT")
	void onConnectionTimeout();

	@BluetoothEvent("ON_REALTIME_EXCEPTION")
	void onException(@ExtraKey("Exception") Exception error);

	@BluetoothEvent("ON_REALTIME_MESSAGE")
	void onMessage(@ExtraKey("MessageID") String messageID, @ExtraKey("Message") Object message);
}

/*
 * Keeps one Socket.IO connection to the realtime server, authenticates it with an access token,
 * and reports state changes through the RealtimeEvents broadcast proxy. connect() builds the
 * socket and its listeners once, then starts an attempt and a 15 s timeout. On EVENT_CONNECT a
 * worker thread fetches a token under its own 15 s limit and emits it as "authenticate", and the
 * "authenticated" reply marks the link usable. Failures either tear everything down through
 * disconnect() or arm a 15 s task that calls connect() again with the stored authToken.
 * scheduleLock guards the two DelayedTask fields, tokenLock the token hand-off, and connectionLock
 * the waiters in waitForConnection.
 */
package br.com.fentanix.ionvendas.services.realtime;

import android.content.Context;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.auth.AuthManager;
import br.com.fentanix.ionvendas.exception.IonApplicationTokenException;
import br.com.fentanix.ionvendas.managers.auth.exceptions.IonAuthenticationException;
import br.com.fentanix.ionvendas.managers.auth.exceptions.IonUnauthorizedException;
import br.com.fentanix.ionvendas.preferences.AppConfig;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;

import app.events.broadcast.BroadcastEvent;
import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;
import app.events.broadcast.ReceiverCallback;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RealtimeServiceManager
{
	private static String TAG = "RealtimeServiceManager";
	private static RealtimeServiceManager instance;
	/**
	 * Also taken inside the DelayedTask callbacks, so a firing and a cancel that both touch a
	 * field cannot interleave.
	 */
	private static final Object scheduleLock = new Object();
	/**
	 * Monitor that waitForConnection sleeps on; its broadcast receiver and its timer both notify
	 * it.
	 */
	private static final Object connectionLock = new Object();
	/**
	 * Monitor for handing the token from the fetch thread, or from its timeout task, to the
	 * authenticating thread.
	 */
	private static final Object tokenLock = new Object();
	
	private final RealtimeEvents eventListener;
	
	private DelayedTask reconnectionTask;
	private DelayedTask timeoutTask;
	private Socket socket;
	/**
	 * Full token value from the last successful fetch. Reconnection passes it back to connect() as
	 * the key, and RealtimeService compares CompanyKey against it.
	 */
	private String authToken;
	/**
	 * Passed to AuthManager on the next fetch. It is set for one retry after an unauthorized
	 * disconnect and cleared by connect() and by successful authentication.
	 */
	private boolean refreshAuthToken;
	/**
	 * True only from the "authenticated" event until the next disconnect; isConnected() requires
	 * it.
	 */
	private boolean authenticated;
	/**
	 * Set by the "unauthorized" event and read by the disconnect listener to decide on a retry.
	 */
	private boolean unauthorized;
	/**
	 * Set under tokenLock by the fetch or its timeout, whichever finishes first, so the waiter can
	 * tell whether a result already exists.
	 */
	private boolean tokenReady;
	/**
	 * Root cause of the last authentication failure; connect() and a successful authentication
	 * clear it.
	 */
	private Throwable lastError;
	
	//region Singleton
	public static RealtimeServiceManager getInstance()
	{
		if(instance == null)
		{
			synchronized (RealtimeServiceManager.class)
			{
				instance = new RealtimeServiceManager();
			}
		}
		return instance;
	}
	
	public RealtimeServiceManager()
	{
		refreshAuthToken = false;
		authenticated = false;
		unauthorized = false;
		tokenReady = false;
		// Calls on this proxy go out as broadcasts under the RealtimeEvents action names, which
		// waitForConnection listens for.
		eventListener = BroadcastManager.getInstance().createProxy(IonApplication.getInstance(), RealtimeEvents.class);
	}
	//endregion
	
	//region [PRIVATE] Socket Methods
	private void reportSocketError(String event, Object[] returns)
	{
		String message = null;
		
		// Only the first payload element goes into the message. For example, event
		// "Socket.EVENT_ERROR" with payload "timeout" gives "Event: Socket.EVENT_ERROR Message:
		// timeout", and a null first element shows as "null".
		if (returns[0] != null)
		{
			message = returns[0].toString();
		}
		
		eventListener.onException(new IonException(String.format("Event: %s Message: %s", event, message)));
	}
	
	private void storeRootCause(Exception exception)
	{
		lastError = exception;
		
		// Follows the cause chain to its end: A caused by B caused by C leaves lastError = C.
		while (lastError.getCause() != null)
		{
			lastError = lastError.getCause();
		}
	}
	//endregion
	
	//region [PRIVATE] Schedule methods
	private void scheduleReconnection()
	{
		synchronized (scheduleLock)
		{
			LogManager.info(TAG, "Starting reconnection schedule...");
			// One-shot 15 s task. It clears the field under the lock and then calls connect() with
			// the stored authToken.
			reconnectionTask = new DelayedTask("ReconnectionSchedule", new Runnable()
			{
				@Override
				public void run()
				{
					synchronized (scheduleLock)
					{
						LogManager.info(TAG, "Reconnection schedule running...");
						reconnectionTask = null;
					}
					// Runs outside scheduleLock. connect() is synchronized on the manager and
					// takes scheduleLock itself through scheduleTimeout.
					connect(authToken);
					LogManager.info(TAG, "Reconnection schedule runs sucessfully...");
				}
			}, 15, TimeUnit.SECONDS);
			LogManager.info(TAG, "Reconnection schedule started...");
		}
	}
	
	private void scheduleTimeout(boolean force)
	{
		synchronized (scheduleLock)
		{
			// With force false, a pending timeout is kept, so repeated connect() calls do not push
			// the 15 s deadline back. With force true, the countdown restarts.
			if (force || timeoutTask == null)
			{
				cancelTimeout();
				
				LogManager.info(TAG, "Starting timeout schedule...");
				timeoutTask = new DelayedTask("TimeoutSchedule", new Runnable()
				{
					@Override
					public void run()
					{
						synchronized (scheduleLock)
						{
							LogManager.info(TAG, "Timeout schedule running...");
							timeoutTask = null;
							// Only reports the timeout. The socket and its own reconnection
							// attempts keep running.
							eventListener.onConnectionTimeout();
							LogManager.info(TAG, "Timeout schedule runs sucessfully...");
						}
					}
				}, 15, TimeUnit.SECONDS);
				LogManager.info(TAG, "Timeout schedule started...");
			}
			else
			{
				LogManager.info(TAG, "Timeout schedule is already running...");
			}
		}
	}
	
	private void cancelReconnection()
	{
		synchronized (scheduleLock)
		{
			if (reconnectionTask != null)
			{
				LogManager.info(TAG, "Reconnection schedule being finished...");
				// Stops only a firing that has not started; a task already running still
				// completes.
				reconnectionTask.cancel();
				reconnectionTask = null;
				LogManager.info(TAG, "Reconnection schedule finished successfully...");
			}
		}
	}
	
	private void cancelTimeout()
	{
		synchronized (scheduleLock)
		{
			if (timeoutTask != null)
			{
				LogManager.info(TAG, "Timeout schedule being finished...");
				timeoutTask.cancel();
				timeoutTask = null;
				LogManager.info(TAG, "Timeout schedule finished successfully...");
			}
		}
	}
	//endregion

	//region Connect/Disconnect Methods
	public static boolean waitForConnection(int timeout, TimeUnit unit)
	{
		// Blocks until a connected, denied, timeout or exception broadcast arrives or the given
		// timeout passes, then returns isConnected(). A failure event therefore releases the
		// caller early with false, and an existing connection returns true at once.
		if (getInstance().isConnected()) return true;

		LogManager.info(TAG, "WaitingForConnection : Starting");
		EventReceiver receiver = null;
		Timer timeoutTask = null;
		
		try
		{
			receiver = BroadcastManager.newReceiver();
			receiver.addAction("ON_REALTIME_CONNECTED");
			receiver.addAction("ON_REALTIME_AUTHENTICATION_DENIED");
			receiver.addAction("ON_REALTIME_CONNECTION_TIMEOUT");
			receiver.addAction("ON_REALTIME_EXCEPTION");
			receiver.setCallback(new ReceiverCallback()
			{
				@Override
				public void onEvent(Context context, BroadcastEvent event)
				{
					synchronized (connectionLock)
					{
						LogManager.info(TAG, "WaitingForConnection : ConnectionChanged => " + event.getAction());
						connectionLock.notifyAll();
					}
				}
			});

			timeoutTask = new Timer(false);

			// Registration, the recheck and wait() all happen while holding connectionLock. The
			// callbacks need that lock to notify, so an event that arrives between registering and
			// waiting is not lost.
			synchronized (connectionLock)
			{
				receiver.register(IonApplication.getInstance());

				timeoutTask.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						synchronized (connectionLock)
						{
							LogManager.info(TAG, "WaitingForConnection : Timeout waiting for connection");
							connectionLock.notifyAll();
						}
					}
				}, unit.toMillis(timeout));
				
				if (!getInstance().isConnected())
				{
					LogManager.info(TAG, "WaitingForConnection : Waiting to be notified...");
					// A single wait(): any of the four events or the timer wakes it, and the
					// isConnected() check afterwards decides the result.
					connectionLock.wait();
				}
			}
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag; the method still returns the current connection state.
			Thread.currentThread().interrupt();
		}
		finally
		{
			// The timer is non-daemon, so cancelling it lets its thread end. Unregistering stops
			// callbacks after return.
			if (timeoutTask != null)
			{
				timeoutTask.cancel();
			}

			if (receiver != null)
			{
				receiver.unregister(IonApplication.getInstance());
			}
		}

		boolean isConnected = getInstance().isConnected();
		LogManager.info(TAG, "WaitingForConnection : Releasing with connection status as " + isConnected);

		return isConnected;
	}

	public Throwable getLastError()
	{
		return lastError;
	}
	
	public boolean isConnected()
	{
		// Reads the field once so a concurrent disconnect() nulling it cannot cause a null
		// dereference between the two checks.
		Socket currentSocket = socket;
		return currentSocket != null && currentSocket.connected() && authenticated;
	}
	
	/**
	 * Synchronized on the manager, like disconnect(), so socket creation and teardown do not
	 * overlap.
	 */
	public synchronized void connect(final String companyKey)
	{
		lastError = null;
		LogManager.info(TAG, "startConnection called");
		
		// Built only when no socket exists. disconnect() nulls the field, so the next call builds
		// a fresh socket with fresh listeners.
		if (socket == null)
		{
			try
			{
				LogManager.info(TAG, "Realtime Daemon don't isResourceNeeded. Creating objetcs");
				
				// Polling only, with a 90 s connect timeout. Socket.IO's own reconnection retries
				// from 5 s up to 60 s apart with practically no limit, alongside the manager's 15
				// s reconnection task.
				IO.Options options = new IO.Options();
				options.transports = new String[] { "polling" };
				options.secure = true;
				options.timeout = 90000L;
				options.reconnection = true;
				options.reconnectionDelay = 5000L;
				options.reconnectionDelayMax = 60000L;
				options.reconnectionAttempts = Integer.MAX_VALUE;
				
				LogManager.info(TAG, "Realtime server URL: " + AppConfig.getRealtimeBaseUrl());
				socket = IO.socket(AppConfig.getRealtimeBaseUrl(), options);
				
				//region Socket.EVENT_CONNECTING
				LogManager.info(TAG, "Setting event: Socket.EVENT_CONNECTING");
				socket.on(Socket.EVENT_CONNECTING, new Emitter.Listener()
				{
					@Override
					public void call(Object... returns)
					{
						LogManager.info(TAG, "Device connecting...");
					}
				});
				//endregion
				
				//region Socket.EVENT_CONNECT
				LogManager.info(TAG, "Setting event: Socket.EVENT_CONNECT");
				socket.on(Socket.EVENT_CONNECT, new Emitter.Listener()
				{
					@Override
					public void call(Object... returns)
					{
						LogManager.info(TAG, "Socket.IO Contacted Sucessfully. ClientID: " + (socket != null ? socket.id() : "?"));
						
						// Each new connection starts unauthenticated, so flags from an earlier
						// session do not carry over.
						authenticated = false;
						unauthorized = false;
						tokenReady = false;
						
						eventListener.onAuthenticating();
						// The socket is connected again, so any pending manual reconnection is
						// dropped.
						cancelReconnection();
						
						// Authentication runs on its own thread so the socket's event thread is
						// not blocked by the token fetch and the waits below.
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									LogManager.info(TAG, "Authenticating to WebServices: RefreshAuthenticationToken => " + refreshAuthToken);
									
									// The token and full value are written by inner runnables and
									// read here: tokenValue gets the token to emit or an "ERROR"
									// marker, and tokenFullValue the value kept as authToken.
									final String[] tokenValue = new String[1];
									final Holder<String> tokenFullValue = new Holder<>(null);
									
									// If no token arrives within 15 s, this drops the socket
									// connection, schedules a reconnection, and wakes the waiter
									// with an error value.
									final DelayedTask tokenTimeout = new DelayedTask("TokenTimeout", new Runnable()
									{
										@Override
										public void run()
										{
											synchronized (tokenLock)
											{
												tokenReady = true;
												tokenValue[0] = "ERROR: TIMEOUT";
												
												LogManager.info(TAG, "Timeout while waiting for Authentication Tokens...");
												
												socket.disconnect();
												
												scheduleReconnection();
												tokenLock.notifyAll();
											}
										}
									}, 15, TimeUnit.SECONDS);
									
									// The token is fetched on its own thread without holding
									// tokenLock, so the timeout task can fire while the fetch is
									// still blocked; the wait below ends on whichever comes first.
									new Thread(new Runnable()
									{
										@Override
										public void run()
										{
											try
											{
												// A null key fetches the company token; otherwise
												// the token for that key. refreshAuthToken is passed
												// along in both cases.
												if (companyKey == null)
													tokenValue[0] = AuthManager.getInstance().getCompanyAccessToken(tokenFullValue, refreshAuthToken);
												else
													tokenValue[0] = AuthManager.getInstance().getAccessToken(tokenFullValue, companyKey, refreshAuthToken);
												LogManager.info(TAG, "Token Loaded Successfully. refreshAuthenticationToken: " + refreshAuthToken);
												
											}
											catch (IonAuthenticationException e)
											{
												// Drops only the socket connection and retries in 15
												// s; the socket object and its listeners stay.
												LogManager.info(TAG, "Authentication Failure: " + e.getMessage());
												
												if (socket != null)
													socket.disconnect();
												
												scheduleReconnection();
												
												storeRootCause(e);
											}
											catch (IonUnauthorizedException e)
											{
												// The denial is broadcast and everything is torn
												// down, with no retry scheduled here.
												LogManager.info(TAG, "Authentication Failure: " + e.getMessage());
												
												eventListener.onAuthenticationDenied();
												disconnect();
												
												storeRootCause(e);
											}
											catch (IonApplicationTokenException e)
											{
												LogManager.info(TAG, "Authentication Failure: " + e.getMessage());
												
												eventListener.onException(e);
												disconnect();
												
												storeRootCause(e);
											}
											finally
											{
												// Runs after success or any caught failure.
												// tokenReady is set and a null value becomes "ERROR:
												// NOT FOUND", so the waiter wakes and never emits a
												// missing token.
												tokenTimeout.cancel();
												
												synchronized (tokenLock)
												{
													tokenReady = true;
													
													if (tokenValue[0] == null)
														tokenValue[0] = "ERROR: NOT FOUND";
													
													LogManager.info(TAG, "Notify token processing...");
													tokenLock.notifyAll();
												}
											}
										}
									}).start();
									
									synchronized (tokenLock)
									{
										try
										{
											// Checking under the lock before waiting means a
											// result delivered earlier is not missed.
											if (!tokenReady)
											{
												LogManager.info(TAG, "Waiting to be notified about token processing (or timeout)...");
												tokenLock.wait();
												LogManager.info(TAG, "Get notified about token processing (or timeout)!");
											}
										}
										catch (InterruptedException ex)
										{
											LogManager.warn(ex, TAG, "Problems while waiting to be notified about token processing (or timeout)...");
											Thread.currentThread().interrupt();
										}
										
										// Both "ERROR: TIMEOUT" and "ERROR: NOT FOUND" start with
										// "ERROR" and take the else branch. tokenReady is false
										// after an interrupted wait, which also goes there.
										if (tokenReady && !tokenValue[0].startsWith("ERROR"))
										{
											authToken = tokenFullValue.value;
											
											JSONObject object = new JSONObject();
											object.put("token", tokenValue[0]);
											
											LogManager.info(TAG, "Emitting token to Socket.IO");
											
											if (socket != null)
											{
												// Success arrives on the "authenticated" listener
												// below, which sets authenticated and cancels the
												// timeout.
												socket.emit("authenticate", object);
											}
											LogManager.info(TAG, "Socket.IO token emitted. Waiting for token processing result...");
										}
										else
										{
											LogManager.warn(TAG, "Token will not be processed. Current token value: %s", tokenValue[0]);
											
											boolean retry;
											// disconnect() cancels any pending reconnection, so
											// whether one was pending is read first and a new one
											// is armed after the teardown.
											synchronized (scheduleLock)
											{
												retry = reconnectionTask != null;
											}
											
											disconnect();
											
											if (retry)
												scheduleReconnection();
											
											eventListener.onException(new IonException("Não há tokens disponiveis para autenticação"));
										}
									}
								}
								catch (JSONException ex)
								{
									// A failure building the JSON payload tears everything down
									// and retries in 15 s.
									LogManager.info(TAG, "JSON Token parsing Failure: " + ex.getMessage());
									
									disconnect();
									
									scheduleReconnection();
									
									storeRootCause(ex);
								}
							}
						}).start();
					}
				});
				//endregion
				
				//region Socket.EVENT_DISCONNECT
				LogManager.info(TAG, "Setting event: Socket.EVENT_DISCONNECT");
				socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener()
				{
					@Override
					public void call(Object... returns)
					{
						LogManager.info(TAG, "Device disconnected. Authenticated: " + authenticated);
						
						authenticated = false;
						eventListener.onDisconnected();
						
						// One retry with a fresh token after "unauthorized". Once refreshAuthToken
						// is true, a further unauthorized disconnect does not retry again until
						// authentication succeeds or connect() resets the flag.
						if (unauthorized && !refreshAuthToken)
						{
							refreshAuthToken = true;
							unauthorized = false;
							
							if (socket != null)
							{
								// Reconnecting the same socket raises EVENT_CONNECT again, which
								// restarts the token flow with refreshAuthToken true.
								socket.connect();
							}
						}
					}
				});
				//endregion
				
				//region Socket.EVENT_CONNECT/authenticated
				LogManager.info(TAG, "Setting event: authenticated");
				socket.on("authenticated", new Emitter.Listener()
				{
					@Override
					public void call(Object... returns)
					{
						lastError = null;
						
						LogManager.info(TAG, "Device authenticated successfully!");
						authenticated = true;
						eventListener.onConnected();
						// Reset so later connections use the normal token fetch.
						refreshAuthToken = false;
						
						//Cancel next reconnection actions
						cancelReconnection();
						cancelTimeout();
					}
				});
				//endregion
				
				//region unauthorized
				socket.on("unauthorized", new Emitter.Listener()
				{
					@Override
					public void call(Object... returns)
					{
						// Only records the flag. The disconnect listener retries if the flag is
						// still set when the disconnect arrives.
						unauthorized = true;
						
						LogManager.info(TAG, "Device Unauthorized: " + returns[0]);
					}
				});
				//endregion
				
				//region Socket.EVENT_RECONNECT
				LogManager.info(TAG, "Setting event: Socket.EVENT_RECONNECT");
				socket.on(Socket.EVENT_RECONNECT, new Emitter.Listener()
				{
					@Override
					public void call(Object... returns)
					{
						eventListener.onReconnected();
					}
				});
				//endregion
				
				//region Socket.EVENT_RECONNECTING
				LogManager.info(TAG, "Setting event: Socket.EVENT_RECONNECTING");
				socket.on(Socket.EVENT_RECONNECTING, new Emitter.Listener()
				{
					@Override
					public void call(Object... returns)
					{
						LogManager.info(TAG, "Device reconnecting...");
						eventListener.onReconnecting();
					}
				});
				//endregion
				
				//region Socket.EVENT_ERROR
				LogManager.info(TAG, "Setting event: Socket.EVENT_ERROR");
				socket.on(Socket.EVENT_ERROR, new Emitter.Listener()
				{
					@Override
					public void call(Object... returns)
					{
						// Only an Exception payload is logged in detail; other payloads are still
						// reported below.
						Exception error = returns[0] instanceof Exception ? (Exception) returns[0] : null;
						
						if (error != null)
						{
							LogManager.info(TAG, "Device error..." + error.getMessage() + " - " + Arrays.toString(error.getStackTrace()));
							
							if (error.getCause() != null)
								LogManager.info(TAG, "Device error Reason:" + error.getCause() + " - " + Arrays.toString(error.getCause().getStackTrace()));
						}
						
						reportSocketError("Socket.EVENT_ERROR", returns);
					}
				});
				//endregion
				
				//region Socket.EVENT_CONNECT_ERROR
				LogManager.info(TAG, "Setting event: Socket.EVENT_CONNECT_ERROR");
				socket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener()
				{
					@Override
					public void call(Object... returns)
					{
						LogManager.info(TAG, "Device connection error...");
						reportSocketError("Socket.EVENT_CONNECT_ERROR", returns);
					}
				});
				//endregion
				
				//region Socket.EVENT_RECONNECT_ERROR
				LogManager.info(TAG, "Setting event: Socket.EVENT_RECONNECT_ERROR");
				socket.on(Socket.EVENT_RECONNECT_ERROR, new Emitter.Listener()
				{
					@Override
					public void call(Object... returns)
					{
						LogManager.info(TAG, "Device reconnection error...");
						reportSocketError("Socket.EVENT_RECONNECT_ERROR", returns);
					}
				});
				//endregion
				
				//region Socket.EVENT_RECONNECT_FAILED
				LogManager.info(TAG, "Setting event: Socket.EVENT_RECONNECT_FAILED");
				socket.on(Socket.EVENT_RECONNECT_FAILED, new Emitter.Listener()
				{
					@Override
					public void call(Object... returns)
					{
						LogManager.info(TAG, "Device reconnection failure...");
						reportSocketError("Socket.EVENT_RECONNECT_FAILED", returns);
					}
				});
				//endregion
				
				//region message
				LogManager.info(TAG, "Setting event: message");
				socket.on("message", new Emitter.Listener()
				{
					@Override
					public void call(Object... returns)
					{
						// Forwarded only when there are exactly two values and the first is a
						// String, taken as ID and payload. Anything else is dropped without a log.
						if (returns.length == 2 && (returns[0] instanceof String))
						{
							LogManager.info(TAG, "MessageID: " + returns[0].toString() + " Message: " + returns[1].toString());
							
							eventListener.onMessage((String) returns[0], returns[1]);
						}
					}
				});
				//endregion
				
			}
			catch (URISyntaxException e)
			{
				// The socket stays null here, so no attempt starts below. The timeout is still
				// armed and later broadcasts a connection timeout.
				LogManager.warn(e, TAG, "URL invalida ao tentar conectar no Realtime Server");
			}
		}
		
		if (socket != null)
		{
			LogManager.info(TAG, "Starting connection attempt...");
			// Each explicit connect starts with the normal token fetch; the unauthorized retry
			// sets the flag itself.
			refreshAuthToken = false;
			socket.connect();
			eventListener.onConnecting();
		}
		
		// Armed even when a socket already exists; with force false, a pending timeout keeps its
		// deadline.
		scheduleTimeout(false);
	}
	
	public synchronized void disconnect()
	{
		LogManager.info(TAG, "Connection being closed...");
		
		//Stopping current connection
		if (socket != null)
		{
			// Listeners are removed before disconnecting, so this disconnect reaches neither the
			// EVENT_DISCONNECT listener nor its unauthorized retry. Nulling the field makes the
			// next connect() build a new socket.
			socket.off();
			socket.disconnect();
			socket = null;
		}
		
		// Pending timeout and reconnection tasks are cancelled so neither fires after the
		// connection is closed.
		cancelTimeout();
		cancelReconnection();
		
		LogManager.info(TAG, "Connection closed sucessfully...");
	}
	//endregion

	//region Getters & Setters
	public String getAuthToken()
	{
		return authToken;
	}
	//endregion
}

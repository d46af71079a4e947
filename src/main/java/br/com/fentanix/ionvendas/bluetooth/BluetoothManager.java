/*
 * Keeps Bluetooth links to paired peripherals, with one BluetoothContext per device kind held in a
 * map that the constructor fills. A connect method first checks that the adapter exists and is on,
 * then reads the stored address and opens the context's connection once, with a listener that
 * turns raw events into app-wide events. It then matches the address against bonded devices and
 * connects with a retry limit. After a disconnect, a context retries every 15 seconds until a
 * connection succeeds or the retries run out. Device addresses are stored in a shared preferences
 * file.
 */
package br.com.fentanix.ionvendas.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.hardware.bluetooth.connection.BluetoothConnection;
import br.com.fentanix.ionvendas.hardware.bluetooth.connection.BluetoothConnectionListener;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.events.broadcast.BroadcastManager;

public class BluetoothManager
{
	/**
	 * Each constant's ID string is the key for its context in the contexts map.
	 */
	public enum DeviceType
	{
		BarcodeReader("BT_CTX_BARCODE_READER"),
		PortableCatalog("BT_CTX_PORTABLE_CATALOG"),
		PortablePrinter("BT_CTX_PORTABLE_PRINTER"),
		Pinpad("BT_CTX_PINPAD");

		private String deviceID;

		DeviceType(String deviceID)
		{
			this.deviceID = deviceID;
		}

		public String getDeviceID()
		{
			return this.deviceID;
		}
	}

	/**
	 * Holds the connection state for one device kind: the connection, the reconnect schedule, the
	 * retry counters and a byte buffer that partial reads fill across callbacks.
	 */
	private class BluetoothContext
	{
		private BluetoothDevice device;
		private boolean keepAlive;
		/**
		 * Each context has its own single thread, so its reconnect attempts run one after another
		 * and never overlap each other.
		 */
		final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
		private BluetoothConnection connection;
		private ScheduledFuture<?> keepAliveTask;
		/**
		 * Used by the barcode framing: true while waiting for a start byte, false while inside a
		 * frame.
		 */
		boolean readEnabled = true;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(32);
		private int retryCount;
		private int maxRetries;

		private void stopKeepAlive()
		{
			if (keepAliveTask != null)
			{
				LogManager.info("BluetoothManager - Context", "Finishing Bluetooth KeepAlive for device " + device.getName());

				// Passing false lets a reconnect attempt that is already running finish rather
				// than interrupting it.
				keepAliveTask.cancel(false);
				keepAliveTask = null;
			}
		}

		/**
		 * Schedules repeated reconnects only if reconnecting is still wanted and no schedule is
		 * running, so repeated disconnect callbacks never stack up several tasks.
		 */
		private void startKeepAlive()
		{
			if (keepAlive && keepAliveTask == null)
			{
				LogManager.info("BluetoothManager - Context", "Starting Bluetooth KeepAlive for device " + device.getName());

				synchronized (executor) {
					keepAliveTask = executor.scheduleWithFixedDelay(new Runnable()
					{
						@Override
						public void run()
						{
							// When the retry limit is used up or disconnect() was called,
							// keepAlive is false and the next tick removes its own schedule.
							if (!keepAlive)
							{
								stopKeepAlive();
								return;
							}

							// Reconnects to the device field set by setDevice, not to the device
							// passed to connect().
							if (connection != null)
								connection.connect(device);
						}
					}, 15, 15, TimeUnit.SECONDS);
				}
			}
		}

		/**
		 * A maxRetries of zero or less means unlimited reconnects. open() must run first, because
		 * this calls the connection directly.
		 */
		public void connect(BluetoothDevice device, int maxRetries)
		{
			if (device != null)
				LogManager.info("BluetoothManager - Context", "Connecting to device " + device.getName());

			this.maxRetries = maxRetries;
			// Setting this lets a later disconnect callback schedule reconnects.
			this.keepAlive = true;

			connection.connect(device);
		}

		public void disconnect()
		{
			if (device != null)
				LogManager.info("BluetoothManager - Context", "Disconnecting from device " + device.getName());

			// Cleared before disconnecting so that the disconnect callback finds keepAlive false,
			// startKeepAlive does nothing, and any running schedule stops on its next tick.
			this.keepAlive = false;

			if (connection != null)
				connection.disconnect();
		}

		public ByteArrayOutputStream getBuffer()
		{
			return buffer;
		}

		public BluetoothDevice getDevice()
		{
			return device;
		}

		/**
		 * Wraps the caller's listener so that every event is logged and the retry count is kept
		 * before the event is forwarded. Because isOpen() becomes true here, the first listener
		 * stays for the life of the context.
		 */
		public void open(Context context, final BluetoothConnectionListener listener)
		{
			connection = new BluetoothConnection(context, new BluetoothConnectionListener()
			{
				@Override
				public void onBluetoothDisabled()
				{
					if (device != null)
						LogManager.info("BluetoothManager - Context", "onBluetoothDisabled on device " + device.getName());

					listener.onBluetoothDisabled();
				}

				@Override
				public void onBluetoothNotSupported()
				{
					if (device != null)
						LogManager.info("BluetoothManager - Context", "onBluetoothNotSupported on device " + device.getName());

					listener.onBluetoothNotSupported();
				}

				@Override
				public void onBluetoothSerialRead(byte[] data)
				{
					if (device != null)
						LogManager.debug("BluetoothManager - Context", "onBluetoothSerialRead on device " + device.getName());

					listener.onBluetoothSerialRead(data);
				}

				@Override
				public void onBluetoothDeviceConnected(String name, String address)
				{
					if (device != null)
						LogManager.info("BluetoothManager - Context", "onBluetoothDeviceConnected on device " + device.getName());

					// A successful connection resets the count, so a later drop gets the full
					// number of retries again.
					retryCount = 0;

					listener.onBluetoothDeviceConnected(name, address);

					stopKeepAlive();
				}

				@Override
				public void onBluetoothSerialWrite(byte[] data)
				{
					if (device != null)
						LogManager.debug("BluetoothManager - Context", "onBluetoothSerialWrite on device " + device.getName());
					listener.onBluetoothSerialWrite(data);
				}

				@Override
				public void onBluetoothDeviceDisconnected()
				{
					if (device != null)
						LogManager.info("BluetoothManager - Context", "onBluetoothDeviceDisconnected on device " + device.getName());

					// With maxRetries 2: the first attempt makes retryCount 1, and a drop
					// schedules retries. The retry at 15s makes it 2, still allowed. The retry at
					// 30s makes it 3, which is more than 2, so keepAlive turns false and the
					// schedule ends.
					if (maxRetries <= 0 || retryCount <= maxRetries)
						startKeepAlive();
					else
						keepAlive = false;

					listener.onBluetoothDeviceDisconnected();
				}

				@Override
				public void onConnectingBluetoothDevice()
				{
					if (device != null)
						LogManager.info("BluetoothManager - Context", "onConnectingBluetoothDevice on device " + device.getName());

					// Each attempt, whether the first or a scheduled retry, adds one to the count
					// that the disconnect handler compares with maxRetries.
					retryCount++;
					listener.onConnectingBluetoothDevice();
				}
			});

			connection.start();
		}

		public boolean isConnected()
		{
			return connection != null && connection.isConnected();
		}

		public boolean isReadEnabled()
		{
			return readEnabled;
		}

		public boolean isOpen()
		{
			return connection != null;
		}

		public void setDevice(BluetoothDevice device)
		{
			this.device = device;
		}

		public void setReadEnabled(boolean readEnabled)
		{
			this.readEnabled = readEnabled;
		}
	}

	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile BluetoothManager instance;

	private final BluetoothAdapter adapter;
	/**
	 * A proxy from BroadcastManager: calls on it are delivered to the app's BluetoothListener
	 * receivers.
	 */
	private final BluetoothListener events;
	/**
	 * All four kinds are added in the constructor, so a lookup by a DeviceType ID always finds a
	 * context.
	 */
	private final HashMap<String, BluetoothContext> contexts = new HashMap<>();

	private BluetoothManager()
	{
		this.events = BroadcastManager.getInstance().createProxy(IonApplication.getInstance(), BluetoothListener.class);
		this.adapter = BluetoothConnection.getAdapter(IonApplication.getInstance());

		this.contexts.put(DeviceType.BarcodeReader.getDeviceID(), new BluetoothContext());
		this.contexts.put(DeviceType.PortablePrinter.getDeviceID(), new BluetoothContext());
		this.contexts.put(DeviceType.PortableCatalog.getDeviceID(), new BluetoothContext());
		this.contexts.put(DeviceType.Pinpad.getDeviceID(), new BluetoothContext());
	}

	public static BluetoothManager getInstance()
	{
		// The outer check skips locking once the instance exists. The inner check stops two
		// threads that both saw null from each building one.
		if (instance == null)
			synchronized (BluetoothManager.class)
			{
				if (instance == null)
					instance = new BluetoothManager();
			}

		return instance;
	}

	/**
	 * Reports no adapter and a disabled adapter as two separate events, and returns false in both
	 * cases so the caller stops.
	 */
	private boolean checkReady()
	{
		if (!isAdapterAvailable())
		{
			events.onBluetoothNotSupported();
			return false;
		}

		if (!isBluetoothEnabled())
		{
			events.onBluetoothDisabled();
			return false;
		}

		return true;
	}

	public void connectBarcodeReader()
	{
		if (!checkReady())
			return;

		final String address = getBarcodeReaderAddress();
		if (address == null)
		{
			events.onBarcodeReaderError(null, new IonException("Nenhum dispositivo para leitura de codigo de barras configurado"));
			return;
		}

		// The four handlers below map connection events to barcode reader events, and only fire
		// once the context has a device with an address.
		final BluetoothContext context = contexts.get(DeviceType.BarcodeReader.getDeviceID());
		if (!context.isOpen())
		{
			context.open(IonApplication.getInstance(), new BluetoothConnectionListener()
			{
				@Override
				public void onBluetoothDeviceConnected(String name, String address)
				{
					if (events != null && context.getDevice() != null && context.getDevice().getAddress() != null)
						events.onBarcodeReaderConnected(context.getDevice().getAddress());
				}

				@Override
				public void onBluetoothDeviceDisconnected()
				{
					if (events != null && context.getDevice() != null && context.getDevice().getAddress() != null)
						events.onBarcodeReaderDisconnected(context.getDevice().getAddress());
				}

				@Override
				public void onBluetoothSerialRead(byte[] data)
				{
					// A frame is STX, a length byte, the barcode bytes, then ETX. For example, 02
					// 04 '1' '2' '3' '4' 03 gives the buffer [04,'1','2','3','4'], a length of 4,
					// and the barcode "1234". The buffer is kept in the context, so a frame may
					// arrive over several reads.
					for (byte b : data)
					{
						// A start byte clears any stray bytes. While a frame is open, another 0x02
						// fails this test and is stored as data.
						if (b == 0x02 && context.isReadEnabled()) // STX
						{
							LogManager.info("BluetoothManager", "Barcode decoding starting");

							context.getBuffer().reset();
							context.setReadEnabled(false);
						}
						else if (b == 0x03) // ETX
						{
							byte[] buffer = context.getBuffer().toByteArray();
							// An end byte with nothing buffered only re-opens reading and produces
							// no barcode.
							if (buffer.length == 0)
							{
								context.setReadEnabled(true);
								continue;
							}
							// the first buffered byte holds the barcode length
							int length = buffer[0] & 0xFF;

							String barcode = new String(Arrays.copyOfRange(buffer, 1, length + 1));

							context.setReadEnabled(true);

							LogManager.info("BluetoothManager", "Barcode decoding finished: " + barcode);

							if (events != null && context.getDevice() != null && context.getDevice().getAddress() != null)
								events.onBarcodeRead(context.getDevice().getAddress(), barcode);
						}
						else
							context.getBuffer().write(b);
					}
				}

				@Override
				public void onBluetoothNotSupported()
				{
					events.onBluetoothNotSupported();
				}

				@Override
				public void onBluetoothSerialWrite(byte[] data)
				{
				}

				@Override
				public void onBluetoothDisabled()
				{
					events.onBluetoothDisabled();
				}

				@Override
				public void onConnectingBluetoothDevice()
				{
					if (events != null && context.getDevice() != null && context.getDevice().getAddress() != null)
						events.onBarcodeReaderConnecting(context.getDevice().getAddress());
				}
			});
		}

		// Cleared first so that a device matched for an earlier address is not reused when the
		// stored address changed or the device is no longer bonded.
		context.setDevice(null);

		for (BluetoothDevice device : adapter.getBondedDevices())
			if (address.equals(device.getAddress()))
			{
				context.setDevice(device);
				break;
			}

		if (context.getDevice() == null)
		{
			if (this.events != null)
				events.onBarcodeReaderError(address, new IonException("O dispositivo com o endereco informado n\u00e3o foi encontrado"));

			return;
		}

		// The retry limit comes from app preferences; zero or less makes reconnects unlimited.
		context.connect(context.getDevice(), AppPreferences.getReaderConnectionAttempt(IonApplication.getInstance()));
	}

	public void connectPortableCatalog()
	{
		if (!checkReady())
			return;

		final String address = getPortableCatalogAddress();
		if (address == null)
		{
			if (this.events != null)
				events.onPortableCatalogError(null, new IonException("Nenhum dispositivo para trabalhar com o ION Cat\u00e1logo foi configurado"));

			return;
		}

		final BluetoothContext context = contexts.get(DeviceType.PortableCatalog.getDeviceID());
		if (!context.isOpen())
			context.open(IonApplication.getInstance(), new BluetoothConnectionListener()
			{
				@Override
				public void onBluetoothDeviceConnected(String name, String address)
				{
					if (events != null && context.getDevice() != null && context.getDevice().getAddress() != null)
						events.onPortableCatalogConnected(context.getDevice().getAddress());
				}

				@Override
				public void onBluetoothDeviceDisconnected()
				{
					if (events != null && context.getDevice() != null && context.getDevice().getAddress() != null)
						events.onPortableCatalogDisconnected(context.getDevice().getAddress());
				}

				// Messages take the form action@payload, split at the first '@' only, so a payload
				// such as "{\"a\":\"x@y\"}" keeps its own '@'. The action becomes the Intent
				// action and the payload the "data" extra.
				@Override
				public void onBluetoothSerialRead(byte[] data)
				{
					LogManager.info("onBluetoothSerialRead");

					String message = new String(data, Charset.forName("UTF-8"));
					String[] parts = message.split("@", 2);

					// A message with no '@' or an empty action is dropped rather than sent as an
					// Intent with an empty action.
					if (parts.length < 2 || TextUtils.isEmpty(parts[0]))
					{
						LogManager.info("BluetoothManager", "Ignoring malformed portable catalog message");
						return;
					}

					Intent i = new Intent(parts[0]);
					i.putExtra("data", parts[1]);
					// Setting the package limits delivery to receivers inside this app.
					i.setPackage(IonApplication.getInstance().getPackageName());

					IonApplication.getInstance().sendBroadcast(i);
				}

				@Override
				public void onBluetoothNotSupported()
				{
					events.onBluetoothNotSupported();
				}

				@Override
				public void onBluetoothSerialWrite(byte[] data)
				{
					LogManager.info("onBluetoothSerialWrite");
				}

				@Override
				public void onBluetoothDisabled()
				{
					events.onBluetoothDisabled();
				}

				@Override
				public void onConnectingBluetoothDevice()
				{
					if (events != null && context.getDevice() != null && context.getDevice().getAddress() != null)
						events.onPortableCatalogConnecting(context.getDevice().getAddress());
				}
			});

		context.setDevice(null);

		for (BluetoothDevice device : adapter.getBondedDevices())
			if (address.equals(device.getAddress()))
			{
				context.setDevice(device);
				break;
			}

		if (context.getDevice() == null)
		{
			if (this.events != null)
				events.onPortableCatalogError(address, new IonException("O dispositivo com o endereco informado n\u00e3o foi encontrado"));

			return;
		}

		// Fixed at two retries, unlike the barcode reader, which reads its limit from preferences.
		context.connect(context.getDevice(), 2);
	}

	/**
	 * Ends the reconnect schedule and closes the link. The context stays open, so
	 * connectBarcodeReader can reuse it.
	 */
	public void disconnectBarcodeReader()
	{
		BluetoothContext context = contexts.get(BluetoothManager.DeviceType.BarcodeReader.getDeviceID());

		if (context != null)
			context.disconnect();
	}

	public void disconnectPortableCatalog()
	{
		BluetoothContext context = contexts.get(BluetoothManager.DeviceType.PortableCatalog.getDeviceID());

		if (context != null)
			context.disconnect();
	}

	public String getBarcodeReaderAddress()
	{
		return PreferenceUtils.getString(IonApplication.getInstance(), "BT_MANAGER_PREFS_FILE", "BT_BARCODE_READER_ADDRESS", null);
	}

	public String getPortableCatalogAddress()
	{
		return PreferenceUtils.getString(IonApplication.getInstance(), "BT_MANAGER_PREFS_FILE", "BT_PORTABLE_CATALOG_ADDRESS", null);
	}

	/**
	 * Compares MAC addresses only. Returns null when the device is not bonded.
	 */
	public BluetoothDevice findBondedDevice(BluetoothDeviceInfo deviceInfo)
	{
		for (BluetoothDevice bluetoothDevice : adapter.getBondedDevices())
			if (bluetoothDevice.getAddress().equals(deviceInfo.getAddress()))
				return bluetoothDevice;

		return null;
	}

	/**
	 * Returns the device that the last connect matched, or null if there was none or the match
	 * failed.
	 */
	public BluetoothDevice getDevice(DeviceType type)
	{
		BluetoothContext context = contexts.get(type.getDeviceID());
		return context.getDevice();
	}

	public String getPinpadAddress()
	{
		return PreferenceUtils.getString(IonApplication.getInstance(), "BT_MANAGER_PREFS_FILE", "BT_PORTABLE_PINPAD_ADDRESS", null);
	}

	public String getPortablePrinterAddress()
	{
		return PreferenceUtils.getString(IonApplication.getInstance(), "BT_MANAGER_PREFS_FILE", "BT_PORTABLE_PRINTER_ADDRESS", null);
	}

	public String getConfiguredAddress(Context context)
	{
		return AppPreferences.getBtPortablePrinterVersion(context);
	}

	/**
	 * Uses the saved printer name unless it is missing, empty or the default label; then it falls
	 * back to the bonded device's own name. If the device is not bonded, the saved value is
	 * returned unchanged, even when it is null.
	 */
	public String getDeviceDisplayName(Context context, BluetoothDeviceInfo deviceInfo)
	{
		BluetoothDevice device = findBondedDevice(deviceInfo);
		String name = AppPreferences.getBtPortablePrinterName(context);

		if ((name == null || name.isEmpty() || name.equals("Padr\u00e3o pareada")) && device != null)
			name = device.getName();

		return name;
	}

	public boolean isBluetoothEnabled()
	{
		return isAdapterAvailable() && adapter.isEnabled();
	}

	public boolean isAdapterAvailable()
	{
		return adapter != null;
	}

	/**
	 * Needs both a non-empty stored address and an enabled adapter; it does not check whether the
	 * address is bonded or connected.
	 */
	public boolean isDeviceConfigured(DeviceType type)
	{
		String address = null;

		switch (type)
		{
			case BarcodeReader:
				address = getBarcodeReaderAddress();
				break;
			case PortablePrinter:
				address = getPortablePrinterAddress();
				break;
			case PortableCatalog:
				address = getPortableCatalogAddress();
				break;
			case Pinpad:
				address = getPinpadAddress();
				break;
		}

		if (TextUtils.isEmpty(address) || !isBluetoothEnabled())
			return false;

		return true;
	}

	public boolean isDeviceConnected(DeviceType type)
	{
		BluetoothContext context = contexts.get(type.getDeviceID());
		return context.isConnected();
	}

	/**
	 * Builds a new list of info objects from the adapter's bonded set; a null set gives an empty
	 * list.
	 */
	public List<BluetoothDeviceInfo> listPairedDevices()
	{
		LogManager.info("BluetoothManager", "Listing paired devices...");

		List<BluetoothDeviceInfo> list = new ArrayList<>();

		Set<BluetoothDevice> devices = adapter.getBondedDevices();
		if (devices != null)
			for (BluetoothDevice device : devices)
			{
				LogManager.info("BluetoothManager", "Found device " + device.getAddress() + " - " + device.getName());
				list.add(new BluetoothDeviceInfo(device.getName(), device.getAddress(), device.getBluetoothClass()));
			}

		LogManager.info("BluetoothManager", "Found " + list.size() + " paired devices");
		return list;
	}

	/**
	 * Uses the same code@json format that the catalog's incoming messages are split on.
	 */
	public void sendToPortableCatalog(String code, String json)
	{
		if (!isDeviceConnected(DeviceType.PortableCatalog))
			throw new IonRuntimeException("N\u00e3o existe uma conex\u00e3o ativa para esse envio");

		BluetoothContext context = contexts.get(DeviceType.PortableCatalog.getDeviceID());
		context.connection.send(code + "@" + json);
	}

	public void saveBarcodeReaderAddress(String address)
	{
		PreferenceUtils.putString(IonApplication.getInstance(), "BT_MANAGER_PREFS_FILE", "BT_BARCODE_READER_ADDRESS", address);
	}

	public void savePortableCatalogAddress(String address)
	{
		PreferenceUtils.putString(IonApplication.getInstance(), "BT_MANAGER_PREFS_FILE", "BT_PORTABLE_CATALOG_ADDRESS", address);
	}

	public void savePinpadAddress(String address)
	{
		PreferenceUtils.putString(IonApplication.getInstance(), "BT_MANAGER_PREFS_FILE", "BT_PORTABLE_PINPAD_ADDRESS", address);
	}

	public void savePortablePrinterAddress(String address)
	{
		PreferenceUtils.putString(IonApplication.getInstance(), "BT_MANAGER_PREFS_FILE", "BT_PORTABLE_PRINTER_ADDRESS", address);
	}
}

package br.com.fentanix.ionvendas.hardware.bluetooth.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Conexão serial (perfil SPP, RFCOMM) com um aparelho pareado: conecta numa thread própria, lê
 * continuamente o que o aparelho envia e escreve o que for enviado por send.
 */
@SuppressLint("MissingPermission")
public class BluetoothConnection {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothAdapter adapter;
    private final BluetoothConnectionListener listener;
    private BluetoothSocket socket;
    private OutputStream output;
    private volatile boolean connected;
    private boolean connecting;

    public BluetoothConnection(Context context, BluetoothConnectionListener listener) {
        this.adapter = getAdapter(context);
        this.listener = listener;
    }

    public static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    /**
     * Informa se o aparelho não tem Bluetooth ou se ele está desligado.
     */
    public void start() {
        if (adapter == null) {
            listener.onBluetoothNotSupported();
        } else if (!adapter.isEnabled()) {
            listener.onBluetoothDisabled();
        }
    }

    /**
     * Conecta em segundo plano; não faz nada se já houver uma conexão ativa.
     */
    public synchronized void connect(final BluetoothDevice device) {
        if (connected || connecting || device == null || adapter == null) {
            return;
        }
        connecting = true;

        new Thread(() -> {
            listener.onConnectingBluetoothDevice();
            BluetoothSocket current = null;
            InputStream input;
            try {
                adapter.cancelDiscovery();
                current = device.createRfcommSocketToServiceRecord(SPP_UUID);
                current.connect();
                input = current.getInputStream();
                synchronized (BluetoothConnection.this) {
                    socket = current;
                    output = current.getOutputStream();
                    connected = true;
                    connecting = false;
                }
            } catch (IOException e) {
                if (current != null) {
                    try {
                        current.close();
                    } catch (IOException ignored) {
                    }
                }
                synchronized (BluetoothConnection.this) {
                    connecting = false;
                }
                listener.onBluetoothDeviceDisconnected();
                return;
            }

            listener.onBluetoothDeviceConnected(device.getName(), device.getAddress());

            byte[] buffer = new byte[1024];
            try {
                int read;
                while ((read = input.read(buffer)) != -1) {
                    listener.onBluetoothSerialRead(Arrays.copyOf(buffer, read));
                }
            } catch (IOException ignored) {
                // socket closed or link lost
            }
            disconnect();
            listener.onBluetoothDeviceDisconnected();
        }, "bluetooth_connection_" + device.getAddress()).start();
    }

    public synchronized void disconnect() {
        connected = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        output = null;
    }

    public boolean isConnected() {
        return connected;
    }

    public void send(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        OutputStream out;
        synchronized (this) {
            out = output;
        }
        if (out == null) {
            return;
        }
        try {
            out.write(data);
            out.flush();
            listener.onBluetoothSerialWrite(data);
        } catch (IOException e) {
            disconnect();
            listener.onBluetoothDeviceDisconnected();
        }
    }
}

/*
 * Wraps the default Android Bluetooth adapter and one RFCOMM client socket, and reports results as
 * booleans instead of exceptions. enable must run first, because it is the only place that sets
 * mAdapter, which disable, getBondedDevices and open all use. open replaces any earlier connection
 * and exposes the socket's streams through the getters, read and write, and close flushes and
 * releases the socket.
 */
package br.com.fentanix.libraries.printingsale.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

public class Bluetooth {

    private BluetoothAdapter mAdapter = null;
    private BluetoothSocket mSocket = null;
    private InputStream mInputStream = null;
    private OutputStream mOutputStream = null;

    /**
     * Flushes pending output, then closes the socket inside finally, so the socket is still closed
     * when the flush throws. mSocket is cleared only when neither step throws; an IOException
     * returns false and leaves the field as it was.
     */
    public boolean close() {
        try {
            try {
                if (mOutputStream != null) {
                    mOutputStream.flush();
                }
            } finally {
                if (mSocket != null) {
                    mSocket.close();
                }
            }

            mSocket = null;

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean disable() {
        if (mAdapter != null) {
            if (mAdapter.isEnabled()) {
                mAdapter.disable();
            }
            return !mAdapter.isEnabled();
        }

        return false;
    }

    public boolean enable() {
        // Null on a device without Bluetooth, which makes enable return false.
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter != null) {
            if (mAdapter.isEnabled()) {
                return true;
            }

            mAdapter.enable();

            try {
                // Waits a fixed 5 seconds for the adapter to turn on; an interruption is only
                // logged and the state is checked anyway.
                Thread.sleep(5 * 1000, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mAdapter = BluetoothAdapter.getDefaultAdapter();

            return mAdapter.isEnabled();
        }

        return false;
    }

    public Set<BluetoothDevice> getBondedDevices() {
        return mAdapter.getBondedDevices();
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    public OutputStream getOutputStream() {
        return mOutputStream;
    }

    public boolean isConnected() {
        return (mSocket != null && mSocket.isConnected());
    }

    /**
     * Closes any current connection first, so repeated calls hold one socket at a time; any
     * IOException from creating or connecting the socket returns false.
     */
    public boolean open(String address) {
        try {
            close();

            BluetoothDevice mDevice = mAdapter.getRemoteDevice(address);
            mAdapter.cancelDiscovery();

            mSocket = mDevice.createRfcommSocketToServiceRecord(BLUETOOTH_SPP_UUID);
            mSocket.connect();

            mInputStream = mSocket.getInputStream();
            mOutputStream = mSocket.getOutputStream();

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The result says only whether an IOException occurred; the byte count from InputStream.read
     * is not passed back.
     */
    public boolean read(byte[] buffer, int length) {
        try {
            mInputStream.read(buffer, 0, length);

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean write(byte[] buffer, int length) {
        try {
            mOutputStream.write(buffer, 0, length);

            return true;
        } catch (IOException e) {
            return false;
        }

    }

    /**
     * Service UUID that open passes to createRfcommSocketToServiceRecord.
     */
    private static final UUID BLUETOOTH_SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

}

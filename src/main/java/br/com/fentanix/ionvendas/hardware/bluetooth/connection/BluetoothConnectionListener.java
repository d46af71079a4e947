package br.com.fentanix.ionvendas.hardware.bluetooth.connection;

/**
 * Eventos de uma conexão serial Bluetooth (SPP).
 */
public interface BluetoothConnectionListener {

    void onBluetoothDisabled();

    void onBluetoothNotSupported();

    void onConnectingBluetoothDevice();

    void onBluetoothDeviceConnected(String name, String address);

    void onBluetoothDeviceDisconnected();

    void onBluetoothSerialRead(byte[] data);

    void onBluetoothSerialWrite(byte[] data);
}

/*
 * Holds a Bluetooth device's name, address and class in final fields set once by the constructor,
 * and implements Serializable so instances can be written with Java serialization.
 */
package br.com.fentanix.ionvendas.bluetooth;

import android.bluetooth.BluetoothClass;

import java.io.Serializable;

public class BluetoothDeviceInfo implements Serializable {

    private final String name;

    private final String address;

    private final BluetoothClass bluetoothClass;

    public BluetoothDeviceInfo(String name, String address, BluetoothClass bluetoothClass) {
        super();
        this.name = name;
        this.address = address;
        this.bluetoothClass = bluetoothClass;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}

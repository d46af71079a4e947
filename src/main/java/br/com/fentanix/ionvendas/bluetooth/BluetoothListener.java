/*
 * Declares callbacks for Bluetooth events about barcode readers, portable catalogs and the adapter
 * itself. The annotations tie each method to an event name and each parameter to the extra key
 * whose value fills it, so every callback's inputs are identified by name rather than by position.
 */
package br.com.fentanix.ionvendas.bluetooth;

import app.events.broadcast.annotation.BluetoothEvent;
import app.events.broadcast.annotation.ExtraKey;
import br.com.fentanix.libraries.ionexception.IonException;

public interface BluetoothListener {

    /**
     * The scanned code comes from the "Data" extra, and the address of the reader that produced it
     * comes from "DeviceAddr".
     */
    @BluetoothEvent("ON_BARCODE_READ")
    void onBarcodeRead(@ExtraKey("DeviceAddr") final String deviceAddr,
                       @ExtraKey("Data") final String cod);

    @BluetoothEvent("ON_BARCODE_READER_CONNECTED")
    void onBarcodeReaderConnected(@ExtraKey("DeviceAddr") final String deviceAddr);

    @BluetoothEvent("ON_BARCODE_READER_CONNECTING")
    void onBarcodeReaderConnecting(@ExtraKey("DeviceAddr") final String deviceAddr);

    @BluetoothEvent("ON_BARCODE_READER_DISCONNECTED")
    void onBarcodeReaderDisconnected(@ExtraKey("DeviceAddr") final String deviceAddr);

    /**
     * Error callbacks receive the failure as an IonException under the "Exception" key, alongside
     * the device address.
     */
    @BluetoothEvent("ON_BARCODE_READER_ERROR")
    void onBarcodeReaderError(@ExtraKey("DeviceAddr") final String deviceAddr,
                              @ExtraKey("Exception") final IonException ex);

    /**
     * These adapter-level events carry no extras, so the methods take no parameters.
     */
    @BluetoothEvent("ON_BLUETOOTH_DISABLED")
    void onBluetoothDisabled();

    @BluetoothEvent("ON_BLUETOOTH_NOT_SUPPORTED")
    void onBluetoothNotSupported();

    @BluetoothEvent("ON_PORTABLE_CATALOG_CONNECTED")
    void onPortableCatalogConnected(@ExtraKey("DeviceAddr") final String deviceAddr);

    @BluetoothEvent("ON_PORTABLE_CATALOG_DISCONNECTED")
    void onPortableCatalogDisconnected(@ExtraKey("DeviceAddr") final String deviceAddr);

    @BluetoothEvent("ON_PORTABLE_CATALOG_CONNECTING")
    void onPortableCatalogConnecting(@ExtraKey("DeviceAddr") final String deviceAddr);

    @BluetoothEvent("ON_PORTABLE_CATALOG_ERROR")
    void onPortableCatalogError(@ExtraKey("DeviceAddr") final String deviceAddr,
                                @ExtraKey("Exception") final IonException ex);

    @BluetoothEvent("")
    void onPortableCatalogEvent(@ExtraKey("DeviceAddr") final String deviceAddr);
}

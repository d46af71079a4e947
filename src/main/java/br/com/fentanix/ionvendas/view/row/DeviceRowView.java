/*
 * Lists a Bluetooth device by name and highlights it when it is the device stored in
 * BluetoothManager for the role the caller picks. bind compares the device address with one stored
 * address chosen by connectionId. A match sets the connected icon and a role color; otherwise the
 * plain icon is shown in grey.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bluetooth.BluetoothDeviceInfo;
import br.com.fentanix.ionvendas.bluetooth.BluetoothManager;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class DeviceRowView extends RowView<BluetoothDeviceInfo> {

    TextViewIon deviceNameText;

    ImageViewIon deviceIcon;

    public DeviceRowView(Context context) {
        super(context);
    }

    /**
     * connectionId selects the address: 1 barcode reader, 2 portable catalog, 3 portable printer,
     * 4 pinpad. Any other value, or a null stored address, always ends in the grey branch. For
     * example, connectionId 3 with the device address equal to getPortablePrinterAddress gives
     * teal_500 and the connected icon.
     */
    public void bind(BluetoothDeviceInfo device, int position, int connectionId) {
        super.bind(device, position);

        int iconColor;
        deviceNameText.setText(device.getName());
        // equals is called on device.getAddress, so the device address must not be null whenever
        // the id matches and the stored address is set.
        if (connectionId == 1 &&
                BluetoothManager.getInstance().getBarcodeReaderAddress() != null &&
                device.getAddress().equals(BluetoothManager.getInstance().getBarcodeReaderAddress())) {
            iconColor = getContext().getResources().getColor(R.color.color_theme_clientes);
            deviceIcon.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else if (connectionId == 2 &&
                BluetoothManager.getInstance().getPortableCatalogAddress() != null &&
                device.getAddress().equals(BluetoothManager.getInstance().getPortableCatalogAddress())) {
            iconColor = getContext().getResources().getColor(R.color.color_catalog);
            deviceIcon.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else if (connectionId == 3 &&
                BluetoothManager.getInstance().getPortablePrinterAddress() != null &&
                device.getAddress().equals(BluetoothManager.getInstance().getPortablePrinterAddress())) {
            iconColor = getContext().getResources().getColor(R.color.teal_500);
            deviceIcon.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else if (connectionId == 4 &&
                BluetoothManager.getInstance().getPinpadAddress() != null &&
                device.getAddress().equals(BluetoothManager.getInstance().getPinpadAddress())) {
            iconColor = getContext().getResources().getColor(R.color.teal_500);
            deviceIcon.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else {
            iconColor = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium);
            deviceIcon.setImageResource(R.drawable.ic_bluetooth_black_24dp);
        }

        // One color drives both the text and the icon tint, so the two always match within a row
        // and are rewritten on every bind.
        deviceNameText.setTextColor(iconColor);
        deviceIcon.setColorFilter(iconColor);
    }
}

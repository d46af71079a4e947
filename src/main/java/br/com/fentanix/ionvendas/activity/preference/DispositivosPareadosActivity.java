/*
 * Lists paired Bluetooth devices and stores the one the user taps as the device for a given role.
 * checkBluetoothState is the entry point: it turns Bluetooth on if needed and then fills the list.
 * The role code in devicePurpose decides which address and preference are saved. The screen
 * finishes with RESULT_OK after a tap, or stays RESULT_CANCELED if the user leaves.
 */
package br.com.fentanix.ionvendas.activity.preference;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter.DeviceAdapter;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.bluetooth.BluetoothDeviceInfo;
import br.com.fentanix.ionvendas.bluetooth.BluetoothManager;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.printingsale.bluetooth.Bluetooth;

@SuppressLint("Registered")
public class DispositivosPareadosActivity extends BaseActivity {

    /**
     * Role code: 1 is the barcode reader, 2 the portable catalog, 3 the printer and 4 the pinpad.
     * It is also passed to DeviceAdapter. Any other value saves nothing, yet a tap still returns
     * RESULT_OK.
     */
    int devicePurpose;

    ListView listView;
    EmptyView emptyView;

    /**
     * The result is preset to cancelled so that backing out without a choice reports
     * RESULT_CANCELED. The loading state stays on until loadPairedDevices clears it.
     */
    void checkBluetoothState() {
        resetToolbarElevation();

        setResult(RESULT_CANCELED);
        setLoading(true);
        if(!BluetoothManager.getInstance().isBluetoothEnabled())
            enableBluetooth();
        else
            loadPairedDevices();
    }

    /**
     * Loads the list straight after asking the adapter to turn on, without waiting for a state
     * change.
     */
    void enableBluetooth() {
        Bluetooth bluetooth = new Bluetooth();
        bluetooth.enable();
        loadPairedDevices();
    }

    void loadPairedDevices() {
        setLoading(false);

        // The adapter gets the loader manager and loads its data itself once initLoader is called
        // below.
        DeviceAdapter adapter = new DeviceAdapter(this, getSupportLoaderManager(), 1, devicePurpose);
        adapter.setListener(new ClickableListAdapter.ItemClickListener<BluetoothDeviceInfo>() {
            @Override
            public void onItemClick(View view, BluetoothDeviceInfo item, int position) {
                // Each role writes the address to BluetoothManager and the whole device record to
                // AppPreferences, so both stores stay in step.
                switch (devicePurpose) {
                    case 1:
                        BluetoothManager.getInstance().saveBarcodeReaderAddress(item.getAddress());
                        AppPreferences.setCodeBarReaderDevice(DispositivosPareadosActivity.this, item);
                        break;
                    case 2:
                        BluetoothManager.getInstance().savePortableCatalogAddress(item.getAddress());
                        AppPreferences.setCatalogDevice(DispositivosPareadosActivity.this, item);
                        break;
                    case 3:
                        BluetoothManager.getInstance().savePortablePrinterAddress(item.getAddress());
                        AppPreferences.setPrinterDevice(DispositivosPareadosActivity.this, item);
                        break;
                    case 4:
                        BluetoothManager.getInstance().savePinpadAddress(item.getAddress());
                        AppPreferences.setPinpadDevice(DispositivosPareadosActivity.this, item);
                        break;
                }

                setResult(RESULT_OK);
                finish();
            }
        });

        // The empty view is set before the adapter, so it shows while the loader has not yet
        // delivered rows.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        adapter.initLoader();
    }

    @Override
    public String getScreenName() {
        return "DispositivosPareadosActivity";
    }

}

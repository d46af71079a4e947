/*
 * Lists paired Bluetooth devices from BluetoothManager with a leading Nenhum entry, and draws each
 * row with the view mode given at construction. The LoaderListAdapter base calls loadData and then
 * createRowView for each item.
 */
package br.com.fentanix.ionvendas.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bluetooth.BluetoothDeviceInfo;
import br.com.fentanix.ionvendas.bluetooth.BluetoothManager;
import br.com.fentanix.ionvendas.view.row.DeviceRowView;
import br.com.fentanix.ionvendas.view.row.DeviceRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends LoaderListAdapter<BluetoothDeviceInfo> {
    private int viewMode;

    public DeviceAdapter(BaseActivityRoot activity, androidx.loader.app.LoaderManager loaderManager, int loaderId, int viewMode) {
        super(activity, loaderManager, loaderId, new ArrayList<BluetoothDeviceInfo>());
        this.viewMode = viewMode;
    }

    @Override
    protected List<BluetoothDeviceInfo> loadData() {
        try {
            List<BluetoothDeviceInfo> list = BluetoothManager.getInstance().listPairedDevices();

            // The Nenhum entry goes in at index 0, so after a successful load it is always the
            // first row and real devices start at position 1.
            list.add(0, new BluetoothDeviceInfo("Nenhum", "", null));

            return list;
        } catch (final Exception ex) {
            // The error toast is posted to the main handler so it shows on the main thread,
            // whatever thread runs loadData. The load then yields an empty list without the Nenhum
            // entry.
            IonApplication.getInstance().getMainHandler().post(new Runnable() {
                public void run() {
                    Toast.makeText(IonApplication.getInstance(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        return new ArrayList<>();
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, BluetoothDeviceInfo device) {
        DeviceRowView deviceRow = (DeviceRowView) RowView.cast(convertView);

        // A null from RowView.cast means there was nothing to reuse, so a fresh row is built.
        if (deviceRow == null) {
            deviceRow = DeviceRowView_.build(getContext());
        }
        deviceRow.bind(device, position, viewMode);

        return deviceRow;
    }
}

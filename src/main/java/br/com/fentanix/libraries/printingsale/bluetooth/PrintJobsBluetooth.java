/*
 * Runs a batch of print jobs over one Bluetooth connection: print enables the adapter, connects to
 * the given address, feeds each PrintJob the connection's streams in order, and always closes the
 * connection afterwards. An optional listener is told about each job before it starts, and gets a
 * final notice once the batch ends, whether it succeeded or failed.
 */
package br.com.fentanix.libraries.printingsale.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import br.com.fentanix.libraries.printingsale.job.PrintJob;

import java.util.Set;

public final class PrintJobsBluetooth {

    public interface OnPrintingJobListener {

        void onPrintingFinished();

        void onPrintingJob(String job, int position, int total);

    }

    private OnPrintingJobListener onPrintingJobListener;

    private Bluetooth bluetooth;

    public PrintJobsBluetooth() {
        super();
        bluetooth = new Bluetooth();
    }

    public boolean disable() {
        return bluetooth.disable();
    }

    public boolean enable() {
        return bluetooth.enable();
    }

    public Set<BluetoothDevice> getBondedDevices() {
        return bluetooth.getBondedDevices();
    }

    public OnPrintingJobListener getOnPrintingJobListener() {
        return onPrintingJobListener;
    }

    /**
     * The socket argument is passed unchanged to each job, whose printImpl uses it as a printer
     * name. Failure to enable or connect throws RuntimeException, and exceptions from a job
     * propagate once the finally block has run.
     */
    public void print(final String socket, final String address, final PrintJob... printJobs) throws Exception {
        try {
            boolean enable = enable();

            if (!enable) {
                throw new RuntimeException("Nao foi possível habilitar o bluetooth. Tente habilitar manualmente e tente novamente.");
            }

            boolean open = bluetooth.open(address);

            if (!open) {
                throw new RuntimeException("Nao foi possivel conectar ao dispositivo [" + address + "]\n\nLigue ou conecte o dispositivo e tente novamente.");
            }

            for (int i = 0; i < printJobs.length; i++) {

                if (onPrintingJobListener != null) {
                    // position is zero-based, so three jobs report (0,3), (1,3) and (2,3).
                    onPrintingJobListener.onPrintingJob(printJobs[i].getDescription(), i, printJobs.length);
                }

                Log.d("PRINT", "JOB START");
                printJobs[i].print(socket, bluetooth.getOutputStream(), bluetooth.getInputStream());
                // Flushes after each job so that its bytes go out before the next job starts.
                bluetooth.getOutputStream().flush();
                Log.d("PRINT", "JOB FINISH");
            }

        } finally {
            bluetooth.close();

            if (onPrintingJobListener != null) {
                onPrintingJobListener.onPrintingFinished();
            }
        }
    }

    public void setOnPrintingJobListener(OnPrintingJobListener onPrintingJobListener) {
        this.onPrintingJobListener = onPrintingJobListener;
    }

}

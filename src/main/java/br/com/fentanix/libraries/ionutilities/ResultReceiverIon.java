/*
 * Wraps ResultReceiver so that a result goes to a swappable callback, together with a success flag
 * and an extras Bundle kept on the receiver. Every constructor ends in the three-argument one.
 */
package br.com.fentanix.libraries.ionutilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

@SuppressLint("ParcelCreator")
public class ResultReceiverIon extends ResultReceiver {

    /**
     * Shared across instances and incremented, without synchronization, on every construction.
     */
    private static int instanceCount = 0;

    private ResultCallback callback;
    /**
     * The constructor always replaces this default Bundle with its argument, so instances built
     * without extras return null from getExtras.
     */
    private Bundle extras = new Bundle();

    public interface ResultCallback {

        void onResultReceived(ResultReceiverIon resultReceiverIon, int resultCode, Bundle resultData, boolean isSuccessful);

    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (this.callback != null) {
            // Success means resultCode equals Activity.RESULT_OK; when no callback is set, the
            // result is dropped.
            this.callback.onResultReceived(this, resultCode, resultData, (resultCode == Activity.RESULT_OK));
        }
    }

    public ResultReceiverIon() {
        this(null, null, null);
    }

    public ResultReceiverIon(ResultCallback callback) {
        this(null, callback);
    }

    public ResultReceiverIon(Bundle extras, ResultCallback callback) {
        this(null, extras, callback);
    }

    public ResultReceiverIon(Handler handler, Bundle extras, ResultCallback callback) {
        super(handler);
        this.callback = callback;
        this.extras = extras;
        instanceCount+=1;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

}

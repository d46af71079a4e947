// Stand-in for the NFC payment-card reader library (ext.android.lib.core.card.nfc), which no
// package registry serves: routes NFC intents to the activity while it is in the foreground.
package ext.android.lib.core.card.nfc.dispatch;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;

public class NfcForegroundDispatcher {

    private final Activity mActivity;
    private final NfcAdapter mAdapter;

    public NfcForegroundDispatcher(Activity activity) {
        mActivity = activity;
        mAdapter = NfcAdapter.getDefaultAdapter(activity);
    }

    public void enable() {
        if (mAdapter == null) {
            return;
        }
        Intent intent = new Intent(mActivity, mActivity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 0, intent, PendingIntent.FLAG_MUTABLE);
        mAdapter.enableForegroundDispatch(mActivity, pendingIntent, null, null);
    }

    public void disable() {
        if (mAdapter != null) {
            mAdapter.disableForegroundDispatch(mActivity);
        }
    }
}

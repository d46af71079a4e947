// Stand-in for the NFC payment-card reader library (ext.android.lib.core.card.nfc), which no
// package registry serves. A plain device stand-in: it takes the tag that the NFC intent carries,
// talks to it over IsoDep and reports through the callbacks; the EMV record parsing of the real
// library is not available, so a card that answers is reported as not recognized and the card
// fields stay null.
package ext.android.lib.core.card.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import java.io.IOException;

public class NfcCardReader {

    public interface Callback {

        void onReadStarted();

        void onReadFinished();

        void onCardLocked();

        void onCardNotRecognized();

        void onCardRead();

        void onCardMoved();
    }

    private String mCardNumber;
    private String mCardHolder;
    private String mExpirationDate;

    private NfcCardReader() {
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getCardHolder() {
        return mCardHolder;
    }

    public String getExpirationDate() {
        return mExpirationDate;
    }

    private void read(final Activity activity, final Callback callback, final Tag tag) {
        activity.runOnUiThread(callback::onReadStarted);
        new Thread(() -> {
            Runnable result;
            IsoDep isoDep = IsoDep.get(tag);
            if (isoDep == null) {
                result = callback::onCardNotRecognized;
            } else {
                try {
                    isoDep.connect();
                    result = callback::onCardNotRecognized;
                } catch (TagLostException e) {
                    result = callback::onCardMoved;
                } catch (IOException e) {
                    result = callback::onCardLocked;
                } finally {
                    try {
                        isoDep.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            final Runnable done = result;
            activity.runOnUiThread(() -> {
                done.run();
                callback.onReadFinished();
            });
        }).start();
    }

    public static class Builder {

        private final Activity mActivity;
        private final Intent mIntent;
        private final boolean mReadEnabled;

        public <A extends Activity & Callback> Builder(A activity, Intent intent, boolean readEnabled) {
            mActivity = activity;
            mIntent = intent;
            mReadEnabled = readEnabled;
        }

        public NfcCardReader build() {
            NfcCardReader reader = new NfcCardReader();
            Tag tag = mIntent == null ? null : mIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null && mReadEnabled) {
                reader.read(mActivity, (Callback) mActivity, tag);
            }
            return reader;
        }
    }
}

/*
 * Keeps one process-wide manager that starts permission requests and tracks whether one is
 * pending. requestPermission and requestPermissions store the request code and denied-message
 * code, set the pending flag, then ask the system. The receiver registered in the constructor
 * clears that flag when a granted or denied event arrives. requestMissingPermissions does not ask
 * the system itself: it drops permissions already granted and sends a request event through the
 * callbacks proxy.
 */
package permission.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.events.broadcast.BroadcastEvent;
import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;
import app.events.broadcast.ReceiverCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    private int requestCode = -1;
    private int deniedMessageCode = -1;
    private PermissionCallbacks callbacks;
    private static PermissionManager instance;
    private boolean pendingRequest = false;

    private PermissionManager(Context context) {
        callbacks = BroadcastManager.getInstance().createProxy(context, PermissionCallbacks.class);

        EventReceiver receiver = BroadcastManager.newReceiver();
        receiver.addAction("ANDROID_PERMISSION_DENIED");
        receiver.addAction("ANDROID_PERMISSION_GRANTED");
        receiver.addAction("ANDROID_PERMISSION_REQUEST_FOR_RESULT");
        // Request-for-result events are received but change nothing; only granted and denied
        // events end a pending request.
        receiver.setCallback(new ReceiverCallback() {
            @Override
            public void onEvent(Context context, BroadcastEvent event) {
                switch (event.getAction()) {
                    case "ANDROID_PERMISSION_REQUEST_FOR_RESULT":
                        break;
                    case "ANDROID_PERMISSION_DENIED":
                        pendingRequest = false;
                        break;
                    case "ANDROID_PERMISSION_GRANTED":
                        pendingRequest = false;
                        break;
                }
            }
        });
        // The receiver is registered on the context given to the first getInstance call, and it is
        // never unregistered here.
        receiver.register(context);
    }

    /**
     * The check and assignment are not synchronized; the context matters only on the first call,
     * and later contexts are ignored.
     */
    public static PermissionManager getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionManager(context);
        }
        return instance;
    }

    public PermissionCallbacks getCallbacks() {
        return callbacks;
    }

    public int getDeniedMessageCode() {
        return deniedMessageCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isPendingRequest() {
        return pendingRequest;
    }

    /**
     * Sends nothing when every permission is already granted or none are given. The requestCode
     * argument travels as the event's messageDenied extra and is not stored in this manager's
     * fields.
     */
    public void requestMissingPermissions(Context context, int requestCode, String... permissions) {
        List<String> missingPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (hasPermission(context, permission) == false) {
                missingPermissions.add(permission);
            }
        }

        if (missingPermissions.isEmpty() == false) {
            String[] permissionArray = new String[missingPermissions.size()];
            missingPermissions.toArray(permissionArray);

            // getInstance returns this same singleton once it exists; the tag is null.
            PermissionManager.getInstance(context).getCallbacks().onPermissionsRequest(null, permissionArray, requestCode);
        }
    }

    /**
     * Overwrites any earlier stored codes, so a second request before a result replaces the first
     * request's codes.
     */
    public void requestPermission(Activity context, String permission, int requestCode, int deniedCode) {
        this.requestCode = requestCode;
        this.deniedMessageCode = deniedCode;
        this.pendingRequest = true;

        ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
    }

    public void requestPermissions(Activity context, String[] permissions, int requestCode, int deniedCode) {
        this.requestCode = requestCode;
        this.deniedMessageCode = deniedCode;
        this.pendingRequest = true;
        ActivityCompat.requestPermissions(context, permissions, requestCode);
    }
}

/*
 * Declares permission and GPS events for BroadcastManager.createProxy. Each method's annotation
 * gives the event action, and its parameters carry the tag and the extras named by their keys.
 */
package permission.callbacks;

import app.events.broadcast.annotation.BluetoothEvent;
import app.events.broadcast.annotation.ExtraKey;
import app.events.broadcast.annotation.Tag;

public interface PermissionCallbacks {

    @BluetoothEvent("ANDROID_PERMISSION_GRANTED")
    void onPermissionGranted(@Tag String tag, @ExtraKey("permissions") String[] permissions);

    @BluetoothEvent("ANDROID_PERMISSION_DENIED")
    void onPermissionDenied(@Tag String tag, @ExtraKey("permissions") String[] permissions);

    @BluetoothEvent("ANDROID_PERMISSION_REQUEST_FOR_RESULT")
    void onPermissionRequestWithMessage(@Tag String tag, @ExtraKey("permission") String permission, @ExtraKey("messageDenied") int messageDenied);

    /**
     * This action is shared by three methods that differ only in their extras: one permission, one
     * permission with a denied-message code, or an array with that code.
     */
    @BluetoothEvent("ANDROID_PERMISSION_REQUEST_FOR_RESULT")
    void onSinglePermissionRequest(@Tag String tag, @ExtraKey("permission") String permission);

    @BluetoothEvent("ANDROID_PERMISSION_REQUEST_FOR_RESULT")
    void onPermissionsRequest(@Tag String tag, @ExtraKey("permissions") String[] permission, @ExtraKey("messageDenied") int messageDenied);

    /**
     * The PermissionManager receiver does not register this action.
     */
    @BluetoothEvent("ANDROID_GPS_HIGH_ACCURACY_FOR_RESULT")
    void onGpsHighAccuracyRequest(@Tag String tag);
}

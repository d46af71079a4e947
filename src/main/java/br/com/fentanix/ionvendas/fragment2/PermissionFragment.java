/*
 * Turns a permission request into a broadcast subscription: requestPermissions registers an
 * application-level receiver for the actions returned by getPermissions, tagged with getRationale,
 * and each matching event is handed to onPermissionResult. At most one receiver is kept, since the
 * previous one is unregistered before a new one is created and again in onDestroy.
 */
package br.com.fentanix.ionvendas.fragment2;

import android.content.Context;

import br.com.fentanix.ionvendas.IonApplication;
import app.events.broadcast.BroadcastEvent;
import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;
import app.events.broadcast.ReceiverCallback;

public abstract class PermissionFragment extends IonFragment {

    private EventReceiver request;

    protected final void requestPermissions() {
        if (!isFragmentAlive()) {
            return;
        }
        String[] permissions = getPermissions();
        // With null or no permissions nothing is registered, but onPermissionsResolved still runs;
        // when registering, it runs right after registration rather than after a result arrives.
        if (permissions != null && permissions.length > 0) {
            cancelPermissionRequest();
            // Registered on the application context, so it outlives the fragment's view and has to
            // be unregistered in onDestroy.
            request = BroadcastManager.newReceiver();
            request.addActions(getPermissions());
            request.setTag(getRationale());
            request.setCallback(new PermissionResultReceiver());
            BroadcastManager.getInstance().register(IonApplication.getInstance(), request);
        }

        onPermissionsResolved();
    }

    protected void cancelPermissionRequest() {
        // Checks isRegistered so a receiver already removed is not unregistered twice.
        if (request != null && request.isRegistered()) {
            BroadcastManager.getInstance().unregister(IonApplication.getInstance(), request);
        }
    }

    @Override
    public void onDestroy() {
        cancelPermissionRequest();
        super.onDestroy();
    }

    protected abstract void onPermissionResult(Context context, BroadcastEvent event);

    protected abstract void onPermissionsResolved();

    protected abstract String[] getPermissions();

    protected abstract String getRationale();

    private class PermissionResultReceiver implements ReceiverCallback {

        /**
         * Repassa o evento recebido ao fragmento.
         *
         * @param context Contexto IonApplication
         * @param event   evento recebido
         */
        @Override
        public void onEvent(Context context, BroadcastEvent event) {
            PermissionFragment.this.onPermissionResult(context, event);
        }
    }
}

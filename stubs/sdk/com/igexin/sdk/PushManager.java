// Stand-in for the Getui push SDK and its push server: keeps the registered intent service, hands it a client id and delivers payloads to it.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private boolean initialized;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the push connection; once an intent service is registered it receives the client id. */
    public synchronized void initialize(Context context, Class<?> pushService) {
        initialized = true;
        if (intentService != null) {
            sendClientId(context);
        }
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        boolean changed = service != intentService;
        intentService = service;
        if (initialized && changed) {
            sendClientId(context);
        }
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        Log.d("PushManager", "feedback " + actionid + " for task " + taskid + " message " + messageid);
        return initialized && taskid != null && messageid != null;
    }

    /**
     * What the push server does on a transparent message: starts the registered intent service with it.
     * Returns false when the SDK is not initialized or no intent service is registered.
     */
    public synchronized boolean deliver(Context context, byte[] payload) {
        if (!initialized || intentService == null) {
            return false;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        GTTransmitMessage msg = new GTTransmitMessage(context.getPackageName(), "task_" + id, "msg_" + id,
                payload, context.getPackageName(), clientId);
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_MESSAGE, msg));
        return true;
    }

    private void sendClientId(Context context) {
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }
}

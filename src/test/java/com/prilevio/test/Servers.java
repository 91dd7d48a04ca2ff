package com.prilevio.test;

import com.prilevio.stub.ApiServer;
import com.prilevio.stub.GroupServer;

/** Starts the stub servers once per JVM: the HTTP API on 18080 and the TCP group server on 3667. */
public final class Servers {
    private static ApiServer api;

    private Servers() {
    }

    public static synchronized void start() {
        if (api == null) api = ApiServer.start(18080);
        GroupServer.start(3667);
    }

    /** The API server (its state, smsCode(phone), reset()); starts the servers if needed. */
    public static ApiServer api() {
        start();
        return api;
    }
}

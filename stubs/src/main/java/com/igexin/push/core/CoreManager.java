// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): the push core and its
// connection.
package com.igexin.push.core;

import com.igexin.push.connect.ConnectionHandler;

public class CoreManager {

    private static final CoreManager INSTANCE = new CoreManager();

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    private final ConnectionHandler connectionHandler = new ConnectionHandler();

    public ConnectionHandler getConnectionHandler() {
        return connectionHandler;
    }
}

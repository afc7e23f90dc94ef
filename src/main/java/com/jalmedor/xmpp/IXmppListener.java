/*
 * Callback interfaces for an XMPP client: connection status changes with a reason, login and
 * registration results with their account, and incoming direct and room messages, each returning a
 * boolean.
 */
package com.jalmedor.xmpp;

public interface IXmppListener {

    public static interface IXmppConnectionListener {
        public abstract boolean OnConnectChanged(int connectionStatus, String reason);
    }

    public static interface IXmppLoginListener {
        public abstract boolean OnLoginResponse(xmppAccount user, int status);
    }

    public static interface IXmppRegisterListener {
        public abstract boolean OnRegisterResponse(xmppAccount account, int result);
    }

    public static interface IXmppSMSListener {
        public abstract boolean OnNewMessage(xmppMessage message);
    }

    public static interface IXmppRoomMsgListener {
        public abstract boolean OnNewRoomMsg(xmppMessage message);
    }
}

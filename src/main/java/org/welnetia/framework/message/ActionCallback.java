/*
 * Pairs a short action code with an ActionListener. MessageDispatcher reads the public fields
 * directly for duplicate checks and removal, and handleActionMessage forwards the decoder only
 * when a listener is set.
 */
package org.welnetia.framework.message;

public class ActionCallback {

    public ActionListener listener;
    
    public short action;

    public ActionCallback(short action, ActionListener listener) {
        this.listener = listener;
        this.action = action;
    }

    public void handleActionMessage(DataDecoder decoder) {
        if (listener != null) {
            listener.handleAction(decoder);
        }
    }

    public ActionListener getListener() {
        return listener;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public short getAction() {
        return action;
    }

    public void setAction(short action) {
        this.action = action;
    }

}

/*
 * Pairs a short event code with an EventListener. MessageDispatcher matches on the public fields,
 * and handleEventMessage passes the bundle on only when a listener is set.
 */
package org.welnetia.framework.message;

public class EventCallback {

    public EventListener listener;
    
    public short event;

    public EventCallback(short event, EventListener listener) {
        this.listener = listener;
        this.event = event;
    }

    public void handleEventMessage(DataBundle dataBundle) {
        if (listener != null) {
            listener.handleEvent(dataBundle);
        }
    }

    public EventListener getListener() {
        return listener;
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public short getEvent() {
        return event;
    }

    public void setEvent(short event) {
        this.event = event;
    }


}

/*
 * Keeps two static registries that map a short code to an ordered list of callbacks: one for
 * events carrying a DataBundle and one for actions carrying a DataDecoder. Attaching wraps a
 * listener in a callback unless that same listener object is already registered for the code.
 * Dispatching calls the code's callbacks in attach order, and detaching removes by listener
 * identity. The state is global, so detachAll clears every registration made anywhere.
 */
package org.welnetia.framework.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *<pre>
 * 事件中枢系统，可注册、监听、传递全局事件
 * MessageDispatcher
 *</pre>
 */
public class MessageDispatcher {
    private static HashMap<Short, ArrayList<EventCallback>> eventMap = new HashMap<Short, ArrayList<EventCallback>>();
    
    private static HashMap<Short, ArrayList<ActionCallback>> actionMap = new HashMap<Short, ArrayList<ActionCallback>>();

    private MessageDispatcher() {

    }
    
    /**
     * The duplicate check is by reference, so attaching the same listener twice for one code does
     * nothing, while one listener may still sit under several codes.
     */
    public static void attachEventListener(short event, EventListener listener) {
        ArrayList<EventCallback> array = eventMap.get(event);
        if (array == null) {
            array = new ArrayList<EventCallback>();
            eventMap.put(event, array);
        }
        for (int i = 0; i < array.size(); i++) {
            EventCallback functionCallback = array.get(i);
            if (functionCallback.event == event && functionCallback.listener == listener) {
                return;
            }
        }
        EventCallback functionCallback = new EventCallback(event, listener);
        array.add(functionCallback);
    }
    
    /**
     * Removes the listener under every event code. Walking each list backwards keeps remove(i)
     * from skipping the next element. Emptied lists stay in the map.
     */
    public static void detachEventListener(EventListener listener) {
        for (Map.Entry<Short, ArrayList<EventCallback>> entry : eventMap.entrySet()) {
            ArrayList<EventCallback> array = entry.getValue();
            for(int i = array.size() - 1 ; i >= 0 ; i --){
                EventCallback functionCallback = array.get(i);
                if (functionCallback.listener == listener) {
                    array.remove(i);
                }
            }
        }
    }

    /**
     * Only the given callback's listener and the code matter, so a different callback object
     * wrapping the same listener still removes it.
     */
    public static void detachEventListener(EventCallback listener, short event) {
        for (Map.Entry<Short, ArrayList<EventCallback>> entry : eventMap.entrySet()) {
            if (event == entry.getKey()) {
                ArrayList<EventCallback> array = entry.getValue();
                for(int i = array.size() - 1 ; i >= 0 ; i --){
                    EventCallback functionCallback = array.get(i);
                    if (functionCallback.listener == listener.listener && functionCallback.event == event) {
                        array.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Builds a bundle with null content. Because size() is rechecked on each pass, a callback
     * attached under this code during dispatch is also called in the same pass.
     */
    public static void dispatchEventMessage(short event) {
        ArrayList<EventCallback> array = null;
        if ((array = eventMap.get(event)) != null) {
            DataBundle dataBundle = new DataBundle(event, null);
            for (int i = 0; i < array.size(); i++) {
                EventCallback functionCallback = array.get(i);
                functionCallback.handleEventMessage(dataBundle);
            }
        }
    }

    /**
     * The bundle must carry an event, since getEvent throws otherwise.
     */
    public static void dispatchEventMessage(DataBundle dataBundle) {
        ArrayList<EventCallback> array = eventMap.get(dataBundle.getEvent());
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                EventCallback functionCallback = array.get(i);
                functionCallback.handleEventMessage(dataBundle);
            }
        }
    }
    
    public static void attachActionListener(short action, ActionListener listener) {
        ArrayList<ActionCallback> arrayList = actionMap.get(action);
        if (arrayList == null) {
            arrayList = new ArrayList<ActionCallback>();
            actionMap.put(action, arrayList);
        }
        
        for (int i = 0; i < arrayList.size(); i++) {
            ActionCallback functionCallback = arrayList.get(i);
            if (functionCallback.listener == listener && functionCallback.action == action) {
                return;
            }
        }
        
        ActionCallback functionCallback = new ActionCallback(action, listener);
        arrayList.add(functionCallback);
    }
    
    public static void detachActionListener(ActionListener listener) {
        for (Map.Entry<Short, ArrayList<ActionCallback>> entry : actionMap.entrySet()) {
            ArrayList<ActionCallback> array = entry.getValue();
            for(int i = array.size() - 1 ; i >= 0 ; i --){
                ActionCallback functionCallback = array.get(i);
                if (functionCallback.listener == listener) {
                    array.remove(i);
                }
            }
        }
    }
    
    /**
     * Consumes the leading 2-byte action code, then hands the same decoder to each callback in
     * turn. Each callback after the first reads from wherever the one before it left the cursor.
     */
    public static void dispatchActionMessage(DataDecoder decoder) {
        short action = decoder.getShort();
        ArrayList<ActionCallback> array = actionMap.get(action);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                ActionCallback functionCallback = array.get(i);
                functionCallback.handleActionMessage(decoder);
            }
        }
    }
    
    /**
     * Clears event registrations only; action listeners stay.
     */
    public static void detachAllEvent() {
        eventMap.clear();
    }
    
    public static void detachAllAction() {
        actionMap.clear();
    }
    
    public static void detachAll() {
        eventMap.clear();
        actionMap.clear();
    }
}

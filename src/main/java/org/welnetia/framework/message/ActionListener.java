/*
 * Receives an action's payload through the decoder it is handed.
 */
package org.welnetia.framework.message;

public interface ActionListener {
    public void handleAction(DataDecoder decoder);
}

package org.welnetia.framework.message;

/**
 * <pre>
 * 事件监听器
 * EventListener
 *</pre>
 */
public interface EventListener {
  /**
   * All listeners of one dispatch get the same bundle instance, so changes made here are seen by
   * later listeners.
   */
  public void handleEvent(DataBundle dataBundle);  
}

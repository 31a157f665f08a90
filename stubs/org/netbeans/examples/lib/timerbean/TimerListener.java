/*
 * Stand-in for the listener of the NetBeans example timer bean, which no package registry serves.
 * It holds only the member that this program calls.
 */
package org.netbeans.examples.lib.timerbean;

import java.awt.event.ActionEvent;
import java.util.EventListener;

public interface TimerListener extends EventListener {
    /** Called on the Swing event thread each time the timer fires. */
    void onTime(ActionEvent evt);
}

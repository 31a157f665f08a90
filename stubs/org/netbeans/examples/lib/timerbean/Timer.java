/*
 * Stand-in for the NetBeans example timer bean, which no package registry serves. It holds only
 * the members that this program calls and hands the work on to javax.swing.Timer, so its
 * listeners run on the Swing event thread.
 */
package org.netbeans.examples.lib.timerbean;

public class Timer {
    /** Delay in ms for a timer whose delay is never set. */
    private static final int DEFAULT_DELAY = 500;

    private final javax.swing.Timer swingTimer = new javax.swing.Timer(DEFAULT_DELAY, null);

    public void setDelay(int ms) {
        swingTimer.setInitialDelay(ms);
        swingTimer.setDelay(ms);
    }

    /** A once-only timer fires a single time after each start(); otherwise it fires until stop(). */
    public void setOnceOnly(boolean onceOnly) {
        swingTimer.setRepeats(!onceOnly);
    }

    public void addTimerListener(final TimerListener listener) {
        swingTimer.addActionListener(listener::onTime);
    }

    public void start() {
        swingTimer.start();
    }

    public void stop() {
        swingTimer.stop();
    }
}

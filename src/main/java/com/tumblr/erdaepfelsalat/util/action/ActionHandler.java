package com.tumblr.erdaepfelsalat.util.action;

import java.util.LinkedList;
import java.util.List;

/**
 * Bündelt und verarbeitet Aktionen.
 *
 */
public class ActionHandler {

    private static ActionHandler ac_handler;
    private static Thread t;
    private static volatile boolean keep_alive;

    /**
     * Must run before start() and registerAction(). Calling it again replaces the handler and
     * thread, which discards all registered actions.
     */
    public static void init() {
        keep_alive = false;
        ac_handler = new ActionHandler();
        // Führt etwa jede Millisekunde einen Tick aus, bis stop() aufgerufen wird
        t = new Thread() {

            @Override
            public void run() {
                while (ActionHandler.keep_alive) {
                    ActionHandler.ac_handler.doTick();
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace(System.err);
                    }
                }
            }
        };
    }

    public static void start() {
        keep_alive = true;
        // A Thread can be started only once. Calling start() again after stop() without a new
        // init() throws IllegalThreadStateException.
        t.start();
    }

    public static void stop() {
        // Only clears the flag. The loop ends after the current tick and its sleep.
        keep_alive = false;
    }

    public static void registerAction(Action evt) {
        ac_handler.registerAction_(evt);
    }
    private final List<Action> internal_actions = new LinkedList<>();
    private final List<Action> external_actions = new LinkedList<>();
    private volatile boolean available = true;

    private void doTick() {
        // Within a tick, internal actions always run before external ones.
        for (Action ac : internal_actions) {
            int resp = ac.doEvent();
            if (resp != 0) {
                System.out.println(ActionHandler.class.getSimpleName() + " Action '" + ac.getClass().getSimpleName() + "' returned none zero exit code " + resp);
            }
        }
        // While this is false, registerAction_ holds new external actions back until the list
        // below has been cleared.
        available = false;
        for (Action ac : external_actions) {
            int resp = ac.doEvent();
            if (resp != 0) {
                System.out.println(ActionHandler.class.getSimpleName() + " Action '" + ac.getClass().getSimpleName() + "' returned none zero exit code " + resp);
            }
        }
        // External actions are dropped after their single run, whatever code they returned.
        external_actions.clear();
        available = true;
    }

    private void registerAction_(Action ac) {
        if (ac.isInternal()) {
            // Internal actions stay registered for every later tick; nothing here removes them.
            internal_actions.add(ac);
        } else if (ac.isExternal()) {
            // Warten, bis die externen Aktionen des laufenden Ticks abgearbeitet sind
            while (!available) {
            }
            external_actions.add(ac);
        }
    }
}

package com.tumblr.erdaepfelsalat.util.action;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
    // Both lists are iterated over a snapshot, so actions may be registered while a tick runs.
    private final List<Action> internal_actions = new CopyOnWriteArrayList<>();
    private final List<Action> external_actions = new CopyOnWriteArrayList<>();

    private void doTick() {
        // Within a tick, internal actions always run before external ones.
        for (Action ac : internal_actions) {
            int resp = ac.doEvent();
            if (resp != 0) {
                System.out.println(ActionHandler.class.getSimpleName() + " Action '" + ac.getClass().getSimpleName() + "' returned none zero exit code " + resp);
            }
        }
        for (Action ac : external_actions) {
            int resp = ac.doEvent();
            if (resp != 0) {
                System.out.println(ActionHandler.class.getSimpleName() + " Action '" + ac.getClass().getSimpleName() + "' returned none zero exit code " + resp);
            }
            // External actions are dropped after their single run, whatever code they returned.
            // One registered meanwhile stays for the next tick.
            external_actions.remove(ac);
        }
    }

    private void registerAction_(Action ac) {
        if (ac.isInternal()) {
            // Internal actions stay registered for every later tick; nothing here removes them.
            internal_actions.add(ac);
        } else if (ac.isExternal()) {
            // Eine während des Ticks registrierte Aktion läuft erst im nächsten Tick
            external_actions.add(ac);
        }
    }
}

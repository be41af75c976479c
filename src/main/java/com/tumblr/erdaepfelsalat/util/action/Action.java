package com.tumblr.erdaepfelsalat.util.action;

/**
 * "Vorgang" ist eine Abstraktion in Java.
 */
public abstract class Action {

    /**
     * Wird vom ActionHandler einmal ausgeführt und danach verworfen.
     */
    public static final char TYPE_EXTERNAL = 'e';
    /**
     * Wird vom ActionHandler bei jedem Tick ausgeführt.
     */
    public static final char TYPE_INTERNAL = 'i';
    /**
     * Fixed at construction. A value other than the two constants makes isInternal() and
     * isExternal() both false, so ActionHandler does not store such an action.
     */
    private final char type;

    /**
     * Erzeugt eine Aktion des angegebenen Typs.
     *
     * @param type_ TYPE... = { TYPE_INTERNAL, TYPE_EXTERNAL }
     */
    public Action(char type_) {
        type = type_;
    }

    /**
     * Without an argument the action is external: it runs once and is then dropped.
     */
    public Action() {
        type = TYPE_EXTERNAL;
    }

    public char getType() {
        return type;
    }

    public boolean isInternal() {
        return type == TYPE_INTERNAL;
    }

    public boolean isExternal() {
        return type == TYPE_EXTERNAL;
    }

    /**
     * Führt das Ganze aus.
     *
     * @return 0=Erfolg; bei einem anderen Wert gibt der ActionHandler eine
     * Meldung über StdOut aus
     */
    public abstract int doEvent();
}

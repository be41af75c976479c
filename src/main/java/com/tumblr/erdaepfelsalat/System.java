package com.tumblr.erdaepfelsalat;

import java.lang.reflect.Field;

/**
 * Klassen mit nativen Methoden erfordern java.library.path. Mittels diesem wird
 * gesagt, worin nach den .so-Files gesucht werden soll.
 */
public class System {

    /**
     * Hängt einen Ordner an java.library.path an und setzt das zwischengespeicherte
     * Feld sys_paths des ClassLoaders zurück, damit der geänderte Pfad beim
     * nächsten Laden einer Bibliothek neu eingelesen wird.
     *
     * @return false, wenn sys_paths nicht zurückgesetzt werden konnte
     */
    public static boolean addToJavaLibraryPathWithUpdate(String folder) {
        // The folder is joined with ':' as separator. A null folder appends the text "null",
        // because string concatenation converts null that way.
        java.lang.System.setProperty("java.library.path", java.lang.System.getProperty("java.library.path") + ":" + folder);
        try {
            // sys_paths is static, so set() below takes null as the instance. Clearing it makes
            // the next library load read java.library.path again.
            Field fieldSysPath = ClassLoader.class.getDeclaredField("sys_paths");
            fieldSysPath.setAccessible(true);
            fieldSysPath.set(null, null);

            return true;
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {
            // On failure the property has already been extended; only the cache reset is lost.
            ex.printStackTrace(java.lang.System.err);
            return false;
        }
    }
}

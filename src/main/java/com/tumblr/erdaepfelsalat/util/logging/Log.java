/*
 * Keeps a static name-to-context registry, so callers asking for the same name share one context,
 * with its level and its destination.
 */
package com.tumblr.erdaepfelsalat.util.logging;

import java.util.HashMap;
import java.util.Map;

public class Log {
    private static final Map<String, LoggingContext> loggers;

    static {
        loggers = new HashMap<String,LoggingContext>();
    }

    /**
     * An unknown name first gets a new LVL_INFO context that prints to standard output.
     */
    public static LoggingContext getLogger(String name) {
        if (Log.loggers.containsKey(name)) return Log.loggers.get(name);
        Log.loggers.put(name, new LoggingContext(System.out::println, LoggingContext.LVL_INFO));
        return Log.loggers.get(name);
    }

    public static void addLogger(String name, LoggingContext lc) {
        Log.loggers.put(name, lc);
    }
}

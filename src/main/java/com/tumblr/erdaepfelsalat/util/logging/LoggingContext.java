/*
 * Formats leveled messages and passes them to a replaceable destination, dropping any message
 * whose level number is above the context's threshold.
 */
package com.tumblr.erdaepfelsalat.util.logging;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LoggingContext {
    public static final int LVL_INFO = 10;
    public static final int LVL_WARNING = 20;
    public static final int LVL_ERROR = 30;
    public static final int LVL_DEBUG = 40;
    private static final Map<Integer, String> string_rep;
    private static final SimpleDateFormat sdf;

    static {
        string_rep = new HashMap<>();
        // Each label is left-padded to the nine-character width of "[WARNING]" so the message
        // columns line up.
        string_rep.put(LVL_INFO, "   [INFO]");
        string_rep.put(LVL_WARNING, "[WARNING]");
        string_rep.put(LVL_ERROR, "  [ERROR]");
        string_rep.put(LVL_DEBUG, "  [DEBUG]");
        sdf = new SimpleDateFormat("HH:mm:ss");
    }

    private LogDest ld;
    private final Calendar c;
    private int level;

    public LoggingContext(LogDest log_dest, int lvl) {
        this.ld = log_dest;
        this.level = lvl;
        this.c = Calendar.getInstance();
    }

    public void setLogDest(LogDest log_dest) {
        this.ld = log_dest;
    }

    public void setLevel(int lvl) {
        this.level = lvl;
    }

    public int getLevel() {
        return this.level;
    }

    public void log(int lvl, String origin, String method, String message) {
        StringBuilder sb = new StringBuilder();
        // Example: with a threshold of 20, info (10) and warning (20) are written, while error
        // (30) and debug (40) are dropped.
        if (lvl <= this.level) {
            // A level with no label, such as 15, gets the unpadded prefix NONE.
            sb.append(string_rep.containsKey(lvl) ? string_rep.get(lvl) : "NONE");
            sb.append("[");
            sb.append(sdf.format(Calendar.getInstance().getTime()));
            sb.append("] ");
            sb.append("/");
            // A null origin or method leaves its slot empty, so the convenience methods produce
            // lines like "   [INFO][14:03:07] //: message".
            if (origin != null)
                sb.append(origin);
            sb.append("/");
            if (method != null)
                sb.append(method);
            sb.append(": ").append(message);
            // The destination is read at write time, so a setLogDest call affects the next
            // message.
            this.ld.write(sb.toString());
        }
    }

    public void log(int lvl, String message) {
        this.log(lvl, null, null, message);
    }

    public void info(String message) {
        this.log(LoggingContext.LVL_INFO, null, null, message);
    }

    public void warn(String message) {
        this.log(LoggingContext.LVL_WARNING, null, null, message);
    }

    public void err(String message) {
        this.log(LoggingContext.LVL_ERROR, null, null, message);
    }

    public void debug(String message) {
        this.log(LoggingContext.LVL_DEBUG, null, null, message);
    }

}

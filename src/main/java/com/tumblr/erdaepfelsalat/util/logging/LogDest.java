/*
 * Receives each fully formatted log line from a logging context.
 */
package com.tumblr.erdaepfelsalat.util.logging;

public interface LogDest {
    void write(String message);
}

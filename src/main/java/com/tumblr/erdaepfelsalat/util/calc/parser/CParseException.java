/*
 * Checked exception whose four constructors pass an optional message and optional cause straight
 * to Exception, so callers must catch or declare it.
 */
package com.tumblr.erdaepfelsalat.util.calc.parser;

public class CParseException extends Exception
{
    public CParseException()
    {
        super();
    }
    
    public CParseException(String message)
    {
        super(message);
    }
    
    /**
     * With only a cause, Exception takes the cause's toString as the message, or null when the
     * cause is null.
     */
    public CParseException(Throwable cause)
    {
        super(cause);
    }

    public CParseException(String message, Throwable cause)
    {
        super(message, cause);
    }
}

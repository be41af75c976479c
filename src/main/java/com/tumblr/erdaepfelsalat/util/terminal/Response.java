/*
 * Result of a command: an integer status, 0 meaning success, and a message that the constructors
 * replace with "" when null, so getMessage and toString never see null.
 */
package com.tumblr.erdaepfelsalat.util.terminal;

public class Response {
	
	private final int status;
	private final Object message;
	
	public Response(
			int status,
			Object message) {
		this.status = status;
		if (message == null)
			this.message = "";
		else
			this.message = message;
	}
	
	public Response(
			int status) {
		this.status = status;
		this.message = "";
	}
	
	public Response(
			Object message) {
		this.status = 0;
		if (message == null)
			this.message = "";
		else
			this.message = message;
	}
	
	public Response() {
		this.status = 0;
		this.message = "";
	}

	public int getStatus() {
		return this.status;
	}

	public Object getMessage() {
		return this.message;
	}
	
	public boolean isEmpty() {	// can ignore
		// Terminal's run loop prints nothing when this is true, that is for status 0 with message
		// "".
		return status == 0 && this.message.equals("");
	}
	
	public String toString()	{
		if (this.status == 0)
			return this.message.toString();
		// A non-zero status shows both parts, e.g. status 1 with "no such command" gives '1' [no
		// such command].
		return "'" + this.status + "' [" + this.message + "]";
	}
}

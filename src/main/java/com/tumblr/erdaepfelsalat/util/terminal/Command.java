/*
 * Base for a named terminal command: subclasses implement doCommand, which Terminal calls with the
 * argument tokens. The print helpers write to the terminal's stream and stay silent while the mute
 * flag is set; Terminal sets and clears that flag around muted calls. Help text is read on demand
 * from a class-path resource built from the description package and the command name.
 */
package com.tumblr.erdaepfelsalat.util.terminal;

import java.io.InputStream;
import java.util.Scanner;

/*
 *    status code reference
 *  0   success
 *  1   no such command
 *    define custom ones to your liking
 */
public abstract class Command {

	private final String name, desc_package;
	
	private boolean mute;
	
	public Command(
			String name) {
		this(name, null, false);
	}
	
	public Command(
			String name,
			boolean mute) {
		this(name, null, mute);
	}
	
	public Command(
			String name,
			String desc_package,
			boolean mute) {
		
		this.name = name;
		
		// A non-null package gets a trailing slash so the file name can be appended directly, e.g.
		// "docs" becomes "docs/".
		if (desc_package != null) {
			if (! desc_package.endsWith("/"))
				desc_package += "/";
		}
		this.desc_package = desc_package;
		
		this.mute = mute;
	}
	
	/*
	 * returns data (or whatever) and status code
	 */
	public abstract Response doCommand(
			Terminal t,
			String[] args);
	
	public String getName() {
		return this.name;
	}
	
	public boolean isMuted() {
		return this.mute;
	}
	
	public void mute() {
		this.mute = true;
	}
	
	public void unmute() {
		this.mute = false;
	}
	
	public String[] getDescription() {		// get description from file 'cmd_<name>.dsc'
		// Class.getResourceAsStream resolves a path without a leading slash relative to the
		// subclass's package; with no package given, a command named "list" looks for
		// dscs/cmd_list.dsc.
		InputStream is = this.getClass().getResourceAsStream((this.desc_package != null ? this.desc_package : "dscs/") + "cmd_" + this.name + ".dsc");
		
		if (is == null)
			return new String[] { "no help page available" };
		
		Scanner s = new Scanner(is);
		StringBuilder sb = new StringBuilder();
		
		while (s.hasNextLine()) {
			sb.append(s.nextLine());
			
			sb.append(System.lineSeparator());
		}
		s.close();
		if (sb.length() > 0)
			sb.delete(	// remove last appended new line
					sb.length() - System.lineSeparator().length(),
					sb.length());
		
		return sb.toString().split(System.lineSeparator());	// split on the line terminator appended above
	}
	
	public void print(
			Terminal t,
			Object line) {
		// print and println prefix the command name, e.g. "list> exit", while append and appendln
		// write the bare text to continue a line.
		if (! this.mute)
			t.getPrintStream().print(this.name + "> " + line);
	}
	
	public void println(
			Terminal t,
			Object line) {
		if (! this.mute)
			t.getPrintStream().println(this.name + "> " + line);
	}
	
	public void append(
			Terminal t,
			Object line) {
		if (! this.mute)
			t.getPrintStream().print(line);
	}
	
	public void appendln(
			Terminal t,
			Object line) {
		if (! this.mute)
			t.getPrintStream().println(line);
	}
}

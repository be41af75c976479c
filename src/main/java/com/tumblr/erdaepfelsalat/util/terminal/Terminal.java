/*
 * Line-based command shell running on its own thread: start sets the run flag and launches the
 * loop, which splits each input line into a name and arguments, dispatches it to a registered
 * Command and prints any non-empty Response. Each dispatched call is recorded in history maps that
 * the built-in hist command reads back. init registers the built-in exit, list, help and hist
 * commands, so it must run before they can be used.
 */
package com.tumblr.erdaepfelsalat.util.terminal;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class Terminal extends Thread {
	
	private final InputStream is;
	private final OutputStream os;
	private final Scanner scanner;
	private final PrintStream print_stream;
	
	private final HashMap<String, Command> commands;
	
	/**
	 * Both maps share keys 0 to histsize - 1 and are filled together in execCmd.
	 */
	private final HashMap<Integer, Command> hist_cmd;
	private final HashMap<Integer, String[]> hist_args;
	
	private final boolean debug;
	
	private int histsize;
	private volatile boolean keep_alive;
	private String default_command;
	
	public Terminal(
			InputStream is,
			OutputStream os) {
		this(is, os, false);
	}
	
	public Terminal(
			InputStream is,
			OutputStream os,
			boolean debug) {
		this.is = is;
		this.os = new BufferedOutputStream(os);
		this.scanner = new Scanner(is);
		// Commands print through print_stream, which wraps the stream passed in; the buffered
		// wrapper is only what getOs returns.
		this.print_stream = new PrintStream(os);
		
		this.commands = new HashMap<String, Command>();
		
		this.hist_cmd = new HashMap<Integer, Command>();
		this.hist_args = new HashMap<Integer, String[]>();
		this.histsize = 0;
		
		this.keep_alive = false;
		
		this.default_command = "";
		
		this.debug = debug;
	}
	
	public void init() {
		this.registerCommand("exit", new Command("exit") {
			
			public Response doCommand(
					Terminal t,
					String[] args) {
				
				t.terminate();
				return new Response();
			}
		});
		
		this.registerCommand("list", new Command("list") {
			
			public Response doCommand(
					Terminal t,
					String[] args) {
				Iterator<String> it = t.commands.keySet().iterator();
				while (it.hasNext())
					this.println(t, it.next());
				return new Response();
			}
		});
		
		this.registerCommand("help", new Command("help") {

			public Response doCommand(
					Terminal t,
					String[] args) {
				// With exactly one argument the named command's help is printed; otherwise help
				// shows its own description, and that nested call is logged in history as well.
				if (args.length == 1) {
					Command c = t.commands.get(args[0]);
					if (c == null)
						return new Response(1, "no such command");
					for (String h : c.getDescription())
						this.println(t, h);
				} else
					t.execCmd("help", new String[] { "help" }, false);
				
				return new Response();
			}
		});
		
		this.registerCommand("hist", new Command("hist") {
			
			public Response doCommand(
					Terminal t,
					String[] args) {
				for (int i = 0; i < Terminal.this.histsize; i++) {
					this.print(t, Terminal.this.hist_cmd.get(i).getName());
					
					// Pads each name with spaces up to the longest registered name, then two more,
					// so the argument lists line up; a 3-letter name against a longest of 4 gets
					// one pad space.
					for (int j = Terminal.this.hist_cmd.get(i).getName().length(); j < Terminal.this.getCmdMaxLeng(); j++)
						this.append(t, " ");
					
					this.append(t, "  ");
					
					this.appendln(t, Arrays.toString(Terminal.this.hist_args.get(i)));
				}
				
				return new Response();
			}
		});
		
	}
	
	public void registerCommand(String name, Command command) {
		// The registration notice goes to System.out, not to the terminal's stream.
		System.out.println((this.commands.get(name) == null ? "registering command '" : "overriding command '") + name + "'");
		this.commands.put(name, command);
	}
	
	public void setDefaultCommand(String cmd) {
		this.default_command = cmd;
	}
	
	public InputStream getIs() {
		return this.is;
	}
	
	public OutputStream getOs() {
		return this.os;
	}
	
	public Scanner getScanner() {
		return this.scanner;
	}
	
	public PrintStream getPrintStream() {
		return this.print_stream;
	}

	public Command getCmd(int pos) {
		return this.hist_cmd.get(pos);
	}
	
	public String[] getArgs(int pos) {
		return this.hist_args.get(pos);
	}
	
	public int getHistSize() {
		return this.histsize;
	}
	
	private int getCmdMaxLeng() {
		int leng = 0;
		for (Iterator<Map.Entry<String, Command>> it = this.commands.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Command> e = it.next();
			if (e.getKey().length() > leng)
				leng = e.getKey().length();
		}
		return leng;
	}
	
	public void run() {
		// keep_alive is only checked between lines, so exit takes effect after its command
		// returns. hasNextLine blocks until input arrives, and the loop also ends with the input.
		while (this.keep_alive && this.scanner.hasNextLine()) {
			Response r = this.execCmd(this.scanner.nextLine());
			
			if (! r.isEmpty())
				this.getPrintStream().println("response> " + r.toString());
			this.getPrintStream().print("> ");
		}
		this.getPrintStream().println();
	}
	
	public Response execCmd(String cmd) {
		// The first space-separated token is the command name and the rest are its arguments.
		// An empty line, or one of spaces only, gives name "" and no arguments.
		String[] tokens = cmd.trim().isEmpty() ? new String[] { "" } : cmd.split(" "), args;
		// Splitting on single spaces keeps empty tokens, e.g. "help  list" gives name "help" and
		// args ["", "list"], and a leading space gives name "".
		if (tokens.length > 1) {
			args = new String[tokens.length - 1];
			System.arraycopy(tokens, 1, args, 0, tokens.length - 1);
		} else
			args = new String[] {};
		return this.execCmd(tokens[0], args, false);
	}
	
	public Response execCmd(String name, String[] args, boolean mute) {
	  	Command c = this.commands.get(name);
	  	
	  	// An unknown name goes to the default command as its first argument, e.g. with default
	  	// "say", the line "hi there" runs say with ["hi", "there"], and history records say; with
	  	// no command under the default name the result is status 1.
	  	if (c == null)
	  		if (this.commands.get(this.default_command) == null)
				return new Response(1, "no such command");
			else {
				// unknown names are passed to the default command as its first argument
				String[] args_ = new String[args.length + 1];
				System.arraycopy(args, 0, args_, 1, args.length);
				args_[0] = name;
				return this.execCmd(this.default_command, args_, mute);
			}
		// History is written before the command runs, so hist lists its own call, and a command
		// that throws is still recorded.
		this.hist_cmd.put(this.histsize, c);
		this.hist_args.put(this.histsize, args);
		this.histsize++;
		if (mute)
			c.mute();
		Response r = c.doCommand(this, args);
		if (mute)
			c.unmute();
		return r;
	}
	
	/**
	 * Prints a message with an external prefix, then reprints the prompt so input can continue on
	 * a fresh line.
	 */
	public void println(String s) {
		this.getPrintStream().println("external> " + s);
		this.getPrintStream().print("> ");
	}
	
	/**
	 * Reads from the same Scanner as the run loop, so a command that calls ask takes the next
	 * input line for itself.
	 */
	public String ask(String prompt) {
		this.getPrintStream().print(prompt);
		return this.scanner.nextLine();
	}
	
	/**
	 * The flag must be true before super.start, or run's loop would exit at once.
	 */
	public void start() {
		this.keep_alive = true;
		this.getPrintStream().println("ready");
		this.getPrintStream().print("> ");
		super.start();
	}
	
	public void terminate() {
		this.keep_alive = false;
	}
}

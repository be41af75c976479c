/*
 * Keeps a text file of key=value lines in a map: the constructor creates a missing file, skips its
 * first (version) line and parses the rest. putValue only adds keys not yet present, overrideValue
 * replaces them, and writeData rewrites the whole file with a new version line and escaped entries
 * in HashMap order. Ints and doubles are stored as hex strings, so 255 becomes "ff".
 */
package com.tumblr.erdaepfelsalat.util.iotools;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** representation of a file */
public class SimpleDataBase {

	private static final String VERSION_ID = "VERSION";
	private static final String KEY_VALUE_SEPERATOR = "=";
	private static final String ESCAPE_CHARACTER = "\\";
	
	private final HashMap<String, String> data;
	private final File database_file;
	
	/**@throws Exception is the fole object is a directory*/
	public SimpleDataBase(File f) throws IOException, Exception{
		if(!f.exists()){
			f.createNewFile();
		}
		// This check runs after creation, so an existing directory throws here.
		if(! f.isFile() ){
			throw new Exception("file is not a file");
		}
		this.database_file = f;
		
		this.data = new HashMap<>();
		
		// the first line holds the version, every further line one key=value entry
		String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		StringBuilder part = new StringBuilder();
		String key = null;
		// A backslash makes the next character literal, only the first unescaped = splits key from
		// value, and a line with no = is dropped; a last line without a trailing newline is not
		// stored, which writeData avoids by ending every entry with one.
		for(int i = text.indexOf('\n') + 1; i<text.length(); i++){
			char c = text.charAt(i);
			if( ESCAPE_CHARACTER.charAt(0) == c && i + 1 < text.length() ){
				part.append(text.charAt(++i));
			}else if( key == null && KEY_VALUE_SEPERATOR.charAt(0) == c ){
				key = part.toString();
				part.setLength(0);
			}else if( c == '\n' ){
				if( key != null ){
					data.put(key, part.toString());
				}
				key = null;
				part.setLength(0);
			}else{
				part.append(c);
			}
		}
	}
	
	
	public void putValue(String key, double value) {
		putValue(key, Double.toHexString(value));
	}
	public void putValue(String key, int value) {
		putValue(key, Integer.toHexString(value));
	}
	public void putValue(String key, Object value) {
		putValue(key, value.toString());
	}
	public void putValue(String key, String value) {
		data.putIfAbsent(key, value);
	}
	
	public void overrideValue(String key, double value) {
		overrideValue(key, Double.toHexString(value));
	}
	public void overrideValue(String key, int value) {
		overrideValue(key, Integer.toHexString(value));
	}
	public void overrideValue(String key, Object value) {
		overrideValue(key, value.toString());
	}
	public void overrideValue(String key, String value) {
		data.put(key, value);
	}
	
	/**@param version The version string (no whitespaces  or new line characters)
	 * @return always 0*/
	public int writeData(String version) {
		StringBuilder sb = new StringBuilder(VERSION_ID + KEY_VALUE_SEPERATOR + version + '\n');
		for(Map.Entry<String, String> e : data.entrySet()){
			sb.append(escape(e.getKey())).append(KEY_VALUE_SEPERATOR).append(escape(e.getValue())).append('\n');
		}
		try {
			Files.write(database_file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return 0;
		
	}
	
	/**puts {@link #ESCAPE_CHARACTER} before itself, {@link #KEY_VALUE_SEPERATOR} and line breaks*/
	private static String escape(String s) {
		// Backslashes are doubled first so the escapes added afterwards are not doubled again; a=b
		// becomes a\=b.
		return s.replace(ESCAPE_CHARACTER, ESCAPE_CHARACTER + ESCAPE_CHARACTER)
				.replace(KEY_VALUE_SEPERATOR, ESCAPE_CHARACTER + KEY_VALUE_SEPERATOR)
				.replace("\n", ESCAPE_CHARACTER + "\n")
				.replace("\r", ESCAPE_CHARACTER + "\r");
	}

}

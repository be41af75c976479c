package com.tumblr.erdaepfelsalat.util.iotools;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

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
		if(! f.isFile() ){
			throw new Exception("file is not a file");
		}
		this.database_file = f;
		
		this.data = new HashMap<>();
		
		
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
		//TODO: implement datawriting by displaying the user the key/values before the file gets written
		return 0;
		
	}

}

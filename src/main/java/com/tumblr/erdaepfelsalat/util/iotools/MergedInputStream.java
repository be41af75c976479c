package com.tumblr.erdaepfelsalat.util.iotools;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.LinkedList;

/**
 * an InpputStream that begins with the first entry in the List ( {@linkplain #ins}) and then reading every following
 * and automaticly switching to the next while one stops earlier
 *
 */
public class MergedInputStream extends InputStream {
	/**the ordered list of inputStreams that can be added or removed from outside*/
	private final LinkedList<InputStream> ins;
	
	public MergedInputStream(LinkedList<InputStream> ins) {
		this();
		ins.stream().forEach(is -> addIs_(is));
	}
	
	public MergedInputStream() {
		super();
		this.ins = new LinkedList<InputStream>();
	}

	@Override
	public synchronized int read() throws IOException {
		while(available() == 0){
			try {
				wait(1);
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
		}
		for(InputStream is : ins){
			if(is.available() > 0){
				return is.read();
			}
		}
		return -1;
	}

	/**waits for the first byte like {@link #read()}, then takes only what is available*/
	@Override
	public synchronized int read(byte[] b, int off, int len) throws IOException {
		int n = 0;
		while(n < len && (n == 0 || available() > 0)){
			b[off + n++] = (byte) read();
		}
		return n;
	}

	@Override
	public synchronized int available() throws IOException {
		int av = 0;
		for(InputStream in: ins){
			av+=in.available();
		}
		return av;
	}
	
	public synchronized void addIs(InputStream is) {
		addIs_(is);
	}
	private synchronized void addIs_(InputStream is){
		if(!ins.contains(is)){
			ins.add(is);
		}
	}
	
	public synchronized void removeIs(InputStream is) {
		ins.remove(is);
	}
	
	public synchronized void removeIs(int index) {
		ins.remove(index);
	}
	
	public int getIsCount(){
		return ins.size();
	}
}

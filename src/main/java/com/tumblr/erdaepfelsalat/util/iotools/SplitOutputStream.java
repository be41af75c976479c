/*
 * Copies every byte to two streams in order, first then second; after close, write and flush do
 * nothing.
 */
package com.tumblr.erdaepfelsalat.util.iotools;

import java.io.IOException;
import java.io.OutputStream;

public class SplitOutputStream extends OutputStream {
	
	private final OutputStream os1;
	private final OutputStream os2;
	private boolean open;
	
	public SplitOutputStream(OutputStream os1, OutputStream os2) {
		super();
		this.os1 = os1;
		this.os2 = os2;
		this.open = true;
	}

	@Override
	public void write(int b) throws IOException {
		if(open){
			os1.write(b);
			os2.write(b);
		}
	}
	
	@Override
	public void flush() throws IOException {
		if(open){
			os1.flush();
			os2.flush();
		}
	}
	
	@Override
	public void close() throws IOException {
		// Flushing before closing pushes out both streams' buffered bytes while open is still
		// true.
		flush();
		os1.close();
		os2.close();
		open = false;
	}
	
}

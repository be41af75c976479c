/*
 * Queues every write as its own chunk and sends nothing until flush, which writes the chunks in
 * order to the wrapped stream and then flushes it; removeQ drops a queued chunk by index or by
 * content beforehand.
 */
package com.tumblr.erdaepfelsalat.util.iotools;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**not intended for bit based files
 *  
 *  
 *  */
public class QedOutputStream extends OutputStream {
	private final OutputStream os;
	private final ArrayList<byte[]> data;
	
	public QedOutputStream(OutputStream os) {
		super();
		this.os = os;
		this.data = new ArrayList<byte[]>();
	}
	
	@Override
	public void write(int b) throws IOException {
		this.data.add(new byte[]{(byte) b});
	}
	
	@Override
	public void write(byte[] data){
		// The copy keeps later changes to the caller's array out of the queue.
		this.data.add(data.clone());
	}
	
	public void removeQ(int index){
		data.remove(index);
	}
	
	/**removes the first queued entry with the same content*/
	public void removeQ(byte[] data){
		this.data.remove(this.data.stream().filter(d -> Arrays.equals(d, data)).findFirst().orElse(null));
	}
	
	@Override
	public void flush() throws IOException {
		while(data.size()>0){
			os.write(data.get(0));
			data.remove(0);
		}
		os.flush();
	}

}

/*
 * Shifts each written byte down by the key before passing it to the wrapped stream;
 * CryptedInputStream adds the same key back, and a string key is turned into a number by the same
 * formula on both sides.
 */
package com.tumblr.erdaepfelsalat.util.iotools;

import java.io.IOException;
import java.io.OutputStream;

//TODO: better encryption

/**works only if the input uses the same key!*/
public class CryptedOutputStream extends OutputStream {
	private final OutputStream os;
	
	private long dec;
	public CryptedOutputStream(OutputStream os, long phrase_) { 
		this.os = os;
		setKey_(phrase_);
	}
	public CryptedOutputStream(OutputStream os, String phrase) { 
		this.os = os;
		setKey_(phrase);
	}
	
	@Override
	public void write(int b) throws IOException {
		byte b_ = (byte) b;
		// Only the low 8 bits reach the stream: byte 10 with key 300 gives 10 - 300 = -290, which
		// is written as 222.
		os.write((byte) ( b_ - dec ) );
	}
	
	public void setKey(long phrase_){
		this.setKey_(phrase_);
	} 
	public void setKey(String phrase){
		this.setKey_(phrase);
	}
	
	
	private void setKey_(long phrase_){
		this.dec = phrase_;
	}
	
	private void setKey_(String phrase){
		long dec_tmp = 0;
		if( phrase != null){
			byte[] bytes = phrase.getBytes();
			
			boolean changer = true;
			for(int i = 0; i<bytes.length; i++){

				if( changer ){
					dec_tmp = dec_tmp + ( ( bytes[i] + i + 12 ) * (i+9) ) ;
				}else{
					dec_tmp = dec_tmp + ( ( bytes[i] + i + 3 ) * (i+13) ) ;
				}
				changer = !changer;
			}
		}
		this.dec = dec_tmp;
	}

}

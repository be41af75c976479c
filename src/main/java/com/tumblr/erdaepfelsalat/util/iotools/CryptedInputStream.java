/*
 * Undoes CryptedOutputStream's byte shift: each byte from the wrapped stream gets the key added,
 * and setKey changes the key for all later bytes, so both ends must switch keys at the same byte.
 */
package com.tumblr.erdaepfelsalat.util.iotools;

import java.io.IOException;
import java.io.InputStream;

//TODO: better encryption

/**works only if the output was crypted using a CryptedOutputStream using the same key!*/
public class CryptedInputStream extends InputStream { 
	private final InputStream is;
	
	private long inc;
	
	
	public CryptedInputStream(InputStream is, long phrase_) { 
		this.is = is;
		setKey_(phrase_);
	}
	public CryptedInputStream(InputStream is, String phrase) { 
		this.is = is;
		setKey_(phrase);
	}

	@Override
	public int read() throws IOException {
		int b = is.read();
		// Masking keeps the result in 0..255: with key 300, a stored 222 becomes 522 & 0xFF = 10,
		// while -1 for end of stream passes through unchanged.
		return b == -1 ? -1 : (int) ( ( b + inc ) & 0xFF );
	}
	
	@Override
	public int available() throws IOException{
		return is.available();
	}
	
	public void setKey(long phrase_){
		this.setKey_(phrase_);
	} 
	public void setKey(String phrase){
		this.setKey_(phrase);
	}
	
	
	private void setKey_(long phrase_){
		this.inc = phrase_;
	}
	
	private void setKey_(String phrase){
		// A null phrase gives key 0; otherwise even positions add (byte + i + 12) * (i + 9) and
		// odd ones (byte + i + 3) * (i + 13), using signed bytes in the platform charset.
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
		this.inc = dec_tmp;
	}

}

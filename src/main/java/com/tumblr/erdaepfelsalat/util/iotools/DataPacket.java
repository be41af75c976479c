/*
 * Builds and parses a fixed-size packet framed by control codes. A new buffer holds
 * START_OF_HEADING followed by zeros; setByKey appends keyed entries at the first zero, finish
 * adds the end mark, and send writes the whole buffer, trailing zeros included. getByKey returns
 * the payload of the first entry with the key, or ERROR, and getValues splits that payload at
 * RECORD_SEPERATOR.
 */
package com.tumblr.erdaepfelsalat.util.iotools;

import java.io.IOException;
import java.io.OutputStream;

public class DataPacket implements TransmissionCodes {
	public static final byte[] ERROR = new byte[] { 'e', 'r', 'r', 'o', 'r'};
	
	private final byte[] data;
	
	public DataPacket(int max_trans_length) {
		super();
		if(max_trans_length<1024){
			System.out.println("max byte buffer size < 1024 bytes\n some things mightn not work");
		}
		this.data = new byte[max_trans_length];
		this.data[0] = START_OF_HEADING;
	}
	public DataPacket(byte[] b) {
		super();
		this.data = b;
	}
	
	public void setByKey(byte key, byte[][] bytes){
		// There is one separator between each pair of records, so {"ab", "c"} needs 3 + 1 = 4
		// bytes, joined as a b RS c.
		int length = bytes.length - 1;
		for( byte[] b : bytes ){
			length += b.length;
		}
		byte[] data = new byte[length];
		int pos=0;
		for(int i = 0; i<bytes.length; i++){
			System.arraycopy(bytes[i], 0, data, pos, bytes[i].length);
			pos += bytes[i].length;
			if(i<bytes.length-1){
				data[pos++] = RECORD_SEPERATOR;
			}
		}
		setByKey( key, data );
	}
	/**fills in a (new) transmission*/
	public void setByKey(byte key, byte[] bytes){
		// Writes STX key ETX STX payload ETX from the first zero byte on, so it needs payload
		// length + 5 bytes there; with no zero left nothing is written, and too little room throws
		// an index exception.
		for(int i = 0; i<data.length; i++){
			if( data[i] == NULL ){
				data[i++] = START_OF_TEXT;
				data[i++] = key;
				data[i++] = END_OF_TEXT;
				data[i++] = START_OF_TEXT;
				
				System.arraycopy(bytes, 0, data, i, bytes.length);
				data[i + bytes.length] = END_OF_TEXT;
				break;
			}
		}
	}
	
	/**clears the dataPacket*/
	public void clear(){
		data[0] = START_OF_HEADING;
		for(int i = 1; i<data.length; i++){
			data[i] = NULL;
		}
	}
	
	/**writes {@code END_OF_TRANSMISSION} into the first byte that has value {@code NULL} */
	public void finish(){
		for(int i = 0; i<data.length; i++){
			if(data[i] == NULL ){
				data[i] = END_OF_TRANSMISSION;
				break;
			}
		}
	}
	public byte[][] getValues(byte key){ 
		byte[]data = getByKey(key);
		int pos = 0;int x=0;int y=1;
		for(int i = 0; i<data.length; i++){
			if(data[i] == RECORD_SEPERATOR){
				y++;
				if(i-pos > x){
					x=i-pos;
				}
				pos=i+1;
			}
		}
		//the last record has no trailing separator
		if(data.length-pos > x){
			x=data.length-pos;
		}
		if(x==0 || y==0){
			byte[][] error = new byte[1][1];
			error[0] = ERROR ;
			return error;
		}
		// Rows take the length of the longest record, so shorter ones end in zero padding: "ab" RS
		// "c" gives {a, b} and {c, 0}.
		byte[][] receivers = new byte[y][x];
		x=0;y=0;
		for(int i = 0; i<data.length; i++){
			if(data[i] == RECORD_SEPERATOR){
				y++;x=0;
			}else{
				receivers[y][x] = data[i];
				x++;
			}
		}
		return receivers;
	}
	public byte[] getByKey(byte key){		
		int progress = 0; //sprich die Anzahl der erhaltenen Instruktionen
		int pos = -1;
		// Scanning back from the end past zero bytes, the first other byte must be
		// END_OF_TRANSMISSION, so a packet not yet finished yields ERROR.
		for(int i = data.length - 1;i>=0;i--){
			if(data[i] == END_OF_TRANSMISSION){
				break;
			}else if(data[i] != NULL){
				return ERROR;
			}
		}
		
		// progress 0 waits for the heading, 1 looks for STX key ETX with the wanted key, and 2
		// takes the next STX as the payload start and returns at the following ETX; for example
		// SOH STX k ETX STX h i ETX EOT returns bytes 5..6, "hi".
		for(int i = 0; i<data.length; i++){
			switch(data[i]){
			case START_OF_HEADING:
				if(progress == 0){
					progress++;
				}
				break;
			case START_OF_TEXT:
				if(progress == 1){
					i++; // dies ist der codeByte
					if(data[i] == key){
						i++; //das dritte empfangene Zeichen sollte END_OF_TEXT sein
						if(data[i] == END_OF_TEXT){
							progress ++;
						}
					}else{
						i++;
					}
				}else if(progress == 2 && pos==-1){
					pos = i+1; 
				}
				break;
			case END_OF_TEXT:
				if(progress == 2){
					byte[] buff = new byte[i-pos];
					System.arraycopy(data, pos, buff, 0, (i-pos));
					return buff;
				}
				break;
			}
		}
		return ERROR; 
	}
	public void send(OutputStream os) throws IOException{
		os.write(data);
		os.flush();
	}
	
	/**return a deep copy of the internal byte container*/
	public byte[] getBytes(){
		byte[] bytes = new byte[data.length];
		System.arraycopy(data, 0, bytes, 0, data.length);
		return bytes;
	}
	public int getFreeByteCount(){
		// A 10-byte packet whose last nonzero byte is at index 5 has 3 free bytes; an all-zero
		// buffer gives -1.
		for(int i = data.length - 1; i>=0; i--){
			if( data[i] != NULL ){
				return data.length - i - 2; //the NULL bytes after the last one in use, less the one END_OF_TRANSMISSION needs
			}
		}
		return -1;
	}
	
	public boolean isEmpty(){
		byte[] bytes = getBytes();
		for(int i = 1; i<bytes.length; i++){//bytes[0] is always != 0
			if(bytes[i] != NULL){
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("size: "); sb.append(data.length);sb.append('\n');
		sb.append("free bytes: ");sb.append(getFreeByteCount());sb.append('\n');
		//TODO: add info about the structure
		return sb.toString();
	}
}

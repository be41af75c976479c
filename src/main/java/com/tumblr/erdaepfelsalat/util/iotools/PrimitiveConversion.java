/*
 * Converts long, int and short values to and from big-endian byte arrays: encoding fills the array
 * from its last byte forward, taking the low 8 bits and shifting right, and decoding ORs each byte
 * in and shifts left, skipping the shift after the last byte.
 */
package com.tumblr.erdaepfelsalat.util.iotools;

/**<p>converts Primitives from and to big endian arranged byte arrays</p> 
 * <p>(which should be very portable except of neglecting the possibility of some systems using 9bit or other bytes)</p>
 * */
public class PrimitiveConversion {

	private static final int LONG_SIZE = 8;
	private static final int INT_SIZE = 4;
	private static final int SHORT_SIZE = 2;
	
	
	public static byte[] longToByteArr(long n){
		byte[] b = new byte[LONG_SIZE];
        for (int i = 0; i < LONG_SIZE; i++) {
            b[LONG_SIZE - i - 1] = (byte) ( n & 0xFFL);
            n >>= Byte.SIZE;
        }
        return b;		
	}
	
	public static long byteArrToLong(byte[] b){
		if(b.length != LONG_SIZE) 
			throw new IllegalArgumentException("expected a length of " + LONG_SIZE );
		long n = 0;
        for (int i = 0; i < LONG_SIZE; i++) {
            // The & 0xFF stops a negative byte from sign-extending over the bits already set.
            n |= (b[i] & 0xFF);
            if( i != (LONG_SIZE-1) ){
	            n <<= Byte.SIZE;
	        }
        }
        return n;		
	}

	
	/**
	 * intToByteArr(258) gives {0, 0, 1, 2}.
	 */
	public static byte[] intToByteArr(int n){
		byte[] b = new byte[INT_SIZE];
        for (int i = 0; i < INT_SIZE; i++) {
            b[INT_SIZE - i - 1] = (byte) ( n & 0xFF);
            n >>= Byte.SIZE;
        }
        return b;		
	}
	
	/**
	 * The value is built in an int before widening, so {0xFF, 0xFF, 0xFF, 0xFF} returns -1, not
	 * 4294967295; a wrong array length throws IllegalArgumentException.
	 */
	public static long byteArrToInt(byte[] b){
		if(b.length != INT_SIZE) 
			throw new IllegalArgumentException("expected a length of " + INT_SIZE );
		int n = 0;
        for (int i = 0; i < INT_SIZE; i++) {
            n |= (b[i] & 0xFF);
            if( i != (INT_SIZE-1) ){
	            n <<= Byte.SIZE;
	        }
        }
        return n;		
	}
	
	
	public static byte[] shortToByteArr(short n){
		byte[] b = new byte[SHORT_SIZE];
        for (int i = 0; i < SHORT_SIZE; i++) {
            b[SHORT_SIZE - i - 1] = (byte) ( n & 0xFF);
            n >>= Byte.SIZE;
        }
        return b;		
	}
	
	/**@return a long not a short like the parameter*/
	public static long byteArrToShort(byte[] b){
		if(b.length != SHORT_SIZE) 
			throw new IllegalArgumentException("expected a length of " + SHORT_SIZE );
		// The compound assignments narrow to short at each step, so {0x80, 0x00} yields -32768.
		short n = 0;
        for (int i = 0; i < SHORT_SIZE; i++) {
            n |= (b[i] & 0xFF);
            if( i != (SHORT_SIZE-1) ){
	            n <<= Byte.SIZE;
	        }
        }
        return n;		
	}
}

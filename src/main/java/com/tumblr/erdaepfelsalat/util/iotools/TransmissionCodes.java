package com.tumblr.erdaepfelsalat.util.iotools;

public interface TransmissionCodes {

	public static final byte
		NULL = 0x0,//0h
		/**Start of a Heading<p>
		 * the data can have a smaller size?
		 */
		START_OF_HEADING = 0x1,//1h
		/**Start of Text
		 * data will follow*/
		START_OF_TEXT = 0x2,//2h
		/**end of text
		 * data ends here*/
		END_OF_TEXT = 0x3,//3h
		END_OF_TRANSMISSION = 0x4,//4h
		RECORD_SEPERATOR = 0x1e;//1eh
}

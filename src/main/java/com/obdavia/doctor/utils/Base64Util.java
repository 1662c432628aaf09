package com.obdavia.doctor.utils;

public final class Base64Util {
	/*
	 * two tables:
	 * 1.the binary data -> printable chars
	 * 2.the printable char -> binary data
	 */
	private static final char[] encodeTable;
	private static final byte[] decodeTable;

	static {
		// Indexed by char code; -1 marks chars outside the alphabet, including '=' and whitespace,
		// so decode rejects them wherever a data char is required.
		decodeTable = new byte[128];
		for(int i=0; i<128; i++) decodeTable[i] = -1;
		for(int i='Z'; i>='A'; i--) decodeTable[i] = (byte)(i-'A');
		for(int i='z'; i>='a'; i--) decodeTable[i] = (byte)(i-'a'+26);
		for(int i='9'; i>='0'; i--) decodeTable[i] = (byte)(i-'0'+52);
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
		
		encodeTable = new char[64];
		for(int i=0; i<=25; i++) encodeTable[i] = (char)('A' + i);
		for(int i=26, j=0; i<=51; i++, j++) encodeTable[i] = (char)('a' + j);
		for(int i=52, j=0; i<=61; i++, j++) encodeTable[i] = (char)('0' + j);
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}
	
	private static boolean isWhitespace(char ch){
		return (ch == ' ' || ch == '\r' || ch== '\n' || ch == '\t');
	}
	
	private static boolean isPadding(char ch){
		return (ch == '=');
	}
	
	private static boolean isBase64Char(char ch){
		// The range test must come first, because chars of 128 and above would index past the
		// table.
		return (ch<128 && decodeTable[ch] != -1);
	}

	/**
	 * Translates the specified byte array into a Base64 string as per RFC 2045.
	 * @param input The byte array (not null)
	 * @return The translated Base64 string (not null)
	 */	
	public static String encode(byte[] input){
		// A null input yields null rather than an exception, and an empty array yields an empty
		// string.
		if(input == null) return null;
		
		byte b1, b2, b3;//每个字节8 bit
		byte k, l;
		byte val1, val2, val3;
				
		//length of input data in bit 
		int inLenInBit = input.length*8;
		//the padding params for input data
		int paddingBit = 0;
		int remainingBytes = 0;
		//init the padding params
		switch(inLenInBit%24){//whether the length of input data is an integral multiple of 24 or not?
		// The bit count mod 24 can only be 0, 8 or 16. For 4 input bytes: 32 bits, 32 % 24 = 8, so
		// 16 padding bits give (32 + 16) / 6 = 8 output chars.
		case 0:
			paddingBit = 0;
			remainingBytes = 0;
			break;
		case 8:
			paddingBit = 16;
			remainingBytes = 1;
			break;
		case 16:
			paddingBit = 8;
			remainingBytes = 2;
			break;		
		}
		
		//the length of output data in ascii, init the padding params first 
		int outLenInAscii = (inLenInBit+paddingBit)/6;//每3个8-bit数据对应为4个6-bit数据(base64编码方式的结果),即4个ascii码
		
		char[] output = new char[outLenInAscii];
				
		int i = 0;
		int j = 0;
		// Only whole 3-byte groups are handled here; inputs shorter than 3 bytes skip the loop and
		// go straight to the tail.
		for(; i<(input.length-2); ){
			b1 = input[i++];
			b2 = input[i++];
			b3 = input[i++];
			
			// The low 4 bits of b2 and the low 2 bits of b1 become the high bits of the third and
			// second chars.
			l = (byte)(b2 & 0xF);
			k = (byte)(b1 & 0x3);
			// the right shift keeps the sign bit, so it is cleared for negative bytes
			val1 = (b1 & ~0x7F) == 0 ? (byte)(b1 >> 2) : (byte)(b1 >> 2 ^ 0xC0);
			// For b2 = -128 (0x80), b2 >> 4 is 0xF8 as a byte, and XOR 0xF0 leaves 8, the same as
			// an unsigned shift.
			val2 = (b2 & ~0x7F) == 0 ? (byte)(b2 >> 4) : (byte)(b2 >> 4 ^ 0xF0);
			val3 = (b3 & ~0x7F) == 0 ? (byte)(b3 >> 6) : (byte)(b3 >> 6 ^ 0xFC);
			
			output[j++] = encodeTable[val1];
			output[j++] = encodeTable[val2 | k<<4];
			output[j++] = encodeTable[val3 | l<<2];
			output[j++] = encodeTable[b3 & 0x3F];
		}
				
		switch(remainingBytes){
		case 0:
			//nothing to add
			break;
		case 1:
			b1 = input[i];
			k = (byte)(b1 & 0x3);
			val1 = (b1 & ~0x7F) == 0 ? (byte)(b1 >> 2) : (byte)(b1 >> 2 ^ 0xC0);
			
			output[j++] = encodeTable[val1];
			output[j++] = encodeTable[k<<4];
			output[j++] = '=';
			output[j++] = '=';
			break;
		case 2:
			b1 = input[i];
			b2 = input[i+1];
			l = (byte)(b2 & 0xF);
			k = (byte)(b1 & 0x3);
			val1 = (b1 & ~0x7F) == 0 ? (byte)(b1 >> 2) : (byte)(b1 >> 2 ^ 0xC0);
			val2 = (b2 & ~0x7F) == 0 ? (byte)(b2 >> 4) : (byte)(b2 >> 4 ^ 0xF0);
			
			output[j++] = encodeTable[val1];
			output[j++] = encodeTable[val2 | k<<4];
			output[j++] = encodeTable[l<<2];
			output[j++] = '=';
			break;
		}
				
		return new String(output);
	}

	/**
	 * Translates the specified Base64 string into a byte array.
	 * @param input the Base64 string (not null) from which a byte array to be created
	 * @return the byte array (not null)
	 */
	public static byte[] decode(String input){
		// Check for null
		if (input == null) return null;
	
		// Turn the input into a character array
		char[] in = input.toCharArray();
	
		// 过滤之后的字符数
		int length = stripWhitespace(in);
	
		// Whitespace was stripped first, so only the remaining chars, padding included, must come
		// in groups of 4.
		if (length % 4 != 0) return null; // Length must be a multiple of 4
	
		// 无需处理
		if (length == 0)	return new byte[0];
	
		int sIx = 0;		 // 源索引指针
		int dIx = 0;		 // 目标索引指针
		
		// Allocate maximum size byte array
		int needToGen = (length / 4);
		byte[] out = new byte[needToGen * 3];
	
		// 获取4个字符
		char c0 = in[sIx++];
		char c1 = in[sIx++];
		char c2 = in[sIx++];
		char c3 = in[sIx++];
	
		//将需要转换的字符都进行转换
		for (int i = 0; i < needToGen - 1; i++){
			// 检查字符是否有效
			if (!isBase64Char(c0) || !isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3)) {
				return null;
			}
			
			byte b0 = decodeTable[c0];
			byte b1 = decodeTable[c1];
			byte b2 = decodeTable[c2];
			byte b3 = decodeTable[c3];

			//至多产生3个字节，6个bit需要8个bit来表示
			out[dIx++] = (byte)(b0<<2 | b1>>4);
			out[dIx++] = (byte)((b1 & 0xF)<<4 | ((b2>>2) & 0xF));
			// The cast keeps only the low 8 bits: b2 = 63, b3 = 0 gives 4032 (0xFC0), stored as
			// 0xC0.
			out[dIx++] = (byte)(b2<<6 | b3);
			
			c0 = in[sIx++];
			c1 = in[sIx++];
			c2 = in[sIx++];
			c3 = in[sIx++];
		}
	
		byte b0, b1, b2, b3;
		// Handle the last four characters
		if (!isBase64Char(c0) || !isBase64Char(c1)) {
			return null;
		}

		b0 = decodeTable[c0];
		b1 = decodeTable[c1];
		
		if (isBase64Char(c2) && isBase64Char(c3)){
			b2 = decodeTable[c2];
			b3 = decodeTable[c3];
			
			out[dIx++] = (byte)(b0<<2 | b1>>4);
			out[dIx++] = (byte)((b1 & 0xF)<<4 | ((b2>>2) & 0xF));
			out[dIx++] = (byte)(b2<<6 | b3);
		}
		
		else if (isPadding(c2) && isPadding(c3)){
			if ((b1 & 0xF) != 0) {
				return null; // last 4 bits should be zero
			}
			
			byte[] tmp = new byte[(needToGen - 1) * 3 + 1];
			System.arraycopy(out, 0, tmp, 0, (needToGen - 1) * 3); 
			out = tmp;
			
			tmp[dIx++] = (byte) (b0<<2 | b1>>4);
		}

		else if (!isPadding(c2) && isPadding(c3)){
			b2 = decodeTable[c2];
			if ((b2 & 0x3) != 0){
				return null; // last 2 bits should be zero
			}
			
			byte[] tmp = new byte[(needToGen - 1) * 3 + 2];
			System.arraycopy(out, 0, tmp, 0, (needToGen - 1) * 3);
			out = tmp;
			
			tmp[dIx++] = (byte) (b0<<2 | b1>>4);
			tmp[dIx++] = (byte) ((b1 & 0xF)<<4 | ((b2>>2) & 0xF));
		} else {
			return null; // invalid padding
		}
	
		return out;
	}

	/**
	 * Compacts non-whitespace chars to the front in place and returns their count; entries past
	 * that count are stale.
	 */
	private static int stripWhitespace(char[] data){
		if (data == null) return 0;
		
		int newSize = 0;
		int len = data.length;
		for (int i = 0; i < len; i++) {
			if (!isWhitespace(data[i])) {
				data[newSize++] = data[i];
			}
		}
		
		return newSize;
	}
}

package unnamed;

/**
 * Provides generation of a string base 64 encoded from a user - password pair.
 * 
 */
public final class Base64Encoder {
		
  	private static byte[] base64Alphabet = new byte[] {
		(byte) 'A',(byte) 'B',(byte) 'C',(byte) 'D',(byte) 'E',(byte) 'F',(byte) 'G',(byte) 'H',
		(byte) 'I',(byte) 'J',(byte) 'K',(byte) 'L',(byte) 'M',(byte) 'N',(byte) 'O',(byte) 'P',
		(byte) 'Q',(byte) 'R',(byte) 'S',(byte) 'T',(byte) 'U',(byte) 'V',(byte) 'W',(byte) 'X',
		(byte) 'Y',(byte) 'Z',(byte) 'a',(byte) 'b',(byte) 'c',(byte) 'd',(byte) 'e',(byte) 'f',
		(byte) 'g',(byte) 'h',(byte) 'i',(byte) 'j',(byte) 'k',(byte) 'l',(byte) 'm',(byte) 'n',
		(byte) 'o',(byte) 'p',(byte) 'q',(byte) 'r',(byte) 's',(byte) 't',(byte) 'u',(byte) 'v',
		(byte) 'w',(byte) 'x',(byte) 'y',(byte) 'z',(byte) '0',(byte) '1',(byte) '2',(byte) '3',
		(byte) '4',(byte) '5',(byte) '6',(byte) '7',(byte) '8',(byte) '9',(byte) '+',(byte) '/'
  	};

	/**
	 * Constructor
	 */
	private Base64Encoder() 
	{
	}
	
	/*++ Function Description:
 	* Convert an unencoded user name and password to an encoded base64 string
 	* The combined user name and password are converted to a 
 	* byte array, then encoded for base64.
 	*
 	* @param  user - user name in plain text
 	* @param  pass - password in plain text
 	* @return base64 String - the encoded base64 string value
 	*/
	public static String encodeBase64(String user, String pass) 
	{
		// A null user becomes "null" here, and a null pass is appended as "null". The input
		// therefore always holds at least the ":" separator.
		StringBuffer nameStringBuffer = new StringBuffer(String.valueOf(user));
		String userPass = nameStringBuffer.append(":").append(pass).toString();
		// Uses the platform default encoding, so non-ASCII names give device-dependent bytes.
		byte[] sourceBytes = userPass.getBytes();

		// Four output characters for every started group of three bytes. For example, 5 bytes give
		// (5+2)/3 = 2 groups, which is 8 characters. A lone ":" gives 4.
		byte dest[] = new byte[((sourceBytes.length + 2) / 3) << 2];

		int loopCount, byteCount, numericConversion;
		int x = 0;

		for (loopCount = 0; loopCount < sourceBytes.length; loopCount += 3) 
		{
			// byteCount is the number of bytes left. Above 2 is a full group; 2 or 1 is the last,
			// partial group, padded with one or two '='.
			if ((byteCount = sourceBytes.length - loopCount) > 2) 
			{
				// Masking with 0xFF stops bytes of 0x80 and above from sign-extending into the
				// upper bits.
				numericConversion = (sourceBytes[loopCount] & 0xFF) << 16
						| (sourceBytes[loopCount + 1] & 0xFF) << 8
						| (sourceBytes[loopCount + 2] & 0xFF);
				// The 24-bit group is cut into four 6-bit alphabet indices, most significant
				// first.
				dest[x++] = base64Alphabet[(numericConversion & 0xFC0000) >> 18];
				dest[x++] = base64Alphabet[(numericConversion & 0x3F000) >> 12];
				dest[x++] = base64Alphabet[(numericConversion & 0xFC0) >> 6];
				dest[x++] = base64Alphabet[numericConversion & 0x3F];
			} 
			else if (byteCount == 2) 
			{
				numericConversion = (sourceBytes[loopCount] & 0xFF) << 16
						| (sourceBytes[loopCount + 1] & 0xFF) << 8;
				dest[x++] = base64Alphabet[(numericConversion & 0xFC0000) >> 18];
				dest[x++] = base64Alphabet[(numericConversion & 0x3F000) >> 12];
				dest[x++] = base64Alphabet[(numericConversion & 0xFC0) >> 6];
				dest[x++] = (byte) '=';
			} 
			else 
			{
				numericConversion = (sourceBytes[loopCount] & 0xFF) << 16;
				dest[x++] = base64Alphabet[(numericConversion & 0xFC0000) >> 18];
				dest[x++] = base64Alphabet[(numericConversion & 0x3F000) >> 12];
				dest[x++] = (byte) '=';
				dest[x++] = (byte) '=';
			}
		}

		return new String(dest);
	}

}

/*
 * Converts between byte arrays and base64 text whose 64th alphabet character is '-'. encodeTable
 * maps each 6-bit value to its character. The static block builds decodeTable, the reverse map
 * over ASCII, with -1 for characters outside the alphabet. encode turns each group of three bytes
 * into four characters and pads a final short group with '='. decode first drops every character
 * that isBase64Char rejects. It then sizes its output from the padding at the end of what remains
 * and reverses the encoding four characters at a time.
 */
package app.util;

/**
 *  This class contains methods for converting binary data to base64 
 *  encoded strings and for decoding in the other direction. 
 *  The 64th character of the alphabet is '-' instead of '/'.
 */

public class Base64Codec
{

    //--------  static class data  -------

    private static final byte[] encodeTable = 
                                    {
                                        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
                                        'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
                                        'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
                                        'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
                                        'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 
                                        'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 
                                        'w', 'x', 'y', 'z', '0', '1', '2', '3',
                                        '4', '5', '6', '7', '8', '9', '+', '-' 
                                    };


    /**
     * Indexed directly by a character code, so it covers codes 0-127; isBase64Char checks that
     * range before indexing.
     */
    private static final byte[] decodeTable = new byte[128];
    static
    {
        // Pre-filling with -1 marks every character not set below, including '=', as outside the
        // alphabet.
        for (int i = 0; i < decodeTable.length; i++)
            decodeTable[i] = (byte)-1;

        for (byte i = 'A'; i <= 'Z'; i++)
            decodeTable[i] = (byte)(i - 'A');

        for (byte i = 'a'; i <= 'z'; i++)
            decodeTable[i] = (byte)(i - 'a' + 26);

        for (byte i = '0'; i <= '9'; i++)
            decodeTable[i] = (byte)(i - '0' + 52);

        // After 26 upper-case letters, 26 lower-case letters and 10 digits, these two take the
        // values 62 and 63, matching the last two entries of encodeTable.
        decodeTable['+'] = 62;
        decodeTable['-'] = 63;
    }

    //-----------------------
    //      encode
    //-----------------------
    
    /**
     *
     *  This method encodes an array of bytes into a base64 encoded
     *  string.
     *
     *  @param  blob  A byte array to encode.
     *  @return  A string containing the encoded data.
     *
     */

    public static String encode( byte[] blob )
    {
        byte[] result;

        // Number of bytes left over after the whole 3-byte groups: 0, 1 or 2.
        int blobTail = blob.length % 3;

        // Output is four characters per started group of three bytes. For example, 6 bytes give 8
        // characters, and 4 or 5 bytes also give 8, with the last group padded. An empty array
        // gives an empty string.
        if ( blobTail == 0 )
            result = new byte[(blob.length * 4) / 3];
        else 
            result = new byte[((blob.length / 3) + 1) * 4];


        int currentIn  = 0;
        int currentOut = 0;

        // Handles only whole groups; the leftover bytes are written after the loop into the last
        // four slots.
        for (currentIn = 0;  currentIn < (blob.length - blobTail); currentIn += 3)
        {
            int b3 = (int)(blob[currentIn] & 0xFF);
            int b2 = (int)(blob[currentIn + 1] & 0xFF);
            int b1 = (int)(blob[currentIn + 2] & 0xFF);

            // Splits 24 bits into four 6-bit values, and the & 0x3F drops bits shifted in from the
            // neighbouring byte. For the bytes 77, 97, 110 this gives 19, 22, 5 and 46, i.e.
            // "TWFu".
            result[currentOut]     = encodeTable[(b3 >>> 2) & 0x3F];
            result[currentOut + 1] = encodeTable[(b2 >>> 4  |  (b3 << 4)) & 0x3F];
            result[currentOut + 2] = encodeTable[(b1 >>> 6  |  (b2 << 2)) & 0x3F];
            result[currentOut + 3] = encodeTable[b1 & 0x3F];

            currentOut += 4; 
        }

        switch (blobTail)
        {
            // Two leftover bytes give 16 bits. They produce three characters, the third holding
            // the low 4 bits of the second byte followed by two zero bits, then one '='.
            case 2:
            {
                int b3 = (int)(blob[blob.length - 2] & 0xFF);
                int b2 = (int)(blob[blob.length - 1] & 0xFF);

                result[result.length - 4] = encodeTable[(b3 >>> 2) & 0x3F];
                result[result.length - 3] = encodeTable[(b2 >>> 4  |  (b3 << 4)) & 0x3F];
                result[result.length - 2] = encodeTable[(b2 << 2 & 0x3F)];
                result[result.length - 1] = (byte)'=';

                break;
            }

            // One leftover byte gives two characters, the second holding its low 2 bits followed
            // by four zero bits, then two '='.
            case 1:
            {
                int b3 = (int)(blob[blob.length - 1] & 0xFF);

                result[result.length - 4] = encodeTable[(b3 >>> 2) & 0x3F];
                result[result.length - 3] = encodeTable[(b3 << 4) & 0x3F];
                result[result.length - 2] = (byte)'=';
                result[result.length - 1] = (byte)'=';
            
                break;
            }
        }

        return new String (result);
    }


    //---------------------------
    //      filterBase64Chars
    //---------------------------
    /**
     * Strip out any chars that are not part of the base64 set. 
     *
     * @param input Input text.
     * @return Output of filter.
     */

    private static String filterBase64Chars (
                        String input
    ) 
    {
	StringBuffer sb = new StringBuffer();

	int  n = input.length();

    	for (int i = 0; i < n; i++) 
        {
	    // Keeps characters that map into the alphabet or are '=', so whitespace and line breaks
	    // are removed before decoding.
	    if ( isBase64Char( (byte)input.charAt(i) ) )
		sb.append( input.charAt(i) );
	}

	return sb.toString();
    }

    //----------------------------
    //      decode
    //----------------------------

    /**
     *
     *  This method converts a string of base64 encoded data into
     *  a byte array.
     *
     *  @param  base64Blob  String containing base 64 encoded data.
     *  @return  A byte array of the decoded data. 
     *
     */

    public static byte[] decode ( String base64Blob)
    {
        // After filtering, at least two characters must remain, or the charAt calls below throw
        // StringIndexOutOfBoundsException. The sizing assumes a length that is a multiple of four.
        base64Blob = filterBase64Chars( base64Blob);

        byte[] blob;


        // The second-to-last character is tested first, because "==" also ends in '=' and would
        // otherwise be sized as a single pad. With 8 characters, "==" gives (8/4-1)*3+1 = 4 bytes,
        // a single '=' gives 5, and no padding gives 6.
        if ( base64Blob.charAt(base64Blob.length() - 2) == '=')
        {
            blob = new byte[(( base64Blob.length() / 4) - 1) * 3 + 1];
        }
        else if (base64Blob.charAt( base64Blob.length() - 1) == '=')
        {
            blob = new byte[(( base64Blob.length() / 4) - 1) * 3 + 2];
        }
        else
            blob = new byte[( base64Blob.length() / 4) * 3];


        byte b1, b2, b3, b4;

        int currentOut = 0;

        // Stops before the last quad, which may hold padding and is decoded separately below.
        for (int currentIn = 0;  currentIn < ( base64Blob.length() - 4); currentIn += 4)
        {
            b1 = decodeTable[ base64Blob.charAt(currentIn)];
            b2 = decodeTable[ base64Blob.charAt(currentIn + 1)];
            b3 = decodeTable[ base64Blob.charAt(currentIn + 2)];
            b4 = decodeTable[ base64Blob.charAt(currentIn + 3)];

            // Each value is 0-63, so the shifts rebuild the three bytes and the byte cast drops
            // bits above the low 8. For example, 19 and 22 give (19<<2)|(22>>4) = 77.
            blob[currentOut]     = (byte)((b1 << 2) | (b2 >> 4));
            blob[currentOut + 1] = (byte)((b2 << 4) | (b3 >> 2));
            blob[currentOut + 2] = (byte)((b3 << 6) | b4);

            currentOut+=3; 
        }

        // Repeats the padding test used for sizing, so the last group writes exactly the 1, 2 or 3
        // bytes allotted to it.
        if ( base64Blob.charAt( base64Blob.length() - 2) == '=')
        {
            b1 = decodeTable[ base64Blob.charAt(base64Blob.length() - 4)];
            b2 = decodeTable[ base64Blob.charAt(base64Blob.length() - 3)];

            blob[blob.length - 1] = (byte)((b1 << 2) | (b2 >> 4));
        }
        else if ( base64Blob.charAt(base64Blob.length() - 1) == '=')            
        {
            b1 = decodeTable[ base64Blob.charAt(base64Blob.length() - 4)];
            b2 = decodeTable[ base64Blob.charAt(base64Blob.length() - 3)];
            b3 = decodeTable[ base64Blob.charAt(base64Blob.length() - 2)];

            blob[blob.length - 2] = (byte)((b1 << 2) | (b2 >> 4));
            blob[blob.length - 1] = (byte)((b2 << 4) | (b3 >> 2));
        }
        else 
        {
            b1 = decodeTable[ base64Blob.charAt(base64Blob.length() - 4)];
            b2 = decodeTable[ base64Blob.charAt(base64Blob.length() - 3)];
            b3 = decodeTable[ base64Blob.charAt(base64Blob.length() - 2)];
            b4 = decodeTable[ base64Blob.charAt(base64Blob.length() - 1)];

            blob[blob.length - 3] = (byte)((b1 << 2) | (b2 >> 4));
            blob[blob.length - 2] = (byte)((b2 << 4) | (b3 >> 2));
            // Same as the third byte in the loop, with its operands swapped.
            blob[blob.length - 1] = (byte)(b4 | (b3 << 6));
        }

        return blob;
    }



    //---------------------------
    //      isBase64Char
    //---------------------------
    /**
     * Returns true is this character is allowed within a base64 stream. 
     *
     * @param c Character to check.
     * @return True if ok. False if char should be skipped. 
     */
    
    private static boolean isBase64Char (
                    byte c
    ) 
    {
    	// '=' is accepted here because its decodeTable entry is -1. Padding must survive filtering
    	// so that decode can size its output.
    	if ( (c == '=') || (c == '-') )
            return(true);

    	// Keeps the index within decodeTable's 128 entries.
    	if ( ((int)c < 0) || ((int)c >= 128) )
            return(false); 

        return (decodeTable[c] != (byte)(-1));
    }


}

/*
 * Converts between bytes and Base64 text. encodeBase64 packs each group of up to three bytes into
 * a 24-bit value and emits four digits from the first table in strings. decodeBase64 reverses
 * this, turning each four-character block into up to three bytes. Both depend on the static
 * initializer at the end having filled strings when the class loads.
 */
package ricoh.rxop.rxfw;

import java.io.ByteArrayOutputStream;

/**
 * Base64 encoder and decoder.
 */
class Base64Coder {

    /**
     * Slot 0 is the digit table that encodeBase64 indexes from 0 to 64; slot 1 is the prefix of
     * the message thrown for an invalid character in decodeBase64.
     */
    static private final String[] strings;

    /**
     * Encodes a byte array into a Base64 string.
     */
    static String encodeBase64(byte[] in) 
    {
        int iLen=in.length;
        // Every started group of three bytes yields four characters, so 4 input bytes give
        // (4+2)/3*4 = 8 characters.
        int oDataLen = (iLen+2)/3*4;
        char[] out = new char[oDataLen];
        int ip = 0;
        int op = 0;

        char[] map1=strings[0].toCharArray();

        while (ip < iLen) 
        {
            boolean haveSecond = false;
            boolean haveThird = false;
            int triple = (in[ip] & 0xff) << 8;
            if (ip + 1 < iLen)
            {
                triple |= in[ip + 1] & 0xff;
                haveSecond = true;
            }
            triple <<= 8;
            if (ip + 2 < iLen)
            {
                triple |= in[ip + 2] & 0xff;
                haveThird = true;
            }

            // Index 64 fills the places of missing bytes: with one trailing byte both the third
            // and fourth characters take it, and with two trailing bytes only the fourth does.
            out[op + 3] = map1[haveThird ? triple & 0x3F : 64];
            triple >>= 6;
            out[op + 2] = map1[haveSecond ? triple & 0x3F : 64];
            triple >>= 6;
            out[op + 1] = map1[triple & 0x3F];
            // The top six bits are reached after a total shift of 18; & 0x3F keeps every index
            // below 64.
            out[op] = map1[(triple >> 6) & 0x3F];

            ip += 3;
            op += 4;
        }

        return new String(out);
    }
  
    /**
     * Decodes a Base64 string into bytes.
     * Whitespace is allowed between 4-character blocks but not inside
     * a block.
     */
    static byte[] decodeBase64(String s) 
    {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        for(int i = 0; i < s.length(); i++) 
        {
            // Characters at or below space are skipped only before a block; the block itself must
            // hold four characters, or charAt runs past the end and throws.
            if((s.charAt(i)) <= ' ') continue;

            int trio = 0;
            for (int j = 0; j < 4; j++) 
            {
                char c = (s.charAt(i + j));
                // An '=' leaves d at 0, so padding adds no bits to trio.
                int d = 0;

                if(c >= 'A' && c <= 'Z')   
                {
                    d = c - 'A';
                } 
                else if(c >= 'a' && c <= 'z')   
                {
                    d = 26 + (c - 'a');
                } 
                else if(c >= '0' && c <= '9')   
                {
                    d = 26 + 26 + (c - '0');
                } 
                else if(c == '+') 
                {
                    d = 62;
                } 
                else if(c == '/') 
                {
                    d = 63;
                } 
                else if(c != '=') 
                {
                    throw new RuntimeException(strings[1]+c);
                }
            
                // Each digit adds six bits from the top down: for "TWE=" the values 19, 22, 4 and
                // 0 give 5071104, which yields the bytes 77 and 97.
                trio = trio + (d << (6*(3-j)));
            }

            bout.write((trio >> 16) & 255);
            // Padding in the third or fourth place ends the whole decode, so nothing after a
            // padded block is read.
            if(s.charAt(i + 2) == '=') 
            {
                break;
            }
            bout.write((trio >> 8) & 255);
            if(s.charAt(i + 3) == '=') 
            {
                break;
            }
            bout.write((trio) & 255);
            // Together with the loop's i++, this moves i past all four characters of the block.
            i = i + 3;
        }
        return bout.toByteArray();
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decodeString(String masked)
    {
        // Each character is XORed with the key value for its position mod 5, so applying the same
        // mask twice returns the input; the result is interned.
        char[] chars=masked.toCharArray();
        for(int i=0;i<chars.length;i++)
        {
            chars[i]=(char)(
                chars[i] ^ 
                (i%5==0?4:
                 i%5==1?2:
                 i%5==2?53:
                 i%5==3?75:
                 52));
        }
        return new String(chars).intern();
    }

    /**
     * Runs once at class load, before either coder method can read strings.
     */
    static
    {
        strings=new String[]
        {
            decodeString(""),
            decodeString("")
        };
    }
}

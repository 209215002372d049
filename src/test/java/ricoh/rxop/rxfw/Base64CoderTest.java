/*
 * Checks that Base64Coder.decodeBase64 turns padded Base64 text into the bytes of the expected
 * ASCII word.
 */
package ricoh.rxop.rxfw;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class Base64CoderTest
{
    @Test
    public void decodesKnownText()
    {
        assertEquals("Hello",new String(Base64Coder.decodeBase64("SGVsbG8="),StandardCharsets.US_ASCII));
    }
}

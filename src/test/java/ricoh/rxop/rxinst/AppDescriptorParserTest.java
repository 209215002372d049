/*
 * Checks that AppDescriptorParser rejects a descriptor whose identity element is never closed,
 * raising DescriptorException from its constructor.
 */
package ricoh.rxop.rxinst;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AppDescriptorParserTest {

	private static final byte[] MALFORMED = "<descriptor><identity></descriptor>".getBytes(StandardCharsets.UTF_8);

	@Test(expected = DescriptorException.class)
	public void malformedDescriptorFails() throws Exception {
		new AppDescriptorParser("app1", new ByteArrayInputStream(MALFORMED));
	}
}

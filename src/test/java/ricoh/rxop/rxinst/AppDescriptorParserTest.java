package ricoh.rxop.rxinst;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AppDescriptorParserTest {

	private static final byte[] MALFORMED = "<descriptor><identity></descriptor>".getBytes(StandardCharsets.UTF_8);

	@Test(expected = DescriptorException.class)
	public void malformedDescriptorFails() throws Exception {
		new AppDescriptorParser("app1", new ByteArrayInputStream(MALFORMED));
	}

	@Test(expected = DescriptorException.class)
	public void malformedDescriptorAfterByteOrderMarkFails() throws Exception {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF });
		stream.write(MALFORMED);
		new AppDescriptorParser("app1", new ByteArrayInputStream(stream.toByteArray()));
	}
}

/*
 * Record that accepts any byte array, never throws, and keeps nothing from it.
 */
package ricoh.rxop.rxinst.ifu;

import java.io.IOException;

final class IfuEmptyRecord extends IfuRecord {
	
	IfuEmptyRecord() {}
	
	void parse(byte[] binary) throws IOException {}
}

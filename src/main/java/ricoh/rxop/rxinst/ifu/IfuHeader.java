/*
 * Holds the decoded metadata of one entry: where its data lies and how long it is, text fields, a
 * record array, type codes and attribute flags. parseFlags turns a packed flag word into booleans
 * plus a file type and a mode, and rejects combinations outside the accepted set. The record array
 * is copied on both get and set, so callers cannot change the stored array.
 */
package ricoh.rxop.rxinst.ifu;

import java.io.IOException;

final class IfuHeader {
	
	private long dataOffset;
	private long dataSize;
	
	private String title;
	private String description;
	private String author;
	
	/**
	 * Starts empty rather than null, and setRecords ignores null, so getRecords never returns
	 * null.
	 */
	private IfuRecord[] records = new IfuRecord[0];
	private IfuRecord currentRecord = null;
	
	private int fileType;
	private int modeBits;
	
	private byte typeCode;
	private byte subtypeCode;
	
	private boolean hidden;
	private boolean system;
	private boolean directory;
	private boolean writable;
	private boolean executable;
	
	static final int MODE_NONE = 0x0000000;
	static final int MODE_BLOCK = 0x0000100;
	static final int MODE_WIDE = 0x0000200;
	
	IfuHeader() {}
	
	long getDataOffset() { return this.dataOffset; }
	void setDataOffset(long dataOffset) { this.dataOffset = dataOffset; }
	long getDataSize() { return this.dataSize; }
	void setDataSize(long dataSize) { this.dataSize = dataSize; }
	
	String getTitle() { return this.title; }
	void setTitle(String title) { this.title = title; }
	
	String getDescription() { return this.description; }
	void setDescription(String description) { this.description = description; }
	
	IfuRecord[] getRecords() { return this.records.clone(); }
	void setRecords(IfuRecord[] records) { if (records != null) this.records = records.clone(); }
	
	String getAuthor() { return this.author; }
	void setAuthor(String author) { this.author = author; }
	
	byte getTypeCode() { return this.typeCode; }
	void setTypeCode(byte typeCode) { this.typeCode = typeCode; }
	
	byte getSubtypeCode() { return this.subtypeCode; }
	void setSubtypeCode(byte subtypeCode) { this.subtypeCode = subtypeCode; }
	
	/**
	 * Example: 0x8180 sets hidden and executable, gives file type 0 and mode 0x0100 (MODE_BLOCK),
	 * and is accepted; 0x4000 gives file type 0x4000 and throws.
	 */
	void parseFlags(int flags) throws IOException {
		this.hidden = false;
		this.system = false;
		this.directory = false;
		// Writable is the default, and only the 0x0400 bit clears it.
		this.writable = true;
		this.executable = false;
		
		if ((flags & 0x8000) == 0x8000) this.hidden = true;
		if ((flags & 0x1000) == 0x1000) this.system = true;
		if ((flags & 0x0800) == 0x0800) this.directory = true;
		if ((flags & 0x0400) == 0x0400) this.writable = false;
		if ((flags & 0x0080) == 0x0080) this.executable = true;
		
		// The attribute fields are assigned before validation, so a rejected word still leaves
		// them updated.
		this.fileType = flags & 0x6000;
		this.modeBits = flags & 0x0300;
		
		switch (this.fileType) {
		case 0x00000000:
		case 0x00002000:
			switch (this.modeBits) {
			case MODE_NONE:
			case MODE_BLOCK:
			case MODE_WIDE:
				return;
			default:
				break;
			}
			break;
		default:
			break;
		}
		
		throw new IOException();
	}
	
	int getFileType() { return this.fileType; }
	int getModeBits() { return this.modeBits; }
	
	boolean isHidden() { return this.hidden; }
	boolean isWritable() { return this.writable; }
	boolean isExecutable() { return this.executable; }
	boolean isDirectory() { return this.directory; }
	boolean isSystem() { return this.system; }
	
	IfuRecord getCurrentRecord() { return this.currentRecord; }
	void setCurrentRecord(IfuRecord currentRecord) { this.currentRecord = currentRecord; }
}

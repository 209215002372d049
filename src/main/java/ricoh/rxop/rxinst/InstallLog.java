/*
 * Manages an append-only install log file. Constructors resolve the file, and appendRecord and
 * appendLine each add one line, opening and closing the file on every call. dumpTo streams the
 * file to a logger. Destinations are normalised through a fixed five-entry table before they are
 * written.
 */
package ricoh.rxop.rxinst;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.log4j.Logger;

final class InstallLog {
	
	protected static final String
		sectionStart, keyName, keyAlias, keyDefault;
	static final String fileName;

	static {
		fileName = xorToString(xorChars(""));
		sectionStart = xorToString(xorChars(""));
		keyDefault = xorToString(xorChars(""));
		keyAlias = xorToString(xorChars(""));
		keyName = xorToString(xorChars(""));
	}

	private File logFile;
	/**
	 * Used when a constructor receives a null app type.
	 */
	private RicohJavaDeviceAppType appType = RicohJavaDeviceAppType.SERVLET;
	private boolean flag;
	
	private static final String[] strings =
			new String[]{
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
	};
	
	InstallLog(String path) {
		this(new File(path));
	}
	
	InstallLog(File path) {
		this(path, null, false);
	}
	
	InstallLog(File path, RicohJavaDeviceAppType ap) {
		this(path, ap, false);
	}
	
	InstallLog(File path, boolean flag) {
		
		this(path, null, flag);
	}
	
	InstallLog(File path, RicohJavaDeviceAppType ap, boolean flag) {
		this.flag = false;
		// A directory path gets the file named fileName inside it; any other path, including one
		// that does not exist yet, is used as the log file itself.
		if (path.isDirectory()) {
			if (!path.exists()) {
				path.mkdirs();
			}
			logFile = new File(path, fileName);
		}
		else {
			logFile = path;
		}
		if (ap != null) appType = ap;
		this.flag = flag;
	}
	
	void appendRecord(AppZipFile aif) throws InstallException {
		// Fields are separated by spaces, and every file entry is followed by one. For example,
		// product P1, mapped destination D, and files a.jar and b.jar give strings[15] + "P1 D
		// a.jar b.jar ".
		String line = strings[15] + aif.getProductID() + " ";
		String dest = mapDestination(aif.getInstallDestination());
		line += dest + " ";
		ArrayList jars = aif.getFileList();
		// A null file list throws before the file is opened, so no partial line is written.
		if (jars == null)
			throw new InstallException(strings[16]);
		for (int i = 0; i < jars.size(); i++)
			line += jars.get(i) + " ";
		// The second FileWriter argument, true, appends rather than truncating. The writer uses
		// the platform default charset, while dumpTo reads with the charset named by strings[11].
		try (BufferedWriter bf = new BufferedWriter(
				new FileWriter(logFile.getAbsolutePath(), true))) {
			bf.write(line, 0, line.length());
			bf.newLine();
		} catch (IOException e) {
			throw new InstallException(strings[17] + e.getMessage());
		}						
	}
	
	void appendLine(String key) throws InstallException {
		// Writes strings[9] followed by key as a single line.
		String line = strings[9] + key;
		
		try (BufferedWriter bf = new BufferedWriter(
				new FileWriter(logFile.getAbsolutePath(), true))) {
			bf.write(line, 0, line.length());
			bf.newLine();
		} catch (IOException e) {
			throw new InstallException(strings[10] + e.getMessage());
		}								
	}

	File getFile() {
		return logFile;
	}
	
	String getName() {
		return logFile.getName();
	}
	
	String getAbsolutePath() {
		return logFile.getAbsolutePath();
	}
	
	RicohJavaDeviceAppType getAppType() {
		return appType;
	}
	
	boolean getFlag() {
		return flag;
	}
	
	void delete() {
		logFile.delete();
	}
	
	boolean isSameFile(InstallLog il) {
		// File.equals compares abstract path names, not file contents.
		return logFile.equals(il.logFile);
	}
	
	void dumpTo(Logger log) throws InstallException {
		// With a null logger the file is never opened. Otherwise a header line comes first,
		// followed by each stored line at debug level.
		if (log == null) return;
		try (BufferedReader bf = new BufferedReader(
				new InputStreamReader(new FileInputStream(logFile),
				strings[11]))) {
			String line = null;
			log.debug(strings[13] + getAbsolutePath() + strings[12]);
			while ((line = bf.readLine()) != null) {
				log.debug(line);
			}
		} catch (IOException e) {
			throw new InstallException(strings[14] + e.getMessage());
		}
	}

	private String mapDestination(String dest) {
		
		// from and to are parallel, so a match at index i returns to[i]. For example, strings[3]
		// maps to strings[1]. strings[5] maps to itself.
		String []from = new String[]{
			strings[6], strings[3], strings[2],
			strings[5], strings[8]
		};
		String []to = new String[]{
			strings[4], strings[1], strings[7],
			strings[5], strings[0]
		};
		
		for (int i = 0; i < from.length; i++) {
			if (dest.equals(from[i]))
				return to[i];
		}
		// Any value with no match maps to to[4], the same result as matching from[4]. A null dest
		// throws on equals.
		return to[4];
	}
	
	static String lookup(String key) {
		// Only mapFrom yields mapTo; every other key yields "". key must not be null.
		if (key.equals(mapFrom))
			return mapTo;
		else
			return "";
	}
	
	private static String mapFrom, mapTo;
	static {
		mapFrom = xorToString(xorChars(""));
		mapTo = xorToString(xorChars(""));
	}
	
	// first step of decoding an obfuscated string constant
	private static char[] xorChars(String s) {
		// A one-character string is XORed with '=' (61) here and then with 19 in xorToString, a
		// net XOR of 46.
		char[] cs = s.toCharArray();
		if (cs.length == 1) cs[0] ^= '=';
		return cs;
	}
	
	// second step: xor every char with a key cycling over five values
	private static String xorToString(char[] cs) {
		// Keys cycle 19, 59, 45, 89, 61 by position mod 5; for example, index 6 uses 59.
		for (int i=0; i < cs.length; ++i) {
			int key;
			switch (i % 5) {
			case 0: key = 19; break;
			case 1: key = 59; break;
			case 2: key = 45; break;
			case 3: key = 89; break;
			default: key = 61; break;
			}
			cs[i] ^= key;
		}
		return new String(cs).intern();
	}	
}

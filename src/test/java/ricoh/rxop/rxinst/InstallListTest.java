/*
 * Tests InstallLog writing plain lines and package records into a log file. It also checks the
 * failures InstallLog and PackageSplitter raise for a package that is not a zip and for an output
 * folder that already holds a file. Packages are built as small zip files in a temporary folder.
 */
package ricoh.rxop.rxinst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallListTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each entry's content is its own name, and names ending in a slash become directory entries.
	 */
	private File zip(String name, String... entries) throws Exception {
		File file = tmp.newFile(name);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String entry : entries) {
				out.putNextEntry(new ZipEntry(entry));
				out.write(entry.getBytes());
			}
		}
		return file;
	}

	@Test
	public void installLogAppendsLinesAndRecords() throws Exception {
		File logFile = new File(tmp.getRoot(), "install.log");
		InstallLog log = new InstallLog(logFile);
		log.appendLine("first");
		// The package holds the directory entry lib/ and two files. The record must list only the
		// files, each followed by a space, after the product id and a space.
		log.appendRecord(new AppZipFile(zip("app.zip", "lib/", "lib/app.jar", "icon.png"), "P100", "sd"));

		List lines = Files.readAllLines(logFile.toPath());
		assertEquals(2, lines.size());
		assertTrue(((String) lines.get(0)).endsWith("first"));
		String record = (String) lines.get(1);
		assertTrue(record, record.contains("P100 ") && record.endsWith(" lib/app.jar icon.png "));
	}

	@Test(expected = InstallException.class)
	public void recordOfPackageWithoutFileListFails() throws Exception {
		// An empty file is not a readable zip, so appendRecord has no file list to write and must
		// fail with InstallException.
		File notZip = tmp.newFile("broken.zip");
		new InstallLog(new File(tmp.getRoot(), "install.log")).appendRecord(new AppZipFile(notZip, "P100", "sd"));
	}

	@Test(expected = SplitException.class)
	public void splitIntoFolderHoldingAFileFails() throws Exception {
		File out = tmp.newFolder("out");
		// The output folder already holds old.txt, and splitLegacy must refuse to split into it.
		new File(out, "old.txt").createNewFile();
		new PackageSplitter().splitLegacy(zip("package.zip", "a.class", "b.txt"), "app.jar", out);
	}
}

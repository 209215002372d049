/*
 * Builds the text files an installer needs from an application archive and returns InstallLog
 * records naming each file written. The zip-based methods walk the archive's entries, turn each
 * kept entry into a line made of fixed fragments, the entry name and a caller-given jar or
 * classpath prefix, and write those lines to one or two files in the output directory.
 * generateAppFiles picks, from the version string, between the per-device-type writer and the
 * single-list writer; other methods patch a template text file, write a marker line or write a
 * media mount file. Most methods read RicohJavaDevice.flowFlag once through isFlowFlagSet; while
 * it is zero, existing outputs are deleted before rewriting and all loops run in full. All fixed
 * text comes from the static decodedStrings table, which is filled when the class loads, and I/O
 * errors are rethrown as InstallException carrying only the message.
 */
package ricoh.rxop.rxinst;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ricoh.rxop.rxcommon.DevType;
import ricoh.rxop.rxcommon.SdkjVer;

/**
 * Each call opens and closes its own zip and writers, so calls share only the exemption tables,
 * the static strings and the flag.
 */
final class DeviceAppFileWriter {

	/**
	 * Names that every zip-listing loop except writeZipEntryFile skips, matched whole and
	 * case-sensitively by isExemptName; reading the static table here works because static
	 * initializers finish before any instance is built.
	 */
	private final String[] exemptNames = {
		decodedStrings[9],
		decodedStrings[10],
		decodedStrings[8],
		decodedStrings[12]
	};

	/**
	 * Names that writeZipEntryLists sends to the class list instead of the resource list, matched
	 * with equals in isExemptFileName.
	 */
	private final String[] exemptFileNames = {
		decodedStrings[7],
		decodedStrings[11],
		decodedStrings[13]
	};

	/**
	 * Read only by resolvePrefix.
	 */
	private static String matchValue = decodeString(xorChars(""));
	private static String prefixValue = decodeString(xorChars(""));

	/**
	 * Fragments are used by position throughout the class: entry 0 starts every entry line, entry
	 * 2 starts every header, trailer, marker and mount line, and entry 6 names every single-file
	 * output, so reordering this table changes the output of every method.
	 */
	private static final String[] decodedStrings = {
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars(""))
	};

	/**
	 * Copies sourceFile line by line into the file named by entry 6, putting prefix in place of
	 * the macro, and returns one log for that file. While the flag is set the loop condition is
	 * false from the start, so the output is created or truncated and left empty.
	 */
	InstallLog[] patchTextFile( final File sourceFile, final String prefix, final File outputDirectory ) throws InstallException
	{
		boolean flowFlagSet = isFlowFlagSet();
		final String prefixMacro  = decodedStrings[14];
		BufferedReader reader = null;
		BufferedWriter writer = null;
		InstallLog[] installLogs = null;
		try
		{
			reader = new BufferedReader( new FileReader( sourceFile ) );

			final File outputFile = new File( outputDirectory, decodedStrings[6] );
			boolean exists = outputFile.exists();
			if( !flowFlagSet && exists )
			{
				outputFile.delete();
			}
			writer = new BufferedWriter( new FileWriter( outputFile ) );

			// The flag is a local read once, so the loop either runs over the whole source or not
			// at all.
			for( String line = reader.readLine(); !flowFlagSet && line != null; line = reader.readLine() )
			{
				final int pos = line.indexOf( prefixMacro );
				if( pos != -1 )
				{
					// indexOf is called once per line, so only the first macro is replaced; e.g.
					// with a macro written AB and prefix p, the line xAByAB becomes xpyAB, and
					// lines without the macro pass through unchanged.
					line = line.substring( 0, pos ) + prefix + line.substring( pos + prefixMacro.length() );
				}
				// readLine strips line terminators, so newLine adds one back after every line,
				// using the platform separator.
				writer.write( line, 0, line.length() );
				writer.newLine();
			}
			writer.flush();
			installLogs = new InstallLog[] { new InstallLog( outputFile ) };
		}
		catch( final IOException e )
		{
			throw new InstallException( e.getMessage() );
		}
		finally
		{
			// Closing the writer flushes anything still buffered; errors from close are swallowed
			// so they cannot replace an exception already being thrown.
			if( writer != null )
			{
				try
				{
					writer.close();
				}
				catch( final IOException ignored )
				{
				}
			}
			if( reader != null )
			{
				try
				{
					reader.close();
				}
				catch( final IOException ignored )
				{
				}
			}
			// The source is deleted only after both streams are closed, and it is deleted whether
			// or not the copy succeeded, so callers cannot reuse it afterwards.
			sourceFile.delete();
		}
		return installLogs;
	}

	/**
	 * With the flag clear, an isCVMver1x version goes to buildDeviceFiles, an isCVMver2xOrAbove
	 * version goes to writeZipEntryList with jar as the classpath prefix, and anything else
	 * throws.
	 */
	InstallLog[] generateAppFiles( final File file, final String version, final DevType type, final String jar, final File outputDirectory ) throws InstallException
	{
		boolean isVersion = SdkjVer.isCVMver1x( version );
		if( !isFlowFlagSet() )
		{
			if( isVersion )
			{
				return buildDeviceFiles( file, type, jar, outputDirectory );
			}
			// With the flag set this second test is skipped and isVersion keeps the isCVMver1x
			// answer, so such a version goes to writeZipEntryList and every other version throws.
			isVersion = SdkjVer.isCVMver2xOrAbove( version );
		}
		if( isVersion )
		{
			return writeZipEntryList( file, jar, outputDirectory );
		}
		// The message is entry 25 of the table.
		throw new InstallException( decodedStrings[25] );
	}

	/**
	 * For MFP this writes two lists, entries 16 and 17, and returns two logs tagged XLET and
	 * SERVLET in that order; for LP it writes only entry 17 and returns one untyped log; any other
	 * device type writes nothing and returns null.
	 */
	private InstallLog[] buildDeviceFiles( final File file, final DevType devType, final String jar, final File outputDirectory ) throws InstallException
	{
		boolean flowFlagSet = isFlowFlagSet();
		final String str = decodedStrings[0];
		ZipFile zipFile = null;
		BufferedWriter exportContentsWriter = null;
		BufferedWriter fileListWriter = null;
		InstallLog[] installLogs = null;
		if( DevType.MFP == devType )
		{
			File exportContentsFile;
			File fileListFile;
			try
			{
				zipFile = new ZipFile( file );
				final Enumeration enumeration = zipFile.entries();
				exportContentsFile = new File( outputDirectory, decodedStrings[16] );
				fileListFile = new File( outputDirectory, decodedStrings[17] );
				// With the flag clear, each target that exists is deleted before its writer opens;
				// with it set, both existence checks are skipped.
				boolean exists = exportContentsFile.exists();
				if( !flowFlagSet )
				{
					if( exists )
					{
						exportContentsFile.delete();
					}
					exists = fileListFile.exists();
				}
				if( !flowFlagSet && exists )
				{
					fileListFile.delete();
				}
				exportContentsWriter = new BufferedWriter( new FileWriter( exportContentsFile ) );
				fileListWriter = new BufferedWriter( new FileWriter( fileListFile ) );

				while( enumeration.hasMoreElements() )
				{
					final String name = ((ZipEntry) enumeration.nextElement()).getName();
					// directories and exempt entries are not listed
					if( name.endsWith( "" ) || isExemptName( name ) )
					{
						continue;
					}
					// lastIndexOf returns -1 when the separator is absent, which makes the base
					// name the whole entry name and the directory part empty.
					final int lastSlashIndex = name.lastIndexOf( "" );
					final String str2 = name.substring( lastSlashIndex + 1 );
					final String classPath = name.substring( 0, lastSlashIndex + 1 );
					// A line is entry 0, the base name, a space, the jar text and the directory
					// including its separator; e.g. in a 9-character name whose last separator is
					// at index 3, the base name is characters 4–8 and the directory is characters
					// 0–3.
					final String exportLine = new StringBuffer().append( str ).append( str2 ).append( " " ).append( jar ).append( classPath ).toString();
					// A substring test on the full name against entry 18 sends a match found
					// anywhere in the path to the export-contents file and every other entry to
					// the file list.
					if( name.indexOf( decodedStrings[18] ) != -1 )
					{
						exportContentsWriter.write( exportLine, 0, exportLine.length() );
						exportContentsWriter.newLine();
					}
					else
					{
						fileListWriter.write( exportLine, 0, exportLine.length() );
						fileListWriter.newLine();
					}
				}
				exportContentsWriter.flush();
				// The trailer is entry 2, the jar text and entry 19; it goes only to the file list
				// and gets no newLine, so it ends that file without a terminator.
				final String lastLine = new StringBuffer().append( decodedStrings[2] ).append( jar ).append( decodedStrings[19] ).toString();
				fileListWriter.write( lastLine, 0, lastLine.length() );
				fileListWriter.flush();
			}
			catch( final IOException e )
			{
				throw new InstallException( e.getMessage() );
			}
			finally
			{
				if( zipFile != null )
				{
					try
					{
						zipFile.close();
					}
					catch( final IOException ignored )
					{
					}
				}
				if( exportContentsWriter != null )
				{
					try
					{
						exportContentsWriter.close();
					}
					catch( final IOException ignored )
					{
					}
				}
				if( fileListWriter != null )
				{
					try
					{
						fileListWriter.close();
					}
					catch( final IOException ignored )
					{
					}
				}
			}
			// Reached only when the try completed, because the catch always throws.
			installLogs = new InstallLog[] { new InstallLog( exportContentsFile, RicohJavaDeviceAppType.XLET ), new InstallLog( fileListFile, RicohJavaDeviceAppType.SERVLET ) };
		}
		if( DevType.LP == devType )
		{
			File fileListFile;
			try
			{
				zipFile = new ZipFile( file );
				final Enumeration enumeration = zipFile.entries();
				fileListFile = new File( outputDirectory, decodedStrings[17] );
				// mkdirs creates the missing parent directories along with the path itself; with
				// the flag clear, the delete below removes the path again before FileWriter opens
				// it.
				fileListFile.mkdirs();
				boolean exists = fileListFile.exists();
				if( !flowFlagSet && exists )
				{
					fileListFile.delete();
				}
				fileListWriter = new BufferedWriter( new FileWriter( fileListFile ) );

				while( enumeration.hasMoreElements() )
				{
					final String name = ((ZipEntry) enumeration.nextElement()).getName();
					if( name.endsWith( "" ) || isExemptName( name ) )
					{
						continue;
					}
					final int length = name.lastIndexOf( "" );
					final String str2 = name.substring( length + 1 );
					final String classPath = name.substring( 0, length + 1 );
					// This uses the same line format as the MFP branch, but every kept entry goes
					// to the one list, with no routing on entry 18.
					final String exportLine = new StringBuffer().append( str ).append( str2 ).append( " " ).append( jar ).append( classPath ).toString();
					fileListWriter.write( exportLine, 0, exportLine.length() );
					fileListWriter.newLine();
				}

				// The same trailer as the MFP branch, again written without a newLine.
				final String str2 = new StringBuffer().append( decodedStrings[2] ).append( jar ).append( decodedStrings[19] ).toString();
				fileListWriter.write( str2, 0, str2.length() );
				fileListWriter.flush();
			}
			catch( final IOException e2 )
			{
				throw new InstallException( e2.getMessage() );
			}
			finally
			{
				if( zipFile != null )
				{
					try
					{
						zipFile.close();
					}
					catch( final IOException ignored )
					{
					}
				}
				if( fileListWriter != null )
				{
					try
					{
						fileListWriter.close();
					}
					catch( final IOException ignored )
					{
					}
				}
			}
			installLogs = new InstallLog[] { new InstallLog( fileListFile ) };
		}
		// Null unless devType was MFP or LP.
		return installLogs;
	}

	/**
	 * Like writeZipEntryLists, this writes a class list (entry 5) and a resource list (entry 3),
	 * but it routes by a single name and ends the resource list with a trailer instead of writing
	 * a header to both files.
	 */
	InstallLog[] splitZipEntries( final File zip, final String jarFile, final File outputDirectory ) throws InstallException
	{
		boolean flowFlagSet = isFlowFlagSet();
		final String str = decodedStrings[0];
		ZipFile zipFile = null;
		BufferedWriter classListWriter = null;
		BufferedWriter resourceListWriter = null;
		InstallLog[] logs = null;

		try
		{
			zipFile = new ZipFile( zip );
			final Enumeration enumeration = zipFile.entries();
			final String classFile = decodedStrings[1];

			final File classOutputFile = new File( outputDirectory, decodedStrings[5] );
			final File resOutputFile = new File( outputDirectory, decodedStrings[3] );
			boolean exists = classOutputFile.exists();

			if( !flowFlagSet )
			{
				if( exists )
				{
					classOutputFile.delete();
				}
				exists = resOutputFile.exists();
			}

			if( !flowFlagSet && exists )
			{
				resOutputFile.delete();
			}

			classListWriter = new BufferedWriter( new FileWriter( classOutputFile ) );
			resourceListWriter = new BufferedWriter( new FileWriter( resOutputFile ) );

			while( enumeration.hasMoreElements() )
			{
				final String name = ((ZipEntry) enumeration.nextElement()).getName();
				if( name.endsWith( "" ) || isExemptName( name ) )
				{
					continue;
				}
				final int lastSlashIndex = name.lastIndexOf( "" );
				final String classFilename = name;
				final String classPath = name.substring( 0, lastSlashIndex + 1 );
				// Unlike buildDeviceFiles, this writes the full entry name, so the path appears
				// both in the name and in the directory suffix after the jar text.
				final String exportLine = str + classFilename + " " + jarFile + classPath;
				// Only an entry whose whole name equals entry 1 goes to the class list; every
				// other kept entry goes to the resource list.
				if( classFile.equals( name ) )
				{
					classListWriter.write( exportLine, 0, exportLine.length() );
					classListWriter.newLine();
				}
				else
				{
					resourceListWriter.write( exportLine, 0, exportLine.length() );
					resourceListWriter.newLine();
				}
			}

			// The trailer is entry 2, the jar text and entry 4, written last to the resource list
			// without a newLine.
			final String lastLine = decodedStrings[2] + jarFile + decodedStrings[4];
			resourceListWriter.write( lastLine, 0, lastLine.length() );
			classListWriter.flush();
			resourceListWriter.flush();
			// The class list's log is built with true and the resource list's with false, in the
			// same order as writeZipEntryLists returns them.
			logs = new InstallLog[] { new InstallLog( classOutputFile, true ), new InstallLog( resOutputFile, false ) };
		}
		catch( final IOException e2 )
		{
			throw new InstallException( e2.getMessage() );
		}
		finally
		{
			try
			{
				if( zipFile != null )
				{
					zipFile.close();
				}
				if( classListWriter != null )
				{
					classListWriter.close();
				}
				if( resourceListWriter != null )
				{
					resourceListWriter.close();
				}
			}
			catch( final IOException ignored )
			{
			}
		}
		return logs;
	}

	/**
	 * This writes the same two files as splitZipEntries, but each starts with a header line and
	 * the class list takes every name found in exemptFileNames.
	 */
	InstallLog[] writeZipEntryLists( final File zip, final String classpathPrefix, final File outputDirectory ) throws InstallException
	{
		boolean flowFlagSet = isFlowFlagSet();
		ZipFile zipFile = null;
		BufferedWriter classListWriter = null;
		BufferedWriter resourceListWriter = null;
		InstallLog[] logs = null;

		try
		{
			zipFile = new ZipFile( zip );
			final Enumeration enumeration = zipFile.entries();

			final File classOutputFile = new File( outputDirectory, decodedStrings[5] );
			final File resOutputFile = new File( outputDirectory, decodedStrings[3] );
			boolean exists = classOutputFile.exists();

			if( !flowFlagSet )
			{
				if( exists )
				{
					classOutputFile.delete();
				}
				exists = resOutputFile.exists();
			}

			if( !flowFlagSet && exists )
			{
				resOutputFile.delete();
			}

			classListWriter = new BufferedWriter( new FileWriter( classOutputFile ) );
			resourceListWriter = new BufferedWriter( new FileWriter( resOutputFile ) );

			final String addEntry = decodedStrings[4];

			final String str2 = decodedStrings[2];

			// The header is entry 2, the prefix and entry 4; it is the first line of both files,
			// ahead of any entry line.
			final String str = str2 + classpathPrefix + addEntry;

			classListWriter.write( str, 0, str.length() );
			classListWriter.newLine();

			resourceListWriter.write( str, 0, str.length() );
			resourceListWriter.newLine();

			while( enumeration.hasMoreElements() )
			{
				final String name = ((ZipEntry) enumeration.nextElement()).getName();
				if( name.endsWith( "" ) || isExemptName( name ) )
				{
					continue;
				}
				final int lastSlashIndex = name.lastIndexOf( "" );
				final String classFilename = name;
				final String classPath = name.substring( 0, lastSlashIndex + 1 );
				final String str3 = decodedStrings[0] + classFilename + " " + classpathPrefix + classPath;
				// isExemptName has already dropped names listed in exemptNames, so a name listed
				// in both tables never reaches the class list.
				if( isExemptFileName( name ) )
				{
					classListWriter.write( str3, 0, str3.length() );
					classListWriter.newLine();
				}
				else
				{
					resourceListWriter.write( str3, 0, str3.length() );
					resourceListWriter.newLine();
				}
			}
			// No trailer here, since the header line already carries the prefix.
			classListWriter.flush();
			resourceListWriter.flush();
			logs = new InstallLog[] { new InstallLog( classOutputFile, true ), new InstallLog( resOutputFile, false ) };
		}
		catch( final IOException e )
		{
			throw new InstallException( e.getMessage() );
		}
		finally
		{
			if( zipFile != null )
			{
				try
				{
					zipFile.close();
				}
				catch( final IOException ignored )
				{
				}
			}
			if( classListWriter != null )
			{
				try
				{
					classListWriter.close();
				}
				catch( final IOException ignored )
				{
				}
			}
			if( resourceListWriter != null )
			{
				try
				{
					resourceListWriter.close();
				}
				catch( final IOException ignored )
				{
				}
			}
		}
		return logs;
	}

	/**
	 * This is the single-file form of writeZipEntryLists, reached from generateAppFiles: it writes
	 * the header and then every kept entry to entry 6, and returns one log.
	 */
	private InstallLog[] writeZipEntryList( final File zip, final String classpathPrefix, final File outputDirectory ) throws InstallException
	{
		boolean flowFlagSet = isFlowFlagSet();
		ZipFile zipFile = null;
		BufferedWriter classListWriter = null;

		InstallLog[] logs = null;

		try
		{
			zipFile = new ZipFile( zip );
			final Enumeration enumeration = zipFile.entries();

			final File classOutputFile = new File( outputDirectory, decodedStrings[6] );
			boolean exists = classOutputFile.exists();

			if( !flowFlagSet && exists )
			{
				classOutputFile.delete();
			}

			classListWriter = new BufferedWriter( new FileWriter( classOutputFile ) );

			final String addEntry = decodedStrings[4];

			final String str2 = decodedStrings[2];

			final String str = str2 + classpathPrefix + addEntry;

			classListWriter.write( str, 0, str.length() );
			classListWriter.newLine();

			while( enumeration.hasMoreElements() )
			{
				final String name = ((ZipEntry) enumeration.nextElement()).getName();
				if( name.endsWith( "" ) || isExemptName( name ) )
				{
					continue;
				}
				final int lastSlashIndex = name.lastIndexOf( "" );
				final String classFilename = name;
				final String classPath = name.substring( 0, lastSlashIndex + 1 );
				// Same line format as writeZipEntryLists: entry 0, the full name, a space, the
				// prefix and the directory part.
				final String str3 = decodedStrings[0] + classFilename + " " + classpathPrefix + classPath;
				classListWriter.write( str3, 0, str3.length() );
				classListWriter.newLine();
			}
			classListWriter.flush();
			logs = new InstallLog[] { new InstallLog( classOutputFile ) };
		}
		catch( final IOException e2 )
		{
			throw new InstallException( e2.getMessage() );
		}
		finally
		{
			if( zipFile != null )
			{
				try
				{
					zipFile.close();
				}
				catch( final IOException ignored )
				{
				}
			}
			if( classListWriter != null )
			{
				try
				{
					classListWriter.close();
				}
				catch( final IOException ignored )
				{
				}
			}
		}
		return logs;
	}

	/**
	 * Lists every non-directory entry into entry 6 with no exemption check and inserts entry 15
	 * between the jar name and the directory part; it returns a single log, not an array.
	 */
	InstallLog writeZipEntryFile( final File zip, final String matchInstallJarFilename, final File outputDirectory ) throws InstallException
	{
		boolean flowFlagSet = isFlowFlagSet();
		ZipFile zipFile = null;
		BufferedWriter classListWriter = null;

		InstallLog installLog = null;

		try
		{
			zipFile = new ZipFile( zip );
			final Enumeration enumeration = zipFile.entries();
			final File classOutputFile = new File( outputDirectory, decodedStrings[6] );
			classOutputFile.mkdirs();
			boolean exists = classOutputFile.exists();

			if( !flowFlagSet && exists )
			{
				classOutputFile.delete();
			}

			classListWriter = new BufferedWriter( new FileWriter( classOutputFile ) );

			while( enumeration.hasMoreElements() )
			{
				final String zipEntryName = ((ZipEntry) enumeration.nextElement()).getName();

				// directories are not listed
				if( !zipEntryName.endsWith( "" ) )
				{
					final int lastSlashIndex = zipEntryName.lastIndexOf( "" );
					final String zipEntryName2 = zipEntryName;
					final String classPath = zipEntryName.substring( 0, lastSlashIndex + 1 );
					final String str3 = decodedStrings[0];
					// The line is entry 0, the full name, a space, matchInstallJarFilename, entry
					// 15 and the directory part including its separator.
					final String str = new StringBuffer().append( str3 ).append( zipEntryName2 ).append( " " ).append( matchInstallJarFilename ).append( decodedStrings[15] ).append( classPath ).toString();
					classListWriter.write( str, 0, str.length() );
					classListWriter.newLine();
				}
			}
			classListWriter.flush();
			installLog = new InstallLog( classOutputFile );
		}
		catch( final IOException e )
		{
			throw new InstallException( e.getMessage() );
		}
		finally
		{
			if( zipFile != null )
			{
				try
				{
					zipFile.close();
				}
				catch( final IOException ignored )
				{
				}
			}
			if( classListWriter != null )
			{
				try
				{
					classListWriter.close();
				}
				catch( final IOException ignored )
				{
				}
			}
		}
		return installLog;
	}

	/**
	 * Writes one line, entry 2 plus jarFile plus entry 20, to the file named by entry 6 and
	 * returns its log.
	 */
	InstallLog writeMarkerFile( final String jarFile, final File outputDirectory ) throws InstallException
	{
		boolean flowFlagSet = isFlowFlagSet();
		final String marker = decodedStrings[20];
		String text = "";
		final File markerFile = new File( outputDirectory, decodedStrings[6] );
		BufferedWriter markerFileWriter = null;

		try
		{
			markerFile.mkdirs();
			boolean exists = markerFile.exists();
			if( !flowFlagSet && exists )
			{
				markerFile.delete();
			}

			markerFileWriter = new BufferedWriter( new FileWriter( markerFile ) );
			text = decodedStrings[2];
			text = new StringBuffer().append( text ).append( jarFile ).append( marker ).toString();

			markerFileWriter.write( text, 0, text.length() );
			markerFileWriter.newLine();
			markerFileWriter.flush();
			// The writer is closed here and again in finally; closing a BufferedWriter that is
			// already closed has no further effect.
			markerFileWriter.close();
		}
		catch( final IOException e )
		{
			throw new InstallException( e.getMessage() );
		}
		finally
		{
			if( markerFileWriter != null )
			{
				try
				{
					markerFileWriter.close();
				}
				catch( final IOException ignored )
				{
				}
			}
		}
		return new InstallLog( markerFile );
	}

	/**
	 * Writes an optional header line, then two or three lines for each available medium, to the
	 * file named by entry 6.
	 */
	InstallLog writeMediaMountFile( final File outputDirectory, final ArrayList mediaList, final String prefix, final boolean installJar ) throws InstallException
	{
		boolean flowFlagSet = isFlowFlagSet();

		// The three per-medium suffixes depend only on prefix, so they are built once, before the
		// loop.
		final String str3 = decodedStrings[22] + prefix + "";
		final String classpath = decodedStrings[24] + prefix + "";
		final String installParameter = decodedStrings[21] + prefix + "";
		String text = "";

		final File metadataFile = new File( outputDirectory, decodedStrings[6] );
		BufferedWriter writer = null;

		try
		{
			metadataFile.mkdirs();

			boolean exists = metadataFile.exists();
			if( !flowFlagSet && exists )
			{
				metadataFile.delete();
			}

			writer = new BufferedWriter( new FileWriter( metadataFile ) );

			if( installJar )
			{
				// The header is entry 23 followed by the prefix, written only when installJar is
				// true.
				text = decodedStrings[23] + prefix;
				writer.write( text, 0, text.length() );
				writer.newLine();
			}

			for( int i = 0; i < mediaList.size(); ++i )
			{
				// Each element must be a RicohJavaDeviceMedia; any other type throws
				// ClassCastException, which is not an IOException and so escapes without being
				// wrapped.
				final RicohJavaDeviceMedia media = (RicohJavaDeviceMedia) mediaList.get( i );
				// With the flag set the loop stops at the first element, so the file holds at most
				// the header line.
				if( flowFlagSet )
				{
					break;
				}
				// Unavailable media add no lines.
				if( !media.isAvailable() )
				{
					continue;
				}
				final String mountLine = media.getMount();

				final String str4 = decodedStrings[2];

				// Each line is entry 2, the medium's mount text and one suffix; e.g. with
				// installJar true and two media of which one is unavailable, the file gets the
				// header plus 3 lines, 4 in total, and with installJar false the header and the
				// middle line drop out, leaving 2.
				text = str4 + mountLine + str3;
				writer.write( text, 0, text.length() );
				writer.newLine();

				if( installJar )
				{
					text = str4 + mountLine + classpath;
					writer.write( text, 0, text.length() );
					writer.newLine();
				}
				text = str4 + mountLine + installParameter;
				writer.write( text, 0, text.length() );
				writer.newLine();
			}
			writer.flush();
			writer.close();
		}
		catch( final IOException e )
		{
			throw new InstallException( e.getMessage() );
		}
		finally
		{
			if( writer != null )
			{
				try
				{
					writer.close();
				}
				catch( final IOException ignored )
				{
				}
			}
		}

		return new InstallLog( metadataFile );
	}

	/**
	 * Returns true when name equals any entry of exemptNames; a null name throws
	 * NullPointerException.
	 */
	private boolean isExemptName( final String name )
	{
		boolean flowFlagSet = isFlowFlagSet();
		for( int i = 0; i < exemptNames.length; ++i )
		{
			final boolean equals = name.equals( exemptNames[i] );
			// With the flag clear the loop stops at the first match and returns true; with it set,
			// it returns the comparison against the first element only.
			if( flowFlagSet || equals )
			{
				return equals;
			}
		}
		return false;
	}

	/**
	 * Returns true when name equals any entry of exemptFileNames.
	 */
	private boolean isExemptFileName( String name )
	{
		boolean flowFlagSet = isFlowFlagSet();
		boolean found = false;
		for( int i = 0; i < exemptFileNames.length; ++i )
		{
			final boolean equals = name.equals( exemptFileNames[i] );
			// With the flag set only the first element is compared, and its result is returned;
			// with it clear the loop scans all elements before returning.
			if( flowFlagSet )
			{
				return equals;
			}
			if( equals )
			{
				found = true;
			}
		}
		return found;
	}

	/**
	 * With the flag clear, this returns prefixValue joined to ValueHasher.hash(prefixValue) when
	 * s1 equals matchValue, and an empty string otherwise; a null s1 then throws
	 * NullPointerException. With the flag set, s1 comes back unchanged.
	 */
	static String resolvePrefix(String s1) {
		String result = s1;
		if(!isFlowFlagSet()) {
			result = s1.equals(matchValue)?prefixValue + ValueHasher.hash(prefixValue):"";
		}
		return result;
	}

	// first step of decoding the obfuscated string constants
	private static char[] xorChars(String string) {

		// Any array whose length is not 1, empty included, is returned untouched; the loop body
		// runs once, because for length 1 the condition length == 0 is false, and then the single
		// character is XORed with 42.
		char[] chars = string.toCharArray();
		int length;
		do {
			length = chars.length;
			if(length != 1) {
				return chars;
			}
		} while(length == 0);
		chars[0] ^= 42;
		return chars;

	}

	// second step: XOR each character with a five-value repeating key
	private static String decodeString(char[] chars) {
		// Each character is XORed with a key chosen by its index modulo 5; e.g. index 7 gives 7 %
		// 5 = 2, so its key is 15.
		int length = chars.length;
		int i = 0;
		while(i < length) {
			int key;
			switch(i % 5) {
			case 0:
				key = 72;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 106;
				break;
			default:
				key = 42;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
			++i;
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}

	// control flag shared with RicohJavaDevice; non-zero switches to the alternate branches
	private static boolean isFlowFlagSet() {
		// flowFlag is read afresh on each call; the methods that need it copy it into a local
		// once, at their start.
		return RicohJavaDevice.flowFlag != 0;
	}
}

/*
 * Declares the file operations callers use: checking existence and kind, renaming, measuring,
 * releasing and opening byte streams; LocalFile implements it over java.io.File.
 */
package app.http;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileHandle {

	boolean isDirectory();

	boolean renameTo(String filePath);

	boolean isLink();

	String getName();

	boolean exists();

	void release();

	long getLength();

	InputStream openInputStream() throws FileNotFoundException;

	OutputStream openOutputStream() throws IOException;
	
}

/*
 * Implements FileHandle over a java.io.File built from a path; each stream it opens is new and
 * must be closed by the caller, and the read-only flag only blocks writing.
 */
package app.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalFile implements FileHandle {

	private boolean readOnly;
	private File file;

	public LocalFile(String path, boolean readOnly) {
		this.readOnly=readOnly;
		file=new File(path);
	}
	
	public LocalFile(String path) {
		this.readOnly=false;
		file=new File(path);
	}
	

	/**
	 * Reports false even when the path names a directory.
	 */
	public boolean isDirectory() {
		return false;
	}


	public boolean renameTo(String filePath) {		
		return file.renameTo(new File(filePath));
	}

	public boolean isLink() {
		return false;
	}

	public String getName() {		
		return file.getName();
	}

	public boolean exists() { 
		return file.exists();
	}

	/**
	 * Nothing to free, since no stream or lock is kept between calls.
	 */
	public void release() {
		
	}

	public long getLength() {
		// Yields 0 for a directory or a missing path, where File.length is unspecified or 0.
		return file.isFile()?file.length():0;
	}

	public OutputStream openOutputStream() throws IOException {
		// Refusing here matters because FileOutputStream would truncate the file on opening.
		if(readOnly) throw new IOException();
		return new FileOutputStream(file);
	}

	public InputStream openInputStream() throws FileNotFoundException {		
		return new FileInputStream(file);
	}

	
	
}

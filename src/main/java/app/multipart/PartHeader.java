/*
 * Holds the name, content type, file name and size of one upload part, tied to its file.
 */
package app.multipart;

import app.http.FileHandle;

public class PartHeader {

	final FileHandle file;
	public PartHeader(FileHandle file) {
		this.file=file;
	}

	public String name;
	public String contentType;
	public String fileName;
	public int size;

	 
}

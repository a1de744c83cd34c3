/*
 * One piece of a MultipartBody: its kind, its data, and length.
 */
package app.multipart;

public class Segment {
	final MultipartBody owner;
	
	int type;
	Object data;
	int length;
	
	
	public Segment(MultipartBody owner,int type) {		
		this.owner=owner;
		this.type=type;
	}

}

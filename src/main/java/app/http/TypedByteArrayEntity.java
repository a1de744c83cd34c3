/*
 * Wraps a byte array as an HTTP entity, setting its content type only when one is given.
 */
package app.http;

import org.apache.http.entity.ByteArrayEntity;

public class TypedByteArrayEntity extends ByteArrayEntity {

	public TypedByteArrayEntity(byte[] data,String ctype) {
		super(data);
		if(ctype!=null)
			this.setContentType(ctype);
	}

}

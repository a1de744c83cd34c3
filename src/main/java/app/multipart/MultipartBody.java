/*
 * Builds an HTTP request body from an ordered list of byte-array and stream segments, emitted back
 * to back with no boundaries or separators added. writeTo copies each segment straight to the
 * output, while getContent first gathers everything into memory. Both close the stream segments
 * they read, so the body can be produced only once. getContentLength adds up the known lengths and
 * returns -1 when a stream's length is unknown.
 */
package app.multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.entity.AbstractHttpEntity;

public class MultipartBody extends AbstractHttpEntity {

	private List parts;
	
	/**
	 * For TYPE_BYTES the segment data holds a byte[]; for TYPE_STREAM it holds an InputStream.
	 */
	public static final int TYPE_BYTES=1;
	public static final int TYPE_STREAM=2;
	
	public MultipartBody()
	{
		parts=new LinkedList();
	}


	/**
	 * A negative length means read to end of stream; otherwise at most length bytes are taken. A
	 * null stream adds nothing.
	 */
	public void addStream(InputStream in,int length)
	{
		if(in==null) return;
		Segment segment=new Segment(this,TYPE_STREAM);
		segment.data=in;
		segment.length=length;
		parts.add(segment);
	}

	public void addString(String value)
	{
		if(value==null) return;
		// Encodes with the platform default charset.
		byte[] buf=value.getBytes();
		addBytes(buf,buf.length);
	}
	
	/**
	 * A positive length sends that many leading bytes; 0 or less sends the whole array.
	 */
	public void addBytes(byte[] buf,int length)
	{
		if(buf==null) return;
		Segment segment=new Segment(this,TYPE_BYTES);
		segment.data=buf;
		segment.length=length;
		parts.add(segment);
	}
	
	
	@Override
	public InputStream getContent() throws IOException {
		
			// The whole body ends up on the heap, including every stream's content.
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			
			for(int p=0;p<parts.size();p++)
			{
				Segment segment=(Segment)parts.get(p);
				if(segment.type==TYPE_BYTES)			
				{									
					bout.write((byte[])segment.data,0,segment.length>0?segment.length:((byte[])segment.data).length);					
				}
				else if(segment.type==TYPE_STREAM)
				{					
					InputStream in = (InputStream) segment.data;
					byte[] buffer = new byte[2048];					
					int bytesRead;		
					
					// Unlike writeTo, this path does not record how many bytes were read.
					if(segment.length<0)
					{					
						
						
						while ((bytesRead = in.read(buffer)) != -1)
						{						
							bout.write(buffer,0,bytesRead);										
						}					
							
					}
					else
					{
						long count=segment.length;
						// Each read asks for no more than is still owed: with length 5000 the
						// requests are 2048, 2048, then 904, stopping early if the stream ends.
						while (count>0 && (bytesRead = in.read(buffer,0,(int)Math.min(2048, count))) != -1)
						{
							 bout.write(buffer, 0, bytesRead);
							 count-=bytesRead;
						}						
					}
					// A second call would find this stream already closed.
					in.close();
				}				
			}
			
			
			
			return new ByteArrayInputStream(bout.toByteArray());
		
	}

	public long getContentLength() {
		int length=0;
		for(int p=0;p<parts.size();p++)
		{
			Segment segment=(Segment)parts.get(p);
			// A byte segment at -1 counts its whole array, so a 10-byte array plus a stream of 20
			// gives 30. After writeTo has copied an unknown-length stream, its recorded count lets
			// this return a total.
			if(segment.length<0 && segment.type==TYPE_BYTES)
				length+=((byte[])segment.data).length;
			else if(segment.length<0)
				return -1;
			else 
				length+=segment.length;
		}
		return length;
	}

	/**
	 * Stream segments are consumed and closed on the first write.
	 */
	public boolean isRepeatable() {
		return false;
	}

	public boolean isStreaming() {
		return false;
	}

	public void writeTo(OutputStream out) throws IOException {
		if (out == null) {
	          throw new IllegalArgumentException("Output stream may not be null");
	        }
		
		for(int p=0;p<parts.size();p++)
		{
			Segment segment=(Segment)parts.get(p);
				
			if(segment.type==TYPE_BYTES)			
			{									
				out.write((byte[])segment.data,0,segment.length>0?segment.length:((byte[])segment.data).length);
			}
			else if(segment.type==TYPE_STREAM)
			{	
				InputStream in = (InputStream) segment.data;
				if(in!=null) 
				{
					byte[] buffer = new byte[2048];					
					int bytesRead;		
					
					if(segment.length<0)
					{					
						// unknown length: copy everything and record the number of bytes written
						segment.length=0;						
						while ((bytesRead = in.read(buffer)) != -1)
						{								 
							 out.write(buffer, 0, bytesRead);		
							 segment.length+=bytesRead;
						}						
					}
					else
					{
						long count=segment.length;
						while (count>0 && (bytesRead = in.read(buffer,0,(int)Math.min(2048, count))) != -1)
						{
							 out.write(buffer, 0, bytesRead);
							 count-=bytesRead;
						}						
					}
					in.close();	
				}
				
			}								
		}
		// Flushes after all segments but leaves the stream open for the caller.
		out.flush();
		
		
	}
	
}

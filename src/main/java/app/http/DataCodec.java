/*
 * Declares a contract that turns byte arrays into other byte arrays in both directions and reports
 * its settings and open or closed state.
 */
package app.http;

public interface DataCodec {

	boolean isEnabled();

	String getKey();

	int getFlags();

	byte[] encode(byte[] value);	
	
	byte[] decode(byte[]  value);
	
	long sizeOf(String value);

	int getIndex();

	String   getVersion();

	String   getName();

	String   getLabel();

	String[] getNames();

	int getCapacity();

	int getOffset();

	int getWidth();

	int getLimit();
	
	int getPriority();

	boolean isClosed();

	boolean isValid();

	
}

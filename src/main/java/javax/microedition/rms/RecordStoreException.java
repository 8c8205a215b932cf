// MIDP record store failure; unchecked here so that callers outside a try compile.
package javax.microedition.rms;

public class RecordStoreException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RecordStoreException() {
		super();
	}

	/**
	 * Every throw in RecordStore passes a message naming the store or the value that failed.
	 */
	public RecordStoreException(String message) {
		super(message);
	}
}

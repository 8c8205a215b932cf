// MIDP record store kept as one file per store in the directory given by setDirectory.
package javax.microedition.rms;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A store is the file "&lt;hex of the UTF-8 name&gt;.rms": an int next record id, an int record
 * count, then each record as int id, int length and its bytes. Every change is written at once.
 * Opening an open store again gives the same object; it stays open until closed as many times.
 */
public class RecordStore {
	private static final String SUFFIX = ".rms";
	/**
	 * One lock for the whole class guards directory, the open map and every store's records, so
	 * all stores are used one call at a time.
	 */
	private static final Object LOCK = new Object();
	private static File directory;
	/**
	 * Maps each open name to its single object, which is what lets a second open share that object
	 * and its openCount.
	 */
	private static final Map<String, RecordStore> open = new HashMap<String, RecordStore>();

	private final String name;
	private final File file;
	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	private int nextId = 1;
	/**
	 * Counts the opens not yet closed; 0 means closed, and checkOpen then rejects every record
	 * call.
	 */
	private int openCount;

	private RecordStore(String name, File file) {
		this.name = name;
		this.file = file;
	}

	/** Sets the directory that holds the stores (the app's files directory). */
	public static void setDirectory(File dir) {
		synchronized (LOCK) {
			directory = dir;
			// Objects opened under the old directory keep their own file and count, but the next
			// open of a name builds a new object in the new directory.
			open.clear();
		}
	}

	/** Names of the existing stores, or null when there are none. */
	public static String[] listRecordStores() {
		synchronized (LOCK) {
			File[] files = directory == null ? null : directory.listFiles();
			if (files == null) {
				// Returns null both when the directory is unset or unreadable and when it holds no
				// stores.
				return null;
			}
			List<String> names = new ArrayList<String>();
			for (File f : files) {
				String name = nameOf(f.getName());
				// Leftover ".rms.tmp" files fail nameOf, since they don't end in the suffix.
				if (name != null && f.isFile()) {
					names.add(name);
				}
			}
			return names.isEmpty() ? null : names.toArray(new String[names.size()]);
		}
	}

	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary,
			int authmode, boolean writable) {
		// authmode and writable are ignored.
		return openRecordStore(recordStoreName, createIfNecessary);
	}

	/** Opens the store; a missing one is created only with createIfNecessary, else it throws. */
	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary) {
		synchronized (LOCK) {
			RecordStore rs = open.get(recordStoreName);
			if (rs == null) {
				rs = new RecordStore(recordStoreName, fileOf(recordStoreName));
				if (rs.file.isFile()) {
					rs.load();
				} else if (createIfNecessary) {
					// A new store is written at once, with next id 1 and no records, so it is
					// listed even before its first record.
					rs.save();
				} else {
					throw new RecordStoreException("record store not found: " + recordStoreName);
				}
				open.put(recordStoreName, rs);
			}
			// Every open counts, the first one included, so closeRecordStore must be called as
			// often.
			rs.openCount++;
			return rs;
		}
	}

	/** Deletes a store that is not open; a missing or open one throws. */
	public static void deleteRecordStore(String recordStoreName) {
		synchronized (LOCK) {
			// An open store can't be deleted, so its file never vanishes under an object that
			// still writes to it.
			if (open.containsKey(recordStoreName)) {
				throw new RecordStoreException("record store is open: " + recordStoreName);
			}
			File f = fileOf(recordStoreName);
			if (!f.isFile()) {
				throw new RecordStoreException("record store not found: " + recordStoreName);
			}
			if (!f.delete()) {
				throw new RecordStoreException("cannot delete record store: " + recordStoreName);
			}
		}
	}

	public void closeRecordStore() {
		synchronized (LOCK) {
			// Closing more often than opening throws here instead of driving the count below 0.
			checkOpen();
			openCount--;
			if (openCount == 0) {
				// Once fully closed, the object is dropped, so the next open reads the file again.
				open.remove(name);
			}
		}
	}

	public int getNumRecords() {
		synchronized (LOCK) {
			checkOpen();
			return records.size();
		}
	}

	/** Adds a record of numBytes from data[offset] and returns its id: 1 first, then higher. */
	public int addRecord(byte[] data, int offset, int numBytes) {
		synchronized (LOCK) {
			checkOpen();
			int id = nextId;
			// Ids are never reused: nextId only grows and is saved, so adding two records to a new
			// store gives ids 1 and 2 and leaves nextId at 3.
			records.put(id, copy(data, offset, numBytes));
			nextId++;
			save();
			return id;
		}
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) {
		synchronized (LOCK) {
			checkOpen();
			checkId(recordId);
			records.put(recordId, copy(newData, offset, numBytes));
			save();
		}
	}

	/** A copy of the record's bytes, or null when it holds none, as in MIDP. */
	public byte[] getRecord(int recordId) {
		synchronized (LOCK) {
			checkOpen();
			checkId(recordId);
			byte[] data = records.get(recordId);
			// A record stored from zero bytes comes back as null; otherwise a clone is returned,
			// so changes made by the caller don't reach the store.
			return data.length == 0 ? null : data.clone();
		}
	}

	private void checkOpen() {
		if (openCount <= 0) {
			throw new RecordStoreException("record store not open: " + name);
		}
	}

	private void checkId(int recordId) {
		if (!records.containsKey(recordId)) {
			throw new RecordStoreException("invalid record id " + recordId + " in " + name);
		}
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		if (data == null) {
			// Null data with numBytes 0 makes an empty record.
			if (numBytes != 0) {
				throw new NullPointerException();
			}
			return new byte[0];
		}
		if (offset < 0 || numBytes < 0 || offset + numBytes > data.length) {
			throw new ArrayIndexOutOfBoundsException("offset " + offset + ", length " + numBytes);
		}
		return Arrays.copyOfRange(data, offset, offset + numBytes);
	}

	private void load() {
		try (DataInputStream in = new DataInputStream(
				new BufferedInputStream(new FileInputStream(file)))) {
			// The stored nextId is used as it is, not derived from the highest id read.
			nextId = in.readInt();
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				int id = in.readInt();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				records.put(id, data);
			}
		} catch (IOException e) {
			// A short file, one that ends before count records are read, also ends up here.
			throw new RecordStoreException("cannot read record store " + name + ": " + e);
		}
	}

	/** Writes a new file beside the old one, then renames it over the old one. */
	private void save() {
		// The old file is untouched until the rename, so a failed write leaves it as it was.
		File tmp = new File(file.getPath() + ".tmp");
		try (DataOutputStream out = new DataOutputStream(
				new BufferedOutputStream(new FileOutputStream(tmp)))) {
			out.writeInt(nextId);
			out.writeInt(records.size());
			for (Map.Entry<Integer, byte[]> e : records.entrySet()) {
				out.writeInt(e.getKey());
				out.writeInt(e.getValue().length);
				out.write(e.getValue());
			}
		} catch (IOException e) {
			tmp.delete();
			throw new RecordStoreException("cannot write record store " + name + ": " + e);
		}
		if (!tmp.renameTo(file)) {
			tmp.delete();
			throw new RecordStoreException("cannot write record store " + name);
		}
	}

	private static File fileOf(String name) {
		if (directory == null) {
			throw new RecordStoreException("RecordStore.setDirectory was not called");
		}
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("record store name is empty");
		}
		StringBuilder sb = new StringBuilder();
		// Hex of the UTF-8 bytes makes any name a valid file name; e.g. "hi" has bytes 0x68 0x69
		// and becomes "6869.rms".
		for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return new File(directory, sb.append(SUFFIX).toString());
	}

	/** The store name a file name stands for, or null when it is not a store's file. */
	private static String nameOf(String fileName) {
		if (!fileName.endsWith(SUFFIX)) {
			return null;
		}
		String hex = fileName.substring(0, fileName.length() - SUFFIX.length());
		// An empty or odd-length stem, as in "abc.rms", does not name a store file.
		if (hex.length() == 0 || hex.length() % 2 != 0) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Character.digit accepts both cases, so upper-case hex names decode too, though
			// fileOf writes lower case.
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}
}

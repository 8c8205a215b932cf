// Tests of RecordStore kept as files in a directory.
package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecordStoreTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		// Every test keeps its stores in a fresh temporary directory, so no test sees another's
		// records.
		RecordStore.setDirectory(folder.getRoot());
	}

	@Test
	public void addGivesIdsFromOneAndSetGetRoundTrip() {
		RecordStore rs = RecordStore.openRecordStore("score1", true);
		// addRecord stores only the given slice, here bytes 1 and 2; ids start at 1 and count up.
		assertEquals(1, rs.addRecord(new byte[] { 9, 1, 2 }, 1, 2));
		assertEquals(2, rs.addRecord(new byte[] { 3 }, 0, 1));
		assertEquals(2, rs.getNumRecords());
		assertArrayEquals(new byte[] { 1, 2 }, rs.getRecord(1));
		rs.setRecord(1, new byte[] { 4, 5, 6 }, 0, 3);
		byte[] got = rs.getRecord(1);
		assertArrayEquals(new byte[] { 4, 5, 6 }, got);
		// getRecord hands back a copy, so changing it leaves the stored bytes as they were.
		got[0] = 0;
		assertArrayEquals(new byte[] { 4, 5, 6 }, rs.getRecord(1));
		try {
			// An id that was never added throws RecordStoreException.
			rs.getRecord(3);
			fail();
		} catch (RecordStoreException e) {
		}
		rs.closeRecordStore();
	}

	@Test
	public void listIsNullWhenNoneAndMissingStoreThrows() {
		// With no stores, listRecordStores returns null rather than an empty array, and a failed
		// open without create makes no store.
		assertNull(RecordStore.listRecordStores());
		try {
			RecordStore.openRecordStore("score2", false);
			fail();
		} catch (RecordStoreException e) {
		}
		assertNull(RecordStore.listRecordStores());
	}

	@Test
	public void recordsOutliveCloseAndReopen() {
		// A name with a space and a slash must round-trip through the directory as a single store.
		RecordStore rs = RecordStore.openRecordStore("play game/Times", true, 0, false);
		rs.addRecord(new byte[] { 7, 8 }, 0, 2);
		rs.closeRecordStore();
		RecordStore.setDirectory(folder.getRoot());
		// After the directory is set anew, the store is still listed and its record reads back
		// from the files.
		assertArrayEquals(new String[] { "play game/Times" }, RecordStore.listRecordStores());
		rs = RecordStore.openRecordStore("play game/Times", false);
		assertEquals(1, rs.getNumRecords());
		assertArrayEquals(new byte[] { 7, 8 }, rs.getRecord(1));
		// Ids continue after the reopened record, so the empty record gets 2.
		assertEquals(2, rs.addRecord(new byte[0], 0, 0));
		rs.closeRecordStore();
	}

	@Test
	public void deleteRemovesTheStore() {
		RecordStore.openRecordStore("a", true).closeRecordStore();
		RecordStore.openRecordStore("b", true).closeRecordStore();
		// Deleting a store removes it from the list and makes opening it without create fail.
		RecordStore.deleteRecordStore("a");
		assertArrayEquals(new String[] { "b" }, RecordStore.listRecordStores());
		RecordStore.deleteRecordStore("b");
		assertNull(RecordStore.listRecordStores());
		try {
			RecordStore.openRecordStore("a", false);
			fail();
		} catch (RecordStoreException e) {
		}
	}
}

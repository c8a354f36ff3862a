/*
 * Exercises the RandomX bindings against known hashes. One test hashes in light mode, re-keying
 * the cache between VMs. The other fills a full dataset in parallel slices and checks one item
 * against a separately built copy before hashing. Both rely on key "test key 000" giving the same
 * hash of "This is a test" in either mode.
 */
package uk.teldelor.randomx4j;

import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import org.junit.Test;

import java.util.HexFormat;
import java.util.stream.LongStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Tests the bindings against hashes computed by librandomx itself.
 */
public class RandomXTest {
	/**
	 * Shared by both tests, because cache mode and full-dataset mode must agree for the same key
	 * and input.
	 */
	private static final String KEY_000_HASH = "639183aae1bf4c9a35884cb46b09cad9175f04efd7684e7262a0ac1c2f0b4e3f";

	private static Pointer cache(int flags, String key) {
		Pointer cache = RandomX.allocCache(flags);
		RandomX.initCache(cache, key.getBytes());
		return cache;
	}

	private static String hash(Pointer vm, String input) {
		return HexFormat.of().formatHex(RandomX.calculateHash(vm, input.getBytes()));
	}

	@Test
	public void hashesWithCache() {
		int flags = RandomX.getFlags();
		Pointer cache = cache(flags, "test key 000");
		Pointer vm = RandomX.createVm(flags, cache, null);
		String first = hash(vm, "This is a test");
		RandomX.initCache(cache, "test key 001".getBytes());
		RandomX.destroyVm(vm);
		vm = RandomX.createVm(flags, cache, null);
		String second = hash(vm, "sed do eiusmod tempor incididunt ut labore et dolore magna aliqua");
		// An empty key is also accepted, and the third expected hash covers it.
		RandomX.initCache(cache, new byte[0]);
		RandomX.destroyVm(vm);
		vm = RandomX.createVm(flags, cache, null);
		String empty = hash(vm, "");
		RandomX.destroyVm(vm);
		RandomX.releaseCache(cache);
		assertEquals(KEY_000_HASH, first);
		assertEquals("e9ff4503201c0c2cca26d285c93ae883f9b1d30c9eb240b820756f2d5a7905fc", second);
		assertEquals("3123524bf9b08bb26a819572c58672f0196bf9aac2982aed0a39e6096f0b72a1", empty);
	}

	@Test
	public void hashesWithDataset() {
		int flags = RandomX.getFlags() | RandomXFlags.RANDOMX_FLAG_FULL_MEM;
		Pointer cache = cache(flags, "test key 000");
		Pointer dataset = RandomX.allocDataset(flags);
		long count = RandomX.datasetItemCount().longValue();
		// Slice boundaries are count*part/parts, so with count 10 and parts 4 the starts are 0, 2,
		// 5, 7 and the lengths 2, 3, 2, 3, covering every item exactly once.
		int parts = Runtime.getRuntime().availableProcessors();
		// Each part initialises its own item range, so the parts run on all cores at once.
		LongStream.range(0, parts).parallel().forEach(part -> RandomX.initDataset(dataset, cache,
				new NativeLong(count * part / parts), new NativeLong(count * (part + 1) / parts - count * part / parts)));
		// The last item falls in the final slice, whose end is count itself; it is rebuilt alone
		// in a second dataset for comparison.
		long item = count - 1;
		Pointer single = RandomX.allocDataset(flags);
		RandomX.initDataset(single, cache, new NativeLong(item), new NativeLong(1));
		// The offset is in bytes: item index times DATASET_ITEM_SIZE.
		long offset = item * RandomX.DATASET_ITEM_SIZE;
		byte[] expected = RandomX.getDatasetMemory(single).getByteArray(offset, RandomX.DATASET_ITEM_SIZE);
		byte[] actual = RandomX.getDatasetMemory(dataset).getByteArray(offset, RandomX.DATASET_ITEM_SIZE);
		RandomX.releaseDataset(single);
		RandomX.releaseCache(cache);
		// The VM is given only the dataset; the cache was released once the dataset had been
		// filled from it.
		Pointer vm = RandomX.createVm(flags, null, dataset);
		String hash = hash(vm, "This is a test");
		RandomX.destroyVm(vm);
		RandomX.releaseDataset(dataset);
		// Assertions run after every release, so a failing check leaves no native memory held.
		assertArrayEquals(expected, actual);
		assertEquals(KEY_000_HASH, hash);
	}
}

/*
 * Binds the native RandomX library through JNA direct mapping and adds byte-array wrappers around
 * its key and hash calls. Cache, dataset and VM are opaque native pointers that the caller passes
 * between calls; createVm takes a cache and a dataset pointer. The wrappers copy Java arrays into
 * native Memory before calling the private natives.
 */
package uk.teldelor.randomx4j;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;

import java.util.Map;

/**
 * Bindings for the RandomX library.
 */
@SuppressWarnings("SpellCheckingInspection")
public class RandomX {
	static {
		// Registers every native method in this class against the "randomx" library, with the
		// mapper supplying the exported symbol name for each method.
		Native.register(NativeLibrary.getInstance("randomx", Map.of(Library.OPTION_FUNCTION_MAPPER, new RandomXFunctionMapper())));
	}

	/**
	 * Sizes the native output buffer and the array returned by calculateHash.
	 */
	public static int HASH_SIZE = 32;
	public static int DATASET_ITEM_SIZE = 64;

	public static native int getFlags();

	public static native Pointer allocCache(int flags);

	private static native void initCache(Pointer cache, Memory key, NativeLong keySize);

	public static void initCache(Pointer cache, byte[] key) {
		// JNA rejects a zero-size Memory, so an empty key gets one byte; the size passed stays 0.
		Memory memory = new Memory(Math.max(key.length, 1));
		memory.write(0, key, 0, key.length);
		initCache(cache, memory, new NativeLong(key.length));
	}

	public static native void releaseCache(Pointer cache);

	public static native Pointer createVm(int flags, Pointer cache, Pointer dataset);

	public static native Pointer allocDataset(int flags);

	public static native NativeLong datasetItemCount();

	public static native void initDataset(Pointer dataset, Pointer cache, NativeLong startItem, NativeLong itemCount);

	public static native Pointer getDatasetMemory(Pointer dataset);

	public static native void releaseDataset(Pointer dataset);

	public static native void destroyVm(Pointer vm);

	private static native void calculateHash(Pointer vm, Memory input, NativeLong inputSize, Memory output);

	public static byte[] calculateHash(Pointer vm, byte[] input) {
		// As in initCache, an empty input still gets a one-byte buffer while the size passed stays
		// 0.
		Memory inputMemory = new Memory(Math.max(input.length, 1));
		inputMemory.write(0, input, 0, input.length);
		Memory outputMemory = new Memory(HASH_SIZE);

		calculateHash(vm, inputMemory, new NativeLong(input.length), outputMemory);

		// Copies the 32 written bytes into a new Java array.
		return outputMemory.getByteArray(0, HASH_SIZE);
	}
}

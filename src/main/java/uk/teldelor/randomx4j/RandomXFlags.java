/*
 * Bit values for the int flags arguments of the RandomX calls, combined with bitwise OR.
 */
package uk.teldelor.randomx4j;

/**
 * RandomX flags.
 */
@SuppressWarnings({"unused", "SpellCheckingInspection"})
public interface RandomXFlags {
	int RANDOMX_FLAG_DEFAULT = 0;
	int RANDOMX_FLAG_LARGE_PAGES = 1;
	int RANDOMX_FLAG_HARD_AES = 2;
	int RANDOMX_FLAG_FULL_MEM = 4;
	int RANDOMX_FLAG_JIT = 8;
	int RANDOMX_FLAG_SECURE = 16;
	int RANDOMX_FLAG_ARGON2_SSSE3 = 32;
	int RANDOMX_FLAG_ARGON2_AVX2 = 64;
	// Both Argon2 bits together: 32 | 64 = 96.
	int RANDOMX_FLAG_ARGON2 = RANDOMX_FLAG_ARGON2_SSSE3 | RANDOMX_FLAG_ARGON2_AVX2;
}

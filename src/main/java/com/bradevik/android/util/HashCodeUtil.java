package com.bradevik.android.util;

/**
 * Helper for hashCode() implementations, the companion of {@link EqualsUtil}: start from a seed
 * and fold in each significant field in turn.
 */
public final class HashCodeUtil {

	private static final int ODD_PRIME_NUMBER = 37;

	private HashCodeUtil() {
	}

	/**
	 * Folds the hash of object into seed. A null object adds nothing beyond the prime step.
	 */
	public static int hash(int seed, Object object) {
		int result = ODD_PRIME_NUMBER * seed;
		if (object != null) {
			result += object.hashCode();
		}
		return result;
	}
}

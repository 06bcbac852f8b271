/*
 * Null-safe equality helpers for primitives and objects, to use inside equals methods.
 */
package com.bradevik.android.util;

/**
 * Provides helper methods for better Object.equals impl.
 */
public final class EqualsUtil {

	public static boolean areEqual(float f1, float f2){
		// Comparing bit patterns makes NaN equal NaN and 0.0f differ from -0.0f, unlike ==.
		return Float.floatToIntBits(f1) == Float.floatToIntBits(f2);
	}

	public static boolean areEqual(double d1, double d2){
		return Double.doubleToLongBits(d1) == Double.doubleToLongBits(d2);
	}

	public static boolean areEqual(Object obj1, Object obj2) {
		return obj1 == null ? obj2 == null : obj1.equals(obj2);
	}

	public static boolean areEqual(char c1, char c2){
		return c1 == c2;
	}
	public static boolean areEqual(long c1, long c2){
		return c1 == c2;
	}

	public static boolean areEqual(boolean bool1, boolean bool2){
		return bool1 == bool2;
	}

}

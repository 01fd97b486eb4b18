/*
 * Treats null, empty and whitespace-only values as empty; "  " gives true.
 */
package com.example.util;

public class StringUtil {
	 public static boolean isEmpty(Object str) {
		  return str == null || "".equals(str.toString().trim());
		 }
}

// Stand-in for the thinkland SMS SDK's CommonFun: the stand-in SMS service needs no set-up, so
// initialize does nothing.
package com.thinkland.sdk.util;

import android.content.Context;

public class CommonFun {

	public static void initialize(Context context, boolean debug) {
	}
}

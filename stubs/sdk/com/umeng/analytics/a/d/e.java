// Stand-in for the Umeng analytics SDK's obfuscated time helper com.umeng.analytics.a.d.e.
package com.umeng.analytics.a.d;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time helpers of the analytics part. */
public class e {
	/** Formats a time in milliseconds as "yyyy-MM-dd HH:mm:ss" in local time. */
	public static String a(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}
}

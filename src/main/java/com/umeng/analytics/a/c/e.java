/*
 * Serializable record of a list, two longs and a name, all fixed at construction, plus a string
 * that the constructor derives from the fourth argument through the static call in f.
 */
package com.umeng.analytics.a.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class e implements Serializable{
	
	private static final long a = 1L;
	private List b = new ArrayList();
	private long d;
	private String c;
	private long e;
	private String f;
	
	public e(List items, long startTime, String name, long timestamp) {
		this.b = items;
		this.d = startTime;
		this.c = name;
		this.e = timestamp;
		f();
	}
	
	
	private void f(){
		f = com.umeng.analytics.a.d.e.a(e);
	}
	
	/**
	 * Getter letters do not match field letters: b() returns c, c() returns d, d() returns e, and
	 * e() returns f.
	 */
	public List a() {
		return b;
	}
	
	public String b() {
		return c;
	}
	
	public long c() {
		return d;
	}
	
	public long d() {
		return e;
	}
	
	public String e() {
		return f;
	}
}

/*
 * Holds a byte array together with an int size, both public and writable.
 */
package com.belberel.sdk.pay;

class Mybuf {
	public byte []buf = null;
	public int size = 0;
	public Mybuf(byte[] buf, int size){
		this.buf = buf;
		this.size = size;
	}
}

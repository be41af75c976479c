/*
 * Mutable holder for an array reference: set swaps the whole array, while the element accessors
 * read and write that same array, with no copy taken.
 */
package com.tumblr.erdaepfelsalat.util.mutable;

public class MArray<T> {

	private T[] array;
	
	public MArray(T[] array) {
		this.array = array;
	}
	
	public void set(T[] array) {
		this.array = array;
	}
	
	public T[] get() {
		return this.array;
	}
	
	public void setAtI(int i, T obj) {
		this.array[i] = obj;
	}
	
	public T getAtI(int i) {
		return this.array[i];
	}
	
	public int size() {
		return this.array.length;
	}
}

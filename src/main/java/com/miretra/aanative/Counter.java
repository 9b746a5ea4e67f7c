/*
 * Supplies sequential indices: the first next() yields 0, and current() returns -1 until then.
 */
package com.miretra.aanative;

public class Counter {
    int value = -1;

    int next() {
	return ++value;
    }

    int current() {
	return value;
    }
}

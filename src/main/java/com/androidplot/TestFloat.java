/*
 * Parses "0" with Float.valueOf and prints the Float, shown as 0.0.
 */
package com.androidplot;

public class TestFloat {
	public static void main(String[] args) {
		String valueFloat = "0";
		Float floatNum = Float.valueOf(valueFloat);
		System.out.println(floatNum);

	}
}

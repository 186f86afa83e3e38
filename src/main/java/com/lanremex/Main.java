/*
 * Entry point whose main method does nothing and returns at once.
 */
package com.lanremex;

public class Main {
	public static void main(String[] args) {
	}
}

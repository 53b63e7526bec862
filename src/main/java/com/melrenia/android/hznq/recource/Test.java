/*
 * Prints the text that String.valueOf gives for AUTUMN, the form changeSkin stores.
 */
package com.melrenia.android.hznq.recource;

public class Test {
	public static void main(String[] args) {
		System.out.print(String.valueOf(SkinManager.SkinSeason.AUTUMN));
	}
	
}

package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Stand-in for the chat UI library's HanziToPinyin: splits a text into tokens, one a character;
 * a Chinese character's target is its pinyin without tones (from the platform's ICU
 * transliterator, Android 7 and up), any other character's is the character itself.
 */
public class HanziToPinyin {

	private static HanziToPinyin instance;

	private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized HanziToPinyin getInstance() {
		if (instance == null) {
			instance = new HanziToPinyin();
		}
		return instance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		for (int i = 0; i < input.length(); ) {
			int c = input.codePointAt(i);
			String source = new String(Character.toChars(c));
			i += source.length();
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				tokens.add(new Token(toLatin.transliterate(source)));
			} else {
				tokens.add(new Token(source));
			}
		}
		return tokens;
	}

	public static class Token {
		public final String target;

		Token(String target) {
			this.target = target;
		}
	}
}

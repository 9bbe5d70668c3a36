package com.galvanor.muslimtaqvim.controler.ext;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Arabic text in its joined letter forms (presentation forms), for views that draw the letters
 * one by one without shaping them.
 */
public class ArabicUtilities {

	/**
	 * Each letter takes its isolated, initial, medial or final form, and lam-alef pairs become one
	 * ligature; text that can't be shaped comes back unchanged.
	 */
	public static String reshapeSentence(String sentence) {
		if (sentence == null)
			return null;
		try {
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE | ArabicShaping.LENGTH_GROW_SHRINK)
					.shape(sentence);
		} catch (ArabicShapingException e) {
			e.printStackTrace();
			return sentence;
		}
	}
}

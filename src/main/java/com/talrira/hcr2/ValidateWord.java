/*
 * Builds a words-API callback whose two handlers are empty, so word-check results and
 * notifications are ignored.
 */
package com.talrira.hcr2;

import com.talrator.common.wordsapi.IWordsApiCallback;

public class ValidateWord {
	private static IWordsApiCallback getIWordsApiCallback() {
		return new IWordsApiCallback() {
			@Override
			public void onCheckWordResultReceived(int result, String resultDetails) {}

			@Override
			public void onCheckWord() {}
		};
	}
}

/*
 * Answer of the words API's check of a word.
 */
package com.talrator.common.wordsapi;

public interface IWordsApiCallback {
    void onCheckWordResultReceived(int result, String resultDetails);

    void onCheckWord();
}

/*
 * Declares an empty class that holds no state and defines no behavior.
 */
package com.melrenia.android.core.dialog;

public class OfflineDialog {

}

/*
 * Empty public class with no fields, methods or behaviour.
 */
package com.melrenia.android.hznq.domain;

public class Add {
}

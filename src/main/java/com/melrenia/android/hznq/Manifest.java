/*
 * Holds the two custom download-manager permission names as string constants under a nested
 * permission class.
 */
package com.melrenia.android.hznq;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final String ACCESS_DOWNLOAD_MANAGER="com.melrenia.android.core.downloadmanager.permission.ACCESS_DOWNLOAD_MANAGER";
    public static final String SEND_DOWNLOAD_COMPLETED_INTENTS="com.melrenia.android.core.downloadmanager.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
  }
}

/*
 * Extends Apache HttpMime's FileBody with a separate name string. Each constructor forwards the
 * file, and where given the filename, MIME type and charset, to FileBody, then stores the name.
 */
package com.melrenia.android.core.domain;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;

public class UploadFile extends FileBody {
    public UploadFile(String name, File file) {
        super(file);
        this.name = name;
    }

    public UploadFile(String name, File file, String mimeType) {
        super(file, mimeType);
        this.name = name;
    }

    public UploadFile(String name, File file, String mimeType, String charset) {
        super(file, mimeType, charset);
        this.name = name;
    }

    public UploadFile(String name, File file, String filename, String mimeType, String charset) {
        super(file, filename, mimeType, charset);
        this.name = name;
    }


    /**
     * Kept apart from FileBody's own filename, which only the five-argument constructor sets
     * explicitly.
     */
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

}

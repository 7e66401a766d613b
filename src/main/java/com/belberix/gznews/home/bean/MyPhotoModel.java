/*
 * Holds one chosen photo for the photo grid: the decoded bitmap that MyPhotoGridViewAdapter draws,
 * plus files and path strings kept alongside it. Setting one field never updates another, so
 * bitmap, file, the paths and orignalFile can disagree unless the caller keeps them in step.
 */
package com.belberix.gznews.home.bean;

import android.graphics.Bitmap;
import java.io.File;

public class MyPhotoModel {
    /**
     * MyPhotoGridViewAdapter passes this straight to setImageBitmap, so null leaves the tile
     * empty.
     */
    private Bitmap bitmap;
    private File file;
    private String fileName;
    private String filePath;
    private String thumbnailFilePath;
    private File orignalFile;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbnailFilePath() {
        return thumbnailFilePath;
    }

    public void setThumbnailFilePath(String thumbnailFilePath) {
        this.thumbnailFilePath = thumbnailFilePath;
    }

    public File getOrignalFile() {
        return orignalFile;
    }

    public void setOrignalFile(File orignalFile) {
        this.orignalFile = orignalFile;
    }
}

/*
 * Carries a list of photo strings in one public, mutable field.
 */
package com.garbenia.library.bean;

import java.util.List;

public class PhotoBusBean {

    private static final String TAG = "PhotoBusBean";

    public List<String> mPhotoList;

}

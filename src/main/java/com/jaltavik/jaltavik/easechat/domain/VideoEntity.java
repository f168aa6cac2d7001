/*
 * A plain holder of public fields for one video: id, duration, size, title and file path.
 */
package com.jaltavik.jaltavik.easechat.domain;

public class VideoEntity {
    public int ID, duration, size;
    public String title, filePath;
}

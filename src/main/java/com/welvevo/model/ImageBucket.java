/*
 * A media folder holding its display name, its images and a count that AlbumHelper raises with
 * each image it adds.
 */
package com.welvevo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册（图片所在目录）
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<ImageItem>();
}

/*
 * Reads every image in external storage from the media store, newest modified first, and groups
 * them by bucket id into ImageBucket objects. One lazily created instance keeps the grouping. init
 * must supply a Context before the first getImagesBucketList call. That call builds the list once
 * and rebuilds it only when refresh is true.
 */
package com.welvevo.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welvevo.model.ImageBucket;
import com.welvevo.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从媒体库读取图片，按目录分组
 */
public class AlbumHelper {
    private static AlbumHelper instance;
    private Context context;
    /**
     * Insertion order is kept, so with the descending sort the bucket holding the newest image
     * comes first.
     */
    private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
    public boolean hasBuildImagesBucketList = false;

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // A new list is returned each call, so changing it leaves the cached map alone; the
        // ImageBucket objects in it are shared, not copied.
        return new ArrayList<ImageBucket>(bucketList.values());
    }

    private void buildImagesBucketList() {
        // Clearing first makes a rebuild replace the buckets instead of adding the same images to
        // them a second time.
        bucketList.clear();
        Cursor cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cur != null) {
            while (cur.moveToNext()) {
                // Indexes follow the projection order: 0 is the id, 1 the path, 2 the bucket id
                // and 3 the bucket name.
                String bucketId = cur.getString(2);
                ImageBucket bucket = bucketList.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cur.getString(3);
                    bucketList.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cur.getString(0);
                item.imagePath = cur.getString(1);
                bucket.imageList.add(item);
                bucket.count++;
            }
            cur.close();
        }
        // Set even when the query returns null, so the result is an empty list until a refresh is
        // asked for.
        hasBuildImagesBucketList = true;
    }
}

/*
 * Lists the device's image folders as a grid, each cell showing a cover image, the folder name and
 * its image count. Folder data comes from AlbumHelper once in onCreate and is held in contentList,
 * which the adapter reads for its count and for each cell. Tapping a cover opens
 * FrmShowAllPhotoActivity with that folder's name and image list. The right-hand navigation button
 * clears the shared selection in SelectPhotosAction and closes the screen.
 */
package com.quaralia.mobileoa.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.action.FrmAction;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.resource.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welvevo.action.SelectPhotosAction;
import com.welvevo.model.ImageBucket;
import com.welvevo.util.AlbumHelper;

import java.io.Serializable;
import java.util.List;

public class FrmPhotoAlbumActivity extends MOABaseActivity {

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    private List<ImageBucket> contentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_selectphotos_image_file);
        getNbBar().setNBTitle("相册");
        getNbBar().nbRightText.setText("取消");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        imageLoader = ImageLoader.getInstance();
        // Placeholder options shared by the image load in every cell.
        options = FrmAction.getImageLoaderOptions(R.drawable.img_camera_no_pictures);

        // Registers in the same shared activity list that the gallery preview uses.
        SelectPhotosAction.activityList.add(this);
        GridView gridView = (GridView) findViewById(R.id.fileGridView);
        AlbumHelper helper = AlbumHelper.getHelper();
        // init must run before getImagesBucketList and is given the application context rather
        // than this activity.
        helper.init(getApplicationContext());
        contentList = helper.getImagesBucketList(true);
        // With no folders the grid is hidden. The adapter is still attached and reports zero
        // cells.
        if (contentList.size() == 0) {
            gridView.setVisibility(View.GONE);
        }
        FolderAdapter folderAdapter = new FolderAdapter();

        gridView.setAdapter(folderAdapter);
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        // Cancelling drops every photo picked so far, not only the ones picked from this screen.
        SelectPhotosAction.tempSelectBitmap.clear();
        finish();
    }

    /**
     * Caches a cell's three child views in the cell's tag so that recycled cells skip the
     * findViewById lookups.
     */
    private class ViewHolder {

        public ImageView imageView;

        public TextView folderName;

        public TextView fileNum;
    }

    public class FolderAdapter extends BaseAdapter {

        public int getCount() {
            return contentList.size();
        }

        /**
         * Cells read contentList by position directly, so no item object is returned, and the id
         * is the position itself.
         */
        public Object getItem(int item) {
            return null;
        }

        public long getItemId(int id) {
            return id;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.frm_selectphotos_folder, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.file_image);
                holder.folderName = (TextView) convertView.findViewById(R.id.name);
                holder.fileNum = (TextView) convertView.findViewById(R.id.filenum);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ImageBucket bucket = contentList.get(position);
            String facePath = "";
            // The cover is the first image's thumbnail, falling back to its full path when no
            // thumbnail is recorded. A folder with no images leaves facePath empty.
            if (bucket.imageList != null && bucket.imageList.size() > 0) {
                facePath = bucket.imageList.get(0).thumbnailPath;
                if (TextUtils.isEmpty(facePath)) {
                    facePath = bucket.imageList.get(0).imagePath;
                }
            }
            holder.folderName.setText(bucket.bucketName);
            // Concatenating with a string turns the int count into text; passing the int alone
            // would be read as a resource id.
            holder.fileNum.setText("" + bucket.count);

            // A failed load shows a toast chosen by failure type, with the same messages as the
            // gallery preview.
            imageLoader.displayImage("file://" + facePath, holder.imageView, options, new SimpleImageLoadingListener() {
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "图片加载失败";
                            break;
                        case DECODING_ERROR:
                            message = "图片加载失败";
                            break;
                        case NETWORK_DENIED:
                            message = "图片下载失败";
                            break;
                        case OUT_OF_MEMORY:
                            message = "内存不足";
                            break;
                        case UNKNOWN:
                            message = "图片加载失败";
                            break;
                    }
                    EpointToast.showShort(getActivity(), message);
                }
            });

            // Only the cover image opens the folder, not the name or the count. The list travels
            // in the intent as Serializable, so its runtime class must implement Serializable or
            // the cast fails.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FrmShowAllPhotoActivity.class);
                    intent.putExtra("folderName", bucket.bucketName);
                    intent.putExtra("imageList", (Serializable) bucket.imageList);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}

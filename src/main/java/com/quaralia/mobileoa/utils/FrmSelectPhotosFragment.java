/*
 * Shows the photos picked so far as a four-column grid, followed by an add tile while the limit
 * SelectPhotosAction.num is not reached. Tapping a photo opens FrmGalleryPreviewActivity at that
 * position. Tapping the add tile opens an action sheet for taking a picture or browsing
 * FrmPhotoAlbumActivity. Every screen shares SelectPhotosAction.tempSelectBitmap, so onResume
 * refreshes the grid to pick up changes made elsewhere. takePhoto names the camera file and stores
 * that name in fields, and onActivityResult reads those fields later to append the shot to the
 * shared list.
 */
package com.quaralia.mobileoa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.action.FrmAction;
import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.mobileim.utils.DateUtils;
import com.quaralia.resource.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvevo.action.SelectPhotosAction;
import com.welvevo.model.ImageItem;
import com.welvevo.util.AlbumHelper;

import java.io.File;
import java.io.IOException;

public class FrmSelectPhotosFragment extends SMPBaseFragment implements ActionSheet.MenuItemClickListener {

    // 拍照
    public static final int TAKE_PICTURE = 1;

    /**
     * Directory for camera shots, set in initData under the app storage path.
     */
    public String cameraDirPath;

    /**
     * Name of the last file handed to the camera. It is kept in a field because onActivityResult
     * needs it after the camera returns.
     */
    public String cameraFileName;

    public GridView noScrollgridview;

    public GridAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the action-sheet theme to the host activity before any view is built.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        // initEvent and initData both use the grid that initViews creates, so this order is
        // required.
        initViews();
        initEvent();
        initData();
    }

    public void initViews() {
        noScrollgridview = new GridView(getActivity());
        noScrollgridview.setHorizontalSpacing(2);
        noScrollgridview.setVerticalSpacing(5);
        noScrollgridview.setNumColumns(4);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        setLayout(noScrollgridview);
    }

    public void initEvent() {
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add tile sits at index size of the list, just past the last photo.
                if (position == SelectPhotosAction.tempSelectBitmap.size()) {
                    ActionSheet menuView = new ActionSheet(getActivity());
                    menuView.setCancelButtonTitle("取消");
                    menuView.addItems("拍照", "本地相册");
                    menuView.setItemClickListener(FrmSelectPhotosFragment.this);
                    menuView.setCancelableOnTouchMenuOutside(true);
                    menuView.showMenu();
                } else {
                    Intent intent = new Intent(getActivity(), FrmGalleryPreviewActivity.class);
                    // The grid position is also the index into tempSelectBitmap, and the preview
                    // uses it as its start page.
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    public void initData() {
        cameraDirPath = AppUtil.getStoragePath() + "/cache/";
        adapter = new GridAdapter(getActivity());
        noScrollgridview.setAdapter(adapter);
    }

    public void onItemClick(int itemPosition) {
        // Indexes follow addItems: 0 is 拍照 (take picture) and 1 is 本地相册 (local album).
        switch (itemPosition) {
            case 0:
                takePhoto();
                break;
            case 1:
                Intent intent = new Intent(getActivity(), FrmPhotoAlbumActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void takePhoto() {
        // The name depends only on DateUtils.getDateNum, so two shots that get the same number
        // reuse one file.
        cameraFileName = DateUtils.getDateNum() + ".jpg";
        File file = new File(cameraDirPath + cameraFileName);
        File pdir = new File(file.getParent());
        // Creates the cache directory on first use.
        if (!pdir.exists()) {
            pdir.mkdirs();
        }
        try {
            // An empty file is created first so the camera has a concrete target. If that fails, a
            // toast shows the path and the camera is not started.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            EpointToast.showShort(getActivity(), cameraDirPath + cameraFileName + "文件无法创建");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // With EXTRA_OUTPUT set, the camera writes the image to this file, so onActivityResult
        // never reads the result intent's data.
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // The shot is added only when the camera reports success and the list is below the
                // limit. Otherwise the file stays on disk but is not selected. Example: with num 9
                // and 9 photos already picked, the new photo is dropped.
                if (resultCode == Activity.RESULT_OK && SelectPhotosAction.tempSelectBitmap.size() < SelectPhotosAction.num) {
                    // Scans the file into the media store and resets AlbumHelper's built flag so
                    // that its folder list is built again.
                    IOHelp.scanImage(getContext(), cameraDirPath + cameraFileName, null);
                    AlbumHelper.getHelper().hasBuildImagesBucketList = false;
                    // Only imagePath is set, so the grid falls back to it because thumbnailPath is
                    // empty.
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.imagePath = cameraDirPath + cameraFileName;
                    SelectPhotosAction.tempSelectBitmap.add(takePhoto);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the grid after the preview or album screens have changed the shared list.
        adapter.notifyDataSetChanged();
        SelectPhotosAction.finishActys();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving this fragment clears the shared selection state and the image loader's memory
        // cache.
        SelectPhotosAction.clearCache();
        ImageLoader.getInstance().clearMemoryCache();
    }

    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private ImageLoader imageLoader;

        private DisplayImageOptions options;

        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance();
            options = FrmAction.getImageLoaderOptions(R.drawable.img_camera_no_pictures);
        }

        public int getMaxCount() {
            return SelectPhotosAction.num;
        }

        public int getCount() {
            // One extra cell holds the add tile until the limit is reached. Example with num 9: 3
            // photos picked gives 4 cells, and 9 picked gives 9 cells with no add tile.
            return (SelectPhotosAction.tempSelectBitmap.size() >= getMaxCount()) ? getMaxCount()
                    : (SelectPhotosAction.tempSelectBitmap.size() + 1);
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            System.out.println(getCount());
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String uri = "";
            if (position == SelectPhotosAction.tempSelectBitmap.size()) {
                if (position == getMaxCount()) {
                    holder.image.setVisibility(View.GONE);
                }
                uri = "drawable://" + R.drawable.frm_selectphotos_add;
            } else {
                // Uses the thumbnail if one is known, otherwise the full image path.
                String path = SelectPhotosAction.tempSelectBitmap.get(position).thumbnailPath;
                if (TextUtils.isEmpty(path)) {
                    path = SelectPhotosAction.tempSelectBitmap.get(position).imagePath;
                }
                uri = "file://" + path;
            }
            // Every cell, the add tile included, loads with the same placeholder options.
            imageLoader.displayImage(uri, holder.image, options);
            return convertView;
        }

        public class ViewHolder {

            public ImageView image;
        }
    }
}

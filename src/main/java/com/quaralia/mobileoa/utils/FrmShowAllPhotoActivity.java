/*
 * Shows every image of one album in a grid and toggles each tapped image in the shared list
 * SelectPhotosAction.tempSelectBitmap. The image list arrives as a serializable extra. Selection
 * state is not kept here; it is looked up by path in the shared list, so every screen reading that
 * list sees the same choices. A broadcast on showAllPhoto.broadcast.action redraws the grid. The
 * activity registers itself in SelectPhotosAction.activityList so the Done button can finish the
 * picking flow.
 */
package com.quaralia.mobileoa.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.quaralia.frame.action.FrmAction;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.resource.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvevo.action.SelectPhotosAction;
import com.welvevo.model.ImageItem;

import java.util.List;

/**
 * 一个相册的全部图片，点选加入或移出已选图片
 */
public class FrmShowAllPhotoActivity extends MOABaseActivity implements AdapterView.OnItemClickListener {

    private List<ImageItem> imageList;
    private PhotoAdapter adapter;

    /**
     * Redraws the grid, and with it the checkboxes, whenever the broadcast arrives while this
     * screen is registered.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_selectphotos_image_file);
        getNbBar().setNBTitle(getIntent().getStringExtra("folderName"));
        // The right-hand text acts as the Done button, handled in onNBRight.
        getNbBar().nbRightText.setText("完成");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        // Registered so that SelectPhotosAction.finishActys, called from onNBRight, can include
        // this screen.
        SelectPhotosAction.activityList.add(this);
        imageList = (List<ImageItem>) getIntent().getSerializableExtra("imageList");
        GridView gridView = (GridView) findViewById(R.id.fileGridView);
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        registerReceiver(receiver, new IntentFilter("showAllPhoto.broadcast.action"));
    }

    @Override
    public void onNBRight() {
        SelectPhotosAction.finishActys();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the receiver must be unregistered before the
        // activity is destroyed.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** 已选图片中同一路径的位置，没有时为 -1 */
    private int indexOfSelected(ImageItem item) {
        // A linear scan that compares by imagePath, so two ImageItem objects for the same file
        // count as one selection.
        for (int i = 0; i < SelectPhotosAction.tempSelectBitmap.size(); i++) {
            if (item.imagePath.equals(SelectPhotosAction.tempSelectBitmap.get(i).imagePath)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageItem item = imageList.get(position);
        int index = indexOfSelected(item);
        // A tap toggles the image: a selected image is removed, and an unselected one is added
        // only while fewer than num are selected. With num at 9 and nine images chosen, a tenth
        // tap only shows the limit toast.
        if (index >= 0) {
            SelectPhotosAction.tempSelectBitmap.remove(index);
        } else if (SelectPhotosAction.tempSelectBitmap.size() >= SelectPhotosAction.num) {
            EpointToast.showShort(getContext(), "最多选择" + SelectPhotosAction.num + "张图片");
        } else {
            SelectPhotosAction.tempSelectBitmap.add(item);
        }
        // Refreshes so the tapped cell's checkbox matches the new state.
        adapter.notifyDataSetChanged();
    }

    class PhotoAdapter extends BaseAdapter {
        private DisplayImageOptions options = FrmAction.getImageLoaderOptions(R.drawable.img_camera_no_pictures);

        public int getCount() {
            return imageList.size();
        }

        public Object getItem(int position) {
            return imageList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.frm_selectphotos_photo_item, parent, false);
            }
            ImageItem item = imageList.get(position);
            ImageLoader.getInstance().displayImage("file://" + item.imagePath,
                    (ImageView) convertView.findViewById(R.id.iv_photo), options);
            ((CheckBox) convertView.findViewById(R.id.cb_photo)).setChecked(indexOfSelected(item) >= 0);
            return convertView;
        }
    }
}

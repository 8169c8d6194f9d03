/*
 * Shows the photos in SelectPhotosAction.tempSelectBitmap as full-screen swipeable pages and lets
 * the user delete the current photo or end the selection. The shared list is the only data source:
 * the pager adapter reads its size and paths, and a delete edits the list in place before the
 * adapter is told to rebuild. The field location follows the pager through the page-change
 * listener and serves both the x/N counter and the index to remove. The menu button opens an
 * action sheet whose item indexes map onto delete and finish.
 */
package com.quaralia.mobileoa.utils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.action.FrmAction;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.resource.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welvevo.action.SelectPhotosAction;
import com.welvevo.component.PhotoView;
import com.welvevo.component.ViewPagerFixed;

public class FrmGalleryPreviewActivity extends MOABaseActivity implements ActionSheet.MenuItemClickListener, View.OnClickListener {

    /**
     * Index of the page on screen. It changes only in onPageSelected, so it stays 0 until the
     * pager reports a selection.
     */
    private int location = 0;

    private MyPageAdapter adapter;

    private ViewPagerFixed pager;

    private ImageButton ib_operation;

    private TextView tv_count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        // Adds this activity to the shared list kept by SelectPhotosAction, as the album screen
        // also does.
        SelectPhotosAction.activityList.add(this);

        // initView must run first because updateCount and initData use the counter and pager it
        // looks up. While location is still 0, the counter first reads 1/N.
        initView();
        setOperationBtn();
        updateCount();
        initData();
    }

    public void initView() {
        setLayout(R.layout.frm_selectphotos_gallery);
        getNbBar().hide();
        tv_count = (TextView) findViewById(R.id.tv_count);
        pager = (ViewPagerFixed) findViewById(R.id.gallery01);
        // Attached before initData sets the adapter, so every page selection from then on updates
        // location and the counter.
        pager.addOnPageChangeListener(pageChangeListener);
    }

    public void initData() {
        adapter = new MyPageAdapter();
        pager.setAdapter(adapter);
        // The gap between pages is in pixels. The start page comes from the ID extra, which is the
        // grid position tapped in FrmSelectPhotosFragment, and defaults to 0.
        pager.setPageMargin(10);
        int id = getIntent().getIntExtra("ID", 0);
        pager.setCurrentItem(id);
    }

    public void setOperationBtn() {
        ib_operation = (ImageButton) findViewById(R.id.ib_operation);
        ib_operation.setOnClickListener(this);
    }

    public void hideOperationBtn() {
        ib_operation.setVisibility(View.GONE);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // Keeps location and the x/N counter in step with the visible page.
        public void onPageSelected(int arg0) {
            location = arg0;
            updateCount();
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Each page is a new PhotoView sized to the full display and loaded from the image's local
     * file path. The page object handed back to the pager is that view itself.
     */
    class MyPageAdapter extends PagerAdapter {

        private ImageLoader imageLoader;

        private DisplayImageOptions options;

        /**
         * Display size in pixels, read once in the constructor and used as the width and height of
         * every page.
         */
        private Point p;

        public MyPageAdapter() {
            imageLoader = ImageLoader.getInstance();
            options = FrmAction.getImageLoaderOptions(com.quaralia.mobile.im.R.drawable.img_im_default);
            Display display = getWindowManager().getDefaultDisplay();
            p = new Point();
            display.getSize(p);
        }

        public int getCount() {
            return SelectPhotosAction.tempSelectBitmap.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages after a
            // delete, instead of keeping views for positions whose photo has shifted.
            return POSITION_NONE;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoView img = new PhotoView(getContext());
            img.setBackgroundColor(Color.BLACK);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(p.x, p.y);
            img.setLayoutParams(lp);
            // Only imagePath is used here, not thumbnailPath, so the preview loads the full image.
            imageLoader.displayImage("file://" + SelectPhotosAction.tempSelectBitmap.get(position).imagePath, img,
                    options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            String message = null;
                            // Maps the loader's failure type to a short toast text; I/O, decoding
                            // and unknown errors share one message.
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
            container.addView(img, 0);
            return img;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // This works because instantiateItem returns the same view it adds to the container.
            return arg0.equals(arg1);
        }
    }

    public void onItemClick(int itemPosition) {
        // Indexes follow the order passed to addItems in onClick: 0 is 删除 (delete) and 1 is 完成
        // (done).
        switch (itemPosition) {
            case 0:
                galleryDeleteListener();
                break;
            case 1:
                SelectPhotosAction.finishActys();
                break;
        }
    }

    public void onClick(View v) {
        if (v == ib_operation) {
            ActionSheet menuView = new ActionSheet(getActivity());
            menuView.setCancelButtonTitle("取消");
            menuView.addItems("删除", "完成");
            menuView.setItemClickListener(this);
            menuView.setCancelableOnTouchMenuOutside(true);
            menuView.showMenu();
        }
    }

    /**
     * 删除图片
     */
    public void galleryDeleteListener() {
        // Deleting the last remaining photo clears the list, sends the showAllPhoto broadcast and
        // closes the preview, so the pager is never left with zero pages.
        if (SelectPhotosAction.tempSelectBitmap.size() == 1) {
            SelectPhotosAction.tempSelectBitmap.clear();
            Intent intent = new Intent("showAllPhoto.broadcast.action");
            sendBroadcast(intent);
            finish();
        } else {
            // Otherwise the photo at location is removed. Clearing the pager's child views before
            // notifyDataSetChanged, together with POSITION_NONE, rebuilds every page from the
            // shorter list. Example: with 5 photos and location 1, the second photo goes and the
            // counter reads 2/4.
            SelectPhotosAction.tempSelectBitmap.remove(location);
            pager.removeAllViews();
            adapter.notifyDataSetChanged();
            updateCount();
        }
    }

    public void updateCount() {
        // An empty list leaves the previous text in place. location is 0-based, so it is shown as
        // location + 1.
        if (SelectPhotosAction.tempSelectBitmap.size() > 0) {
            tv_count.setText((location + 1) + "/" + SelectPhotosAction.tempSelectBitmap.size());
        }
    }
}

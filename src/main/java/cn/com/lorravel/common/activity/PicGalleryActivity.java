/*
 * Full-screen image pager over the ImageBean list passed in the "imgList" extra. It opens at
 * "curPos", and the title shows the position as "n/total". When "canDel" is set, the title button
 * deletes the current image, with an optional confirm dialog. Otherwise it saves the image to the
 * device gallery. listViews holds one PhotoView per entry in imgList, and deletions remove from
 * both lists at the same index. Every exit path in delete mode returns the remaining list as the
 * result. When the event-bus extra is set, it also posts the remaining URLs as a PicSelectEvent.
 */
package cn.com.lorravel.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.PopUpDialog;
import cn.com.lorravel.common.widget.zoompicgallery.PhotoView;
import cn.com.lorravel.common.widget.zoompicgallery.ViewPagerFixed;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PicGalleryActivity extends BaseSwipeBackActivity {
	public static final String EXTRA_EVENT_BUS_POST_TITLE="EXTRA_EVENT_BUS_POST_TITLE";
	public static final String EXTRA_EVENT_BUS_POST_ABLE="EXTRA_EVENT_BUS_POST_ABLE";
	/**
	 * When true, exits in delete mode also post the remaining URLs on the default EventBus under
	 * postTitle.
	 */
	private boolean eventBusPost = false;
	private String postTitle;
	
	private int curPos;
	private boolean canDel = false;
	private ViewPagerFixed gl;
	/**
	 * Built in init, one view per imgList entry, so adapter positions and list indexes stay
	 * aligned.
	 */
	private ArrayList<View> listViews = null;
	private MyPageAdapter adapter;
	private List<ImageBean> imgList;
	
	private PopUpDialog popUpDialog;
	private boolean showDelConfirmFlag=false;
	private MultiImageSelectorActivity.PicSelectEvent pe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pic_gallery_activity);
		eventBusPost = getIntent().getBooleanExtra(EXTRA_EVENT_BUS_POST_ABLE, false);
		postTitle=getIntent().getStringExtra(EXTRA_EVENT_BUS_POST_TITLE);
		if(eventBusPost)
			pe = new MultiImageSelectorActivity.PicSelectEvent();
    	init();
    	MobclickAgent.onEvent(this,"大图浏览");//大图浏览记录-自定义事件上传
	}
	

    private void init() {
    	canDel=getIntent().getBooleanExtra("canDel",false);
    	showDelConfirmFlag=getIntent().getBooleanExtra("showDelConfirmFlag",false);
    	if(canDel)
    		setTitleRightText(R.string.delete);
    	else 
    		setTitleRightText("保存");
    	// Each image gets its PhotoView before the adapter is created, because getCount reads
    	// listViews.size().
    	imgList=(List<ImageBean>) getIntent().getSerializableExtra("imgList");
    	for (int i = 0; i < imgList.size(); i++) {
			initListViews(imgList.get(i).getUrl());
    	}
		adapter = new MyPageAdapter();
    	curPos=getIntent().getIntExtra("curPos", 0);
    	gl = (ViewPagerFixed) findViewById(R.id.glPhoto);
		gl.setPageMargin(10);
		gl.setAdapter(adapter);
		gl.setCurrentItem(curPos);
		setTitle((curPos + 1) + "/" + imgList.size());
		gl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				curPos = arg0;
				setTitle((curPos + 1) + "/" + imgList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

    @Override
	protected void onTitleRightPressed() {
    	super.onTitleRightPressed();
    	if(canDel){
    		if(showDelConfirmFlag){
    			// The dialog is built once and reused; its confirm button closes it and then
    			// deletes.
    			if(popUpDialog==null){
    				popUpDialog = new PopUpDialog(this);
    				popUpDialog.setSecondViewOnClick(new View.OnClickListener(){
    					@Override
    					public void onClick(View v) {
    						popUpDialog.dismiss();
    						doDeletePic();
    					}
    				});
    				popUpDialog.setText("确定删除这张图片吗？", "确定", "取消");
    			}
    			popUpDialog.show();
    		}else
				doDeletePic();
    	}else{
    		// Save mode loads the current image as a Bitmap and inserts it into MediaStore, with
    		// the app name as title and a date string as description. It then asks the media
    		// scanner to rescan the public DCIM folder.
    		Bitmap bitMap = ImageUtil.getBitMap(imgList.get(curPos).getUrl());
        	MediaStore.Images.Media.insertImage(getContentResolver(), bitMap, getString(R.string.app_name), CommonUtils.getStringDate(new Date()));
        	MediaScannerConnection.scanFile(this, new String[] { Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM).getPath() }, null, null);
        	showToastShort("成功保存图片到相册");
    	}
	}

	private void doDeletePic() {
		// Reads the pager's own current item, so the index matches the page actually on screen.
		curPos=gl.getCurrentItem();
		imgList.remove(curPos);
		if(imgList.size()>0){
			// 删除的是最后一张时，标题显示为新的最后一张
			if(curPos+1>imgList.size())
				setTitle(imgList.size()+"/"+imgList.size());
			else
				setTitle((curPos + 1) + "/" + imgList.size());
			// The view is removed only when images remain. Resetting the adapter, together with
			// getItemPosition returning POSITION_NONE, rebuilds every page from the shortened
			// list.
			listViews.remove(curPos);
			gl.setAdapter(adapter);
			gl.setCurrentItem(curPos>0?curPos:0);
		}else{
			// Removing the last image closes the screen. It returns an empty list and, if enabled,
			// posts an event with an empty URL list.
			Intent intent=new Intent();
			intent.putExtra("imgList", (ArrayList<ImageBean>)imgList);
			if(eventBusPost){
				if(pe==null)
					pe=new MultiImageSelectorActivity.PicSelectEvent();
				pe.setTitle(postTitle);
				ArrayList<String> picList=new ArrayList<String>();
				for (int i = 0; i < imgList.size(); i++) {
					picList.add(imgList.get(i).getUrl());
				}
				pe.setPicList(picList);
				EventBus.getDefault().post(pe);
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private void initListViews(String url) {
		if (listViews == null)
			listViews = new ArrayList<View>();
		PhotoView img = new PhotoView(this);
		ImageUtil.displayGallyPic(url, img);
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		listViews.add(img);
	}

	/**
	 * Serves the prebuilt PhotoViews directly instead of inflating pages, so each view object is
	 * also its page key.
	 */
	class MyPageAdapter extends PagerAdapter {

		public MyPageAdapter() {
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			// After a deletion the pager can still destroy positions from the longer list, so
			// out-of-range indexes are skipped.
			if (arg1 < listViews.size())
				((ViewPagerFixed) arg0).removeView(listViews.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			try {
				((ViewPagerFixed) arg0).addView(listViews.get(arg1), 0);
			} catch (Exception e) {
			}
			return listViews.get(arg1);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getItemPosition(Object object) {
			// Reports every page as changed, which forces the pager to drop and re-add all views
			// after the data changes.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}
	

	/**
	 * 头部回退按钮点击后调用
	 */
	@Override
	protected void onTitleBackPressed() {
		// In view-only mode no result is set, so the caller sees the default result.
		Intent intent=new Intent();
		intent.putExtra("imgList", (ArrayList<ImageBean>)imgList);
		if(canDel){
			if(eventBusPost){
				if(pe==null)
					pe=new MultiImageSelectorActivity.PicSelectEvent();
				pe.setTitle(postTitle);
				ArrayList<String> picList=new ArrayList<String>();
				for (int i = 0; i < imgList.size(); i++) {
					picList.add(imgList.get(i).getUrl());
				}
				pe.setPicList(picList);
				EventBus.getDefault().post(pe);
			}
			setResult(Activity.RESULT_OK, intent);
		}
		super.onTitleBackPressed();
	}

	@Override
	public void onSwipeBackLayoutExecuted() {
		// A swipe-back hands the list back as the back key does.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Does the same work as onTitleBackPressed, but closes with finish() directly instead of
		// the base back handling.
		Intent intent=new Intent();
		intent.putExtra("imgList", (ArrayList<ImageBean>)imgList);
		if(canDel){
			if(eventBusPost){
				if(pe==null)
					pe=new MultiImageSelectorActivity.PicSelectEvent();
				pe.setTitle(postTitle);
				ArrayList<String> picList=new ArrayList<String>();
				for (int i = 0; i < imgList.size(); i++) {
					picList.add(imgList.get(i).getUrl());
				}
				pe.setPicList(picList);
				EventBus.getDefault().post(pe);
			}
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}
}

/*
 * Shows the details of one expert micro video, loaded by id and type through queryVideoById under
 * code 256. When the result arrives, setData2View fills the text, sizes the cover to 16:9 and puts
 * the comment count on the right title button. It also lists related videos as rows that open this
 * screen again. The share button builds share parameters from the loaded video and reports a share
 * count under code 257. Tapping the cover starts VideoPlayActivity with the video URL.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.VideoWonderfulInfoBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lo.utils.AndroidUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoWonderfulInfoActivity extends BaseSwipeBackActivity {

	public final static String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";
	private String vId;
	private CommonPresenterImpl cpi;
	private VideoWonderfulInfoBean vi;
	
	/**
	 * Defaults to 0 and is sent to the query as the string "0" when no extra is given.
	 */
	private int videoType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_wonderful_info_activity);
		vId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
		videoType = getIntent().getIntExtra("EXTRA_VIDEO_TYPE", 0);
		init();

		cpi = new CommonPresenterImpl(this, this);
		cpi.queryVideoById(256, vId,videoType+"");
	}
	
	private void init(){
		setTitle("专家微视频");
	}
	
	/**
	 * 点击事件
	 * @param view
	 */
	public void click(View view){
		if (view.getId() == R.id.tv_view_all_video) {
			Intent intent = new Intent(this,VideoWonderfulActivity.class);
			startActivity(intent);
		} else if (view.getId() == R.id.tv_share) {
			MobclickAgent.onEvent(this, "PV");
			MobclickAgent.onEvent(this, "分享专家微视频");
			

			// Share does nothing until the details have loaded, though both analytics events are
			// still sent.
			if (vi == null || vi.getVideo() == null) {
				return;
			}
			Map<String, Object> params = new HashMap<String, Object>();
			
			params.put("title", vi.getVideo().getVideoName());

			params.put("text", vi.getVideo().getLeadWord());
			params.put("title_url", vi.getVideo().getShareURL());
			// image_url is included only for a non-empty image address.
			if(vi.getVideo().getVideoImage() != null && vi.getVideo().getVideoImage().length() > 0){
				params.put("image_url", vi.getVideo().getVideoImage());
			}
			

			showOnekeyshare(params);
			// Code 257 is not matched in loadFinish, so its result only reaches the base class.
			cpi.shareCountAdd(257, vId, "5");
		} else if (view.getId() == R.id.fl_video) {
			Intent intentr = new Intent(this,VideoPlayActivity.class);
			// Reads the loaded details, so this runs correctly only after the 256 result has
			// arrived.
			intentr.putExtra("url", vi.getVideo().getVideoURL());
			startActivity(intentr);
		}
	}


	@Override
	protected void onTitleRightPressed() {
		super.onTitleRightPressed();
		Intent intent = new Intent(this,CommentActivity.class);
		// The comment screen gets the loaded video's id and the "weishipin" source marker.
		intent.putExtra("id", vi.getVideo().getVId());
		intent.putExtra("from", "weishipin");
		startActivity(intent);
	}

	
	@Override
	public void loadFinish(int what, Object result) {
		super.loadFinish(what, result);
		// Only the detail result is turned into view content.
		if(what==256){
			vi = ((VideoWonderfulInfoBean) result);
			setData2View();
		}
	}
	
	
	private void setData2View(){
		VideoWonderfulInfoBean.VideoBean video = vi.getVideo();
		
		setTitleRightText("评论:"+video.getCommentCount());
		// The content area is made visible only once the data is there.
		findViewById(R.id.sv).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tvTitle)).setText(video.getVideoName());
		((TextView) findViewById(R.id.tvFrom)).setText(video.getCreateTime()+"　　"+video.getAuthor());
		((TextView) findViewById(R.id.tvLeadWord)).setText(video.getLeadWord());
		((TextView) findViewById(R.id.tvVideoInfo)).setText(video.getFristContent());
		((TextView) findViewById(R.id.tv_video_doctor_info)).setText(video.getContent());
		ImageView iv = (ImageView) findViewById(R.id.ivVideo);
		// The cover spans the width minus 41dp at a 16:9 ratio; at 1080px and density 3, w =
		// 1080-123 = 957 and the height is 957*9/16 = 538.
		int w = (int) (CommonUtils.getScreenWidth(this)-AndroidUtil.dip2px(this, 41));
		iv.setLayoutParams(new FrameLayout.LayoutParams(w, w*9/16));
		ImageUtil.display(video.getVideoImage(), iv);
		
		List<VideoWonderfulInfoBean.AboutBean> list = vi.getAbout();
		addAboutTextView(list);
		
		
	}
	
	private void addAboutTextView(List<VideoWonderfulInfoBean.AboutBean> list){
		LinearLayout ll = (LinearLayout) findViewById(R.id.llAboutContainer);
		// With no related videos the whole container is hidden; otherwise one row is appended per
		// item.
		if(list==null||list.size()==0){
			ll.setVisibility(View.GONE);
		}else{
			ll.setVisibility(View.VISIBLE);
			final int margin = (int) AndroidUtil.dip2px(this, 10);
			// One params object is shared by every row.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			int color = getResources().getColor(R.color.text_blue);
			for (int i = 0; i < list.size(); i++) {
				final VideoWonderfulInfoBean.AboutBean av = list.get(i);
				TextView tv = new TextView(this);
				tv.setLayoutParams(lp);
				tv.setTextColor(color);
				tv.setTextSize(15);
				// Vertical padding is a third of 10dp, so 30px/3 = 10px at density 3.
				tv.setPadding(0, margin/3, 0, margin/3);
				tv.setText(av.getVideoName());
				tv.setClickable(true);
				
				tv.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(VideoWonderfulInfoActivity.this, "PV");
						Intent intent = new Intent(VideoWonderfulInfoActivity.this,VideoWonderfulInfoActivity.class);
						// Only the id is passed, so the opened screen queries with the default
						// type 0.
						intent.putExtra(EXTRA_VIDEO_ID, av.getVId());
						startActivity(intent);
					}
					
				});
				
				
				
				ll.addView(tv);
			}
			
			
			
			
		}
	}
	
}

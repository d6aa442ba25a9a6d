/*
 * Shows one headline item. init reads the item id from the intent before onCreate asks the
 * presenter for its details under request code 976. loadFinish passes the result to setView, which
 * fills the title, text, comment count and share button, then shows one media section picked by
 * ShowType (pictures, voice or video), and then lists related items that each open this same
 * screen. Voice goes through the XMediaPlayer singleton, which other screens share. The isFirst
 * and isPlaying fields record what this screen's clicks did, so onPause, onResume and onDestroy
 * pause, resume or detach the player to match.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.TouTiaoBean;
import cn.com.lorravel.common.net.protocol.bean.TouTiaoAboutBean;
import cn.com.lorravel.common.net.protocol.bean.TouTiaoContentBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.XMediaPlayer;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lo.utils.AndroidUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 今日头条详情界面
 */
public class TouTiaoContentActivity extends BaseSwipeBackActivity {
	private String tId;// 头条id
	private LayoutInflater inflater;
	private CommonPresenterImpl cpi;
	/**
	 * Stays true until the first click calls play with the voice URL; after that, clicks only
	 * toggle pause and start, and onDestroy detaches the player only once it has become false.
	 */
	private boolean isFirst = true;// 是否第一次播放
	private ImageView ivAudio;// 语音播放按钮
	private TextView tvAudio;// 语音播放时间
	/**
	 * Set when a click starts or resumes playback and cleared when one pauses it; onPause pauses
	 * while it is set, and onResume plays on.
	 */
	private boolean isPlaying;// 是否正在播放语音

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "今日头条");
		setContentView(R.layout.toutiao_content_activity);
		init();
		inflater = getLayoutInflater();
		cpi = new CommonPresenterImpl(this, this);
		// The request code 976 is the one loadFinish matches, and tId must already be set by init,
		// so init has to run before this call.
		cpi.getToutiaoInfo(976, tId);
	}

	@Override
	public void loadFinish(int requestCode, Object result) {
		super.loadFinish(requestCode, result);
		// Other results, such as the share-count request 256, are passed only to the superclass.
		if (requestCode == 976) {
			TouTiaoContentBean bean = (TouTiaoContentBean) result;
			// With a null result nothing is filled in and no related items are added.
			if (bean == null) {
				return;
			}
			setView(bean.getShow());
			// addAboutTextView also checks for an empty list, but this check means its hide branch
			// is never reached from here.
			if (bean.getAbout() != null && bean.getAbout().size() > 0) {
				addAboutTextView(bean.getAbout());
			}
		}
	}

	private void setView(final TouTiaoBean show) {
		if (show == null) {
			return;
		}
		// The scroll view is made visible only once there is data to put in it.
		findViewById(R.id.sv).setVisibility(View.VISIBLE);
		// 设置标题
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(show.introduction);
		// 设置内容
		TextView tvContent = (TextView) findViewById(R.id.tv_content);
		tvContent.setText(show.ShowContent);
		// 设置评论文字
		setTitleRightText("评论:" + show.CommentCount);
		// 设置分享监听
		findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MobclickAgent.onEvent(TouTiaoContentActivity.this, "PV");
				MobclickAgent.onEvent(TouTiaoContentActivity.this, "分享");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", show.introduction);
				map.put("text", show.introduction);
				map.put("title_url", show.ShareURL);
				// The share image is VideoImage when it contains "http", otherwise the first
				// picture's URL; with neither, the map has no image_url key.
				if (!TextUtils.isEmpty(show.VideoImage)
						&& show.VideoImage.contains("http")) {
					map.put("image_url", show.VideoImage);
				} else {
					if (show.ImageAttr != null && show.ImageAttr.size() > 0) {
						map.put("image_url", show.ImageAttr.get(0).getUrl());
					}
				}
				
				showOnekeyshare(map);
				// Request 256 reports the share for this ShowId with type "2"; loadFinish ignores
				// its result.
				cpi.shareCountAdd(256, show.ShowId, "2");
			}
		});
		// 显示图集
		if (show.ShowType == 3) {
			setPics(show);
		} else if (show.ShowType == 1) {// 设置语音
			setAudio(show);
		} else if (show.ShowType == 2) {// 设置视频
			setVideo(show);
		}

	}

	private void init() {
		setTitle("今日头条");
		tId = getIntent().getStringExtra("tId");
	}

	/**
	 * 设置标题右侧
	 */
	@Override
	protected void onTitleRightPressed() {
		super.onTitleRightPressed();
		// 跳入评论activity
		Intent iComment = new Intent(this, CommentActivity.class);
		iComment.putExtra("id", tId);
		iComment.putExtra("from", "toutiao");
		startActivity(iComment);
	}

	/**
	 * 设置语音
	 */
	private void setAudio(TouTiaoBean bean) {
		LinearLayout llAudio = (LinearLayout) findViewById(R.id.ll_audio);
		llAudio.setVisibility(View.VISIBLE);
		ivAudio = (ImageView) llAudio.findViewById(R.id.iv_audio);
		// Tag 1 is where the frame cycle that onRun steps through begins.
		ivAudio.setTag(1);
		tvAudio = (TextView) llAudio.findViewById(R.id.tv_audioDuration);
		tvAudio.setText(bean.VoiceTime);
		ivAudio.setOnClickListener(new onAduioClickListener(bean));
	}

	/**
	 * 设置语音播放逻辑
	 */
	class onAduioClickListener implements View.OnClickListener {
		private TouTiaoBean bean;

		public onAduioClickListener(TouTiaoBean bean) {
			this.bean = bean;
		}

		public void onClick(View v) {
			// The player is a singleton, so each click points it at this screen's button and frame
			// callback again, taking it over from whatever screen used it last.
			XMediaPlayer xmp = XMediaPlayer.getInstance();
			xmp.setIvAudio(ivAudio);
			xmp.setRunnable(new XMediaPlayer.XRunnable() {
				public void onRun() {
					// Each onRun advances one frame: tag 1 shows talk1 and sets 2, tag 2 shows
					// talk2 and sets 3, tag 3 shows talk3 and sets 1.
					if ((Integer) ivAudio.getTag() == 1) {
						ivAudio.setBackgroundResource(R.drawable.talk1);
						ivAudio.setTag(2);
					} else if ((Integer) ivAudio.getTag() == 2) {
						ivAudio.setBackgroundResource(R.drawable.talk2);
						ivAudio.setTag(3);
					} else if ((Integer) ivAudio.getTag() == 3) {
						ivAudio.setBackgroundResource(R.drawable.talk3);
						ivAudio.setTag(1);
					}
				}
			});
			// Only the first click loads the URL; later clicks pause or resume based on the
			// player's own state, so playback started elsewhere is also toggled.
			if (isFirst) {
				XMediaPlayer.getInstance().play(bean.VoiceURL);
				isFirst = false;
				isPlaying = true;
			} else {
				if (xmp.isPlaying()) {
					xmp.pause();
					isPlaying = false;
				} else {
					xmp.start();
					isPlaying = true;
				}
			}

		}
	}

	/**
	 * 设置视频
	 */
	private void setVideo(final TouTiaoBean bean) {
		findViewById(R.id.fl_touTiaoVideo).setVisibility(View.VISIBLE);
		// 设置点击播放视频
		findViewById(R.id.fl_touTiaoVideo).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(TouTiaoContentActivity.this,
								VideoPlayActivity.class);
						intent.putExtra("url", bean.VideoURL);
						startActivity(intent);
					}
				});

		// 设置图片
		int width = CommonUtils.getScreenWidth(this) - (int) AndroidUtil.dip2px(this, 20) + (int)AndroidUtil.dip2px(this, 5)*2;
		int height = width * 9 / 16;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		ImageView iv = (ImageView) findViewById(R.id.iv_video);
		iv.setLayoutParams(lp);
		ImageUtil.display(bean.VideoImage, iv);

	}

	/**
	 * 设置图集
	 * 
	 * @param bean
	 */
	private void setPics(TouTiaoBean bean) {
		// Old thumbnails are cleared first, so a second call does not add duplicates.
		FlowLayout fl = (FlowLayout) findViewById(R.id.flow_touTiaoPic);
		fl.removeAllViews();
		fl.setVisibility(View.VISIBLE);
		List<ImageBean> imgList = bean.ImageAttr;
		if (imgList != null && imgList.size() > 0) {
			int width = CommonUtils.getScreenWidth(this);
			int dip20 = (int) AndroidUtil.dip2px(this, 20);

			// A single picture keeps its aspect ratio. On a 1080px screen (dip20 = 60), an 800x600
			// picture is 960 wide and 960*600/800 = 720 tall; a 600x800 picture is (1080-60)*2/3 =
			// 680 wide and 906 tall.
			if (imgList.size() == 1) {

				ImageBean imgBean = imgList.get(0);
				ViewGroup.LayoutParams lp = null;
				if (imgBean.getWidth() > imgBean.getHeight()) {
					width = width - dip20 * 2;
					lp = new ViewGroup.LayoutParams(width, width * imgBean.getHeight()
							/ imgBean.getWidth());
				} else {
					width = (width - dip20) * 2 / 3;
					lp = new ViewGroup.LayoutParams(width, width * imgBean.getHeight()
							/ imgBean.getWidth());
				}
				// This loop runs once, and uses the getSLYimgUrl form of the URL.
				for (int i = 0; i < imgList.size(); i++) {
					addImageView(fl,
							CommonUtils.getSLYimgUrl(imgList.get(i).getUrl()),
							lp, inflater, imgList, i);
				}
			} else {
				// Several pictures become square cells of a third of the screen width minus 20dp,
				// e.g. 1020/3 = 340px, using the getSLZimgUrl form; all the cells share one params
				// object.
				width = (width - dip20) / 3;
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, width);
				for (int i = 0; i < imgList.size(); i++) {
					addImageView(fl,
							CommonUtils.getSLZimgUrl(imgList.get(i).getUrl()),
							lp, inflater, imgList, i);
				}
			}
		}
	}

	/**
	 * Each thumbnail opens PicGalleryActivity with the whole list and its own index, so the
	 * gallery starts at the picture that was tapped.
	 */
	private void addImageView(FlowLayout fl, String url, ViewGroup.LayoutParams lp,
			LayoutInflater inflater, final List<ImageBean> imgList,
			final int position) {

		ImageView iv = new ImageView(this);
		iv.setLayoutParams(lp);
		ImageUtil.display(url, iv);
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TouTiaoContentActivity.this,
						PicGalleryActivity.class);
				// The cast requires the list object to implement Serializable at runtime.
				intent.putExtra("imgList", (Serializable) imgList);
				intent.putExtra("curPos", position);
				startActivity(intent);
			}
		});
		fl.addView(iv);

	}

	/**
	 * 添加相关专辑内容
	 * 
	 * @param aboutList
	 */
	private void addAboutTextView(List<TouTiaoAboutBean> aboutList) {
		LinearLayout llContainer = (LinearLayout) findViewById(R.id.llAboutContainer);
		if (aboutList == null || aboutList.size() == 0) {
			llContainer.setVisibility(View.GONE);
			return;
		}
		llContainer.setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int blueColor = getResources().getColor(R.color.text_blue);
		int textPadding = (int) AndroidUtil.dip2px(this, 10);
		for (int i = 0; i < aboutList.size(); i++) {
			final TouTiaoAboutBean about = aboutList.get(i);
			TextView tv = new TextView(TouTiaoContentActivity.this);
			tv.setLayoutParams(lp);
			tv.setTextColor(blueColor);
			tv.setTextSize(15);
			// The vertical padding is a third of 10dp, e.g. 30px / 3 = 10px at density 3.
			tv.setPadding(0, textPadding / 3, 0, textPadding / 3);
			tv.setText(about.getIntroduction());
			tv.setClickable(true);
			tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent iTouTiao = new Intent(TouTiaoContentActivity.this,
							TouTiaoContentActivity.class);
					// Tapping a related item opens a new instance of this screen for that item's
					// ShowId, on top of the current one.
					iTouTiao.putExtra("tId", about.getShowId());
					startActivity(iTouTiao);
					MobclickAgent.onEvent(TouTiaoContentActivity.this, "PV");
				}
			});
			llContainer.addView(tv);
		}

	}

	/**
	 * 暂停音频播放
	 */
	@Override
	protected void onPause() {
		// Pauses only when this screen's clicks last started or resumed playback.
		if (isPlaying) {
			XMediaPlayer.getInstance().pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Plays on what onPause paused, unless another screen's voice has taken the player since.
		if (isPlaying && XMediaPlayer.getInstance().getIvAudio() == ivAudio) {
			XMediaPlayer.getInstance().start();
		}
	}

	@Override
	protected void onDestroy() {
		// The shared player lets go of this screen's button and frame callback.
		if (!isFirst) {
			XMediaPlayer.getInstance().setIvAudio(null);
			XMediaPlayer.getInstance().setRunnable(null);
		}
		super.onDestroy();
	}
}

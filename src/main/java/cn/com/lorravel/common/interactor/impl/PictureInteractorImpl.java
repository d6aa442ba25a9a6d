/*
 * Launches the camera or the image gallery from the hosting Activity and turns the returned result
 * into a file path for the listener. Each launch method stores its event tag, so onActivityResult,
 * which the Activity must forward here, reports under the tag of the matching request. The two
 * request codes tell the results apart. The camera file path is chosen before launch and kept in a
 * field, so the result must reach this same instance.
 */
package cn.com.lorravel.common.interactor.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.com.lorravel.common.interactor.PictureInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.utils.Config;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lo.utils.AndroidUtil;
import cn.com.lo.utils.FileUtil;

import java.io.File;

public class PictureInteractorImpl extends BaseInteractorImpl implements PictureInteractor {

	private String mCameraPicturePath;
	private File mCameraPicture;

	private int mPhotographEvent;
	private int mPictureEvent;

	/**
	 * onActivityResult matches these codes to tell camera results from gallery results.
	 */
	private final int REQUEST_CODE_GALLERY = 211;
	private final int REQUEST_CODE_CAMERA = 212;

	public PictureInteractorImpl(Context context, LoadListener listener) {
		super(context, listener);
	}

	@Override
	public void photograph(int eventTag) {
		mPhotographEvent = eventTag;
		// The context must be an Activity because results arrive through startActivityForResult;
		// any other context throws ClassCastException.
		Activity activity = (Activity) context;
		if (AndroidUtil.isSdcardReady()) {
			if (AndroidUtil.isSdcardAvailable()) {
				try {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The name is the current time in milliseconds plus the jpg extension, so
					// calls in different milliseconds get distinct files.
					String cameraPicName = String.valueOf(System.currentTimeMillis()) + Config.FILE_NAME_EXTENSION_IMAGE_JPG;
					mCameraPicture = new File(Config.getPublicDir(Config.DIR_PORTRAIT), cameraPicName);
					FileUtil.createParentDir(mCameraPicture);
					// The camera writes the image to this file URI, so the camera result is read
					// from the stored path, not from the returned intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraPicture));
					// The path is recorded only after setup succeeds, so a failure before this
					// line leaves the previous value in place.
					mCameraPicturePath = mCameraPicture.getPath();
					activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
				} catch (ActivityNotFoundException e) {
					listener.onFailed(eventTag, "打开相机失败");
				}
			} else {
				listener.onFailed(eventTag, "无SD存储卡或空间不足，无法完成该操作");
			}
		} else {
			listener.onFailed(eventTag, "无SD存储卡，无法完成该操作");
		}

	}

	@Override
	public void picture(int eventTag) {
		mPictureEvent = eventTag;
		Activity activity = (Activity) context;
		Intent intent;
		// Below KitKat a generic content picker filtered to images is used; from KitKat on, a
		// picker over external image media.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		activity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results return without any listener callback.
		if (resultCode != Activity.RESULT_OK) // 取消
			return;
		Activity activity = (Activity) context;
		String path;
		switch (requestCode) {
		case REQUEST_CODE_CAMERA: // 拍照
			// The path is empty only if photograph never set one on this instance.
			if (TextUtils.isEmpty(mCameraPicturePath)) {
				listener.onFailed(mPhotographEvent, "拍照失败");
				return;
			}
			listener.onSuccess(mPhotographEvent, mCameraPicturePath);
			break;
		case REQUEST_CODE_GALLERY: // 图片库
			// A gallery result without a URI is dropped without notifying the listener.
			if (data == null || data.getData() == null)
				return;
			// An empty resolved path is reported as an unsupported file format.
			path = ImageUtil.getImagePathByIntent(activity, data);
			if (TextUtils.isEmpty(path)) {
				listener.onFailed(mPictureEvent, "文件格式须为JPG或PNG");
				return;
			}
			listener.onSuccess(mPictureEvent, path);
			break;
		}
	}
}

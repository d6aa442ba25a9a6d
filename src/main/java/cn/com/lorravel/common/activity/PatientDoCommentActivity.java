/*
 * Edits a consultation comment and returns it to the caller. The text arrives in the
 * UserConstant.EXTRA_CONTENT extra and goes back under the same key with result code 10000. A live
 * "n/500" counter follows the editor as the user types.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.constant.UserConstant;

public class PatientDoCommentActivity extends BaseSwipeBackActivity{
	/**
	 * Used only to build the counter label.
	 */
	private final int MAX_TEXT = 500;
	private String comment;
	private TextView tvNum;
	private EditText et;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.patient_do_comment_activity);
		init();
	}

	private void init() {
		setTitle("咨询评价");
		setTitleRightText("保存");
		comment=getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
		tvNum=(TextView)findViewById(R.id.tv_textNum);
		et=(EditText)findViewById(R.id.et_comment);
		et.setText(comment);
		et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tvNum.setText(s.length()+"/"+MAX_TEXT);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Puts the cursor after the prefilled text and seeds the counter, since the watcher fires
		// only on later edits.
		et.setSelection(comment.length());
		tvNum.setText(comment.length()+"/"+MAX_TEXT);
	}

	@Override
	public void onTitleRightPressed() {
		super.onTitleRightPressed();
		comment=et.getText().toString();
		// An empty comment is refused with a toast, and the screen stays open without setting a
		// result.
		if(TextUtils.isEmpty(comment)){
			showToastShort("评论内容为空");
			return;
		}
		Intent intent=new Intent();
		intent.putExtra(UserConstant.EXTRA_CONTENT, comment);
		setResult(10000,intent);
		finish();
	}
}

package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseAppCompatActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.ConversationActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.adapter.ImageAdapter;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.VoiceEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.Resp.lookCaseHistoryResp;
import cn.com.lorravel.common.net.protocol.bean.CaseHistoryLookBean;
import cn.com.lorravel.common.net.protocol.bean.TagsBean;
import cn.com.lorravel.common.presenter.CaseHistoryPresenter;
import cn.com.lorravel.common.presenter.impl.CaseHistoryPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.MedicalUtils;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.utils.XMediaPlayer;
import cn.com.lorravel.common.view.CaseTagView;
import cn.com.lorravel.common.widget.ExpertVoiceView;
import cn.com.lorravel.common.widget.TextArrowView;
import cn.com.lorravel.doctor.presenter.CasePresenter;
import cn.com.lorravel.doctor.presenter.impl.CasePresenterImpl;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 病例详情
 */
@ContentView(R.layout.activity_case_history_info)
public class CaseHistoryInfoActivity extends BaseSwipeBackActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	@ViewInject(R.id.in_root_head)
	private View layoutHead;
	private TextView tvHeadTitle, tvHeadCotent, tvHeadLetf, tvHeadRight;
	private View tvHeadLine;
	private TextView tvEvaluateTitle;
	// name
	private View rootName;
	// gender
	private View rootGender;
	// age
	private View rootAge;
	// describe
	private View rootDesceibe;
	// question 1
	private View rootQuestionOne;
	// question 2
	private View rootQuestionTwo;
	// question 3
	private View rootQuestionThree;
	// answer
	@ViewInject(R.id.linear_answer)
	private View layoutAnswer;
	private View rootAnswer;
	// answer voice
	private ExpertVoiceView rootAnswerVoice;

	// 追问问题1
	private View rootPumpQuestionOne;
	private View rootPumpQuestionTwo;
	private View rootPumpQuestionThree;
	@ViewInject(R.id.linear_chase_question)
	private View layoutChaseQuestion;

	// 追问答案
	private View rootPumpAnswer;
	// 追问答案语音
	private ExpertVoiceView rootPumpAnswerVoice;
	@ViewInject(R.id.linear_chase_answer)
	private View layoutChaseAnswer;

	// 患者评价
	@ViewInject(R.id.linear_evaluate)
	private View layoutEvaluate;
	private View rootEvaluate;
	private Button btn1, btn2, btn3, btn4;

	// button
	@ViewInject(R.id.linear_button)
	private View layoutButton;
	private TextView btnAccpet, btnAddCase, btnNotAccpet;

	// 患者姓名 X
	private TextView tvName;
	// 患者性别 X
	private TextView tvGender;
	// 患者年龄 X
	private TextView tvAge;

	// 病情描述 X
	private TextView tvDesceibe, tvDesceibeNext;
	// 问题1 X
	private TextView tvQuestionOne, tvQuestionOneNext;
	// 问题2 X
	private TextView tvQuestionTwo, tvQuestionTwoNext;
	// 问题3 X
	private TextView tvQuestionThree, tvQuestionThreeNext;

	// 回答答案 X
	private TextView tvAnswer, tvAnswerNext;
	// 追问1 X
	private TextView tvPumpQuestionOne, tvPumpQuestionOneNext;
	// 追问2 X
	private TextView tvPumpQuestionTwo, tvPumpQuestionTwoNext;
	// 追问3 X
	private TextView tvPumpQuestionThree, tvPumpQuestionThreeNext;
	// 追问答案 X
	private TextView tvPumpAnswer, tvPumpAnswerNext;

	// 评价内容 X
	private TextView tvEvaluate, tvEvaluateNext;

	private View nameArrow, genderArrow, ageArrow, desceibeArrow,
			questionOneArrow, questionTwoArrow, questionThreeArrow,
			answerArrow, pumpQuestionOneArrow, pumpQuestionTwoArrow,
			pumpQuestionThreeArrow, pumpAnswerArrow, evaluateArrow;

	@ViewInject(R.id.tv_image_1)
	private TextView tvImageTitle1;
	@ViewInject(R.id.tv_image_2)
	private TextView tvImageTitle2;
	@ViewInject(R.id.tv_image_3)
	private TextView tvImageTitle3;
	@ViewInject(R.id.tv_image_4)
	private TextView tvImageTitle4;

	@ViewInject(R.id.gv_edit_image_1)
	private GridView gvImage1;
	@ViewInject(R.id.gv_edit_image_2)
	private GridView gvImage2;
	@ViewInject(R.id.gv_edit_image_3)
	private GridView gvImage3;
	@ViewInject(R.id.gv_edit_image_4)
	private GridView gvImage4;
	private ImageAdapter ivAdapter1, ivAdapter2, ivAdapter3, ivAdapter4;
	private ArrayList<ImageBean> imgList = new ArrayList<ImageBean>();
	private static final int REQUEST_LOOK_IMAGE = 201;

	// 病历数据
	CaseHistoryLookBean caseBean = null;
	// 语音
	private VoiceEntity voiceEntity;
	/**
	 * Revisit reminder voice, kept separate from voiceEntity, which holds the answer voice.
	 */
	private VoiceEntity reconsVoiceEntity;// 复诊语音
	private XMediaPlayer mediaplayer;
	private ExpertVoiceView currView;

	private boolean isEditCase = false;

	/**
	 * Stays empty when no record id was passed. Then no data is loaded and the result intent
	 * carries no id.
	 */
	private String recordId = "";
	private int reconsStatus = 1;// 是否复诊（0否  1是）
	// 患者列表点进来 还是 咨询详情点进来
	private boolean isFromPatientHis;
	/**
	 * Optional. When set, it is appended to the query and allows patient images to fill empty
	 * image groups.
	 */
	private String patiendId = "";// 患者ID
	// 复诊建议
	private LinearLayout rootLable;// 标签
	private TextView tvEditYSSuggest, tvEditYSSuggestNext;
	private View rootEditYSSuggest;
	@ViewInject(R.id.root_layout_edit_ys_suggest)
	private View layoutEditYSSuggest;
	private View rootEditVoice;// 复诊提醒语音
	private TextArrowView layoutVoice;// 语音布局
	private ExpertVoiceView voicePlayView;

	private CaseTagView tagView;
	// mCasePresenter 修改复诊回来用到
	private CasePresenter mCasePresenter;
	/**
	 * Loads the case and sends accept, reject and chase answers. mCasePresenter sends the revisit
	 * suggestion.
	 */
	private CaseHistoryPresenter cp;

	/**
	 * Revisit labels, passed to the editor and replaced by its result.
	 */
	private List<TagsBean> lables;
	private String reconsSuggest = "";
	private String date = "";
	/**
	 * Comma-joined label ids sent with the revisit suggestion. It is recomputed whenever labels
	 * are redrawn.
	 */
	private String lableStr = "";

	/** 初始化视图 */
	private void initView() {
		setImageTitle();
		tvHeadTitle = (TextView) layoutHead.findViewById(cn.com.lorravel.community.R.id.tv_title);
		tvHeadCotent = (TextView) layoutHead.findViewById(cn.com.lorravel.community.R.id.tv_content);
		tvHeadLetf = (TextView) layoutHead.findViewById(R.id.tv_content_left);
		tvHeadRight = (TextView) layoutHead.findViewById(R.id.tv_content_right);
		tvHeadLine = layoutHead.findViewById(cn.com.lorravel.community.R.id.line);

		tvEvaluateTitle = (TextView) findViewById(R.id.tv_evaluate);

		rootName = findViewById(R.id.in_root_name);
		TextView tvNameLeft = (TextView) rootName
				.findViewById(cn.com.lorravel.community.R.id.tv_left);
		tvName = (TextView) rootName
				.findViewById(cn.com.lorravel.community.R.id.tv_middle);
		tvNameLeft.setText(R.string.str_name);
		nameArrow = rootName.findViewById(cn.com.lorravel.community.R.id.tv_right);
		setVisibility(isEditCase, nameArrow, tvName);

		rootGender = findViewById(R.id.in_root_gender);
		TextView tvGenderLeft = (TextView) rootGender
				.findViewById(cn.com.lorravel.community.R.id.tv_left);
		tvGender = (TextView) rootGender
				.findViewById(cn.com.lorravel.community.R.id.tv_middle);
		tvGenderLeft.setText(R.string.str_sex);
		genderArrow = rootGender.findViewById(cn.com.lorravel.community.R.id.tv_right);
		setVisibility(isEditCase, genderArrow, tvGender);

		rootAge = findViewById(R.id.in_root_age);
		TextView tvAgeLeft = (TextView) rootAge
				.findViewById(cn.com.lorravel.community.R.id.tv_left);
		tvAge = (TextView) rootAge.findViewById(cn.com.lorravel.community.R.id.tv_middle);
		tvAgeLeft.setText(R.string.str_age);
		ageArrow = rootAge.findViewById(cn.com.lorravel.community.R.id.tv_right);
		setVisibility(isEditCase, ageArrow, tvAge);

		rootDesceibe = findViewById(R.id.in_root_describe);
		TextView tvDesceibeLeft = (TextView) rootDesceibe
				.findViewById(cn.com.lorravel.community.R.id.tv_left);
		tvDesceibeLeft.setText(R.string.str_desceibe);
		tvDesceibe = (TextView) rootDesceibe
				.findViewById(cn.com.lorravel.community.R.id.tv_middle);
		tvDesceibeNext = (TextView) rootDesceibe
				.findViewById(R.id.tv_next);
		desceibeArrow = rootDesceibe.findViewById(cn.com.lorravel.community.R.id.tv_right);
		setVisibility(isEditCase, desceibeArrow, tvDesceibe);

		rootQuestionOne = findViewById(R.id.in_root_question_1);
		TextView tvQuestionOneLeft = (TextView) rootQuestionOne
				.findViewById(cn.com.lorravel.community.R.id.tv_left);
		tvQuestionOneLeft.setText(R.string.str_question_1);
		tvQuestionOne = (TextView) rootQuestionOne
				.findViewById(cn.com.lorravel.community.R.id.tv_middle);
		tvQuestionOneNext = (TextView) rootQuestionOne
				.findViewById(R.id.tv_next);
		questionOneArrow = rootQuestionOne.findViewById(cn.com.lorravel.community.R.id.tv_right);
		setVisibility(isEditCase, questionOneArrow, tvQuestionOne);

		rootQuestionTwo = findViewById(R.id.in_root_question_2);
		TextView tvQuestionTwoLeft = (TextView) rootQuestionTwo
				.findViewById(cn.com.lorravel.community.R.id.tv_left);
		tvQuestionTwoLeft.setText(R.string.str_question_2);
		tvQuestionTwo = (TextView) rootQuestionTwo
				.findViewById(cn.com.lorravel.community.R.id.tv_middle);
		tvQuestionTwoNext = (TextView) rootQuestionTwo
				.findViewById(R.id.tv_next);
		questionTwoArrow = rootQuestionTwo.findViewById(cn.com.lorravel.community.R.id.tv_right);
		setVisibility(isEditCase, questionTwoArrow, null);
		setMiddle(tvQuestionTwo, isEditCase);

		rootQuestionThree = findViewById(R.id.in_root_question_3);
		TextView tvQuestionThreeLeft = (TextView) rootQuestionThree
				.findViewById(cn.com.lorravel.community.R.id.tv_left);
		tvQuestionThreeLeft.setText(R.string.str_question_3);
		tvQuestionThree = (TextView) rootQuestionThree
				.findViewById(cn.com.lorravel.community.R.id.tv_middle);
		tvQuestionThreeNext = (TextView) rootQuestionThree
				.findViewById(R.id.tv_next);
		questionThreeArrow = rootQuestionThree.findViewById(cn.com.lorravel.community.R.id.tv_right);
		setVisibility(isEditCase, questionThreeArrow, null);
		setMiddle(tvQuestionThree, isEditCase);

		rootAnswer = findViewById(R.id.in_root_answer);
		TextView tvAnswerLeft = (TextView) rootAnswer
				.findViewById(cn.com.lorravel.community.R.id.tv_left);
		tvAnswerLeft.setText(R.string.str_answer);
		tvAnswer = (TextView) rootAnswer.findViewById(cn.com.lorravel.community.R.id.tv_middle);
		tvAnswerNext = (TextView) rootAnswer.findViewById(R.id.tv_next);
		answerArrow = rootAnswer.findViewById(cn.com.lorravel.community.R.id.tv_right);
		setVisibility(isEditCase, answerArrow, null);
		rootAnswerVoice = (ExpertVoiceView) findViewById(R.id.linear_voice_answer);

		rootPumpQuestionOne = findViewById(R.id.in_root_chase_question_1);
		TextView tvPumpQuestionOneLeft = (TextView) rootPumpQuestionOne
				.findViewById(cn.com.lorravel.community.R.id.tv_left);
		tvPumpQuestionOneLeft.setText(R.string.str_zquestion_1);
		tvPumpQuestionOne = (TextView) rootPumpQuestionOne
				.findViewById(cn.com.lorravel.community.R.id.tv_middle);
		tvPumpQuestionOneNext = (TextView) rootPumpQuestionOne
				.findViewById(R.id.tv_next);
		pumpQuestionOneArrow = rootPumpQuestionOne.findViewById(cn.com.lorravel.community.R.id.tv_right);
		setVisibility(isEditCase, pumpQuestionOneArrow, null);
		setMiddle(tvPumpQuestionOne, isEditCase);

		rootPumpQuestionTwo = findViewById(R.id.in_root_chase_question_2);
		TextView tvPumpQuestionTwoLeft = (TextView) rootPumpQuestionTwo
				.findViewById(cn.com.lorravel.community.R.id.tv_left);
		tvPumpQuestionTwoLeft.setText(R.string.str_zquestion_2);
		tvPumpQuestionTwo = (TextView) rootPumpQuestionTwo
				.findViewById(cn.com.lorravel.community.R.id.tv_middle);
		tvPumpQuestionTwoNext = (TextView) rootPumpQuestionTwo
				.findViewById(R.id.tv_next);
		pumpQuestionTwoArrow = rootPumpQuestionTwo.findViewById(cn.com.lorravel.community.R.id.tv_right);
		setVisibility(isEditCase, pumpQuestionTwoArrow, null);
		setMiddle(tvPumpQuestionTwo, isEditCase);

		rootPumpQuestionThree = findViewById(R.id.in_root_chase_question_3);
		TextView tvPumpQuestionThreeLeft = (TextView) rootPumpQuestionThree
				.findViewById(cn.com.lorravel.community.R.id.tv_left);
		tvPumpQuestionThreeLeft.setText(R.string.str_zquestion_3);
		tvPumpQuestionThree = (TextView) rootPumpQuestionThree
				.findViewById(cn.com.lorravel.community.R.id.tv_middle);
		tvPumpQuestionThreeNext = (TextView) rootPumpQuestionThree
				.findViewById(R.id.tv_next);
		pumpQuestionThreeArrow = rootPumpQuestionThree
				.findViewById(cn.com.lorravel.community.R.id.tv_right);
		setVisibility(isEditCase, pumpQuestionThreeArrow, null);
		setMiddle(tvPumpQuestionThree, isEditCase);

		rootPumpAnswer = findViewById(R.id.in_root_chase_answer);
		TextView tvPumpAnswerLeft = (TextView) rootPumpAnswer
				.findViewById(cn.com.lorravel.community.R.id.tv_left);
		tvPumpAnswerLeft.setText(R.string.str_zanswer);
		tvPumpAnswer = (TextView) rootPumpAnswer
				.findViewById(cn.com.lorravel.community.R.id.tv_middle);
		tvPumpAnswerNext = (TextView) rootPumpAnswer
				.findViewById(R.id.tv_next);
		pumpAnswerArrow = rootPumpAnswer.findViewById(cn.com.lorravel.community.R.id.tv_right);
		setVisibility(isEditCase, pumpAnswerArrow, null);
		rootPumpAnswerVoice = (ExpertVoiceView) findViewById(R.id.linear_voice_chase_answer);

		btn1 = (Button) findViewById(R.id.btn_very_satisfied);
		btn2 = (Button) findViewById(R.id.btn_satisfied);
		btn3 = (Button) findViewById(R.id.btn_general);
		btn4 = (Button) findViewById(R.id.btn_not_satisfied);

		rootEvaluate = findViewById(R.id.in_root_evaluate);
		TextView tvEvaluateLeft = (TextView) rootEvaluate
				.findViewById(cn.com.lorravel.community.R.id.tv_left);
		tvEvaluateLeft.setText("患者评价");
		tvEvaluate = (TextView) rootEvaluate
				.findViewById(cn.com.lorravel.community.R.id.tv_middle);
		tvEvaluateNext = (TextView) rootEvaluate
				.findViewById(R.id.tv_next);
		evaluateArrow = rootEvaluate.findViewById(cn.com.lorravel.community.R.id.tv_right);
		setVisibility(isEditCase, evaluateArrow, null);
		((TextView) findViewById(R.id.tv_evaluate))
				.setText("患者打分");

		btnAccpet = (TextView) findViewById(R.id.btn_accept);
		btnAddCase = (TextView) findViewById(R.id.btn_add_case);
		btnNotAccpet = (TextView) findViewById(R.id.btn_not_accept);

		ivAdapter1 = new ImageAdapter(this);
		ivAdapter1.setType(ImageAdapter.Type.SHOW);
		gvImage1.setAdapter(ivAdapter1);

		ivAdapter2 = new ImageAdapter(this);
		ivAdapter2.setType(ImageAdapter.Type.SHOW);
		gvImage2.setAdapter(ivAdapter2);

		ivAdapter3 = new ImageAdapter(this);
		ivAdapter3.setType(ImageAdapter.Type.SHOW);
		gvImage3.setAdapter(ivAdapter3);

		ivAdapter4 = new ImageAdapter(this);
		ivAdapter4.setType(ImageAdapter.Type.SHOW);
		gvImage4.setAdapter(ivAdapter4);

		initEditSuggest();
	}

	/** 网络请求 ---- 查询患者自述详情*/
	private void initData() {
		// With a patient id, both ids go in one argument joined by "&", e.g. "r1&p9". Without one,
		// only the record id is sent.
		String linkStr = recordId;
		if (!TextUtils.isEmpty(patiendId)) {
			linkStr = recordId + "&" + patiendId;
		}
		cp.queryCaseHistory(256, linkStr);
	}

	/** 点击监听 */
	private void onClickListener() {
		btnAccpet.setOnClickListener(this);
		btnAddCase.setOnClickListener(this);
		btnNotAccpet.setOnClickListener(this);
		gvImage1.setOnItemClickListener(this);
		gvImage2.setOnItemClickListener(this);
		gvImage3.setOnItemClickListener(this);
		gvImage4.setOnItemClickListener(this);
	}

	/** 设置图片GridView */
	private void changeAdapter(String urls, ImageAdapter adapter) {
		// The adapter is always cleared first, so an empty URL string leaves an empty grid.
		if (adapter == null)
			return;
		adapter.clear();
		if (!TextUtils.isEmpty(urls)) {
			String url[] = MedicalUtils.splitStrToArr(urls);
			for (String s : url) {
				adapter.add(s);
			}
		}
	}

	/** 查看图片 */
	private void lookPic(int currItem, ImageAdapter adapter) {
		// imgList is rebuilt from the tapped grid's adapter each time, so the gallery only sees
		// that one group.
		imgList.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageBean bean = new ImageBean(adapter.getItem(i));
			imgList.add(bean);
		}
		Intent intent = new Intent(this, PicGalleryActivity.class);
		intent.putExtra("curPos", currItem);
		intent.putStringArrayListExtra("imgList", (ArrayList) imgList);
		// Deletion in the gallery follows edit mode.
		intent.putExtra("canDel", isEditCase);
		startActivityForResult(intent, REQUEST_LOOK_IMAGE);
	}

	private void setImageTitle() {
		tvImageTitle1.setText(
				Html.fromHtml("<font color='#73C8CB'>化验报告</font>"),
				TextView.BufferType.SPANNABLE);
		tvImageTitle2.setText(
				Html.fromHtml("<font color='#73C8CB'>影像图片</font>"),
				TextView.BufferType.SPANNABLE);
		tvImageTitle3.setText(
				Html.fromHtml("<font color='#73C8CB'>患处图片</font>"),
				TextView.BufferType.SPANNABLE);
		tvImageTitle4.setText(
				Html.fromHtml("<font color='#73C8CB'>病历图片</font>"),
				TextView.BufferType.SPANNABLE);
	}

	/**
	 * INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift between
	 * modes. The "required" placeholder is written only in edit mode and only when a text view is
	 * given.
	 */
	private void setVisibility(boolean isEditCase, View view, TextView tv) {
		if (view == null)
			return;
		if (isEditCase) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
		if (tv == null)
			return;
		if (isEditCase) {
			tv.setText("未填写（必填）");
		}
	}

	/**
	 * In edit mode the middle text shows the "未填写" placeholder. Otherwise it is cleared.
	 */
	private void setMiddle(TextView tv, boolean isEditCase) {
		if (tv == null)
			return;
		if (isEditCase) {
			tv.setText("未填写");
		} else {
			tv.setText("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recordId = getIntent()
				.getStringExtra(UserConstant.EXTRA_RECORD_ID);
		patiendId = getIntent().getStringExtra("patientID");
		cp = new CaseHistoryPresenterImpl(this, this);
		isFromPatientHis = getIntent().getBooleanExtra("isFromPatientHis",
				false);
		mCasePresenter = new CasePresenterImpl(this, this);
		initView();
		// Nothing is loaded without a record id, and the screen keeps its initial placeholders.
		if (!TextUtils.isEmpty(recordId)) {
			initData();
		}
		onClickListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.in_root_answer:
			startActivity(R.string.str_answer, tvAnswerNext);
			break;
		case R.id.in_root_chase_answer:
			startActivity(R.string.str_zanswer, tvPumpAnswerNext);
			break;
		case R.id.in_root_edit_ys_suggest:
			// Opens the same editor as the answer row, seeded with the answer text. The revisit
			// date, suggestion, voice and labels travel as extras.
			startActivity(R.string.str_ys_suggest, tvAnswerNext);
			break;
		case R.id.btn_accept:
			// 用户确认受理时, 判断 这条咨询是否为有效咨询
			String answer = "";
			// 如果是有效咨询， 判断 是否有自己的回复
			if (caseBean != null && caseBean.getConsType().equals("1")) {
				answer = tvAnswerNext.getText().toString();
				if (TextUtils.isEmpty(answer)
						&& voiceEntity == null) {
					new MaterialDialog.Builder(this)
							.title("提示")
							.content(
									"请您填写问题回答（文字或语音），再点击“受理”按钮发送您的回答")
							.positiveText("确定").show();
					return;
				} else {
					if (reconsStatus == 1 && TextUtils.isEmpty(date)) {
						showToastShort("请填写复诊时间");
						return;
					}
				}
			}
			if (caseBean != null) {
				// With a voice, its remote URL and length are sent. Without one, both go as empty
				// strings.
				if (voiceEntity == null) {// 没有语音
					cp.acceptConsult(975,
							Account.getUserId(),
									caseBean.getConsNumber(),
									answer, "", "");
				} else {
					cp.acceptConsult(975,
							Account.getUserId(),
									caseBean.getConsNumber(),
									answer, voiceEntity.getRemoteUrl(), String.valueOf(voiceEntity
											.getLength()));
				}
			}
		    break;
		case R.id.btn_add_case:
			showConsultDialog(4);
			break;
		case R.id.btn_not_accept:
			showConsultDialog(3);
			break;
		default:
			break;
		}
	}

	/** 3.不受理，4.补充问题 */
	private void showConsultDialog(final int type) {
		if (caseBean == null)
			return;
		String title = "";
		// Type 4 asks the patient for more case details, and type 3 rejects with a reason. The
		// type goes to the server as its decimal string, and empty input is still sent.
		if (type == 4) {
			title = "请填写需要询问患者的病历内容:";
		} else if (type == 3) {
			// For rejection the prompt names the clinic type, which needs consType to parse as an
			// int.
			title = String.format("请填写需不受理该患者%s的原因:",
					MedicalUtils.getClinicType(Integer
						.parseInt(caseBean.getConsType())));
		}

		MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
				.title(title).positiveText("确定")
				.negativeText("取消").input("",
						"", new MaterialDialog.InputCallback() {
							@Override
							public void onInput(MaterialDialog dialog,
									CharSequence input) {
							}
						})
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction which) {
						String content = dialog.getInputEditText().getText()
								.toString();
					    cp.processConsult(778,
								 Account.getUserId(),
									caseBean.getConsNumber(),
									String.valueOf(type), content);
					}
				});
		builder.show();
	}

	/** 网络请求 ---- 业管提交回复/复诊建议 */
	private void netWorkFZ() {
		// The date is only converted when one was chosen. Otherwise an empty string is sent.
		String dateStr = "";
		if (!TextUtils.isEmpty(date)) {
			dateStr = TimeUtils.strToStrTime(date);
		}
		// Without a revisit voice, its URL and length go as empty strings.
		if (reconsVoiceEntity == null) {
			mCasePresenter.doctorRecons(556,
					Account.getUserId(), dateStr, reconsSuggest,
					"", "", caseBean.getConsNumber(),
					lableStr, String.valueOf(reconsStatus), true);
		} else {
			mCasePresenter.doctorRecons(556,
					Account.getUserId(), dateStr, reconsSuggest,
					reconsVoiceEntity.getRemoteUrl(), String.valueOf(reconsVoiceEntity.getLength()),
					caseBean.getConsNumber(), lableStr, String.valueOf(reconsStatus), true);
		}
	}

	private void startActivity(int type, TextView tv) {
		if (tv == null)
			return;
		Intent intent = new Intent(this, EditAnswerActivity.class);
		intent.putExtra(UserConstant.EXTRA_TITLE, type);
		String content = tv.getText().toString();
		// The "未填写" placeholder written by setMiddle is not passed on as content, so the editor
		// opens empty instead.
		if ("未填写".equals(content)) {
			content = "";
		}
		intent.putExtra(UserConstant.EXTRA_CONTENT, content);
		intent.putExtra(UserConstant.EXTRA_OBJECT, this.caseBean);
		if (voiceEntity != null) {
			intent.putExtra(UserConstant.EXTRA_VOICE_ENTITY, voiceEntity);
		}
		if (reconsVoiceEntity != null) {
			intent.putExtra(UserConstant.EXTRA_VOICE, reconsVoiceEntity);
		}
		if (!TextUtils.isEmpty(date)) {
			intent.putExtra(UserConstant.EXTRA_DATE, date);
		}
		if (!TextUtils.isEmpty(reconsSuggest)) {
			intent.putExtra(UserConstant.EXTRA_EDIT, reconsSuggest);
		}
		if (lables != null) {
			intent.putExtra(UserConstant.EXTRA_KEY, (Serializable) lables);
		}
		intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
		// 复诊状态
		intent.putExtra(UserConstant.EXTRA_FURTHER, reconsStatus);
		// Request code 10000. onActivityResult does not check it and acts on the result code
		// alone.
		startActivityForResult(intent, 10000);
	}

	/** 复诊建议 */
	private void setFZData() {
		if (caseBean == null)
			return;
		// The revisit date is converted from reconsTime with getSecondsFromDate. An empty value
		// leaves date empty, which allows accept with revisit off.
		reconsStatus = caseBean.getReconsStatus();
		date = TimeUtils.getSecondsFromDate(caseBean.getReconsTime());
		reconsSuggest = caseBean.getReconsSuggest();
		// A revisit voice exists only when the case has a voice URL. Its date comes from
		// finishTime when set.
		if (!TextUtils.isEmpty(caseBean.getReconsVoice())) {
			reconsVoiceEntity = new VoiceEntity();
			reconsVoiceEntity.setRemoteUrl(caseBean.getReconsVoice());
			reconsVoiceEntity.setLength(caseBean.getReconsVoiceTimes());
			if (!TextUtils.isEmpty(caseBean.getFinishTime())) {
				reconsVoiceEntity.setDate(TimeUtils.strToStrTime(caseBean
						.getFinishTime()));
			}
		}
		lables = caseBean.getDoctorLables();
	}

	/**
	 * The request ids tie each call to its result: 256 loads the case, 778 is reject, supplement
	 * or chase answer, 975 is accept, and 556 is the revisit suggestion. Each write ends in a
	 * reload through 256.
	 */
	@Override
	public void loadFinish(int requestId, Object result) {
		super.loadFinish(requestId, result);
		switch (requestId) {
			case 256:
				lookCaseHistoryResp resp = (lookCaseHistoryResp) result;
				setViewData(resp.getRecord(), resp.getPat());
				break;
			case 778://业管提交处理不受理会话
				initData();
				break;
			// For a valid consult the revisit suggestion is sent only after the accept has
			// returned. Its 556 result then triggers the reload, so the reload runs only after
			// both writes.
			case 975://业管提交受理
				if (caseBean.getConsType().equals("1")) {// 有效咨询
					netWorkFZ();
				} else {//无效咨询时
					initData();
				}
				break;
			case 556://提交复诊建议
				initData();
				break;
		}
	}

	/** 设置数据 */
	private void setViewData(CaseHistoryLookBean caseBean, lookCaseHistoryResp.PatImgBean patImg) {
		if (caseBean == null)
			return;
		this.caseBean = caseBean;
		int isExist = 0;// 0不存在，1存在
		if (TextUtils.isEmpty(caseBean.getHuaYanImgs()) && TextUtils.isEmpty(caseBean.getYingXiangImgs())
				&& TextUtils.isEmpty(caseBean.getHuanChuImgs()) && TextUtils.isEmpty(caseBean.getMedicalImgs())) {
			isExist = 0;
		} else {
			isExist = 1;
		}

		// Patient-side images replace the case images only when a patient id was passed in, the
		// patient image data came back, and the case itself has none of the four image groups.
		if (!TextUtils.isEmpty(patiendId) && patImg != null && isExist == 0) {
			tvImageTitle1.setText(
					Html.fromHtml("<font color='#73C8CB'>相关检查结果单1</font>"),
					TextView.BufferType.SPANNABLE);
			tvImageTitle2.setText(
					Html.fromHtml("<font color='#73C8CB'>相关检查结果单2</font>"),
					TextView.BufferType.SPANNABLE);
			tvImageTitle3.setText(
					Html.fromHtml("<font color='#73C8CB'>相关检查结果单3</font>"),
					TextView.BufferType.SPANNABLE);
			tvImageTitle4.setText(
					Html.fromHtml("<font color='#73C8CB'>最新病情数据化</font>"),
					TextView.BufferType.SPANNABLE);
			String urls;
			// Each group's URLs are joined with a trailing comma, e.g. two items give "u1,u2,".
			// The four patient groups fill the four slots in order, matching the titles set just
			// above.
			if (patImg.getBloodItems() != null && patImg.getBloodItems().size() > 0) {
				urls = "";
				for (int i = 0; i < patImg.getBloodItems().size(); i++) {
					urls += patImg.getBloodItems().get(i).getUrl() + ",";
				}
				caseBean.setHuaYanImgs(urls);
			}
			if (patImg.getPatPrescriptionRecord() != null && patImg.getPatPrescriptionRecord().size() > 0) {
				urls = "";
				for (int i = 0; i < patImg.getPatPrescriptionRecord().size(); i++) {
					urls += patImg.getPatPrescriptionRecord().get(i).getUrl() + ",";
				}
				caseBean.setYingXiangImgs(urls);
			}
			if (patImg.getLaboratoryReport() != null && patImg.getLaboratoryReport().size() > 0) {
				urls = "";
				for (int i = 0; i < patImg.getLaboratoryReport().size(); i++) {
					urls += patImg.getLaboratoryReport().get(i).getUrl() + ",";
				}
				caseBean.setHuanChuImgs(urls);
			}
			if (patImg.getNewConditionData() != null && patImg.getNewConditionData().size() > 0) {
				urls = "";
				for (int i = 0; i < patImg.getNewConditionData().size(); i++) {
					urls += patImg.getNewConditionData().get(i).getUrl() + ",";
				}
				caseBean.setMedicalImgs(urls);
			}
		}

		// consType must be a decimal integer string here, or parseInt throws. "1" is a valid
		// consult and "2" an invalid one.
		int consType = Integer.parseInt(caseBean.getConsType());
		setTitle(MedicalUtils.getConsultType(consType));

		// 视图显示 与 隐藏
		viewVisibility(caseBean);

		MedicalUtils.setTextDefaultUnfilled(tvName,
				caseBean.getPatientName());
		MedicalUtils.setTextDefaultUnfilled(tvGender,
				caseBean.getPatientGender());
		MedicalUtils.setTextDefaultUnfilled(tvAge, caseBean.getPatientAge()
				+ "");
		MedicalUtils.setTextDefaultUnfilled(tvDesceibe, tvDesceibeNext,
				caseBean.getDescription());
		MedicalUtils.setTextDefaultUnfilled(tvQuestionOne, tvQuestionOneNext,
				caseBean.getQuestionOne());
		MedicalUtils.setTextDefaultUnfilled(tvQuestionTwo, tvQuestionTwoNext,
				caseBean.getQuestionTwo());
		MedicalUtils.setTextDefaultUnfilled(tvQuestionThree,
				tvQuestionThreeNext, caseBean.getQuestionThree());
		MedicalUtils.setTextDefaultUnfilled(tvAnswer, tvAnswerNext,
				caseBean.getAnswer());
		MedicalUtils.setTextDefaultUnfilled(tvPumpQuestionOne,
				tvPumpQuestionOneNext, caseBean.getPumpOne());
		MedicalUtils.setTextDefaultUnfilled(tvPumpQuestionTwo,
				tvPumpQuestionTwoNext, caseBean.getPumpTwo());
		MedicalUtils.setTextDefaultUnfilled(tvPumpQuestionThree,
				tvPumpQuestionThreeNext, caseBean.getPumpThree());
		MedicalUtils.setTextDefaultUnfilled(tvPumpAnswer, tvPumpAnswerNext,
				caseBean.getPumpAnswer());
		if (caseBean.getConsType().equals("1")) {// 有效咨询
			setVoiceVisibility(
					rootAnswerVoice, caseBean.getDoctorAnswerCaseVoiceUrl(),
					String.valueOf(caseBean.getDoctorAnswerCaseVoiceTimes()),
					caseBean.getAcceptTime());
			setVoiceVisibility(
					rootPumpAnswerVoice, caseBean.getZhuiAnswerVoiceUrl(),
					String.valueOf(caseBean.getZhuiAnswerVoiceTimes()),
					caseBean.getFinishTime());
		} else if (caseBean.getConsType().equals("2")) {// 无效咨询
			layoutAnswer.setVisibility(View.GONE);
			layoutEditYSSuggest.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(caseBean.getHuaYanImgs())) {
			findViewById(R.id.ll_pic1).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_pic1).setVisibility(View.VISIBLE);
			changeAdapter(caseBean.getHuaYanImgs(), ivAdapter1);
		}
		if (TextUtils.isEmpty(caseBean.getYingXiangImgs())) {
			findViewById(R.id.ll_pic2).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_pic2).setVisibility(View.VISIBLE);
			changeAdapter(caseBean.getYingXiangImgs(), ivAdapter2);
		}
		if (TextUtils.isEmpty(caseBean.getHuanChuImgs())) {
			findViewById(R.id.ll_pic3).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_pic3).setVisibility(View.VISIBLE);
			changeAdapter(caseBean.getHuanChuImgs(), ivAdapter3);
		}
		if (TextUtils.isEmpty(caseBean.getMedicalImgs())) {
			findViewById(R.id.ll_pic4).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_pic4).setVisibility(View.VISIBLE);
			changeAdapter(caseBean.getMedicalImgs(), ivAdapter4);
		}

		// Status 2 makes the chase-question rows clickable. Status 11 fills the patient evaluation
		// and highlights a rating button, and satisfyType must then parse as an int.
		if (caseBean.getConsStatus() == 2) {
			rootPumpQuestionOne.setOnClickListener(this);
			rootPumpQuestionTwo.setOnClickListener(this);
			rootPumpQuestionThree.setOnClickListener(this);
		} else if (caseBean.getConsStatus() == 11) {
			MedicalUtils.setTextDefaultUnfilled(tvEvaluate, tvEvaluateNext,
					caseBean.getComment());
			setBtnEvaluate(Integer.parseInt(caseBean.getSatisfyType()));
		}
	}

	/** 设置语音 */
	private void setVoiceVisibility(final ExpertVoiceView view, final String url,
			String length, String time) {
		if (view == null)
			return;
		// The voice row is shown only when URL, length and time are all present. The length must
		// parse as an int.
		if (TextUtils.isEmpty(url)
				|| TextUtils.isEmpty(length) || TextUtils.isEmpty(time)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setDate(TimeUtils.strToStrTime(time));
			view.setTime(CommonUtils.getMin(Integer.parseInt(length)));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startVoiec(url, view);
				}
			});
		}
	}

	/** 播放语音 */
	private void startVoiec(String url, final ExpertVoiceView view) {
		// One shared XMediaPlayer instance is fetched once and reused by every voice row on this
		// screen.
		if (mediaplayer == null) {
			mediaplayer = XMediaPlayer.getInstance();
		}
		// Tapping a different row starts its animation and stops the previous one. Tapping the
		// same row flips the animation based on whether the player was playing. playRemPath is
		// called in every case.
		if (currView != null) {
			if (currView != view) {
				view.showAnimation();
				currView.stopAnimation();
			} else {
				if (mediaplayer.isPlaying()) {
					view.stopAnimation();
				} else {
					view.showAnimation();
				}
			}
		} else {
			view.showAnimation();
		}
		mediaplayer.playRemPath(url);
		// The listener is replaced on every play, so only the most recently tapped row stops
		// animating on completion.
		mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				view.stopAnimation();
			}
		});
		// currView remembers the last tapped row so the next tap can stop its animation.
		currView = view;
	}

	/**
	 * 界面显示 与 隐藏
	 */
	private void viewVisibility(CaseHistoryLookBean caseBean) {
		// 客服发布  待接受
		if (caseBean.getConsStatus() == 0) {
			layoutHead.setVisibility(View.VISIBLE);
			layoutAnswer.setVisibility(View.GONE);
			layoutChaseQuestion.setVisibility(View.GONE);
			layoutChaseAnswer.setVisibility(View.GONE);
			layoutEvaluate.setVisibility(View.GONE);
		} else if (caseBean.getConsStatus() == 1) {// 客服分配  待接受
			rootAnswer.setOnClickListener(this);
			setVisibility(true, answerArrow, null);// 显示跳转
			layoutButton.setVisibility(View.VISIBLE);
			layoutHead.setVisibility(View.VISIBLE);
            if (caseBean.getConsType().equals("1")) {
				layoutAnswer.setVisibility(View.VISIBLE);
			} else {
				layoutAnswer.setVisibility(View.GONE);
			}
			layoutChaseQuestion.setVisibility(View.GONE);
			layoutChaseAnswer.setVisibility(View.GONE);
			layoutEvaluate.setVisibility(View.GONE);
		} else if (caseBean.getConsStatus() == 2) {// 业管受理  待回答
			rootAnswer.setOnClickListener(null);
			setVisibility(false, answerArrow, null);// 隐藏跳转
			layoutHead.setVisibility(View.VISIBLE);
			if (caseBean.getConsType().equals("1")) {
				layoutAnswer.setVisibility(View.VISIBLE);
				// Hides the initial suggestion views before initEditYSSuggest rebinds those fields
				// to the editable ones.
				viewGone();
				// initEditYSSuggest
				if (caseBean.getReconsStatus() == 1) {
					String timeStr = "";
					if (!TextUtils.isEmpty(caseBean.getReconsTime())) {
						timeStr = String.format("复诊时间：%s",
								caseBean.getReconsTime());
					}
					initEditYSSuggest(!TextUtils.isEmpty(caseBean.getReconsSuggest())
							? String.format("%s\n复诊建议：%s", timeStr,
									caseBean.getReconsSuggest()) : timeStr);
				} else {
					initEditYSSuggest("");
				}
			} else {
				layoutAnswer.setVisibility(View.GONE);
			}
			layoutButton.setVisibility(View.GONE);
			layoutChaseQuestion.setVisibility(View.GONE);
			layoutChaseAnswer.setVisibility(View.GONE);
			layoutEvaluate.setVisibility(View.GONE);
		} else if (caseBean.getConsStatus() == 3) {// 拒绝受理
			layoutButton.setVisibility(View.GONE);
			layoutHead.setVisibility(View.VISIBLE);
			layoutAnswer.setVisibility(View.GONE);
			layoutChaseQuestion.setVisibility(View.GONE);
			layoutChaseAnswer.setVisibility(View.GONE);
			layoutEvaluate.setVisibility(View.GONE);
		} else if (caseBean.getConsStatus() == 4) {// 业管补充问题 待补充
			layoutButton.setVisibility(View.GONE);
			layoutHead.setVisibility(View.VISIBLE);
			layoutAnswer.setVisibility(View.GONE);
			layoutChaseQuestion.setVisibility(View.GONE);
			layoutChaseAnswer.setVisibility(View.GONE);
			layoutEvaluate.setVisibility(View.GONE);
		} else if (caseBean.getConsStatus() == 5) {// 提交补充问题 待回答
			// Status 5 turns the title's right button into "send" and opens the chase-answer
			// editor from its row. onTitleRightPressed submits it.
			setTitleRightText(R.string.send);
			rootPumpAnswer.setOnClickListener(this);
			layoutHead.setVisibility(View.VISIBLE);
			layoutAnswer.setVisibility(View.VISIBLE);
			// initEditYSSuggest
			if (caseBean.getReconsStatus() == 1) {
				String timeStr = "";
				if (!TextUtils.isEmpty(caseBean.getReconsTime())) {
					timeStr = String.format("复诊时间：%s",
							caseBean.getReconsTime());
				}
				initEditYSSuggest(!TextUtils.isEmpty(caseBean.getReconsSuggest())
						? String.format("%s\n复诊建议：%s", timeStr,
								caseBean.getReconsSuggest()) : timeStr);
			} else {
				initEditYSSuggest("");
			}
			layoutChaseQuestion.setVisibility(View.VISIBLE);
			layoutChaseAnswer.setVisibility(View.VISIBLE);
			layoutEvaluate.setVisibility(View.GONE);
		} else if (caseBean.getConsStatus() == 6) {// 客服提交补充回答 待处理
			if (caseBean.getConsType().equals("1")) {// 有效咨询
				setWindowTitleRightVisble(false);
                rootPumpAnswer.setOnClickListener(null);
				setVisibility(false, pumpAnswerArrow, null);// 隐藏跳转
				layoutHead.setVisibility(View.VISIBLE);
				layoutAnswer.setVisibility(View.VISIBLE);
				// initEditYSSuggest
				if (caseBean.getReconsStatus() == 1) {
					String timeStr = "";
					if (!TextUtils.isEmpty(caseBean.getReconsTime())) {
						timeStr = String.format("复诊时间：%s",
								caseBean.getReconsTime());
					}
					initEditYSSuggest(!TextUtils.isEmpty(caseBean.getReconsSuggest())
							? String.format("%s\n复诊建议：%s", timeStr,
									caseBean.getReconsSuggest()) : timeStr);
				} else {
					initEditYSSuggest("");
				}
				if (TextUtils.isEmpty(caseBean.getPumpOne())
						&& TextUtils.isEmpty(caseBean.getPumpTwo())
						&& TextUtils.isEmpty(caseBean.getPumpThree())) {
					layoutChaseQuestion.setVisibility(View.GONE);
				} else {
					layoutChaseQuestion.setVisibility(View.VISIBLE);
				}
				if (TextUtils.isEmpty(caseBean.getPumpAnswer())
						&& TextUtils.isEmpty(caseBean.getZhuiAnswerVoiceUrl())) {
					layoutChaseAnswer.setVisibility(View.GONE);
				} else {
					layoutChaseAnswer.setVisibility(View.VISIBLE);
				}
				layoutEvaluate.setVisibility(View.GONE);
			} else {
				layoutHead.setVisibility(View.VISIBLE);
				layoutAnswer.setVisibility(View.GONE);
				layoutChaseQuestion.setVisibility(View.GONE);
				layoutChaseAnswer.setVisibility(View.GONE);
				layoutEvaluate.setVisibility(View.GONE);
			}
		} else if (caseBean.getConsStatus() == 7) {// 客服发起追问 待回答 初级 二诊 普通
			layoutHead.setVisibility(View.VISIBLE);
			layoutAnswer.setVisibility(View.VISIBLE);
			layoutChaseQuestion.setVisibility(View.VISIBLE);
			layoutChaseAnswer.setVisibility(View.VISIBLE);
			layoutEvaluate.setVisibility(View.GONE);
		} else if (caseBean.getConsStatus() == 8) {// 自动受理超时 待回答
			layoutHead.setVisibility(View.VISIBLE);
			layoutAnswer.setVisibility(View.GONE);
			layoutChaseQuestion.setVisibility(View.GONE);
			layoutChaseAnswer.setVisibility(View.GONE);
			layoutEvaluate.setVisibility(View.GONE);
		} else if (caseBean.getConsStatus() == 9) {// 自动受理 待接受
			layoutButton.setVisibility(View.VISIBLE);
			layoutHead.setVisibility(View.VISIBLE);
			if (caseBean.getConsType().equals("1")) {
				layoutAnswer.setVisibility(View.VISIBLE);
			}
			layoutChaseQuestion.setVisibility(View.GONE);
			layoutChaseAnswer.setVisibility(View.GONE);
			layoutEvaluate.setVisibility(View.GONE);
		} else if (caseBean.getConsStatus() == 10) {// 自动受理超时 待处理
			layoutButton.setVisibility(View.VISIBLE);
			layoutHead.setVisibility(View.VISIBLE);
			layoutAnswer.setVisibility(View.GONE);
			layoutChaseQuestion.setVisibility(View.GONE);
			layoutChaseAnswer.setVisibility(View.GONE);
			layoutEvaluate.setVisibility(View.GONE);
		} else if (caseBean.getConsStatus() == 11) {// 已回答
			layoutButton.setVisibility(View.GONE);
			layoutHead.setVisibility(View.VISIBLE);
			layoutAnswer.setVisibility(View.VISIBLE);
			// initEditYSSuggest
			if (caseBean.getReconsStatus() == 1) {
				// The title button to remind the patient appears only once the reminder is sent
				// and the case belongs to the logged-in doctor.
				if (caseBean.getSendStatus() == 1
						&& Account.getUserId().equals(
						String.valueOf(caseBean.getDoctorId()))) {
					setTitleRightText("提醒患者复诊");
				}
				String timeStr = "";
				if (!TextUtils.isEmpty(caseBean.getReconsTime())) {
					timeStr = String.format("复诊时间：%s",
							caseBean.getReconsTime());
				}
				initEditYSSuggest(!TextUtils.isEmpty(caseBean.getReconsSuggest())
						? String.format("%s\n复诊建议：%s", timeStr,
								caseBean.getReconsSuggest()) : timeStr);
			} else {
				initEditYSSuggest("");
			}
			if (TextUtils.isEmpty(caseBean.getPumpOne())
					&& TextUtils.isEmpty(caseBean.getPumpTwo())
					&& TextUtils.isEmpty(caseBean.getPumpThree())) {
				layoutChaseQuestion.setVisibility(View.GONE);
			} else {
				layoutChaseQuestion.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(caseBean.getPumpAnswer())
					&& TextUtils.isEmpty(caseBean.getZhuiAnswerVoiceUrl())) {
				layoutChaseAnswer.setVisibility(View.GONE);
			} else {
				layoutChaseAnswer.setVisibility(View.VISIBLE);
			}
			layoutEvaluate.setVisibility(View.VISIBLE);
		} else {
			layoutHead.setVisibility(View.GONE);
			layoutAnswer.setVisibility(View.GONE);
			layoutChaseQuestion.setVisibility(View.GONE);
			layoutChaseAnswer.setVisibility(View.GONE);
			layoutEvaluate.setVisibility(View.GONE);
		}
		// 头部显示隐藏
		headViewVisible(caseBean);
	}

	/** head */
	private void headViewVisible(CaseHistoryLookBean caseBean) {
		if (TextUtils.isEmpty(caseBean.getTitle())) {
			tvHeadTitle.setVisibility(View.GONE);
		} else {
			tvHeadTitle.setVisibility(View.VISIBLE);
			tvHeadTitle.setText(caseBean.getTitle());
		}
		if (TextUtils.isEmpty(caseBean.getInfo())) {
			tvHeadCotent.setVisibility(View.GONE);
		} else {
			tvHeadCotent.setVisibility(View.VISIBLE);
			tvHeadCotent.setText(caseBean.getInfo());
		}

		if (caseBean.getConsStatus() == 1) {
			tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(
							Long.parseLong(caseBean.getApplyTime()), System.currentTimeMillis())));
			tvHeadLetf.setVisibility(View.GONE);
			tvHeadLine.setVisibility(View.VISIBLE);
		} else if (caseBean.getConsStatus() == 2) {
			if (caseBean.getConsType().equals("1")) {// 有效咨询
				tvHeadRight.setVisibility(View.VISIBLE);
                tvHeadRight.setText(String.format("剩余时间：%s",
								MedicalUtils.timeCompare(Long.parseLong(caseBean.getAcceptTime()),
										System.currentTimeMillis())));
				tvHeadLetf.setVisibility(View.GONE);
				tvHeadLine.setVisibility(View.VISIBLE);
			} else {
				tvHeadRight.setVisibility(View.GONE);
				tvHeadLetf.setVisibility(View.GONE);
				tvHeadLine.setVisibility(View.GONE);
			}
		} else if (caseBean.getConsStatus() == 3) {
			tvHeadRight.setVisibility(View.GONE);
			tvHeadLetf.setVisibility(View.GONE);
			tvHeadLine.setVisibility(View.GONE);
		} else if (caseBean.getConsStatus() == 4) {
			tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(
							Long.parseLong(caseBean.getSupplyTime()), System.currentTimeMillis())));
			tvHeadLetf.setVisibility(View.GONE);
			tvHeadLine.setVisibility(View.VISIBLE);
		} else if (caseBean.getConsStatus() == 5) {
			setVisibility(true, pumpAnswerArrow, null);// 显示跳转
			tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(
							Long.parseLong(caseBean.getZhuiTime()), System.currentTimeMillis())));
			tvHeadLetf.setVisibility(View.GONE);
			tvHeadLine.setVisibility(View.VISIBLE);
		} else if (caseBean.getConsStatus() == 6) {
			tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(
							Long.parseLong(caseBean.getFinishTime()), System.currentTimeMillis())));
			tvHeadLetf.setVisibility(View.GONE);
			tvHeadLine.setVisibility(View.VISIBLE);
		} else if (caseBean.getConsStatus() == 7) {
			// Status 7 sets section visibility here again, the same as viewVisibility does.
			layoutHead.setVisibility(View.VISIBLE);
			layoutAnswer.setVisibility(View.VISIBLE);
			layoutChaseQuestion.setVisibility(View.VISIBLE);
			layoutChaseAnswer.setVisibility(View.VISIBLE);
			layoutEvaluate.setVisibility(View.GONE);
		} else if (caseBean.getConsStatus() == 8) {
			// For statuses 8 and 10 the countdown text is set to zero but stays hidden.
			tvHeadRight.setVisibility(View.GONE);
            tvHeadRight.setText(String.format("剩余时间：%s",  "0小时0分钟"));
			tvHeadLetf.setVisibility(View.GONE);
			tvHeadLine.setVisibility(View.GONE);
		} else if (caseBean.getConsStatus() == 9) {
			rootAnswer.setOnClickListener(this);
			setVisibility(true, answerArrow, null);// 显示跳转
			tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(
							Long.parseLong(caseBean.getSupplyEndTime()), System.currentTimeMillis())));
			tvHeadLetf.setVisibility(View.GONE);
			tvHeadLine.setVisibility(View.VISIBLE);
		} else if (caseBean.getConsStatus() == 10) {// 自动受理超时 待处理
			tvHeadRight.setVisibility(View.GONE);
            tvHeadRight.setText(String.format("剩余时间：%s",  "0小时0分钟"));
			tvHeadLetf.setVisibility(View.GONE);
			tvHeadLine.setVisibility(View.GONE);
		} else if (caseBean.getConsStatus() == 11) {// 已回答
			tvHeadRight.setVisibility(View.VISIBLE);
			tvHeadRight.setText("已完成");
			tvHeadLetf.setVisibility(View.GONE);
			tvHeadLine.setVisibility(View.VISIBLE);
		} else {
			tvHeadRight.setVisibility(View.GONE);
			tvHeadLetf.setVisibility(View.GONE);
			tvHeadLine.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null)
			return;
		// Every returned intent replaces voiceEntity, whatever the result code, so a result that
		// carries no EXTRA_VOICE_ENTITY leaves it null and the next accept or chase submit goes
		// out without voice.
		String result = data.getStringExtra(UserConstant.EXTRA_CONTENT);
		voiceEntity = (VoiceEntity) data
				.getSerializableExtra(UserConstant.EXTRA_VOICE_ENTITY);
		// Results are dispatched on resultCode, not on the request code: 1001 updates the answer
		// and the revisit fields, 1002 updates the chase answer, and 1003 updates only the revisit
		// fields, which it also sends.
		switch (resultCode) {
		case 1001:
			setViewVoiceItem(voiceEntity, rootAnswerVoice);
			if (TextUtils.isEmpty(result)) {
				tvAnswerNext.setVisibility(View.GONE);
			} else {
				tvAnswerNext.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(result) || voiceEntity != null) {
				setMiddle(tvAnswer, false);
			}
			tvAnswerNext.setText(result);
			// 复诊提醒 gone或者visible
            reconsStatus = data.getIntExtra(UserConstant.EXTRA_FURTHER, 0);
            if (reconsStatus == 0) {
                if (rootEditYSSuggest != null) {
                    rootEditYSSuggest.setVisibility(View.GONE);
                }
            } else {
                if (rootEditYSSuggest != null) {
                    rootEditYSSuggest.setVisibility(View.VISIBLE);
                }
            }
			// 复诊建议   日期 ---》日期 --》语音列表 ---》标签
			setEditFZBack(data);
			break;
		case 1002:
			setViewVoiceItem(voiceEntity, rootPumpAnswerVoice);
			if (TextUtils.isEmpty(result)) {
				tvPumpAnswerNext.setVisibility(View.GONE);
			} else {
				tvPumpAnswerNext.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(result) || voiceEntity != null) {
				setMiddle(tvPumpAnswer, false);
			}
			tvPumpAnswerNext.setText(result);
			break;
		case 1003:
			reconsStatus = data.getIntExtra(UserConstant.EXTRA_FURTHER,
					0);
			setEditFZBack(data);
			netWorkFZ();
			break;
		}
	}

	/** 复诊建议 回调数据 */
	private void setEditFZBack(Intent data) {
		date = data.getStringExtra(UserConstant.EXTRA_DATE);
		String result = data.getStringExtra(UserConstant.EXTRA_END);
		reconsVoiceEntity = (VoiceEntity) data
				.getSerializableExtra(UserConstant.EXTRA_VOICE);
		// rootEditVoice is only assigned in initEditYSSuggest, so null means the read-only
		// suggestion views from initEditSuggest are still bound.
		if (rootEditVoice == null) {//没有
            if (reconsStatus == 0) {
                voicePlayView.setVisibility(View.GONE);
            } else {
				setViewVoiceItem(reconsVoiceEntity, voicePlayView);
			}
		} else {
			setViewVoiceItem(reconsVoiceEntity, voicePlayView, rootEditVoice);
		}
		lables = (List<TagsBean>) data.getSerializableExtra(UserConstant.EXTRA_KEY);
		setViewLableItem(lables);
		reconsSuggest = result;
		// The suggestion line is hidden when there is neither a date nor any text, and also
		// whenever the revisit status is 0.
		if ((TextUtils.isEmpty(result) && TextUtils.isEmpty(date)) || reconsStatus == 0) {
			tvEditYSSuggestNext.setVisibility(View.GONE);
		} else {
			setMiddle(tvEditYSSuggest, false);
			tvEditYSSuggestNext.setVisibility(View.VISIBLE);
		}
		// Example with date and text both set: "复诊时间：<date>\n复诊建议：<text>", two lines. With only
		// one of them set, just that one line is shown. With neither, result is left as it was
		// returned.
		if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(result)) {
			result = String.format("复诊时间：%s\n复诊建议：%s",
					TimeUtils.strToStrDate(date), result);
		} else if (!TextUtils.isEmpty(date) && TextUtils.isEmpty(result)) {
			result = String.format("复诊时间：%s",
					TimeUtils.strToStrDate(date));
		} else if (!TextUtils.isEmpty(result) && TextUtils.isEmpty(date)) {
			result = String.format("复诊建议：%s", result);
		}
		tvEditYSSuggestNext.setText(result);
	}

	/** 标签 */
	private void setViewLableItem(List<TagsBean> labels) {
		this.lables = labels;
		// Labels are drawn only when the list is non-empty and the revisit status is not 0. The
		// old tag view is removed first so repeated results do not stack.
		if (labels != null && labels.size() > 0 && reconsStatus != 0) {
			rootLable.setVisibility(View.VISIBLE);
			if (tagView != null) {// 删除
				deleteViewItem(rootLable);
			}
			tagView = new CaseTagView(this, labels,
					CaseTagView.CaseTagStyles.UNCLICKABLE_GRAY_STYLE, false);
			rootLable.addView(tagView.getCaseTagsView());
			// 复诊状态 改变时候 lableStr 需要修改
			lableStr = tagView.getLableIds(labels);
		} else {
			rootLable.setVisibility(View.GONE);
            // lableStr is reset only when revisit is on and no labels came back. With status 0,
            // the last value is kept.
            if (reconsStatus == 1) {
				lableStr = "";
			}
		}
	}

	private void deleteViewItem(LinearLayout root) {
		for (int j = 0; j < root.getChildCount(); j++) {
			View v = root.getChildAt(j);
			// The lable_title child is never removed.
			if (v.getId() == R.id.lable_title)
				continue;
			root.removeViewAt(j);
		}
	}

	/** 设置语音 */
	private void setViewVoiceItem(final VoiceEntity entity, final ExpertVoiceView view) {
		if (entity == null) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setDate(entity.getDate());
			view.setTime(CommonUtils.getMin(entity.getLength()));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Playback from the editor's result uses the local file path and does nothing
					// when there is none.
					if (TextUtils.isEmpty(entity.getLocalUrl()))
						return;
					startVoiec(entity.getLocalUrl(), view);
				}
			});
		}
	}

	/** 设置复诊提醒 语音 */
	private void setViewVoiceItem(final VoiceEntity entity,
			final ExpertVoiceView view, View root) {
        if (entity == null || reconsStatus == 0) {
			root.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		} else {//有数据  复诊状态为是  显示复诊提醒文字
			root.setVisibility(View.VISIBLE);
			root.findViewById(R.id.layout_voice_title).setVisibility(
					View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			view.setDate(entity.getDate());
			view.setTime(CommonUtils.getMin(entity.getLength()));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(entity.getLocalUrl()))
						return;
					startVoiec(entity.getLocalUrl(), view);
				}
			});
		}
	}

	/** 复诊建议 */
	private void initEditYSSuggest(String cont) {
		layoutEditYSSuggest.setVisibility(View.VISIBLE);
		// This rebinds rootEditYSSuggest, tvEditYSSuggest, tvEditYSSuggestNext, voicePlayView and
		// rootLable from the initEditSuggest views to the in_root_edit_ys_suggest views. Code that
		// runs before this call acts on the older set.
		rootEditYSSuggest = findViewById(R.id.in_root_edit_ys_suggest);
        //发布状态的时候、患者编辑提醒点击时间，不是当前登录用户提交的不能编辑
        if (caseBean.getSendStatus() == 0 && Account.getUserId().equals(
                String.valueOf(caseBean.getDoctorId()))) {
			rootEditYSSuggest.setOnClickListener(this);
		} else {
			rootEditYSSuggest.findViewById(cn.com.lorravel.community.R.id.tv_right).setVisibility(
					View.GONE);
		}
		TextView tvLetf = (TextView) rootEditYSSuggest
				.findViewById(cn.com.lorravel.community.R.id.tv_left);
		tvLetf.setText(R.string.str_ys_suggest);
		tvEditYSSuggest = (TextView) rootEditYSSuggest
				.findViewById(cn.com.lorravel.community.R.id.tv_middle);
		tvEditYSSuggestNext = (TextView) rootEditYSSuggest
				.findViewById(R.id.tv_next);
		if (TextUtils.isEmpty(cont)) {
			tvEditYSSuggestNext.setVisibility(View.GONE);
		} else {
			tvEditYSSuggestNext.setVisibility(View.VISIBLE);
			tvEditYSSuggestNext.setText(cont);
		}
		rootEditVoice = findViewById(R.id.in_root_edit_ys_suggest_voice);
		layoutVoice = (TextArrowView) rootEditVoice
				.findViewById(R.id.layout_voice);
		layoutVoice.setVisibility(View.GONE);
		TextView txtVoice = (TextView) rootEditVoice
				.findViewById(R.id.layout_voice_title);
		txtVoice.setText("复诊提醒语音");
		voicePlayView = (ExpertVoiceView) rootEditVoice
				.findViewById(R.id.layout_voice_play);
		if (!TextUtils.isEmpty(caseBean.getReconsVoice())) {
            if (caseBean.getReconsStatus() == 1) {
				rootEditVoice.setVisibility(View.VISIBLE);
				txtVoice.setVisibility(View.VISIBLE);
				voicePlayView.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(caseBean.getFinishTime())) {
				voicePlayView.setDate(TimeUtils.strToStrTime(caseBean
						.getFinishTime()));
			}
			voicePlayView.setTime(CommonUtils.getMin(caseBean
					.getReconsVoiceTimes()));
			voicePlayView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Server-side revisit voice plays from its remote URL taken from caseBean.
					startVoiec(caseBean.getReconsVoice(), voicePlayView);
				}
			});
		}
		rootLable = (LinearLayout) findViewById(R.id.in_root_edit_ys_suggest_lable);
		((TextView) rootLable.findViewById(R.id.lable_title))
				.setTextColor(getResources().getColor(
						R.color.text_light_black_color));
		if (caseBean.getDoctorLables() != null
				&& caseBean.getDoctorLables().size() > 0) {
			if (caseBean.getReconsStatus() == 1) {
				rootLable.setVisibility(View.VISIBLE);
			}
			if (tagView != null) {// 删除
				deleteViewItem(rootLable);
			}
			tagView = new CaseTagView(this, caseBean.getDoctorLables(),
					CaseTagView.CaseTagStyles.UNCLICKABLE_GRAY_STYLE, false);
			rootLable.addView(tagView.getCaseTagsView());
		}
		// Runs last so date, reconsSuggest, reconsVoiceEntity and lables match the case just shown.
		// This must happen before the editor or netWorkFZ reads them. It needs caseBean to be set
		// already.
		setFZData();
	}

	/**
	 * Starting state: the suggestion row and its middle and arrow views are hidden until a case
	 * with a matching status calls initEditYSSuggest.
	 */
	private void initEditSuggest() {
		rootEditYSSuggest = findViewById(R.id.in_root_edit_suggest);
		rootEditYSSuggest.setVisibility(View.GONE);
		rootEditYSSuggest.findViewById(cn.com.lorravel.community.R.id.tv_middle).setVisibility(
				View.GONE);
		rootEditYSSuggest.findViewById(cn.com.lorravel.community.R.id.tv_right).setVisibility(
				View.GONE);
		TextView tvLetf = (TextView) rootEditYSSuggest
				.findViewById(cn.com.lorravel.community.R.id.tv_left);
		tvLetf.setText(R.string.str_ys_suggest);
		tvEditYSSuggest = (TextView) rootEditYSSuggest
				.findViewById(cn.com.lorravel.community.R.id.tv_middle);
		tvEditYSSuggestNext = (TextView) rootEditYSSuggest
				.findViewById(R.id.tv_next);
		voicePlayView = (ExpertVoiceView) findViewById(R.id.in_root_edit_suggest_voice);
		rootLable = (LinearLayout) findViewById(R.id.in_root_edit_suggest_lable);
		((TextView) rootLable.findViewById(R.id.lable_title))
				.setTextColor(getResources().getColor(
						R.color.text_light_black_color));
	}

	private void viewGone() {
		if (rootEditYSSuggest != null) {
			rootEditYSSuggest.setVisibility(View.GONE);
		}
		if (voicePlayView != null) {
			voicePlayView.setVisibility(View.GONE);
		}
		if (rootLable != null) {
			rootLable.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onTitleRightPressed() {
		super.onTitleRightPressed();
		if (caseBean == null)
			return;
		// Opened from the patient's history, the right button always opens the chat with that
		// patient, whatever the status.
		if (isFromPatientHis) {
			// 进入聊天界面
			startActivity(new Intent(this, ConversationActivity.class)
					.putExtra("caseType", true).putExtra("userId",
							String.valueOf(caseBean.getPatientId()))
					.putExtra("userName", caseBean.getPatientName()));
		} else {
			if (caseBean.getConsStatus() == 5) {// 提交追问
				// 判断 是否有自己的回复
				String chaseAnswer = tvPumpAnswerNext.getText().toString();
				// A chase answer needs text or a voice. The voice is sent by its local path and
				// length.
				if (TextUtils.isEmpty(chaseAnswer) && voiceEntity == null) {
					showToastShort("请先文字或语音回答患者追问");
					return;
				}
				if (voiceEntity == null) {// 没有语音
					cp.pumpAnswerConsult(778,
							Account.getUserId(),
							caseBean.getConsNumber(), chaseAnswer, "", "");
				} else {
					cp.pumpAnswerConsult(778,
							Account.getUserId(),
							caseBean.getConsNumber(), chaseAnswer,
							voiceEntity.getLocalUrl(),
							String.valueOf(voiceEntity.getLength()));
				}
			} else if (caseBean.getConsStatus() == 11) {// 已回复
				if (caseBean.getReconsStatus() == 1
						&& caseBean.getSendStatus() == 1) {// 提醒复诊
					// 进入聊天界面
					startActivity(new Intent(this, ConversationActivity.class)
							.putExtra("caseType", true).putExtra("userId",
									String.valueOf(caseBean.getPatientId()))
							.putExtra("userName", caseBean.getPatientName()));
				}
            } else {
                // For any other status the right button closes the screen, returning the record id
                // when there is one, the same as the back button.
                if (TextUtils.isEmpty(recordId)) {
                    setResult(RESULT_OK);
                } else {
                    Intent it = new Intent();
                    it.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
                    setResult(RESULT_OK, it);
                }
                finish();
            }
		}
	}

	@Override
	protected void onTitleBackPressed() {
        if (TextUtils.isEmpty(recordId)) {
            setResult(RESULT_OK);
        } else {
            Intent it = new Intent();
            it.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
            setResult(RESULT_OK, it);
        }

		super.onTitleBackPressed();
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	private void setBtnEvaluate(int pos) {
		switch (pos) {
		// Any rating outside 1..4 highlights the first button, the same as 1.
		default:
			btn1.setBackgroundResource(R.drawable.round_select_blue_bg);
			break;
		case 1:
			btn1.setBackgroundResource(R.drawable.round_select_blue_bg);
			break;
		case 2:
			btn2.setBackgroundResource(R.drawable.round_select_blue_bg);
			break;
		case 3:
			btn3.setBackgroundResource(R.drawable.round_select_blue_bg);
			break;
		case 4:
			btn4.setBackgroundResource(R.drawable.round_select_blue_bg);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each image grid has its own ImageAdapter, so the tapped grid's adapter is the right
		// source for the gallery.
		ImageAdapter adapter = (ImageAdapter) parent.getAdapter();
		lookPic(position, adapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the animations are stopped here. The shared player is left as it is.
		if (rootAnswerVoice != null) {
			rootAnswerVoice.stopAnimation();
		}
		if (rootPumpAnswerVoice != null) {
			rootPumpAnswerVoice.stopAnimation();
		}
		if (currView != null) {
			currView.stopAnimation();
		}
		if (voicePlayView != null) {
			voicePlayView.stopAnimation();
		}
	}

	@Override
	protected void onDestroy() {
		// The shared player outlives the screen, so its listener must not keep the screen's views.
		if (mediaplayer != null) {
			mediaplayer.setOnCompletionListener(null);
		}
		super.onDestroy();
	}
}

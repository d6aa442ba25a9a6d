/*
 * Shows a clinical trial project's introduction page and sends the user to sign-up, patient-file,
 * admin or consultation screens according to their membership state. onCreate reads the title and
 * class id from the intent, builds the layout in init, and asks CommonPresenterImpl for the
 * project info under request code 256. loadFinish gets each result by that same code, and setView
 * fills in the banner, counts and text and image blocks before it shows the page. LinApproved and
 * myType come from that response and are set to 2 after a phone number is submitted (code 778);
 * they decide what each button in click and the title-right action do. LiverUtils.isDoctorPackage
 * picks the approval-based flow for doctors and the myType-based flow otherwise.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ClinicalTrialDataInfoBean;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.constant.PatFileStatus;
import cn.com.lorravel.common.constant.ProjectInfo;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lo.utils.AndroidUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.Serializable;
import java.util.List;

public class ClinicalTrialInfoActivity extends BaseSwipeBackActivity {


  /**
   * Intent extra keys read in onCreate; the class id key is also reused when forwarding the id to
   * the screens this page opens.
   */
  public static final String EXTRAL_CLINICAL_TITLE = "clinical_title";
  public static final String EXTRAL_CLINCIAL_CLASSID = "clinical_class_id";

  /**
   * Created in onCreate only after init has run, so init must not touch it.
   */
  private CommonPresenterImpl cpi;

  private String title;
  private ImageView ivTitle;

  private LinearLayout llContainer;
  /**
   * A single params object shared by every TextView that showTv adds, all with a 6dp top margin.
   */
  private FrameLayout.LayoutParams tvParams;
  private int myType;//0未加入该团队 1 已加入该团队且有档案 2已加入但无档案
  /**
   * Both state fields stay 0 until setView runs; the root container stays hidden until then, so
   * the buttons cannot be pressed with the default values.
   */
  private int LinApproved;//0 未加入  1审核通过   2 审核中
  /**
   * Filled only in the patient package and passed to ClinicalPatientFileActivity when myType is 1.
   */
  private String patNumber;
  private String classId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_clinical_trial_info);

    title = getIntent().getStringExtra(EXTRAL_CLINICAL_TITLE);
    classId = getIntent().getStringExtra(EXTRAL_CLINCIAL_CLASSID);
    init();
    // The query result comes back asynchronously through loadFinish with what == 256, the code
    // passed here.
    cpi = new CommonPresenterImpl(this, this);

    cpi.queryLinChuangInfo(256,classId);
  }

  /**
   * 打开创建病人档案页面
   */
  private void startPatFileActivity() {
    Intent intent=new Intent();
    // Only these two project ids have a patient-file screen to open; other projects open nothing.
    if (ProjectInfo.LUOSHI.classId.equals(classId)) {
      intent.setClass(this,ClinicalCreatePatientFileActivity.class);
    } else if (ProjectInfo.QINGFENG.classId.equals(classId)) {
      intent.setClass(this, QingFengPatFileActivity.class);
    } else {
      return;
    }
    intent.putExtra(EXTRAL_CLINCIAL_CLASSID, classId);
    intent.putExtra("EXTRA_FILE_STATUS", PatFileStatus.FileStatusEnum.CREATE);
    startActivity(intent);
  }

  public void click(View view) {

    // Creating or viewing patient files depends only on LinApproved: 1 opens the screen, 2
    // (pending review) shows the contact dialog, and anything else asks the user to join the team
    // first.
    if (view.getId() == R.id.tv_clinical_create_patient_file) { //创建病人档案
      if (LinApproved == 1) {
        startPatFileActivity();
      } else if (LinApproved == 2) {
        new MaterialDialog.Builder(this)
            .title("提示")
            .content("您的需求已提交成功，请保持电话通畅，稍后客服会与您联系，您也可拨打电话010-55501234联系客服")
            .positiveText("确定")
            .show();
      } else {

        new MaterialDialog.Builder(this)
            .title("提示")
            .content("请先参加" + title + "团队")
            .positiveText("确定")
            .show();
      }


    } else if (view.getId() == R.id.tv_clinical_my_patient_file) {
      if (LinApproved == 1) {
        Intent intent = new Intent(this, ClinicalMyPatientFileActivity.class);
        intent.putExtra(EXTRAL_CLINCIAL_CLASSID, classId);
        startActivity(intent);
      } else if (LinApproved == 2) {
        new MaterialDialog.Builder(this)
            .title("提示")
            .content("您的需求已提交成功，请保持电话通畅，稍后客服会与您联系，您也可拨打电话010-55501234联系客服")
            .positiveText("确定")
            .show();
      } else {

        new MaterialDialog.Builder(this)
            .title("提示")
            .content("请先参加" + title + "团队")
            .positiveText("确定")
            .show();
      }

    } else if (view.getId() == R.id.tv_clinical_i_want_in) {       //我要参加
      // Doctors are routed by LinApproved, patients by myType; the two sets of values mean
      // different things.
      if (LiverUtils.isDoctorPackage(this)) {
        if (LinApproved == 0) {
          new MaterialDialog.Builder(this)
              .title("请填写确认您的手机号是否正确，稍后客服将与您联系，将您纳入" + title + "团队")
              .positiveText("确定")
              .negativeText("取消")
              .input("", "", new MaterialDialog.InputCallback() {

                @Override
                public void onInput(MaterialDialog dialog, CharSequence input) {
                }
              })
              .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                  // An empty number only raises a toast; a non-empty one is sent under code 778,
                  // and a successful reply makes loadFinish set both state fields to 2, so a
                  // second tap shows the pending dialog instead.
                  String phone = dialog.getInputEditText().getText().toString();
                  if (TextUtils.isEmpty(phone)) {
                    showToastShort("请输入手机号");
                  } else {
                    cpi.signLinChuang(778, phone,classId);
                  }
                }
              })
              .show();

        } else if (LinApproved == 2) {
          new MaterialDialog.Builder(this)
              .title("提示")
              .content("您的需求已提交成功，请保持电话通畅，稍后客服会与您联系，您也可拨打电话010-55501234联系客服")
              .positiveText("确定")
              .show();
        } else if (LinApproved == 1) {
          new MaterialDialog.Builder(this)
              .title("提示")
              .content("您已加入" + title)
              .positiveText("确定")
              .show();
        }
      } else {
        if (myType == 0) {
          new MaterialDialog.Builder(this)
              .title("请填写确认您的手机号是否正确，稍后客服将与您联系，将您纳入" + title + "团队")
              .positiveText("确定")
              .negativeText("取消")
              .input("", "", new MaterialDialog.InputCallback() {

                @Override
                public void onInput(MaterialDialog dialog, CharSequence input) {
                }
              })
              .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                  String phone = dialog.getInputEditText().getText().toString();
                  if (TextUtils.isEmpty(phone)) {
                    showToastShort("请输入手机号");
                  } else {
                    cpi.signLinChuang(778, phone,classId);
                  }
                }
              })
              .show();

        } else if (myType == 1) {
          // myType 1 means the patient already has a file, so it opens that file by patNumber
          // instead of offering to join.
          Intent intent = new Intent(this, ClinicalPatientFileActivity.class);
          intent.putExtra("EXTRA_CLINCIAL_FILE_NUMBER", patNumber);
          intent.putExtra(EXTRAL_CLINCIAL_CLASSID,classId);
          startActivity(intent);
        } else {
          new MaterialDialog.Builder(this)
              .title("提示")
              .content("您的需求已提交成功，请保持电话通畅，稍后客服会与您联系，您也可拨打电话010-55501234联系客服")
              .positiveText("确定")
              .show();

        }

      }
    } else if (view.getId() == R.id.tv_clinical_question) {
      if (LiverUtils.isDoctorPackage(this)) {
        Intent intent = new Intent(this,XWebViewActivity.class);
        // The web page title is taken from the button's current label rather than a fixed string.
        intent.putExtra("title", ((TextView)findViewById(R.id.tv_clinical_question)).getText().toString());
        intent.putExtra("url","https://trial.example/mobile/intro.html");
        startActivity(intent);
      } else {
        if (Account.isLogin()) {
          Intent intent = new Intent(this, ConsultationDoctorSelectActivity.class);
          intent.putExtra("consType", 1);
          intent.putExtra("classId", classId);
          intent.putExtra("DOCTYPE", 1);
          startActivity(intent);
        } else {
          // A user who is not logged in is handed to CommonUtils.JumpToActivity with code 8
          // instead of the doctor-selection screen.
          CommonUtils.JumpToActivity(null,8);
        }




      }
    }
  }


  private void init() {
    setTitle("项目介绍");
    // Kept hidden until setView has data, so the half-built page is never shown.
    findViewById(R.id.ll_rootContainer).setVisibility(View.GONE);
    ivTitle = (ImageView) findViewById(R.id.iv_clinical_info_bg);
    int screenWidth = CommonUtils.getScreenWidth(this);
    // The banner is as wide as the screen and half as tall, e.g. a 1080px screen gives a 1080x540
    // image.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth / 2);
    ivTitle.setLayoutParams(layoutParams);
    llContainer = (LinearLayout) findViewById(R.id.ll_clinical_info_container);
    tvParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    tvParams.topMargin = (int) AndroidUtil.dip2px(this, 6);

    if (LiverUtils.isDoctorPackage(this)) {
      setTitleRightText("管理员查看");
      findViewById(R.id.ll_info_btn).setVisibility(View.VISIBLE);
      findViewById(R.id.ll_info_btn2).setVisibility(View.VISIBLE);
      findViewById(R.id.v_line).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.ll_info_btn).setVisibility(View.GONE);
      // init runs before any response arrives, so myType is still 0 here; setView sets the label
      // again once the real myType is known.
      if (myType==1) {
        ((TextView) findViewById(R.id.tv_clinical_i_want_in)).setText("查看我的档案");
      } else {
        ((TextView) findViewById(R.id.tv_clinical_i_want_in)).setText("我要参加");
      }

      ((TextView) findViewById(R.id.tv_clinical_question)).setText("找医生发咨询");
    }
  }


  @Override
  protected void onTitleRightPressed() {
    super.onTitleRightPressed();
    // Doctors get an admin password prompt; a non-empty password is sent under code 277, and a
    // successful reply opens the admin document list in loadFinish.
    if (LiverUtils.isDoctorPackage(this)){ //是医生
      new MaterialDialog.Builder(this)
          .title("请输入管理员密码")
          .positiveText("确定")
          .negativeText("取消")
          .input("", "", new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
            }
          })
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

              String password = dialog.getInputEditText().getText().toString();
              if (TextUtils.isEmpty(password)) {
                showToastShort("请输入管理员密码");
              } else {
                cpi.linChuangPassWord(277, password,classId);
              }
            }
          })
          .show();
    } else {
      // The patient branch follows the same myType rules as the join button in click.
      if (myType == 0) {
        new MaterialDialog.Builder(this)
            .title("请填写确认您的手机号是否正确，稍后客服将与您联系，将您纳入" + title + "团队")
            .positiveText("确定")
            .negativeText("取消")
            .input("", "", new MaterialDialog.InputCallback() {

              @Override
              public void onInput(MaterialDialog dialog, CharSequence input) {
              }
            })
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                String phone = dialog.getInputEditText().getText().toString();
                if (TextUtils.isEmpty(phone)) {
                  showToastShort("请输入手机号");
                } else {
                  cpi.signLinChuang(778, phone,classId);
                }
              }
            })
            .show();
      } else if (myType == 1){
        Intent intent = new Intent(this, ClinicalPatientFileActivity.class);
        intent.putExtra("EXTRA_CLINCIAL_FILE_NUMBER", patNumber);
        intent.putExtra(EXTRAL_CLINCIAL_CLASSID,classId);
        startActivity(intent);
      } else {
        new MaterialDialog.Builder(this)
            .title("提示")
            .content("您的需求已提交成功，请保持电话通畅，稍后客服会与您联系，您也可拨打电话010-55501234联系客服")
            .positiveText("确定")
            .show();
      }
    }
  }

  @Override
  public void loadFinish(int what, Object data) {
    super.loadFinish(what, data);
    // Each branch matches a request code passed to the presenter: 256 for project info, 277 for
    // the admin password and 778 for the phone sign-up.
    if (what == 256) {
      ClinicalTrialDataInfoBean clinicalTrialInfo = (ClinicalTrialDataInfoBean) data;
      ClinicalTrialDataInfoBean.ClinicTrialDataInfoSubBean info = clinicalTrialInfo.getInfo();
      setView(info);
    } else if (what == 277) {
      Intent intent = new Intent(this, ClinicalAdminViewDocListActivity.class);
      intent.putExtra(EXTRAL_CLINCIAL_CLASSID, classId);
      startActivity(intent);
    } else if (what == 778) { //手机号提交成功
      // The submitted number puts the user into the pending state in both schemes, so later taps
      // show the "submitted" dialog and do not resubmit.
      LinApproved = 2;
      myType = 2;
      showToastShort("操作成功");
    }
  }

  private void setView(ClinicalTrialDataInfoBean.ClinicTrialDataInfoSubBean bean) {
    //请求完数据后才显示
    findViewById(R.id.ll_rootContainer).setVisibility(View.VISIBLE);
    // LinApproved is read for both packages; myType and patNumber are read only for the patient
    // package.
    LinApproved = bean.getLinApproved();
    if (LiverUtils.isPatientPackage(this)) {
      myType = bean.getMyType();
      patNumber = bean.getPatNumber();

      if (myType == 1) {
        ((TextView) findViewById(R.id.tv_clinical_i_want_in)).setText("查看我的档案");
      } else {
        ((TextView) findViewById(R.id.tv_clinical_i_want_in)).setText("我要参加");
      }
    }
    ImageUtil.display(bean.getBanner(), ivTitle);
    ((TextView) findViewById(R.id.tv_clinical_info_num)).setText("参与医生数：" + bean.getDocCount()
        + "\n参与患者数：" + bean.getPatCount());
    ((TextView) findViewById(R.id.tv_clinical_info_des_title)).setText(bean.getClassName() + "简介:");
    // Clearing first keeps a repeated load from duplicating blocks; they are then added in the
    // order text 1, images 1, text 2, images 2, text 3, images 3.
    llContainer.removeAllViews();
    showTv(bean.getWord1());
    showImageView(bean.getWordAtts1());
    showTv(bean.getWord2());
    showImageView(bean.getWordAtts2());
    showTv(bean.getWord3());
    showImageView(bean.getWordAtts3());

  }

  private void showTv(String txt) {
    // Null or empty text adds no view, so a missing paragraph leaves no blank gap.
    if (!TextUtils.isEmpty(txt)) {
      TextView tv = new TextView(this);
      tv.setTextColor(getResources().getColor(R.color.text_gray));
      tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      tv.setText(txt);
      tv.setLayoutParams(tvParams);
      llContainer.addView(tv);
    }
  }

  private void showImageView(final List<ImageBean> ibList) {
    if (ibList != null && ibList.size() > 0) {
      // Each image spans the screen minus 40dp, and its height keeps the source aspect ratio: a
      // maxWidth of 1000 and a 800x400 image give 1000*400/800 = 500. The multiplication comes
      // before the integer division.
      int maxWidth = (int) (CommonUtils.getScreenWidth(this) - AndroidUtil.dip2px(this, 40));
      for (int i = 0; i < ibList.size(); i++) {
        ImageView iv = new ImageView(this);
        final ImageBean imageBean = ibList.get(i);
        FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(maxWidth, maxWidth * imageBean.getHeight() / imageBean.getWidth());
        ivParams.topMargin = (int) AndroidUtil.dip2px(this, 6);
        iv.setLayoutParams(ivParams);
        ImageUtil.display(imageBean.getUrl(), iv);
        // Copied into a final per-iteration variable so each image's listener opens the gallery at
        // its own index.
        final int pos = i;
        iv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            //查看大图
            Intent intent = new Intent(ClinicalTrialInfoActivity.this, PicGalleryActivity.class);
            // The whole list is passed with the tapped index so the gallery can page through every
            // image of that block.
            intent.putExtra("imgList", (Serializable) ibList);
            intent.putExtra("curPos", pos);
            startActivity(intent);
          }
        });
        llContainer.addView(iv);
      }
    }
  }

}

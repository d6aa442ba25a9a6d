/*
 * Handles phone-number login by verification code, logout and first-login checks, and reports each
 * outcome to the shared listener under the caller's event tag. securityCode creates a random code,
 * sends it with the account and keeps it in sCode. A later non-fast login on the same instance
 * compares the entered code with sCode, except in debug mode. A successful login fills the global
 * Account and AppConstant state, stores a User row and a Patient or Doctor row for the running
 * package, saves the mobile number and binds the push alias, and only then notifies the listener.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.activity.SettingActivity;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.dao.bean.Patient;
import cn.com.lorravel.common.dao.bean.User;
import cn.com.lorravel.common.interactor.IMInteractor;
import cn.com.lorravel.common.interactor.LoginInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.protocol.BasicInfoResp;
import cn.com.lorravel.common.net.protocol.LoginReq;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.common.utils.FilterUtils;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lo.utils.LoLog;
import cn.com.lo.utils.PreferenceUtil;
import cn.jpush.android.api.JPushInterface;

import java.util.regex.Pattern;

public class LoginInteractorImpl extends BaseInteractorImpl implements LoginInteractor {

	/**
	 * Holds the code from the latest securityCode call. It is null until one is made, so outside
	 * debug mode every code check fails before that call.
	 */
	private String sCode;

	private String TAG = LoginInteractorImpl.class.getSimpleName();
	private IMInteractor imInteractor;

	public LoginInteractorImpl(Context context, LoadListener listener) {
		super(context, listener);
		imInteractor = new IMInteractorImpl(context, listener);
	}

	@Override
	public void login(final int eventTag, final String account, String code, double lat, double lng, boolean fastLogin) {
		// The account is always validated, but fast login skips the code check. Each check reports
		// its own failure to the listener, so returning here needs no further callback.
		if (detectAccountError(eventTag, account) || !fastLogin && detectCodeError(eventTag, code)) {
			return;
		}
		LoginReq.getInstance(context).login(account, code, lat, lng, new ApiCallback<BasicInfoResp>() {
			@Override
			public void onSuccess(BasicInfoResp result) {
				LoLog.d(TAG, result.toString());
				AppConstant.setUser(result);
				Account.setUserId(result.getFansInfo().getFansNo());
				// Real-name info is optional. Without it the account is only marked non-member,
				// and name, service id and the other fields keep whatever Account already held.
				if (result.getFansRealInfo() != null) {
					Account.setName(result.getFansRealInfo().getName());
					Account.setVip(result.getFansRealInfo().getIsMember());
					Account.setServiceId(result.getFansRealInfo().getId());
					Account.setCardLevel(result.getFansRealInfo().getCardLevel());
					Account.setFansFace(result.getFansRealInfo().getFansFace());
					AppConstant.setDoctorType(result.getFansRealInfo().getDoctorType());
					if(result.getFansRealInfo().getIsLinChuangInfo()!=null){
						Account.setIsLinChuangInfo(result.getFansRealInfo().getIsLinChuangInfo());
					}
					// When the response carries no list, the stored one is kept and the flag
					// follows it; an empty or null list gives false.
					if(Account.getIsLinChuangInfo()!=null && Account.getIsLinChuangInfo().size()>0){
						AppConstant.setIsLinChuang(true);
					}else{
						AppConstant.setIsLinChuang(false);
					}
				} else {
					Account.setVip(0);
				}

				AppConstant.setDoctorInfo(FilterUtils.filterDoctorInfo(result.getFansInfo(), result.getFansRealInfo()));

				User user = new User();
				user.setMobile(account);
				user.setUserId(result.getFansInfo().getFansNo());
				if (result.getFansRealInfo() != null) {
					user.setName(result.getFansRealInfo().getName());
					// The avatar source depends on the running package: the head image for
					// patient, fansFace for doctor, and nothing for any other package.
					if (LiverUtils.isPatientPackage(context))
						user.setAvatar(result.getFansRealInfo().getHead());
					else if (LiverUtils.isDoctorPackage(context))
						user.setAvatar(result.getFansRealInfo().getFansFace());
				}
				user.setNickName(result.getFansInfo().getNickName());
				user.setNickAvatar(result.getFansInfo().getFansFace());
				DBUtils.insertOrUpdate(context, user);

				PreferenceUtil.putString(UserConstant.EXTRA_MOBILE, account);

				// The role row is fed from both parts of the response in that order and uses the
				// fans number as both user and owner id.
				if (LiverUtils.isPatientPackage(context)) {
					Patient patient = new Patient();
					FilterUtils.filterPatientInfo(patient, result.getFansInfo());
					FilterUtils.filterPatientInfo(patient, result.getFansRealInfo());
					patient.setUserId(result.getFansInfo().getFansNo());
					patient.setOwnerId(result.getFansInfo().getFansNo());
					DBUtils.insertOrUpdate(context, patient);
				} else if (LiverUtils.isDoctorPackage(context)) {
					Doctor doctor = new Doctor();
					doctor.setUserId(result.getFansInfo().getFansNo());
					doctor.setOwnerId(result.getFansInfo().getFansNo());
					FilterUtils.filterDoctorInfo(doctor, result.getFansInfo());
					FilterUtils.filterDoctorInfo(doctor, result.getFansRealInfo());
					DBUtils.insertOrUpdate(context, doctor);
				}

				// 设置JPush Alias
				try {
					// Push errors are swallowed so they cannot abort a login whose data is already
					// stored.
					JPushInterface.setAlias(context, user.getUserId(), null);
				} catch (Exception ignore) {
				}

				// The listener is called last, after all state and rows are written, and receives
				// the fans info rather than the whole response.
				listener.onSuccess(eventTag, result.getFansInfo());
			}

			@Override
			public void onFailure(Result<BasicInfoResp> result) {
				listener.onFailed(eventTag, result.text);
			}
		});

	}

	@Override
	public boolean isFirstLogin() {
		// True only when logged in and, in the patient package, the stored user lacks a name or a
		// nickname, or, in the doctor package, the account is unapproved; any other package gives
		// false.
		return Account.isLogin()
				&& (LiverUtils.isPatientPackage(context) ? (TextUtils.isEmpty(LiverUtils.getUser(context, Account.getUserId()).getName()) || TextUtils.isEmpty(LiverUtils.getUser(context, Account.getUserId()).getNickName())) : (LiverUtils
						.isDoctorPackage(context) && Account.isUnApproved()));
	}

	@Override
	public void logout(int eventTag, String data) {
		// Clears user state in AppConstant and Account, flags the main page for refresh and resets
		// the push alias, then reports success with the caller's data unchanged.
		AppConstant.setUser(null);
		Account.setUserId(null);
		Account.setVip(0);
		Account.setServiceId("");
		Account.clearUser();
		SettingActivity.mainPageShouldRefresh = true;
		try {
			JPushInterface.setAlias(context, "", null);
		} catch (Exception ignore) {
		}
		listener.onSuccess(eventTag, data);
	}

	@Override
	public void securityCode(final int eventTag, String account) {
		if (detectAccountError(eventTag, account)) {
			return;
		}
		// Each request replaces the previous code, so login accepts only the most recently sent
		// one.
		sCode = CommonUtils.getRandS();
		LoginReq.getInstance(context).securityCode(account, sCode, new ApiCallback<BasicInfoResp>() {
			@Override
			public void onSuccess(BasicInfoResp result) {
				// On success the generated code itself is handed back to the caller.
				listener.onSuccess(eventTag, sCode);
			}

			@Override
			public void onFailure(Result<BasicInfoResp> result) {
				listener.onFailed(eventTag, result.text);
			}
		});
	}

	/**
	 * 账号错误检测
	 */
	private boolean detectAccountError(int eventTag, String account) {
		if (TextUtils.isEmpty(account)) {
			listener.onFailed(eventTag, "账号不能为空");
			return true;
		}
		// Exactly 11 digits are required: 13800000000 passes, while 1380000000 (10 digits) or
		// 1380000000a fails.
		if (!isNumeric(account) || account.length() != 11) {
			listener.onFailed(eventTag, "请您输入正确的手机号");
			return true;
		}
		return false;
	}

	/**
	 * The pattern also matches an empty string, but detectAccountError calls it only after its own
	 * empty check.
	 */
	public boolean isNumeric(String str) {
		// 只匹配由数字0-9组成的字符串
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 验证码错误检测
	 */
	private boolean detectCodeError(int eventTag, String code) {
		if (TextUtils.isEmpty(code)) {
			listener.onFailed(eventTag, "验证码不能为空");
			return true;
		}
		// In debug mode any non-empty code is accepted.
		if (!AppConstant.isDebug()) {
			if (!code.equals(sCode)) {
				listener.onFailed(eventTag, "验证码错误");
				return true;
			}
		}
		return false;
	}

}

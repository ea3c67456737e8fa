/*
 * Login form built on BaseView: the constructor names the layout, createView inflates it, and
 * onInit binds the two fields and the submit button. Submitting only checks the fields and calls
 * the listener. The network login, saving the account and closing the dialog are the listener's
 * job in BJSKMsdk.userLogin. Because that code removes the account and saves it again on each
 * login, the list's last entry is the most recent one.
 */
package com.obsadex.sdk.m.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obsadex.sdk.confuse.view.BaseView;
import com.obsadex.sdk.framework.user.UserInfoBean;
import com.obsadex.sdk.framework.user.UserInfoManager;
import com.obsadex.sdk.framework.utils.CommonUtil;

import java.util.List;

/**
 * Login screen (layout bjskres_login): account and password, pre-filled with the last saved account.
 * Both fields filled hand them to the listener; an empty one only shows a toast.
 */
public class LoginView extends BaseView {

	/** Receives the account and password the user submits. */
	public interface OnLoginListener {
		void onLogin(String uname, String pwd);
	}

	private EditText accountEdit;
	private EditText passwordEdit;
	private OnLoginListener listener;

	public LoginView(Activity activity, OnLoginListener listener) {
		super(activity, "bjskres_login");
		this.listener = listener;
	}

	@Override
	protected View createView() {
		return inflate(getLayoutId("bjskres_login"));
	}

	@Override
	protected void onInit() {
		// The casts expect both ids in the layout to be EditText views.
		accountEdit = (EditText) findView(getViewId("bjskres_login_account"));
		passwordEdit = (EditText) findView(getViewId("bjskres_login_password"));
		List<UserInfoBean> users = new UserInfoManager(getActivity()).getConfigUserList(getActivity());
		// A null or empty saved list leaves both fields blank.
		if (users != null && users.size() > 0) {
			UserInfoBean last = users.get(users.size() - 1);
			accountEdit.setText(last.getUname());
			passwordEdit.setText(last.getPwd());
		}
		findView(getViewId("bjskres_login_submit")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the account is trimmed; the password is passed exactly as typed, so its
				// spaces count.
				String uname = accountEdit.getText().toString().trim();
				String pwd = passwordEdit.getText().toString();
				// An account made only of spaces counts as empty after the trim.
				if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(pwd)) {
					showToast(CommonUtil.getStringByName("bjskres_login_empty", getActivity()));
					return;
				}
				listener.onLogin(uname, pwd);
			}
		});
	}
}

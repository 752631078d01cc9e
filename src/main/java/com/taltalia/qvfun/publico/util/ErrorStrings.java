/*
 * Maps numeric error codes to Android string resource ids, with one lookup for login, one for
 * server and account errors, and one for phone errors. The login and phone lookups fall back to a
 * common server error string for unknown codes, but getServerErrorStringId returns 0 instead.
 */
package com.taltalia.qvfun.publico.util;

import com.thomson.athomesecurity.R;

public class ErrorStrings {

	/**
	 * Only code 115 depends on the action: "edit-password" gives the old-password error, and any
	 * other action, including null, gives the account error. Calling equals on the literal keeps a
	 * null action from throwing.
	 */
	public static int getLoginErrorStringId(String action, int code){
		
		switch (code) {
		case 115:
			if("edit-password".equals(action))
				return R.string.key_old_pwd_err;
            return R.string.key_login_user_account_error;
		default:
			return R.string.key_server_common_error;
		}
	}

	public static int getServerErrorStringId(int code){
		switch (code) {
			// Several codes share one text: 100000000 and 100000001 both map to invalid email, and
			// 100101112 and 100101116 both map to the auth-code error.
			case 100000000:
			case 100000001:
				return R.string.key_ret_auth_invalid_email;
			case 100000002:
				return R.string.key_ret_auth_invalid_mobile;
			case 100000003:
				return R.string.key_ret_auth_invalid_password;
			case 100101100:
				return R.string.key_ret_auth_conflict_username;
			case 100101101:
				return R.string.key_sdk_email_be_used;
			case 100108000:
				return R.string.key_sdk_third_error;
			case -999:
				return R.string.key_sdk_server_conn_fail;
			case 100100002:
				return R.string.key_sdk_account_no_exist;
			case 100100003:
				return R.string.key_sdk_password_error;
			case 100101001:
				return R.string.key_sdk_account_no_activation;
			case 100101002:
				return R.string.key_sdk_account_locking;
			case 100101102:
				return R.string.key_sdk_phone_number_be_used;
			case 100101112:
				return R.string.key_sdk_auth_code_error;
			case 100101113:
				return R.string.key_sdk_auth_code_unlikeness_phone_number_error;
			case 100101116:
				return R.string.key_sdk_auth_code_error;
			case 100101119:
				return R.string.key_sdk_auth_mismatch_oem_error;
			case 100101120:
				return R.string.key_sdk_auth_send_sms_frequently;
			default:
				// 0 means no mapping, and Android never assigns 0 as a resource id, so callers
				// must test for it before looking the string up.
				return 0;
		}
	}

	/**
	 * Unlike the server table, unknown phone codes fall back to the common server error string.
	 */
	public static int getPhoneErrorStringId(int code){
		switch (code) {
		case 100:
			return R.string.key_ret_auth_invalid_mobile;
		case 116:
			return R.string.key_phone_num_already_register;
		case 117:
			return R.string.key_phone_num_never_register;
		case 118:
			return R.string.key_phone_msg_auth_code_error;
		case 109:
			return R.string.key_user_token_invalid;
		default:
			return R.string.key_server_common_error;
		}
	}

}

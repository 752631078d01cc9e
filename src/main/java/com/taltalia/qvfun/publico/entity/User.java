/*
 * Holds one user's account data, permissions, login token, share state and device list as a
 * mutable bean, and converts it to and from the web-layer QvUser. toQvUser and the QvUser
 * constructor carry different sets of fields. A round trip therefore keeps only the fields present
 * in both: id, nick, account, token, powers, periods, weekdays and the share status.
 */
package com.taltalia.qvfun.publico.entity;

import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.List;

public class User {

	//用户的角色
	private int type;

	//用户ID
	private String id;

	//备注
	private String memoName;

	//昵称
	private String nick;
	//账号
	private String account;

	//用户名
	private String name;
	
	//真实名称
	private String realName;
	//密码
	private String password;
	//绑定的邮箱
	private String email;
	//绑定的手机
	private String mobile;
	//授权码
	private String authCode;

	//一周的权限
	private String weekdays;
	//权限
	private String powers;
	//一周的权限时段
	private String periods;

	//用户登录成功获取的token
	private String token;
	//用户拥有的设备数
	private int deviceCount;
	//头像
	private String avatar;
	//绑定状态
	private int status;
	//消息
	private String msg;
	//消息是否读
	private int isRead;

	//分享设备状态
	private int shareStatus;
	
	//用户拥有的设备列表
	private List<Device> deviceList = new ArrayList<>();

	/**
	 * Leaves every field at its Java default: numbers are 0, strings are null, and deviceList is
	 * the empty list created by its initializer.
	 */
	public User(){}

	public String getAccount() {
		return account;
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getDeviceCount() {
		return deviceCount;
	}

	/**
	 * Returns the held list itself, so callers that add or remove devices change this user's list.
	 * It is null only if setDeviceList was given null.
	 */
	public List<Device> getDeviceList() {
		return deviceList;
	}

	public String getEmail() {
		return email;
	}

	public String getId() {
		return id;
	}

	public int getIsRead() {
		return isRead;
	}

	public String getMemoName() {
		return memoName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMsg() {
		return msg;
	}

	public String getName() {
		return name;
	}

	public String getNick() {
		return nick;
	}

	public String getPassword() {
		return password;
	}

	public String getPeriods() {
		return periods;
	}

	public String getPowers() {
		return powers;
	}

	public String getRealName() {
		return realName;
	}

	public int getShareStatus() {
		return shareStatus;
	}

	public int getStatus() {
		return status;
	}

	public String getToken() {
		return token;
	}

	public int getType() {
		return type;
	}

	public String getWeekdays() {
		return weekdays;
	}

	/**
	 * True when shareStatus is -1 or 1. Any other value, such as 0 or 2, gives false.
	 */
	public boolean isAcceptShare() {
		return getShareStatus() == -1 || getShareStatus() == 1;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDeviceCount(int deviceCount) {
		this.deviceCount = deviceCount;
	}

	/**
	 * Stores the reference rather than copying the entries, so later changes to the passed list
	 * show through getDeviceList.
	 */
	public void setDeviceList(List<Device> deviceList) {
		this.deviceList = deviceList;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setMemoName(String memoName) {
		this.memoName = memoName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPeriods(String periods) {
		this.periods = periods;
	}

	public void setPowers(String powers) {
		this.powers = powers;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setShareStatus(int shareStatus) {
		this.shareStatus = shareStatus;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWeekdays(String weekdays) {
		this.weekdays = weekdays;
	}

	/**
	 * Passes the ten core fields in the QvUser constructor's positional order; swapping two String
	 * arguments here would still compile but would store the values in the wrong fields.
	 */
	public QvUser toQvUser() {
		QvUser user = new QvUser(account, id, token, password,
						type, authCode, nick, realName, email, mobile);
		// Share status, powers, weekdays and periods are set afterwards because the constructor
		// does not take them. memoName, status, avatar, msg, isRead and deviceList are not carried
		// over.
		user.setShareState(getShareStatus());
		user.setPowers(getPowers());
		user.setWeekdays(getWeekdays());
		user.setPeriods(getPeriods());
		return user;
	}

	/**
	 * Copies thirteen fields from a QvUser. Password, type, authCode, realName, name, email,
	 * mobile and deviceCount keep their defaults, and deviceList stays empty.
	 */
	public User(QvUser user) {
		this.setId(user.getId());
		this.setNick(user.getNick());
		this.setMemoName(user.getMemoName());
		this.setAccount(user.getAccount());
		this.setStatus(user.getStatus());
		this.setPowers(user.getPowers());
		this.setPeriods(user.getPeriods());
		this.setWeekdays(user.getWeekdays());
		this.setToken(user.getToken());
		this.setAvatar(user.getAvatar());
		this.setMsg(user.getMsg());
		this.setIsRead(user.getIsRead());
		// QvUser calls this value share state; it maps onto shareStatus, which isAcceptShare
		// reads.
		this.setShareStatus(user.getShareState());
	}
}

/*
 * Builds the request envelopes sent to a device, one static builder per device command. Each
 * builder wraps a command string and a content object in a Body, and most then call initEnvelope,
 * which adds a Header built from the QvDevice's credentials. Commands with no parameters go
 * through initSimpleEnvelope with an empty Content. initHeader chooses one of three credential
 * schemes: the isHsDevice() path through initHsHeader, a LAN/local-mode path with the fixed
 * "adminapp2" user and the encoded auth code, and a default path with the device's username and
 * either its main password or a per-channel sub-device password. No state is shared between calls;
 * every call builds new objects from the device passed in.
 */
package com.taltalia.qvweb.device;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.bean.requset.AlarmProgramScheduleContent;
import com.taltalia.qvweb.device.bean.requset.Body;
import com.taltalia.qvweb.device.bean.requset.CheckUnlockPasswordContent;
import com.taltalia.qvweb.device.bean.requset.Content;
import com.taltalia.qvweb.device.bean.requset.DeletePTZPresetContent;
import com.taltalia.qvweb.device.bean.requset.DeviceUnlockContent;
import com.taltalia.qvweb.device.bean.requset.Envelope;
import com.taltalia.qvweb.device.bean.requset.GetAlarmEventCommonVContent;
import com.taltalia.qvweb.device.bean.requset.GetAlarmProgramContent;
import com.taltalia.qvweb.device.bean.requset.GetFpsContent;
import com.taltalia.qvweb.device.bean.requset.GetRecordAlarmContent;
import com.taltalia.qvweb.device.bean.requset.GetRecordConfigContent;
import com.taltalia.qvweb.device.bean.requset.GetRecordMessageContent;
import com.taltalia.qvweb.device.bean.requset.GetRecordSessionContent;
import com.taltalia.qvweb.device.bean.requset.GetSmartLightInfoContent;
import com.taltalia.qvweb.device.bean.requset.Header;
import com.taltalia.qvweb.device.bean.requset.ModifyDevOuterAuthCode;
import com.taltalia.qvweb.device.bean.requset.OpenLockContent;
import com.taltalia.qvweb.device.bean.requset.Record;
import com.taltalia.qvweb.device.bean.requset.SetAlarmMotionDetectionVContent;
import com.taltalia.qvweb.device.bean.requset.SetAlarmVideoLostVContent;
import com.taltalia.qvweb.device.bean.requset.SetCryingDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetDebugSyncTimeContent;
import com.taltalia.qvweb.device.bean.requset.SetDeviceConnectModeContent;
import com.taltalia.qvweb.device.bean.requset.SetDeviceFormatContent;
import com.taltalia.qvweb.device.bean.requset.SetFpsContent;
import com.taltalia.qvweb.device.bean.requset.SetHumanDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetHumantraceInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetMotionDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetMoveDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetNetworkConfigContent;
import com.taltalia.qvweb.device.bean.requset.SetPTZPresetContent;
import com.taltalia.qvweb.device.bean.requset.SetPTZPresetPositionContent;
import com.taltalia.qvweb.device.bean.requset.SetPanTiltControlContent;
import com.taltalia.qvweb.device.bean.requset.SetRecordConfigContent;
import com.taltalia.qvweb.device.bean.requset.SetScreenFlipStateContent;
import com.taltalia.qvweb.device.bean.requset.SetSmartLightInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetSmartLightModeContent;
import com.taltalia.qvweb.device.bean.requset.SetSystemGeneralContent;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.SetUnlockPasswordContent;
import com.taltalia.qvweb.device.bean.requset.SetWifiInfoContent;
import com.taltalia.qvweb.device.bean.requset.SummerTimeContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.requset.VideoSwitchContent;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static builders and needs no instance. Most builders are package-private;
 * getSystemAbilityInfo is public, and the init helpers are protected.
 */
public class DeviceRequestHelp {
	/**
	 * Command names placed in each Body. The string alone decides which device operation a request
	 * asks for, so these values must match what the device accepts character for character.
	 */
	private static final String COMMAND_GET_TIME_ZONE = "get.product.time";
	private static final String COMMAND_OPEN_LOCK = "set.device.opendoor";
	private static final String COMMAND_SET_ALARM_CRYDETECTION = "set.alarm.crydetection";
	private static final String COMMAND_SET_SUMMER_TIME = "set.system.summertime";
	private static final String COMMAND_SET_TIME_ZONE = "set.product.time";
	private static final String COMMAND_SET_DEBUG_SYNC_TIME = "set.debug.synctime";

	private static final String COMMAND_GET_DEVICE_INFO = "get.product.info";
	private static final String COMMAND_GET_DEVICE_ALL_INFO = "get.device.status";
	private static final String COMMAND_GET_ATTACHMENT_INFO = "get.device.attachInfo";
	private static final String COMMAND_GET_TF_CARD_INFO = "get.tfcard.info";
	private static final String COMMAND_SET_TF_CARD_FORMAT = "set.tfcard.format";

	private static final String COMMAND_GET_SYSTEM_GENERAL = "get.system.general";
	private static final String COMMAND_SET_SYSTEM_GENERAL = "set.system.general";

	private static final String COMMAND_GET_RECORD_SESSION = "get.record.session";
	private static final String COMMAND_GET_RECORD_MESSAGE = "get.record.message";
	private static final String COMMAND_GET_RECORD_ALARM_INFO = "get.record.alarmrecord";
	private static final String COMMAND_GET_RECORD_CONFIG = "get.record.config";
	private static final String COMMAND_SET_RECORD_CONFIG = "set.record.config";

	private static final String COMMAND_GET_DEVICE_UPGRADE_STATUS = "get.system.upgradestatus";
	private static final String COMMAND_GET_DEVICE_LATEST_VERSION = "get.system.upgradeversion";
	private static final String COMMAND_GET_DEVICE_UPGRADE_PROCESS = "get.system.upgradeprocess";
	private static final String COMMAND_SET_DEVICE_UPGRADE = "set.system.upgrade";

	private static final String COMMAND_GET_MOTION_DETECTION = "get.motiondetection.info";
	private static final String COMMAND_SET_MOTION_DETECTION = "set.motiondetection.info";

	private static final String COMMAND_GET_DEVICE_SECRET = "get.device.streamkey";

	private static final String COMMAND_GET_WIFI_LIST = "get.wifi.list";
	private static final String COMMAND_SET_WIFI_INFO = "set.wifi.info";

	private static final String COMMAND_GET_HUMANTRACE_INFO = "get.humantrace.info";
	private static final String COMMAND_SET_HUMANTRACE_INFO = "set.humantrace.info";

	private static final String COMMAND_GET_MOVEDETECTION_INFO = "get.movedetection.info";
	private static final String COMMAND_SET_MOVEDETECTION_INFO = "set.movedetection.info";

	private static final String COMMAND_GET_SMART_LIGHT_INFO = "get.smart.lightinfo";
	private static final String COMMAND_SET_SMART_LIGHT_INFO = "set.smart.lightinfo";
	private static final String COMMAND_SET_SMART_LIGHT_MODE = "set.smart.lightmode";

	private static final String COMMAND_GET_ALARM_VIDEO_LOST = "get.alarm.videolost";
	private static final String COMMAND_SET_ALARM_VIDEO_LOST = "set.alarm.videolost";

	private static final String COMMAND_GET_ALARM_HUMANDETECTION = "get.alarm.humandetection";
	private static final String COMMAND_SET_ALARM_HUMANDETECTION = "set.alarm.humandetection";

	private static final String COMMAND_GET_QR_CODE = "get.device.qrcode";

	private static final String COMMAND_SET_FPS = "set.encode.fps";
	private static final String COMMAND_GET_FPS = "get.encode.fps";

	private static final String COMMAND_MODIFY_VERIFICATION_CODE = "set.seurity.verifycode";
	private static final String COMMAND_CHECK_UNLOCK_PASSWORD = "set.opendoor.checkpassword";
	private static final String COMMAND_SET_UNLOCK_PASSWORD = "set.opendoor.password";
	/**
	 * Has the same value as COMMAND_OPEN_LOCK, so openLock and deviceUnlock send the same command
	 * and differ only in the content they attach.
	 */
	private static final String COMMAND_DEVICE_UNLOCK = "set.device.opendoor";
	private static final String COMMAND_GET_ALARM_MOTION_DETECTION = "get.alarm.motiondetection";
	private static final String COMMAND_SET_ALARM_MOTION_DETECTION = "set.alarm.motiondetection";
	private static final String COMMAND_SET_NETWORK_WORKMODE = "set.network.workmode";
	private static final String COMMAND_GET_ALARM_CRYDETECTION = "get.alarm.crydetection";
	private static final String COMMAND_GET_NETWORK_WORKMODE = "get.network.workmode";
	private static final String COMMAND_GET_NETWORK_CONFIG = "get.network.config";
	private static final String COMMAND_SET_NETWORK_CONFIG = "set.network.config";
	private static final String COMMAND_GET_PTZ_PRESET = "get.ptz.preset";
	private static final String COMMAND_SET_PTZ_PRESET = "set.ptz.preset";
	private static final String COMMAND_SET_PTZ_PRESET_CLEAR = "set.ptz.preset.clear";
	private static final String COMMAND_GET_PAN_TILT_CONTROL_POSITION = "get.ptz.position";
	private static final String COMMAND_SET_PAN_TILT_CONTROL_POSITION = "set.ptz.position";
	private static final String COMMAND_SET_PTZ_PRESET_GOTO = "ctrl.ptz.preset.goto";
	/**
	 * The alarm schedule commands extend the "alarm.motiondetection" names with ".schedule", so
	 * they are separate commands from get/set alarm motion detection.
	 */
	private static final String COMMAND_GET_ALARM_PROGRAM = "get.alarm.motiondetection.schedule";
	private static final String COMMAND_SET_ALARM_PROGRAM = "set.alarm.motiondetection.schedule";
    private static final String COMMAND_GET_VIDEO_SWITCH = "get.videoswitch.vionoff";
    private static final String COMMAND_SET_VIDEO_SWITCH = "set.videoswitch.vionoff";
    private static final String COMMAND_GET_SYSTEM_ABILITY = "get.system.ability";
    private static final String COMMAND_GET_SHAPE_MIRROR = "get.shape.mirror";
    private static final String COMMAND_SET_SHAPE_MIRROR = "set.shape.mirror";
    private static final String COMMAND_GET_VIDEO_TIME_TITLE = "get.video.timetitle";

	private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
	private static final String CONTENT_TYPE_XML = "application/xml;charset=utf-8";

	/**
	 * Parameterless query: the body carries an empty Content, and the header is built with channel
	 * -1, so the device's main password is used.
	 */
	static Envelope GetNetworkConfig(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_GET_NETWORK_CONFIG);
	}

	static Envelope getTimeZone(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_GET_TIME_ZONE);
	}

	/**
	 * The channel number goes only into the content. The header is still built with channel -1, so
	 * the main password authenticates the request whatever channel is unlocked.
	 */
	static Envelope openLock(QvDevice mDeviceInfo, int channelNum, String password) {
		OpenLockContent content = new OpenLockContent(password, channelNum);
		Body body = new Body(COMMAND_OPEN_LOCK, content);
		return initEnvelope(mDeviceInfo, body);
	}

	static Envelope getDeviceInfo(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_GET_DEVICE_INFO);
	}

	static Envelope getDeviceAllInfo(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_GET_DEVICE_ALL_INFO);
	}

	static Envelope getAttachmentInfo(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_GET_ATTACHMENT_INFO);
	}

	static Envelope getDeviceGeneralSettingInfo(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_GET_SYSTEM_GENERAL);
	}

	/**
	 * The settings object is passed to SetSystemGeneralContent unchanged; any mapping to request
	 * fields happens there.
	 */
	static Envelope setDeviceGeneralSettingInfo(QvDevice mDeviceInfo, QvDeviceGeneralSettingInfo info) {
		SetSystemGeneralContent content = new SetSystemGeneralContent(info);
		Body body = new Body(COMMAND_SET_SYSTEM_GENERAL, content);
		return initEnvelope(mDeviceInfo, body);
	}

	/**
	 * The channel selects which record config is read and goes only into the content;
	 * authentication still uses the main password.
	 */
	static Envelope getDeviceRecordConfigInfo(QvDevice mDeviceInfo, int channel) {
		GetRecordConfigContent content = new GetRecordConfigContent(channel);
		Body body = new Body(COMMAND_GET_RECORD_CONFIG, content);
		return initEnvelope(mDeviceInfo, body);
	}

	static Envelope setDeviceRecordConfigInfo(QvDevice mDeviceInfo, QvDeviceRecordConfigInfo info) {
		SetRecordConfigContent content = new SetRecordConfigContent(info);
		Body body = new Body(COMMAND_SET_RECORD_CONFIG, content);
		return initEnvelope(mDeviceInfo, body);
	}

	static Envelope getTfCardInfo(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_GET_TF_CARD_INFO);
	}

	static Envelope getDeviceQrCode(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_GET_QR_CODE);
	}

	static Envelope getDeviceUpgradeStatus(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_GET_DEVICE_UPGRADE_STATUS);
	}

	static Envelope getDeviceLatestVersion(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_GET_DEVICE_LATEST_VERSION);
	}

	static Envelope getDeviceUpgradeProcess(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_GET_DEVICE_UPGRADE_PROCESS);
	}

	/**
	 * A set command that takes no parameters, so it is sent through initSimpleEnvelope with an
	 * empty Content like the get commands.
	 */
	static Envelope setDeviceUpgrade(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_SET_DEVICE_UPGRADE);
	}

	/**
	 * formatMode is forwarded unchanged; this method applies no range check.
	 */
	static Envelope setDeviceTfCardFormat(QvDevice mDeviceInfo, int formatMode) {
		SetDeviceFormatContent content = new SetDeviceFormatContent(formatMode);
		Body body = new Body(COMMAND_SET_TF_CARD_FORMAT, content);
		return initEnvelope(mDeviceInfo, body);
	}

	/**
	 * Fills Time with both zone and NTP server. The overload taking a Dstset sends the same
	 * command but fills only the daylight-saving part.
	 */
	static Envelope setTimeZone(QvDevice mDeviceInfo, String zone, String ntpServer) {
		SetTimeZoneContent content = new SetTimeZoneContent(new SetTimeZoneContent.Time(zone, ntpServer));
		Body body = new Body(COMMAND_SET_TIME_ZONE, content);
		return initEnvelope(mDeviceInfo, body);
	}

	static Envelope setDebugSyncTime(QvDevice mDeviceInfo, String datetime, String zone) {
		SetDebugSyncTimeContent content = new SetDebugSyncTimeContent(datetime, zone);
		Body body = new Body(COMMAND_SET_DEBUG_SYNC_TIME, content);
		return initEnvelope(mDeviceInfo, body);
	}

	/**
	 * Only mode 1 maps to "on". Any other value, such as 0, 2 or -1, sends "off".
	 */
	static Envelope setSummerTime(QvDevice mDeviceInfo, int mode) {

		String status = "off";
		if (mode == 1) {
			status = "on";
		}
		SummerTimeContent.SummerTime info = new SummerTimeContent.SummerTime(status);
		SummerTimeContent content = new SummerTimeContent(info);
		Body body = new Body(COMMAND_SET_SUMMER_TIME, content);
		return initEnvelope(mDeviceInfo, body);
	}

	/**
	 * param.chNo is zero-based and ch_num adds one. ch_num is used both as the channel string in
	 * the record and as the header channel. Example: chNo 0 gives channels "1", and on the default
	 * header path the password comes from getSubDevicePassword(1).
	 */
	static Envelope getRecordSession(QvDevice mDeviceInfo, QvSearchParam param) {
		com.taltalia.qvweb.device.bean.requset.Record record = new com.taltalia.qvweb.device.bean.requset.Record();
		int ch = param.chNo;
		int ch_num = ch + 1;
		int fileType = param.mediaType;
		int iOccurType = param.recordType;
		// Integer occur and file types are turned into the request's string codes by CgiUtils. The
		// start and end times are rendered by parseXml on the search param's time objects.
		String strOccurType = CgiUtils.toCgiOccurType(iOccurType);
		String strFileType = CgiUtils.toCgiFileType(fileType);
		String strStartTime = param.startTime.parseXml();
		String strEndTime = param.endTime.parseXml();
		record.setFileType(strFileType);
		record.setOccurType(strOccurType);
		record.setChannels(String.valueOf(ch_num));
		record.setStartTime(strStartTime);
		record.setEndTime(strEndTime);
		GetRecordSessionContent content = new GetRecordSessionContent(record);
		Body body = new Body(COMMAND_GET_RECORD_SESSION, content);
		return initEnvelope(mDeviceInfo, ch_num, body);
	}

	/**
	 * The header is built from param.getChNo() as returned, while the record channel is param.chNo
	 * plus one. For example, chNo 2 gives header channel 2 and record channel 3. Only startTime is
	 * used, as the single timestamp, and the stream type is converted to its string code as well.
	 */
	static Envelope getRecordAlarm(QvDevice mDeviceInfo, QvSearchParam param) {
		Header header_getRecordAlarm = initHeader(mDeviceInfo, param.getChNo());

		GetRecordAlarmContent.Record record = new GetRecordAlarmContent.Record();

		int fileType = param.mediaType;
		int iOccurType = param.recordType;
		int iStreamType = param.streamType;
		int iChannel = param.chNo + 1;
		String strOccurType = CgiUtils.toCgiOccurType(iOccurType);
		String strFileType = CgiUtils.toCgiFileType(fileType);
		String strTime = param.startTime.parseXml();
		String strSteamType = CgiUtils.toCgiSteamType(iStreamType);

		record.setFiletype(strFileType);
		record.setStream(strSteamType);
		record.setOccurType(strOccurType);
		record.setChannel(iChannel);
		record.setTimestamp(strTime);

		GetRecordAlarmContent content = new GetRecordAlarmContent(record);
		Body body_getRecordAlarm = new Body(COMMAND_GET_RECORD_ALARM_INFO, content);
		return new Envelope(header_getRecordAlarm, body_getRecordAlarm);
	}

	/**
	 * ch goes straight to initEnvelope: -1 authenticates with the main password, and 0 or more
	 * selects that channel's sub-device password on the default header path.
	 */
	static Envelope getRecordMessage(QvDevice mDeviceInfo, int ch, String id) {
		Record record = new Record();
		record.setId(id);
		GetRecordMessageContent content = new GetRecordMessageContent(record);
		Body body = new Body(COMMAND_GET_RECORD_MESSAGE, content);
		return initEnvelope(mDeviceInfo, ch, body);
	}

	/**
	 * Passes channel -1, so the request always authenticates with the device's main password.
	 */
	@Deprecated
	static Envelope getRecordMessage(QvDevice mDeviceInfo, String id) {
		return getRecordMessage(mDeviceInfo, -1, id);
	}

	static Envelope getSecret(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_GET_DEVICE_SECRET);
	}

	static Envelope getMotionDetection(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_GET_MOTION_DETECTION);
	}

	/**
	 * The boolean becomes the strings "true" or "false". Supported is fixed to "true,false", and
	 * no sensitivity is set, so only the enable state is sent.
	 */
	static Envelope setMotionDetection(QvDevice mDeviceInfo, int channel, boolean enable) {

		SetMotionDetectionContent.MotionDetection motiondetection = new SetMotionDetectionContent.MotionDetection();
		if (enable) {
			motiondetection.setEnabled("true");
		} else {
			motiondetection.setEnabled("false");
		}
		motiondetection.setSupported("true,false");

		SetMotionDetectionContent.Channel requestChannel = new SetMotionDetectionContent.Channel(channel, motiondetection);
		SetMotionDetectionContent content = new SetMotionDetectionContent(requestChannel);
		Body body = new Body(COMMAND_SET_MOTION_DETECTION, content);
		return initEnvelope(mDeviceInfo, body);
	}

	/**
	 * Same as setMotionDetection, but also sends the sensitivity as a decimal string. For example,
	 * 3 becomes "3".
	 */
	static Envelope setMotionDetectionSensitivity(QvDevice mDeviceInfo, int channel, boolean enable, int sensitivity) {
		SetMotionDetectionContent.MotionDetection motiondetection = new SetMotionDetectionContent.MotionDetection();
		if (enable) {
			motiondetection.setEnabled("true");
		} else {
			motiondetection.setEnabled("false");
		}

		motiondetection.setSensitivity(sensitivity + "");
		motiondetection.setSupported("true,false");

		SetMotionDetectionContent.Channel requestChannel = new SetMotionDetectionContent.Channel(channel, motiondetection);
		SetMotionDetectionContent content = new SetMotionDetectionContent(requestChannel);
		Body body = new Body(COMMAND_SET_MOTION_DETECTION, content);
		return initEnvelope(mDeviceInfo, body);
	}

	/**
	 * Enable and sensitivity are set only when the config gives non-null values, which also keeps
	 * the Boolean unboxing in the ternary from seeing null. Siren and alarm light are passed as
	 * they are, possibly null. The channel is fixed at 1 and is not taken from the config.
	 */
	static Envelope setMotionDetectionSensitivity(QvDevice mDeviceInfo, QvAlarmConfig config) {
		SetMotionDetectionContent.MotionDetection motiondetection = new SetMotionDetectionContent.MotionDetection();
		if (config.getEnable() != null) {
			motiondetection.setEnabled(config.getEnable() ? "true" : "false");
		}
		if (config.getSensitivity() != null) {
			motiondetection.setSensitivity(String.valueOf(config.getSensitivity()));
		}
		motiondetection.setSupported("true,false");
		motiondetection.setWhistleEnable(config.getSiren());
		motiondetection.setAlarmLightEnable(config.getAlarmLight());

		SetMotionDetectionContent.Channel requestChannel = new SetMotionDetectionContent.Channel(1, motiondetection);
		SetMotionDetectionContent content = new SetMotionDetectionContent(requestChannel);
		Body body = new Body(COMMAND_SET_MOTION_DETECTION, content);
		return initEnvelope(mDeviceInfo, body);
	}

	/**
	 * Parameterless query with an empty Content.
	 */
	static Envelope getWifiList(QvDevice info) {
		return initSimpleEnvelope(info, COMMAND_GET_WIFI_LIST);
	}

	/**
	 * Does not use initHeader. It always sends the device's username and main password, even for
	 * isHsDevice() devices and local connections, and adds the encode flag only under the
	 * condition below.
	 */
	static Envelope setWifiInfo(QvDevice mDeviceInfo, String s, String pwd) {
		SetWifiInfoContent.Info info = new SetWifiInfoContent.Info(s, pwd);
		SetWifiInfoContent content = new SetWifiInfoContent(info);
		Body body_setWifiInfo = new Body(COMMAND_SET_WIFI_INFO, content);
		int isnc = mDeviceInfo.getTypeOfPwdEncrypted();
		Header header = new Header(mDeviceInfo.getSecurity(), mDeviceInfo.getUsername(), mDeviceInfo.getPassword());
		// Flags the password as encoded when the device reports encryption type 1, or when the
		// device model is 2 and the connection is LAN or local mode. Example: model 2 over LAN
		// with type 0 sets the flag; model 1 over LAN with type 0 does not.
		if ((isnc == 1) || (mDeviceInfo.getDeviceModel() == 2 && (mDeviceInfo.isLanConnect() || mDeviceInfo.isLocalMode()))) {
			header.setPasswordencode("1");
		}
		return new Envelope(header, body_setWifiInfo);
	}

	static Envelope getHumanTraceInfo(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_GET_HUMANTRACE_INFO);
	}

	/**
	 * The boolean is handed to the content constructor unchanged; the same pattern is used by
	 * setMoveDetectionInfo.
	 */
	static Envelope setHumanTraceInfo(QvDevice mDeviceInfo, boolean enable) {
		SetHumantraceInfoContent content = new SetHumantraceInfoContent(enable);
		Body body = new Body(COMMAND_SET_HUMANTRACE_INFO, content);
		return initEnvelope(mDeviceInfo, body);
	}

	static Envelope getMoveDetectionInfo(QvDevice mDeviceInfo) {
		return initSimpleEnvelope(mDeviceInfo, COMMAND_GET_MOVEDETECTION_INFO);
	}

	static Envelope setMoveDetectionInfo(QvDevice mDeviceInfo, boolean enable) {
		SetMoveDetectionContent content = new SetMoveDetectionContent(enable);
		Body body = new Body(COMMAND_SET_MOVEDETECTION_INFO, content);
		return initEnvelope(mDeviceInfo, body);
	}

	/**
	 * The channel goes into the content only; the header uses the main password.
	 */
	static Envelope getSmartLightInfo(QvDevice mDeviceInfo, int channel) {
		GetSmartLightInfoContent content = new GetSmartLightInfoContent(channel);
		Body body = new Body(COMMAND_GET_SMART_LIGHT_INFO, content);
		return initEnvelope(mDeviceInfo, body);
	}

	/**
	 * All light parameters are forwarded unchanged; level is a long while the others are ints.
	 */
	static Envelope setSmartLightInfo(QvDevice mDeviceInfo, String action, int delaytimer, int ID, long level) {
		SetSmartLightInfoContent content = new SetSmartLightInfoContent(action, delaytimer, ID, level);
		Body body = new Body(COMMAND_SET_SMART_LIGHT_INFO, content);
		return initEnvelope(mDeviceInfo, body);
	}

	static Envelope setSmartLightMode(QvDevice mDeviceInfo, int type, int home, int leave) {
		SetSmartLightModeContent content = new SetSmartLightModeContent(type, home, leave);
		Body body = new Body(COMMAND_SET_SMART_LIGHT_MODE, content);
		return initEnvelope(mDeviceInfo, body);
	}

	/**
	 * GetAlarmEventCommonVContent carries only the channel and is also used by
	 * getAlarmMotionDetectionV, so the command string alone separates video-lost from
	 * motion-detection queries.
	 */
	static Envelope getAlarmVideoLostV(QvDevice deviceInfo, int ch) {
		GetAlarmEventCommonVContent content = new GetAlarmEventCommonVContent(ch);
		Body body = new Body(COMMAND_GET_ALARM_VIDEO_LOST, content);
		return initEnvelope(deviceInfo, body);
	}

	static Envelope setAlarmVideoLostV(QvDevice deviceInfo, QvAlarmVideoLostVInfo info) {
		SetAlarmVideoLostVContent content = new SetAlarmVideoLostVContent(info);
		Body body = new Body(COMMAND_SET_ALARM_VIDEO_LOST, content);
		return initEnvelope(deviceInfo, body);
	}

	static Envelope getHumanDetection(QvDevice deviceInfo) {
		return initSimpleEnvelope(deviceInfo, COMMAND_GET_ALARM_HUMANDETECTION);
	}

	static Envelope setHumanDetection(QvDevice deviceInfo, boolean enable) {
		// Passes null for the second and third fields, which setHumanDetection(config) fills from
		// the siren and alarm-light settings, so this overload changes only the enable state.
		SetHumanDetectionContent.Humandetection humandetection = new SetHumanDetectionContent.Humandetection(enable, null, null);
		SetHumanDetectionContent content = new SetHumanDetectionContent(humandetection);
		Body body = new Body(COMMAND_SET_ALARM_HUMANDETECTION, content);
		return initEnvelope(deviceInfo, body);
	}

	static Envelope setHumanDetection(QvDevice deviceInfo, QvAlarmConfig config) {
		// Enable, siren and alarm light from the config go straight into the request, including
		// any null values.
		SetHumanDetectionContent content = new SetHumanDetectionContent(new SetHumanDetectionContent.Humandetection(config.getEnable(), config.getSiren(), config.getAlarmLight()));
		Body body = new Body(COMMAND_SET_ALARM_HUMANDETECTION, content);
		return initEnvelope(deviceInfo, body);
	}

	/**
	 * The channel and stream are wrapped in a single Channel entry; setFps instead takes a
	 * caller-built list of channels plus one stream value.
	 */
	static Envelope getFps(QvDevice mDeviceInfo, int channel, int stream) {
		GetFpsContent getFpsContent = new GetFpsContent(new GetFpsContent.Channel(channel, stream));
		Body body = new Body(COMMAND_GET_FPS, getFpsContent);
		return initEnvelope(mDeviceInfo, body);
	}

	static Envelope setFps(QvDevice mDeviceInfo, ArrayList<SetFpsContent.Channel> channels, int stream) {
		SetFpsContent content = new SetFpsContent(channels, stream);
		Body body = new Body(COMMAND_SET_FPS, content);
		return initEnvelope(mDeviceInfo, body);
	}

	/**
	 * isEncood is passed into the content to mark whether the passwords are already encoded.
	 */
	static Envelope modifyDevOuterAuthCode(QvDevice deviceInfo, String type, String oldPwd, String newPwd, boolean isEncood) {
		// an empty type is sent as "0"
		ModifyDevOuterAuthCode content = new ModifyDevOuterAuthCode(oldPwd, newPwd, TextUtils.isEmpty(type) ? "0" : type, isEncood);
		Body body = new Body(COMMAND_MODIFY_VERIFICATION_CODE, content);
		return initEnvelope(deviceInfo, body);
	}

	/**
	 * Unlike the overload above, an empty or null type is passed through as is rather than
	 * replaced with "0", and no encoding flag is given.
	 */
	static Envelope modifyDevOuterAuthCode(QvDevice deviceInfo, String type, String oldPwd, String newPwd) {
		ModifyDevOuterAuthCode content = new ModifyDevOuterAuthCode(oldPwd, newPwd, type);
		Body body = new Body(COMMAND_MODIFY_VERIFICATION_CODE, content);
		return initEnvelope(deviceInfo, body);
	}

	static Envelope CheckUnlockPassword(QvDevice deviceInfo, String password) {
		CheckUnlockPasswordContent content = new CheckUnlockPasswordContent(password);
		Body body = new Body(COMMAND_CHECK_UNLOCK_PASSWORD, content);
		return initEnvelope(deviceInfo, body);
	}

	/**
	 * The old and new unlock passwords are both placed in the content; CheckUnlockPassword sends a
	 * single password under a different command.
	 */
	static Envelope SetUnlockPassword(QvDevice deviceInfo, String oldPwd, String password) {
		SetUnlockPasswordContent content = new SetUnlockPasswordContent(oldPwd, password);
		Body body = new Body(COMMAND_SET_UNLOCK_PASSWORD, content);
		return initEnvelope(deviceInfo, body);
	}

	/**
	 * The type argument becomes the lock number, and the channel number and password go into the
	 * content. The header still uses channel -1.
	 */
	static Envelope deviceUnlock(QvDevice deviceInfo, int channelNum, int type, String password) {
		DeviceUnlockContent content = new DeviceUnlockContent();
		content.setChannelNum(channelNum);
		content.setLockNum(type);
		content.setPassword(password);
		Body body = new Body(COMMAND_DEVICE_UNLOCK, content);
		return initEnvelope(deviceInfo, body);
	}

	static Envelope getAlarmMotionDetectionV(QvDevice deviceInfo, int ch) {
		GetAlarmEventCommonVContent content = new GetAlarmEventCommonVContent(ch);
		Body body = new Body(COMMAND_GET_ALARM_MOTION_DETECTION, content);
		return initEnvelope(deviceInfo, body);
	}

	static Envelope setAlarmMotionDetectionV(QvDevice deviceInfo, QvAlarmMotionDetectionVInfo info) {
		SetAlarmMotionDetectionVContent content = new SetAlarmMotionDetectionVContent(info);
		Body body = new Body(COMMAND_SET_ALARM_MOTION_DETECTION, content);
		return initEnvelope(deviceInfo, body);
	}

	/**
	 * mode is forwarded unchanged to the work-mode content.
	 */
	static Envelope setConnectMode(QvDevice deviceInfo, int mode) {
		SetDeviceConnectModeContent modeContent = new SetDeviceConnectModeContent(mode);
		Body body = new Body(COMMAND_SET_NETWORK_WORKMODE, modeContent);
		return initEnvelope(deviceInfo, body);
	}

	/**
	 * The caller builds the full content; this method only attaches the command and header.
	 */
	static Envelope setCryingDetection(QvDevice deviceInfo, SetCryingDetectionContent content) {
		Body body = new Body(COMMAND_SET_ALARM_CRYDETECTION, content);
		return initEnvelope(deviceInfo, body);
	}

	static Envelope getCryingDetection(QvDevice deviceInfo) {
		return initSimpleEnvelope(deviceInfo, COMMAND_GET_ALARM_CRYDETECTION);
	}

	static Envelope GetTimeTitle(QvDevice info) {
		return initSimpleEnvelope(info, COMMAND_GET_VIDEO_TIME_TITLE);
	}

	/**
	 * Reads the DHCP flag, IP address, subnet mask and gateway from the QvDevice itself, so the
	 * caller must put the new values on the device object before calling.
	 */
	static Envelope setNetworkConfig(QvDevice deviceInfo) {
		SetNetworkConfigContent content = new SetNetworkConfigContent(new SetNetworkConfigContent.Network(deviceInfo.isDhcp(), deviceInfo.getIpAddress(), deviceInfo.getSubmask(), deviceInfo.getGateway()));
		return initEnvelope(deviceInfo, new Body(COMMAND_SET_NETWORK_CONFIG, content));
	}

	static Envelope getPTZPreset(QvDevice info) {

		return initSimpleEnvelope(info, COMMAND_GET_PTZ_PRESET);
	}

	static Envelope setPTZPreset(QvDevice info, String name) {
		SetPTZPresetContent content = new SetPTZPresetContent(name);
		Body body = new Body(COMMAND_SET_PTZ_PRESET, content);
		return initEnvelope(info, body);
	}

	/**
	 * Sends the "ctrl.ptz.preset.goto" command, not set.ptz.preset, with the caller's Ptz object
	 * as content.
	 */
	static Envelope setPTZPresetPosition(QvDevice info, SetPTZPresetPositionContent.Ptz ptz) {
		SetPTZPresetPositionContent content = new SetPTZPresetPositionContent(ptz);
		Body body = new Body(COMMAND_SET_PTZ_PRESET_GOTO, content);
		return initEnvelope(info, body);
	}

	/**
	 * The list is wrapped in a Presetlist before being sent under the preset clear command.
	 */
	static Envelope deletePTZPreset(QvDevice info, List<DeletePTZPresetContent.Preset> list) {
		DeletePTZPresetContent.Presetlist presetlist = new DeletePTZPresetContent.Presetlist(list);
		DeletePTZPresetContent content = new DeletePTZPresetContent(presetlist);
		Body body = new Body(COMMAND_SET_PTZ_PRESET_CLEAR, content);
		return initEnvelope(info, body);
	}

	static Envelope getPTZ(QvDevice info) {
		return initSimpleEnvelope(info, COMMAND_GET_PAN_TILT_CONTROL_POSITION);
	}

	/**
	 * The position string goes unchanged into the Position wrapper.
	 */
	static Envelope setPTZ(QvDevice info, String position) {
		SetPanTiltControlContent.Position position_ = new SetPanTiltControlContent.Position(position);
		SetPanTiltControlContent content = new SetPanTiltControlContent(position_);
		Body body = new Body(COMMAND_SET_PAN_TILT_CONTROL_POSITION, content);
		return initEnvelope(info, body);
	}

	/**
	 * Sends a GetAlarmProgramContent rather than the empty Content of initSimpleEnvelope.
	 */
	static Envelope getAlarmProgram(QvDevice info) {
		GetAlarmProgramContent content = new GetAlarmProgramContent();
		Body body = new Body(COMMAND_GET_ALARM_PROGRAM, content);
		return initEnvelope(info, body);
	}

	static Envelope setAlarmProgram(QvDevice info, AlarmProgramScheduleContent content) {
		Body body = new Body(COMMAND_SET_ALARM_PROGRAM, content);
		return initEnvelope(info, body);
	}

	/**
	 * Shares the set.record.config command with setDeviceRecordConfigInfo but sends a caller-built
	 * VideoProgramContent. getDeviceVideoProgram likewise reads get.record.config with no channel,
	 * unlike getDeviceRecordConfigInfo.
	 */
	static Envelope setDeviceVideoProgram(QvDevice info, VideoProgramContent content) {
		Body body = new Body(COMMAND_SET_RECORD_CONFIG, content);
		return initEnvelope(info, body);
	}

    static Envelope getDeviceVideoProgram(QvDevice info) {
        return initSimpleEnvelope(info, COMMAND_GET_RECORD_CONFIG);
    }

    /**
     * Starts from an empty Time and sets only the daylight-saving settings, so zone and NTP server
     * are not filled.
     */
    static Envelope setTimeZone(QvDevice info, SetTimeZoneContent.Dstset dstset) {
        SetTimeZoneContent.Time time = new SetTimeZoneContent.Time();
        time.setDstset(dstset);
        SetTimeZoneContent content = new SetTimeZoneContent(time);
        Body body = new Body(COMMAND_SET_TIME_ZONE, content);
        return initEnvelope(info, body);
    }

	static Envelope getVideoSwitch(QvDevice info) {
		return initSimpleEnvelope(info, COMMAND_GET_VIDEO_SWITCH);
	}

	/**
	 * Only state 1 maps to "video_on"; every other value sends "video_off".
	 */
	static Envelope setVideoSwitch(QvDevice info, int state) {
		VideoSwitchContent.Vionoff vionoff = new VideoSwitchContent.Vionoff(state == 1 ? "video_on" : "video_off");
		VideoSwitchContent content = new VideoSwitchContent(vionoff);
		Body body = new Body(COMMAND_SET_VIDEO_SWITCH, content);
		return initEnvelope(info, body);
	}

	public static Envelope getSystemAbilityInfo(QvDevice info) {
		return initSimpleEnvelope(info, COMMAND_GET_SYSTEM_ABILITY);
	}

	/**
	 * flip 1 gives "up_down" and any other value gives "close". Angle 0 keeps rotateValue "close",
	 * and 90, 180 and 270 map to "r90", "r180" and "r270". Any other angle, for example 45, sets
	 * it to "" so the Rotate is attached with no value.
	 */
	static Envelope setScreenFlipState(QvDevice info, int flip, int angle) {
		String rotateValue = "close";
		SetScreenFlipStateContent.Mirror mirror = new SetScreenFlipStateContent.Mirror(flip == 1 ? "up_down" : "close");
		SetScreenFlipStateContent content = new SetScreenFlipStateContent();
		content.setMirror(mirror);
		if (angle == 90) {
			rotateValue = "r90";
		} else if (angle == 180) {
			rotateValue = "r180";
		} else if (angle == 270) {
			rotateValue = "r270";
		} else if (angle != 0) {
			rotateValue = "";
		}
		SetScreenFlipStateContent.Rotate rotate = new SetScreenFlipStateContent.Rotate();
		// unsupported angles leave the rotation value unset
		if (!TextUtils.isEmpty(rotateValue)) {
			rotate.setValue(rotateValue);
		}
		content.setRotate(rotate);
		Body body = new Body(COMMAND_SET_SHAPE_MIRROR, content);
		return initEnvelope(info, body);
	}

	static Envelope getScreenFlipState(QvDevice info) {
		return initSimpleEnvelope(info, COMMAND_GET_SHAPE_MIRROR);
	}

	/**
	 * -1 marks a request that is not tied to a sub-device channel, so the default header path uses
	 * the main password.
	 */
	protected static Envelope initEnvelope(QvDevice deviceInfo, Body body) {
		return initEnvelope(deviceInfo, -1, body);
	}

	protected static Envelope initEnvelope(QvDevice deviceInfo, int ch, Body body) {
		Header header = initHeader(deviceInfo, ch);
		return new Envelope(header, body);
	}

	/**
	 * The Body gets a new empty Content, so the request carries only the command name plus the
	 * header.
	 */
	protected static Envelope initSimpleEnvelope(QvDevice deviceInfo, String commandType) {
		Content content = new Content();
		Body body = new Body(commandType, content);
		return initEnvelope(deviceInfo, body);
	}

	protected static Header initHeader(QvDevice device) {
		return initHeader(device, -1);
	}

	/**
	 * The order of checks matters: an isHsDevice() device takes the first branch even on a LAN or
	 * in local mode. ch is read only in the last branch.
	 */
	protected static Header initHeader(QvDevice device, int ch) {
		Header header;
		if (device.isHsDevice()) {
			header = initHsHeader(device);
		} else if (device.isLanConnect() || device.isLocalMode()) {
			// local connections authenticate with the encoded auth code
			header = new Header(device.getSecurity(), "adminapp2", QvEncrypt.EncodeDevicePassword(device.getAuthCode()), "1");
		} else {
			String username = device.getUsername();
			String password;
			// Any channel of 0 or more, including 0, selects the sub-device password; only
			// negative values fall back to the main password.
			if (ch >= 0) {
				password = device.getSubDevicePassword(ch);
			} else {
				password = device.getPassword();
			}
			// username must not be null here, because equals is called on it. The fourth Header
			// argument "1" is added for the "adminapp2" user or for encryption type 1; otherwise
			// the three-argument Header is used.
			if ((username.equals("adminapp2")) || device.getTypeOfPwdEncrypted() == 1) {
				header = new Header(device.getSecurity(), device.getUsername(), password, "1");
			} else {
				header = new Header(device.getSecurity(), device.getUsername(), password);
			}
		}
		return header;
	}

	/**
	 * Unlike initHeader's other paths, this header is filled through setters, and the device's
	 * getSecurity() value is not used.
	 */
	protected static Header initHsHeader(QvDevice device) {
		Header header = new Header();
		// With CGI type 1 the password is sent as a token derived from username, password and
		// nonce, and security is "usernametoken". Any other type sends the plain stored password
		// with security "username".
		if (device.getCgiType() == 1) {
			// a new nonce is generated for every request
			String nc = DataUtil.getRandomString(32);
			// An empty or null password becomes "" without calling the native encryption;
			// otherwise the native call derives the token from the username, the password and the
			// 32-character nonce.
			String encryptPwd = TextUtils.isEmpty(device.getPassword()) ? "" : QvJniFunc.getEncryptPassword(device.getUsername(), device.getPassword(), nc);
			header.setPassword(encryptPwd);
			header.setNc(nc);
			header.setSecurity("usernametoken");
		} else {
			header.setPassword(device.getPassword());
			header.setSecurity("username");
		}
		// Set on both branches, so the username is sent as stored whichever security mode was
		// chosen.
		header.setUsername(device.getUsername());
		return header;
	}
}

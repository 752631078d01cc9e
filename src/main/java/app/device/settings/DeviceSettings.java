/*
 * Wraps device settings requests for the light plan, coordinates and alarm switch behind one
 * shared instance. Each public method passes the serial number and listener to execute, which
 * hands them to DeviceManager; the lambda then builds the request with the device it receives and
 * subscribes the listener to it through ObservableHelper. Reads go through the generic execute
 * overload, and writes with a SimpleLoadListener go through the private one. loadLightPlan may
 * chain a second request, loadCoordinate, before it answers.
 */
package app.device.settings;

import android.text.TextUtils;

import app.common.callback.BaseAuthHelper;
import app.common.callback.DeviceCallback;
import app.device.control.DeviceManager;
import app.device.control.ObservableHelper;
import app.device.model.Coordinate;
import app.device.model.LightPlan;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.sdk.device.control.json.DeviceHttpJsonManager;

public class DeviceSettings extends BaseAuthHelper {

	/**
	 * Holder idiom: the instance is created when the holder class is first loaded, on the first
	 * getInstance call, and class initialization makes that happen once.
	 */
	private static class DeviceSettingsHolder {
		private static final DeviceSettings INSTANCE = new DeviceSettings();
	}

	public static DeviceSettings getInstance() {
		return DeviceSettings.DeviceSettingsHolder.INSTANCE;
	}

	/**
	 * 读取设备亮度控制方案
	 */
	public void loadLightPlan(String sn, LoadListener<LightPlan> listener) {
		execute(sn, listener, (device, credential) -> {
			ObservableHelper.subscribe2(new LoadListener<LightPlan>() {
				@Override
				public void onResult(QvResult<LightPlan> result) {
					// A failed plan read is passed through unchanged, and no coordinate request is
					// made.
					if (!result.retSuccess()) {
						listener.onResult(result);
						return;
					}
					// Both fields must be non-empty to skip the extra request; a plan named "A"
					// with an empty description still triggers loadCoordinate.
					if (!TextUtils.isEmpty(result.getResult().getName()) && !TextUtils.isEmpty(result.getResult().getDescription())) {
						listener.onResult(result);
						return;
					}
					// 名称或描述为空时，从经纬度信息中补全
					loadCoordinate(sn, result1 -> {
						if (!result1.retSuccess()) {
							// The coordinate failure replaces the plan result: the listener gets
							// only the coordinate's error code and no plan, even though the plan
							// read succeeded.
							listener.onResult(new QvResult<>(result1.getCode()));
							return;
						}
						// Both fields are overwritten from the coordinate, including one that was
						// already filled.
						result.getResult().setName(result1.getResult().getName());
						result.getResult().setDescription(result1.getResult().getDescription());
						listener.onResult(result);
					});
				}
			}, DeviceHttpJsonManager.getInstance().getLightPlan(device));
		});
	}

	/**
	 * 设置设备定时计划
	 */
	public void saveLightPlan(String sn, LightPlan lightPlan, SimpleLoadListener listener) {
		execute(sn, listener, (device, credential) -> {
			ObservableHelper.subscribeSimple(listener, DeviceHttpJsonManager.getInstance().setLightPlan(device, lightPlan));
		});
	}

	/**
	 * 读取设备经纬度，以读取设备名称、所在地
	 */
	public void loadCoordinate(String sn, LoadListener<Coordinate> listener) {
		execute(sn, listener, (device, credential) -> {
			ObservableHelper.subscribe2(listener, DeviceHttpJsonManager.getInstance().getCoordinate(device));
		});
	}

	/**
	 * 保存经纬度
	 */
	public void saveCoordinate(String sn, double lat, double lng, SimpleLoadListener listener) {
		execute(sn, listener, (device, credential) -> {
			ObservableHelper.subscribeSimple(listener, DeviceHttpJsonManager.getInstance().setCoordinate(device, lat, lng));
		});
	}

	/**
	 * 获取报警开关状态
	 */
	public void loadAlarm(String sn, LoadListener<Boolean> listener) {
		execute(sn, listener, (device, credential) -> {
			ObservableHelper.subscribe2(listener, DeviceHttpJsonManager.getInstance().getAlarm(device));
		});
	}

	/**
	 * 设置设备告警开关
	 */
	public void saveAlarm(String sn, boolean status, SimpleLoadListener listener) {
		execute(sn, listener, (device, credential) -> {
			ObservableHelper.subscribeSimple(listener, DeviceHttpJsonManager.getInstance().setAlarm(device, status));
		});
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private DeviceSettings() {
	}

	/**
	 * Overload for requests that return no data; it goes through runOnDevice with a
	 * SimpleLoadListener.
	 */
	private void execute(String sn, SimpleLoadListener listener, DeviceCallback callback) {
		DeviceManager.getInstance().runOnDevice(sn, listener, callback);
	}

	/**
	 * Overload for requests that return data; it always passes false as the second runOnDeviceFlag
	 * argument.
	 */
	public <T> void execute(String sn, LoadListener<T> listener, DeviceCallback callback) {
		DeviceManager.getInstance().runOnDeviceFlag(sn, false, listener, callback);
	}

}

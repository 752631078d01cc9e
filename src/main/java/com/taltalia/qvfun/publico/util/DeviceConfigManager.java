/*
 * Loads a device catalogue from JSON, turns it into a model, category, type and extend tree, and
 * answers lookups against that tree. The JSON comes from a downloaded copy under the app's files
 * directory if one exists, otherwise from a bundled asset. One shared instance holds the parsed
 * tree, a per-alias cache and the latest server config info. Loading runs on an IO thread and
 * delivers on the main thread; after each load, updateIfNewer compares the server version with the
 * loaded one and, if the server's is higher, downloads the file to the same path and reloads it.
 * Lookups return null until a load has stored the tree.
 */
package com.taltalia.qvfun.publico.util;

import android.text.TextUtils;

import app.device.util.ActivityTracker;
import app.util.DebugLog;

import com.google.gson.Gson;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvfun.device.add.model.bean.DeviceConfigListBean;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo.Model;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.thomson.athomesecurity.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceConfigManager {
    /**
     * Latest server config info, refreshed from AppVersionManager during each file load and read
     * by updateIfNewer to decide whether to download.
     */
    private AppVersionManager.ConfigInfo appConfigInfo;
    /**
     * Parsed catalogue; null until the first successful load, and set back to null by
     * checkConfigReady after its forced load.
     */
    private DeviceConfigListInfo configListInfo = null;

    /**
     * Downloads are written to configDir plus this name, and loads read from the same path, so a
     * downloaded file replaces the bundled asset from then on.
     */
    private String configFileName = "config.json";
    private String configDir = ActivityTracker.getInstance().getFilesDir() +
            File.separator + "device_add_config" + File.separator;

    /**
     * Alias-to-info cache, created on the first successful lookup; nothing in this class removes
     * entries, so an alias keeps the info built from the catalogue that was loaded when it was
     * first found.
     */
    private Map<String, DeviceConfigInfo> deviceCache;

    /**
     * JVM class initialisation creates INSTANCE once, on the first getInstance call, which is also
     * when configDir is computed.
     */
    private static class InstanceHolder {
        private static final DeviceConfigManager INSTANCE = new DeviceConfigManager();
    }

    public static DeviceConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DeviceConfigManager() {

    }

    /**
     * Uses the cached catalogue when present, so the file is read only on the first call or after
     * the cache was cleared.
     */
    public void requestConfigList(LoadListener<DeviceConfigListInfo> listener) {
        loadConfigList(false, listener);
    }

    /**
     * 加载配置文件，从assets或文件
     * @param update 是否忽略缓存重新加载
     * @param listener 加载结果回调
     */
    public void loadConfigList(boolean update, LoadListener<DeviceConfigListInfo> listener) {
        if (configListInfo == null || update) {//no cache
            // Any exception thrown in this lambda, from opening, reading or parsing, reaches
            // onError below and is reported to the listener as -1.
            Observable.create((ObservableEmitter<DeviceConfigListInfo> emitter) -> {
                File file = new File(configDir + configFileName);
                InputStream in;

                // The downloaded file wins over the asset whenever it exists.
                if (file.exists()) {
                    in = new FileInputStream(file);
                } else {
                    in = ActivityTracker.getInstance().getAssets().open("config/device_list.json");
                }

                // No charset is passed, so the platform default charset decodes the JSON.
                InputStreamReader reader = new InputStreamReader(in);
                DeviceConfigListBean configListBean = new Gson().fromJson(reader, DeviceConfigListBean.class);//拿到配置文件的数据
                reader.close();
                in.close();

                // The version is saved to settings right after parsing, before conversion, so
                // checkConfigReady sees it even if later steps fail.
                AppSettings.getInstance().setAdcv(configListBean.getConfig_version());//当前配置文件的版本

                // Picture domain saved by downloadConfigList; when set, it prefixes every
                // non-empty extel url, e.g. prefix "p/" and url "a.png" give "p/a.png". The beans
                // are parsed fresh on each load, so a url is never prefixed twice.
                String fullUrl = AppSettings.getInstance().getAdcpu();
                if(!TextUtils.isEmpty(fullUrl)){
                    for(DeviceConfigListBean.ListBean listBean:configListBean.getList()){
                        for(DeviceConfigListBean.ListBean.TypeBean typeBean:listBean.getType()){
                            for(DeviceConfigListBean.ListBean.TypeBean.ModelBean modelBean:typeBean.getModel()){
                                for(DeviceConfigListBean.ListBean.TypeBean.ModelBean.ExtelBean extelBean:modelBean.getExtel()){

                                    if(!TextUtils.isEmpty(extelBean.getUrl())){
                                        extelBean.setUrl(fullUrl + extelBean.getUrl());
                                    }
                                }
                            }
                        }
                    }
                }

                DebugLog.info("current version: " + configListBean.getConfig_version());

                // Written on the IO thread here and read later on the main thread by
                // updateIfNewer.
                appConfigInfo = AppVersionManager.getInstance().getConfigInfo();//获取最新的配置文件版本等信息
                if (appConfigInfo != null) {
                    if(!TextUtils.isEmpty(fullUrl)){
                        DebugLog.info("last version: " + appConfigInfo.getVersion());
                    }
                }

                // Conversion also runs on the IO thread; only the finished tree crosses to the
                // main thread.
                emitter.onNext(toConfigListInfo(configListBean));//将配置文件的json数据解析
                emitter.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DeviceConfigListInfo>() {
                        @Override
                        public void onNext(DeviceConfigListInfo listInfo) {
                            // Stored before updateIfNewer runs, because that method compares
                            // against this tree's versionCode.
                            configListInfo = listInfo;
                            // The listener still gets the current data right away; a download that
                            // this triggers reloads later with a listener that does nothing.
                            updateIfNewer();//若有新版本则从服务器拉取配置文件并刷新解析
                            listener.onResult(new QvResult<>(listInfo));
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // -1 signals failure; configListInfo is left as it was, so earlier
                            // data stays in use.
                            listener.onResult(new QvResult<>(-1));
                        }
                    });
        } else {
            // The file is not read again here, so the comparison uses the server info captured at
            // the last load.
            updateIfNewer();
            listener.onResult(new QvResult<>(configListInfo));
        }
    }

    public DeviceConfigListInfo getConfigListInfo() {
        return configListInfo;
    }

    /**
     * 1、如果配置文件没有版本，则异步重新加载配置文件
     * 2、如果获取到的版本不小于0，则直接回调
     * @param listener 版本回调
     */
    public void checkConfigReady(SimpleLoadListener listener) {
        // A stored version below zero is taken to mean no catalogue file has been parsed yet.
        int version = AppSettings.getInstance().getAdcv();
        if (version < 0) {
            // After the forced load the cache is cleared, so the next loadConfigList reads the
            // file again; the listener gets the version that the load just stored in settings.
            requestConfigList(deviceConfigListInfoQvResult -> {
                configListInfo = null;
                listener.onResult(AppSettings.getInstance().getAdcv());
            });
            return;
        }

        listener.onResult(version);
    }

    /**
     * Walks every model's categories in list order and returns the first whose code matches; null
     * if nothing is loaded or nothing matches.
     */
    public Model.Category findCategoryByCode(int code){
        if(configListInfo == null){
            return null;
        }

        for(Model model:configListInfo.getModelList()){
            for(Model.Category category:model.getCategoryList()){
                if(category.getCode() == code){
                    return category;
                }
            }
        }

        return null;
    }


    /**
     * 根据别名从本地缓存的配置文件中判断并记录配置信息，同时加入deviceCache中
     *
     * @param alias 设备别名
     * @return 设备的配置信息
     */
    public DeviceConfigInfo findDeviceConfig(String alias) {
        DebugLog.info("getDeviceConfigInfo: " + alias);
        // Without a loaded tree or with an empty alias the lookup ends before touching the cache.
        if (configListInfo == null || TextUtils.isEmpty(alias)) {
            DebugLog.info("mDeviceConfigListInfo or input is null");
            return null;
        }
        if (deviceCache != null) {
            // A cache hit returns the same instance built on the first lookup.
            DeviceConfigInfo configInfo = deviceCache.get(alias);//第一次未保存
            if (configInfo != null) {
                DebugLog.info("find cache: " + configInfo.toString());
                return configInfo;
            }
        }

        // Linear search in list order; the first extend with an equal alias wins, and later
        // duplicates are never reached.
        for (Model model : configListInfo.getModelList()) {
            for (Model.Category category : model.getCategoryList()) {
                for (Model.Category.Type type : category.getTypeList()) {
                    for (Model.Category.Type.Extend ds : type.getExtendList()) {
                        if (ds.getAlias().equals(alias)) {
                            if (deviceCache == null) {
                                deviceCache = new HashMap<>();
                            }

                            //config_default为默认配置方式：A->2，B->1，其他->0，为空->-1
                            int configDefault = 0;
                            // Worked cases: "A" gives 2, "B" gives 1, "C" gives 0, and null or ""
                            // gives -1.
                            if (!TextUtils.isEmpty(ds.getConfigDefault())) {
                                String cd = ds.getConfigDefault();
                                switch (cd) {
                                    case "A":
                                        configDefault = 2;
                                        break;
                                    case "B":
                                        configDefault = 1;
                                        break;
                                    default:
                                        configDefault = 0;
                                        break;
                                }
                            } else {
                                configDefault = -1;
                            }
                            DeviceConfigInfo info = new DeviceConfigInfo(model.getCode(), category.getCode(),
                                    type.getName(), ds.getAlias(), ds.getUrl(), configDefault);
                            // Support keys match the default codes, 2 for "A" and 1 for "B";
                            // contains is a substring test, so "AB" marks both as supported.
                            info.setSupport(2, ds.getConfigSupport().contains("A"));
                            info.setSupport(1, ds.getConfigSupport().contains("B"));

                            // Cached under the queried alias, which equals ds.getAlias() here.
                            deviceCache.put(alias, info);

                            DebugLog.info("find device: " + info.toString());

                            return info;
                        }
                    }
                }
            }
        }

        DebugLog.info("not found device");
        return null;
    }

    /**
     * 比对配置文件
     */
    public void checkConfigUpdate() {
        // Server info is fetched once, before waiting on checkConfigReady, and the callback
        // compares against that snapshot.
        AppVersionManager.ConfigInfo configInfo = AppVersionManager.getInstance().getConfigInfo();
        if (configInfo == null) return;
        checkConfigReady(version -> {
            int lastVersion = configInfo.getVersion();
            DebugLog.info("current = " + version + " last = " + lastVersion);
            // Both versions must be positive and the server's strictly higher: current 3 with last
            // 5 downloads, while a 0 on either side never does.
            if (version > 0 && lastVersion > 0 && lastVersion > version) {
                downloadConfigList(configInfo);
            }
        });
    }

    /**
     * 根据配置文件的版本对比，下载新的配置文件并刷新
     */
    private void updateIfNewer() {
        // Same rule as checkConfigUpdate, using the server info captured during the last load; a
        // zero or missing version on either side skips the download.
        if (appConfigInfo != null && configListInfo != null &&
                appConfigInfo.getVersion() > 0 && configListInfo.getVersionCode() > 0) {
            if (appConfigInfo.getVersion() > configListInfo.getVersionCode()) {
                downloadConfigList(appConfigInfo);
            }
        }
    }

    /**
     * 将配置文件数据转换为DeviceConfigListInfo
     * @param configListBean 配置文件数据
     * @return 转换后的配置列表
     */
    private DeviceConfigListInfo toConfigListInfo(DeviceConfigListBean configListBean) {
        DeviceConfigListInfo listInfo = new DeviceConfigListInfo();
        listInfo.setVersionCode(configListBean.getConfig_version());
        listInfo.setOemId(configListBean.getOem());

        // The size only presizes the list; the loop fills it.
        List<Model> models = new ArrayList<>(configListBean.getList().size());
        for (DeviceConfigListBean.ListBean mBean : configListBean.getList()) {
            Model model = new Model();
            model.setName(mBean.getName());
            // Matching is case-sensitive with two spellings per name, so "Iot" falls to -1; the
            // codes are vdp 1, iot 2, vsu 3.
            switch (mBean.getName()) {
                case "iot":
                case "IOT":
                    model.setCode(2);
                    break;
                case "vdp":
                case "VDP":
                    model.setCode(1);
                    break;
                case "vsu":
                case "VSU":
                    model.setCode(3);
                    break;
                default:
                    model.setCode(-1);
            }

            List<Model.Category> categories = new ArrayList<>(mBean.getType().size());
            for (DeviceConfigListBean.ListBean.TypeBean cBean : mBean.getType()) {
                Model.Category category = new Model.Category();
                category.setName(cBean.getName());
                // Category codes come from the helper by name and are what findCategoryByCode
                // compares against.
                category.setCode(QvDeviceHelper.getInstance().getDeviceCategory(cBean.getName()));

                List<Model.Category.Type> types = new ArrayList<>(cBean.getModel().size());
                for (DeviceConfigListBean.ListBean.TypeBean.ModelBean tBean : cBean.getModel()) {
                    Model.Category.Type type = new Model.Category.Type();
                    type.setName(tBean.getName());

                    // Each extel bean becomes one Extend, copied field by field with its url
                    // already prefixed during loading.
                    List<Model.Category.Type.Extend> extendList = new ArrayList<>(tBean.getExtel().size());
                    for (DeviceConfigListBean.ListBean.TypeBean.ModelBean.ExtelBean eBean : tBean.getExtel()) {
                        Model.Category.Type.Extend extend = new Model.Category.Type.Extend();
                        extend.setAlias(eBean.getAlias());
                        extend.setUrl(eBean.getUrl());
                        extend.setConfigDefault(eBean.getConfig_default());
                        extend.setConfigSupport(eBean.getConfig_support());
                        extendList.add(extend);
                    }

                    type.setExtendList(extendList);
                    types.add(type);
                }
                category.setTypeList(types);
                categories.add(category);
            }
            model.setCategoryList(categories);
            models.add(model);
        }

        listInfo.setModelList(models);
        return listInfo;
    }

    /**
     * 下载新的配置文件，然后重新加载一次
     *
     * @param configInfo 最新的配置文件信息
     */
    private void downloadConfigList(AppVersionManager.ConfigInfo configInfo) {
        DebugLog.info("updateConfigList");
        // Overwrites the file that loadConfigList prefers, so the next read uses the new
        // catalogue.
        HttpDownloader.getInstance().downloadFile(configInfo.getUrl(), configDir + configFileName)
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        DebugLog.info("download success");
                        // The picture domain is saved only after a successful download, in time
                        // for the reload below to prefix urls with it.
                        AppSettings.getInstance().setAdcpu(configInfo.getPictureUrl());//保存配置文件图片的域名
                        // update=true forces a re-read even though a tree is cached; the result is
                        // ignored here.
                        loadConfigList(true, deviceConfigListInfoQvResult -> {
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failure is only logged; the current catalogue and settings stay
                        // unchanged.
                        DebugLog.logException(e);
                    }
                });
    }

    /**
     * 按设备类别生成默认的配置信息
     *
     * @param category 设备类别
     */
    public DeviceConfigInfo createDefaultConfig(int category) {

        // Builds info without the catalogue; any category not listed below takes the default
        // branch.
        DeviceConfigInfo info = new DeviceConfigInfo();
        info.setCategory(category);
        switch (category) {
            // -100 and 2 share one branch; support keys 2 and 1 mean "A" and "B", as in
            // findDeviceConfig.
            case -100:
            case 2:
                info.setSupport(2, true);
                info.setSupport(1, true);
                info.setConfigDefault(0);
                info.setAlias(ActivityTracker.getInstance().getString(R.string.key_device_type_ids));
                // Model numbers use the codes from toConfigListInfo: 1 vdp, 2 iot, 3 vsu.
                info.setModel(1);
                return info;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                // No support flags are set and the default is -1, the same as an empty
                // config_default in the catalogue.
                info.setConfigDefault(-1);
                info.setAlias(ActivityTracker.getInstance().getString(R.string.key_device_type_ipc));
                info.setModel(3);
                return info;
            case 13:
                info.setSupport(2, true);
                // Only method "A" is supported, and it is also the default, 2.
                info.setConfigDefault(2);
                info.setAlias(ActivityTracker.getInstance().getString(R.string.key_device_type_ods));
                info.setModel(1);
                return info;
            case 5:
            case 11:
                info.setConfigDefault(-1);
                info.setAlias(ActivityTracker.getInstance().getString(R.string.key_device_type_xvr));
                info.setModel(3);
                return info;
            case 12:
                // Only method "B" is supported, and it is also the default, 1.
                info.setSupport(1, true);
                info.setConfigDefault(1);
                info.setAlias(ActivityTracker.getInstance().getString(R.string.key_device_type_box));
                info.setModel(1);
                return info;
            default:
                // Any other category gets "A" support with default 2 under model 2.
                info.setSupport(2, true);
                info.setConfigDefault(2);
                info.setAlias(ActivityTracker.getInstance().getString(R.string.key_device_type_pt));
                info.setModel(2);
                return info;
        }
    }
}

package com.taltalia.qvfun.device.add.model.bean;

import java.util.List;

/**
 * The device add config file as Gson reads it (asset config/device_list.json or a downloaded
 * config.json): models (iot/vdp/vsu), their categories, the device types of each and, per type,
 * the aliases with picture url, default config way ("A" voice, "B" AP) and the ways it takes.
 */
public class DeviceConfigListBean {
    /**
     * The names follow the JSON keys, so the snake_case names must stay as they are for Gson to
     * fill them.
     */
    private int config_version;
    private String oem;
    private List<ListBean> list;

    public int getConfig_version() {
        return config_version;
    }

    public String getOem() {
        return oem;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        /**
         * A list missing from the file stays null, not empty.
         */
        private List<TypeBean> type;

        public String getName() {
            return name;
        }

        public List<TypeBean> getType() {
            return type;
        }

        public static class TypeBean {
            private String name;
            private List<ModelBean> model;

            public String getName() {
                return name;
            }

            public List<ModelBean> getModel() {
                return model;
            }

            public static class ModelBean {
                private String name;
                private List<ExtelBean> extel;

                public String getName() {
                    return name;
                }

                public List<ExtelBean> getExtel() {
                    return extel;
                }

                public static class ExtelBean {
                    private String alias;
                    private String url;
                    /**
                     * "A" for voice or "B" for AP, kept as text.
                     */
                    private String config_default;
                    private String config_support;

                    public String getAlias() {
                        return alias;
                    }

                    public String getUrl() {
                        return url;
                    }

                    /**
                     * The only setter: the picture url can be replaced after parsing, everything
                     * else stays as read.
                     */
                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getConfig_default() {
                        return config_default;
                    }

                    public String getConfig_support() {
                        return config_support;
                    }
                }
            }
        }
    }
}

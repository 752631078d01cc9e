/*
 * Holds the device catalogue as a plain mutable tree: catalogue to models to categories to types
 * to aliases, each level keeping only its own fields and the list of the next. Nothing is checked
 * when values are set, and lists never set stay null, so a reader walking the tree must test each
 * level. Getters hand back the stored list itself, so a change made through a returned list
 * changes the catalogue.
 */
package com.taltalia.qvfun.publico.entity;

import java.util.List;

/**
 * The device catalogue (config/device_list.json, or a newer download): models, their categories, the
 * types of each category and the aliases (model names a device reports) of each type, with the way
 * each is brought onto the network.
 */
public class DeviceConfigListInfo {
    /**
     * Version of the catalogue as given; it is 0 until set, since nothing here fills it.
     */
    private int versionCode;
    private String oemId;
    /**
     * Root of the tree; null until set, and it may be empty.
     */
    private List<Model> modelList;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getOemId() {
        return oemId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    public List<Model> getModelList() {
        return modelList;
    }

    public void setModelList(List<Model> modelList) {
        this.modelList = modelList;
    }

    /**
     * A model: 1 = VDP, 2 = IOT, 3 = VSU, -1 = unknown.
     */
    public static class Model {
        private String name;
        /**
         * Kind code of the model; as an int field, an entry that never set it reads 0, which is
         * none of the listed codes.
         */
        private int code;
        private List<Category> categoryList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public List<Category> getCategoryList() {
            return categoryList;
        }

        public void setCategoryList(List<Category> categoryList) {
            this.categoryList = categoryList;
        }

        public static class Category {
            private String name;
            /**
             * Category code as given; like the model code, it reads 0 when never set.
             */
            private int code;
            private List<Type> typeList;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public List<Type> getTypeList() {
                return typeList;
            }

            public void setTypeList(List<Type> typeList) {
                this.typeList = typeList;
            }

            /**
             * Unlike Model and Category, a type carries no code: it is known only by its name and
             * its list of aliases.
             */
            public static class Type {
                private String name;
                private List<Extend> extendList;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<Extend> getExtendList() {
                    return extendList;
                }

                public void setExtendList(List<Extend> extendList) {
                    this.extendList = extendList;
                }

                /**
                 * One alias of a type: the guide page, and the network settings ("A", "B") it takes and
                 * starts with.
                 */
                public static class Extend {
                    /**
                     * The name a device reports, stored as given with no trimming or change of
                     * case.
                     */
                    private String alias;
                    private String url;
                    /**
                     * The setting an alias starts with, stored as given; nothing here checks that
                     * it appears among the settings in configSupport.
                     */
                    private String configDefault;
                    private String configSupport;

                    public String getAlias() {
                        return alias;
                    }

                    public void setAlias(String alias) {
                        this.alias = alias;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getConfigDefault() {
                        return configDefault;
                    }

                    public void setConfigDefault(String configDefault) {
                        this.configDefault = configDefault;
                    }

                    public String getConfigSupport() {
                        return configSupport;
                    }

                    public void setConfigSupport(String configSupport) {
                        this.configSupport = configSupport;
                    }
                }
            }
        }
    }
}

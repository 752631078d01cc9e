/*
 * Plain data holders that the Simple XML framework fills from an envelope reply. The outer class
 * keeps the header and content elements, and Content keeps the offered app version fields and a
 * nested config element mapped to Config. Every element is optional and every mapping is
 * non-strict, so unknown elements are ignored. A missing element leaves its field null, or 0 for
 * the int fields.
 */
package com.taltalia.qvfun.publico.version;

import com.taltalia.qvweb.userauth.bean.response.RespHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of the version check: the header, then the offered app version (priority 1 forced, 2
 * optional) and the device config file record.
 */
@Root(name = "envelope", strict = false)
public class VersionResp {
    @Element(name = "header", required = false)
    private RespHeader header;
    @Element(name = "content", required = false)
    private Content content;

    public RespHeader getHeader() {
        return header;
    }

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * A missing priority reads as 0, which is neither the forced value (1) nor the optional
         * one (2).
         */
        @Element(name = "priority", required = false)
        private int priority;
        @Element(name = "version", required = false)
        private String version;
        @Element(name = "description", required = false)
        private String description;
        @Element(name = "url", required = false)
        private String url;
        @Element(name = "config", required = false)
        private Config config;

        public int getPriority() {
            return priority;
        }

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public Config getConfig() {
            return config;
        }
    }

    @Root(name = "config", strict = false)
    public static class Config {
        /**
         * This version is an int, unlike the app version string in Content; when absent it is 0.
         */
        @Element(name = "version", required = false)
        private int version;
        @Element(name = "url", required = false)
        private String url;
        @Element(name = "pictureUrl", required = false)
        private String pictureUrl;

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}

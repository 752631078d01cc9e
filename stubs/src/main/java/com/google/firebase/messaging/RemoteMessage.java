// Stand-in for Firebase Cloud Messaging (com.google.firebase, not served by any registry here): a message pushed to
// the app: its id, its data pairs and, for a notification message, the notification.
package com.google.firebase.messaging;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable in this stub, so the message can travel as an intent extra; the Firebase class is
 * Parcelable instead.
 */
public class RemoteMessage implements Serializable {

    private final String to;
    private final String messageId;
    private final Map<String, String> data;
    private final Notification notification;

    private RemoteMessage(Builder builder) {
        to = builder.to;
        messageId = builder.messageId;
        data = new HashMap<>(builder.data);
        notification = builder.notification;
    }

    public String getTo() {
        return to;
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Null for a data-only message.
     */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification implements Serializable {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final String to;
        private String messageId;
        private final Map<String, String> data = new HashMap<>();
        private Notification notification;

        public Builder(String to) {
            this.to = to;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        /**
         * The Firebase builder has no notification setter; in this stub it is how a message gets
         * one.
         */
        public Builder setNotification(Notification notification) {
            this.notification = notification;
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(this);
        }
    }
}

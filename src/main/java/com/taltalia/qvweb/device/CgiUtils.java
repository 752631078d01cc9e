package com.taltalia.qvweb.device;

/**
 * Turns the SDK's record search numbers into the words the device CGI takes.
 */
public class CgiUtils {
    public static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_TYPE_PICTURE = 2;
    public static final int RECORD_TYPE_NORMAL = 1;
    public static final int RECORD_TYPE_ALARM = 2;
    /**
     * No case matches this value, so 0xFF reaches the "all" default like any other unknown number.
     */
    public static final int RECORD_TYPE_ALL = 0xFF;

    /**
     * 1 normal (scheduled) recording, 2 alarm recording; anything else, 255 among them, all.
     */
    public static String toCgiOccurType(int recordType) {
        switch (recordType) {
            case RECORD_TYPE_NORMAL:
                return "standard";
            case RECORD_TYPE_ALARM:
                // Alarm recordings are asked for as two occur types in one comma-separated value.
                return "md,alarm";
            default:
                return "all";
        }
    }

    /**
     * 1 video, 2 picture; anything else both.
     */
    public static String toCgiFileType(int mediaType) {
        switch (mediaType) {
            case MEDIA_TYPE_VIDEO:
                return "video";
            case MEDIA_TYPE_PICTURE:
                return "picture";
            default:
                return "all";
        }
    }

    /**
     * 1 main stream, 2 sub stream, 3 third stream; anything else the main stream.
     */
    public static String toCgiSteamType(int streamType) {
        // Stream 1 has no case of its own; it is served by the default.
        switch (streamType) {
            case 2:
                return "sub";
            case 3:
                return "third";
            default:
                return "main";
        }
    }
}

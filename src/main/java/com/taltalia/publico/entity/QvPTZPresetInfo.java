/*
 * A mutable pair of strings, both null until set; toString prints both.
 */
package com.taltalia.publico.entity;

/**
 * A PTZ preset position stored on a device.
 */
public class QvPTZPresetInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "QvPTZPresetInfo{id=" + id + ", name=" + name + "}";
    }
}

package com.taltalia.publico;

/**
 * The reset code a device gives out; it proves the holder has the device at hand when binding.
 */
public class QvResetInfo {
    private String code;

    /**
     * Leaves code null until setCode is called; toString then shows code=null.
     */
    public QvResetInfo() {
    }

    public QvResetInfo(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "QvResetInfo{code=" + code + "}";
    }
}

/*
 * Holds an old code, a new code and a type string, each written under its own XML element name and
 * omitted when null.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Changes the verification code printed on the device. encode "1" marks both codes as already encoded.
 */
@Root(name = "content", strict = false)
public class ModifyDevOuterAuthCode extends Content {
    /**
     * The field names differ from the XML: oldCode is written as oldverifycode and newCode as
     * newverifycode.
     */
    @Element(name = "oldverifycode", required = false)
    private String oldCode;
    @Element(name = "newverifycode", required = false)
    private String newCode;
    @Element(name = "type", required = false)
    private String type;
    /**
     * Stays null after the three-argument constructor, so no encode element is sent; the
     * four-argument form maps true to "1" and false to "0".
     */
    @Element(name = "encode", required = false)
    private String encode;

    public ModifyDevOuterAuthCode() {
    }

    public ModifyDevOuterAuthCode(String oldCode, String newCode, String type) {
        this.oldCode = oldCode;
        this.newCode = newCode;
        this.type = type;
    }

    public ModifyDevOuterAuthCode(String oldCode, String newCode, String type, boolean encode) {
        this(oldCode, newCode, type);
        this.encode = encode ? "1" : "0";
    }
}

package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Root;

/**
 * Reply to get.system.ability; only its success or error is read.
 */
@Root(name = "envelope", strict = false)
public class SystemAbilityInfoResp extends CommonResp {

    /**
     * Nothing beyond what CommonResp maps is read from the envelope.
     */
    public SystemAbilityInfoResp() {
    }
}

package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The command name and its parameters. The content is written under the element "content" in the
 * shape of its own class.
 */
@Root(name = "body", strict = false)
public class Body {
    @Element(name = "command", required = false)
    private String command;
    /**
     * Typed as the base class, so any command's subclass can be put here. Its own fields appear
     * under <content>.
     */
    @Element(name = "content", required = false)
    private Content content;

    public Body() {
    }

    public Body(String command, Content content) {
        this.command = command;
        this.content = content;
    }

    public String getCommand() {
        return command;
    }
}

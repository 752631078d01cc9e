package com.taltalia.qvfun.publico.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * A smart light (or room) of a door station's light controller: its number, room, name and state.
 * Types 10 and 11 are rooms (living room, bedroom); other types are lights.
 */
@Getter
@Setter
public class SmartController {
    /**
     * Lombok makes the accessors. The boolean fields are read with isEnable() and isOnline().
     */
    private int no;
    private int roomNo;
    private String name;
    private boolean enable;
    private boolean online;
    private int type;
}

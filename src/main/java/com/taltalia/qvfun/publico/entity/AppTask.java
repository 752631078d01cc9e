package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import lombok.Getter;
import lombok.Setter;

/**
 * A task the app keeps until it can be done (table tb_app_task): its type, the device and channel it is
 * about, and up to three numbers and three texts of its own.
 */
@Getter
@Setter
public class AppTask extends BaseModel {
    /**
     * Null until the row is saved.
     */
    private Integer id;
    /**
     * Number fields read 0 and texts null until set; only id shows whether the row has been saved.
     */
    private int type;
    private String uid;
    private int channel;
    private int arg1;
    private int arg2;
    private int arg3;
    private String arg4;
    private String arg5;
    private String arg6;
}

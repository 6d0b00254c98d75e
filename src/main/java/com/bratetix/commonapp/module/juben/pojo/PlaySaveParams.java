/*
 * A plain serializable form holder with only string fields. PublishPlayPresenter sends each field
 * under its own name as the key and skips empty ones.
 */
package com.bratetix.commonapp.module.juben.pojo;

import java.io.Serializable;

/** The script form as sent to v4/play/upload?; status "0" review, "1" submit. */
public class PlaySaveParams implements Serializable {
    public String name;
    public String type;
    public String theme;
    public String belone_type;
    public String recommend_words;
    public String summary;
    public String bio;
    public String libretto;
    public String others;
    public String status;
    public String class_file_address;
    public String try_read_address;
    public String dci;
}

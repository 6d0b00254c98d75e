package com.bratetix.commonapp.module.dynamic.activity.publish;

/** Event of a video stored through the upload API. */
public class UpLoadVideoApiData {
}

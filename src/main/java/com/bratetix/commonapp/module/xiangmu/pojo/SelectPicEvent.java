/*
 * Empty marker event; it holds no data, so only its type matters to subscribers.
 */
package com.bratetix.commonapp.module.xiangmu.pojo;

public class SelectPicEvent {
}

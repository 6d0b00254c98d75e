/*
 * Event carrying the single CompanyItem that its receiver acts on.
 */
package com.bratetix.commonapp.module.xiangmu.pojo;

public class RemoveMakerEvent {
    public CompanyItem item;
}

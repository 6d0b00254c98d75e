/*
 * Event carrying an ArrayList of CompanyItem entries as one payload.
 */
package com.bratetix.commonapp.module.xiangmu.pojo;

import java.util.ArrayList;

public class MakerSelectEvent {
    public ArrayList<CompanyItem> list;
}

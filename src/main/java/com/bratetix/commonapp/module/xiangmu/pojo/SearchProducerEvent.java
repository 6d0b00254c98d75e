package com.bratetix.commonapp.module.xiangmu.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable event that carries a list of CompanyItem entries to subscribers.
 */
public class SearchProducerEvent implements Serializable {
    public ArrayList<CompanyItem> list;
}

package com.bratetix.commonapp.module.personalfunc.mydaoju;

/** A number, car or noble rank of the user ends within 3 days. */
public class ShowDaoJuTipEvent {
}

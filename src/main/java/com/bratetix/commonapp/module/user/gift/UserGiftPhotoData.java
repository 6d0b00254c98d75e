/*
 * Event object pairing a userid with the list of gifts that user received.
 */
package com.bratetix.commonapp.module.user.gift;

import com.bratetix.commonapp.pojo.gift.Gift;

import java.util.ArrayList;

/** Posted by GiftLoader.loadUserGifts with the gifts the user got. */
public class UserGiftPhotoData {
    public String userid;
    public ArrayList<Gift> gifts;
}

/*
 * Holder for invitation data carried as inviteinfo, plus a static check of the valied text, which
 * ChatTable also stores.
 */
package com.bratetix.smack.xml;

public class InviteInfoXML {
    private String ticketid;
    private String invite_type;
    private String valied;
    private String roomnumber;

    public String getTicketid() {
        return ticketid;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = ticketid;
    }

    public String getInvite_type() {
        return invite_type;
    }

    public void setInvite_type(String invite_type) {
        this.invite_type = invite_type;
    }

    public String getValied() {
        return valied;
    }

    public void setValied(String valied) {
        this.valied = valied;
    }

    public String getRoomnumber() {
        return roomnumber;
    }

    public void setRoomnumber(String roomnumber) {
        this.roomnumber = roomnumber;
    }

    /** An invitation is valid while its valied value is set and not "0". */
    public static boolean isValied(String valied) {
        // Only null, empty and "0" count as invalid; any other text, even "false", counts as
        // valid.
        return valied != null && !valied.isEmpty() && !"0".equals(valied);
    }
}

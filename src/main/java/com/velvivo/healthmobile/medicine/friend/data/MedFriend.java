package com.velvivo.healthmobile.medicine.friend.data;

/**
 * A medicine buddy: the friend told by SMS when a dose is missed. One row of table med_friend
 * (local_id, med_friend_id, user_id, name, email_id, phone_number, med_miss_count, med_skip_count,
 * extra_1..extra_5), the session fields of the addMedFriend reply, and the row's selection in the
 * reminder form's buddy list.
 */
public class MedFriend {

    /** local_id, the row id in med_friend */
    public int localId;
    /** med_friend_id, the id the server gave the friend */
    public int medFriendId;
    public int userId;
    public String name = "";
    public String emailId = "";
    public String phoneNumber = "";
    public int medMissCount;
    public int medSkipCount;
    public String extra1 = "", extra2 = "", extra3 = "", extra4 = "", extra5 = "";

    public String sessionId;
    public String clientId;

    /** ticked in the buddy list of the reminder form */
    public boolean selected;

    public MedFriend() {
        super();
    }

    /**
     * A friend downloaded with a synced medicine; the five trailing values (GCM id, registration
     * date and place, last change, primary medical professional) go to extra_1..extra_5.
     */
    public MedFriend(int medFriendId, int userId, String name, String emailId, String phoneNumber,
                     int medMissCount, int medSkipCount, String extra1, String extra2,
                     String extra3, String extra4, String extra5) {
        super();
        this.medFriendId = medFriendId;
        this.userId = userId;
        this.name = name;
        this.emailId = emailId;
        this.phoneNumber = phoneNumber;
        this.medMissCount = medMissCount;
        this.medSkipCount = medSkipCount;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.extra4 = extra4;
        this.extra5 = extra5;
    }
}

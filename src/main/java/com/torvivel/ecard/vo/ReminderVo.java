package com.torvivel.ecard.vo;

/**
 * Not Serializable. Reminders sort by title through compareTo, not by date or time. equals is not
 * overridden, so two reminders with the same title compare as 0 yet stay unequal.
 */
public class ReminderVo implements Comparable<ReminderVo> {

    public int m_remindId;
    public String m_remindTitle;
    /**
     * Date and time are free-form strings, and m_milliseconds is a separate long. No setter here
     * updates one from the others, so callers must keep them in step.
     */
    public String m_remindDate;
    public String m_remindTime;
    public String m_remindDesc;
    public String m_iconName;
    public String m_card;
    public int m_image;
    public long m_milliseconds;
    public String m_createdDateTime;
    public String m_modifiedDateTime;
    public int m_status;
    /**
     * This is a primitive boolean, while getIsFliped and setIsFliped use Boolean.
     * setIsFliped(null) therefore throws NullPointerException when the value is unboxed.
     */
    public boolean m_isFliped = false;
    /**
     * Has no accessor, so it is reached only through the public field. It starts false.
     */
    public boolean m_isSelected;

    /**
     * @return The RemindId
     */
    public int getRemindId() {
        return m_remindId;
    }

    /**
     * @param _remindId
     *          The reminder Id
     */
    public void setRemindId(int _remindId) {
        this.m_remindId = _remindId;
    }

    /**
     * @return The RemindTitle
     */
    public String getRemindTitle() {
        return m_remindTitle;
    }

    /**
     * @param _remindTitle
     *          The Remind Title
     */
    public void setRemindTitle(String _remindTitle) {
        this.m_remindTitle = _remindTitle;
    }

    /**
     * @return The RemindDate
     */
    public String getRemindDate() {
        return m_remindDate;
    }

    /**
     * @param _remindDate
     *          The Remind Date
     */
    public void setRemindDate(String _remindDate) {
        this.m_remindDate = _remindDate;
    }

    /**
     * @return The RemindTime
     */
    public String getRemindTime() {
        return m_remindTime;
    }

    /**
     * @param _remindTime
     *          The Reminder Time
     */
    public void setRemindTime(String _remindTime) {
        this.m_remindTime = _remindTime;
    }

    /**
     * @return The RemindDescription
     */
    public String getRemindDesc() {
        return m_remindDesc;
    }

    /**
     * @param _remindDesc
     *          The Remind Description
     */
    public void setRemindDesc(String _remindDesc) {
        this.m_remindDesc = _remindDesc;
    }

    /**
     * @return The IconName
     */
    public String getIconName() {
        return m_iconName;
    }

    /**
     * @param _iconName
     *          The Icon Name
     */
    public void setIconName(String _iconName) {
        this.m_iconName = _iconName;
    }

    /**
     * @return The Image
     */
    public int getImage() {
        return m_image;
    }

    /**
     * @param _image
     *          The Image
     */
    public void setImage(int _image) {
        this.m_image = _image;
    }

    /**
     * @return The MilliSeconds
     */
    public long getMilliSeconds() {
        return m_milliseconds;
    }

    /**
     * @param _milliSeconds
     *          The MilliSeconds
     */
    public void setMilliSeconds(long _milliSeconds) {
        this.m_milliseconds = _milliSeconds;
    }

    /**
     * @return The Card
     */
    public String getCard() {
        return m_card;
    }

    /**
     * @param _card
     *          The Card
     */
    public void setCard(String _card) {
        this.m_card = _card;
    }

    /**
     * @return The CreatedDatetime
     */
    public String getCreatedDatetime() {
        return m_createdDateTime;
    }

    /**
     * @param _createdDatetime
     *            The CreatedDateTime
     */
    public void setCreatedDatetime(String _createdDatetime) {
        this.m_createdDateTime = _createdDatetime;
    }

    /**
     * @return The ModifiedDatetime
     */
    public String getModifiedDatetime() {
        return m_modifiedDateTime;
    }

    /**
     * @param _modifiedDatetime
     *            The mModifiedDatetime
     */
    public void setModifiedDatetime(String _modifiedDatetime) {
        this.m_modifiedDateTime = _modifiedDatetime;
    }

    /**
     * @return The status
     */
    public int getStatus() {
        return m_status;
    }

    /**
     * @param _status the status
     */
    public void setStatus(int _status) {
        this.m_status = _status;
    }

    /**
     * @return The IsFliped
     */
    public Boolean getIsFliped() {
        return m_isFliped;
    }

    /**
     * @param isFliped the IsFliped
     */
    public void setIsFliped(Boolean isFliped) {
        this.m_isFliped = isFliped;
    }

    @Override
    public int compareTo(ReminderVo obj1) {
        // m_remindTitle has no initializer, so comparing a reminder whose title was never set, on
        // either side, throws NullPointerException. The order is case-sensitive, so "Zoo" comes
        // before "apple".
        return m_remindTitle.compareTo(obj1.getRemindTitle());
    }
}

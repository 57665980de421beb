package com.torvivel.ecard.parser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AlertMessage provides the functionality to handle the alert message value object. AlertMessage is read the values of alert message and
 * set the value of the alert message.
 * 
 */
public class AlertMessage implements Parcelable
{
    /**
     * Alert message id, the only field written to and read from the parcel. It may be null.
     */
    public String m_Id;

    /**
     * 
     * Contructor ,alert message id is set to alert message object.
     */
    public AlertMessage(String id)
    {
        this.m_Id = id;
    }

    /**
     * Get the value of the alert message and returns it in string format.
     * 
     * @return It returns the value of the alert message in string format.
     */
    public String getString()
    {
        try
        {
            // Builds a display string with a leading line break, for example "\nId:42" for id
            // "42".
            return "\nId:" + m_Id;
        }
        catch (NullPointerException e)
        {
            return "NULL";
        }
    }

    /**
     * Describes the special contents of the parcelable; there are none.
     */
    public int describeContents()
    {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes the values of alert message into the parcel.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        // The Parcel constructor must read the values back in this same order.
        dest.writeString(m_Id);
    }

    /**
     * constructor of the alert message read values from the parcelable.
     */
    public AlertMessage(Parcel in)
    {
        // Reads in the order writeToParcel wrote, currently only the id.
        m_Id = in.readString();
    }

    /**
     * Android looks up this exact public static field named CREATOR to rebuild AlertMessage
     * objects from a parcel.
     */
    public static final Parcelable.Creator<AlertMessage> CREATOR = new Parcelable.Creator<AlertMessage>()
    {
        public AlertMessage createFromParcel(Parcel in)
        {
            return new AlertMessage(in);
        }

        public AlertMessage[] newArray(int size)
        {
            return new AlertMessage[size];
        }
    };
}

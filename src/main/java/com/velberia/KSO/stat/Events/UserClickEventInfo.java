/*
 * Records one user click with its account, event ID and creation time, and turns it into
 * ContentValues for a database row marked with the ORIGINAL upload status.
 */
package com.velberia.KSO.stat.Events;

import android.content.ContentValues;

import com.velberia.KSO.stat.tables.Table;

public class UserClickEventInfo
{
	public String mAccount;
	public String mEventID;
	public long mCurrentTime;
	
	public UserClickEventInfo(String account, String id){
		// A null account is stored as "" so the account column always gets a string, while the
		// event ID is kept as given.
		this.mAccount = (account == null ? "" : account);
		this.mEventID = id;
		// The click time is taken when the object is built, not when the row is written.
		this.mCurrentTime = System.currentTimeMillis();
	}
	
	public ContentValues getContentValues (){
        ContentValues values = new ContentValues();

        values.put("EventTime", this.mCurrentTime);
        values.put("EventActiveEmailAccount", this.mAccount);
        values.put("EventID", this.mEventID);
        // The status is stored in its string form.
        values.put("uploadStatus", 
        		String.valueOf(Table.uploadStatus.ORIGINAL));
        
        return values;
    }
	
}

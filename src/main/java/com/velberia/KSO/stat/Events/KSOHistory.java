package com.velberia.KSO.stat.Events;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's usage on one day: the day (midnight timestamp) and the length in seconds of each
 * finished session that started on it.
 */
public class KSOHistory {
    private final long usageDate;
    private final List<Long> usageDurationList = new ArrayList<Long>();

    public KSOHistory(long usageDate) {
        this.usageDate = usageDate;
    }

    public long getUsageDate() {
        return usageDate;
    }

    /**
     * Returns the list itself, not a copy: callers add durations straight into it.
     */
    public List<Long> getUsageDurationList() {
        return usageDurationList;
    }

    /** {"date": day, "durations": [seconds...]}, or null for a day without a finished session. */
    public JSONObject getJsonObject() {
        // Null lets callers skip days with no finished session.
        if (usageDurationList.isEmpty()) {
            return null;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("date", usageDate);
            JSONArray durations = new JSONArray();
            for (Long duration : usageDurationList) {
                durations.put(duration);
            }
            obj.put("durations", durations);
        } catch (JSONException e) {
            e.printStackTrace();
            // Also null on a JSON error, so callers handle both cases the same way.
            return null;
        }
        return obj;
    }
}

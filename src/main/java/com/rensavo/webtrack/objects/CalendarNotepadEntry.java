/*
 * Builds one calendar entry from a JSON object, reading the id, title, start and end times, url,
 * all-day flag and notepad type; a missing or mistyped key makes the constructor throw
 * JSONException.
 */
package com.rensavo.webtrack.objects;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarNotepadEntry {

    private String title;
    private Calendar start;
    private Calendar end;
    private String url;
    private int id;
    private boolean allDay;
    private int notepadType;

    public CalendarNotepadEntry(JSONObject jsonObject) throws JSONException {

        id = jsonObject.getInt("id");
        title = jsonObject.getString("title");
        // The pattern has no time zone, so every Z is removed first, and times are read in the
        // device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        start = Calendar.getInstance();
        try {
            start.setTime(df.parse(jsonObject.getString("start").replace("Z","")));
        }
        catch (ParseException pe)
        {
            Log.e("WT-DEBUG", "Invalid date: " + jsonObject.getString("start"));
            // An unparsable start is logged and stored as null, so getStart can return null; the
            // end time is handled the same way.
            start = null;
        }
        end = Calendar.getInstance();

        try {
            end.setTime(df.parse(jsonObject.getString("end").replace("Z","")));
        }
        catch (ParseException pe)
        {
            Log.e("WT-DEBUG", "Invalid date: " + jsonObject.getString("end"));
            end = null;
        }
        url = jsonObject.getString("url");
        allDay = jsonObject.getBoolean("allDay");
        // Read from the key TypeOfNotepadEntry, not notepadType.
        notepadType = jsonObject.getInt("TypeOfNotepadEntry");

    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Calendar getStart() {
        return start;
    }

    public Calendar getEnd() {
        return end;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public int getNotepadType() {
        return notepadType;
    }
}

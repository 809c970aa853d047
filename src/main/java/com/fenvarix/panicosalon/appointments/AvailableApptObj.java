/*
 * Holds one open appointment as strings. AvailableApptList reads date, time, service, with and
 * notes to build its row; appt_id has a setter but no getter.
 */
package com.fenvarix.panicosalon.appointments;

public class AvailableApptObj {

    /**
     * Every field is a String and stays null until its setter is called.
     */
    String appt_id, date, time, service, with, notes;

    public void setAppt_id(String appt_id) {
        this.appt_id = appt_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getWith() {
        return with;
    }

    public void setWith(String with) {
        this.with = with;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}

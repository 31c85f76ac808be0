/*
 * Holds one notification's title, text, source and date-time as plain strings. Each getter returns
 * what its setter last stored, or null if it was never set. The date-time is kept as text, so
 * nothing here parses, checks or orders it.
 */
package com.garlalix.Model;

/**
 * One notification row: title, text, source and date-time.
 */
public class NotificationModel {
    private String notesTitle;
    private String notes;
    private String source;
    private String noteDateTime;

    public String getNotesTitle() {
        return notesTitle;
    }

    public void setNotesTitle(String notesTitle) {
        this.notesTitle = notesTitle;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNoteDateTime() {
        return noteDateTime;
    }

    public void setNoteDateTime(String noteDateTime) {
        this.noteDateTime = noteDateTime;
    }
}

/*
 * Groups a timestamp with parallel-looking arrays of recipients, files and a two-level dldate
 * table. Fields are public and have accessors; nothing here checks that the array lengths agree.
 */
package models;

public class QuickSharedItemAuditTrail {

    public String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String[] getRecipients() {
        return recipients;
    }

    public void setRecipients(String[] recipients) {
        this.recipients = recipients;
    }

    public String[] getFiles() {
        return files;
    }

    public void setFiles(String[] files) {
        this.files = files;
    }

    public String[][] getDldate() {
        return dldate;
    }

    public void setDldate(String[][] dldate) {
        this.dldate = dldate;
    }

    public String[] recipients;

    public String[] files;

    /**
     * This is an array of arrays, so each row may have a different length or be null.
     */
    public String[][] dldate;

}

/*
 * Holds one shared item as plain mutable state: its status, a main folder uid, the issuer, a
 * timestamp, a message, the recipient strings and its file entries. Every field is public and also
 * has a getter and setter, so direct access and accessors read and write the same value. No check
 * or default is applied, so unset fields stay null.
 */
package models;

public class QuickSharedItem {

    public String status;

    public String mainFolderUid;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMainFolderUid() {
        return mainFolderUid;
    }

    public void setMainFolderUid(String mainFolderUid) {
        this.mainFolderUid = mainFolderUid;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String[] getRecipients() {
        return recipients;
    }

    /**
     * The caller's array reference is stored as is, so later changes the caller makes to that
     * array show through getRecipients.
     */
    public void setRecipients(String[] recipients) {
        this.recipients = recipients;
    }

    public QuickSharedItemFile[] getFiles() {
        return files;
    }

    public void setFiles(QuickSharedItemFile[] files) {
        this.files = files;
    }

    public String issuer;

    public String timestamp;

    public String message;

    public String[] recipients;

    /**
     * Each entry carries its own uid, name and size, as defined in QuickSharedItemFile.
     */
    public QuickSharedItemFile[] files;

}

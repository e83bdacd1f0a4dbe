/*
 * Plain holder for one audio file's details: file name, display name, absolute path, duration,
 * last modification time, and FTP upload and response state. There is no logic, so every setter
 * stores its value as given. Nothing ties the flags to each other or to the dates, so callers must
 * keep them consistent.
 */
package pl.cymevex.base.ui;

import java.util.Date;

public class AudioFileDescriptor {
    /**
     * Stays 0 until setDuration is called; this class fixes no unit.
     */
    private int duration = 0;
    private String fileName;
    private String displayedFileName;
    private String fileAbsolutePath;
    private Date lastModified;
    /**
     * Both flags start false. lastSentToFTP stays null until it is set, independently of this
     * flag.
     */
    private boolean isSentToFTP = false;
    private Date lastSentToFTP;
    private boolean isResponseFetched = false;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDisplayedFileName() {
        return displayedFileName;
    }

    public void setDisplayedFileName(String displayedFileName) {
        this.displayedFileName = displayedFileName;
    }

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    public void setFileAbsolutePath(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isSentToFTP() {
        return isSentToFTP;
    }

    /**
     * The setter is named setIsSentToFTP while the getter is isSentToFTP, so bean-style tools may
     * not pair them.
     */
    public void setIsSentToFTP(boolean isSentToFTP) {
        this.isSentToFTP = isSentToFTP;
    }

    public Date getLastSentToFTP() {
        return lastSentToFTP;
    }

    public void setLastSentToFTP(Date lastSentToFTP) {
        this.lastSentToFTP = lastSentToFTP;
    }

    public boolean isResponseFetched() {
        return isResponseFetched;
    }

    public void setIsResponseFetched(boolean isResponseFetched) {
        this.isResponseFetched = isResponseFetched;
    }
}

package booster.cleaner.optimizer.models;

/**
 * A video file from the media store, the same shape as MusicInfo without the artist. songName
 * holds the video title. dateAdded is in seconds, duration in milliseconds; size stays null until
 * it is set.
 */
public class VideoInfo {
    private String path;
    private String songName;
    private long duration;
    private Long dateAdded;
    private Long size;
    private boolean checked;
    private boolean delete;

    public VideoInfo() {
    }

    /**
     * Copies every field, the checked and delete flags included.
     */
    public VideoInfo(VideoInfo videoInfo) {
        path = videoInfo.getPath();
        songName = videoInfo.getSongName();
        duration = videoInfo.getDuration();
        dateAdded = videoInfo.getDateAdded();
        size = videoInfo.getSize();
        checked = videoInfo.isChecked();
        delete = videoInfo.isDelete();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}

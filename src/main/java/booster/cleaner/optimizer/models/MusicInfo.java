/*
 * Plain holder for one track, filled through setters after the empty constructor or copied whole
 * from another instance; strings start null, duration 0 and both flags false.
 */
package booster.cleaner.optimizer.models;

/**
 * An audio file from the media store. dateAdded is in seconds, duration in milliseconds. dateAdded
 * and size are boxed Long: size stays null until it is set.
 */
public class MusicInfo {
    private String path;
    private String songName;
    private String artistName;
    private long duration;
    /**
     * Like size, dateAdded stays null until its setter runs.
     */
    private Long dateAdded;
    private Long size;
    private boolean checked;
    private boolean delete;

    public MusicInfo() {
    }

    /**
     * Copies every field, the checked and delete flags included.
     */
    public MusicInfo(MusicInfo musicInfo) {
        // The copy is independent: changing checked or delete on it leaves the source as it was; a
        // null argument throws NullPointerException at the first getter.
        path = musicInfo.getPath();
        songName = musicInfo.getSongName();
        artistName = musicInfo.getArtistName();
        duration = musicInfo.getDuration();
        dateAdded = musicInfo.getDateAdded();
        size = musicInfo.getSize();
        checked = musicInfo.isChecked();
        delete = musicInfo.isDelete();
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

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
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

    /**
     * Takes a primitive long, so after this call size is never null again; before it, unboxing
     * getSize into a long throws NullPointerException.
     */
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

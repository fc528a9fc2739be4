/*
 * Maps one ORMLite row that stores a named profile of device settings: wifi and bluetooth flags, a
 * screen timeout, a brightness value, and vibration and sound-effect values. Each field is stored
 * under the column named by its NAME_FIELD_ constant, and ItemDAO looks rows up by id or by the
 * name column. Wifi, bluetooth and brightness use wrapper types and can hold null; the other
 * numeric fields are plain ints. Implementing Serializable lets a whole profile be written with
 * Java serialization.
 */
package booster.cleaner.optimizer.db.tables;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Item implements Serializable {

    /**
     * These names, not the Java field names, are the database columns, so queries must use them:
     * for example, profileName is stored in "name".
     */
    public static final String NAME_FIELD_ID = "id";
    public static final String NAME_FIELD_NAME = "name";
    public static final String NAME_FIELD_WIFI = "wifi";
    public static final String NAME_FIELD_SCREEN_TIMEOUT = "screen_timeout";
    public static final String NAME_FIELD_BLUETOOTH = "bluetooth";
    public static final String NAME_FIELD_BRIGHTNESS = "brightness";
    public static final String NAME_FIELD_VIBRATION = "vibration";
    public static final String NAME_FIELD_SOUND_EFFECTS = "sound_effects";

    /**
     * generatedId means the database assigns this value when the row is created.
     */
    @DatabaseField(columnName = NAME_FIELD_ID, generatedId = true)
    private int Id;
    @DatabaseField(columnName = NAME_FIELD_NAME)
    private String profileName;
    /**
     * Boolean rather than boolean, so a null column value loads as null and would throw a
     * NullPointerException if calling code unboxes it.
     */
    @DatabaseField(columnName = NAME_FIELD_WIFI)
    private Boolean profileWifi;
    @DatabaseField(columnName = NAME_FIELD_SCREEN_TIMEOUT)
    private int profileScreenTimeout;
    @DatabaseField(columnName = NAME_FIELD_BLUETOOTH)
    private Boolean profileBluetooth;
    /**
     * Float can also be null; the default constructor sets 255.0f.
     */
    @DatabaseField(columnName = NAME_FIELD_BRIGHTNESS)
    private Float profileBrightness;
    @DatabaseField(columnName = NAME_FIELD_VIBRATION)
    private int profileVibration;
    @DatabaseField(columnName = NAME_FIELD_SOUND_EFFECTS)
    private int profileSoundEffects;

    /**
     * Defaults: a name of one space, wifi and bluetooth off, screen timeout 15, brightness 255.0f,
     * vibration and sound effects 0; ORMLite also calls this constructor before filling the fields
     * from a row.
     */
    public Item() {
        profileName = " ";
        profileWifi = false;
        profileScreenTimeout = 15;
        profileBluetooth = false;
        profileBrightness = 255.0f;
        profileVibration = 0;
        profileSoundEffects = 0;
    }

    /**
     * Because the wrapper parameters can be null, a null wifi, bluetooth or brightness is stored
     * as a null column value; Id stays 0 until the row is created.
     */
    public Item(String profileName, Boolean profileWifi, int profileScreenTimeout, Boolean profileBluetooth, Float profileBrightness, int profileVibration, int profileSoundEffects) {
        this.profileName = profileName;
        this.profileWifi = profileWifi;
        this.profileScreenTimeout = profileScreenTimeout;
        this.profileBluetooth = profileBluetooth;
        this.profileBrightness = profileBrightness;
        this.profileVibration = profileVibration;
        this.profileSoundEffects = profileSoundEffects;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    /**
     * Returns the Boolean wrapper itself, which is null if null was stored.
     */
    public Boolean getProfileWifi() {
        return profileWifi;
    }

    public void setProfileWifi(Boolean profileWifi) {
        this.profileWifi = profileWifi;
    }

    public int getProfileScreenTimeout() {
        return profileScreenTimeout;
    }

    public void setProfileScreenTimeout(int profileScreenTimeout) {
        this.profileScreenTimeout = profileScreenTimeout;
    }

    public Boolean getProfileBluetooth() {
        return profileBluetooth;
    }

    public void setProfileBluetooth(Boolean profileBluetooth) {
        this.profileBluetooth = profileBluetooth;
    }

    /**
     * May return null, unlike the int getters, which always return a number.
     */
    public Float getProfileBrightness() {
        return profileBrightness;
    }

    public void setProfileBrightness(Float profileBrightness) {
        this.profileBrightness = profileBrightness;
    }

    public int getProfileVibration() {
        return profileVibration;
    }

    public void setProfileVibration(int profileVibration) {
        this.profileVibration = profileVibration;
    }

    public int getProfileSoundEffects() {
        return profileSoundEffects;
    }

    public void setProfileSoundEffects(int profileSoundEffects) {
        this.profileSoundEffects = profileSoundEffects;
    }

    /**
     * Stays 0 until the database assigns it; ItemDAO.getItem and deleteItem look rows up by this
     * value.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}

/*
 * Orders MusicInfo by the chosen TypeSort: date added ascending, total size from AppUtils
 * descending (arguments swapped), or song name by case-sensitive String.compareTo. Any other value
 * returns -1 whatever the order, and a null TypeSort throws NullPointerException at the switch.
 */
package booster.cleaner.optimizer.utils;

import booster.cleaner.optimizer.enumerations.TypeSort;
import booster.cleaner.optimizer.models.MusicInfo;

import java.util.Comparator;

public class MusicComparator implements Comparator<MusicInfo> {

    private TypeSort typeSort;

    public MusicComparator(TypeSort typeSort) {
        this.typeSort = typeSort;
    }

    @Override
    public int compare(MusicInfo lhs, MusicInfo rhs) {
        int result = 0;
        switch (typeSort) {
            case DATE:
                result = lhs.getDateAdded().compareTo(rhs.getDateAdded());
                break;
            case SIZE:
                result = Long.valueOf(AppUtils.getTotalSizeApp(rhs)).
                        compareTo(AppUtils.getTotalSizeApp(lhs));
                break;
            case NAME:
                result = lhs.getSongName().compareTo(rhs.getSongName());
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }
}

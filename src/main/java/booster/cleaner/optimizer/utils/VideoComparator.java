/*
 * Orders VideoInfo items by the TypeSort given at construction: date added and name ascending,
 * total size descending.
 */
package booster.cleaner.optimizer.utils;

import booster.cleaner.optimizer.enumerations.TypeSort;
import booster.cleaner.optimizer.models.VideoInfo;

import java.util.Comparator;

public class VideoComparator implements Comparator<VideoInfo> {
    private TypeSort typeSort;

    public VideoComparator(TypeSort typeSort) {
        this.typeSort = typeSort;
    }

    @Override
    public int compare(VideoInfo lhs, VideoInfo rhs) {
        int result = -1;
        switch (typeSort) {
            case DATE:
                result = lhs.getDateAdded().compareTo(rhs.getDateAdded());
                break;
            case SIZE:
                // The arguments are swapped so larger totals sort first: sizes 10 and 20 put the
                // 20 item before the 10 item.
                result = Long.valueOf(AppUtils.getTotalSizeApp(rhs)).compareTo(AppUtils.getTotalSizeApp(lhs));
                break;
            case NAME:
                result = lhs.getSongName().compareTo(rhs.getSongName());
                break;
        }
        return result;
    }
}

package booster.cleaner.optimizer.utils;

import booster.cleaner.optimizer.enumerations.TypeSort;
import booster.cleaner.optimizer.models.AppInfoAM;

import java.util.Comparator;

/**
 * Orders apps by the chosen TypeSort, as CustomComparatorResetApps does, but SIZE compares the
 * total size the lists show. DATE and SIZE put the newest install and the largest app first; NAME
 * sorts ascending.
 */
public class CustomComparator implements Comparator<AppInfoAM> {

    private TypeSort typeSort;

    public CustomComparator(TypeSort typeSort) {
        this.typeSort = typeSort;
    }

    @Override
    public int compare(AppInfoAM o1, AppInfoAM o2) {
        switch (typeSort) {
            case DATE:
                return o2.getDateInstall().compareTo(o1.getDateInstall());
            case SIZE:
                return Long.valueOf(AppUtils.getTotalSizeApp(o2)).compareTo(AppUtils.getTotalSizeApp(o1));
            case NAME:
                return o1.getNameApp().compareTo(o2.getNameApp());
        }
        return -1;
    }
}

/*
 * Compares AppInfoAM items by the TypeSort fixed at construction. DATE puts newer install dates
 * first, SIZE puts larger data sizes from AppUtils.getDataSizeApp first, and NAME orders names
 * ascending by natural string order.
 */
package booster.cleaner.optimizer.utils;

import booster.cleaner.optimizer.enumerations.TypeSort;
import booster.cleaner.optimizer.models.AppInfoAM;

import java.util.Comparator;

public class  CustomComparatorResetApps implements Comparator<AppInfoAM> {


    private TypeSort typeSort;

    public CustomComparatorResetApps(TypeSort typeSort) {
        this.typeSort = typeSort;
    }

    @Override
    public int compare(AppInfoAM o1, AppInfoAM o2) {


        switch (typeSort) {
            case DATE:
                // Arguments are swapped relative to NAME, so the sort is descending.
                return o2.getDateInstall().compareTo(o1.getDateInstall());
            case SIZE:
                return Long.valueOf(AppUtils.getDataSizeApp(o2)).compareTo(AppUtils.getDataSizeApp(o1));
            case NAME:
                return o1.getNameApp().compareTo(o2.getNameApp());
        }
        return -1;
    }
}

package booster.cleaner.optimizer.interfaces;

/**
 * Switches the host screen to its empty-list state once its list has no item left.
 */
public interface IDisplayElement {
    public void displayElement();
}

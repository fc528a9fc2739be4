package booster.cleaner.optimizer.enumerations;

/**
 * Sort orders offered on the file and app lists.
 */
public enum TypeSort {
    DATE, SIZE, NAME
}

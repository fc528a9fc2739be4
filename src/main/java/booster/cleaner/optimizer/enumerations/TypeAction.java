package booster.cleaner.optimizer.enumerations;

/**
 * Enum describes actions that are executed with item according to their types.
 */
public enum TypeAction {
    /**
     * Reordering these constants changes their ordinal() values and any ordering that is based on
     * them.
     */
    DELETE, TRANSFER, CLEARING_CACHE, BACKUP, ADD, REMOVE
}

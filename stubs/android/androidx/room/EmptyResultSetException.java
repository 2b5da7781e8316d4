/*
 * Stand-in for androidx.room:room-rxjava2 (not served here): thrown by a single-row query that
 * found no row, since a Single cannot emit null.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}

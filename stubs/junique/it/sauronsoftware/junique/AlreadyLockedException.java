/*
 * Stand-in for the JUnique library, which no package registry serves: thrown by
 * JUnique.acquireLock when another process already holds the lock.
 */
package it.sauronsoftware.junique;

public class AlreadyLockedException extends Exception
{
    public AlreadyLockedException(String id)
    {
        super(id);
    }

} // end class AlreadyLockedException

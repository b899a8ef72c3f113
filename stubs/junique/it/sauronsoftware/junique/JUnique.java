/*
 * Stand-in for the JUnique library, which no package registry serves: only the member that
 * Main calls. A lock is an exclusive file lock on a file named after the id in the temp folder,
 * held for the life of the JVM.
 */
package it.sauronsoftware.junique;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

public class JUnique
{
    /** Keeps the locks referenced, so they are released only when the JVM ends. */
    private static final List<FileLock> locks = new ArrayList<FileLock>();

    public static synchronized void acquireLock(String id) throws AlreadyLockedException
    {
        File lockFile = new File(System.getProperty("java.io.tmpdir"), id + ".junique.lock");
        FileLock lock;
        try
        {
            lock = new RandomAccessFile(lockFile, "rw").getChannel().tryLock();
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Can not lock " + lockFile, e);
        }
        if (lock == null)
        {
            throw new AlreadyLockedException(id);
        }
        locks.add(lock);
    } // end acquireLock

} // end class JUnique

package com.company.config.logConfig.CustomLogAppender;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.FileAppender;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A file appender that rolls its file once a period of the date pattern (a day for
 * "'.'yyyy-MM-dd"). The rolled file is named file + the old period's suffix, packed into a zip when
 * createZipArchive is set, and at most maxBackupIndex rolled files are kept.
 */
public class CustomDailyRollingFileAppender extends FileAppender
{
    private String datePattern = "'.'yyyy-MM-dd";
    private int maxBackupIndex = 1;
    private boolean createZipArchive = false;

    private SimpleDateFormat dateFormat;
    /** The name the current file gets when it is rolled: file + its period's suffix. */
    private String scheduledFileName;

    public void setDatePattern(String datePattern)
    {
        this.datePattern = datePattern;
    } // end setDatePattern

    public void setMaxBackupIndex(int maxBackupIndex)
    {
        this.maxBackupIndex = maxBackupIndex;
    } // end setMaxBackupIndex

    public void setCreateZipArchive(boolean createZipArchive)
    {
        this.createZipArchive = createZipArchive;
    } // end setCreateZipArchive

    /**
     * The current file's period is taken from its last-modified time, so a file left from an
     * earlier day is rolled at the first event.
     */
    @Override
    public void activateOptions()
    {
        if (fileName != null)
        {
            dateFormat = new SimpleDateFormat(datePattern);
            File file = new File(fileName);
            long periodTime = file.exists() ? file.lastModified() : System.currentTimeMillis();
            scheduledFileName = fileName + dateFormat.format(new Date(periodTime));
        }
        super.activateOptions();
    } // end activateOptions

    @Override
    protected void subAppend(LoggingEvent event)
    {
        String eventFileName = fileName + dateFormat.format(new Date(event.getTimeStamp()));
        if (!eventFileName.equals(scheduledFileName))
        {
            rollOver();
            scheduledFileName = eventFileName;
        }
        super.subAppend(event);
    } // end subAppend

    private void rollOver()
    {
        closeFile();
        File rolled = new File(scheduledFileName);
        rolled.delete();
        if (new File(fileName).renameTo(rolled))
        {
            if (createZipArchive)
            {
                zip(rolled);
            }
        }
        else
        {
            LogLog.error("Failed to rename [" + fileName + "] to [" + scheduledFileName + "]");
        }
        deleteOldFiles();
        try
        {
            setFile(fileName, true, bufferedIO, bufferSize);
        }
        catch (IOException e)
        {
            errorHandler.error("Failed to open [" + fileName + "] after rolling");
        }
    } // end rollOver

    private void zip(File rolled)
    {
        File zipFile = new File(rolled.getPath() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile)))
        {
            out.putNextEntry(new ZipEntry(rolled.getName()));
            Files.copy(rolled.toPath(), out);
            out.closeEntry();
        }
        catch (IOException e)
        {
            LogLog.error("Failed to zip [" + rolled + "]", e);
            return;
        }
        rolled.delete();
    } // end zip

    /**
     * Rolled files are named file + a date suffix, so in name order the oldest come first.
     */
    private void deleteOldFiles()
    {
        File file = new File(fileName);
        final String prefix = file.getName() + ".";
        File[] rolledFiles = file.getAbsoluteFile().getParentFile().listFiles(
            (dir, name) -> name.startsWith(prefix));
        if (rolledFiles == null)
        {
            return;
        }
        Arrays.sort(rolledFiles);
        for (int i = 0; i < rolledFiles.length - maxBackupIndex; i++)
        {
            rolledFiles[i].delete();
        }
    } // end deleteOldFiles

} // end class CustomDailyRollingFileAppender

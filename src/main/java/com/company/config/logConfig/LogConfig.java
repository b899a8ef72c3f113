/*
 * Sets up log4j output for the com.company logger: a console appender and a daily rolling file
 * appender that share one pattern and level threshold. configureLogger first clears the
 * repository's configuration, so a second call replaces the appenders instead of doubling them,
 * then builds the log folder under the home path and activates each appender before attaching it.
 */
package com.company.config.logConfig;

import com.company.config.logConfig.CustomLogAppender.CustomDailyRollingFileAppender;

import java.io.File;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class LogConfig {

    private static final String LOG_FILE_NAME = "agentGui.log";
    private static String logsPath;
    private static final String LOG_DIR = "logs/AgentGuiLog";

    public static void configureLogger(Level logLevel, int maxLogDays, boolean createZip, String homePath) {
        String fileNameLogger = "FileLogger";
        String consoleNameLogger = "ConsoleLogger";

        // очищаем предыдущие конфигурации логера
        Logger.getLogger(fileNameLogger).getLoggerRepository().resetConfiguration();

        logsPath = resolve(homePath, LOG_DIR);
        File logDir = new File(logsPath);
        logDir.mkdir();
        String LOGGER_PATTERN = "%d{dd.MM HH:mm:ss.SSS} %-5p [%-25c{1}] %m%n";

        ConsoleAppender console = new ConsoleAppender();
        console.setName(consoleNameLogger);
        console.setLayout(new PatternLayout(LOGGER_PATTERN));
        console.setThreshold(logLevel);
        console.activateOptions();

        CustomDailyRollingFileAppender fa = new CustomDailyRollingFileAppender();
        fa.setName(fileNameLogger);
        fa.setFile(resolve(logsPath, LOG_FILE_NAME));
        fa.setLayout(new PatternLayout(LOGGER_PATTERN));
        // Rolls the file once a day, renaming the previous one with a dot and the date as its
        // suffix.
        fa.setDatePattern("'.'yyyy-MM-dd");
        fa.setMaxBackupIndex(maxLogDays);
        fa.setCreateZipArchive(createZip);
        fa.setThreshold(logLevel);
        fa.setAppend(true);
        // Applies the settings made above, so it must follow every setter.
        fa.activateOptions();


        // add appenders to the com.company logger
        Logger.getLogger("com.company").addAppender(console);
        Logger.getLogger("com.company").addAppender(fa);
    }

    /**
     * Adds a separator only when the path lacks a trailing one, so /opt/app and /opt/app/ both
     * give /opt/app/logs/AgentGuiLog.
     */
    private static String resolve(String path, String pathToResolve) {
        if (path.endsWith(File.separator)) {
            return path + pathToResolve;
        } else {
            return path + File.separator + pathToResolve;
        }
    }

}

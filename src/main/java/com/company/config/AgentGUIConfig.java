package com.company.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Класс конфигурации AgentService */
public class AgentGUIConfig
{
    /** Ссылка на логгер */
    private static final Logger LOG = LoggerFactory.getLogger(AgentGUIConfig.class);

    /** Имя параметра для хранения уровня логирования */
    public static final String LOG_LEVEL_PROP = "log_level"; 
    /** Имя параметра для хранения признака максимального количества файлов */
    private static final String MAX_LOG_INDEX_PROP = "max_log_index";
    /** Имя параметра для хранения признака создания ZIP архива */
    private static final String CREATE_ZIP_FLAG = "create_zip";
    /** Параметр указапющий на блокировку ввода в ОС */
    private static final String LOCK_INPUT = "need_lock_input";

    /** Имя файла конфигурации */
    private static final String CONFIG_FILE_NAME = "AgentService.ini";

    /** Уровень логирования по умолчанию. */
    private static final Level DEFAULT_LOG_LEVEL = Level.TRACE;
    /** Максимальное количество дней/файлов хранения логов */
    public static final int DEFAULT_MAX_LOG_INDEX = 4; 
    
    /** Максимальное количество дней/файлов хранения логов */
    public static final int DEFAULT_MAX_DAY_INDEX = 4; 
    
    /** Признак создания ZIP архива по умолчанию. */
    public static final boolean DEFAULT_CREATE_ZIP = true;    

    /** Имя порта GUI . */
    private static final String AGENT_GUI_PORT = "agent_gui_port";
    
    /**
     * This key is only written, through setRequestFocus. No getter in this class reads it.
     */
    private static final String REQUEST_FOCUS = "request_focus";
    
    /** номер порта GUI по умолчаню. */
    private static final int DEFAULT_AGENT_GUI_PORT = 9999;
    
    /**
     * Filled once in the constructor. Every getter reads only from this, never from the file.
     */
    private Properties prop;
    private String homePathFile;
    private String homePath;
    
    /**
     * If the file exists but cannot be read, prop stays empty and each getter returns its own
     * default. Defaults are stored only when the file is missing.
     */
    public AgentGUIConfig(String homePath)
    {
      this.homePath = homePath;
      this.homePathFile = homePath + File.separator + CONFIG_FILE_NAME;
      
      prop = new Properties();
      File file = new File(homePathFile);
      
      if (file.exists())
      {
        try (FileReader reader = new FileReader(file))
        {
          prop.load(reader);
        }
        catch (IOException e)
        {
          LOG.error("Load config failed", e);
        }
      }
      else
      {
        // Only these three keys are stored. The port and lock-input getters rely on their built-in
        // defaults.
        addDefaultProperties();
        LOG.error("Load config is not found, load default config ");
      }
    } // end AgentGUIConfig

    /**
     * Метод устанавливает параметрв значения по умолчанию.
     */
    private void addDefaultProperties()
    {
      prop.setProperty(LOG_LEVEL_PROP, DEFAULT_LOG_LEVEL.toString());
      prop.setProperty(MAX_LOG_INDEX_PROP, String.valueOf(DEFAULT_MAX_LOG_INDEX));
      prop.setProperty(CREATE_ZIP_FLAG, String.valueOf(DEFAULT_CREATE_ZIP));
    } // end addDefaultProperties
    
    /**
     * Writes only when the file already exists, and nothing is created otherwise. The file is
     * reloaded from disk and written back, so prop and the getters keep the values from the
     * constructor. Failures are logged, not thrown.
     */
    public void setPropToFile(String itemName, String value)
    {
        File propFile = new File(homePath + File.separator + CONFIG_FILE_NAME);
        if (propFile.exists())
        {
            Properties cfgProp = new Properties();
            try (FileInputStream propReader = new FileInputStream(propFile))
            {
                cfgProp.load(propReader);
                cfgProp.setProperty(itemName, value);
                FileWriter propWriter = new FileWriter(propFile);
                // Properties.store writes every entry again, so comments and layout in the
                // original file are lost.
                cfgProp.store(propWriter, "AgentService configuration file");
                propWriter.close();
            }
            catch(IOException e)
            {
                LOG.error("Can not set property {} {} to {} {}", new Object[]{itemName, value, propFile.getAbsolutePath(), e});
            }
        }
    }

    public void setRequestFocus(boolean value)
    {
        setPropToFile(REQUEST_FOCUS, String.valueOf(value));
    }

    /** 
     * Метод рзвращает путь размещения файла конфигурации
     * @return String - путь к файлу конфигурации
     */    
    public String getHomePath()
    {
        return homePath;
    } // end getHomePath

    /** 
     * Метод возвращает Int свойство. 
     * @param key - ключ для поиска свойства
     * @param defaultValue - значение по умолчанию. 
     */
    private int getIntProperty(String key, int defaultValue)
    {
        // A missing key parses to defaultValue. A non-numeric value such as "abc" also yields
        // defaultValue through the catch.
        String value = prop.getProperty(key, String.valueOf(defaultValue));

        try
        {
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    } // end getIntProperty
    
    /** 
     * Метод возвращает Long свойство. 
     * @param key - ключ для поиска свойства
     * @param defaultValue - значение по умолчанию. 
     */
    private long getLongProperty(String key, long defaultValue)
    {
        // A missing key or a value that is not a number yields defaultValue.
        String value = prop.getProperty(key, String.valueOf(defaultValue));

        try
        {
            return Long.parseLong(value);
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    } // end getLongProperty

    /** 
     * Метод возвращает Boolean свойство. 
     * @param key - ключ для поиска свойства
     * @param defaultValue - значение по умолчанию. 
     */
    private boolean getBoolProperty(String key, boolean defaultValue)
    {
        String value = prop.getProperty(key, String.valueOf(defaultValue));

        try
        {
            // parseBoolean does not throw. It returns true only for "true" in any letter case, so
            // values such as "yes" or "1" give false, not the default.
            return Boolean.parseBoolean(value);
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    } // end getBoolProperty

    /** 
     * Метод возвращает текущий уровень логирования.
     * @return Level - текущий уровень логирования.
     */
    public Level getLogLevel()
    {
        // A missing key gives TRACE. A name log4j does not recognise, such as "VERBOSE", gives
        // ERROR.
        String logLevel = prop.getProperty(LOG_LEVEL_PROP, DEFAULT_LOG_LEVEL.toString());
        return Level.toLevel(logLevel, Level.ERROR);
    } // end getLogLevel

    /** 
     * Метод возвращает количество хранения логфайлов.
     * @return int - количество хранения логфайлов. (по умолчанию DEFAULT_MAX_LOG_INDEX)
     */
    public int getMaxLogIndex()
    {
        return getIntProperty(MAX_LOG_INDEX_PROP, DEFAULT_MAX_LOG_INDEX);
    } // end getMaxLogIndex

    /** 
     * Метод возвращает номер порта GUI.
     * @return int - номер порта GUI
     */
    public int getAgentGuiPort()
    {
        return getIntProperty(AGENT_GUI_PORT, DEFAULT_AGENT_GUI_PORT); 
    } // end getAgentGuiPort

    /** 
     * Метод возвращает признак необходимости создания ZIP архива.
     * @return boolean - признак создания ZIP архива
     */
    public boolean getCreateZip()
    {
        return getBoolProperty(CREATE_ZIP_FLAG, DEFAULT_CREATE_ZIP); 
    } // end getCreateZip
    
    public boolean needLockInput()
    {
      // Input locking is on unless the key is set to something other than "true".
      return getBoolProperty(LOCK_INPUT, true);
    }
    
    /** 
     * Метод возвращает строку конфигурации.
     * @return String строковое представление конфигурации
     */
    @Override
    public String toString()
    {
        // Puts each entry on its own line. A value that itself contains ", " is split as well.
        return "AgentGUIConfig: \n " + prop.toString().replace(", ", "\n  ");
    } // end toString

} // end class AgentGUIConfig

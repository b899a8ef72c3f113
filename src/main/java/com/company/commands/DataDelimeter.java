package com.company.commands;

public class DataDelimeter
{
    /**
     * Data containing this character would shift the fields of a command.
     */
    private static final String delimeter = "\u001C"; // 1C Разделитель файлов (FS)
    
    public static String getDelimeter()
    {
        return delimeter;
    } // end getDelimeter
    
} // end DataDelimeter

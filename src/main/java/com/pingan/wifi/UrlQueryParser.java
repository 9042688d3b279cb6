/*
 * Fills a new instance of a given class from a query string such as a=1&b=x by writing each value
 * into the public field named by its key. parse builds the object through its no-argument
 * constructor, splits on & and =, and converts each value by the field's primitive or String type.
 * The parse helpers turn unparsable numbers into 0 or 0.0. Any reflective failure is logged, and
 * the partly filled object is returned, or null if construction failed.
 */
package com.pingan.wifi;

import java.lang.reflect.Field;

public final class UrlQueryParser
{
    public static <T>  T  parse(String query, Class<T> clazz)
    {
        // A null or empty query gives null rather than an empty instance.
        if (query == null || query.length() <= 0)
        {
            return null;
        }
        
        T t = null;
        try
        {
            t = clazz.newInstance();
            
            Field field = null;
            
            String[] querys = query.split("[&]");
            
            for (String q : querys)
            {
                String[] pair = q.split("[=]");
                // Only pairs with exactly one = are used: "a=1" sets a, while "a", "a=" and
                // "a=1=2" are skipped. Values are used as written, with no percent-decoding.
                if (pair.length == 2)
                {
                    // getField sees only public fields, including inherited ones, and throws for
                    // an unknown key. That exception stops the loop and returns the fields set so
                    // far.
                    field = clazz.getField(pair[0]);
                    if (field == null)
                    {
                        continue;
                    }
                    // Fields of any other type, such as Integer or char, are left unchanged.
                    Class<?> fieldType = field.getType();
                    
                    if (int.class.equals(fieldType))
                    {
                        field.setInt(t, parseInt(pair[1]));
                    }
                    else if (String.class.equals(fieldType))
                    {
                        field.set(t, pair[1]);
                    }
                    else if (boolean.class.equals(fieldType))
                    {
                        field.setBoolean(t, parseBoolean(pair[1]));
                    }
                    else if (byte.class.equals(fieldType))
                    {
                        field.setByte(t, parseByte(pair[1]));
                    }
                    else if (long.class.equals(fieldType))
                    {
                        field.setLong(t, parseLong(pair[1]));
                    }
                    else if (float.class.equals(fieldType))
                    {
                        field.setFloat(t, parseFloat(pair[1]));
                    }
                    else if (double.class.equals(fieldType))
                    {
                        field.setDouble(t, parseDouble(pair[1]));
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.printObject("UrlQueryParser:" + e.toString());
        }
        
        return t;
    }
    
    private static double parseDouble(String value)
    {
        try
        {
            return Double.parseDouble(value);
        }
        catch (Exception e)
        {
            return 0.0;
        }
    }
    
    private static float parseFloat(String value)
    {
        try
        {
            return Float.parseFloat(value);
        }
        catch (Exception e)
        {
            return 0;
        }
    }
    
    private static int parseInt(String value)
    {
        try
        {
            return Integer.parseInt(value);
        }
        catch (Exception e)
        {
            return 0;
        }
    }
    
    private static long parseLong(String value)
    {
        try
        {
            return Long.parseLong(value);
        }
        catch (Exception e)
        {
            return 0;
        }
    }
    
    private static byte parseByte(String value)
    {
        try
        {
            return Byte.parseByte(value);
        }
        catch (Exception e)
        {
            return 0;
        }
    }
    
    private static boolean parseBoolean(String value)
    {
        try
        {
            // Boolean.parseBoolean does not throw; only "true", in any letter case, gives true.
            return Boolean.parseBoolean(value);
        }
        catch (Exception e)
        {
            return false;
        }
    }
}

/*
 * Loads a UTF-8 text resource of key=value lines into a table and looks strings up by key. A key
 * with no entry is returned as it is.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class Texts
{
    private Hashtable values = new Hashtable();

    // Reads key=value lines from a resource in the jar
    Texts(String path)
    {
        // Any failure, including a missing resource, is ignored, and the lines read so far are
        // kept.
        try
        {
            InputStream in = getClass().getResourceAsStream(path);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            while ((c = reader.read()) != -1)
            {
                // Lines end at \n and \r is dropped, so CRLF files read the same; the last line is
                // added even without a newline.
                if (c == '\n')
                {
                    add(line.toString());
                    line.setLength(0);
                }
                else if (c != '\r')
                {
                    line.append((char) c);
                }
            }
            add(line.toString());
            reader.close();
        }
        catch (Exception e)
        {
        }
    }

    private void add(String line)
    {
        int split = line.indexOf('=');
        // Lines with no '=', or with '=' first, are skipped. Both sides are trimmed, and a later
        // duplicate key replaces the earlier value.
        if (split > 0)
        {
            values.put(line.substring(0, split).trim(), line.substring(split + 1).trim());
        }
    }

    public final String get(String key)
    {
        String value = (String) values.get(key);
        return value == null ? key : value;
    }
}

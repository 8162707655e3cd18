package parsing;

import android.util.JsonReader;

import java.io.IOException;

/**
 * Stand-in for a library internal that AppHelpers implements: parsers of JSON file entries.
 */
public class FileParsers {

    public interface Parser {
        Object parseFileEntry(JsonReader reader) throws IOException;
    }
}
